/*
 * Shows the notification list for one tab. The TabModel from the arguments supplies the request
 * URL and the category name. The response fills a RecyclerView, and each non-empty list is also
 * written to a per-category database table on a background thread. onViewCreated calls getData
 * before initView and the request, since the request needs mTabModel and the views it updates.
 * Swipe-to-refresh repeats the same request, and a move-to-top button appears while the list
 * scrolls down.
 */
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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dradevio.R;
import com.dradevio.activity.HomeActivity;
import com.dradevio.activity.NavItemDetailsActivity;
import com.dradevio.activity.NotificationHubActivity;
import com.dradevio.adapter.NotificationRecyclerAdapter;
import com.dradevio.basecontrol.BaseFragment;
import com.dradevio.model.HomeResponseModel;
import com.dradevio.model.NewsData;
import com.dradevio.model.NewsTypeModel;
import com.dradevio.model.TabModel;
import com.dradevio.network.NetworkCheck;
import com.dradevio.utils.CustomLogUtil;
import com.dradevio.utils.RequestCode;
import com.dradevio.utils.ThemeUtils;
import com.dradevio.utils.Utils;

import java.util.List;

public class NotificationFragment extends BaseFragment {

    private static final String TAG = "NotificationFragment";
    NotificationRecyclerAdapter mNotificationRecyclerAdapter;
    private RecyclerView mNotificationRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mServerError;
    private LinearLayout mMoveToTopLayout;
    /**
     * Host activity saved in onAttach. It is used for theming, the layout manager and the adapter,
     * and to find which host's toolbar to focus.
     */
    private Context mContext;
    private TabModel mTabModel;
    private TextView mNoInformation;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notification, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Get TabModel from the fragment arguments
        getData();

        // initializing View with Layout file
        initView(view);

        getNotificationDataFromServer();

        // Set refresh and scroll listeners
        setClickListener();
    }

    /**
     * Without a network connection no request is made and only the progress indicator is hidden,
     * so the screen stays empty with no error text.
     */
    private void getNotificationDataFromServer() {
        if (NetworkCheck.isNetworkAvailable(activity)) {
            showProgress();
            getNotificationResponseData(RequestCode.NOTIFICATION_DATA_REQUEST_CODE, mTabModel.getUrl());
        } else {
            hideProgress();
        }

    }

    private void getData() {
        Bundle data = getArguments();
        if (data != null) {
            mTabModel = (TabModel) data.getSerializable("tab_data");
        }
    }

    private void initView(View mView)
    {
        ThemeUtils themeUtils = ThemeUtils.getInstance(mContext);
        mMoveToTopLayout=mView.findViewById(R.id.movetotoplayout);
        mMoveToTopLayout.setBackgroundDrawable(themeUtils.getMoveToTopDrawable());
        mMoveToTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only these three host activity types are asked to focus their toolbar; any other
                // host just scrolls to the top.
                mNotificationRecyclerView.smoothScrollToPosition(0);
                if (mContext instanceof HomeActivity) {
                    ((HomeActivity) mContext).RequestToolbarFocus();
                } else if (mContext instanceof NavItemDetailsActivity) {
                    ((NavItemDetailsActivity) mContext).RequestToolbarFocus();
                }else if (mContext instanceof NotificationHubActivity) {
                    ((NotificationHubActivity) mContext).RequestToolbarFocus();
                }
            }
        });
        mServerError = mView.findViewById(R.id.tv_server_error);
        mNotificationRecyclerView = mView.findViewById(R.id.notification_recyclerview);
        mSwipeRefreshLayout = mView.findViewById(R.id.swipeRefreshLayout);
        progressBar = mView.findViewById(R.id.progressBar);
        mNoInformation = mView.findViewById(R.id.tv_no_information_found);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mNotificationRecyclerView.setLayoutManager(linearLayoutManager);
        // Fixed size tells RecyclerView that changes to its items do not change its own size, so
        // it can skip a full relayout.
        mNotificationRecyclerView.setHasFixedSize(true);

    }


    private void setClickListener() {

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped here when no request is sent, because otherwise only the
                // response or error callbacks stop it.
                if (NetworkCheck.isNetworkAvailable(mContext) && mTabModel != null && !TextUtils.isEmpty(mTabModel.getUrl())) {
                    getNotificationResponseData(RequestCode.NOTIFICATION_DATA_REQUEST_CODE, mTabModel.getUrl());
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        mNotificationRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            // Any non-positive dy, including zero, hides the button, so it stays visible only
            // while the list scrolls down.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                /*
                 * dy>0 When Recycler view scroll Down
                 * dy<0 When Recycler view scroll up
                 * */
                if (dy > 0) {
                    mMoveToTopLayout.setVisibility(View.VISIBLE);
                    mMoveToTopLayout.animate().alpha(1.0f);
                } else {
                    mMoveToTopLayout.animate().alpha(0.0f);
                    mMoveToTopLayout.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Both spinners are stopped first, so they end whatever the outcome. Only the first
     * NewsTypeModel is used, and if it has no news entries nothing on screen changes. Any other
     * request code shows a server error toast. Any exception thrown while handling, such as a
     * response of another type failing the cast, is shown as a toast with its message.
     */
    @Override
    public void onResponseListener(int requestCode, Object response) {

        try {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            hideProgress();

            if (response != null) {

                if (requestCode == RequestCode.NOTIFICATION_DATA_REQUEST_CODE) {
                    CustomLogUtil.logD(TAG, "Notification Data response==>" + response.toString());
                    HomeResponseModel homeResponseModel = (HomeResponseModel) response;
                    if (homeResponseModel != null) {
                        List<NewsTypeModel> mNewsTypeList = homeResponseModel.getNewsTypeList();
                        if (mNewsTypeList != null && mNewsTypeList.size() > 0) {
                            mNoInformation.setVisibility(View.GONE);
                            NewsTypeModel newsTypeModel = mNewsTypeList.get(0);
                            if (newsTypeModel != null) {
                                List<NewsData> newsDataList = newsTypeModel.getNewsData();
                                if (newsDataList != null && newsDataList.size() > 0) {
                                    mServerError.setVisibility(View.GONE);
                                    //Setting News Data into Adapter
                                    setNotificationAdapter(newsTypeModel);
                                    addNewsDataIntoLocalDatabase(newsTypeModel);
                                }
                            }
                        } else {
                            mNoInformation.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    showToast(getString(R.string.server_error));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(e.getMessage());
        }
    }

    /**
     * Each response starts its own thread so database writes stay off the main thread. The lock on
     * mDBOperation makes two such threads run their clear and insert steps one after another
     * instead of interleaving. Each entry is stored with its group's section name, more-news value
     * and view type.
     */
    private void addNewsDataIntoLocalDatabase(NewsTypeModel newsTypeModel) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The category's table is cleared before inserting, so it holds only the latest
                // response. The table name comes from the tab's category name. One response is
                // written at a time.
                synchronized (mDBOperation) {
                    clearDatabaseTable(Utils.getInstance().getTableName(mTabModel.getCategoryName()));
                    if (newsTypeModel != null) {
                        List<NewsData> mNewsDataList = newsTypeModel.getNewsData();
                        if (mNewsDataList != null && mNewsDataList.size() > 0) {
                            for (int i = 0; i < mNewsDataList.size(); i++) {
                                NewsData news = mNewsDataList.get(i);
                                mDBOperation.insertNewsDataIntoTable(newsTypeModel.getSectionName(),
                                        newsTypeModel.getMoreNews(),
                                        newsTypeModel.getViewType(),
                                        news,
                                        Utils.getInstance().getTableName(mTabModel.getCategoryName()));
                            }
                        }
                    }
                }
            }
        });
        thread.start();
    }


    /**
     * A new adapter is built for each response and replaces the old one, so the list shows exactly
     * the latest entries.
     */
    private void setNotificationAdapter(NewsTypeModel newsTypeModel) {

        if (newsTypeModel != null) {
            List<NewsData> mNewsDataList = newsTypeModel.getNewsData();
            if (mNewsDataList != null && mNewsDataList.size() > 0) {
                mNotificationRecyclerAdapter = new NotificationRecyclerAdapter(mContext,
                        mNewsDataList,
                        mTabModel.getCategoryName(),
                        newsTypeModel.getSectionName());
                mNotificationRecyclerView.setAdapter(mNotificationRecyclerAdapter);
            }
        }
    }

    /**
     * Stops both spinners, logs the error and shows the server error text. Any exception while
     * doing so is only printed.
     */
    @Override
    public void onErrorListener(int requestCode, String error) {
        try {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            hideProgress();

            CustomLogUtil.logD(TAG, error);
            // The server error text is made visible here, and a later loaded list hides it again.
            mServerError.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
