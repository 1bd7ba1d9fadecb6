/*
 * Stand-in for the Vimeo player library's full-screen VimeoPlayerActivity. createIntent takes the
 * video id and position from the player view; the requested orientation is not used, as nothing is
 * shown. Started for a result, it closes at once with RESULT_OK and the position it was given in
 * "RESULT_STATE_VIDEO_PLAY_AT", as a user leaving full screen straight away would.
 */
package com.ct7ct7ct7.androidvimeoplayer.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class VimeoPlayerActivity extends Activity {

    private static final String EXTRA_VIDEO_ID = "video_id";
    private static final String EXTRA_PLAY_AT = "play_at";

    public static Intent createIntent(Context context, String orientation, VimeoPlayerView vimeoPlayerView) {
        Intent intent = new Intent(context, VimeoPlayerActivity.class);
        intent.putExtra(EXTRA_VIDEO_ID, vimeoPlayerView.getVideoId());
        intent.putExtra(EXTRA_PLAY_AT, vimeoPlayerView.getCurrentTimeSeconds());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("RESULT_STATE_VIDEO_PLAY_AT", getIntent().getFloatExtra(EXTRA_PLAY_AT, 0.0f));
        setResult(RESULT_OK, result);
        finish();
    }
}
