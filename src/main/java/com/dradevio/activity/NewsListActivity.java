/*
 * Shows a paged list of news from the URL template passed in the "more_news" extra, asking for ten
 * items per request, and copies each received page into the "read_more" table. onCreate creates
 * that table on a worker thread, reads the extra, builds the views, requests the first page at
 * offset 0 and adds the scroll listener. Each response comes back through onResponseListener under
 * request code 1. It is appended to mNewsDataList and handed to the adapter, whose last-item
 * callback asks for the next page through addDataToList. The request, response and error paths
 * share mOffset and mIsNextPageLoading, so only one page is in flight and a failed page is
 * requested again. The toolbar also hosts a search box whose history is kept in shared preferences
 * under "search_key".
 */
package com.dradevio.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.dradevio.R;
import com.dradevio.adapter.NewsListAdapter;
import com.dradevio.basecontrol.BaseActivity;
import com.dradevio.customview.SearchBox;
import com.dradevio.database.DBOperation;
import com.dradevio.listeners.OnLastItemVisibleListener;
import com.dradevio.model.HomeResponseModel;
import com.dradevio.model.NewsData;
import com.dradevio.model.NewsTypeModel;
import com.dradevio.network.NetworkCheck;
import com.dradevio.utils.CustomLogUtil;
import com.dradevio.utils.MyApplication;
import com.dradevio.utils.SaveSharedPref;
import com.dradevio.utils.ThemeUtils;
import com.dradevio.utils.Utils;
import com.quinny898.library.persistentsearch.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class NewsListActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "NewsListActivity";
    private TextView mNoInformation;
    private TextView mServerError;
    private RecyclerView mMoreNewsRecylerView;
    private NewsListAdapter mNewsListAdapter;
    private String mMoreNewsUrl;
    private List<NewsData> mNewsDataList;
    private RelativeLayout mAdView;
    private RelativeLayout noInternetLayout;
    private DBOperation mDBOperation;
    private String mTableName;
    private LinearLayout mMoveToTopLayout;
    private int mLimit = 10;
    /**
     * Offset of the newest requested page. It is 0 for the first request, goes up by 10 before
     * each next-page request and down by 10 when that request fails. addNewsDataIntoLocalDatabase
     * reads it to decide whether to clear the table.
     */
    private int mOffset = 0;
    /**
     * True from a next page's request until its response or error.
     */
    private boolean mIsNextPageLoading = false;
    private String mSectionName;
    private Toolbar mToolbar;
    private TextView toolbartitle;
    private AppBarLayout mAppBarLayout;
    private SaveSharedPref mSaveSharedPref;
    /**
     * False while the search box is open. onOptionsItemSelected checks it so the search menu item
     * does not reveal the box a second time.
     */
    private Boolean isSearchClosed = true;
    /**
     * The list is created once and every page is appended to it, so the adapter is always given
     * every row loaded so far.
     */
    public NewsListActivity() {
        mNewsDataList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);
        mSaveSharedPref = SaveSharedPref.getInstance(this);
        // The table is created on its own thread and nothing here waits for it, so creation runs
        // alongside the first request.
        createReadMoreTable();
        getData();
        initView();
        // Needs the progress bar and layouts from initView and the URL from getData, so it must
        // stay after both.
        getMoreNewsDataFromServer();
        listener();
        mAdView = (RelativeLayout) findViewById(R.id.adRelativeLayout);
        loadBannerAds(mAdView);
        loadInterstitialAd();
    }

    private String createDynamicMoreNewsUrl(int limit, int offset, String moreNewsUrl) {
        if (!TextUtils.isEmpty(moreNewsUrl)) {
            return moreNewsUrl.replaceAll("@@limit@@", String.valueOf(limit)).replaceAll("@@offset@@", String.valueOf(offset));
        }
        return "";
    }

    /**
     * Method to get data
     */
    private void getData() {
        // The adapter gets this name directly, and the inserts pass it through Utils.getTableName.
        // The first-page clear passes the same literal through getTableName, so the clear and the
        // inserts reach the same table.
        mTableName = "read_more";
        mMoreNewsUrl = getIntent().getStringExtra("more_news");
    }

    private void initView() {
        mAppBarLayout= (AppBarLayout) findViewById(R.id.appbarlayout);
        toolbartitle= (TextView) findViewById(R.id.tvSectionName);
        mMoveToTopLayout = findViewById(R.id.movetotoplayout);
        mMoveToTopLayout.setBackgroundDrawable(ThemeUtils.getInstance(this).getMoveToTopDrawable());
        mMoveToTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back to the first row also expands the app bar, so the toolbar is shown
                // again together with the top of the list.
                mMoreNewsRecylerView.smoothScrollToPosition(0);
                RequestToolbarFocus();

            }
        });

        ImageView liveTv= (ImageView)findViewById(R.id.ivLivetv);
        liveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchLiveTvScreen(NewsListActivity.this,findViewById(R.id.ivLivetv));
            }
        });
        mNoInformation = findViewById(R.id.tv_no_information_found);
        mServerError = findViewById(R.id.tv_server_error);
        mMoreNewsRecylerView = findViewById(R.id.news_list_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mMoreNewsRecylerView.setLayoutManager(layoutManager);
        mMoreNewsRecylerView.setHasFixedSize(true);
        noInternetLayout = findViewById(R.id.no_internet_layout);
        Button btnRetry = findViewById(R.id.btnRetry);
        btnRetry.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
   mToolbar = findViewById(R.id.news_list_toolbar);
        setUpToolbar();
        search = findViewById(R.id.searchbox);
        search.setClickable(false);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch();
            }
        });

        search.setHint(getString(R.string.search_placeholder));
        search.setOverflowMenu(R.menu.overflow_menu);

        // Only acts when the box is open. It resets isSearchClosed so the menu item can open
        // search again.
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
                    // Removes the saved history under "search_key" and empties the shown results.
                    // Any other item is reported as unhandled by returning false.
                    case R.id.clear_history:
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
     * Marks search as open, loads the saved history into the box, reveals it from the search menu
     * item and installs the listeners. onSearchOpened hides the toolbar and reloads the history.
     * onSearchClosed restores the toolbar and resets the box through closeSearch.
     */
    public void openSearch() {
        isSearchClosed=false;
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
            public void onSearchTermChanged(String term) {}

            @Override
            public void onSearch(String searchTerm) {
                // A new term is stored once and the whole history is saved back under
                // "search_key". A repeated term is not stored twice. The search screen opens in
                // every case, and nothing is saved when searchHistory is null.
                if (searchHistory != null && !searchHistory.contains(searchTerm)) {
                    searchHistory.add(searchTerm);
                    mSaveSharedPref.saveStringArray(searchHistory, "search_key");
                }
                launchSearchActivity(NewsListActivity.this, searchTerm);
            }

            @Override
            public void onResultClick(SearchResult result) {
                // A picked history entry opens the search screen with its text and leaves the
                // history as it is.
                launchSearchActivity(NewsListActivity.this, result.toString());
            }

            @Override
            public void onSearchCleared() {
                search.clearSearchable();
            }
        });
    }
    /**
     * Clears the typed text, hides the box with its animation and reloads the history so the next
     * opening shows the current list.
     */
    private void closeSearch() {
        isSearchClosed = true;
        search.setSearchString("");
        search.hideCircularly(this);
        getRecentSearchHistory();
    }


    private void listener() {
        mMoreNewsRecylerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Any downward scroll (positive dy) shows the move-to-top button. A scroll up, or
                // a dy of 0, fades and hides it, so the button appears only while moving down the
                // list.
                if(dy>0){
                    mMoveToTopLayout.setVisibility(View.VISIBLE);
                    mMoveToTopLayout.animate().alpha(1.0F);
                }else{
                    mMoveToTopLayout.animate().alpha(0.0F);
                    mMoveToTopLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


            }
        });
    }

    /**
     * Method to get more news list from cloud
     */
    private void getMoreNewsDataFromServer() {
        // With network and a URL, requests the page at the current mOffset (0 on the first call)
        // under request code 1. With network but no URL, it only hides the progress bar. Without
        // network, it shows the no-internet layout and the no-information text in place of the
        // list.
        if (NetworkCheck.isNetworkAvailable(this)) {
            if (!TextUtils.isEmpty(mMoreNewsUrl)) {
                mMoreNewsRecylerView.setVisibility(View.VISIBLE);
                noInternetLayout.setVisibility(View.GONE);
                mNoInformation.setVisibility(View.GONE);
                showProgress();
                getMoreNewsData(1, createDynamicMoreNewsUrl(mLimit, mOffset, mMoreNewsUrl));
            } else {
                hideProgress();
            }
        } else {
            hideProgress();
            noInternetLayout.setVisibility(View.VISIBLE);
            mMoreNewsRecylerView.setVisibility(View.GONE);
            mNoInformation.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Method to create read more table
     */
    private void createReadMoreTable() {
        // DBOperation is obtained once here and kept in mDBOperation for the later inserts and
        // clears; the creating thread is started and never joined.
        mDBOperation = DBOperation.getInstance(this);
        Thread readTableThread = new Thread(new Runnable() {
            @Override
            public void run() {
                mDBOperation.createTable("read_more");
            }
        });
        readTableThread.start();
    }

    /**
     * Method contain success call back response
     *
     * @param from     Network calling thread
     * @param response response object
     */
    @Override
    public void onResponseListener(int from, Object response) {
        try {
            hideProgress();
            switch (from) {
                case 1:
                    // Clearing the flag lets the next last-item callback ask for another page.
                    mIsNextPageLoading = false;
                    // A null response throws at this point and is caught below, so the list and
                    // flags keep their current state apart from the flag cleared above.
                    CustomLogUtil.logD(TAG, "More news response==>" + response.toString());
                    HomeResponseModel homeResponseModel = (HomeResponseModel) response;

                    /*To check response is null or not*/
                    if (homeResponseModel != null) {
                        List<NewsTypeModel> newsTypeList = homeResponseModel.getNewsTypeList();

                        /*To check newsTypeList is null or not*/
                        if (newsTypeList != null && newsTypeList.size() > 0) {
                            mNoInformation.setVisibility(View.GONE);
                            // Only the first news type in the response is used. Its section name
                            // is stored before setNewsListAdapter runs, because the adapter
                            // receives the section name only when it is created.
                            NewsTypeModel newsTypeModel = newsTypeList.get(0);

                            /*To check newsTypeModel is null or not*/
                            if (newsTypeModel != null) {
                                mSectionName = newsTypeModel.getSectionName();

                                /*To check newsDataList is null or not*/
                                if (newsTypeModel.getNewsData() != null && newsTypeModel.getNewsData().size() > 0) {

                                    /*Add all item in list*/
                                    mNewsDataList.addAll(newsTypeModel.getNewsData());
                                    // The whole accumulated list is passed, not only the new page.
                                    // A type with no news data keeps the current rows and writes
                                    // nothing to the database.
                                    setNewsListAdapter(mNewsDataList);
                                    addNewsDataIntoLocalDatabase(newsTypeModel);
                                }
                            }
                        } else {
                            // An empty or missing type list shows the no-information text but
                            // leaves any rows already loaded.
                            mNoInformation.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to error call back response
     *
     * @param from         Network calling thread
     * @param errorMessage error message object
     */
    @Override
    public void onErrorListener(int from, String errorMessage) {
        try {
            hideProgress();
            // Only a failed next-page request is rolled back. For example, after pages at 0 and
            // 10, a failure at offset 20 puts mOffset back to 10, so the next last-row callback
            // requests 20 again.
            if (mIsNextPageLoading) {
                // The failed page is asked for again the next time the last row shows.
                mOffset = mOffset - 10;
                mIsNextPageLoading = false;
            }
            // Rows already shown stay visible after a failure. The server-error text replaces the
            // list only when it has no rows.
            if (mNewsListAdapter != null && mNewsListAdapter.getItemCount() > 0) {
                mMoreNewsRecylerView.setVisibility(View.VISIBLE);
                mServerError.setVisibility(View.GONE);
            } else {
                mMoreNewsRecylerView.setVisibility(View.GONE);
                mServerError.setVisibility(View.VISIBLE);
            }
            mNoInformation.setVisibility(View.GONE);
            CustomLogUtil.logD(TAG, errorMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to add all news data in database
     *
     * @param newsTypeModel news data object
     */
    private void addNewsDataIntoLocalDatabase(final NewsTypeModel newsTypeModel) {
        // Inserts run on a worker thread, so the list refresh in onResponseListener does not wait
        // for them.
        Thread addNewsDataToLocalDatabaseThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // mOffset 0 means the first page, so the old rows are cleared before the new ones
                // go in; later pages are added after the stored rows. The value is read when this
                // thread runs, not when it is created.
                if (mOffset == 0) {
                    clearDatabaseTable(Utils.getInstance().getTableName("read_more"));
                }
                if (newsTypeModel != null) {
                    List<NewsData> newsDataList = newsTypeModel.getNewsData();
                    if (newsDataList != null && newsDataList.size() > 0) {
                        // Each row is stored with its news type's section name, more-news value
                        // and view type, in the table derived from mTableName.
                        for (int i = 0; i < newsDataList.size(); i++) {
                            NewsData newsData = newsDataList.get(i);
                            mDBOperation.insertNewsDataIntoTable(newsTypeModel.getSectionName(), newsTypeModel.getMoreNews(),
                                    newsTypeModel.getViewType(), newsData,
                                    Utils.getInstance().getTableName(mTableName));
                        }
                    }
                }
            }
        });
        addNewsDataToLocalDatabaseThread.start();
    }

    /**
     * Method to clear table data
     * @param tableName table name
     */
    public void clearDatabaseTable(String tableName) {
        // Does nothing until the database helper has been obtained in createReadMoreTable.
        if (mDBOperation != null) {
            mDBOperation.clearTableData(tableName);
        }
    }

    /**
     * Method to set adapter
     *
     * @param newsDataList news data list
     */
    private void setNewsListAdapter(List<NewsData> newsDataList) {
        mMoreNewsRecylerView.setVisibility(View.VISIBLE);
        // On the first page, creates the adapter, scrolls to the top and registers the last-item
        // callback that drives paging. Later pages only give the existing adapter the full list
        // and refresh it.
        if (null == mNewsListAdapter) {
            mNewsListAdapter = new NewsListAdapter(this, newsDataList, mTableName,mSectionName);
            mMoreNewsRecylerView.scrollToPosition(0);
            mMoreNewsRecylerView.setAdapter(mNewsListAdapter);

            mNewsListAdapter.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {
                    addDataToList();
                }
            });
        } else {
            mNewsListAdapter.setHomeNewsList(newsDataList);
            mNewsListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Method to load the next page of news
     */
    private void addDataToList() {
        // While the next page is on its way, the last row showing again asks for nothing.
        if (NetworkCheck.isNetworkAvailable(this) && !mIsNextPageLoading) {
            String mMoreNewsDynamicUrl = "";
            if (!TextUtils.isEmpty(mMoreNewsUrl)) {
                // The offset is raised before the URL is built, so the second page is sent with
                // offset 10 and the third with 20.
                mOffset = mOffset + 10;
                mMoreNewsDynamicUrl = createDynamicMoreNewsUrl(mLimit, mOffset, mMoreNewsUrl);
            }
            if (!TextUtils.isEmpty(mMoreNewsDynamicUrl)) {
                // Set only when a request is actually sent, so an empty URL does not leave paging
                // blocked.
                mIsNextPageLoading = true;
                getMoreNewsData(1, mMoreNewsDynamicUrl);
            }
        }
    }

    /**
     * Method to success network call back
     */
    @Override
    public void onInternetReceived() {
        noInternetLayout.setVisibility(View.GONE);
    }

    /**
     * Method to error network call back
     */
    @Override
    public void onInternetGone() {
        noInternetLayout.setVisibility(View.VISIBLE);
    }

    private void RequestToolbarFocus(){
        mAppBarLayout.setExpanded(true);
    }

    /**
     * Method to set up toolbar
     */
    private void setUpToolbar() {
        // The action bar title stays empty; text for the toolbar goes into tvSectionName through
        // setToolbarTitle.
        setSupportActionBar(mToolbar);
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setTitle("");
            actionbar.setDisplayHomeAsUpEnabled(true);
        }

    }

    public void setToolbarTitle(String title){
        toolbartitle.setText(title);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes the screen directly, skipping the search and broadcast handling in
        // onBackPressed.
        finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnRetry:
                // Without network, only a toast is shown. With network, the first page is fetched
                // again only when no rows are loaded, so retry never adds the first page on top of
                // existing rows.
                if (!NetworkCheck.isNetworkAvailable(this)) {
                    showCustomErrorToast(getString(R.string.please_check_your_internet_connectivity));
                } else if (mNewsDataList.isEmpty()) {
                    getMoreNewsDataFromServer();
                }
                break;

            default:
                break;
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search item is ignored while the box is open, so it is not revealed twice. The
        // superclass still receives every item.
        if(isSearchClosed){
            if(item.getItemId()== R.id.action_searchbar){
                openSearch();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // When the app-wide flag is set, back only sends the broadcast; neither the search box nor
        // the screen is closed.
        if (MyApplication.sIsShouldSendBroadCast){
            sendBroadCastToService();
        } else {

            // Otherwise an open search box is closed first, and only the next back press leaves
            // the screen.
            if (search.getSearchOpen()) {
                search.closeSearch();
                isSearchClosed = true;
            }
            else {
                super.onBackPressed();
            }
        }
    }
}
