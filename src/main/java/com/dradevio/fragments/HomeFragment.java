package com.dradevio.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dradevio.R;
import com.dradevio.activity.HomeActivity;
import com.dradevio.adapter.HomeRecyclerViewAdapter;
import com.dradevio.basecontrol.BaseFragment;
import com.dradevio.database.DBOperation;
import com.dradevio.model.HomeResponseModel;
import com.dradevio.model.NewsData;
import com.dradevio.model.NewsTypeModel;
import com.dradevio.model.TabModel;
import com.dradevio.network.NetworkCheck;
import com.dradevio.utils.CustomLogUtil;
import com.dradevio.utils.NewsViewType;
import com.dradevio.utils.RequestCode;
import com.dradevio.utils.ThemeUtils;
import com.dradevio.utils.Utils;

import java.util.List;

/**
 * Shows the news list for one tab. Rows cached in that tab's local table are shown first, then a
 * network request with request code 1 refreshes them. A breaking-news section is taken out of the
 * list and handed to HomeActivity instead.
 */
public class HomeFragment extends BaseFragment
{
    private final static String TAG = "HomeFragment";
    private Context mContext;
    private ThemeUtils mThemeUtils;
    // Initialize all views
    private RecyclerView mHomeRecyclerView;
    private TextView mNoInformation, mServerError;
    private HomeRecyclerViewAdapter mHomeAdapter;
    private TabModel mTabModel;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout mMoveToTopLayout;
    private FloatingActionButton mLiveTvFAB;

    public HomeFragment()
    {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Order matters here. mTabModel must be read from the arguments before checkLocalNewData
        // uses it. initView must run before setClickListener and checkLocalNewData, since both
        // touch the views and mDBOperation it sets up.
        getHomeTabData();
        initView(view);
        setClickListener();
        checkLocalNewData();
    }

    /**
     * With cached rows, they are shown at once without a progress bar, and a refresh is still
     * requested when the network and URL allow it. Without cached rows, the progress bar shows
     * only if a request is actually made; otherwise the no-information message shows. Exceptions
     * are printed and swallowed.
     */
    private void checkLocalNewData()
    {
        // first time launch application, check local database and get data from local database
        List<NewsTypeModel> listData = null;
        try
        {
            // The table name comes from the category name, so each tab reads its own table.
            // Without a tab model or category, listData stays null and the network branch runs.
            if (mDBOperation != null && mTabModel != null && !TextUtils.isEmpty(mTabModel.getCategoryName()))
                listData = mDBOperation.getNewsTypeListFromTable(Utils.getInstance().getTableName(mTabModel.getCategoryName()));
            if (listData != null && listData.size() > 0)
            {
                hideProgress();
                setHomeAdapter(showBreakingNews(listData));
                // call home api to get latest data
                if (NetworkCheck.isNetworkAvailable(mContext))
                {
                    if (mTabModel != null && !TextUtils.isEmpty(mTabModel.getUrl()))
                        getHomeNewsData(RequestCode.HOME_NEWS_REQUEST_CODE, mTabModel.getUrl());
                }
            }
            else
            {
                // check network connectivity
                if (NetworkCheck.isNetworkAvailable(mContext) && mTabModel != null && !TextUtils.isEmpty(mTabModel.getUrl()))
                {
                    showProgress();
                    mNoInformation.setVisibility(View.GONE);
                    getHomeNewsData(RequestCode.HOME_NEWS_REQUEST_CODE, mTabModel.getUrl());
                }
                else
                {
                    mNoInformation.setVisibility(View.VISIBLE);
                    hideProgress();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void setHomeAdapter(List<NewsTypeModel> listData)
    {
        mHomeAdapter = new HomeRecyclerViewAdapter(mContext, listData, mTabModel.getCategoryName());
        mHomeRecyclerView.scrollToPosition(0);
        mHomeRecyclerView.setAdapter(mHomeAdapter);
    }

    private void initView(View view)
    {
        mThemeUtils = ThemeUtils.getInstance(activity);
        // An instance already set on the base class is reused; one is created only when missing.
        if (mDBOperation == null)
            mDBOperation = DBOperation.getInstance(mContext);
        mMoveToTopLayout = view.findViewById(R.id.movetotoplayout);
        mMoveToTopLayout.setBackgroundDrawable(mThemeUtils.getMoveToTopDrawable());
        mMoveToTopLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // mContext is cast to HomeActivity, so this fragment must be attached to that
                // activity.
                mHomeRecyclerView.smoothScrollToPosition(0);
                ((HomeActivity) mContext).RequestToolbarFocus();
            }
        });
        mNoInformation = view.findViewById(R.id.tv_no_information_found);
        mServerError = view.findViewById(R.id.tv_server_error);
        mHomeRecyclerView = view.findViewById(R.id.home_recyclerview);
        mLiveTvFAB = view.findViewById(R.id.fabLiveTv);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // Set before checkLocalNewData calls showProgress or hideProgress.
        progressBar = view.findViewById(R.id.progressBar);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mHomeRecyclerView.setLayoutManager(mLayoutManager);
        // The RecyclerView's own size does not change with its adapter contents.
        mHomeRecyclerView.setHasFixedSize(true);
    }

    private void setClickListener()
    {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // When no request is made, the spinner is stopped here because no response will
                // arrive to stop it.
                if (NetworkCheck.isNetworkAvailable(mContext) && mTabModel != null && !TextUtils.isEmpty(mTabModel.getUrl()))
                {
                    getHomeNewsData(RequestCode.HOME_NEWS_REQUEST_CODE, mTabModel.getUrl());
                }
                else
                {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });


        mHomeRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
            {
                // A positive dy means the content moved down, which shows the move-to-top button.
                // Any upward scroll, or a dy of 0, hides it.
                if (dy > 0)
                {
                    mMoveToTopLayout.animate().alpha(1);
                    mMoveToTopLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    mMoveToTopLayout.animate().alpha(0);
                    mMoveToTopLayout.setVisibility(View.GONE);
                }
            }
        });

    }

    private void getHomeTabData()
    {
        Bundle bundle = this.getArguments();
        if (bundle != null)
        {
            // If the arguments or the "tab_data" entry are missing, mTabModel stays null and every
            // load and refresh path is skipped.
            mTabModel = (TabModel) bundle.getSerializable("tab_data");
        }
    }

    /**
     * Progress is hidden for every request code, but only code 1 is handled. A null response shows
     * a toast. An empty list shows the no-information message and leaves any existing adapter
     * content in place.
     */
    @Override
    public void onResponseListener(int requestCode, Object commonModel)
    {
        try
        {
            // hide progress
            hideProgress();
            if (requestCode == RequestCode.HOME_NEWS_REQUEST_CODE)
            {
                // check swipe refresh is running or not and if swipe refresh is running then stop the running animation
                if (mSwipeRefreshLayout != null)
                    mSwipeRefreshLayout.setRefreshing(false);
                if (commonModel != null)
                {
                    // log entire response data
                    CustomLogUtil.logD(TAG, "Home news response==>" + commonModel.toString());
                    HomeResponseModel homeResponseModel = (HomeResponseModel) commonModel;
                    if (homeResponseModel != null)
                    {
                        // first get home news list and set into home list adapter
                        List<NewsTypeModel> listNewTypes = homeResponseModel.getNewsTypeList();
                        if (listNewTypes != null && listNewTypes.size() > 0)
                        {
                            mNoInformation.setVisibility(View.GONE);
                            List<NewsTypeModel> filteredNewsList = showBreakingNews(listNewTypes);
                            // check adapter is null or not if adapter is not null, add data in that adapter else set new adapter
                            if (mHomeAdapter != null)
                            {
                                // replace adapter data with the new list
                                mHomeAdapter.setHomeNewsList(filteredNewsList);
                                // notify adapter if data changed
                                mHomeAdapter.notifyDataSetChanged();
                            }
                            else
                            {
                                // if adapter is null than set new adapter with news data
                                setHomeAdapter(filteredNewsList);
                                // hide server error message and show home recycler view item
                                mHomeRecyclerView.setVisibility(View.VISIBLE);
                                mServerError.setVisibility(View.GONE);
                                mNoInformation.setVisibility(View.GONE);
                            }
                            // store new data in local table for future use
                            addNewsDataIntoLocalDatabase(filteredNewsList);
                        }
                        else
                            mNoInformation.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    showToast(getString(R.string.server_error));
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * This changes the list passed in and returns that same list. A breaking-news section is
     * removed whether or not it has items. Only a section with at least one item is passed to
     * HomeActivity, so the host activity must be HomeActivity.
     */
    private List<NewsTypeModel> showBreakingNews(List<NewsTypeModel> listNewTypes)
    {
        for (int i = 0; i < listNewTypes.size(); i++)
        {
            NewsTypeModel newsTypeModel = listNewTypes.get(i);
            if (newsTypeModel != null && !TextUtils.isEmpty(newsTypeModel.getViewType()))
            {
                if (newsTypeModel.getViewType().equalsIgnoreCase(NewsViewType.BREAKING_NEWS.getNewsType()))
                {
                    List<NewsData> breakingNewsList = newsTypeModel.getNewsData();
                    if (breakingNewsList != null && breakingNewsList.size() > 0)
                    {
                        ((HomeActivity) activity).setBreakingNews(newsTypeModel);
                        listNewTypes.remove(newsTypeModel);
                    }
                    listNewTypes.remove(newsTypeModel);
                    // The next section has moved into this index.
                    i--;
                }
            }
        }
        return listNewTypes;
    }

    /**
     * Runs on a new thread so database writes stay off the main thread. The tab's table is cleared
     * first, then one row is written per NewsData item, repeating its section's name, more-news
     * value and view type. Sections with no items write nothing. An empty or null list leaves the
     * table untouched. One response is written at a time.
     */
    private void addNewsDataIntoLocalDatabase(List<NewsTypeModel> homeNewsList)
    {
        // check data is there or not if there is data, than add that data into local database
        if (homeNewsList != null && homeNewsList.size() > 0)
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    synchronized (mDBOperation)
                    {
                        // first clear existing database table
                        clearDatabaseTable(Utils.getInstance().getTableName(mTabModel.getCategoryName()));
                        // loop news data and add into local database
                        for (int i = 0; i < homeNewsList.size(); i++)
                        {
                            NewsTypeModel newsTypeModel = homeNewsList.get(i);
                            if (newsTypeModel != null)
                            {
                                List<NewsData> newsDataList = newsTypeModel.getNewsData();
                                if (newsDataList != null && newsDataList.size() > 0)
                                {
                                    for (int j = 0; j < newsDataList.size(); j++)
                                    {
                                        NewsData newsData = newsDataList.get(j);
                                        mDBOperation.insertNewsDataIntoTable(newsTypeModel.getSectionName(), newsTypeModel.getMoreNews(),
                                                newsTypeModel.getViewType(), newsData, Utils.getInstance().getTableName(mTabModel.getCategoryName()));
                                    }
                                }
                            }
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Rows that are already loaded stay visible. The server error is shown only when there is
     * nothing to display. The no-information message is always hidden and the refresh spinner
     * stopped.
     */
    @Override
    public void onErrorListener(int requestCode, String error)
    {
        try
        {
            // hide progress
            hideProgress();
            // check adapter data is there or not, if there is data then show news data else display server error to user
            if (mHomeAdapter != null && mHomeAdapter.getItemCount() > 0)
            {
                mHomeRecyclerView.setVisibility(View.VISIBLE);
                mServerError.setVisibility(View.GONE);
            }
            else
            {
                mHomeRecyclerView.setVisibility(View.GONE);
                mServerError.setVisibility(View.VISIBLE);
            }
            mNoInformation.setVisibility(View.GONE);
            CustomLogUtil.logD(TAG, error);
            // check swipe refresh is running or not and if swipe refresh is running then stop running
            if (mSwipeRefreshLayout != null)
                mSwipeRefreshLayout.setRefreshing(false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
