// Stand-in for com.google.android.youtube.player.YouTubePlayer (YouTube Android Player API,
// served by no registry): a player that keeps the video id, position and fullscreen state it is
// given and reports them to its listeners; it renders and plays nothing.
package com.google.android.youtube.player;

public class YouTubePlayer {

    public static final int FULLSCREEN_FLAG_CONTROL_ORIENTATION = 1;
    public static final int FULLSCREEN_FLAG_CONTROL_SYSTEM_UI = 2;

    public interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult error);
    }

    public interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }

    public interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    public interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    public enum ErrorReason {
        UNKNOWN
    }

    private String mVideoId;
    private int mCurrentTimeMillis;
    private int mFullscreenControlFlags;
    private boolean mFullscreen;
    private boolean mReleased;
    private PlayerStateChangeListener mPlayerStateChangeListener;
    private PlaybackEventListener mPlaybackEventListener;
    private OnFullscreenListener mOnFullscreenListener;

    YouTubePlayer() {
    }

    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        checkNotReleased();
        mPlayerStateChangeListener = listener;
    }

    public void setPlaybackEventListener(PlaybackEventListener listener) {
        checkNotReleased();
        mPlaybackEventListener = listener;
    }

    public void setOnFullscreenListener(OnFullscreenListener listener) {
        checkNotReleased();
        mOnFullscreenListener = listener;
    }

    public void setFullscreenControlFlags(int flags) {
        checkNotReleased();
        mFullscreenControlFlags = flags;
    }

    public void addFullscreenControlFlag(int flag) {
        checkNotReleased();
        mFullscreenControlFlags |= flag;
    }

    /**
     * Takes the video and reports it loading, loaded and playing from the start.
     */
    public void loadVideo(String videoId) {
        checkNotReleased();
        mVideoId = videoId;
        mCurrentTimeMillis = 0;
        if (mPlayerStateChangeListener != null) {
            mPlayerStateChangeListener.onLoading();
            mPlayerStateChangeListener.onLoaded(videoId);
            mPlayerStateChangeListener.onVideoStarted();
        }
        if (mPlaybackEventListener != null) {
            mPlaybackEventListener.onPlaying();
        }
    }

    /**
     * The id of the video last given to loadVideo, or null.
     */
    public String getVideoId() {
        return mVideoId;
    }

    public void seekToMillis(int millis) {
        checkNotReleased();
        mCurrentTimeMillis = millis;
        if (mPlaybackEventListener != null) {
            mPlaybackEventListener.onSeekTo(millis);
        }
    }

    public int getCurrentTimeMillis() {
        checkNotReleased();
        return mCurrentTimeMillis;
    }

    public void setFullscreen(boolean fullscreen) {
        checkNotReleased();
        if (mFullscreen != fullscreen) {
            mFullscreen = fullscreen;
            if (mOnFullscreenListener != null) {
                mOnFullscreenListener.onFullscreen(fullscreen);
            }
        }
    }

    public void release() {
        mReleased = true;
    }

    private void checkNotReleased() {
        if (mReleased) {
            throw new IllegalStateException("This YouTubePlayer has been released");
        }
    }
}
