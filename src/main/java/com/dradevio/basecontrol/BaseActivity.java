/*
 * Abstract base for the app's screens that, in onCreate, sets up the analytics SDK, the vibrator,
 * a Retrofit network interface, shared preferences, the saved day or night theme and the ad SDK,
 * and registers two broadcast receivers that onDestroy unregisters. Connectivity broadcasts become
 * onInternetReceived or onInternetGone calls on the subclass. Each get* network helper enqueues a
 * Retrofit call, passes the result or error to onResponseListener or onErrorListener along with
 * the caller's request code, and returns the enqueued Call. It also keeps the search history used
 * by the search box, loads banner and interstitial ads from stored ad unit ids, and offers toast,
 * progress and screen-launch helpers.
 */
package com.dradevio.basecontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.dradevio.R;
import com.dradevio.activity.LiveTVActivity;
import com.dradevio.activity.SearchResultActivity;
import com.dradevio.customview.CustomToast;
import com.dradevio.customview.SearchBox;
import com.dradevio.database.DBOperation;
import com.dradevio.model.ConfigResponseModel;
import com.dradevio.model.ContactUsResponseModel;
import com.dradevio.model.HomeResponseModel;
import com.dradevio.model.LiveTvResponseModel;
import com.dradevio.model.NewsData;
import com.dradevio.model.TabModel;
import com.dradevio.model.TabResponseModel;
import com.dradevio.model.electioncomponent.ElectionComponentResponseModel;
import com.dradevio.network.NetworkClient;
import com.dradevio.network.NetworkInterface;
import com.dradevio.receiver.HomeButtonReceiver;
import com.dradevio.service.LiveTvWindowService;
import com.dradevio.utils.AppConstants;
import com.dradevio.utils.CustomLogUtil;
import com.dradevio.utils.MyApplication;
import com.dradevio.utils.SaveSharedPref;
import com.dradevio.utils.Utils;
import com.quinny898.library.persistentsearch.SearchResult;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseActivity extends AppCompatActivity {
    private static final String TAG = BaseActivity.class.getSimpleName();
    private NetworkInterface mNetworkInterface;
    public ProgressBar progressBar = null;
    private IntentFilter intentFilter;
    private BroadcastReceiver receiver;
    public SearchBox search = null;
    public ArrayList<String> searchHistory;
    public ArrayList<SearchResult> searchResults = new ArrayList<>();
    private HomeButtonReceiver mHomeButtonReceiver;
    public SaveSharedPref mSaveSharedPref;
    private InterstitialAd mInterstitialAd;
    private Vibrator vibe;
    /**
     * Static, so one count is shared by every BaseActivity instance. It counts loadInterstitialAd
     * calls, and the interstitial listener sets it back to 0 once an ad loads or fails to load.
     */
    public static int adVisibleFrequency = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(getApplicationContext());
        vibe = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        // Built once per activity instance, and every get* helper below uses it, so those helpers
        // work only after onCreate has run.
        mNetworkInterface = NetworkClient.getClient().create(NetworkInterface.class);
        mSaveSharedPref = SaveSharedPref.getInstance(BaseActivity.this);
        mHomeButtonReceiver = new HomeButtonReceiver();
        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Reacts only to connectivity broadcasts. isOnline decides which abstract callback runs,
        // so the subclass learns of each connectivity change without checking the network itself.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    // make sure before doing anything with the Intent, that it is not null
                    if (intent.getAction() != null) {
                        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
                            if(isOnline(context)){
                                onInternetReceived();
                            }else{
                                onInternetGone();
                            }
                        }
                    }

                }
            }
        };
        registerReceiver(receiver, intentFilter);
        // Both receivers registered here are unregistered in onDestroy, so each activity instance
        // registers and releases its own pair.
        registerReceiver(mHomeButtonReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        // "selected_theme" defaults to DAY_THEME, and any stored value other than DAY_THEME takes
        // the night branch.
        if (mSaveSharedPref.getInt("selected_theme", AppConstants.DAY_THEME) == AppConstants.DAY_THEME) {
            setTheme(getTheme(AppConstants.DAY_THEME));
        } else {
            setTheme(getTheme(AppConstants.NIGHT_THEME));
        }
        loadAdSDK();
    }

    private void loadAdSDK(){
        // Uses an empty string as the app id when none has been stored yet.
        MobileAds.initialize(this, mSaveSharedPref.getString("admobs_app_id",""));
    }

    /**
     * Returns true only when an active network exists and reports connected. With no active
     * network, getActiveNetworkInfo gives null and the result is false.
     */
    public boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    public void loadBannerAds(RelativeLayout relativeLayout){
        final String adBannerId =  mSaveSharedPref.getString("admobs_banner_id","");
        // No banner is created when no banner id is stored.
        if(!TextUtils.isEmpty(adBannerId)){
            final AdView adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(adBannerId);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener(){
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    relativeLayout.removeAllViews();
                    relativeLayout.addView(adView);
                }
            });
        }
    }

    /**
     * A stored frequency of -1 turns interstitials off, and 4 is used when nothing is stored. The
     * ad is requested only on the call where the shared counter reaches the frequency. With 4,
     * that is the fourth call since the last ad loaded or failed to load.
     */
    public void loadInterstitialAd(){
        String adInterstitialId = mSaveSharedPref.getString("admobs_interstitial_id","");
        int adFrequency = mSaveSharedPref.getInt("admobs_frequency",4);
        if(!TextUtils.isEmpty(adInterstitialId) && adFrequency != -1){
            if(shouldShowInterstitialAd(adFrequency)){
                mInterstitialAd = new InterstitialAd(this);
                mInterstitialAd.setAdUnitId(adInterstitialId);
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
                // Ad loading is asynchronous, so the ad is normally shown through onAdLoaded in
                // the listener below rather than through this branch.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        mInterstitialAd.show();
                        adVisibleFrequency = 0;
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // The count starts again, so a later screen can request another ad.
                        adVisibleFrequency = 0;
                    }
                });
            }
        }

    }

    /**
     * Adds one to the shared counter on every call and returns true only on an exact match. With a
     * frequency of 4, counts 1, 2 and 3 return false and count 4 returns true. Until the listener
     * resets the counter, later calls count past the frequency and return false.
     */
    private boolean shouldShowInterstitialAd(int adFrequency){
        adVisibleFrequency = adVisibleFrequency + 1;
        if(adVisibleFrequency == adFrequency){
            return true;
        }
        return false;
    }

    /**
     * Called from the connectivity receiver registered in onCreate whenever connectivity changes.
     */
    public abstract void onInternetGone();
    public abstract void onInternetReceived();
    public void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        if (progressBar != null) {
            // INVISIBLE keeps the bar's layout space, whereas the fragment base uses GONE.
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    public void showToast(String msg) {
        Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * Receives the parsed response body as Object. The subclass tells responses apart by
     * requestCode and casts. Helpers that skip the isSuccessful check pass a null body for non-2xx
     * responses, because Retrofit's body() is null then.
     */
    public abstract void onResponseListener(int requestCode, Object response);

    /**
     * msg is the Throwable's toString for transport failures, or the fixed text that
     * getElectionData sends for an unsuccessful response.
     */
    public abstract void onErrorListener(int requestCode, String msg);

    public void showCustomSuccessToast(String message) {
        CustomToast.success(BaseActivity.this, message, Toast.LENGTH_SHORT, true).show();
    }

    public void showCustomWarningToast(String message) {
        CustomToast.warning(BaseActivity.this, message, Toast.LENGTH_SHORT, true).show();
    }

    public void showCustomErrorToast(String message) {
        CustomToast.error(BaseActivity.this, message, Toast.LENGTH_SHORT, true).show();
    }

    /**
     * The term travels under the extra key "searchTermkey". The activity is started from this
     * activity, and context only names the intent's source.
     */
    public void launchSearchActivity(Context context, String term) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra("searchTermkey", term);
        startActivity(intent);

    }

    /**
     * Vibrates for 200 ms when the device can vibrate and shakes v in every case. After that,
     * LiveTVActivity opens 300 ms later, but only if LiveTvWindowService is not running.
     */
    public void launchLiveTvScreen(final Context context, View v) {
        if (vibe.hasVibrator()) {
            vibe.vibrate(200);
            CustomLogUtil.logE("Can Vibrate", "YES");
        } else {
            CustomLogUtil.logE("Can Vibrate", "NO");
        }
        Utils.getInstance().showShakeAnimation(v);
        // the live TV screen is only opened when the floating window service is not running
        if (!Utils.getInstance().isMyServiceRunning(context, LiveTvWindowService.class)) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    Intent intent = new Intent(context, LiveTVActivity.class);
                    BaseActivity.this.startActivity(intent);
                }
            }, 300);
        }
    }

    /**
     * Rebuilds searchResults from the stored "search_key" list in reverse order, so the most
     * recently stored term comes first: stored ["a","b","c"] yields c, b, a. When nothing is
     * stored or the list is empty, searchHistory becomes a new empty list and searchResults keeps
     * its previous contents.
     */
    public void getRecentSearchHistory() {
        if (mSaveSharedPref.exists("search_key")) {
            searchHistory = mSaveSharedPref.getStringArray("search_key");
            if (searchHistory != null && searchHistory.size() > 0) {
                searchResults = new ArrayList<>();
                for (int i = (searchHistory.size() - 1); i >= 0; i--) {
                    SearchResult option = new SearchResult(searchHistory.get(i), getResources().getDrawable(R.drawable.ic_history));
                    searchResults.add(option);
                }
            } else {
                searchHistory = new ArrayList<>();
            }
        } else {
            searchHistory = new ArrayList<>();
        }
    }


    /**
     * Call this after getRecentSearchHistory and after search is assigned. With an empty result
     * list or no search box it does nothing.
     */
    public void setSearchable() {
        if (searchResults != null && searchResults.size() > 0) {
            if (search != null) {
                search.setSearchables(searchResults);
            }
        }
    }

    /**
     * An unsuccessful HTTP status hides the progress bar and shows a server-error toast without
     * calling onErrorListener. Only transport failures reach onErrorListener.
     */
    public Call<TabResponseModel> getAllTabs(final int REQ_CODE, String url) {
        Call<TabResponseModel> call = mNetworkInterface.getTabsData(url);
        call.enqueue(new Callback<TabResponseModel>() {
            @Override
            public void onResponse(Call<TabResponseModel> call, Response<TabResponseModel> response) {
                if (response.isSuccessful()) {
                    onResponseListener(REQ_CODE, response.body());
                } else {
                    hideProgress();
                    showCustomErrorToast(getString(R.string.server_500_error));
                }
            }

            @Override
            public void onFailure(Call<TabResponseModel> call, Throwable t) {
                onErrorListener(REQ_CODE, t.toString());
            }
        });
        return call;
    }

    /**
     * Handles errors the same way as getAllTabs: a toast for an HTTP error status and
     * onErrorListener for a transport failure.
     */
    public Call<ConfigResponseModel> getConfigUrls(final int REQ_CODE) {
        Call<ConfigResponseModel> call = mNetworkInterface.getConfigData();
        call.enqueue(new Callback<ConfigResponseModel>() {
            @Override
            public void onResponse(Call<ConfigResponseModel> call, Response<ConfigResponseModel> response) {
                if (response.isSuccessful()) {
                    onResponseListener(REQ_CODE, response.body());
                } else {
                    hideProgress();
                    showCustomErrorToast(getString(R.string.server_500_error));
                }
            }

            @Override
            public void onFailure(Call<ConfigResponseModel> call, Throwable t) {
                onErrorListener(REQ_CODE, t.toString());
            }
        });
        return call;
    }

    /**
     * Passes the body through without checking the status, so a non-2xx reply reaches
     * onResponseListener with a null body.
     */
    public Call<LiveTvResponseModel> getLiveTvData(final int REQ_CODE, String url) {
        Call<LiveTvResponseModel> call = mNetworkInterface.getLiveTvData(url);
        call.enqueue(new Callback<LiveTvResponseModel>() {
            @Override
            public void onResponse(Call<LiveTvResponseModel> call, Response<LiveTvResponseModel> response) {
                onResponseListener(REQ_CODE, response.body());

            }

            @Override
            public void onFailure(Call<LiveTvResponseModel> call, Throwable t) {
                onErrorListener(REQ_CODE, t.toString());
            }
        });
        return call;
    }

    /**
     * Same pattern as getLiveTvData: the status is not checked, and only transport failures reach
     * onErrorListener.
     */
    public Call<HomeResponseModel> getMoreNewsData(final int REQ_CODE, String url) {
        Call<HomeResponseModel> call = mNetworkInterface.getHomeNewsData(url);
        call.enqueue(new Callback<HomeResponseModel>() {
            @Override
            public void onResponse(Call<HomeResponseModel> call, Response<HomeResponseModel> response) {
                onResponseListener(REQ_CODE, response.body());
            }

            @Override
            public void onFailure(Call<HomeResponseModel> call, Throwable t) {
                onErrorListener(REQ_CODE, t.toString());
            }
        });
        return call;
    }

    public Call<HomeResponseModel> getSearchDataResponse(final int REQ_CODE, String url) {
        Call<HomeResponseModel> call = mNetworkInterface.getSearchData(url);
        call.enqueue(new Callback<HomeResponseModel>() {
            @Override
            public void onResponse(Call<HomeResponseModel> call, Response<HomeResponseModel> response) {
                onResponseListener(REQ_CODE, response.body());

            }

            @Override
            public void onFailure(Call<HomeResponseModel> call, Throwable t) {
                onErrorListener(REQ_CODE, t.toString());
            }
        });
        return call;
    }

    public Call<ContactUsResponseModel> getContactUsResponseData(final int REQ_CODE, String url) {
        Call<ContactUsResponseModel> call = mNetworkInterface.getContactUsData(url);
        call.enqueue(new Callback<ContactUsResponseModel>() {
            @Override
            public void onResponse(Call<ContactUsResponseModel> call, Response<ContactUsResponseModel> response) {
                onResponseListener(REQ_CODE, response.body());
            }

            @Override
            public void onFailure(Call<ContactUsResponseModel> call, Throwable t) {
                onErrorListener(REQ_CODE, t.toString());
            }
        });
        return call;
    }

    /**
     * Creates one table per category on a new background thread, so the database work stays off
     * the UI thread. Each table name comes from the category name through Utils. Null items and
     * empty names are skipped, and callers get no signal when the thread finishes.
     */
    public void createDatabaseTable(final TabResponseModel tabResponseModel) {
        if (tabResponseModel != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<TabModel> tabList = tabResponseModel.getCategories();
                    if (tabList != null && tabList.size() > 0) {
                        for (int i = 0; i < tabList.size(); i++) {
                            TabModel tabItem = tabList.get(i);
                            if (tabItem != null && !TextUtils.isEmpty(tabItem.getCategoryName())) {
                                String categoryName = tabItem.getCategoryName();
                                String tableName = Utils.getInstance().getTableName(categoryName);
                                DBOperation.getInstance(getApplicationContext()).createTable(tableName);
                            }
                        }
                    }
                }
            }).start();
        }

    }

    @Override
    protected void onDestroy() {
        try {
            // Releases the two receivers registered in onCreate.
            unregisterReceiver(mHomeButtonReceiver);
            unregisterReceiver(receiver);
            super.onDestroy();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Maps a theme constant to a style resource. Any value other than NIGHT_THEME or DAY_THEME
     * falls back to the platform's android.R.style.Theme.
     */
    public int getTheme(int theme) {
        int style = android.R.style.Theme;
        if(theme == AppConstants.NIGHT_THEME)
            return R.style.NightTheme;
        else if(theme == AppConstants.DAY_THEME)
            return R.style.DayTheme;
        return style;
    }

    @Override
    public void recreate() {
        super.recreate();
    }

    /**
     * The "back_pressed" broadcast goes out only while MyApplication.sIsShouldSendBroadCast is
     * set. LocalBroadcastManager delivers it only to receivers inside this app's process.
     */
    public void sendBroadCastToService() {
        if (MyApplication.sIsShouldSendBroadCast) {
            // send broadcast of finished activity
            Intent intent = new Intent("back_pressed");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    public Call<NewsData> getNotificationNewsData(final int REQ_CODE, String url) {
        Call<NewsData> call = mNetworkInterface.getNotificationNewsData(url);
        call.enqueue(new Callback<NewsData>() {
            @Override
            public void onResponse(Call<NewsData> call, Response<NewsData> response) {
                onResponseListener(REQ_CODE, response.body());
            }

            @Override
            public void onFailure(Call<NewsData> call, Throwable t) {
                onErrorListener(REQ_CODE, t.toString());
            }
        });
        return call;
    }

    /**
     * Unlike getAllTabs, an unsuccessful status hides the progress bar and reports a fixed message
     * through onErrorListener instead of showing a toast.
     */
    public Call<ElectionComponentResponseModel> getElectionData(final int REQ_CODE, String url) {
        Call<ElectionComponentResponseModel> call = mNetworkInterface.getElectionData(url);
        call.enqueue(new Callback<ElectionComponentResponseModel>() {
            @Override
            public void onResponse(Call<ElectionComponentResponseModel> call, Response<ElectionComponentResponseModel> response) {
                if (response.isSuccessful()) {
                    onResponseListener(REQ_CODE, response.body());
                } else {
                    hideProgress();
                    onErrorListener(REQ_CODE, "Something went wrong..Please try again later.");
                }
            }

            @Override
            public void onFailure(Call<ElectionComponentResponseModel> call, Throwable t) {
                onErrorListener(REQ_CODE, t.toString());
            }
        });
        return call;
    }
}
