/*
 * Shows the settings screen: themed rows for contact, terms, sharing, feedback and notification
 * status, plus a notification switch, a live TV icon and ads. onCreate builds the views through
 * initView, which routes four rows to this activity's onClick. From there a row either starts
 * another activity, hands off to a share or email helper, or opens the terms page in
 * PrivacyPolicyActivity. The terms link comes from the config response that SplashScreenActivity
 * saves under "config_response", so it exists only after that response has been stored. The
 * notification switch changes no setting itself; after a confirmation dialog it sends the user to
 * the system notification page.
 */
package com.dradevio.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.dradevio.R;
import com.dradevio.basecontrol.BaseActivity;
import com.dradevio.listeners.DialogButtonListener;
import com.dradevio.model.ConfigModel;
import com.dradevio.model.ConfigResponseModel;
import com.dradevio.network.NetworkCheck;
import com.dradevio.utils.AlertDialogUtility;
import com.dradevio.utils.MyApplication;
import com.dradevio.utils.SaveSharedPref;
import com.dradevio.utils.ShareUtility;
import com.dradevio.utils.ThemeUtils;
import com.dradevio.utils.Utils;

import java.util.List;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = SettingActivity.class.getSimpleName();
    private TextView mContactUs, mTerms, mShareApp, mFeedback, mNotificationStatus;
    private Toolbar mToolbar;
    private ThemeUtils mThemeUtils;
    private TextView toolbartitle;
    private SwitchCompat mSwitchButton;
    private RelativeLayout mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Fetched before initView because initView reads each row's icon from it; swapping the two
        // calls would leave this field null when the icons are set.
        mThemeUtils = ThemeUtils.getInstance(this);
        initView();
        mAdView = findViewById(R.id.adRelativeLayout);
        loadBannerAds(mAdView);
        loadInterstitialAd();

    }

    /**
     * To initialize all views
     */
    private void initView() {

        mContactUs = findViewById(R.id.tvContactUs);
        // Each row gets an icon on the left only (left, top, right, bottom = icon, 0, 0, 0), and
        // the resource id comes from the current theme.
        mContactUs.setCompoundDrawablesWithIntrinsicBounds(mThemeUtils.getSettingContactUsBG(), 0, 0, 0);
        mTerms = findViewById(R.id.tvTerms);
        mTerms.setCompoundDrawablesWithIntrinsicBounds(mThemeUtils.getSettingTermsBG(), 0, 0, 0);
        mShareApp = findViewById(R.id.tvShareApp);
        mShareApp.setCompoundDrawablesWithIntrinsicBounds(mThemeUtils.getSettingShareAppBG(), 0, 0, 0);
        mFeedback = findViewById(R.id.tvFeedback);
        mFeedback.setCompoundDrawablesWithIntrinsicBounds(mThemeUtils.getSettingFeedbackBG(), 0, 0, 0);
        mNotificationStatus = findViewById(R.id.tvNotificationStatus);
        mNotificationStatus.setCompoundDrawablesWithIntrinsicBounds(mThemeUtils.getSettingNotificationStatusBG(), 0, 0, 0);

        mSwitchButton = findViewById(R.id.switchButtonNotification);

        /**
         * Notification switch button change listener
         */
        mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                // The switch has already flipped when this runs, so this reads the new position:
                // the dialog asks about turning notifications on when the switch is now on, and
                // off when it is now off.
                if (mSwitchButton.isChecked()) {
                    DialogButtonListener listener = new DialogButtonListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            // Yes on either dialog leaves the switch as it is and opens the system
                            // page, where the real notification state is changed.
                            jumpToNotificationSetting();
                        }

                        @Override
                        public void onNegativeButtonClick() {
                            mSwitchButton.setChecked(true);
                        }
                    };
                    AlertDialogUtility.getInstance().showAlertDialog(SettingActivity.this, "Notification Setting's", "Want to Turned Notification's On ?", "Yes", "No", listener);
                } else {
                    DialogButtonListener listener = new DialogButtonListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            jumpToNotificationSetting();
                        }

                        @Override
                        public void onNegativeButtonClick() {
                            mSwitchButton.setChecked(false);
                        }
                    };
                    AlertDialogUtility.getInstance().showAlertDialog(SettingActivity.this, "Notification Setting's", "Want to Turned Notification's Off ?", "Yes", "No", listener);

                }
            }

        });

        // The live TV icon has its own listener and does not go through onClick.
        ImageView livetv = findViewById(R.id.ivLivetv);
        livetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchLiveTvScreen(SettingActivity.this, v);
            }
        });

        mToolbar = findViewById(R.id.news_list_toolbar);
        setUpToolbar();
        // Only these four rows are routed to onClick; the notification status row gets no listener
        // here.
        mContactUs.setOnClickListener(this);
        mTerms.setOnClickListener(this);
        mShareApp.setOnClickListener(this);
        mFeedback.setOnClickListener(this);

    }

    /**
     * To jump to the app's notification settings
     */
    private void jumpToNotificationSetting() {
        Intent intent = new Intent();
        // Extras depend on the Android version because the settings screen reads the package under
        // different keys: 5 to 7 use app_package and app_uid, and 8 and later use the platform's
        // package extra. Below 5 neither branch runs and the intent carries no extras.
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        //for Android 5-7
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
        }
        // for Android 8 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
        }
        startActivity(intent);
    }






    /**
     * To set up toolbar
     */
    private void setUpToolbar() {
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The title is blanked, so the action bar shows only the up arrow.
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

    }


    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow closes this screen directly, and returning true marks the event as handled.
        finish();
        return true;
    }

    /**
     * The base class requires these callbacks. This screen starts no requests of its own, so they
     * stay empty.
     */
    @Override
    public void onErrorListener(int requestCode, String message) {

    }

    @Override
    public void onInternetReceived() {

    }

    @Override
    public void onInternetGone() {

    }


    @Override
    public void onResponseListener(int requestCode, Object response) {

    }

    /**
     * To launch contact us screen
     */
    private void launchContactUsScreen() {
        startActivity(new Intent(this, ContactUsActivity.class));
    }

    /**
     * To handle onBackPressed
     */
    @Override
    public void onBackPressed() {
        // When the application-wide flag is set, back sends the broadcast instead of closing the
        // screen. Normal back runs only when the flag is clear.
        if(MyApplication.sIsShouldSendBroadCast) {
            sendBroadCastToService();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for the four rows registered in initView; any other id matches no
        // case and does nothing.
        switch (v.getId()) {
            case R.id.tvContactUs:
                launchContactUsScreen();
                break;
            case R.id.tvShareApp:
                ShareUtility.getInstance().shareApp(SettingActivity.this);
                break;
            case R.id.tvTerms:
                launchWebView();
                break;
            case R.id.tvFeedback:
                Utils.getInstance().sendEmailTo(SettingActivity.this, getString(R.string.feedback_mail_id), "", "", getString(R.string.feedback_intent_chooser));
                break;
        }
    }


   private void launchWebView()
   {
       SaveSharedPref saveSharedPref=SaveSharedPref.getInstance(SettingActivity.this);
       ConfigResponseModel response = null;
       // The stored response is read only if the key exists. Before the splash screen has saved a
       // config, response stays null and the URL stays empty.
       if(saveSharedPref.exists("config_response")){
       response= saveSharedPref.getObject("config_response", ConfigResponseModel.class);}
       List<ConfigModel> configModelList = null;
       String termsAndConditionUrl="";
       if (response != null) {
           configModelList = response.getConfigApi();
           if (configModelList != null && configModelList.size()>0) {
               // The loop does not stop at a match, so if several entries have id "7" (compared
               // ignoring case), the last one's URL wins. If none matches, the URL stays empty.
               for (int i = 0; i < configModelList.size(); i++) {

                   if(configModelList.get(i).getId().equalsIgnoreCase("7"))
                   {
                       termsAndConditionUrl=configModelList.get(i).getUrl();
                   }

               }
           }
       }
       // Offline, the connectivity message shows even when a URL is stored. Online with an empty
       // URL, the try-again message shows. Only online with a URL opens PrivacyPolicyActivity,
       // with the URL passed as the "url" extra.
       if(NetworkCheck.isNetworkAvailable(SettingActivity.this))
       {
           if(!TextUtils.isEmpty(termsAndConditionUrl))
           {
               Intent privacyActivity=new Intent(SettingActivity.this, PrivacyPolicyActivity.class);
               privacyActivity.putExtra("url",termsAndConditionUrl);
               startActivity(privacyActivity);
           } else
           {
               showCustomErrorToast(getString(R.string.please_try_again_later));
           }
       }
       else {
               showCustomErrorToast(getString(R.string.please_check_your_internet_connectivity));
           }
    }

}
