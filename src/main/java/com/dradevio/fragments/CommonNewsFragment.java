package com.dradevio.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dradevio.R;
import com.dradevio.activity.HomeActivity;
import com.dradevio.activity.NavItemDetailsActivity;
import com.dradevio.adapter.CommonNewsRecyclerAdapter;
import com.dradevio.basecontrol.BaseFragment;
import com.dradevio.database.DBOperation;
import com.dradevio.listeners.OnLastItemVisibleListener;
import com.dradevio.model.HomeResponseModel;
import com.dradevio.model.NewsData;
import com.dradevio.model.NewsTypeModel;
import com.dradevio.model.TabModel;
import com.dradevio.network.NetworkCheck;
import com.dradevio.utils.CustomLogUtil;
import com.dradevio.utils.RequestCode;
import com.dradevio.utils.ThemeUtils;
import com.dradevio.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one tab's news list. Cached rows from the local table are shown first, then pages of 10
 * are fetched from the tab url and appended as the user reaches the end of the list. Every page is
 * also written back to the local table.
 */
public class CommonNewsFragment extends BaseFragment {
    private static final String TAG = "CommonNewsFragment";
    private ThemeUtils mThemeUtils;
    private Context mContext;

    /**
     * Layout that scrolls the list back to the top when clicked.
     */
    private LinearLayout mMoveToTopLayout;

    /**
     * RecyclerView that shows the news list.
     */
    private RecyclerView mCommonRecyclerView;


    /**
     * Page size and start offset used in the request url.
     */
    private int mLimit = 10, mOffset = 0;

    /**
     * This variable is used to set news data on news list.
     */
    private ArrayList<NewsData> mNewsList = new ArrayList<>();

    /**
     * This instance is used to initialise CommonNewsRecyclerAdapter's object
     */
    private CommonNewsRecyclerAdapter mCommonNewsAdapter;

    /**
     * This variable gives status of server call status
     */
    private boolean firstServerCall = false;

    /**
     * True from a page's request until its response or error, so that the list's end showing
     * again meanwhile asks for no other page.
     */
    private boolean mIsPageLoading = false;

    /**
     * Request url of the tab.
     */
    private String mTabUrl;


    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Tab data passed in the fragment arguments.
     */
    private TabModel mTabModel;

    /**
     * When news list is empty this variable display text that named as no information
     * found
     */
    private TextView mNoInformation;

    /**
     * This variable is used to make error text view visible or gone
     */
    private TextView mServerError;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common_news, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paging and the list are reset each time the view is created, so a recreated view starts
        // again from offset 0 with an empty list.
        mLimit = 10;
        mOffset = 0;
        mNewsList.clear();
        // The tab arguments must be read before checkLocalNewData runs, and the views must exist
        // before listeners are attached to them.
        getCommonTabData();
        initView(view);
        setClickListener();
        checkLocalNewData();
    }


    private void getCommonTabData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If there are no arguments, mTabModel stays null. Every later request path checks for
            // null and then makes no request.
            mTabModel = (TabModel) bundle.getSerializable("tab_data");
        }
    }


    /**
     * This method is used to replace limit and offset in request url
     */
    private String createDynamicUrl(int limit, int offset, String requestUrl) {
        // A null or empty url gives "". Callers treat "" as "no request".
        String dynamicUrl = "";
        if (!TextUtils.isEmpty(requestUrl)) {
            // The placeholders contain no regex metacharacters, so replaceAll swaps them
            // literally. For example, "...limit=@@limit@@&offset=@@offset@@" with 10 and 20
            // becomes "...limit=10&offset=20".
            dynamicUrl = requestUrl.replaceAll("@@limit@@", String.valueOf(limit));
            dynamicUrl = dynamicUrl.replaceAll("@@offset@@", String.valueOf(offset));
        }
        return dynamicUrl;
    }


    /**
     * This method is used to initialise view objects and instances.
     *
     * @param view the fragment's root view
     */
    private void initView(View view) {
        //Get instance of ThemeUtils class.
        mThemeUtils = ThemeUtils.getInstance(mContext);

        //Initialise Database object
        if (mDBOperation == null) {
            mDBOperation = DBOperation.getInstance(mContext);
        }

        //Linear layout for moveToTop..
        mMoveToTopLayout = (LinearLayout) view.findViewById(R.id.movetotoplayout);
        //Set Growth-arrow drawable
        mMoveToTopLayout.setBackgroundDrawable(mThemeUtils.getMoveToTopDrawable());
        mMoveToTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scrolls back to the top. Toolbar focus is returned only when the host is
                // HomeActivity or NavItemDetailsActivity; other hosts only scroll.
                mCommonRecyclerView.smoothScrollToPosition(0);
                if (mContext instanceof HomeActivity) {
                    //Move focus back to the toolbar
                    ((HomeActivity) mContext).RequestToolbarFocus();
                } else if (mContext instanceof NavItemDetailsActivity) {
                    ((NavItemDetailsActivity) mContext).RequestToolbarFocus();
                }
            }
        });

        //This textview is used to show server error message to user
        mServerError = (TextView) view.findViewById(R.id.tv_server_error);

        //Initialise Recycler view for common news screen
        mCommonRecyclerView = (RecyclerView) view.findViewById(R.id.common_news_recyclerview);

        //This layout is used for swipeRefresh operation
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);

        //Main progress bar of this screen
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        //When news info is not found then show message to user from this instance
        mNoInformation = (TextView) view.findViewById(R.id.tv_no_information_found);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mCommonRecyclerView.setLayoutManager(linearLayoutManager);
        mCommonRecyclerView.setHasFixedSize(true);
    }


    /**
     * This method is used to set click listener
     */
    private void setClickListener() {
        //It is used for pull to refresh
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts paging from offset 0 and clears the accumulated list. Without
                // a network or a tab url, the spinner is just stopped so it does not keep
                // spinning.
                if (NetworkCheck.isNetworkAvailable(mContext) && mTabModel != null && !TextUtils.isEmpty(mTabModel.getUrl())) {
                    mLimit = 10;
                    mOffset = 0;
                    mNewsList.clear();
                    mIsPageLoading = true;
                    getHomeNewsData(RequestCode.COMMON_NEWS_REQUEST_CODE, createDynamicUrl(mLimit, mOffset, mTabModel.getUrl()));
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });


        mCommonRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // RecyclerView also calls onScrolled with dy 0 after a layout pass. That case,
                // like scrolling up, hides the arrow.
                if (dy > 0) {
                    //If scroll down then show growth arrow
                    mMoveToTopLayout.animate().alpha(1.0f);
                    mMoveToTopLayout.setVisibility(View.VISIBLE);
                } else {
                    //If scroll top then not display growth arrow
                    mMoveToTopLayout.animate().alpha(0.0f);
                    mMoveToTopLayout.setVisibility(View.GONE);
                }

            }
        });
    }


    /**
     * This method is used to set news list in listview.
     */
    private void setRecyclerView(List<NewsData> newsList, String categoryName, String sectionName, String viewType) {

        // An existing adapter only gets the new list. Category, section and view type are taken
        // only when the adapter is created, so the adapter must be set to null first for them to
        // change.
        if (mCommonNewsAdapter != null) {
            mCommonNewsAdapter.setNewsList(newsList);
            mCommonNewsAdapter.notifyDataSetChanged();
        } else {
            mCommonNewsAdapter = new CommonNewsRecyclerAdapter(mContext, newsList, categoryName, sectionName, viewType);
            mCommonRecyclerView.setAdapter(mCommonNewsAdapter);
            mCommonNewsAdapter.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {
                        addDataToList();
                }
            });
        }
    }


    /**
     * The method is be triggered when the last item of the list is fully
     * visible. It can be used to implement 'infinite scrolling'
     */
    private void addDataToList() {
        // Nothing happens until checkLocalNewData has set mTabUrl, nor while a page is on its way.
        // The offset stays at 0 until the first non-null response has set firstServerCall.
        if (NetworkCheck.isNetworkAvailable(mContext) && !mIsPageLoading) {
            String requestUrl = "";
            if (!TextUtils.isEmpty(mTabUrl)) {
                if (firstServerCall) {
                    // The step is always 10, matching mLimit. After the first response, offsets go
                    // 0, 10, 20 and so on.
                    mOffset = mOffset + 10;
                }
                requestUrl = createDynamicUrl(mLimit, mOffset, mTabUrl);
            }

            if (!TextUtils.isEmpty(requestUrl)) {
                mIsPageLoading = true;
                getHomeNewsData(RequestCode.COMMON_NEWS_REQUEST_CODE, requestUrl);
            }
        }
    }

    /**
     * This method is used to check local news data..
     */
    private void checkLocalNewData() {
        // Runs 500 ms later on a Handler bound to the current thread's looper, so view and adapter
        // calls stay on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    //Fetch data from local database
                    List<NewsTypeModel> homeNewsTypeListFromLocal = null;
                    if (mDBOperation != null && mTabModel != null && !TextUtils.isEmpty(mTabModel.getCategoryName())) {
                        homeNewsTypeListFromLocal = mDBOperation.getNewsTypeListFromTable(Utils.getInstance().getTableName(mTabModel.getCategoryName()));
                    }
                    //If data  is already exist in local database then get data.
                    if (homeNewsTypeListFromLocal != null && homeNewsTypeListFromLocal.size() > 0) {
                        NewsTypeModel firstObject = homeNewsTypeListFromLocal.get(0);
                        if (firstObject != null) {
                            List<NewsData> newsDataList = firstObject.getNewsData();
                            if (newsDataList != null && newsDataList.size() > 0) {
                                // The adapter is recreated so the cached section name and view
                                // type are used. The cached list is shown directly and is not
                                // copied into mNewsList, so the first network page replaces it on
                                // screen instead of being appended to it.
                                mCommonNewsAdapter = null;
                                setRecyclerView(newsDataList, mTabModel.getCategoryName(), firstObject.getSectionName(), firstObject.getViewType());
                            }
                        }
                        // Cached rows are already visible, so the following network refresh runs
                        // without the progress bar.
                        hideProgress();
                        if (mTabModel != null && !TextUtils.isEmpty(mTabModel.getUrl())) {
                            mTabUrl = mTabModel.getUrl();
                            if (NetworkCheck.isNetworkAvailable(mContext)) {
                                mIsPageLoading = true;
                                getHomeNewsData(RequestCode.COMMON_NEWS_REQUEST_CODE, createDynamicUrl(mLimit, mOffset, mTabUrl));
                            }
                        }

                    } else {
                        //If data  is not already exist in local database then get data from server.
                        if (mTabModel != null && !TextUtils.isEmpty(mTabModel.getUrl())) {
                            mTabUrl = mTabModel.getUrl();
                            if (NetworkCheck.isNetworkAvailable(mContext)) {
                                // The progress bar is shown only on this path, where there is
                                // nothing to display yet.
                                showProgress();
                                mNoInformation.setVisibility(View.GONE);
                                getHomeNewsData(RequestCode.COMMON_NEWS_REQUEST_CODE, createDynamicUrl(mLimit, mOffset, mTabUrl));
                            }
                        } else {
                            // Without a tab url, no request can be made, so the empty message is
                            // shown at once.
                            mNoInformation.setVisibility(View.VISIBLE);
                            hideProgress();
                        }


                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, 500);
    }

    @Override
    public void onResponseListener(int requestType, Object response) {
        try {
            // The progress bar is hidden for every request type, before the response is checked.
            hideProgress();
            switch (requestType) {
                //HOME NEWS
                case RequestCode.COMMON_NEWS_REQUEST_CODE:
                    mIsPageLoading = false;
                    //Set swipe refresh is stop when swiped
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    if (response != null) {
                        //firstServerCall is set true after server call. it is used to increment offset value  for news list
                        firstServerCall = true;
                        CustomLogUtil.logD(TAG, "Home news response==>" + response.toString());
                        // A response of another type throws ClassCastException here. The catch
                        // below reports it with a toast.
                        HomeResponseModel homeResponseModel = (HomeResponseModel) response;
                        if (homeResponseModel != null) {
                            List<NewsTypeModel> homeNewsList = homeResponseModel.getNewsTypeList();
                            if (homeNewsList != null && homeNewsList.size() > 0) {
                                mNoInformation.setVisibility(View.GONE);
                                // Only the first section is shown. Every section is still passed
                                // to the database write below.
                                NewsTypeModel firstObject = homeNewsList.get(0);
                                if (firstObject != null) {
                                    List<NewsData> newsList = firstObject.getNewsData();
                                    if (newsList != null && newsList.size() > 0) {
                                        //Add responsed list in global list.
                                        mNewsList.addAll(newsList);
                                        //Set data with  recyclerView..
                                        setRecyclerView(mNewsList, mTabModel.getCategoryName(), firstObject.getSectionName(), firstObject.getViewType());
                                        // Set visibility for  recyclerView
                                        mCommonRecyclerView.setVisibility(View.VISIBLE);
                                        mServerError.setVisibility(View.GONE);
                                        mNoInformation.setVisibility(View.GONE);
                                    }
                                    // This runs whenever the first section is non-null, even if
                                    // its news list was empty.
                                    addNewsDataIntoLocalDatabase(homeNewsList);
                                }
                            } else {
                                mNoInformation.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        showToast(getString(R.string.server_error));
                    }
                    break;


                default:
                    break;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            showToast(ex.getMessage());
        }
    }

    @Override
    public void onErrorListener(int requestType, final String errorMessage) {
        try {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            hideProgress();
            if (mIsPageLoading && mOffset > 0) {
                // The failed next page is asked for again the next time the last item shows.
                mOffset = mOffset - 10;
            }
            mIsPageLoading = false;
            // If items are already on screen, they stay visible and the error text stays hidden.
            // The error text replaces the list only when there is nothing to show.
            if (mCommonNewsAdapter != null && mCommonNewsAdapter.getItemCount() > 0) {
                mServerError.setVisibility(View.GONE);
                mCommonRecyclerView.setVisibility(View.VISIBLE);
            } else {
                mServerError.setVisibility(View.VISIBLE);
                mCommonRecyclerView.setVisibility(View.GONE);
            }
            mNoInformation.setVisibility(View.GONE);
            CustomLogUtil.logD(TAG, errorMessage);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This method is used to add some data into local database
     */
    private void addNewsDataIntoLocalDatabase(final List<NewsTypeModel> homeNewsList) {
        if (homeNewsList != null && homeNewsList.size() > 0) {
            // The offset of the page that answered, read before a later page can move it on.
            final int offset = mOffset;

            //This process is runs in different thread
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Offset 0 means the first page or a refresh, so the old rows are cleared
                    // first. Later pages are appended to the table.
                    if (offset == 0) {
                        //It is used to clear news table before insert news data
                        clearDatabaseTable(Utils.getInstance().getTableName(mTabModel.getCategoryName()));
                    }
                    for (int i = 0; i < homeNewsList.size(); i++) {
                        NewsTypeModel newsTypeModel = homeNewsList.get(i);
                        if (newsTypeModel != null) {
                            List<NewsData> newsList = newsTypeModel.getNewsData();
                            if (newsList != null && newsList.size() > 0) {

                                for (int j = 0; j < newsList.size(); j++) {
                                    NewsData newsData = newsList.get(j);

                                    // One row is written per news item, carrying its section's
                                    // name, more-news value and view type.
                                    mDBOperation.insertNewsDataIntoTable(newsTypeModel.getSectionName(),
                                            newsTypeModel.getMoreNews(), newsTypeModel.getViewType(),
                                            newsData, Utils.getInstance().getTableName(mTabModel.getCategoryName()));
                                }
                            }
                        }

                    }
                }
            });
            //Thread is started
            t.start();
        }
    }
}
