/*
 * Shows news articles in a swipeable pager, with a floating menu for text size, favorites and
 * sharing, plus a search box. Intent extras give the starting article, its section and a table
 * name. A background thread loads the article list, or wraps the single article for
 * "NotificationStatic", and the UI thread then builds the pager and jumps to the matching article.
 * mNewsData follows the selected page, and the favorite and share actions act on it. Back presses
 * close the menu or search first, then may show a rating dialog at most about once a day before
 * leaving, going to the home screen when opened from a notification.
 */
package com.dradevio.activity;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dradevio.R;
import com.dradevio.adapter.DetailViewPagerAdapter;
import com.dradevio.basecontrol.BaseActivity;
import com.dradevio.customview.SearchBox;
import com.dradevio.database.DBOperation;
import com.dradevio.fragments.NewsDetailFragment;
import com.dradevio.model.NewsData;
import com.dradevio.utils.AlertDialogUtility;
import com.dradevio.utils.AppConstants;
import com.dradevio.utils.MyApplication;
import com.dradevio.utils.SaveSharedPref;
import com.dradevio.utils.ShareUtility;
import com.dradevio.utils.ThemeUtils;
import com.dradevio.utils.Utils;
import com.quinny898.library.persistentsearch.SearchResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NewsDetailsActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "NewsDetailsActivity";
    private ViewPager mViewPager;
    private NewsData mNewsData;
    /**
     * Mirrors the database favorite state of mNewsData. changeFavoriteIcon sets it, and the
     * favorites button flips it without reading the database again.
     */
    private boolean isFavorite = false;
    private List<NewsData> newsList;
    private DetailViewPagerAdapter mDetailAdapter;
    private FloatingActionButton mFabFavourites, mFabMenu;
    private LinearLayout mFabLayoutText, mFabLayoutFavourites, mFabLayoutShare;
    /**
     * True between showFABMenu and closeFABMenu. onClick and onBackPressed branch on it, and the
     * close animation's end callback checks it before hiding the buttons.
     */
    private boolean mIsFABOpen = false;
    private View mFabBGLayout;
    /**
     * Non-empty only when the screen was started with the "push_notification_intent" extra. In
     * that case leaving goes to HomeActivity instead of a plain back.
     */
    private String mDataInIntentNotification;
    private Toolbar mToolbar;
    private TextView mToolbarTitle;
    private DBOperation mDbOperation;
    private String mSectionName, mTableName;
    private SaveSharedPref mSaveSharedPref;
    private RelativeLayout mAdView;
    /**
     * Gates the toolbar search item in onOptionsItemSelected. It is false from openSearch until
     * the back arrow, closeSearch or a back press sets it true.
     */
    private Boolean isSearchClosed = true;
    private ThemeUtils mThemeUtils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);

        // Must be set before initViews, which writes to it, and before the listeners that read it.
        mSaveSharedPref = SaveSharedPref.getInstance(this);
        mDataInIntentNotification = getIntent().getStringExtra("push_notification_intent");
        // Order matters: initViews reads the intent extras and creates mViewPager and
        // mDbOperation, which getNewsListFromDatabase and listener then use.
        initViews();
        getNewsListFromDatabase();
        listener();
        mAdView = findViewById(R.id.adRelativeLayout);
        loadBannerAds(mAdView);
        loadInterstitialAd();
    }


    private void initViews() {

        mThemeUtils = ThemeUtils.getInstance(this);

      ImageView  ivLiveTv = findViewById(R.id.ivLivetv);
      ivLiveTv.setOnClickListener(this);

        mToolbarTitle = (TextView) findViewById(R.id.tvSectionName);
        mDbOperation = DBOperation.getInstance(this);
        mNewsData = (NewsData) getIntent().getSerializableExtra("news_data_object");
        mSectionName = getIntent().getStringExtra("section_name");
        mTableName = getIntent().getStringExtra("table_name");
        int defaultColor = 0;
        // Stores 0 under "Default color" each time the screen opens.
        mSaveSharedPref.saveInt("Default color", defaultColor);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mToolbar = (Toolbar) findViewById(R.id.news_details_toolbar);
        setUpToolbar();
        mFabLayoutText = findViewById(R.id.fabLayoutText);
        mFabLayoutFavourites = findViewById(R.id.fabLayoutFavourites);
        mFabLayoutShare = findViewById(R.id.fabLayoutShare);
        mFabBGLayout = findViewById(R.id.fabBGLayout);
        mFabMenu = findViewById(R.id.fabMenu);
        FloatingActionButton fabText = findViewById(R.id.fabText);
        fabText.setImageResource(mThemeUtils.getTextFABDrawable());
        fabText.setBackgroundTintList(mThemeUtils.getFABBackgroundColor());
        FloatingActionButton fabShare = findViewById(R.id.fabShare);
        fabShare.setImageResource(mThemeUtils.getShareFABDrawable());
        fabShare.setBackgroundTintList(mThemeUtils.getFABBackgroundColor());
        mFabFavourites = findViewById(R.id.fabFavourites);
        // Starts unselected; changeFavoriteIcon below corrects it when an article was passed in.
        mFabFavourites.setImageResource(mThemeUtils.getFavoritesUnselectedFABDrawable());
        mFabFavourites.setBackgroundTintList(mThemeUtils.getFABBackgroundColor());
        mFabMenu.setOnClickListener(this);
        mFabBGLayout.setOnClickListener(this);
        fabText.setOnClickListener(this);
        mFabFavourites.setOnClickListener(this);
        fabShare.setOnClickListener(this);
        changeFavoriteIcon();
        // The intent's section name replaces the article's own, so the title and the section match
        // in setDetailAdapter use the section the user came from.
        if (mNewsData != null) {
            mNewsData.setSectionName(mSectionName);
            setToolbarTitle(mNewsData);
        }

        search = (SearchBox) findViewById(R.id.searchbox);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch();
            }
        });

        // setOnClickListener makes a view clickable, so this call after it turns clicks on the box
        // off again; search opens through the toolbar item instead.
        search.setClickable(false);
        search.setHint(getString(R.string.search_placeholder));
        search.setOverflowMenu(R.menu.overflow_menu);
        search.backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while search is open, and resets the flag so the toolbar item works
                // again.
                if (search.getSearchOpen()) {
                    isSearchClosed = true;
                    search.closeSearch();
                }
            }
        });
        search.setOverflowMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.clear_history:
                        // Removes the history under "search_key", the same key onSearch writes to.
                        mSaveSharedPref.clearDataWithKey("search_key");
                        search.clearResults();
                        return true;
                    default:
                        return false;
                }
            }
        });


    }


    /**
     * Returns true on the very first call ever, and clears "first_launch" so that happens once.
     * After that it returns true only if more than one day has passed since "applogindate". For
     * example, with a saved time of 10:00, the threshold is 10:00 the next day: 09:59 then gives
     * false and 10:01 gives true. A missing time reads as 0, so one day after time 0 is already
     * past and the result is true.
     */
    private boolean checkDate() {
        boolean isCall = false;
        boolean firstLaunch = mSaveSharedPref.getBoolean("first_launch", true);
        if (firstLaunch) {
            isCall = true;
            mSaveSharedPref.saveBoolean("first_launch", false);
        } else {
            isCall = false;
            long loginDate = mSaveSharedPref.getLong("applogindate", 0);
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date(loginDate));
            cal.add(Calendar.DATE, 1);
            Date loginDatePlusOneDay = cal.getTime();
            Date newDate = new Date(System.currentTimeMillis());
            isCall = loginDatePlusOneDay != null && loginDatePlusOneDay.before(newDate);
        }
        return isCall;
    }


    /**
     * method to get news data from local database
     */
    private void getNewsListFromDatabase() {

        // With an empty or missing table name nothing loads, and the pager stays without an
        // adapter.
        if (!TextUtils.isEmpty(mTableName)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // For this table the pager holds only the article from the intent, and the
                    // database is not read.
                    if (mTableName.equalsIgnoreCase("NotificationStatic")) {
                        List<NewsData> list = new ArrayList<>();
                        list.add(mNewsData);
                        newsList = list;
                    } else {
                        newsList = mDbOperation.getNewsDataFromTable(Utils.getInstance().getTableName(mTableName));
                    }
                    // The adapter must be attached on the UI thread, so the list is handed back
                    // with runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setDetailAdapter(newsList);
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * used to know current position for the viewpager
     */
    private void listener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position indexes newsList directly, because the adapter was built from that
                // same list.
                if (newsList != null && newsList.size() > 0) {
                    mNewsData = newsList.get(position);
                    changeFavoriteIcon();
                    setToolbarTitle(mNewsData);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * method to set detail fragment adapter
     */
    private void setDetailAdapter(List<NewsData> listNewsCard) {


        // A null or empty list leaves mDetailAdapter null, and the text-size helpers then skip
        // their work.
        if (listNewsCard != null && listNewsCard.size() > 0) {
            mDetailAdapter=new DetailViewPagerAdapter(getSupportFragmentManager(), this, listNewsCard);
            mViewPager.setAdapter(mDetailAdapter);
            // Keeps up to three pages on each side of the current one alive.
            mViewPager.setOffscreenPageLimit(3);
            if (mNewsData != null) {
                // The loop does not stop at the first match, so the last match wins. With matches
                // at indexes 2 and 5, the pager shows 5. Moving to another page fires
                // onPageSelected, which swaps mNewsData for the list's copy.
                for (int i = 0; i < listNewsCard.size(); i++) {
                    NewsData newsData = listNewsCard.get(i);
                    if (!TextUtils.isEmpty(newsData.getNewsId()) && newsData.getNewsId().equalsIgnoreCase(mNewsData.getNewsId()) && !TextUtils.isEmpty(mSectionName) && mSectionName.equalsIgnoreCase(newsData.getSectionName())) {
                        mViewPager.setCurrentItem(i);
                    }
                }
            }

        }

    }

    /**
     * Falls back to the table name when there is no article or the article has no section name.
     */
    private void setToolbarTitle(NewsData newsData) {
        if (newsData != null) {
            if (!TextUtils.isEmpty(newsData.getSectionName())) {
                mToolbarTitle.setText(newsData.getSectionName());
            } else {
                mToolbarTitle.setText(mTableName);
            }
        } else {
            mToolbarTitle.setText(mTableName);
        }
    }

    /**
     * method to show the floating menu, with visibility change and translation change of the buttons
     */
    private void showFABMenu(){
        mIsFABOpen=true;
        mFabLayoutText.setVisibility(View.VISIBLE);
        mFabLayoutFavourites.setVisibility(View.VISIBLE);
        mFabLayoutShare.setVisibility(View.VISIBLE);
        mFabBGLayout.setVisibility(View.VISIBLE);
        // The rotation is relative, so opening and closing must alternate. onClick keeps them
        // paired through mIsFABOpen.
        mFabMenu.animate().rotationBy(90f);
        // The three offsets stack the buttons above the main button at growing distances.
        mFabLayoutText.animate().translationY(-getResources().getDimension(R.dimen.standard_55));
        mFabLayoutFavourites.animate().translationY(-getResources().getDimension(R.dimen.standard_100));
        mFabLayoutShare.animate().translationY(-getResources().getDimension(R.dimen.standard_145));
    }

    /**
     * method to close the floating menu, with visibility change and translation change of the buttons back to original
     */
    private void closeFABMenu(){
        mIsFABOpen=false;
        // The backdrop hides at once, but the buttons hide only after sliding back.
        mFabBGLayout.setVisibility(View.GONE);
        mFabMenu.animate().rotationBy(-90.0f);
        mFabLayoutText.animate().translationY(0);
        mFabLayoutFavourites.animate().translationY(0);
        // A ViewPropertyAnimator keeps its listener for later animations, so this end callback
        // also fires after showFABMenu slides the share layout out. The mIsFABOpen check keeps the
        // buttons visible in that case.
        mFabLayoutShare.animate().translationY(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if(!mIsFABOpen)
                {
                    mFabLayoutText.setVisibility(View.GONE);
                    mFabLayoutFavourites.setVisibility(View.GONE);
                    mFabLayoutShare.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * method change favorite icon depending upon news data, if it is already added to favorites then filled icon else not
     */
    private void changeFavoriteIcon() {

        // With a null mNewsData, both the icon and isFavorite stay as they were.
        if (mNewsData != null) {
            isFavorite = mDbOperation.isFavorite(mNewsData.getNewsId());
            if (isFavorite) {
                mFabFavourites.setImageResource(mThemeUtils.getFavoritesSelectedFABDrawable());
            } else {
                mFabFavourites.setImageResource(mThemeUtils.getFavoritesUnselectedFABDrawable());
            }
        }
    }

    /**
     * this method is used to show bottom sheet
     */
    private void showBottomSheet() {
        View view = getLayoutInflater().inflate(R.layout.layout_bottom_sheet_dialog, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(view);
        dialog.show();

        TextView txtSmall = view.findViewById(R.id.tvSmall);
        TextView txtMedium = view.findViewById(R.id.tvMedium);
        TextView txtLarge = view.findViewById(R.id.tvLarge);

        // Medium is the default when nothing is stored, and any unknown stored value also
        // highlights medium.
        int selectedFontSize = mSaveSharedPref.getInt("selected_font_size", AppConstants.MEDIUM_TEXT_SIZE);

        if (selectedFontSize == AppConstants.SMALL_TEXT_SIZE) {
            txtSmall.setTextColor(getResources().getColor(R.color.red));
            txtSmall.setTypeface(null, Typeface.BOLD);
        } else if (selectedFontSize == AppConstants.MEDIUM_TEXT_SIZE) {
            txtMedium.setTextColor(getResources().getColor(R.color.red));
            txtMedium.setTypeface(null, Typeface.BOLD);
        } else if (selectedFontSize == AppConstants.LARGE_TEXT_SIZE) {
            txtLarge.setTextColor(getResources().getColor(R.color.red));
            txtLarge.setTypeface(null, Typeface.BOLD);
        } else {
            txtMedium.setTextColor(getResources().getColor(R.color.red));
            txtMedium.setTypeface(null, Typeface.BOLD);
        }

        LinearLayout linSmall = (LinearLayout) view.findViewById(R.id.small_layout);
        linSmall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Small saves before applying while the others apply first, but either way both
                // happen before the dialog closes.
                mSaveSharedPref.saveInt("selected_font_size", AppConstants.SMALL_TEXT_SIZE);
                changeTextSize(AppConstants.SMALL_TEXT_SIZE);
                dialog.dismiss();
            }
        });

        LinearLayout linMedium = (LinearLayout) view.findViewById(R.id.medium_layout);
        linMedium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeTextSize(AppConstants.MEDIUM_TEXT_SIZE);
                mSaveSharedPref.saveInt("selected_font_size", AppConstants.MEDIUM_TEXT_SIZE);
                dialog.dismiss();
            }
        });

        LinearLayout linLarge = (LinearLayout) view.findViewById(R.id.large_layout);
        linLarge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeTextSize(AppConstants.LARGE_TEXT_SIZE);
                mSaveSharedPref.saveInt("selected_font_size", AppConstants.LARGE_TEXT_SIZE);
                dialog.dismiss();
            }
        });
    }

    /**
     * method to change text size of all the pager items, keeping current position in mind
     */
    public void changeTextSize(final int textSize) {


        // Updates only the current page and its two direct neighbors; each helper checks its own
        // bounds.
        setCurrentFragmentTextSize(textSize);
        setPreviousFragmentTextSize(textSize);
        setNextFragmentTextSize(textSize);
    }

    private void setNextFragmentTextSize(int textSize) {
        // A next page exists only when the current index is below count minus one. With a count of
        // 5 and current index 4, this is skipped.
        if (mDetailAdapter != null && mViewPager.getCurrentItem() < (mViewPager.getAdapter().getCount() - 1)) {
            NewsDetailFragment fragment = (NewsDetailFragment) mDetailAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem() + 1);
            if (fragment != null) {
                fragment.changeTextSize(textSize);
            }
        }
    }

    private void setPreviousFragmentTextSize(int textSize) {
        // At index 0 there is no previous page, so this is skipped.
        if (mDetailAdapter != null && (mViewPager.getAdapter().getCount() > 0) && (mViewPager.getCurrentItem() > 0)) {
            NewsDetailFragment fragment = (NewsDetailFragment) mDetailAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem() - 1);
            if (fragment != null) {
                fragment.changeTextSize(textSize);
            }
        }
    }

    private void setCurrentFragmentTextSize(int textSize) {
        // Does not check the count; an adapter exists only when setDetailAdapter had a non-empty
        // list.
        if (mDetailAdapter != null && mViewPager != null) {
            NewsDetailFragment fragment = (NewsDetailFragment) mDetailAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
            if (fragment != null) {
                fragment.changeTextSize(textSize);
            }
        }
    }

    /*****  ToolBar Methods *****/
    private void setUpToolbar() {
        setSupportActionBar(mToolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            // The title stays empty because the tvSectionName view shows the section instead.
            ab.setTitle("");
            ab.setDisplayShowTitleEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up goes through onBackPressed, so it follows the same menu, search and rating steps.
        onBackPressed();
        return true;
    }

    /**
     * method to add favorites to the database
     */
    private void addFavorite(final NewsData newsData) {
        // The database write runs off the UI thread with no result back; onClick has already
        // flipped the icon.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mDbOperation.addFavorite(newsData);
            }
        }).start();
    }

    /**
     * method to remove favorites from the database
     */
    private void removeFavorite(final NewsData newsData) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                mDbOperation.removeFavorite(newsData.getNewsId());
            }
        }).start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fabMenu:
                if(!mIsFABOpen)
                    showFABMenu();
                else
                    closeFABMenu();
               break;
            case R.id.fabBGLayout :
                closeFABMenu();
                break;
            case R.id.fabText:
                // The bottom sheet opens first, then the floating menu closes behind it.
                showBottomSheet();
                closeFABMenu();
                break;
            case R.id.fabFavourites:
                // The flag and icon change right away. With a null mNewsData, nothing is stored
                // and no toast shows.
                if (isFavorite) {
                    isFavorite = false;
                    mFabFavourites.setImageResource(mThemeUtils.getFavoritesUnselectedFABDrawable());
                    if(mNewsData!=null) {
                        removeFavorite(mNewsData);
                        showCustomSuccessToast(getString(R.string.removefavourites_english));
                    }
                } else {
                    isFavorite = true;
                    mFabFavourites.setImageResource(mThemeUtils.getFavoritesSelectedFABDrawable());
                    if(mNewsData!=null) {
                        addFavorite(mNewsData);
                        showCustomSuccessToast(getString(R.string.addfavourites_english));
                    }
                }
                closeFABMenu();
                break;
            case R.id.fabShare:
                // Shares the link of the currently selected page, because mNewsData follows page
                // selection. With null mNewsData there is nothing to share.
                if (mNewsData != null) {
                    ShareUtility.getInstance().shareNews(this, mNewsData.getSocialSharingUrl());
                }
                closeFABMenu();
                break;
            case R.id.ivLivetv:
                // The live TV icon sits outside the floating menu, so the menu is left as it is.
                launchLiveTvScreen(this,findViewById(R.id.ivLivetv));
                break;

        }
    }


    /**
     * Clears the flag first, so the toolbar item is ignored while search is open. History loading
     * and setSearchable run before the reveal and again in onSearchOpened.
     */
    public void openSearch() {
        isSearchClosed = false;
        getRecentSearchHistory();
        setSearchable();
        search.revealFromMenuItem(R.id.action_searchbar, this);
        // Each call to openSearch replaces both listeners.
        search.setMenuListener(new SearchBox.MenuListener() {
            @Override
            public void onMenuClick() {
            }
        });
        search.setSearchListener(new SearchBox.SearchListener() {

            @Override
            public void onSearchOpened() {
                // The toolbar hides while the box is open, and onSearchClosed restores it.
                mToolbar.setVisibility(View.INVISIBLE);
                search.setVisibility(View.VISIBLE);
                getRecentSearchHistory();
                setSearchable();

            }

            @Override
            public void onSearchClosed() {
                search.setVisibility(View.GONE);
                mToolbar.setVisibility(View.VISIBLE);
                closeSearch();

            }

            @Override
            public void onSearchTermChanged(String term) {
            }

            @Override
            public void onSearch(String searchTerm) {
                // Duplicate terms are not stored again; the whole list is written under
                // "search_key". If searchHistory is null, the term is not saved, but the search
                // still starts.
                if (searchHistory != null && !searchHistory.contains(searchTerm)) {
                    searchHistory.add(searchTerm);
                    mSaveSharedPref.saveStringArray(searchHistory, "search_key");
                }
                launchSearchActivity(NewsDetailsActivity.this, searchTerm);
            }

            @Override
            public void onResultClick(SearchResult result) {
                // The result's toString value is used as the search term.
                launchSearchActivity(NewsDetailsActivity.this, result.toString());
            }

            @Override
            public void onSearchCleared() {
                search.clearSearchable();
            }
        });
    }


    private void closeSearch() {
        // Resets the flag, empties the text and hides the box with a circular animation.
        isSearchClosed = true;

        search.setSearchString("");
        search.hideCircularly(this);
        getRecentSearchHistory();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // isSearchClosed is false while search is open, so the toolbar search item is ignored until
        // the back arrow, closeSearch or a back press sets it true again.
        if (isSearchClosed && item.getItemId() == R.id.action_searchbar) {
            openSearch();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * finish removes this screen after starting HomeActivity.
     */
    private void lauchHomeActivity() {
        Intent intent = new Intent(NewsDetailsActivity.this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // While MyApplication.sIsShouldSendBroadCast is true, back only sends the broadcast: it
        // does not close the menu or search, and the screen stays open.
        if(MyApplication.sIsShouldSendBroadCast) {
            sendBroadCastToService();
        }else {
            // The checks run in order: floating menu, then search, then the rating step or
            // leaving.
            if(mIsFABOpen)
            {
                closeFABMenu();
            }else if (search.getSearchOpen()) {
                search.closeSearch();
                isSearchClosed = true;
            } else {

                // When "show_never" is true, the rating step is skipped entirely.
                if (!mSaveSharedPref.getBoolean("show_never", false)) {
                    boolean isDisplayRatingsDialog = checkDate();
                    if (isDisplayRatingsDialog) {
                        // The time is saved only when the dialog shows, so the next dialog comes
                        // at least a day later. The screen stays open behind the dialog.
                        mSaveSharedPref.saveLong("applogindate", System.currentTimeMillis());
                        AlertDialogUtility.getInstance().showRatingDialog(this);
                    } else {
                        // After a notification launch, back goes to the home screen instead of the
                        // previous screen.
                        if (!TextUtils.isEmpty(mDataInIntentNotification)) {
                            lauchHomeActivity();
                        } else {
                            super.onBackPressed();
                        }
                    }

                }
                else {
                    if (!TextUtils.isEmpty(mDataInIntentNotification)) {
                        lauchHomeActivity();
                    } else {
                        super.onBackPressed();
                    }

                }
            }
        }
    }

    /**
     * Connectivity changes and network responses are not handled by this screen.
     */
    @Override
    public void onInternetReceived() {

    }

    @Override
    public void onInternetGone() {

    }

    @Override
    public void onResponseListener(int requestCode, Object response) {

    }

    @Override
    public void onErrorListener(int requestCode, String errorMessage) {

    }
}
