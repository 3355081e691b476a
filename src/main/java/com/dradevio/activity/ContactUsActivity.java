/*
 * Shows contact details fetched from a URL stored in the cached app configuration. onCreate reads
 * the configuration saved under "config_response", takes the URL of the entry whose id is "4", and
 * starts the request through getContactUsResponseData when the network is up. The result arrives
 * in onResponseListener or onErrorListener, which fill or hide the contact views and record in
 * resultDisplayed whether details are on screen. onInternetReceived and the retry button use that
 * URL and flag to request again.
 */
package com.dradevio.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.dradevio.R;
import com.dradevio.basecontrol.BaseActivity;
import com.dradevio.model.ConfigModel;
import com.dradevio.model.ConfigResponseModel;
import com.dradevio.model.ContactUsModel;
import com.dradevio.model.ContactUsResponseModel;
import com.dradevio.network.NetworkCheck;
import com.dradevio.utils.CustomLogUtil;
import com.dradevio.utils.MyApplication;
import com.dradevio.utils.RequestCode;
import com.dradevio.utils.SaveSharedPref;
import com.dradevio.utils.ThemeUtils;

import java.util.List;

public class ContactUsActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ContactUsActivity";
    /**
     * Stays null until a matching config entry is found. Every request path skips the request
     * while it is null.
     */
    private String mContactUrl;
    private TextView mHeadoffice, mAddress, mPhone, mEmail, mWebsite, mServerError;
    private ConfigResponseModel mConfigResponseModel;
    private SaveSharedPref mSaveSharePref;
    private TextView mAddressHeading, mPhoneHeading, mEmailHeading,
            mWebsiteHeading, mNoInformation;
    private LinearLayout mHeadOfficeLayout;
    private Toolbar mToolbar;
    private RelativeLayout noInternetLayout;
    private RelativeLayout mAdView;
    private LinearLayout rootLayout;
    /**
     * True only while details from a successful response are shown. onErrorListener resets it, and
     * onInternetReceived requests again only while it is false.
     */
    private boolean resultDisplayed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        initView();

        mSaveSharePref = SaveSharedPref.getInstance(this);
        // Only a previously saved configuration is used. With no saved entry, mConfigResponseModel
        // stays null and mContactUrl is never set.
        if (mSaveSharePref.exists("config_response")) {
            mConfigResponseModel = mSaveSharePref.getObject("config_response", ConfigResponseModel.class);
        }
        if (mConfigResponseModel != null) {
            List<ConfigModel> configModels = mConfigResponseModel.getConfigApi();
            if (configModels != null && configModels.size() > 0) {
                // The loop does not stop at the first match, so if several entries have id "4"
                // (compared ignoring case), the last one's URL is used.
                for (int i = 0; i < configModels.size(); i++) {
                    if (configModels.get(i).getId().equalsIgnoreCase("4")) {
                        mContactUrl = configModels.get(i).getUrl();
                    }
                }
            }
        }

        if (NetworkCheck.isNetworkAvailable(this)) {
            noInternetLayout.setVisibility(View.GONE);
            showProgress();
            // Without a URL there is nothing to request, so the progress started just above is
            // hidden again and a generic error toast is shown.
            if(mContactUrl != null) {
                getContactUsResponseData(RequestCode.CONTACT_US_REQUEST_CODE, mContactUrl);
            }else{
                hideProgress();
                showCustomErrorToast(getString(R.string.soemthing_went_wrong));
            }
        } else {
            // When offline at creation, the no-internet layout is shown and the request waits for
            // onInternetReceived or the retry button.
            hideProgress();
            noInternetLayout.setVisibility(View.VISIBLE);
        }

        // Ads are loaded whether or not the contact request was started.
        mAdView = findViewById(R.id.adRelativeLayout);
        loadBannerAds(mAdView);
        loadInterstitialAd();
    }

    private void initView() {
        ThemeUtils themeUtils = ThemeUtils.getInstance(this);
        mHeadOfficeLayout = findViewById(R.id.headOfficeLayout);
        mHeadOfficeLayout.setBackgroundColor(themeUtils.getBreakingNewsBackgroundColor());
        rootLayout = findViewById(R.id.rootlayout);
        mAddressHeading = findViewById(R.id.AddressHeading);
        mPhoneHeading = findViewById(R.id.PhoneHeading);
        mEmailHeading = findViewById(R.id.EmailHeading);
        mWebsiteHeading = findViewById(R.id.WebsiteHeading);

        mAddressHeading.setTextColor(themeUtils.getAddressHeadingColor());
        mPhoneHeading.setTextColor(themeUtils.getPhoneHeadingColor());
        mEmailHeading.setTextColor(themeUtils.getEmailHeadingColor());
        mWebsiteHeading.setTextColor(themeUtils.getWebsiteHeadingColor());

        mAddressHeading.setCompoundDrawablesWithIntrinsicBounds(themeUtils.getAddressHeadingDrawable(), null, null, null);
        mPhoneHeading.setCompoundDrawablesWithIntrinsicBounds(themeUtils.getPhoneHeadingDrawable(), null, null, null);
        mEmailHeading.setCompoundDrawablesWithIntrinsicBounds(themeUtils.getEmailHeadingDrawable(), null, null, null);
        mWebsiteHeading.setCompoundDrawablesWithIntrinsicBounds(themeUtils.getWebsiteHeadingDrawable(), null, null, null);

        mNoInformation = findViewById(R.id.tv_no_information_found);
        mServerError = findViewById(R.id.tv_server_error);
        // Sets the inherited progressBar field before onCreate first calls showProgress.
        progressBar = findViewById(R.id.progress_bar);
        noInternetLayout = findViewById(R.id.no_internet_layout);

        mHeadoffice = findViewById(R.id.tvheadoffice);
        mAddress = findViewById(R.id.tvAddress);
        mEmail = findViewById(R.id.tvEmail);
        mPhone = findViewById(R.id.tvPhone);
        mWebsite = findViewById(R.id.tvWebsite);

        mAddress.setTextColor(themeUtils.getContactDetailsTextColor());
        mEmail.setTextColor(themeUtils.getContactDetailsTextColor());
        mPhone.setTextColor(themeUtils.getContactDetailsTextColor());
        mWebsite.setTextColor(themeUtils.getContactDetailsTextColor());

        mToolbar = findViewById(R.id.news_list_toolbar);
        setUpToolbar();

        Button mBtnRetry = findViewById(R.id.btnRetry);
        mBtnRetry.setOnClickListener(this);

        ImageView mIvlivetv = findViewById(R.id.ivLivetv);
        mIvlivetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the two-argument launchLiveTvScreen, passing this activity and the icon
                // view looked up again by id.
                launchLiveTvScreen(ContactUsActivity.this, findViewById(R.id.ivLivetv));
            }
        });

    }


    /**
     * Do the common settings on Toolbar
     */
    private void setUpToolbar() {
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onResponseListener(int requestId, Object response) {
        // The whole handler is wrapped so that any exception, including a ClassCastException if
        // the response is not a ContactUsResponseModel, is printed and shown as a toast with its
        // message.
        try {
            hideProgress();

            if (response != null) {
                // Responses with any other request code only hide the progress bar.
                if (requestId == RequestCode.CONTACT_US_REQUEST_CODE) {
                    CustomLogUtil.logD(TAG, "Contact Us response==>" + response.toString());
                    ContactUsResponseModel contactUsResponseModel = (ContactUsResponseModel) response;
                    if (contactUsResponseModel != null) {
                        ContactUsModel contactUsModel = contactUsResponseModel.getContactUsModel();
                        if (contactUsModel != null) {
                            // Only this branch marks the result as displayed, which stops
                            // onInternetReceived from requesting again.
                            resultDisplayed = true;
                            rootLayout.setVisibility(View.VISIBLE);
                            mNoInformation.setVisibility(View.GONE);
                            mServerError.setVisibility(View.GONE);
                            setContactDetail(contactUsModel);
                        } else {
                            // A response without a contact model shows the no-information text but
                            // leaves resultDisplayed and the other views unchanged.
                            mNoInformation.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mNoInformation.setVisibility(View.VISIBLE);
                    }
                }
            }else {
                // A null response shows a server error toast while the views and resultDisplayed
                // stay as they were.
                showCustomErrorToast(getString(R.string.server_error));
            }
        } catch (Exception e) {
            e.printStackTrace();
            showCustomErrorToast(e.getMessage());
        }
    }

    @SuppressLint("SetTextI18n")
    private void setContactDetail(ContactUsModel contactUsModel) {
        if (!TextUtils.isEmpty(contactUsModel.getCategoryName())) {
            // The category name is decoded with Html.fromHtml. The other fields only have tags
            // stripped by the regex, e.g. "<b>Main Road</b>" becomes "Main Road", while entities
            // such as "&amp;" stay as written. An empty or null field leaves the view's current
            // text.
            mHeadoffice.setText(Html.fromHtml(contactUsModel.getCategoryName()).toString());
        }

        if (!TextUtils.isEmpty(contactUsModel.getAddress())) {
            String content = contactUsModel.getAddress().replaceAll("<[^>]+>", "");
            mAddress.setText(content);
        }

        if (!TextUtils.isEmpty(contactUsModel.getContact())) {
            String content = contactUsModel.getContact().replaceAll("<[^>]+>", "");
            mPhone.setText(content);
        }

        if (!TextUtils.isEmpty(contactUsModel.getEmail())) {
            String content = contactUsModel.getEmail().replaceAll("<[^>]+>", "");
            mEmail.setText(content);
        }

        if (!TextUtils.isEmpty(contactUsModel.getWebsite())) {
            String content = contactUsModel.getWebsite().replaceAll("<[^>]+>", "");
            mWebsite.setText(content);
        }
    }

    @Override
    public void onErrorListener(int requestId, String error) {
        try {
            hideProgress();
            resultDisplayed = false;
            // INVISIBLE rather than GONE hides the details but keeps the space they take in the
            // layout.
            rootLayout.setVisibility(View.INVISIBLE);
            mServerError.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onInternetReceived() {
        noInternetLayout.setVisibility(View.GONE);
        // Once details are displayed, regaining the connection only hides the no-internet layout.
        // Otherwise it re-sends the request without showing progress and reloads the banner.
        if (!resultDisplayed) {
            if (mContactUrl != null) {
                getContactUsResponseData(RequestCode.CONTACT_US_REQUEST_CODE, mContactUrl);
            }
            if (mAdView != null) {
                loadBannerAds(mAdView);
            } else {
                mAdView = findViewById(R.id.adRelativeLayout);
                loadBannerAds(mAdView);
            }
        }
    }

    @Override
    public void onInternetGone() {
        // Only the layout is shown here; any displayed details and resultDisplayed are left as
        // they are.
        noInternetLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Retry follows the same steps as onCreate, except that when still offline it shows a
        // toast and leaves the no-internet layout as it is.
        if (view.getId() == R.id.btnRetry) {
            if (NetworkCheck.isNetworkAvailable(this)) {
                noInternetLayout.setVisibility(View.GONE);
                showProgress();
                if(mContactUrl != null) {
                    getContactUsResponseData(RequestCode.CONTACT_US_REQUEST_CODE, mContactUrl);
                }else{
                    hideProgress();
                    showCustomErrorToast(getString(R.string.soemthing_went_wrong));
                }
            } else {
                hideProgress();
                showCustomErrorToast(getString(R.string.please_check_your_internet_connectivity));
            }
        }
    }
    @Override
    public void onBackPressed() {
        // As on the bookmarks screen, the shared MyApplication flag makes back press call
        // sendBroadCastToService instead of the default handling.
        if(MyApplication.sIsShouldSendBroadCast){
            sendBroadCastToService();
        }else {
            super.onBackPressed();
        }
    }
}
