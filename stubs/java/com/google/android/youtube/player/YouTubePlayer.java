// Stand-in for com.google.android.youtube.player.YouTubePlayer (the YouTube player API is not served): the called members only.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void setFullscreen(boolean fullscreen);

    void loadVideo(String videoId);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlayerStateChangeListener {
        void onError(ErrorReason reason);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    /**
     * Has no constants, unlike the YouTube API's ErrorReason, which lists the player's error
     * kinds.
     */
    enum ErrorReason {
    }
}
