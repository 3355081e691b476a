/*
 * Runs the launch screen: it sets up crash reporting and a topic subscription, then records
 * first-launch preferences. A notification tap is forwarded straight to the notification hub;
 * otherwise the screen requests the remote config and waits a fixed delay before moving on. The
 * config response is saved for other screens (SettingActivity reads "config_response"). It also
 * fills election and ad settings in shared preferences and starts a second request for tabs, whose
 * result is saved and written to a database table. The delayed runnable reads the election field
 * that the config callback may have set, so the screen that opens depends on whether the response
 * arrived before the timer fired.
 */
package com.dradevio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.dradevio.R;
import com.dradevio.basecontrol.BaseActivity;
import com.dradevio.model.ConfigModel;
import com.dradevio.model.ConfigResponseModel;
import com.dradevio.model.Election;
import com.dradevio.model.Others;
import com.dradevio.model.TabResponseModel;
import com.dradevio.network.NetworkCheck;
import com.dradevio.utils.AppConstants;
import com.dradevio.utils.CustomLogUtil;
import com.dradevio.utils.MyApplication;
import com.dradevio.utils.RequestCode;
import com.dradevio.utils.SaveSharedPref;
import com.dradevio.utils.Utils;

import io.fabric.sdk.android.Fabric;

import java.util.List;

import retrofit2.Call;

public class SplashScreenActivity extends BaseActivity {

    private static final String TAG = SplashScreenActivity.class.getSimpleName();
    /**
     * Set in onCreate before setPreferences and before any request starts, so every later use
     * finds it.
     */
    private SaveSharedPref mSaveSharedPref;
    private String mCategoryUrl;
    /**
     * Kept so onStop can cancel the request in flight, and so onErrorListener can tell a cancel
     * from another failure.
     */
    private Call<ConfigResponseModel> mConfigCall;
    private Call<TabResponseModel> mTabsCall;
    private List<ConfigModel> configModelList;
    private List<Others> othersArrayList;
    /**
     * Written by the config callback and read by the launch runnable. It stays null if the
     * response is late or missing, or carries no election.
     */
    private Election elections;
    private String pageUrl = "";
    /**
     * Created while onCreate runs, so the launch runnable runs on that same thread; onDestroy
     * clears its queue.
     */
    private final Handler mLaunchHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);
        //crash reporting initialization
        Fabric.with(this, new Crashlytics());

       //subscriptions to topic for getting global notifications
        FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.user_subscription_topic));

        Utils.hideNavigationBar(this);
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        if (refreshedToken != null) {
            Log.d("Splash token", refreshedToken);
        }
        mSaveSharedPref = SaveSharedPref.getInstance(SplashScreenActivity.this);
        setPreferences();
        //coming from notification
        Bundle bundle = getIntent().getExtras();

        // A tap on a push notification delivers its data as extras. The tap goes to
        // NotificationHubActivity only when a detail_url is present and some string extra equals
        // "/topics/news" (ignoring case); the return then skips the config request and the launch
        // timer. Any exception here is printed and normal startup continues.
        if (bundle != null) {
            try {
                if (bundle.get("detail_url") != null) {
                    pageUrl = bundle.get("detail_url").toString();
                    for (String key : bundle.keySet()) {
                        if (bundle.get(key) instanceof String) {
                            String value = (String) bundle.get(key);
                            if (value != null && value.equalsIgnoreCase("/topics/news")) {
                                Intent intent = new Intent(SplashScreenActivity.this, NotificationHubActivity.class);
                                intent.putExtra("page_url", pageUrl);
                                intent.putExtra("toolbarName", "नोटिफिकेशन");
                                intent.putExtra("push_notification_intent", "datainIntent");
                                startActivity(intent);
                                finish();
                                return;
                            }
                        }

                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Offline, no config is requested, so elections stays null and the timer opens home.
        if (NetworkCheck.isNetworkAvailable(SplashScreenActivity.this)) {
            mConfigCall = getConfigUrls(RequestCode.CONFIG_DATA_REQUEST_CODE);
        }
        // After 3000 ms the elections value is set only if config arrived in time. Election page 1
        // opens the election screen. Page 0, any other value, or no data opens home. Leaving the
        // splash before then cancels it (onDestroy).
        mLaunchHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This method will be executed once the timer is over
                if(elections!=null && elections.getElectionPage() == 0){
                    launchHomeActivity();
                }else if(elections!=null && elections.getElectionPage() == 1){
                    launchElectionComponent();
                }else{
                    launchHomeActivity();
                }
            }
        }, AppConstants.SPLASH_SCREEN_HANDLER_DELAY);

    }
    private void launchElectionComponent() {
        startActivity(new Intent(SplashScreenActivity.this, ElectionComponentActivity.class));
        finish();
    }
    /**
     * To define default preferences
     */
    private void setPreferences() {
        // Each key is written only when absent, so applogindate keeps the time of the first launch
        // and this method never sets first_launch back to true.
        if(!mSaveSharedPref.exists("applogindate"))
            mSaveSharedPref.saveLong("applogindate", System.currentTimeMillis());
        if(!mSaveSharedPref.exists("first_launch"))
            mSaveSharedPref.saveBoolean("first_launch", true);
    }

    /**
     * To handle onStop
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Only one call is cancelled: the tab call if it was started, otherwise the config call.
        // The tab call is created inside the config response handler, so once it exists the config
        // call has already answered.
        if (mTabsCall != null) {
            mTabsCall.cancel();
        } else {
            if (mConfigCall != null) {
                mConfigCall.cancel();
            }
        }
       Log.e("Firebase", "token " + FirebaseInstanceId.getInstance().getToken());

    }

    @Override
    protected void onDestroy() {
        // Removing every callback stops the delayed launch if the splash is destroyed before the
        // delay ends, so no screen opens afterwards.
        mLaunchHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * To launch Home Activity
     */
    public void launchHomeActivity() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public void onInternetReceived() {

    }

    @Override
    public void onInternetGone() {

    }

    @Override
    public void onResponseListener(int requestCode, Object response) {
        try {
            if (response != null) {
                CustomLogUtil.logD(TAG, "SplasScreenOnResponseListener: " + response.toString());
                if (requestCode == RequestCode.CONFIG_DATA_REQUEST_CODE) {
                    ConfigResponseModel mModel = ((ConfigResponseModel) response);
                    // Saved before any field is inspected, so other screens get the full response
                    // even if a later step throws.
                    mSaveSharedPref.putObject("config_response", mModel);
                    configModelList = mModel.getConfigApi();
                    othersArrayList = mModel.getOthers();
                    elections = mModel.getElection();
                    if (elections != null) {
                        if(!TextUtils.isEmpty(elections.getElectionUrl())){
                            mSaveSharedPref.saveString("election_url",elections.getElectionUrl());
                        }
                        // Both frequencies are multiplied by 1000 before saving; for example, 30
                        // is stored as 30000.
                        mSaveSharedPref.saveInt("election_zone_change_frequency",elections.getZoneChangeFrequency() * 1000);
                        mSaveSharedPref.saveInt("election_api_hit_frequency",elections.getApiHitFrequency()* 1000);
                    }

                    if (configModelList != null && configModelList.size() > 0) {

                        // The first entry whose id is "1" (ignoring case) supplies the tab URL. If
                        // none matches, mCategoryUrl stays null and that null is passed to
                        // getAllTabs.
                        for (int i = 0; i < configModelList.size(); i++) {
                            if (configModelList.get(i).getId().equalsIgnoreCase("1")) {
                                mCategoryUrl = configModelList.get(i).getUrl();
                                break;
                            }
                        }
                        // The tab request starts only when the config list is non-empty. Its
                        // result comes back to this same method under
                        // SPLASH_ACTIVITY_GET_TAB_DATA.
                        mTabsCall = getAllTabs(RequestCode.SPLASH_ACTIVITY_GET_TAB_DATA, mCategoryUrl);

                    }
                    if (othersArrayList != null && othersArrayList.size() > 0) {
                        for (int i = 0; i < othersArrayList.size(); i++) {
                            // Ad settings come from the first entry whose application type is
                            // Android, ignoring case; later entries are not read.
                            if (othersArrayList.get(i).getApplicationType().equalsIgnoreCase("Android")) {
                                mSaveSharedPref.saveString("admobs_app_id", othersArrayList.get(i).getAppId());
                                mSaveSharedPref.saveString("admobs_banner_id", othersArrayList.get(i).getBannerAdId());
                                mSaveSharedPref.saveString("admobs_interstitial_id", othersArrayList.get(i).getInterstitialId());
                                mSaveSharedPref.saveInt("admobs_frequency", othersArrayList.get(i).getFrequency());
                                break;

                            }
                        }

                    }
                } else if (requestCode == RequestCode.SPLASH_ACTIVITY_GET_TAB_DATA) {
                    TabResponseModel mModel = ((TabResponseModel) response);
                    if (mModel != null) {
                        // The tab response is stored before the database table is built from it.
                        mSaveSharedPref.putObject("tabs_response", mModel);
                        createDatabaseTable(mModel);
                    }

                }

            }

        } catch (

                Exception ex)

        {
            ex.printStackTrace();
        }
    }

    @Override
    public void onErrorListener(int requestCode, String errorMsg) {

        try {
            // Errors are only logged. Nothing is retried, and the launch timer still opens a
            // screen.
            if (mTabsCall != null && mTabsCall.isCanceled()) {
                CustomLogUtil.logE(TAG, "Tab Model Request was cancelled");
            }
            if (mConfigCall != null && mConfigCall.isCanceled()) {
                CustomLogUtil.logE(TAG, "Config Model Request was cancelled");

            } else {
                CustomLogUtil.logE(TAG, "other larger issue, i.e. no network connection?");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // When the application-wide flag is set, back sends the broadcast instead of leaving the
        // splash.
        if(MyApplication.sIsShouldSendBroadCast) {
            sendBroadCastToService();
        } else {
            super.onBackPressed();
        }
    }


}
