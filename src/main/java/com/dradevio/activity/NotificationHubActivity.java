/*
 * Opens the news item that a push notification points to. onCreate keeps the
 * "push_notification_intent" extra, looks up the notification-hub URL and category in the saved
 * "config_response", and builds the toolbar and views. It then loads ads, and processIntent
 * fetches the item named by the "page_url" extra. When that NewsData arrives in
 * onResponseListener, it is passed with the toolbar name and the kept extra to the detail-screen
 * launcher. Back and Up both go through onBackPressed, which either sends the app broadcast or
 * starts HomeActivity.
 */
package com.dradevio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.dradevio.R;
import com.dradevio.basecontrol.BaseActivity;
import com.dradevio.fragments.NotificationFragment;
import com.dradevio.model.ConfigModel;
import com.dradevio.model.ConfigResponseModel;
import com.dradevio.model.NewsData;
import com.dradevio.model.TabModel;
import com.dradevio.network.NetworkCheck;
import com.dradevio.utils.CustomLogUtil;
import com.dradevio.utils.MyApplication;
import com.dradevio.utils.RequestCode;
import com.dradevio.utils.SaveSharedPref;
import com.dradevio.utils.Utils;

import java.util.List;

public class NotificationHubActivity extends BaseActivity {

    private AppBarLayout appBarLayout;
    private TextView mSectionName;
    private Toolbar mToolbar;
    private String toolbarName = "";
    private RelativeLayout noInternetLayout;
    private SaveSharedPref mSaveSharedPref;
    private String mDataInIntentNotification;
    private ConfigResponseModel mConfigResponseModel;
    private String mNotificationHubUrl, mCategoryName;
    private TabModel mTabModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_hub);
        mSaveSharedPref = SaveSharedPref.getInstance(this);
        // Kept so the detail launch can carry the original notification extra along.
        mDataInIntentNotification = getIntent().getStringExtra("push_notification_intent");
        // Must run before initItems, which reads the URL and category set here.
        getNotificationHubUrl();
        initItems();
        RelativeLayout adView = findViewById(R.id.adRelativeLayout);
        loadBannerAds(adView);
        loadInterstitialAd();
        // Runs after initItems because it writes into mSectionName and noInternetLayout.
        processIntent();
    }

    /**
     * Method to process intent data
     */
    private void processIntent() {
        Intent mIntent = getIntent();
        if (mIntent != null) {

            /*To check if intent has page url*/
            if(mIntent.hasExtra("page_url")){
                String  pageUrl = mIntent.getStringExtra("page_url");
                toolbarName = mIntent.getStringExtra("toolbarName");
                mSectionName.setText(toolbarName);

                /*To check network connectivity*/
                if (NetworkCheck.isNetworkAvailable(this) && !TextUtils.isEmpty(pageUrl)) {
                    showProgress();
                    getNotificationNewsData(RequestCode.NOTIFICATION_URL_DATA_REQUEST_CODE, pageUrl);
                } else {
                    // Reached with no network or with an empty URL. The no-internet layout shows
                    // only when the network is missing, so an empty URL leaves it hidden.
                    noInternetLayout.setVisibility(NetworkCheck.isNetworkAvailable(this) ? View.GONE : View.VISIBLE);
                }
            }
        }
    }
    /**
     * Method to get notification hub url from saved config data
     */
    private void getNotificationHubUrl() {
        // The config is read only if it was saved earlier. Otherwise mConfigResponseModel stays
        // null and no hub URL is set.
        if (mSaveSharedPref.exists("config_response")) {
            mConfigResponseModel = mSaveSharedPref.getObject("config_response", ConfigResponseModel.class);
        }

        /*Check if config response is not null -> get url of notification hub*/
        if (mConfigResponseModel != null) {
            List<ConfigModel> configModelList = mConfigResponseModel.getConfigApi();

            /*To check if config API list is not null*/
            if (configModelList != null && configModelList.size() > 0) {
                for (int i = 0; i < configModelList.size(); i++) {
                    String id = configModelList.get(i).getId();
                    // Picks the entry whose id is "5", ignoring case. The loop does not stop at a
                    // match, so with several matches the last one wins.
                    if (id.equalsIgnoreCase("5")) {
                        mNotificationHubUrl = configModelList.get(i).getUrl();
                        mCategoryName = configModelList.get(i).getCategoryName();
                    }
                }
            }
        }
    }

    /**
     * Method to initialize view
     */
    private void initItems() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbarlayout);
        mSectionName = (TextView) findViewById(R.id.tvSectionName);
        setUpToolbar();
        noInternetLayout = findViewById(R.id.no_internet_layout);
        mTabModel = new TabModel();

        /*Setting  url loaded from server*/
        if (!TextUtils.isEmpty(mNotificationHubUrl)) {
            mTabModel.setUrl(mNotificationHubUrl);

            /*If a category name is configured -> set custom id for notification tab*/
            if (!TextUtils.isEmpty(mCategoryName)) {
                mTabModel.setCategoryName(mCategoryName);
                mTabModel.setId("17");
            }
        }

        ImageView liveTv = (ImageView) findViewById(R.id.ivLivetv);
        liveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchLiveTvScreen(NotificationHubActivity.this, findViewById(R.id.ivLivetv));
            }
        });
    }

    /**
     * Method to expand the app bar layout
     */
    public void RequestToolbarFocus() {
        appBarLayout.setExpanded(true);
    }

    /**
     * Method to add fragment
     *
     * @param fragment mFragment
     */
    private void addFragment(Fragment fragment) {
        // With network, adds the fragment into frame_layout using commitAllowingStateLoss, which
        // does not throw if the activity state has already been saved.
        if (NetworkCheck.isNetworkAvailable(this)) {
            noInternetLayout.setVisibility(View.GONE);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.frame_layout, fragment, fragment.getTag());
            transaction.commitAllowingStateLoss();
        } else {
            noInternetLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Method to set notification fragment data
     *
     * @param tabModel tab model object
     * @return Fragment
     */
    private Fragment setNotificationFragmentData(TabModel tabModel) {
        // The tab model travels as a Serializable argument under "tab_data", so TabModel must
        // implement Serializable.
        NotificationFragment notificationFragment = new NotificationFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("tab_data", tabModel);
        notificationFragment.setArguments(bundle);
        return notificationFragment;
    }

    /**
     * Method to set up toolbar
     */
    private void setUpToolbar() {
        setSupportActionBar(mToolbar);
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setTitle("");
            actionbar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up goes through onBackPressed, so both leave by the same path.
        onBackPressed();
        return true;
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
            // A null response is ignored with no message. A response under any other request code
            // shows the server-error toast.
            if (response != null) {
                switch (from) {
                    case RequestCode.NOTIFICATION_URL_DATA_REQUEST_CODE:
                        NewsData notificationNewsData = (NewsData) response;

                        /*Check if notificationNewsData is not null*/
                        if (notificationNewsData != null) {
                            CustomLogUtil.logD("NotificationUrlData:", "Notification Data response==>" + notificationNewsData.getTitle());

                            /*Launch detail page -> from remote push notification*/
                      Utils.getInstance().launchNewsDetailFromPushNotification(NotificationHubActivity.this, notificationNewsData, "NotificationStatic", toolbarName, mDataInIntentNotification);
                        } else {
                            showToast(getString(R.string.error_getting_data));
                        }
                        break;
                    default:
                        showToast(getString(R.string.server_error));
                }
            }
        } catch (Exception e) {
            // Any failure, such as a response that is not a NewsData, is printed and its message
            // is shown as a toast.
            e.printStackTrace();
            showToast(e.getMessage());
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

    @Override
    public void onBackPressed() {
        // With the flag set, only the broadcast is sent. Otherwise back starts HomeActivity in
        // place of the default back handling, and this activity is not finished here.
        if (MyApplication.sIsShouldSendBroadCast){
            sendBroadCastToService();
        } else {
            launchHomeActivity();
        }
    }
    /**
     * Method to launch home screen
     */
    private void launchHomeActivity() {
        // Starts a new HomeActivity with no extras or flags.
        startActivity(new Intent(this, HomeActivity.class));
    }
}
