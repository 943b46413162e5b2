/*
 * Plays one YouTube video full screen: newIntent stores the id under "play_video_id", and onCreate
 * reads it, shows the video_dialog layout over a background bitmap read from the private file
 * "myImage", and starts the player view. The id is loaded only once onInitializationSuccess hands
 * over the player, which then sends errors to ToastListener as toasts and playback events to
 * PlaybackEventLogger, which appends them to eventLog. Rotation toggles fullscreen, and tapping
 * the root layout or pressing Back closes the screen with a fade.
 */
package com.lanrizo.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.io.FileInputStream;

public class PlayerViewDemoActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    YouTubePlayerView playerView;
    LinearLayout rootLayout;
    /**
     * Stays empty when the intent has no "play_video_id" extra, and that empty id is what
     * loadVideo then receives.
     */
    private String videoId="";

    /**
     * Null until initialization succeeds, so a configuration change before then does nothing.
     */
    private YouTubePlayer youTubePlayer;

    private ToastListener toastListener;
    private PlaybackEventLogger eventLogger;

    /**
     * Each playback event appends to this string and nothing in this class clears it.
     */
    String eventLog = "";
    /**
     * Request code given to the recovery error dialog.
     */
    private static final int RECOVERY_REQUEST = 1;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (youTubePlayer == null) {
            return;
        }
        // Orientations other than landscape and portrait leave the fullscreen state unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            youTubePlayer.setFullscreen(true);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            youTubePlayer.setFullscreen(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_dialog);

        if(getIntent().hasExtra("play_video_id")){
            videoId=getIntent().getStringExtra("play_video_id");
        }
        playerView = findViewById(R.id.youtubePlayerView);
        rootLayout= findViewById(R.id.rootLayout);
        // Initialization finishes later; the result arrives through this activity's
        // OnInitializedListener methods.
        playerView.initialize("YOUR_YOUTUBE_API_KEY", this);

        toastListener = new ToastListener();
        eventLogger = new PlaybackEventLogger();


        // If "myImage" is missing or unreadable the exception is printed and the layout keeps its
        // own background; the finally block closes the stream whether decoding worked or not.
        FileInputStream fis = null;
        try {
            fis = openFileInput("myImage");
            Bitmap bitmap = BitmapFactory.decodeStream(fis);
            rootLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }



        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

             onBackPressed();
            }
        });
    }

    // Only these results can be recovered by the user through the error dialog.
    private boolean providerInitFailed(YouTubeInitializationResult errorReason) {
        boolean result = false;
        // For example SERVICE_MISSING returns true, while NETWORK_ERROR falls to the default
        // branch and returns false.
        switch (errorReason) {
            case SERVICE_MISSING:
            case SERVICE_DISABLED:
            case SERVICE_VERSION_UPDATE_REQUIRED:
                 result = true;
                break;

            default:
                result = false;
                break;
        }
        return result;
    }

    @Override
    public final void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // Only results accepted by providerInitFailed show a dialog; all other results are
        // ignored.
        if (providerInitFailed(errorReason)) {
            errorReason.getErrorDialog(this, RECOVERY_REQUEST).show();
        }
    }

    @Override
    public final void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // Kept in a field so onConfigurationChanged can switch fullscreen from now on.
        youTubePlayer = player;
        youTubePlayer.loadVideo(videoId);
        youTubePlayer.setPlayerStateChangeListener(toastListener);
        youTubePlayer.setPlaybackEventListener(eventLogger);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Called after finish so the fade animations replace the default closing transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Building the intent here keeps the extra key identical to the one onCreate reads.
     */
    public static Intent newIntent(Context context, String videoId) {
        Intent intent = new Intent(context, PlayerViewDemoActivity.class);
        intent.putExtra("play_video_id", videoId);
        return intent;
    }

    final class PlaybackEventLogger implements YouTubePlayer.PlaybackEventListener {

        private void appendLog(String message) {
            // Example: onSeekTo(1500) appends "MyPlaybackEventListener", a newline, "-onSeekTo():
            // 1500", a blank line, then "=====" with no trailing newline, so the next entry starts
            // right after the separator.
            eventLog += "MyPlaybackEventListener\n" +
                    "-" + message + "\n\n" +
                    "=====";
        }

        @Override
        public final void onBuffering(boolean isBuffering) {
            appendLog("onBuffering(): " + String.valueOf(isBuffering));
        }

        @Override
        public final void onPaused() {
            appendLog("onPaused()");
        }

        @Override
        public final void onPlaying() {
            appendLog("onPlaying()");
        }

        @Override
        public final void onSeekTo(int durationMillis) {
            appendLog("onSeekTo(): " + String.valueOf(durationMillis));
        }

        @Override
        public final void onStopped() {
            appendLog("onStopped()");
        }
    }

    final class ToastListener implements YouTubePlayer.PlayerStateChangeListener {

        @Override
        public final void onError(YouTubePlayer.ErrorReason error) {
            // The text is the error reason's toString, shown as a long toast through the
            // application context.
            Toast.makeText(getApplicationContext(), "" + error.toString(), Toast.LENGTH_LONG).show();
        }
    }
}
