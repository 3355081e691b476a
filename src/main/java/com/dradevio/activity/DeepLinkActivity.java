/*
 * Turns an incoming VIEW link into a news page and opens nothing itself. onCreate first runs
 * getURLFromConfig to read the cached config URL, then takes the news id from the link and passes
 * the filled-in URL to launchActivity, which opens NotificationHubActivity. The call order matters
 * because urlToLoad is only set by getURLFromConfig. The screen closes whether or not a page was
 * opened.
 */
package com.dradevio.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dradevio.basecontrol.BaseActivity;
import com.dradevio.model.ConfigModel;
import com.dradevio.model.ConfigResponseModel;
import com.dradevio.utils.SaveSharedPref;

import java.util.List;

public class DeepLinkActivity extends BaseActivity {
    private ConfigResponseModel mConfigResponseModel;
    private String urlToLoad;
    private SaveSharedPref mSaveSharePref;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSaveSharePref = SaveSharedPref.getInstance(this);
        getURLFromConfig();
        if (getIntent() != null) {
            String action = getIntent().getAction();
            String scheme = getIntent().getScheme();
            Uri data = getIntent().getData();
            // Only a VIEW intent with a non-empty data URI launches anything. Any other intent
            // opens nothing and this screen closes.
            if (Intent.ACTION_VIEW.equals(action) && scheme != null && data!= null && !TextUtils.isEmpty(data.toString())) {
                // The news id is the last dash-separated part of the link
                String[] splitArray  = data.toString().split("-");
               // A link ending in "budget-news-12345" gives "12345"; a link with no dash gives the
               // whole link.
               String newsId = splitArray[splitArray.length -1];
               // Nothing opens when no config URL was found or the id is empty.
               if(!TextUtils.isEmpty(urlToLoad)  && !TextUtils.isEmpty(newsId)) {
                   // Every "@@news_id@@" in the configured URL is replaced by the id, taken as it is.
                   launchActivity(urlToLoad.replace("@@news_id@@", newsId));
               }
            }
        }
        // launchActivity already finishes the screen, so this check stops a second finish; it
        // closes the screen when nothing was launched.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onInternetReceived() {

    }

    @Override
    public void onResponseListener(int requestCode, Object response) {

    }

    @Override
    public void onErrorListener(int requestCode, String errorMessage) {

    }

    @Override
    public void onInternetGone() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Keeps only the last five characters, so "abc123456" gives "23456"; a string of five
     * characters or fewer comes back unchanged.
     */
    public String getNewsID(String data) {
        String newsId  = data;
        if(data.length() >5){
            newsId = data.substring(data.length() - 5);
        }
        return newsId;
    }

    /**
     * Passes the page URL with a fixed toolbar title and a notification marker, then finishes so
     * that back does not return to this empty screen.
     */
    private void launchActivity(String pageUrl) {
        Intent mIntent = new Intent(DeepLinkActivity.this, NotificationHubActivity.class);
        mIntent.putExtra("page_url", pageUrl);
        mIntent.putExtra("toolbarName", "न्यूज़");
        mIntent.putExtra("push_notification_intent", "datainIntent");
        startActivity(mIntent);
        finish();
    }

    /**
     * Reads the config list saved under "config_response" and keeps the URL of the entry whose id
     * is "8", ignoring case; when several match, the last one wins.
     */
    private void getURLFromConfig() {
        if (mSaveSharePref.exists("config_response")) {
            mConfigResponseModel = mSaveSharePref.getObject("config_response", ConfigResponseModel.class);

        }
        if (mConfigResponseModel != null) {
            List<ConfigModel> configApiList = mConfigResponseModel.getConfigApi();

            if (configApiList != null && configApiList.size() > 0) {
                for (int i = 0; i < configApiList.size(); i++) {
                    if (configApiList.get(i).getId().equalsIgnoreCase("8")) {
                        urlToLoad =  configApiList.get(i).getUrl();
                    }
                }
            }
        }

    }
}
