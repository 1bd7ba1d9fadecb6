/*
 * Stand-in for the Vimeo player library's VimeoPlayerView: an empty FrameLayout for XML layouts
 * that plays nothing. It records the video id and the position it was sent to. A click on the view
 * stands for a tap on the player's full-screen button.
 */
package com.ct7ct7ct7.androidvimeoplayer.view;

import android.arch.lifecycle.LifecycleObserver;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VimeoPlayerView extends FrameLayout implements LifecycleObserver {

    private int videoId;
    private float currentTimeSeconds;

    public VimeoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Loads the video from its start.
    public void initialize(int videoId) {
        this.videoId = videoId;
        currentTimeSeconds = 0;
    }

    public void play() {
    }

    public void pause() {
    }

    public void seekTo(float seconds) {
        currentTimeSeconds = seconds;
    }

    // Nothing plays here, so the position is where the player was last sent.
    public float getCurrentTimeSeconds() {
        return currentTimeSeconds;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setFullscreenClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
