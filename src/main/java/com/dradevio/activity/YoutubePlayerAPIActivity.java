/*
 * Plays one YouTube video named by intent extras, shows its title, modified time and details
 * beneath it, and adds an optional banner ad. onCreate restores the saved playback position, reads
 * the API key from the stored config, reads the extras, and then builds the views. initViews
 * starts player initialization, which calls back into onInitializationSuccess or
 * onInitializationFailure. The player field is set only in the success callback, and
 * onSaveInstanceState, onBackPressed and onDestroy each check it for null before use. A
 * user-recoverable failure shows an error dialog, and its result comes back through
 * onActivityResult, which retries initialization.
 */
package com.dradevio.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.dradevio.R;
import com.dradevio.model.ConfigResponseModel;
import com.dradevio.utils.MyApplication;
import com.dradevio.utils.SaveSharedPref;
import com.dradevio.utils.ShareUtility;
import com.dradevio.utils.ThemeUtils;

public class YoutubePlayerAPIActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    /**
     * Request code given to the recovery error dialog; onActivityResult retries initialization
     * only when this code comes back.
     */
    private static final int                         RECOVERY_REQUEST = 1;
    private        YouTubePlayerView                 youTubeView;
    private        MyPlaybackEventListener          playbackEventListener;
    private        MyPlayerStateChangeListener      playerStateChangeListener;

    /**
     * Bundle key under which onSaveInstanceState stores the playback position in milliseconds;
     * onCreate reads it back into millis.
     */
    private static final String KEY_VIDEO_TIME = "KEY_VIDEO_TIME";
    /**
     * Restored playback position; it stays 0 on a fresh start and is used only when the player
     * reports that it was restored.
     */
    private              int    millis;
    private              String mVideoId;
    private              String mVideoDetails;
    private              String mVideoTitle;
    private              String mVideoUpdatedTime;
    private              String youtubeApiKey;
    /**
     * Fetched while the activity object is constructed, before onCreate runs, with this activity
     * passed as the context.
     */
    private              ThemeUtils mThemeUtils = ThemeUtils.getInstance(this);


    private ProgressBar mProgressBar;
    public SaveSharedPref mSaveSharedPref;
    private YouTubePlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);
        mSaveSharedPref = SaveSharedPref.getInstance(this);

        // The bundle is null on a first launch, so millis stays 0.
        if (savedInstanceState != null) {
            millis = savedInstanceState.getInt(KEY_VIDEO_TIME);
        }

        // Order matters: the key and the extras must be loaded before initViews, which uses the
        // key to start the player and the video id to build the share text.
        getConfigModel();

        getData();

        setStatusBarColor();

        initViews();
        // A banner is requested only when a non-empty ad unit id is stored under admobs_banner_id.
        String adMobBannerId = mSaveSharedPref.getString("admobs_banner_id", "");
        if (!TextUtils.isEmpty(adMobBannerId)) {
            loadBannerAds((RelativeLayout) findViewById(R.id.adRelativeLayout), adMobBannerId);
        }
    }

    private void getConfigModel() {
        // Reads the config saved under config_response; if the key in it is null or empty, the
        // player is never initialized.
        ConfigResponseModel configResponseModel = mSaveSharedPref.getObject("config_response", ConfigResponseModel.class);
        youtubeApiKey = configResponseModel.getYoutubeApiKey();
    }

    /**
     * Loads a banner ad and shows it in the given layout once it has loaded.
     */
    public void loadBannerAds(final RelativeLayout adRelativeLayout, final String adMobBannerId) {
        // The AdView is built in code and attached only after it loads, so a load that never
        // succeeds leaves the container's current children in place.
        final AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(adMobBannerId);
        AdRequest        adRequest     = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The listener is set after loadAd; when the ad loads, it replaces everything in the
        // container with this AdView.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                super.onAdLoaded();
                adRelativeLayout.removeAllViews();
                adRelativeLayout.addView(adView);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The position is saved only if initialization succeeded; otherwise the bundle has no
        // entry and getInt gives 0 on restore.
        if (player != null) {
            outState.putInt(KEY_VIDEO_TIME, player.getCurrentTimeMillis());
        }
    }

    private void getData() {
        // Each extra is cast to String, and a missing extra gives null.
        mVideoId          = (String) this.getIntent().getSerializableExtra("video_id");
        mVideoDetails     = (String) this.getIntent().getSerializableExtra("video_details");
        mVideoTitle       = (String) this.getIntent().getSerializableExtra("newstitlekey");
        mVideoUpdatedTime = (String) this.getIntent().getSerializableExtra("last_modified");
    }

    private void initViews() {
        setStatusBarColor();
        RelativeLayout rlToolBar = (RelativeLayout) findViewById(R.id.rlToolbar);
        rlToolBar.setBackgroundColor(ThemeUtils.getInstance(this).getLiveTvWindowToolbarBgColor());
        ImageView iv_share = (ImageView) findViewById(R.id.iv_share);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        // The fixed watch-page prefix followed by the id, so an id of abc123 gives text ending in
        // v=abc123.
        final String videoShareURl = "https://www.youtube.com/watch?v=" + mVideoId ;

        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!TextUtils.isEmpty(videoShareURl)) {
                    ShareUtility.getInstance().shareNews(YoutubePlayerAPIActivity.this, videoShareURl);
                } else {
                    Toast.makeText(YoutubePlayerAPIActivity.this, getResources().getString(R.string.please_try_again_later), Toast.LENGTH_SHORT).show();
                }
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // finish() does not go through onBackPressed, so this button sends no back_pressed
              // broadcast and does not leave fullscreen first.
              finish();
            }
        });
        ((ScrollView) findViewById(R.id.scroll_view)).setBackgroundColor(mThemeUtils.getScrollViewBgColor());
        TextView videoTitle = (TextView) findViewById(R.id.video_title);
        videoTitle.setTextColor(mThemeUtils.getVideoTitleTextColor());

        TextView videoUpdatedDate = (TextView) findViewById(R.id.video_modified);
        videoUpdatedDate.setTextColor(mThemeUtils.getVideoTitleTextColor());
        TextView videoDetails = (TextView) findViewById(R.id.video_details);
        videoDetails.setTextColor(mThemeUtils.getVideoTitleTextColor());
        mProgressBar = findViewById(R.id.progressBar);

        // The listeners are created before initialization so that onInitializationSuccess can
        // attach them to the player.
        playerStateChangeListener = new MyPlayerStateChangeListener();
        playbackEventListener = new MyPlaybackEventListener();


        youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);

        // Without a key, initialize is never called, so player stays null for the life of the
        // activity.
        if (!TextUtils.isEmpty(youtubeApiKey)) {
            youTubeView.initialize(youtubeApiKey, this);
        }
        // When a value is null or empty, the text view keeps whatever text the layout gave it.
        if(!TextUtils.isEmpty(mVideoTitle)){
            videoTitle.setText(mVideoTitle);
        }

        if (!TextUtils.isEmpty(mVideoUpdatedTime)) {
            videoUpdatedDate.setText(mVideoUpdatedTime);
        }

        if (!TextUtils.isEmpty(mVideoDetails)) {
            videoDetails.setText(mVideoDetails);
        }
    }

    private void setStatusBarColor() {
        // The status bar color can be set only from Lollipop on; older versions keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // setStatusBarColor only takes effect when the window draws the system bar
            // backgrounds.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(mThemeUtils.getStatuBarColor());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code and data are ignored, so any return from the recovery dialog triggers a
        // retry as long as a key exists.
        if (requestCode == RECOVERY_REQUEST) {
            // Retry initialization if user performed a recovery action
            if (!TextUtils.isEmpty(youtubeApiKey)) {
                getYouTubePlayerProvider().initialize(youtubeApiKey, this);
            }
        }
    }

    /**
     * The player view itself serves as the provider that is initialized again.
     */
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return youTubeView;
    }

    private void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }


    /**
     * Kept current by the fullscreen listener; onBackPressed uses it to leave fullscreen instead
     * of closing the activity.
     */
    private boolean isFullscreen;


    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {



        // Kept so that state saving, back handling and release in onDestroy can reach the player.
        this.player = player;
        player.setPlayerStateChangeListener(playerStateChangeListener);
        player.setPlaybackEventListener(playbackEventListener);

        //simple fullscreen
        player.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION);

        //fullscreen+back
        player.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_SYSTEM_UI);
        // The only source of isFullscreen, so it reflects every fullscreen change the player
        // reports.
        player.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {

            @Override
            public void onFullscreen(boolean _isFullscreen) {
                isFullscreen = _isFullscreen;
            }
        });

        /** Start buffering **/

        if (!TextUtils.isEmpty(mVideoId) && !wasRestored) {
            // On a fresh initialization the video is loaded and playback starts; on a restore the
            // player keeps its video and only seeks.
            this.player.loadVideo(mVideoId);
        }

        if (wasRestored) {
            // A position saved at 42000 resumes playback 42 seconds in; with no saved state,
            // millis is 0 and playback starts from the beginning.
            this.player.seekToMillis(millis);
        }
    }




    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult error) {
        // Recoverable errors show the library's dialog, and its outcome arrives in
        // onActivityResult with RECOVERY_REQUEST.
        if (error.isUserRecoverableError()) {
            error.getErrorDialog(this, RECOVERY_REQUEST).show();
        } else {
            // Formats the player_error string with the error's text.
            showMessage(String.format(getString(R.string.player_error), error.toString()));
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player's resources; skipped when initialization never succeeded.
        if (player != null) {
            player.release();
        }
    }

    /**
     * Attached to the player in onInitializationSuccess, but every handler here is empty, so
     * playback events change nothing.
     */
    private final class MyPlaybackEventListener implements YouTubePlayer.PlaybackEventListener {

        @Override
        public void onPlaying() {
        }

        @Override
        public void onPaused() {
        }

        @Override
        public void onStopped() {
        }

        @Override
        public void onBuffering(boolean b) {

        }

        @Override
        public void onSeekTo(int i) {
        }
    }

    /**
     * Drives the progress bar: shown while a video loads and hidden once it has loaded or an error
     * occurs; the other callbacks do nothing.
     */
    private final class MyPlayerStateChangeListener implements YouTubePlayer.PlayerStateChangeListener {

        @Override
        public void onLoading() {
            // mProgressBar is assigned in initViews before initialize is called, so it is set by
            // the time these callbacks arrive.
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoaded(String s) {
            mProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onAdStarted() {

        }

        @Override
        public void onVideoStarted() {

        }

        @Override
        public void onVideoEnded() {

        }

        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Sent only when the application-wide flag is set; sendBroadCastToService checks the same
        // flag again.
        if (MyApplication.sIsShouldSendBroadCast) {

            sendBroadCastToService();

        }
        // A back press first leaves fullscreen if the player is in it, and closes the activity
        // only otherwise.
        boolean callSuper = false;
        try {
            if (player != null && isFullscreen) {
                player.setFullscreen(false);
            } else {
                callSuper = true;
            }
        } catch (IllegalStateException ex) {
            // If the player throws IllegalStateException, callSuper stays false and this back
            // press does nothing more.
            ex.printStackTrace();
        }
        if (callSuper) super.onBackPressed();
    }

    public void sendBroadCastToService() {
        if (MyApplication.sIsShouldSendBroadCast) {
            // A local broadcast with action back_pressed, which reaches only receivers registered
            // in this process.
            Intent i = new Intent("back_pressed");
                        LocalBroadcastManager.getInstance(this).sendBroadcast(i);
        }
    }
}
