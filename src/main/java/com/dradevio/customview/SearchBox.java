/*
 * Switches a toolbar-sized layout between two states, tracked in mSearchOpen. Closed, it shows the
 * logo text; open, it shows an edit text, the keyboard and up to five matching rows.
 * revealFromMenuItem animates the box in and posts the open to the main thread, while
 * hideCircularly and closeSearch remove that pending open before closing. Typing refreshes the
 * rows while search is open. Submitting a typed term or a tapped row sets the logo, closes search
 * and then tells the SearchListener.
 */
package com.dradevio.customview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradevio.R;
import com.quinny898.library.persistentsearch.SearchResult;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Search bar shown over a toolbar. Closed, it shows the logo text; open, it shows an edit text and
 * below it the searchables whose title starts with the typed text (at most five). The keyboard's
 * search action or a tapped row submits, closes the search and reports to the SearchListener.
 */
public class SearchBox extends RelativeLayout {
    private static final int MAX_RESULTS = 5;
    private static final long REVEAL_DURATION = 250;

    /**
     * Public, so callers can reach the back arrow directly. Its click closes search when open and
     * otherwise goes to the MenuListener.
     */
    public ImageView backArrow;
    private final TextView mLogo;
    private final EditText mSearchEdit;
    private final ImageView mOverflow;
    private final LinearLayout mResultsLayout;
    /**
     * The handler uses the main looper, so the posted open runs on the UI thread after the current
     * message.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mOpenRunnable = new Runnable() {
        @Override
        public void run() {
            openSearch();
        }
    };
    /**
     * Kept by reference, as given: clearSearchable empties the caller's list too, so history
     * cleared from the overflow menu is not offered again on the next open.
     */
    private ArrayList<SearchResult> mSearchables = new ArrayList<>();
    /**
     * True between openSearch and closeSearch. It blocks a second open and keeps typing from
     * building rows while closed.
     */
    private boolean mSearchOpen;
    /**
     * 0 means no overflow menu was set, and a tap on the overflow icon then does nothing.
     */
    private int mOverflowMenuRes;
    private PopupMenu.OnMenuItemClickListener mOverflowListener;
    private SearchListener mSearchListener;
    private MenuListener mMenuListener;

    public SearchBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated into this layout, so the views become its children and can be found below.
        LayoutInflater.from(context).inflate(R.layout.searchbox_view, this, true);
        backArrow = findViewById(R.id.searchbox_back_arrow);
        mLogo = findViewById(R.id.searchbox_logo);
        mSearchEdit = findViewById(R.id.searchbox_edit);
        mOverflow = findViewById(R.id.searchbox_overflow);
        mResultsLayout = findViewById(R.id.searchbox_results);

        backArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSearchOpen) {
                    closeSearch();
                } else if (mMenuListener != null) {
                    mMenuListener.onMenuClick();
                }
            }
        });
        mLogo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openSearch();
            }
        });
        mOverflow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showOverflowMenu();
            }
        });
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rows refresh only while search is open, but the listener hears every change,
                // including text set from code through setSearchString or typed while closed.
                if (mSearchOpen) {
                    updateResults();
                }
                if (mSearchListener != null) {
                    mSearchListener.onSearchTermChanged(s.toString());
                }
            }
        });
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter counts only on its key-down event, so its key-up half is not
                // counted. The term is trimmed before submit, which ignores it when empty.
                boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN;
                if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                    submit(mSearchEdit.getText().toString().trim(), null);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Shows the box, growing it from the toolbar item with the given id, and opens search once
     * the current message has run, so the caller can set its listeners right after this call.
     */
    public void revealFromMenuItem(int id, Activity activity) {
        setVisibility(View.VISIBLE);
        float pivotX = 1f;
        View item = activity.findViewById(id);
        int width = activity.getWindow().getDecorView().getWidth();
        if (item != null && width > 0) {
            int[] location = new int[2];
            item.getLocationInWindow(location);
            // The item's centre, as a fraction of the window width, becomes the horizontal pivot.
            // For an item at x = 900 with width 100 in a 1080-pixel window, the pivot is 950 /
            // 1080 ≈ 0.88. If the item is missing or the window has no width yet, the pivot stays
            // at 1, the right edge, and no division by zero happens.
            pivotX = (location[0] + item.getWidth() / 2f) / width;
        }
        // Only x scales, from 0 to full width, so the box grows sideways from the pivot at
        // unchanged height.
        Animation reveal = new ScaleAnimation(0f, 1f, 1f, 1f,
                Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, 0.5f);
        reveal.setDuration(REVEAL_DURATION);
        startAnimation(reveal);
        // Removing first keeps repeated reveals down to one pending open.
        mHandler.removeCallbacks(mOpenRunnable);
        mHandler.post(mOpenRunnable);
    }

    /**
     * Closes search if it is still open, then hides the box.
     */
    public void hideCircularly(Activity activity) {
        // Dropping the pending open means a hide right after a reveal leaves search closed.
        mHandler.removeCallbacks(mOpenRunnable);
        if (mSearchOpen) {
            closeSearch();
        }
        clearAnimation();
        setVisibility(View.GONE);
    }

    public boolean getSearchOpen() {
        return mSearchOpen;
    }

    private void openSearch() {
        // Guards against a second open, so onSearchOpened is not reported twice.
        if (mSearchOpen) {
            return;
        }
        mSearchOpen = true;
        mLogo.setVisibility(View.GONE);
        mSearchEdit.setVisibility(View.VISIBLE);
        // Focus comes before showSoftInput, which shows the keyboard for the focused edit text.
        // The refresh uses the current text; when that is empty, the first five searchables are
        // listed, since every title starts with the empty string.
        mSearchEdit.requestFocus();
        updateResults();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mSearchEdit, InputMethodManager.SHOW_IMPLICIT);
        }
        if (mSearchListener != null) {
            mSearchListener.onSearchOpened();
        }
    }

    /**
     * Hides the edit text, the results and the keyboard, shows the logo and reports the close.
     */
    public void closeSearch() {
        // There is no open check here, so calling this while closed still reports onSearchClosed.
        // The typed text is not cleared, so it is still there on the next open.
        mHandler.removeCallbacks(mOpenRunnable);
        mSearchOpen = false;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
        }
        mSearchEdit.clearFocus();
        mSearchEdit.setVisibility(View.GONE);
        mLogo.setVisibility(View.VISIBLE);
        mResultsLayout.removeAllViews();
        mResultsLayout.setVisibility(View.GONE);
        if (mSearchListener != null) {
            mSearchListener.onSearchClosed();
        }
    }

    /**
     * Empty terms are ignored. The term becomes the logo text, search closes, then the listener
     * hears onResultClick for a tapped row or onSearch for a typed term.
     */
    private void submit(String term, SearchResult result) {
        if (term == null || term.length() == 0) {
            return;
        }
        // The term is shown as the logo before closing, and the listener hears onSearchClosed
        // before onSearch or onResultClick.
        setLogoText(term);
        closeSearch();
        if (mSearchListener != null) {
            if (result != null) {
                mSearchListener.onResultClick(result);
            } else {
                mSearchListener.onSearch(term);
            }
        }
    }

    private void updateResults() {
        mResultsLayout.removeAllViews();
        // Matching is a case-insensitive prefix match in the default locale: typed "ja" matches
        // "Java" but not "Ninja". Titles come from SearchResult.toString().
        String typed = mSearchEdit.getText().toString().trim().toLowerCase(Locale.getDefault());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int shown = 0;
        if (mSearchables != null) {
            for (final SearchResult result : mSearchables) {
                // Checked before each item, so at most MAX_RESULTS rows are added.
                if (shown == MAX_RESULTS) {
                    break;
                }
                String title = result.toString();
                if (title == null || !title.toLowerCase(Locale.getDefault()).startsWith(typed)) {
                    continue;
                }
                TextView row = (TextView) inflater.inflate(R.layout.searchbox_result_item, mResultsLayout, false);
                row.setText(title);
                // The result's icon goes on the row's left side; a null icon leaves the row
                // without one.
                row.setCompoundDrawablesWithIntrinsicBounds(result.icon, null, null, null);
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each row captures its own result, so a tap submits that title and
                        // reports that SearchResult.
                        submit(result.toString(), result);
                    }
                });
                mResultsLayout.addView(row);
                shown++;
            }
        }
        // The container is hidden when nothing matched, so an empty list never shows.
        mResultsLayout.setVisibility(shown > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Removes the shown rows and reports onSearchCleared; the searchables stay until
     * clearSearchable.
     */
    public void clearResults() {
        // Rows come back on the next refresh, such as the next typed character, because the
        // searchables are left as they are.
        mResultsLayout.removeAllViews();
        mResultsLayout.setVisibility(View.GONE);
        if (mSearchListener != null) {
            mSearchListener.onSearchCleared();
        }
    }

    public void clearSearchable() {
        if (mSearchables != null) {
            // Rows already shown stay until the next refresh. A null list is left as is.
            mSearchables.clear();
        }
    }

    public void setSearchables(ArrayList<SearchResult> searchables) {
        // Null is accepted and gives no rows. The rows are refreshed at once only when search is
        // open; otherwise the next open picks up the new list.
        mSearchables = searchables;
        if (mSearchOpen) {
            updateResults();
        }
    }

    public void setSearchString(String text) {
        mSearchEdit.setText(text);
        // Moves the cursor to the end. The text watcher fires, so listeners hear the new term.
        mSearchEdit.setSelection(mSearchEdit.getText().length());
    }

    public void setLogoText(String text) {
        mLogo.setText(text);
    }

    public void setHint(String hint) {
        mSearchEdit.setHint(hint);
    }

    public void setOverflowMenu(int menuRes) {
        mOverflowMenuRes = menuRes;
        // Setting a menu also makes the overflow icon visible, and nothing here hides it again.
        mOverflow.setVisibility(View.VISIBLE);
    }

    public void setOverflowMenuItemClickListener(PopupMenu.OnMenuItemClickListener listener) {
        mOverflowListener = listener;
    }

    private void showOverflowMenu() {
        if (mOverflowMenuRes == 0) {
            return;
        }
        // A new popup is built from the resource on every tap, using whatever listener is set at
        // that moment.
        PopupMenu popupMenu = new PopupMenu(getContext(), mOverflow);
        popupMenu.inflate(mOverflowMenuRes);
        popupMenu.setOnMenuItemClickListener(mOverflowListener);
        popupMenu.show();
    }

    public void setMenuListener(MenuListener menuListener) {
        mMenuListener = menuListener;
    }

    public void setSearchListener(SearchListener searchListener) {
        mSearchListener = searchListener;
    }

    /**
     * Callbacks for the search lifecycle: open, close, each text change, a submitted term or a
     * tapped row, and clearResults.
     */
    public interface SearchListener {
        void onSearchOpened();

        void onSearchClosed();

        void onSearchTermChanged(String term);

        void onSearch(String searchTerm);

        void onResultClick(SearchResult result);

        void onSearchCleared();
    }

    /**
     * Called when the back arrow is tapped while search is closed.
     */
    public interface MenuListener {
        void onMenuClick();
    }
}
