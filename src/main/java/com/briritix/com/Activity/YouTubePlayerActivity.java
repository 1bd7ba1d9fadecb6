/*
 * Plays a YouTube video inside the player fragment declared in the layout. The fragment
 * initialises asynchronously, and on a fresh start the listener keeps the player, applies the
 * minimal style and cues one fixed video.
 */
package com.briritix.com.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.android.youtube.player.YouTubePlayerView;
import com.briritix.com.R;

public class YouTubePlayerActivity extends AppCompatActivity {

    private YouTubePlayer youTubePlayer;
    private YouTubePlayerView youTubeView;
    private YouTubePlayerSupportFragment youTubePlayerFragment;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_tube_player);
        youTubePlayerFragment = (YouTubePlayerSupportFragment) getSupportFragmentManager().findFragmentById(R.id.youtube_player_fragment);

        // The player object exists only once onInitializationSuccess runs, so nothing can use
        // youTubePlayer before this callback fires.
        youTubePlayerFragment.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                // A restored player keeps its earlier state, so style and video are set only on a
                // fresh start. In the restored case youTubePlayer stays null.
                if (!wasRestored) {
                    youTubePlayer = player;
                    youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
                    // cueVideo loads the video without starting playback.
                    youTubePlayer.cueVideo("_oEA18Y8gM0");
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                Log.e("", "Youtube Player View initialization failed");
            }
        });

    }

}
