/*
 * Stand-in for the YouTube Android Player API's YouTubePlayer: plays nothing, it records the video
 * it was asked to load or cue, the player style, whether it is playing and the position it was sent
 * to, so tests can read them.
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
    private PlayerStyle playerStyle;
    private boolean playing;
    private int currentTimeMillis;

    public void setPlayerStyle(PlayerStyle playerStyle) {
        this.playerStyle = playerStyle;
    }

    // Loads the video from its start and plays it.
    public void loadVideo(String videoId) {
        this.videoId = videoId;
        currentTimeMillis = 0;
        playing = true;
    }

    // Loads the video from its start without playing it.
    public void cueVideo(String videoId) {
        this.videoId = videoId;
        currentTimeMillis = 0;
        playing = false;
    }

    public void play() {
        playing = true;
    }

    public void pause() {
        playing = false;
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

    public PlayerStyle getPlayerStyle() {
        return playerStyle;
    }

    public boolean isPlaying() {
        return playing;
    }
}
