/*
 * Shows one news item passed in the fragment arguments: a header image that opens a photo viewer,
 * the headline, the update time, and the article body rendered as generated HTML in a WebView,
 * plus a tray of share buttons. initView runs from onViewCreated, reads the NewsData, wires the
 * views and calls loadWebViewPage, which builds mHtmlStringWebView. loadDataInWebView then reloads
 * that same string from several lifecycle hooks. A Facebook ShareDialog and CallbackManager are
 * created in initView, and onActivityResult forwards results to that manager so the registered
 * callback fires. Inner clients open web links outside the app and show embedded video full
 * screen.
 */
package com.dradevio.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.dradevio.R;
import com.dradevio.activity.PhotoZoomActivity;
import com.dradevio.activity.YoutubeBrowserActivity;
import com.dradevio.basecontrol.BaseFragment;
import com.dradevio.customview.BounceTouchListener;
import com.dradevio.model.NewsData;
import com.dradevio.model.PhotoMedia;
import com.dradevio.utils.AppConstants;
import com.dradevio.utils.CustomLogUtil;
import com.dradevio.utils.ImageLoaderUtils;
import com.dradevio.utils.SaveSharedPref;
import com.dradevio.utils.ShareUtility;
import com.dradevio.utils.ThemeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * {@link  NewsDetailFragment} is used to show Detail Screen for News.
 */

public class NewsDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The WebView and its settings are assigned only in initView when arguments exist, so later
     * uses depend on that path having run.
     */
    private WebView mNewsDetailsWebView;
    private WebSettings mWebSettings;
    /**
     * Complete HTML document built by loadWebViewPage, kept so loadDataInWebView can reload it
     * without rebuilding it.
     */
    private String mHtmlStringWebView;
    private NewsData mNewsData;
    private SaveSharedPref mSaveSharedPref;
    private ShareDialog shareDialog;
    private CallbackManager callbackManager;
    private View mHeader;
    private ThemeUtils mThemeUtils;
    private LinearLayout mLayoutInsideDetailsPhoto;
    private TextView mPhotoCount;
    /**
     * Receives the outcome of the Facebook share dialog once initView registers it with
     * callbackManager. Success is only logged, cancel shows a warning toast, and an error shows a
     * generic error toast.
     */
    private FacebookCallback<Sharer.Result> callback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            CustomLogUtil.logD("Facebook", result.toString());
        }

        @Override
        public void onCancel() {
            CustomLogUtil.logD("Facebook", getString(R.string.sharing_cancelled));
            showCustomWarningToast(getString(R.string.sharing_cancelled));
        }

        @Override
        public void onError(FacebookException e) {
            CustomLogUtil.logD("Facebook", e.getMessage());
            showCustomErrorToast(getString(R.string.some_error_occured));
        }
    };

    public NewsDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Left empty: this screen takes all its content from the arguments and sends no requests of
     * its own.
     */
    @Override
    public void onResponseListener(int requestCode, Object response) {
    }

    @Override
    public void onErrorListener(int requestCode, String message) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_news_detail, container, false);
        mHeader = view.findViewById(R.id.layout_news_image);
        mThemeUtils = ThemeUtils.getInstance(activity);
        ScrollView scrollView = view.findViewById(R.id.scroll_view);
        BounceTouchListener bounceTouchListener = new BounceTouchListener(scrollView, R.id.video_details);
        // While the scroll view is pulled past its edge, the header grows in proportion to the
        // pull: scale = 2 * translate / header height + 1. A 300 px header pulled 75 px gets a
        // scale of 1.5. Only positive translations change the scale.
        bounceTouchListener.setOnTranslateListener(new BounceTouchListener.OnTranslateListener() {
            @Override
            public void onTranslate(float translate) {
                if (translate > 0.0f) {
                    float scale = (translate * 2) / mHeader.getMeasuredHeight() + 1;
                    mHeader.setScaleX(scale);
                    mHeader.setScaleY(scale);
                }
            }
        });
        scrollView.setOnTouchListener(bounceTouchListener);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * The share dialog and callback manager are set up before the arguments are checked, so
     * onActivityResult has a manager even when no news data arrived.
     */
    private void initView(View view) {
        Bundle data = getArguments();
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        if (callbackManager != null && callback != null) {
            shareDialog.registerCallback(callbackManager, callback);
        }

        // Without arguments nothing else is wired: no click listeners, no WebView clients, and the
        // WebView and settings fields stay null.
        if (data != null) {
            mNewsData = (NewsData) data.getSerializable("news_data_object");
            ImageView mWhatsappImage = view.findViewById(R.id.whatsapp_share);
            ImageView mFacebookImage = view.findViewById(R.id.facebook_share);
            ImageView mTwitterImage = view.findViewById(R.id.twitter_share);
            ImageView mYoutubeImage = view.findViewById(R.id.youtube_share);
            LinearLayout mShareTrayLayout = view.findViewById(R.id.inside_sharetray_layout);
            mShareTrayLayout.setBackgroundDrawable(mThemeUtils.getShareBgDrawable());

            mWhatsappImage.setOnClickListener(this);
            mFacebookImage.setOnClickListener(this);
            mTwitterImage.setOnClickListener(this);
            mYoutubeImage.setOnClickListener(this);

            mPhotoCount = view.findViewById(R.id.tvPhotoCount);
            mLayoutInsideDetailsPhoto = view.findViewById(R.id.layout_inside_details_photo);
            mSaveSharedPref = SaveSharedPref.getInstance(view.getContext());
            ImageView mNewsImage = view.findViewById(R.id.news_image);
            TextView mNewsHeadline = view.findViewById(R.id.news_headline);
            TextView mLastModified = view.findViewById(R.id.tvLast_modified);
            // The shared progressBar is hidden by the WebView client when the page finishes, or
            // directly below when there is no body to load.
            progressBar = view.findViewById(R.id.webViewProgressBar);
            mNewsDetailsWebView = view.findViewById(R.id.news_Details);
            mWebSettings = mNewsDetailsWebView.getSettings();
            mNewsDetailsWebView.setWebChromeClient(new CustomWebChromeClient());
            mNewsDetailsWebView.setWebViewClient(new CustomWebViewClient());
            // The WebView sends the user agent taken from string resources with the requests it
            // makes.
            String userAgentString = getString(R.string.useragentstring);
            mWebSettings.setUserAgentString(userAgentString);

            if (mNewsData != null) {
                if (!TextUtils.isEmpty(mNewsData.getImageUrl())) {
                    ImageLoaderUtils.getInstance().showImage(activity, mNewsData.getImageUrl(), mNewsImage);
                }

                //Showing Count for Photo
                showImageCount(mNewsData);

                // Tapping the header opens the photo viewer even when no image URL was set on it.
                mNewsImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        launchPhotoZoomScreen(mNewsData);
                    }
                });

                if (!TextUtils.isEmpty(mNewsData.getTitle())) {
                    mNewsHeadline.setText(mNewsData.getTitle().trim());
                }
                // The label from resources is joined directly to the trimmed time, so any
                // separator has to be part of the label.
                if (!TextUtils.isEmpty(mNewsData.getUpdatedTime())) {
                    mLastModified.setText(activity.getString(R.string.last_modified) + mNewsData.getUpdatedTime().trim());
                }

                // With no body text no page load happens, so onPageFinished would never hide the
                // progress bar; it is hidden here instead.
                if (!TextUtils.isEmpty(mNewsData.getDetail())) {
                    loadWebViewPage(mNewsData.getDetail());
                } else {
                    progressBar.setVisibility(View.GONE);
                }

            }

        }
    }

    //Showing Total Count for Photo
    private void showImageCount(NewsData newsData) {
        // Shows the badge with the number of attached media, so three PhotoMedia entries show "3".
        // An absent or empty list hides the badge. A null argument leaves the badge as it was.
        if (newsData != null) {
            if (newsData.getMedia() != null && newsData.getMedia().size() > 0) {
                mLayoutInsideDetailsPhoto.setVisibility(View.VISIBLE);
                int count = newsData.getMedia().size();
                mPhotoCount.setText(count + "");
            } else {
                mLayoutInsideDetailsPhoto.setVisibility(View.GONE);
            }
        }
    }

    /**
     * PhotoZoomActivity always gets a list under "imagekey": the media list when there is one,
     * otherwise a one-element list built from the lead image URL. The sharing URL and title are
     * sent in both cases. A null model starts nothing.
     */
    private void launchPhotoZoomScreen(NewsData model) {
        if (model != null) {
            if (model.getMedia() != null && model.getMedia().size()>0) {
                List<PhotoMedia> mediaList = model.getMedia();
                Intent mIntent = new Intent(activity, PhotoZoomActivity.class);
                mIntent.putExtra("imagekey", (Serializable) mediaList);
                mIntent.putExtra("socialsharingkey", (Serializable) model.getSocialSharingUrl());
                mIntent.putExtra("newstitlekey", model.getTitle());
                startActivity(mIntent);
            }else {
                PhotoMedia photoMedia = new PhotoMedia();
                photoMedia.setImageUrl(model.getImageUrl());
                List<PhotoMedia> photoMediaList = new ArrayList<>();
                photoMediaList.add(photoMedia);
                Intent mIntent = new Intent(activity, PhotoZoomActivity.class);
                mIntent.putExtra("imagekey", (Serializable) photoMediaList);
                mIntent.putExtra("socialsharingkey", (Serializable) model.getSocialSharingUrl());
                mIntent.putExtra("newstitlekey", model.getTitle());
                startActivity(mIntent);
            }
        }
    }

    /**
     * Wraps the body in a full HTML document with the theme text color, an asset font and
     * justified text. It then sets the default font size from the saved preference, widens
     * non-numeric width attributes, appends a script resource and loads the result.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebViewPage(String content) {

        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setAllowFileAccess(false);
        // Newlines in the source text become <br /> tags so line breaks survive HTML rendering, so
        // "a\nb" becomes "a<br />b". Trim runs afterwards, so breaks already turned into tags stay
        // at the ends.
        String newString = content.replaceAll("\n", "<br />");
        String headString = "<html><head>" + "<style type=\"text/css\">" + mThemeUtils.getNewsDetailsTextColor() + "@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/Lohit-Devanagari.ttf\")}body {font-family: MyFont;font-size: medium;text-align: justify;}</style></head><body>";
        mHtmlStringWebView = headString + newString.trim() + "</body></html>";
        // Only the three known sizes are applied as stored. Any other stored value falls back to
        // the medium size, the same as when nothing is stored.
        int selectedFontSize = mSaveSharedPref.getInt("selected_font_size", AppConstants.MEDIUM_TEXT_SIZE);
        if (selectedFontSize == AppConstants.SMALL_TEXT_SIZE) {
            mWebSettings.setDefaultFontSize(AppConstants.SMALL_TEXT_SIZE);
        } else if (selectedFontSize == AppConstants.MEDIUM_TEXT_SIZE) {
            mWebSettings.setDefaultFontSize(AppConstants.MEDIUM_TEXT_SIZE);
        } else if (selectedFontSize == AppConstants.LARGE_TEXT_SIZE) {
            mWebSettings.setDefaultFontSize(AppConstants.LARGE_TEXT_SIZE);
        } else {
            mWebSettings.setDefaultFontSize(AppConstants.MEDIUM_TEXT_SIZE);
        }
        // This replaces a width value that does not start with a digit, quoted or not, such as
        // width="auto", with "width=100%". A value that starts with a digit, such as "width=600"
        // or width="600", is left unchanged.
        mHtmlStringWebView = mHtmlStringWebView.replaceAll("width=(\"[^0-9\"][^\"]*\"|'[^0-9'][^']*'|[^0-9\"'\\s>][^\\s>]*)", "width=100%");
        // The script resource is appended after the closing html tag, outside the body.
        mHtmlStringWebView = mHtmlStringWebView + getString(R.string.scriptInstagram);
        loadDataInWebView();
    }

    /**
     * With a null base URL the generated string is loaded as a data page under about:blank rather
     * than fetched from any address.
     */
    private void loadDataInWebView() {
        mNewsDetailsWebView.loadDataWithBaseURL(null, mHtmlStringWebView, "text/html; charset=UTF-8", "utf-8", null);
    }


    /**
     * Lets the host change the font size of the page already shown without rebuilding the HTML.
     * Before initView has set up the WebView, the call does nothing.
     */
    public void changeTextSize(int textSize) {
        if (mNewsDetailsWebView != null) {
            mWebSettings.setDefaultFontSize(textSize);
        }
    }

    /**
     * Pausing, stopping and visibility changes all reload the stored HTML, which returns the page
     * to its initial state.
     */
    @Override
    public void onPause() {
        super.onPause();
        loadDataInWebView();
    }

    @Override
    public void onStop() {
        super.onStop();
        loadDataInWebView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both branches make the same call, so any visibility change reloads the page whenever the
        // WebView exists.
        if (mNewsDetailsWebView != null) {
            if (isVisibleToUser) {
                loadDataInWebView();
            } else {
                loadDataInWebView();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The WhatsApp and Twitter buttons pass the article's sharing URL to ShareUtility. The
        // Facebook button goes through the share dialog. The YouTube button opens
        // YoutubeBrowserActivity without any article data.
        switch (v.getId()) {

            case R.id.whatsapp_share:
                ShareUtility.getInstance().shareOnWhatsapp(activity, mNewsData.getSocialSharingUrl());
                break;

            case R.id.facebook_share:
                if (mNewsData != null && !TextUtils.isEmpty(mNewsData.getSocialSharingUrl())) {
                    showFacebookShareDialog();
                }
                break;

            case R.id.twitter_share:
                ShareUtility.getInstance().shareOnTwitter(activity, mNewsData.getSocialSharingUrl());
                break;

            case R.id.youtube_share:
                launchYoutubeBrowserActivity();
                break;
        }
    }

    private void launchYoutubeBrowserActivity() {
        Intent mIntent = new Intent(activity, YoutubeBrowserActivity.class);
        startActivity(mIntent);

    }

    /**
     * Needs both a sharing URL and a title, although only the URL goes into the link content. If
     * the dialog cannot show link content, nothing happens and no message is shown.
     */
    private void showFacebookShareDialog() {

        if (TextUtils.isEmpty(mNewsData.getSocialSharingUrl()) || TextUtils.isEmpty(mNewsData.getTitle())) {
            showCustomErrorToast(getString(R.string.please_try_again_later));
            return;
        }

        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(mNewsData.getSocialSharingUrl()))
                    .build();
            shareDialog.show(content);
        }
    }

    /**
     * Forwarding to callbackManager is what delivers the share dialog's result to callback.
     * initView creates callbackManager before any share can start.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private class CustomWebViewClient extends WebViewClient {

        /**
         * No link tapped inside the article loads in this WebView. http and https links are handed
         * to whichever app handles ACTION_VIEW. Other schemes are dropped after the progress bar
         * is hidden.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            progressBar.setVisibility(View.VISIBLE);
            if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                view.getContext().startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            } else {
                progressBar.setVisibility(View.GONE);
                return true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // Making the WebView transparent lets the background behind it show through the
            // article.
            mNewsDetailsWebView.setBackgroundColor(Color.TRANSPARENT);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

    }


    /**
     * Shows embedded video full screen by placing the player view in a FullscreenHolder on top of
     * the activity's decor view, and removes it again on hide.
     */
    private class CustomWebChromeClient extends WebChromeClient {

        private View mCustomView;
        private WebChromeClient.CustomViewCallback mCustomViewCallback;

        private FullscreenHolder mFullscreenContainer;
        private int mOriginalOrientation;

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // A second show request while one is active is refused at once through its own
            // callback, so only one custom view is attached at a time.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }

            // The orientation is saved and then re-applied unchanged, so entering full screen
            // keeps the current orientation. onHideCustomView restores the same value.
            mOriginalOrientation = getActivity().getRequestedOrientation();
            FrameLayout decorView = (FrameLayout) getActivity().getWindow().getDecorView();
            mFullscreenContainer = new FullscreenHolder(getActivity());
            mFullscreenContainer.addView(view, ViewGroup.LayoutParams.MATCH_PARENT);
            decorView.addView(mFullscreenContainer, ViewGroup.LayoutParams.MATCH_PARENT);
            mCustomView = view;
            mCustomViewCallback = callback;

            getActivity().setRequestedOrientation(mOriginalOrientation);

        }

        @Override
        public void onHideCustomView() {
            if (mCustomView == null) {
                return;
            }

            FrameLayout decorView = (FrameLayout) getActivity().getWindow().getDecorView();
            decorView.removeView(mFullscreenContainer);
            mFullscreenContainer = null;
            mCustomView = null;
            // The stored callback tells the WebView the custom view is gone, so the player can go
            // back to its inline state.
            mCustomViewCallback.onCustomViewHidden();
            getActivity().setRequestedOrientation(mOriginalOrientation);

        }
    }

    /**
     * Black full-window container whose onTouchEvent returns true. Touches the video view does not
     * handle are consumed here and never reach the article underneath.
     */
    private static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }
}
