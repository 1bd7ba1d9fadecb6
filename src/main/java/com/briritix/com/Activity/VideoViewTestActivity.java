/*
 * Plays one video chosen by the "Video_Type" and "Video_Id" extras: YouTube through a player
 * fragment placed in youtube_fragment, Vimeo through an inline player view that then opens
 * VimeoPlayerActivity in landscape, or "custom" by loading the id as a URL in a JavaScript-enabled
 * WebView. Only the container for the chosen type is made visible. Pause and destroy stop
 * whichever players exist. MyWebChromeClient swaps the activity's content for the WebView's
 * fullscreen view and back, keeping the swapped views in shared fields. Returning from the Vimeo
 * screen with a portrait request closes this activity.
 */
package com.briritix.com.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerActivity;
import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.briritix.com.Application;
import com.briritix.com.R;

public class VideoViewTestActivity extends AppCompatActivity {
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    // YouTube player view
    YouTubePlayer youTubePlayer;
    YouTubePlayerSupportFragment youTubePlayerFragment;
    VimeoPlayerView vimeoPlayer;
    String video_type;
    String video_id;
    Tracker mTracker;
    FrameLayout frameLayout;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_video_view_test);
        getSupportActionBar().hide();
        mTracker = ((Application) getApplication()).getDefaultTracker();
        vimeoPlayer = findViewById(R.id.vimeo_player);
        webView = findViewById(R.id.webview_video);
        frameLayout = (FrameLayout) findViewById(R.id.youtube_fragment);
        Intent intent = getIntent();
        video_type = intent.getStringExtra("Video_Type");
        video_id = intent.getStringExtra("Video_Id");

        // "Video_Type" must be present since equalsIgnoreCase is called on it; a value matching
        // none of the three branches plays nothing and leaves visibility as the layout sets it.
        if (video_type.equalsIgnoreCase("youtube")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            youtubeVideoPlay(video_id);
            frameLayout.setVisibility(View.VISIBLE);
            vimeoPlayer.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
        } else if (video_type.equalsIgnoreCase("vimeo")) {
            frameLayout.setVisibility(View.GONE);
            vimeoPlayer.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            // Registered as a lifecycle observer so the player view receives this activity's
            // lifecycle events.
            getLifecycle().addObserver(vimeoPlayer);
            // For Vimeo the id must be a decimal integer, otherwise parseInt throws
            // NumberFormatException and creation fails.
            vimeoPlayer.initialize(Integer.parseInt(video_id));
            vimeoPlayer.play();
            // Request code 154 is the one onActivityResult checks to decide whether to close this
            // screen.
            startActivityForResult(VimeoPlayerActivity.createIntent(this, "REQUEST_ORIENTATION_LANDSCAPE", vimeoPlayer), 154);
        } else if (video_type.equalsIgnoreCase("custom")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            frameLayout.setVisibility(View.GONE);
            vimeoPlayer.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.setWebChromeClient(new WebChromeClient());
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // For the custom type the id is itself the page URL.
            webView.loadUrl(video_id);
            // The custom chrome client replaces the plain one set above, so fullscreen requests
            // from the page reach onShowCustomView.
            mWebChromeClient = new MyWebChromeClient();
            webView.setWebChromeClient(mWebChromeClient);
            // Returning false keeps every link navigation inside this WebView instead of handing
            // it to another app.
            webView.setWebViewClient(new WebViewClient() {
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }
            });
            webSettings.setJavaScriptEnabled(true);
            webView.loadUrl(video_id);
        }

    }

    /**
     * The fragment is committed first, then initialize runs asynchronously; the listener stores
     * the player in youTubePlayer so onPause and onDestroy can reach it.
     */
    public void youtubeVideoPlay(final String video_id) {
        youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.youtube_fragment, youTubePlayerFragment).commit();
        youTubePlayerFragment.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(final YouTubePlayer.Provider provider, final YouTubePlayer youTubePlayers, boolean wasRestored) {
                // On a restored player the earlier video state is kept, so the video is not
                // reloaded; the player is still kept so that pause reaches it.
                youTubePlayer = youTubePlayers;
                if (!wasRestored) {
                    youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                    youTubePlayer.loadVideo(video_id);
                    youTubePlayer.play();
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider,
                                                YouTubeInitializationResult erroReason) {
                // On failure youTubePlayer stays null, so the null checks in onPause and onDestroy
                // skip it.
                Log.e("", "Youtube Player View initialization failed");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Vimeo view and WebView are paused and destroyed for every video type, since both are
        // found in the layout regardless of type.
        vimeoPlayer.pause();
        if (youTubePlayer != null) {
            youTubePlayer.pause();
        }
        webView.destroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with webView.onPause in onPause so the page resumes its work when the screen
        // returns.
        webView.onResume();
        try {
            mTracker.setScreenName("Player Full Page View");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
        }
    }

    /**
     * Shared by onShowCustomView and onHideCustomView to remember the fullscreen view, its
     * callback and the layout it replaced.
     */
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    private View mCustomView;
    private RelativeLayout mContentView;
    private FrameLayout mCustomViewContainer;
    private MyWebChromeClient mWebChromeClient = null;

    public class MyWebChromeClient extends WebChromeClient {
        FrameLayout.LayoutParams LayoutParameters = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        /**
         * When a fullscreen view is already shown the new one is dismissed at once through its
         * callback; otherwise the main layout is hidden and the video view, wrapped in a black
         * full-size container, becomes the whole content.
         */
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            // The view with id activity_main must be a RelativeLayout or this cast throws.
            mContentView = (RelativeLayout) findViewById(R.id.activity_main);
            mContentView.setVisibility(View.GONE);
            mCustomViewContainer = new FrameLayout(VideoViewTestActivity.this);
            mCustomViewContainer.setLayoutParams(LayoutParameters);
            mCustomViewContainer.setBackgroundResource(android.R.color.black);
            view.setLayoutParams(LayoutParameters);
            mCustomViewContainer.addView(view);
            mCustomView = view;
            mCustomViewCallback = callback;
            mCustomViewContainer.setVisibility(View.VISIBLE);



            setContentView(mCustomViewContainer);
        }

        @Override
        public void onHideCustomView() {
            if (mCustomView == null) {
                return;
            }
            mCustomView.setVisibility(View.GONE);
            mCustomViewContainer.removeView(mCustomView);
            mCustomView = null;
            mCustomViewContainer.setVisibility(View.GONE);
            mCustomViewCallback.onCustomViewHidden();
            mContentView.setVisibility(View.VISIBLE);
            setContentView(mContentView);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        vimeoPlayer.pause();
        webView.onPause();
        if (youTubePlayer != null) {
            youTubePlayer.pause();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 154 is handled, and it must carry an Intent; a missing
        // "REQUEST_ORIENTATION_PORTRAIT" extra defaults to portrait, so it also closes this
        // activity.
        if (resultCode == RESULT_OK && requestCode == 154) {

            int request_orintation = data.getIntExtra("REQUEST_ORIENTATION_PORTRAIT", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (request_orintation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                finish();
            }
        }
    }
}
