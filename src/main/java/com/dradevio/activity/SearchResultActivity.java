/*
 * Runs a text search against an endpoint taken from the cached app config and shows the first
 * result section in a RecyclerView. It keeps a search history in shared preferences and writes
 * each successful result set to a local "search" table on a background thread. The order in
 * onCreate matters: the endpoint is read before any search, and initViews finds the SearchBox and
 * reads the "searchTermkey" extra before the listeners are set and the first search runs. Results
 * come back through onResponseListener or onErrorListener, matched by SEARCH_DATA_REQUEST_CODE,
 * and the Retry button reuses the last query URL.
 */
package com.dradevio.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradevio.R;
import com.dradevio.adapter.SearchAdapter;
import com.dradevio.basecontrol.BaseActivity;
import com.dradevio.customview.SearchBox;
import com.dradevio.database.DBOperation;
import com.dradevio.model.ConfigModel;
import com.dradevio.model.ConfigResponseModel;
import com.dradevio.model.HomeResponseModel;
import com.dradevio.model.NewsData;
import com.dradevio.model.NewsTypeModel;
import com.dradevio.network.NetworkCheck;
import com.dradevio.utils.CustomLogUtil;
import com.dradevio.utils.MyApplication;
import com.dradevio.utils.RequestCode;
import com.dradevio.utils.SaveSharedPref;
import com.dradevio.utils.Utils;
import com.quinny898.library.persistentsearch.SearchResult;

import java.util.List;

public class SearchResultActivity extends BaseActivity implements View.OnClickListener {


    private static final String TAG = SearchResultActivity.class.getSimpleName();
    private TextView mNoInformation;
    private SearchAdapter mSearchAdapter;
    private RecyclerView mSearchRecylerView;
    private String mSearchUrl;
    private ConfigResponseModel mConfigResponseModel;
    private String mTableName;
    private RelativeLayout noInternetLayout;
    private RelativeLayout mAdView;
    private String mSectionName;
    /**
     * Starts true because the screen opens with the search box in use. Back presses clear it after
     * closing the box, and onSearchOpened sets it again.
     */
    private boolean isSearchOpen = true;
    private TextView mServerError;
    private String searchData;
    /**
     * The full URL of the last search, kept so that Retry can repeat it. It stays null until a
     * search runs with an endpoint present.
     */
    private String mSearchQuery;
    private DBOperation mDBOperation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchresult);
        getSearchUrl();
        createSearchTable();
        getRecentSearchHistory();
        initViews();
        setSearchListener();
        setSearchable();
        // A term passed in the intent is searched at once and also shown as the search box's logo
        // text.
        if (!TextUtils.isEmpty(searchData)) {
            searchData(searchData);
            search.setLogoText(searchData);
        }

        mAdView = (RelativeLayout) findViewById(R.id.adRelativeLayout);
        loadBannerAds(mAdView);
        loadInterstitialAd();

    }

    /**
     * Leaves mSearchUrl null when no config is cached or no entry matches. Searches then cannot
     * build a query and show an error toast.
     */
    private void getSearchUrl() {
        SaveSharedPref mSharedPref = SaveSharedPref.getInstance(SearchResultActivity.this);
        if (mSharedPref.exists("config_response")) {
            mConfigResponseModel = mSharedPref.getObject("config_response", ConfigResponseModel.class);
        }
        if (mConfigResponseModel != null) {
            List<ConfigModel> configModelList = mConfigResponseModel.getConfigApi();
            if (configModelList != null && configModelList.size() > 0) {
                // The loop does not break, so if several entries share the id, the last one's URL
                // is used.
                for (int i = 0; i < configModelList.size(); i++) {
                    // config entry with id "2" holds the search endpoint
                    if (configModelList.get(i).getId().equalsIgnoreCase("2")) {
                        mSearchUrl = configModelList.get(i).getUrl();
                    }
                }
            }
        }
    }

    private void setSearchListener() {
        search.backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first press closes an open search box. A later press calls the superclass
                // directly, skipping this class's onBackPressed and so its broadcast check.
                if (search.getSearchOpen() && isSearchOpen) {
                    search.closeSearch();
                    isSearchOpen = false;
                } else {
                    SearchResultActivity.super.onBackPressed();
                }
            }
        });
        search.setSearchListener(new SearchBox.SearchListener() {

            @Override
            public void onSearchOpened() {
                isSearchOpen = true;
                getRecentSearchHistory();
                setSearchable();
            }

            @Override
            public void onSearchClosed() {
            }

            @Override
            public void onSearchTermChanged(String term) {
                //React to the search term changing
                mNoInformation.setVisibility(View.GONE);
            }

            @Override
            public void onSearch(String searchString) {
                mNoInformation.setVisibility(View.GONE);
                // A term is stored only once. The list is saved under "search_key" and then
                // reloaded so that the suggestions include the new term.
                if (searchHistory != null && !searchHistory.contains(searchString)) {
                    searchHistory.add(searchString);
                    mSaveSharedPref.saveStringArray(searchHistory, "search_key");
                }
                searchData(searchString);
                getRecentSearchHistory();
            }

            @Override
            public void onResultClick(SearchResult result) {
                //React to a result being clicked
                searchData(result.toString());
            }

            @Override
            public void onSearchCleared() {
                search.clearSearchable();
                //Called when the clear button is clicked
            }
        });

        search.setMenuListener(new SearchBox.MenuListener() {

            @Override
            public void onMenuClick() {
                //Hamburger has been clicked
            }

        });
    }

    private void initViews() {
        searchData = getIntent().getStringExtra("searchTermkey");
        mTableName = "search";
        mNoInformation = (TextView) findViewById(R.id.tv_no_information_found);
        mServerError = (TextView) findViewById(R.id.tv_server_error);
        mSearchRecylerView = (RecyclerView) findViewById(R.id.search_recyclerview);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(SearchResultActivity.this);
        mSearchRecylerView.setLayoutManager(mLinearLayoutManager);
        mSearchRecylerView.setHasFixedSize(true);
        noInternetLayout = (RelativeLayout) findViewById(R.id.no_internet_layout);
        Button btnRetry = (Button) findViewById(R.id.btnRetry);
        btnRetry.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        search = (SearchBox) findViewById(R.id.searchbox);


        /* OVERFLOW MENU */
        search.setOverflowMenu(R.menu.overflow_menu);
        search.setOverflowMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    // Clearing the history removes the stored "search_key" list and empties the
                    // shown suggestions. Any other menu item returns false and is left unhandled.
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
     * The query URL is the base URL plus "/" plus the term, percent-encoded, so ".../search" and
     * "budget" give ".../search/budget". It is kept in mSearchQuery, offline too, so Retry can
     * repeat it. Offline, only the no-internet layout is shown. Online, the list stays hidden
     * until a response arrives.
     */
    private void searchData(String searchData) {
        if (mSearchUrl != null) {
            mSearchQuery = mSearchUrl + "/" + Uri.encode(searchData);
        }
        if (NetworkCheck.isNetworkAvailable(SearchResultActivity.this)) {
            noInternetLayout.setVisibility(View.GONE);
            showProgress();
            if (mSearchUrl != null) {
                getSearchDataResponse(RequestCode.SEARCH_DATA_REQUEST_CODE, mSearchQuery);
                mSearchRecylerView.setVisibility(View.GONE);
            } else {
                showCustomErrorToast(getString(R.string.soemthing_went_wrong));
            }
        } else {
            hideProgress();
            noInternetLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResponseListener(int requestType, Object response) {
        try {
            // Hidden first so the spinner stops on every path, including the catch below.
            hideProgress();
            if (requestType == RequestCode.SEARCH_DATA_REQUEST_CODE) {
                // A response of another type throws ClassCastException here, which the catch only
                // prints, leaving the screen unchanged.
                HomeResponseModel mHomeResponseModel = (HomeResponseModel) response;
                if (mHomeResponseModel != null) {
                    List<NewsTypeModel> newsTypeList = mHomeResponseModel.getNewsTypeList();
                    if (newsTypeList != null && newsTypeList.size() > 0) {
                        mNoInformation.setVisibility(View.GONE);
                        mServerError.setVisibility(View.GONE);
                        // Only the first section in the response is shown and stored. Any further
                        // sections are ignored.
                        NewsTypeModel newsTypeModel = newsTypeList.get(0);
                        if (newsTypeModel != null) {
                            // Set before setSearchAdapter, which passes this name to the adapter.
                            mSectionName = newsTypeModel.getSectionName();
                            List<NewsData> newsDataList = newsTypeModel.getNewsData();
                            if (newsDataList != null && newsDataList.size() > 0) {
                                setSearchAdapter(newsDataList);
                                // Runs after the list is shown, so writing to the database does
                                // not delay the display.
                                addSearchDataIntoLocalDatabase(newsTypeModel);
                            } else {
                                mNoInformation.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        mNoInformation.setVisibility(View.VISIBLE);
                    }
                } else {
                    mNoInformation.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void createSearchTable() {
        mDBOperation = DBOperation.getInstance(SearchResultActivity.this);
        // Creates the table on a separate thread so that onCreate does not wait on the database.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mDBOperation.createTable("search");
            }
        }).start();
    }

    private void addSearchDataIntoLocalDatabase(final NewsTypeModel newsTypeModel) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each result set replaces the previous one, so the table is emptied before
                // inserting. Clearing uses "search" while inserting uses mTableName, which are the
                // same table only while mTableName stays "search". One set is written at a time.
                synchronized (mDBOperation) {
                    clearDatabaseTable(Utils.getInstance().getTableName("search"));
                    if (newsTypeModel != null) {
                        List<NewsData> newsDataList = newsTypeModel.getNewsData();
                        if (newsDataList != null && newsDataList.size() > 0) {
                            for (int i = 0; i < newsDataList.size(); i++) {
                                NewsData newsData = newsDataList.get(i);
                                // Each row also stores the section's name, more-news value and
                                // view type. The table name is mapped through Utils.getTableName.
                                mDBOperation.insertNewsDataIntoTable(newsTypeModel.getSectionName(), newsTypeModel.getMoreNews(), newsTypeModel.getViewType(), newsData, Utils.getInstance().getTableName(mTableName));
                            }
                        }
                    }
                }
            }
        }).start();
    }


    public void clearDatabaseTable(String tableName) {
        // Does nothing while mDBOperation is still null.
        if (mDBOperation != null) {
            mDBOperation.clearTableData(tableName);
        }
    }


    private void setSearchAdapter(List<NewsData> newsDataList) {
        // A new adapter replaces the previous results each time a search succeeds.
        mSearchAdapter = new SearchAdapter(SearchResultActivity.this, newsDataList, mTableName, mSectionName);
        mSearchRecylerView.setAdapter(mSearchAdapter);
        mSearchRecylerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onErrorListener(int requestType, String message) {
        try {
            hideProgress();
            // Earlier results stay visible after a failed request. The server error text appears
            // only when nothing has been shown yet.
            if (mSearchAdapter != null && mSearchAdapter.getItemCount() > 0) {
                mSearchRecylerView.setVisibility(View.VISIBLE);
                mServerError.setVisibility(View.GONE);
            } else {
                mSearchRecylerView.setVisibility(View.GONE);
                mServerError.setVisibility(View.VISIBLE);
            }
            mNoInformation.setVisibility(View.GONE);
            CustomLogUtil.logD(TAG, message);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onInternetGone() {

    }

    @Override
    public void onInternetReceived() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnRetry) {
            if (NetworkCheck.isNetworkAvailable(SearchResultActivity.this)) {
                // Retries the stored query URL. It is null only when no search has been built, for
                // example when no endpoint was configured.
                if (mSearchQuery != null) {
                    noInternetLayout.setVisibility(View.GONE);
                    showProgress();
                    getSearchDataResponse(RequestCode.SEARCH_DATA_REQUEST_CODE, mSearchQuery);
                } else {
                    showCustomErrorToast(getString(R.string.soemthing_went_wrong));
                }
            } else {
                // Offline, the no-internet layout stays on screen and only a toast is shown.
                showCustomErrorToast(getResources().getString(R.string.please_check_your_internet_connectivity));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Unlike the toolbar back arrow, this path sends the broadcast when the flag is set. It
        // then still either closes the open search box or leaves the screen.
        if (MyApplication.sIsShouldSendBroadCast) {
            sendBroadCastToService();
        }
        if (search.getSearchOpen() && isSearchOpen) {
            search.closeSearch();
            isSearchOpen = false;
        } else {
            super.onBackPressed();
        }
    }
}
