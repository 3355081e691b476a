/*
 * Shows a fixed web page, taken from a string resource, in a WebView with JavaScript, zoom
 * controls and a custom user agent, above a banner ad. initView configures the settings and
 * attaches YoutubeBrowser, which keeps every link inside the same WebView and shows the inherited
 * progress bar while a page loads. Back steps through the WebView history before leaving the
 * screen.
 */
package com.dradevio.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.dradevio.R;
import com.dradevio.basecontrol.BaseActivity;
import com.dradevio.utils.MyApplication;

/*
 * Activity that shows the YouTube page in a WebView
 * */

public class YoutubeBrowserActivity extends BaseActivity {

    private WebView mWebView;
    private WebSettings mWebSettings;
    private RelativeLayout mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_browser);
        initView();
        mAdView = findViewById(R.id.adRelativeLayout);
        loadBannerAds(mAdView);
        loadInterstitialAd();
    }

   /*
   * Initialize the views
   * */

    private void initView() {

        mWebView = findViewById(R.id.webView);
        mWebSettings = mWebView.getSettings();
        // progressBar is not declared in this class; it is inherited and used by YoutubeBrowser,
        // so it must be found before any page starts loading.
        progressBar = findViewById(R.id.webViewProgressBar);
        // The client is attached before initializewebview calls loadUrl, so the first page already
        // gets the progress handling.
        mWebView.setWebViewClient(new YoutubeBrowser());
        initializewebview();
    }

    public void initializewebview() {
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setUserAgentString(getString(R.string.useragentstring));
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setDisplayZoomControls(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.loadUrl(getString(R.string.ibc_youtube_page));
    }

    @Override
    public void onBackPressed() {
        // The broadcast flag comes first. Otherwise back goes to the previous page while there is
        // one, and closes the screen only from the first page.
        if(MyApplication.sIsShouldSendBroadCast) {
            sendBroadCastToService();
        } else {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else
                super.onBackPressed();
        }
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

    @Override
    public void onErrorListener(int requestCode, String message) {

    }

    /*
    * Class extend from WebViewClient to keep url loading inside the webview
    * */

    private class YoutubeBrowser extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
            mWebView.setBackgroundColor(Color.TRANSPARENT);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link, whatever its host, loads in this same WebView. Returning true tells the
            // WebView that this code handled the load.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hidden when a page finishes. onPageStarted shows it again for each new load,
            // redirects included.
            progressBar.setVisibility(View.GONE);
        }
    }
}
