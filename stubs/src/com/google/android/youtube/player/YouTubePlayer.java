/*
 * Stand-in for the YouTube Android Player API's YouTubePlayer: plays nothing, it records the video
 * it was asked to load or cue and the position it was sent to, so tests can read them.
 */
package com.google.android.youtube.player;

public class YouTubePlayer {

    public interface Provider {
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    public enum PlayerStyle {
        DEFAULT, MINIMAL
    }

    private String videoId;
    private int currentTimeMillis;

    /**
     * The style is ignored here, while the real player changes its controls to match it.
     */
    public void setPlayerStyle(PlayerStyle playerStyle) {
    }

    // Loads the video from its start and plays it.
    public void loadVideo(String videoId) {
        this.videoId = videoId;
        currentTimeMillis = 0;
    }

    // Loads the video from its start without playing it.
    public void cueVideo(String videoId) {
        this.videoId = videoId;
        currentTimeMillis = 0;
    }

    public void play() {
    }

    public void pause() {
    }

    public void seekToMillis(int millis) {
        currentTimeMillis = millis;
    }

    // Nothing plays here, so the position is where the player was last sent.
    public int getCurrentTimeMillis() {
        return currentTimeMillis;
    }

    public String getVideoId() {
        return videoId;
    }
}
