/*
 * Fetches the live TV stream details and hands playback to LiveTvWindowService, then closes.
 * onCreate takes the URL of config entry "3" from the cached config. On Android 6.0 and later it
 * needs the draw-over-other-apps permission before getLiveTVUrl sends the request; when that is
 * missing it opens the settings screen, and onActivityResult either continues or closes. The reply
 * reaches onResponseListener, which stores the stream and sharing URLs and calls
 * startLiveTvService to start the service with both.
 */
package com.dradevio.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dradevio.R;
import com.dradevio.basecontrol.BaseActivity;
import com.dradevio.model.ConfigModel;
import com.dradevio.model.ConfigResponseModel;
import com.dradevio.model.LiveTvData;
import com.dradevio.model.LiveTvResponseModel;
import com.dradevio.network.NetworkCheck;
import com.dradevio.service.LiveTvWindowService;
import com.dradevio.utils.MyApplication;
import com.dradevio.utils.RequestCode;
import com.dradevio.utils.SaveSharedPref;

import java.util.List;

public class LiveTVActivity extends BaseActivity implements View.OnClickListener {

    private String liveStreamingUrl;
    private RelativeLayout noInternetLayout;
    private final String TAG = LiveTVActivity.class.getSimpleName();
    private String mLiveSharingUrl;
    private String mLiveTvUrl;
    private ConfigResponseModel mConfigResponseModel;
    /**
     * Ties the overlay settings screen result back to onActivityResult.
     */
    private static final int CODE_DRAW_OVER_OTHER_APP_PERMISSION = 2084;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SaveSharedPref mSaveSharePref = SaveSharedPref.getInstance(LiveTVActivity.this);
        if (mSaveSharePref.exists("config_response")) {
            mConfigResponseModel = mSaveSharePref.getObject("config_response", ConfigResponseModel.class);

        }
        if (mConfigResponseModel != null) {
            List<ConfigModel> configApiList = mConfigResponseModel.getConfigApi();

            if (configApiList != null && configApiList.size() > 0) {
                for (int i = 0; i < configApiList.size(); i++) {
                    // The last entry with id "3" wins; with none, mLiveTvUrl stays null and
                    // getLiveTVUrl shows an error toast.
                    if (configApiList.get(i).getId().equalsIgnoreCase("3")) {
                        mLiveTvUrl = configApiList.get(i).getUrl();
                    }
                }
            }
        }
        setContentView(R.layout.activity_live_tv);
        // Keeps the display on while this screen is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                getLiveTVUrl();
            } else { //If permission is not granted
                startActivityForResult(
                        new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName())),
                        CODE_DRAW_OVER_OTHER_APP_PERMISSION);
            }
        } else { //Android is below 6.0
            getLiveTVUrl();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored; if the permission is still not granted when returning
        // from settings, the screen closes.
        if (requestCode == CODE_DRAW_OVER_OTHER_APP_PERMISSION) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //Check if the permission is granted or not.
                if (Settings.canDrawOverlays(this)) {
                    getLiveTVUrl();
                } else { //Permission is not available
                    finish();
                }
            }
        }
    }

    /**
     * Shows the spinner and hides the offline layout before requesting; offline, it shows the
     * offline layout instead. With no config URL only a toast is shown and the spinner stays
     * visible.
     */
    private void getLiveTVUrl() {
        if (NetworkCheck.isNetworkAvailable(LiveTVActivity.this)) {
            progressBar.setVisibility(View.VISIBLE);
            noInternetLayout.setVisibility(View.GONE);
            if (mLiveTvUrl != null) {
                getLiveTvData(RequestCode.LIVE_TV_REQUEST_CODE, mLiveTvUrl);
            } else {
                showCustomErrorToast(getString(R.string.soemthing_went_wrong));
            }

        } else {
            progressBar.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        // The back button closes the screen.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

        }
    }

    @Override
    public void onInternetReceived() {

    }

    private void initView() {
        progressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
        noInternetLayout = (RelativeLayout) findViewById(R.id.no_internet_layout);
        ImageView back_btn = (ImageView) findViewById(R.id.iv_back);
        back_btn.setOnClickListener(this);
        ImageView share_btn = (ImageView) findViewById(R.id.iv_share);
        share_btn.setOnClickListener(this);

        back_btn.setOnClickListener(this);

    }

    @Override
    public void onResponseListener(int requestCode, Object response) {
        if (requestCode == RequestCode.LIVE_TV_REQUEST_CODE) {
            // The spinner stays visible until startLiveTvService hides it.
            progressBar.setVisibility(View.VISIBLE);
            if (response != null) {
                LiveTvResponseModel liveTv = (LiveTvResponseModel) response;
                if (liveTv != null) {
                    LiveTvData liveTvData = liveTv.getLiveTvData();
                    liveStreamingUrl = liveTvData.getUrl();
                    mLiveSharingUrl = liveTvData.getSharingUrl();
                    startLiveTvService();
                }
            } else {
                progressBar.setVisibility(View.GONE);
                showCustomErrorToast(getString(R.string.server_error));
            }
        }
    }

    @Override
    public void onErrorListener(int requestCode, String errorMessage) {
        progressBar.setVisibility(View.GONE);
        showCustomErrorToast(getString(R.string.server_error));
    }


    @Override
    public void onInternetGone() {

    }

    private void startLiveTvService() {
        // An empty stream URL leaves the screen open with the spinner showing; otherwise the
        // service gets both URLs and this screen closes while the service plays.
        if (!TextUtils.isEmpty(liveStreamingUrl)) {
            progressBar.setVisibility(View.GONE);
            startService(new Intent(LiveTVActivity.this, LiveTvWindowService.class)
                    .putExtra("live_tv", liveStreamingUrl)
                    .putExtra("live_tv_share", mLiveSharingUrl));
            finish();
        }

    }

    private void stopLiveTvService() {
        // Stops the service started by startLiveTvService.
        stopService(new Intent(LiveTVActivity.this, LiveTvWindowService.class));
    }

    @Override
    public void onBackPressed() {
        // When the application flag sIsShouldSendBroadCast is set, back calls
        // sendBroadCastToService instead of the normal back handling.
        if (MyApplication.sIsShouldSendBroadCast) {
            sendBroadCastToService();
        } else {
            super.onBackPressed();
        }
    }
    
}
