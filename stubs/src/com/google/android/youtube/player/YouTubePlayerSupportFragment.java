/*
 * Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment: a support Fragment
 * with an empty view. The developer key is taken as given and not checked. Once the fragment has
 * started, the listener passed to initialize gets a new YouTubePlayer stand-in through
 * onInitializationSuccess (never restored); getPlayer() returns it for tests.
 */
package com.google.android.youtube.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private YouTubePlayer.OnInitializedListener listener;
    private YouTubePlayer player;

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        this.listener = listener;
        if (isResumed()) {
            deliverPlayer();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(inflater.getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (listener != null) {
            deliverPlayer();
        }
    }

    private void deliverPlayer() {
        YouTubePlayer.OnInitializedListener initializedListener = listener;
        listener = null;
        player = new YouTubePlayer();
        // This reports success at once, while the real fragment reports it later, after it has
        // connected to the player service.
        initializedListener.onInitializationSuccess(this, player, false);
    }

    public YouTubePlayer getPlayer() {
        return player;
    }
}
