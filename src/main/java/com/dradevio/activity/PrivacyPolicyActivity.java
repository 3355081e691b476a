/*
 * Loads the page named by the "url" intent extra into a WebView, with JavaScript on and a custom
 * user agent. The nested Browser client shows progressBar while a page loads and keeps any link
 * the user follows inside the same WebView. Back first walks the WebView's history and closes the
 * activity only when no earlier page remains. A missing or empty URL shows an error toast instead
 * of loading anything.
 */
package com.dradevio.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dradevio.R;
import com.dradevio.basecontrol.BaseActivity;

public class PrivacyPolicyActivity extends BaseActivity {

    private WebView mWebView;
    private WebSettings mWebSettings;
    private String urlToLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        loadInterstitialAd();
        if (getIntent() != null) {
            // Stays null when the extra is absent, which leads initializewebview into its error
            // branch.
            urlToLoad = getIntent().getStringExtra("url");
        }
        initView();
    }

    private void initView() {
        mWebView = (WebView) findViewById(R.id.webView);
        mWebSettings = mWebView.getSettings();
        // Assigned before the client is set and before initializewebview runs, because both the
        // Browser callbacks and the empty-URL branch use progressBar.
        progressBar = (ProgressBar) findViewById(R.id.webViewProgressBar);
        ImageView backArrow = (ImageView) findViewById(R.id.img_back);
        mWebView.setWebViewClient(new Browser());
        initializewebview();
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void initializewebview() {
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setUserAgentString(getString(R.string.useragentstring));
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // TextUtils.isEmpty covers both null and "", so either case hides the spinner and shows
        // the error toast.
        if (!TextUtils.isEmpty(urlToLoad)) {
            loadDataInWebView();
            mWebView.loadUrl(urlToLoad);
        } else {
            progressBar.setVisibility(View.GONE);
            showCustomErrorToast(getString(R.string.some_error_occured));
        }
    }

    @Override
    public void onResponseListener(int requestCode, Object response) {

    }

    @Override
    public void onErrorListener(int requestCode, String message) {

    }

    @Override
    public void onInternetGone() {

    }

    @Override
    public void onInternetReceived() {

    }


    @Override
    public void onBackPressed() {
        // Goes back through pages the user opened inside the WebView before leaving the screen.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void loadDataInWebView() {

    }

    private class Browser extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Runs for every page load, including links followed inside the view, so the spinner
            // reappears for each one.
            progressBar.setVisibility(View.VISIBLE);
            mWebView.setBackgroundColor(Color.TRANSPARENT);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the link in this same view and returns true, so navigation does not leave the
            // app for another browser.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }
    }
}
