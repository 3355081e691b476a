package com.dradevio.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.dradevio.R;

/**
 * Sharing helpers behind one lazily created shared instance. A missing link or app shows the
 * "please try again later" toast instead of opening anything.
 */
public class ShareUtility {

    private static final String WHATSAPP_PACKAGE = "com.whatsapp";
    private static final String TWITTER_PACKAGE = "com.twitter.android";
    private static final String TWITTER_WEB_SHARE_URL = "https://twitter.com/intent/tweet?text=";

    private static ShareUtility shareUtility = null;

    public static synchronized ShareUtility getInstance() {
        if (shareUtility == null) {
            shareUtility = new ShareUtility();
        }
        return shareUtility;
    }

    /**
     * Offers every app that takes plain text, with the link as the text.
     */
    public void shareNews(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            showTryAgainToast(activity);
            return;
        }
        startChooser(activity, getTextIntent(url));
    }

    public void shareOnWhatsapp(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            showTryAgainToast(activity);
            return;
        }
        Intent intent = getTextIntent(url);
        intent.setPackage(WHATSAPP_PACKAGE);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showTryAgainToast(activity);
        }
    }

    /**
     * Shares through the Twitter app, or through the tweet web page when the app is missing.
     */
    public void shareOnTwitter(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            showTryAgainToast(activity);
            return;
        }
        Intent intent = getTextIntent(url);
        intent.setPackage(TWITTER_PACKAGE);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(TWITTER_WEB_SHARE_URL + Uri.encode(url)));
            try {
                activity.startActivity(webIntent);
            } catch (ActivityNotFoundException e1) {
                showTryAgainToast(activity);
            }
        }
    }

    /**
     * Shares the app's store page: the play_store_url string followed by the package name, as
     * the force update dialog opens it.
     */
    public void shareApp(Activity activity) {
        String storeUrl = activity.getString(R.string.play_store_url) + activity.getPackageName();
        startChooser(activity, getTextIntent(storeUrl));
    }

    private Intent getTextIntent(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    private void startChooser(Activity activity, Intent intent) {
        try {
            activity.startActivity(Intent.createChooser(intent, null));
        } catch (ActivityNotFoundException e) {
            showTryAgainToast(activity);
        }
    }

    private void showTryAgainToast(Activity activity) {
        Toast.makeText(activity, activity.getString(R.string.please_try_again_later), Toast.LENGTH_SHORT).show();
    }
}
