/*
 * Drives the app's home screen. It first obtains a config response, from the "config_response"
 * cache or from getConfigUrls, and takes the URL of the entry whose id is "1" as mCategoryUrl. It
 * then obtains the category list, from the "tabs_response" cache or from getAllTabs with that URL,
 * and builds the ViewPager pages, the tab strip and the drawer list from the same categories in
 * the same order. Network answers return through onResponseListener, keyed by request code, and
 * continue that chain. The screen also hosts a search box with saved history, a scrolling
 * breaking-news banner, a day/night theme sheet, and an update check on every resume.
 */
package com.dradevio.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.dradevio.R;
import com.dradevio.adapter.HomeViewPagerAdapter;
import com.dradevio.adapter.NavItemAdapter;
import com.dradevio.adapter.TickerAdapter;
import com.dradevio.basecontrol.BaseActivity;
import com.dradevio.customview.CustomTabLayout;
import com.dradevio.customview.SearchBox;
import com.dradevio.fragments.CommonNewsFragment;
import com.dradevio.fragments.HomeFragment;
import com.dradevio.fragments.NotificationFragment;
import com.dradevio.listeners.GetTickerClick;
import com.dradevio.model.ConfigModel;
import com.dradevio.model.ConfigResponseModel;
import com.dradevio.model.NewsData;
import com.dradevio.model.NewsTypeModel;
import com.dradevio.model.TabModel;
import com.dradevio.model.TabResponseModel;
import com.dradevio.model.Updates;
import com.dradevio.network.NetworkCheck;
import com.dradevio.service.LiveTvWindowService;
import com.dradevio.utils.AlertDialogUtility;
import com.dradevio.utils.AppConstants;
import com.dradevio.utils.MyApplication;
import com.dradevio.utils.RequestCode;
import com.dradevio.utils.SaveSharedPref;
import com.dradevio.utils.ThemeUtils;
import com.quinny898.library.persistentsearch.SearchResult;

import java.util.List;

/**
 * Network results and connectivity changes arrive through the BaseActivity callbacks overridden
 * below. As the GetTickerClick listener, it receives clicks from the breaking-news ticker items.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, GetTickerClick {
    private static final String TAG = "HomeActivity";
    private Toolbar mToolbar;
    private ViewPager mViewPager;
    private RecyclerView mNavRecyclerView;
    private CustomTabLayout mTabLayout;
    private SaveSharedPref mSaveSharedPref;
    private TabResponseModel mTabResponseModel;
    /**
     * Set from the config entry with id "1" before any tab request is made; it stays null if no
     * entry matches.
     */
    private String mCategoryUrl;
    private DrawerLayout mDrawerLayout;
    private RelativeLayout mAdView;
    private RelativeLayout noInternetLayout;
    private TextView mNoInformationFound;
    private NavigationView mNavigationView;
    private ConfigResponseModel mConfigResponseModel;
    private List<ConfigModel> configModelList;
    private AppBarLayout mAppBarLayout;
    private LinearLayout mBreakingNewsDialog;
    private TickerAdapter mTickerAdapter;
    /**
     * Index into the ticker list of the next item Update copies to the end of that list.
     */
    private int tickerIndex = 0;
    /**
     * True while the search box is closed; openSearch sets it false and every close path sets it
     * back to true.
     */
    private Boolean isSearchClosed = true;
    /**
     * Update settings from the config response; forceUpdate skips its check while this is null.
     */
    private Updates updateModel;

    private ThemeUtils mThemeUtils;


    /**
     * Order matters here: the preferences and theme helpers must exist before initView reads theme
     * colours, and initView must bind the status views and progressBar before checkConfigCacheData
     * toggles them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mSaveSharedPref = SaveSharedPref.getInstance(this);
        mThemeUtils = ThemeUtils.getInstance(this);
        initView();
        checkConfigCacheData();
        // The banner container is looked up here, after setContentView, so onInternetReceived can
        // reuse it.
        mAdView = (RelativeLayout) findViewById(R.id.adRelativeLayout);
        loadBannerAds(mAdView);
        loadInterstitialAd();
    }

    /**
     * Reference of all the view in the Activity.
     */
    private void initView() {
        mAppBarLayout = (AppBarLayout) findViewById(R.id.homeAppBarLayout);
        ImageView ivLiveTv = (ImageView) findViewById(R.id.ivLivetv);
        ivLiveTv.setOnClickListener(this);
        mBreakingNewsDialog = (LinearLayout) findViewById(R.id.breaking_news_dialog);
        noInternetLayout = (RelativeLayout) findViewById(R.id.no_internet_layout);
        Button btnRetry = (Button) findViewById(R.id.btnRetry);
        btnRetry.setOnClickListener(this);
        mNoInformationFound = (TextView) findViewById(R.id.tv_no_information_found);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // progressBar and search are inherited fields; showProgress and hideProgress act on the
        // view bound here.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        ImageView ivNavigation = (ImageView) findViewById(R.id.iv_navigation);
        ivNavigation.setOnClickListener(this);

        // Only the layout manager is set here; the adapter is attached later by
        // setNavRecyclerView, once categories are loaded.
        mNavRecyclerView = (RecyclerView) findViewById(R.id.nav_drawer_recycler_view);
        mNavRecyclerView.setBackgroundColor(mThemeUtils.getNavRecyclerViewBackgroundColor());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mNavRecyclerView.setLayoutManager(linearLayoutManager);

        mNavigationView = (NavigationView) findViewById(R.id.navigation_view);
        setUpToolbar();

        mViewPager = findViewById(R.id.view_pager);
        mTabLayout = (CustomTabLayout) findViewById(R.id.tabs);
        // The tabs are linked to the pager before it has an adapter; createTabs fills in the tab
        // views once the categories are known.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setBackgroundColor(mThemeUtils.getCustomTabLayoutBackgroundColor());

        search = (SearchBox) findViewById(R.id.searchbox);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSearch();
            }
        });
        search.setHint(getString(R.string.search_placeholder));
        //noinspection ResourceType
        search.setOverflowMenu(R.menu.overflow_menu);
        // The box itself is made unclickable, so search opens through the toolbar menu item
        // instead.
        search.setClickable(false);
        // The back arrow closes search only while it is open, and re-enables the toolbar search
        // item through isSearchClosed.
        search.backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (search.getSearchOpen()) {
                    isSearchClosed = true;
                    search.closeSearch();
                }
            }
        });
        // "Clear history" deletes the saved "search_key" list and the shown results and consumes
        // the click; any other overflow item returns false.
        search.setOverflowMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.clear_history:
                        mSaveSharedPref.clearDataWithKey("search_key");
                        search.clearResults();
                        return true;

                }
                return false;
            }
        });
    }

    /**
     * Expands the app bar so a collapsed toolbar scrolls back into view.
     */
    public void RequestToolbarFocus() {
        mAppBarLayout.setExpanded(true);
    }

    /**
     * Sets up the toolbar and the navigation view.
     */
    private void setUpToolbar() {
        // The title is blanked because the toolbar shows its own views in place of the activity
        // label.
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
        }

        setUpNavigationView();
    }


    /**
     * Replaces any current banner with a new one. When newsTypeModel is null or holds no news
     * items, the banner still appears but gets no adapter and no ticker.
     */
    public void setBreakingNews(NewsTypeModel newsTypeModel) {
        mBreakingNewsDialog.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent so it can be added to mBreakingNewsDialog once it is fully set
        // up.
        final View breakingNewsView = inflater.inflate(R.layout.layout_breaking_news, null);
        RelativeLayout breakingNewsRelativeLayout = (RelativeLayout) breakingNewsView.findViewById(R.id.breaking_news_root_layout);
        breakingNewsRelativeLayout.setBackgroundColor(mThemeUtils.getBreakingNewsBackgroundColor());
        ImageView ivClose = (ImageView) breakingNewsView.findViewById(R.id.ivClose);
        final RecyclerView recyclerView = (RecyclerView) breakingNewsView.findViewById(R.id.recycler_view);

        // Smooth scrolls are slowed for the ticker. calculateSpeedPerPixel returns milliseconds
        // per pixel, so on a 420 dpi screen 4000 / 420 gives about 9.5 ms per pixel.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                               int position) {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(HomeActivity.this) {
                    private static final float SPEED = 4000f;

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        return SPEED / displayMetrics.densityDpi;
                    }
                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setDrawingCacheEnabled(true);
        // Passing this activity as the click listener sends item taps to clickResult.
        recyclerView.setHasFixedSize(true);

        // The adapter is set only when the list has at least one item; start() below reads
        // mTickerAdapter when it runs, and scrolls nothing without one.
        mTickerAdapter = null;
        if (newsTypeModel != null) {
            List<NewsData> newsDataList = newsTypeModel.getNewsData();
            if (newsDataList != null && newsDataList.size() > 0) {
                mTickerAdapter = new TickerAdapter(this, newsDataList, this);
                recyclerView.setAdapter(mTickerAdapter);
            }
        }
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ticker is stopped before the fade starts, so it does not keep scrolling a
                // view that is being removed.
                mTickerHandler.removeCallbacks(mTickerRunnable);
                fadeOutAndHideView(breakingNewsView);
            }
        });
        // The ticker is started before the view is attached; its first step runs 1200 ms later,
        // after the addView below has taken effect.
        start(recyclerView);

        mBreakingNewsDialog.addView(breakingNewsView);
    }

    /**
     * Position of the next ticker scroll; start resets it to 0 for each new banner.
     */
    int scrollCount = 0;
    /**
     * A single handler shared by start, the close button and onDestroy, so any of them can cancel
     * the pending ticker step.
     */
    private final Handler mTickerHandler = new Handler();
    /**
     * The one live ticker step; keeping it lets a later start or the close button remove exactly
     * the step that was posted.
     */
    private Runnable mTickerRunnable;

    /**
     * Every 1200 ms the ticker scrolls one item further and posts itself again. Once scrollCount
     * reaches the item count, the adapter loads more items and the scroll continues from that
     * position. A new banner's ticker replaces the previous one; closing the banner or leaving
     * the screen stops it.
     */
    public void start(final RecyclerView recyclerView) {
        scrollCount = 0;
        final Handler handler = mTickerHandler;
        // Removing the previous step first means two banners never drive scrolling at once.
        handler.removeCallbacks(mTickerRunnable);
        if (mTickerAdapter == null) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Example with 5 items: the runs scroll to positions 0 to 4, and on the sixth run
                // scrollCount equals 5, so load() and a refresh run before the scroll to position
                // 5.
                if (scrollCount == mTickerAdapter.getItemCount()) {
                    mTickerAdapter.load();
                    mTickerAdapter.notifyDataSetChanged();
                }
                // The position is used first and then incremented, so the first run targets
                // position 0.
                recyclerView.smoothScrollToPosition(scrollCount++);
                handler.postDelayed(this, 1200);
            }
        };
        mTickerRunnable = runnable;
        handler.postDelayed(runnable, 1200);
    }

    /**
     * Fades the banner from full to zero opacity over 500 ms with an accelerating curve. Removing
     * the view when the fade ends is what actually hides it.
     */
    private void fadeOutAndHideView(final View view) {
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(500);

        fadeOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                mBreakingNewsDialog.removeView(view);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

        });
        view.startAnimation(fadeOut);
    }

    /**
     * Reached only after the config step has set mCategoryUrl. Online, cached tabs are used as
     * they are and no tab request is sent; only a missing cache triggers getAllTabs, whose answer
     * arrives in onResponseListener.
     */
    private void checkTabCacheData() {
        if (NetworkCheck.isNetworkAvailable(getApplicationContext())) {
            noInternetLayout.setVisibility(View.GONE);
            mNoInformationFound.setVisibility(View.GONE);
            if (mSaveSharedPref.exists("tabs_response")) {
                mTabResponseModel = mSaveSharedPref.getObject("tabs_response", TabResponseModel.class);
                hideProgress();
                createViewPager(mViewPager);
                createTabs();
            } else {
                showProgress();
                getAllTabs(RequestCode.SPLASH_ACTIVITY_GET_TAB_DATA, mCategoryUrl);
            }
        } else {
            // Offline, cached tabs still build the pager while the no-internet layout stays
            // visible over it.
            hideProgress();
            noInternetLayout.setVisibility(View.VISIBLE);
            if (mSaveSharedPref.exists("tabs_response")) {
                mTabResponseModel = mSaveSharedPref.getObject("tabs_response", TabResponseModel.class);
                createViewPager(mViewPager);
                createTabs();
                mNoInformationFound.setVisibility(View.GONE);
            } else {
                // Offline with no cached tabs there is nothing to show, so the "no information"
                // message is displayed.
                mNoInformationFound.setVisibility(View.VISIBLE);
            }

        }
    }


    // check command execution when data is saved in shared preference.
    private void checkConfigCacheData() {
        // With a cached config, no connectivity check happens at this step; the tab step checks
        // it.
        if (!mSaveSharedPref.exists("config_response")) {
            if (NetworkCheck.isNetworkAvailable(this)) {
                noInternetLayout.setVisibility(View.GONE);
                mNoInformationFound.setVisibility(View.GONE);
                showProgress();
                getConfigUrls(RequestCode.CONFIG_DATA_REQUEST_CODE);
            } else {
                // Offline with no cached config, the chain stops here until the retry button or an
                // earlier cache allows it to continue.
                noInternetLayout.setVisibility(View.VISIBLE);
                mNoInformationFound.setVisibility(View.GONE);
                hideProgress();
            }

        } else {
            ConfigResponseModel configResponseModel = mSaveSharedPref.getObject("config_response", ConfigResponseModel.class);
            this.configModelList = configResponseModel.getConfigApi();
            updateModel = configResponseModel.getUpdates();
            // Picks the URL of the first config entry whose id equals "1", ignoring case. If none
            // matches, mCategoryUrl keeps its earlier value.
            if (configModelList != null && configModelList.size() > 0) {
                for (int i = 0; i < configModelList.size(); i++) {
                    if (this.configModelList.get(i).getId().equalsIgnoreCase("1")) {
                        mCategoryUrl = configModelList.get(i).getUrl();
                        break;
                    }
                }
            }
            // Called on both paths once mCategoryUrl is settled, so tabs are never requested
            // before the URL is known.
            checkTabCacheData();
        }
    }

    /**
     * isSearchClosed false means search is open; the toolbar search item is then ignored in
     * onOptionsItemSelected.
     */
    public void openSearch() {
        // The flag is cleared before the reveal, so a second tap on the toolbar item is ignored
        // while search is opening.
        isSearchClosed = false;
        getRecentSearchHistory();
        setSearchable();
        // The box expands from the action_searchbar menu item's position, so that item must be in
        // the inflated menu.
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
                // Restores the toolbar and runs closeSearch, so the flag and the search text are
                // reset on every close.
                search.setVisibility(View.GONE);
                mToolbar.setVisibility(View.VISIBLE);
                closeSearch();
            }

            @Override
            public void onSearchTermChanged(String s) {
            }

            @Override
            public void onSearch(String searchText) {
                // A term is saved only if it is new, so history holds no duplicates; the search
                // screen launches either way.
                if (searchHistory != null && !searchHistory.contains(searchText)) {
                    searchHistory.add(searchText);
                    mSaveSharedPref.saveStringArray(searchHistory, "search_key");
                }

                launchSearchActivity(HomeActivity.this, searchText);

            }

            @Override
            public void onResultClick(SearchResult result) {
                // The tapped result's text, from toString, is used as the search query.
                launchSearchActivity(HomeActivity.this, result.toString());
            }

            @Override
            public void onSearchCleared() {
                search.clearSearchable();
            }

        });
    }

    /**
     * Resets the flag, clears the typed text and hides the box with a circular animation, then
     * reloads history so the next open shows the current list.
     */
    private void closeSearch() {
        isSearchClosed = true;
        search.setSearchString("");
        search.hideCircularly(HomeActivity.this);
        getRecentSearchHistory();


    }

    /**
     * Safe to call before the layout is bound, because a null drawer is skipped.
     */
    public void closeDrawer() {

        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(Gravity.START);
        }
    }

    /**
     * Styles the drawer header with theme colours and wires the login, register and settings
     * actions found in it.
     */
    private void setUpNavigationView() {

        RelativeLayout navHeaderBackgroundRelativeLayout = (RelativeLayout) mNavigationView.findViewById(R.id.nav_header_userdetails);
        navHeaderBackgroundRelativeLayout.setBackgroundColor(mThemeUtils.getNavHeaderBackgroundColor());

        LinearLayout loginOptionsLinearLayout = (LinearLayout) mNavigationView.findViewById(R.id.loginoptionlayout);
        loginOptionsLinearLayout.setBackgroundColor(mThemeUtils.getLoginOptionLayoutBackgroundColor());
        TextView tvLoginTextViw = (TextView) mNavigationView.findViewById(R.id.nav_header_tvLogin);
        tvLoginTextViw.setTextColor(mThemeUtils.getNavLoginButtonTextColor());
        TextView tvRegisterTextView = (TextView) mNavigationView.findViewById(R.id.nav_header_tvRegister);
        tvRegisterTextView.setTextColor(mThemeUtils.getNavLoginButtonTextColor());

        ImageView ivSetting = (ImageView) mNavigationView.findViewById(R.id.ivSetting);

        tvLoginTextViw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchLoginScreen();
            }
        });

        tvRegisterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchRegisterScreen();
            }
        });

        ivSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showThemeBottomSheet();
            }
        });
    }


    /**
     * The drawer is closed first so the sheet is not shown over it.
     */
    private void showThemeBottomSheet() {
        closeDrawer();
        View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_theme, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(sheetView);
        dialog.show();

        TextView tvDayTheme = (TextView) sheetView.findViewById(R.id.tvDayTheme);
        TextView tvNightTheme = (TextView) sheetView.findViewById(R.id.tvNightTheme);

        // DAY_THEME is the default when no theme has been saved, so it is highlighted on first
        // use.
        int selectedTheme = mSaveSharedPref.getInt("selected_theme", AppConstants.DAY_THEME);

        if (selectedTheme == AppConstants.DAY_THEME) {
            tvDayTheme.setTextColor(getResources().getColor(R.color.breaking_news_dialog_color));
            tvDayTheme.setTypeface(null, Typeface.BOLD);
        } else if (selectedTheme == AppConstants.NIGHT_THEME) {
            tvNightTheme.setTextColor(getResources().getColor(R.color.breaking_news_dialog_color));
            tvNightTheme.setTypeface(null, Typeface.BOLD);
        }


        LinearLayout dayLayout = (LinearLayout) sheetView.findViewById(R.id.theme_day_layout);
        dayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is saved before recreate so the rebuilt activity reads it; recreate
                // reruns onCreate, which applies the theme colours again.
                mSaveSharedPref.saveInt("selected_theme", AppConstants.DAY_THEME);
                setTheme(getTheme(AppConstants.DAY_THEME));
                dialog.dismiss();
                recreate();
            }
        });

        LinearLayout nightLayout = (LinearLayout) sheetView.findViewById(R.id.theme_night_layout);
        nightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSaveSharedPref.saveInt("selected_theme", AppConstants.NIGHT_THEME);
                setTheme(getTheme(AppConstants.NIGHT_THEME));
                dialog.dismiss();
                recreate();
            }
        });
    }

    private void launchContactUsScreen() {
        closeDrawer();
        startActivity(new Intent(this, ContactUsActivity.class));
    }


    /**
     * Login and register open the same activity and differ only in the extra: "Key_login" with
     * "login" here, "key_register" with "register" in the next method.
     */
    private void launchLoginScreen() {
        closeDrawer();
        Intent intentLoginPage = new Intent(this, LoginActivity.class);
        intentLoginPage.putExtra("Key_login", "login");
        startActivity(intentLoginPage);
    }

    private void launchRegisterScreen() {
        closeDrawer();
        Intent intentRegisterPage = new Intent(this, LoginActivity.class);
        intentRegisterPage.putExtra("key_register", "register");
        startActivity(intentRegisterPage);
    }

    /**
     * Adds one page per category, in list order. Id "16" gets a HomeFragment, "17" a
     * NotificationFragment, and every other id a CommonNewsFragment. With no categories the pager
     * is left without an adapter.
     */
    private void createViewPager(ViewPager viewPager) {
        HomeViewPagerAdapter adapter = new HomeViewPagerAdapter(getSupportFragmentManager());
        if (mTabResponseModel != null && mTabResponseModel.getCategories() != null && mTabResponseModel.getCategories().size() > 0) {
            for (int i = 0; i < mTabResponseModel.getCategories().size(); i++) {
                TabModel tabModel = mTabResponseModel.getCategories().get(i);

                if (tabModel.getId().equalsIgnoreCase("16")) {
                    adapter.addFrag(setHomeFragmentData(tabModel), "");
                } else if (tabModel.getId().equalsIgnoreCase("17")) {
                    adapter.addFrag(setNotificationFragmentData(tabModel), "");
                } else {
                    adapter.addFrag(setCommonNewsFragmentData(tabModel), "");
                }

            }
            // An offscreen limit of 1 keeps only the page on each side of the current one alive.
            viewPager.setOffscreenPageLimit(1);
            viewPager.setAdapter(adapter);
        }
    }


    /**
     * Each page gets its TabModel as a Serializable under "tab_data"; the three builders differ
     * only in the fragment class.
     */
    private Fragment setHomeFragmentData(TabModel tabModel) {
        HomeFragment home = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("tab_data", tabModel);
        home.setArguments(bundle);
        return home;
    }

    private Fragment setCommonNewsFragmentData(TabModel tabModel) {
        CommonNewsFragment fragment = new CommonNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("tab_data", tabModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    private Fragment setNotificationFragmentData(TabModel tabModel) {
        NotificationFragment notificationFragment = new NotificationFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("tab_data", tabModel);
        notificationFragment.setArguments(bundle);
        return notificationFragment;
    }

    /**
     * The loop index i matches the page index from createViewPager, because both walk the same
     * list in the same order. The id "16" tab gets the home icon instead of a text label.
     */
    private void createTabs() {
        if (mTabResponseModel != null) {
            setNavRecyclerView();
            for (int i = 0; i < mTabResponseModel.getCategories().size(); i++) {
                if (mTabResponseModel.getCategories().get(i).getId().equalsIgnoreCase("16")) {
                    mTabLayout.setHomeIcon();
                } else {
                    mTabLayout.setCustomTab(mTabResponseModel.getCategories().get(i).getCategoryName(), i);
                }

            }
        }
    }

    @Override
    public void onClick(View view) {
        // Live TV opens with the icon view passed along; the menu icon opens the drawer only if it
        // is closed.
        switch (view.getId()) {
            case R.id.ivLivetv:
                launchLiveTvScreen(HomeActivity.this, findViewById(R.id.ivLivetv));
                break;

            case R.id.iv_navigation:
                if (mDrawerLayout != null) {
                    if (!mDrawerLayout.isDrawerOpen(Gravity.START)) {
                        mDrawerLayout.openDrawer(Gravity.START);
                    }
                }
                break;

            case R.id.btnRetry:
                // Retry restarts the whole chain from the config step, and only when the network
                // is up.
                if (NetworkCheck.isNetworkAvailable(HomeActivity.this)) {
                    checkConfigCacheData();
                } else {
                    showCustomErrorToast(getString(R.string.please_check_your_internet_connectivity));
                }
                break;
        }
    }


    private void launchAllBookMarkScreen() {
        startActivity(new Intent(this, AllBookmarkActivity.class));
    }

    @Override
    public void onResponseListener(int requestCode, Object result) {
        try {
            // The progress bar is hidden first so it never stays visible, even when the result is
            // null or handling throws.
            hideProgress();
            if (result != null) {
                Log.d(TAG, "onResponseListener: " + result.toString());
                if (requestCode == RequestCode.CONFIG_DATA_REQUEST_CODE) {
                    mNoInformationFound.setVisibility(View.GONE);
                    mConfigResponseModel = (ConfigResponseModel) result;
                    // The config is cached before it is used, so the next launch skips this
                    // request.
                    mSaveSharedPref.putObject("config_response", mConfigResponseModel);

                    updateModel = mConfigResponseModel.getUpdates();

                    // Same id "1" lookup as the cached path, so both paths leave mCategoryUrl set
                    // the same way before checkTabCacheData.
                    configModelList = mConfigResponseModel.getConfigApi();
                    if (configModelList != null && configModelList.size() > 0) {
                        for (int i = 0; i < configModelList.size(); i++) {
                            if (configModelList.get(i).getId().equalsIgnoreCase("1")) {
                                mCategoryUrl = configModelList.get(i).getUrl();
                                break;
                            }
                        }
                    }

                    checkTabCacheData();
                } else if (requestCode == RequestCode.SPLASH_ACTIVITY_GET_TAB_DATA) {

                    mNoInformationFound.setVisibility(View.GONE);
                    // The tab list is cached, then shown, then passed to createDatabaseTable;
                    // pager and tabs are built only for this request code.
                    mTabResponseModel = (TabResponseModel) result;
                    mSaveSharedPref.putObject("tabs_response", mTabResponseModel);

                    createViewPager(mViewPager);
                    createTabs();

                    createDatabaseTable(mTabResponseModel);
                }
            } else {
                // A null result gives only a toast; no retry is made.
                showToast(getString(R.string.server_error));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorListener(int requestCode, String message) {
        try {
            // Errors only hide the progress bar and log the message; nothing is shown to the user.
            hideProgress();
            Log.d(TAG, "onErrorListener: " + message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInternetReceived() {
        // When the connection returns, the banner ad is reloaded, looking up its container first
        // if it has not been bound yet.
        noInternetLayout.setVisibility(View.GONE);
        if (mAdView != null) {
            loadBannerAds(mAdView);
        } else {
            mAdView = (RelativeLayout) findViewById(R.id.adRelativeLayout);
            loadBannerAds(mAdView);
        }

    }

    @Override
    public void onInternetGone() {
        // Only the notice is shown; pages already built stay in place under it.
        noInternetLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The drawer lists the same categories as the tabs, in the same order.
     */
    private void setNavRecyclerView() {
        NavItemAdapter navItemAdapter = new NavItemAdapter(HomeActivity.this, mTabResponseModel.getCategories());
        mNavRecyclerView.setAdapter(navItemAdapter);
    }

    /**
     * Moves the pager to page 0, the first category's page, with a smooth scroll.
     */
    public void scrollToHomeTab() {
        mViewPager.setCurrentItem(0, true);
    }

    /**
     * Taps on ticker items have no effect here.
     */
    @Override
    public void clickResult(NewsData newsData, int pos) {

    }

    /**
     * Acts only when pos is the last index. After 50 ms it appends the item at tickerIndex to the
     * same list and refreshes the ticker. Example: with [A, B, C] and pos 2, the list becomes [A,
     * B, C, A] and tickerIndex becomes 1.
     */
    public void Update(final int pos, final List<NewsData> mListNewsData) {
        if (pos == mListNewsData.size() - 1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListNewsData.add(mListNewsData.get(tickerIndex));
                    tickerIndex++;
                    if (tickerIndex == mListNewsData.size()) {
                        tickerIndex = 0;
                    }
                    mTickerAdapter.notifyDataSetChanged();
                }
            }, 50);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar search item opens search only while it is closed; every other item falls
        // through to the superclass.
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
        // While the broadcast flag is set, back only sends the broadcast to the service and does
        // not close or leave anything.
        if (MyApplication.sIsShouldSendBroadCast) {
            sendBroadCastToService();
        } else if (mDrawerLayout.isDrawerOpen(Gravity.START) || search.getSearchOpen()) {
            mDrawerLayout.closeDrawer(Gravity.START);
            search.closeSearch();
            isSearchClosed = true;
        } else {
            // finishAffinity, on API 16 and up, also finishes the activities below this one in the
            // same task, so back from home leaves the app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                finishAffinity();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Runs on every resume and compares versions as numbers. Example: versionName "2.1" parses to
     * 2.1, so a server version of 2.2 with the force flag set to 1 shows the update dialog.
     * versionName must be a plain decimal for Double.parseDouble.
     */
    private void forceUpdate() {
        try {
            PackageManager packageManager = this.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            String currentVersion = packageInfo.versionName;
            if (updateModel != null) {
                double latestAndroidVersion = updateModel.getAndroidCurrentVersion();
                double currentAppVersion = Double.parseDouble(currentVersion);
                if (updateModel.getForceUpdateAndroid() == 1) {
                    if (currentAppVersion < latestAndroidVersion) {
                        AlertDialogUtility.getInstance().showForceUpdateDialog(HomeActivity.this);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checking on each resume shows the dialog again whenever the user returns while still on
        // an older version.
        forceUpdate();
    }

    @Override
    protected void onDestroy() {
        // The live TV window service and the ticker are stopped when this activity is destroyed.
        stopService(new Intent(this, LiveTvWindowService.class));
        // The pending ticker step is removed so it does not run against a destroyed view.
        mTickerHandler.removeCallbacks(mTickerRunnable);
        super.onDestroy();
    }
}
