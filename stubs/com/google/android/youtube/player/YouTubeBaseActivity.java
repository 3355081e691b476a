// Stand-in for com.google.android.youtube.player.YouTubeBaseActivity (YouTube Android Player API,
// served by no registry): the plain Activity that hosts a YouTubePlayerView.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
