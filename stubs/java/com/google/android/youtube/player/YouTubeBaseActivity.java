// Stand-in for com.google.android.youtube.player.YouTubeBaseActivity (the YouTube player API is not served): a plain Activity.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
