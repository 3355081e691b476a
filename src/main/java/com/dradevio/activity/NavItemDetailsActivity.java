/*
 * Shows one content category, described by a TabModel passed in the launching intent, inside a
 * frame that holds either a notification list or a news list fragment, with a search box that
 * takes the toolbar's place, banner and interstitial ads, and a no-internet overlay. onCreate runs
 * initItems, which sets up the toolbar, picks and adds the fragment and wires the search box. The
 * search menu item then calls openSearch, which registers the listeners that swap toolbar and
 * search box visibility. The isSearchClosed flag is shared by menu handling, the search callbacks
 * and back handling, and the base class's connectivity callbacks show or hide the overlay and
 * reload the banner.
 */
package com.dradevio.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.dradevio.R;
import com.dradevio.basecontrol.BaseActivity;
import com.dradevio.customview.SearchBox;
import com.dradevio.fragments.CommonNewsFragment;
import com.dradevio.fragments.NotificationFragment;
import com.dradevio.model.TabModel;
import com.dradevio.network.NetworkCheck;
import com.dradevio.utils.MyApplication;
import com.dradevio.utils.SaveSharedPref;
import com.quinny898.library.persistentsearch.SearchResult;

public class NavItemDetailsActivity extends BaseActivity {

    private RelativeLayout noInternetLayout;
    private SaveSharedPref mSaveSharedPref;
    private Toolbar mToolbar;
    private AppBarLayout appBarLayout;
    /**
     * True while the search box is hidden; onOptionsItemSelected opens search only while this is
     * true, so tapping the search item again while search is open does nothing.
     */
    private Boolean isSearchClosed = true;
    /**
     * Kept as a field so onInternetReceived can reload the banner into the same container.
     */
    private RelativeLayout mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_item_details);
        mSaveSharedPref = SaveSharedPref.getInstance(this);

        // Must follow setContentView, because initItems looks up views in the inflated layout.
        initItems();

        noInternetLayout = findViewById(R.id.no_internet_layout);
        Button btnRetry = findViewById(R.id.btnRetry);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry only hides the overlay when a network is present; it reloads nothing
                // itself, and otherwise shows an error toast.
                if (NetworkCheck.isNetworkAvailable(NavItemDetailsActivity.this)) {
                    noInternetLayout.setVisibility(View.GONE);
                } else {
                    showCustomErrorToast(getString(R.string.please_check_your_internet_connectivity));
                }
            }
        });
        /**
         * Loading advertisements
         */
        mAdView = findViewById(R.id.adRelativeLayout);
        loadBannerAds(mAdView);
        loadInterstitialAd();
    }

    private void addFragment(Fragment f) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A recreated screen (after a rotation, say) gets its fragment back from the saved state.
        if (fragmentManager.findFragmentById(R.id.frame_layout) != null) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // A fragment that has not been added yet has no tag, so getTag returns null here and the
        // fragment is added without one.
        fragmentTransaction.add(R.id.frame_layout, f, f.getTag());
        fragmentTransaction.commit();
    }

    /**
     * Wraps the same TabModel under the "tab_data" key that the launching intent used.
     */
    private Fragment setCommonNewsFragmentData(TabModel tabModel){
        CommonNewsFragment commonNewsFragment = new CommonNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("tab_data", tabModel);
        commonNewsFragment.setArguments(bundle);
        return commonNewsFragment;
    }

    private Fragment setNotificationFragmentData(TabModel tabModel) {
        NotificationFragment notificationFragment = new NotificationFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("tab_data", tabModel);
        notificationFragment.setArguments(bundle);
        return notificationFragment;
    }

    /**
     * Expands the app bar so a toolbar that was scrolled away comes back into view.
     */
    public void RequestToolbarFocus() {
        appBarLayout.setExpanded(true);
    }

    /**
     * Used to initialize the item's
     */
    private void initItems() {
        search = findViewById(R.id.searchbox);
        mToolbar = findViewById(R.id.toolbar);
        appBarLayout = findViewById(R.id.appbarlayout);
        TextView tvSectionName = findViewById(R.id.tvSectionName);
        setUpToolbar();

        // With no TabModel in the intent, no fragment is added and the section name stays empty.
        TabModel tabModel = (TabModel) getIntent().getSerializableExtra("tab_data");
        if (tabModel != null) {

            // The id check is null-safe and case-insensitive: an id of "17" selects the
            // notification fragment, while "5", an empty string or null all fall through to the
            // news fragment.
            if (!TextUtils.isEmpty(tabModel.getId()) && tabModel.getId().equalsIgnoreCase("17")) {
                tvSectionName.setText(tabModel.getCategoryName());
                addFragment(setNotificationFragmentData(tabModel));
            } else {
                tvSectionName.setText(tabModel.getCategoryName());
                addFragment(setCommonNewsFragmentData(tabModel));
            }

        }

        ImageView ivLivetv = findViewById(R.id.ivLivetv);
        ivLivetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchLiveTvScreen(NavItemDetailsActivity.this, findViewById(R.id.ivLivetv));
            }
        });

        search.setHint(getString(R.string.search_placeholder));
        search.setClickable(false);
        search.setOverflowMenu(R.menu.overflow_menu);

        // The back arrow only acts while search is open, and it sets the flag before closing so
        // the menu item works again.
        search.backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                        // Clears both the stored history under "search_key" and the results shown
                        // in the box; other items return false and are not consumed.
                        mSaveSharedPref.clearDataWithKey("search_key");
                        search.clearResults();
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * Loads history and searchable entries before the reveal animation starts from the search menu
     * item; each call registers fresh listeners that replace earlier ones.
     */
    public void openSearch() {
        isSearchClosed = false;
        getRecentSearchHistory();
        setSearchable();
        search.revealFromMenuItem(R.id.action_searchbar, this);

        search.setMenuListener(new SearchBox.MenuListener() {

            @Override
            public void onMenuClick() {

            }

        });

        search.setSearchListener(new SearchBox.SearchListener() {
            @Override
            public void onSearchOpened() {
                // INVISIBLE rather than GONE keeps the toolbar's space, so the layout does not
                // jump while the search box covers it.
                mToolbar.setVisibility(View.INVISIBLE);
                search.setVisibility(View.VISIBLE);
                getRecentSearchHistory();
                setSearchable();
            }

            @Override
            public void onSearchClosed() {
                // Reverses onSearchOpened, then resets the box through closeSearch.
                search.setVisibility(View.GONE);
                mToolbar.setVisibility(View.VISIBLE);
                closeSearch();
            }

            @Override
            public void onSearchTermChanged(String s) {
            }

            @Override
            public void onSearch(String searchTerm) {
                // Only new terms are stored. With history ["a"], searching "b" saves ["a","b"]
                // under "search_key", and searching "a" again saves nothing. A null history skips
                // saving, but the search still launches.
                if (searchHistory != null && !searchHistory.contains(searchTerm)) {
                    searchHistory.add(searchTerm);
                    mSaveSharedPref.saveStringArray(searchHistory, "search_key");
                }
                launchSearchActivity(NavItemDetailsActivity.this, searchTerm);
            }

            @Override
            public void onResultClick(SearchResult result) {
                // The result's string form is used as the search term.
                launchSearchActivity(NavItemDetailsActivity.this, result.toString());
            }

            @Override
            public void onSearchCleared() {
                search.clearSearchable();
            }

        });
    }

    private void closeSearch() {
        isSearchClosed = true;
        // Empties the query before the circular hide, then reloads history so the next opening
        // shows the current list.
        search.setSearchString("");
        search.hideCircularly(this);
        getRecentSearchHistory();
    }

    private void setUpToolbar() {
        setSupportActionBar(mToolbar);
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            // Clears the title and shows the up arrow, which onSupportNavigateUp handles by
            // finishing the screen.
            actionbar.setTitle("");
            actionbar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onInternetReceived() {
        // The ad container is looked up again if the field is still null, so the banner reload
        // always has a view to use.
        noInternetLayout.setVisibility(View.GONE);
        if (mAdView != null) {
            loadBannerAds(mAdView);
        } else {
            mAdView = findViewById(R.id.adRelativeLayout);
            loadBannerAds(mAdView);
        }
    }

    @Override
    public void onInternetGone() {
        noInternetLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Empty response and error callbacks; this screen handles no network responses itself.
     */
    @Override
    public void onResponseListener(int responseCode, Object responseObj) {

    }

    @Override
    public void onErrorListener(int responseCode, String responseErrorMessage) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While search is open, the search item is ignored, but the base class still receives
        // every selection.
        if (isSearchClosed) {
            switch (item.getItemId()) {
                case R.id.action_searchbar:
                    openSearch();

                    break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // While the application flag is set, back only sends the broadcast; it neither closes
        // search nor leaves the screen. Otherwise an open search is closed first, and only a
        // second press finishes the screen.
        if (MyApplication.sIsShouldSendBroadCast) {
            sendBroadCastToService();
        } else {
            if (search.getSearchOpen()) {
                search.closeSearch();
                isSearchClosed = true;
            } else {
                super.onBackPressed();
            }
        }

    }


}
