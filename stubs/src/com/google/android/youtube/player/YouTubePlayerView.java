/*
 * Stand-in for the YouTube Android Player API's YouTubePlayerView. The app only declares a field of
 * this type and plays through YouTubePlayerSupportFragment, so it is an empty FrameLayout.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout {

    public YouTubePlayerView(Context context) {
        super(context);
    }
}
