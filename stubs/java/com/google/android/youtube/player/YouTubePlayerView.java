// Stand-in for com.google.android.youtube.player.YouTubePlayerView (the YouTube player API is not served): an empty view that plays nothing.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout {

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // No player service here: the listener is never called back.
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
    }
}
