/*
 * Starting the service with a stream URL adds one overlay view to the WindowManager, builds an
 * ExoPlayer that renders into that view's TextureView, and plays the stream. Later starts reuse
 * the same view and player and only swap the media item. Mode changes go through showFullWindow
 * and showMiniWindow, which rewrite the shared mWindowParams and the video frame's height, and
 * every change in the frame's size ends in fitVideo. The window, the player and the back-capture
 * flag all live until onDestroy, which the close button reaches through stopSelf.
 */
package com.dradevio.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dradevio.R;
import com.dradevio.utils.AppConstants;
import com.dradevio.utils.MyApplication;
import com.dradevio.utils.ThemeUtils;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.video.VideoSize;

/**
 * Plays the live TV stream in a floating window over other apps. The window opens full screen;
 * there it captures back (MyApplication.sIsShouldSendBroadCast is set, and the activities send the
 * local "back_pressed" broadcast instead of going back), which shrinks it to a mini window that
 * leaves back to the app. Tapping the mini window makes it full screen again. Close stops the
 * service; share offers the sharing URL.
 */
public class LiveTvWindowService extends Service implements View.OnClickListener {

    private WindowManager mWindowManager;
    /**
     * Created once in addWindow and changed in place by both mode methods; each change only takes
     * effect through the updateViewLayout call that follows it.
     */
    private WindowManager.LayoutParams mWindowParams;
    /**
     * Null until the first start that carries a URL; onStartCommand and onDestroy test it to tell
     * whether a window exists.
     */
    private View mWindowView;
    private FrameLayout mVideoFrame;
    private TextureView mVideoView;
    private ProgressBar mProgressBar;
    private SimpleExoPlayer mPlayer;
    /**
     * Replaced on every start that carries a URL, even when that start has no share URL, in which
     * case sharing shows the retry toast.
     */
    private String mLiveTvShareUrl;
    /**
     * True from showFullWindow until showMiniWindow; it decides whether a back broadcast or a
     * frame tap changes the mode.
     */
    private boolean mIsFullWindow;
    /**
     * Display width after applying the pixel aspect ratio, hence a float. Both sizes stay 0 until
     * the player reports one, and fitVideo leaves the video at MATCH_PARENT while they are 0.
     */
    private float mVideoWidth;
    private int mVideoHeight;

    private final BroadcastReceiver mBackPressedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Back only shrinks a full window; in mini mode the flag is already cleared and a
            // broadcast that still arrives is ignored.
            if (mIsFullWindow) {
                showMiniWindow();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; the service runs only through start calls and ends through stopSelf.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the service.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBackPressedReceiver,
                new IntentFilter(AppConstants.BACK_PRESSED));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String liveTvUrl = intent != null ? intent.getStringExtra(AppConstants.KEY_LIVE_TV_URL) : null;
        if (TextUtils.isEmpty(liveTvUrl)) {
            // Nothing to play: an already open window keeps its stream.
            if (mWindowView == null) {
                // stopSelf(startId) stops the service only if no newer start has arrived after
                // this one.
                stopSelf(startId);
            }
            return START_NOT_STICKY;
        }
        mLiveTvShareUrl = intent.getStringExtra(AppConstants.KEY_LIVE_TV_SHARE_URL);
        // addWindow must run before showFullWindow, because it creates mWindowParams, mVideoFrame,
        // mProgressBar and mPlayer, which the rest of this method uses.
        if (mWindowView == null) {
            addWindow();
        }
        showFullWindow();
        // Shown at once instead of waiting for a buffering callback; the listener hides it on
        // ready, ended, idle or error.
        mProgressBar.setVisibility(View.VISIBLE);
        // setMediaItem replaces whatever the reused player held, so a second start switches
        // streams inside the same window.
        mPlayer.setMediaItem(MediaItem.fromUri(liveTvUrl));
        mPlayer.prepare();
        mPlayer.setPlayWhenReady(true);
        return START_NOT_STICKY;
    }

    @SuppressWarnings("deprecation")
    private void addWindow() {
        // Inflated with a null parent because the WindowManager hosts the view; its size and
        // position come from mWindowParams.
        mWindowView = LayoutInflater.from(this).inflate(R.layout.live_tv_window, null);
        mWindowView.findViewById(R.id.live_tv_window_toolbar)
                .setBackgroundColor(ThemeUtils.getInstance(this).getLiveTvWindowToolbarBgColor());
        mWindowView.findViewById(R.id.live_tv_window_close).setOnClickListener(this);
        mWindowView.findViewById(R.id.live_tv_window_share).setOnClickListener(this);
        mVideoFrame = mWindowView.findViewById(R.id.live_tv_window_video_frame);
        mVideoFrame.setOnClickListener(this);
        mVideoFrame.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only a change of width or height refits the video; a frame that moves but keeps
                // its size is skipped.
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    // Resizing the video inside a layout pass would be ignored, so it is posted.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            fitVideo();
                        }
                    });
                }
            }
        });
        mVideoView = mWindowView.findViewById(R.id.live_tv_window_video);
        mProgressBar = mWindowView.findViewById(R.id.live_tv_window_progress);

        // Android O and later require TYPE_APPLICATION_OVERLAY for overlays, while older releases
        // use TYPE_PHONE; on either, addView needs the draw-over-other-apps permission.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // Not focusable: keys, back among them, still go to the activity below.
        mWindowParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                PixelFormat.TRANSLUCENT);
        mWindowManager.addView(mWindowView, mWindowParams);

        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(this).build();
        mPlayer = new SimpleExoPlayer.Builder(this)
                .setBandwidthMeter(bandwidthMeter)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(
                        MyApplication.getInstance().buildDataSourceFactory(bandwidthMeter)))
                .build();
        mPlayer.setVideoTextureView(mVideoView);
        mPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                // Only STATE_BUFFERING shows the spinner; ready, ended and idle all hide it.
                mProgressBar.setVisibility(state == Player.STATE_BUFFERING ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // The window and player stay open after an error; playback is prepared again only
                // by a new start that carries a URL.
                mProgressBar.setVisibility(View.GONE);
                Toast.makeText(LiveTvWindowService.this, R.string.soemthing_went_wrong, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onVideoSizeChanged(VideoSize videoSize) {
                // Scaling the width by the pixel ratio gives the shape as displayed: a 1440x1080
                // stream with ratio 4/3 is fitted as if it were 1920x1080.
                mVideoWidth = videoSize.width * videoSize.pixelWidthHeightRatio;
                mVideoHeight = videoSize.height;
                fitVideo();
            }
        });
    }

    /**
     * Full screen over everything; back is captured until the window is made mini.
     */
    private void showFullWindow() {
        mIsFullWindow = true;
        MyApplication.sIsShouldSendBroadCast = true;
        mWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mWindowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        mWindowParams.gravity = Gravity.TOP | Gravity.START;
        mWindowParams.x = 0;
        mWindowParams.y = 0;
        // A height of 0 with weight 1 lets the frame take all the height the toolbar leaves in the
        // LinearLayout parent.
        mVideoFrame.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        mWindowManager.updateViewLayout(mWindowView, mWindowParams);
    }

    /**
     * A small window in the bottom corner; back belongs to the app again.
     */
    private void showMiniWindow() {
        mIsFullWindow = false;
        MyApplication.sIsShouldSendBroadCast = false;
        // With BOTTOM|END gravity, x and y count from the right and bottom edges, so the margin
        // insets the window from that corner.
        int margin = getResources().getDimensionPixelSize(R.dimen.live_tv_window_mini_margin);
        mWindowParams.width = getResources().getDimensionPixelSize(R.dimen.live_tv_window_mini_width);
        // WRAP_CONTENT lets the window's height follow its content, the fixed mini video height
        // plus the toolbar.
        mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowParams.gravity = Gravity.BOTTOM | Gravity.END;
        mWindowParams.x = margin;
        mWindowParams.y = margin;
        mVideoFrame.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.live_tv_window_mini_video_height)));
        mWindowManager.updateViewLayout(mWindowView, mWindowParams);
    }

    /**
     * Sizes the video to the largest rectangle with the stream's aspect ratio that fits the frame.
     */
    private void fitVideo() {
        int frameWidth = mVideoFrame.getWidth();
        int frameHeight = mVideoFrame.getHeight();
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Until both the stream and the frame have a size, the video simply fills the frame.
        if (mVideoWidth > 0 && mVideoHeight > 0 && frameWidth > 0 && frameHeight > 0) {
            // Example: a 1080x1920 frame and a 1920x1080 video give scale min(0.5625, 1.78) =
            // 0.5625, so 1080x608, centred with bars above and below.
            float scale = Math.min(frameWidth / mVideoWidth, frameHeight / (float) mVideoHeight);
            width = Math.round(mVideoWidth * scale);
            height = Math.round(mVideoHeight * scale);
        }
        mVideoView.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.live_tv_window_close) {
            // stopSelf leads to onDestroy, which releases the player and removes the window.
            stopSelf();
        } else if (id == R.id.live_tv_window_share) {
            shareLiveTv();
        } else if (id == R.id.live_tv_window_video_frame) {
            // A tap on a full window does nothing; only a mini window reacts, by growing back to
            // full screen.
            if (!mIsFullWindow) {
                showFullWindow();
            }
        }
    }

    private void shareLiveTv() {
        if (TextUtils.isEmpty(mLiveTvShareUrl)) {
            Toast.makeText(this, R.string.please_try_again_later, Toast.LENGTH_SHORT).show();
            return;
        }
        // The chooser opens below this window, so a full window is made mini first.
        if (mIsFullWindow) {
            showMiniWindow();
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, mLiveTvShareUrl);
        Intent chooser = Intent.createChooser(shareIntent, null);
        // Started from a Service context, so the chooser activity needs a new task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(chooser);
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBackPressedReceiver);
        // Back goes to the activities again once the window is gone.
        MyApplication.sIsShouldSendBroadCast = false;
        // Both null checks cover a service that stops before any window was added, as when its
        // first start had no URL.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (mWindowView != null) {
            mWindowManager.removeView(mWindowView);
            mWindowView = null;
        }
        super.onDestroy();
    }
}
