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
import com.google.android.youtube.player.a.aa;
import com.google.android.youtube.player.a.o;

import java.io.FileInputStream;

/**
 * Shows the video named by the "play_video_id" extra over a background image. A tap on the
 * background closes the screen.
 */
public class PlayerViewDemoActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    YouTubePlayerView playerView;
    LinearLayout rootLayout;
    private String videoId="";

    private YouTubePlayer youTubePlayer;

    private ToastListener toastListener;
    private PlaybackEventLogger eventLogger;

    String eventLog = "";

    /**
     * youTubePlayer is assigned only in the successful initialization callback. Orientations other
     * than landscape and portrait leave the player unchanged.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            youTubePlayer.a(true);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            youTubePlayer.a(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_dialog);

        // Without the extra, videoId keeps its initial value.
        if(getIntent().hasExtra("play_video_id")){
            videoId=getIntent().getStringExtra("play_video_id");
        }
        playerView = findViewById(R.id.youtubePlayerView);
        rootLayout= findViewById(R.id.rootLayout);
        playerView.initialize("YOUR_YOUTUBE_API_KEY", this);

        toastListener = new ToastListener();
        eventLogger = new PlaybackEventLogger();


        // Any failure here, such as a missing "myImage" file, is printed, and the layout keeps its
        // default background.
        FileInputStream fis = null;
        try {
            fis = openFileInput("myImage");
            Bitmap bitmap = BitmapFactory.decodeStream(fis);
            rootLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
        } catch (Exception e) {
            e.printStackTrace();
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
    public final void a(YouTubeInitializationResult errorReason) {
        // Only results accepted by providerInitFailed show a dialog; all other results are
        // ignored. The switches below must list the same three cases. Otherwise the default branch
        // throws.
        if (providerInitFailed(errorReason)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            Intent intent;
            switch (errorReason) {
                case SERVICE_MISSING:
                case SERVICE_VERSION_UPDATE_REQUIRED:
                    intent = aa.b(aa.a(this));
                    break;

                case SERVICE_DISABLED:
                    intent = aa.a(aa.a(this));
                    break;

                default:
                    intent = null;
                    break;
            }

            DialogInterface.OnClickListener listener = new YouTubeInitializationResult.a_2(this, intent);
            o errorDialog = new o(this);
            switch (errorReason) {
                case SERVICE_MISSING:
                    builder.setTitle(errorDialog.b).setMessage(errorDialog.c).setPositiveButton(errorDialog.d, listener)
                            .create().show();
                    break;

                case SERVICE_DISABLED:
                    builder.setTitle(errorDialog.e).setMessage(errorDialog.f).setPositiveButton(errorDialog.g, listener)
                            .create().show();
                    break;

                case SERVICE_VERSION_UPDATE_REQUIRED:
                    builder.setTitle(errorDialog.h).setMessage(errorDialog.i).setPositiveButton(errorDialog.j, listener)
                            .create().show();
                    break;

                default:
                    String valueOf = String.valueOf(errorReason.name());
                    throw new IllegalArgumentException(valueOf.length() != 0 ? "Unexpected errorReason: ".concat(valueOf) : new String("Unexpected errorReason: "));
            }
        }
    }

    /**
     * Stores the player first, so that the orientation handler can use it. The player then
     * receives videoId, the error listener and the playback logger.
     */
    @Override
    public final void a(YouTubePlayer player) {
        youTubePlayer = player;
        youTubePlayer.a(videoId);
        youTubePlayer.a(toastListener);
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
        // finish runs after super so the activity closes even if the back press did not close it.
        // The fade transition is applied after finish.
        super.onBackPressed();
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * The extra key must match the one read in onCreate.
     */
    public static Intent newIntent(Context context, String videoId) {
        Intent intent = new Intent(context, PlayerViewDemoActivity.class);
        intent.putExtra("play_video_id", videoId);
        return intent;
    }

    final class PlaybackEventLogger implements YouTubePlayer.PlaybackEventListener {

        /**
         * Each event appends a block, so the log grows for the lifetime of the activity. For
         * example, onPaused adds "MyPlaybackEventListener\n-onPaused()\n\n=====". No newline
         * follows "=====", so the next block starts on the same line.
         */
        private void appendLog(String message) {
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

    final class ToastListener implements YouTubePlayer.d_3 {

        @Override
        public final void a(YouTubePlayer.a_2 error) {
            // The error text is shown as a long toast using the application context.
            Toast.makeText(getApplicationContext(), "" + error.toString(), Toast.LENGTH_LONG).show();
        }
    }
}
