/*
 * Shows one chapter's topic content in four tabs: a video list with an embedded player, practice
 * questions, video questions ("VO") and notes. onViewCreated reads the argument bundle, colors the
 * header and tab bars with the subject color, and starts the first server request; onClick
 * switches tabs and starts each tab's request. onSuccess then fills the views, branching on the
 * request id. Videos play in an embedded Vimeo view, a full-screen Vimeo view or a YouTube child
 * fragment, and the position reached is posted back on switch, pause and destroy. Time spent on
 * videos and notes is timed from start_time_stamp, sent to the Analytics tracker and the
 * addUserAnalytic endpoint, and recorded in local DataHelper rows.
 */
package com.briritix.com.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerActivity;
import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.briritix.com.Activity.HomeActivity;
import com.briritix.com.Activity.NCERTSolutionsActivity;
import com.briritix.com.Activity.PracticeTextActivity;
import com.briritix.com.Activity.PracticetextScoredActivity;
import com.briritix.com.Activity.VideoOptionActivity;
import com.briritix.com.Adapter.RecycleTopicVideoAdapter;
import com.briritix.com.Application;
import com.briritix.com.Interfaces.OnSuccess_result;
import com.briritix.com.Interfaces.SelectUserData;
import com.briritix.com.Interfaces.VideoNotesClickEvent;
import com.briritix.com.JsonParse.ChapterVideoJsonParse;
import com.briritix.com.Model.ChapterNotesModel;
import com.briritix.com.Model.ChapterQuestionAnswersModel;
import com.briritix.com.Model.ChapterVideoModel;
import com.briritix.com.Model.ChaptersData;
import com.briritix.com.Model.SearchDataModel;
import com.briritix.com.Model.TopicsData;
import com.briritix.com.Model.VideoOptionModel;
import com.briritix.com.R;
import com.briritix.com.Utils.AllAsysnktask;
import com.briritix.com.Utils.DataHelper;
import com.briritix.com.Utils.MyConstats;
import com.briritix.com.Utils.MySharedPrefsHelper;
import com.briritix.com.Utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for tab and control clicks, as the OnSuccess_result callback for every
 * AllAsysnktask started here, and as the VideoNotesClickEvent target handed to
 * RecycleTopicVideoAdapter, which reports row taps back through videoNotesClickEvent.
 * SelectUserData is implemented with an empty body.
 */
public class TopicVideosFragment extends Fragment implements View.OnClickListener, OnSuccess_result, SelectUserData, VideoNotesClickEvent {

    private static final String expression = "(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|\\/e\\/|watch\\?v%3D|watch\\?feature=player_embedded&v=|%2Fvideos%2F|embed%\u200C\u200B2F|youtu.be%2F|%2Fv%2F)[^#\\&\\?\\n]*";
    WebView web_video, web_video_full;
    String video_url = "https://www.ebookfrenzy.com/android_book/movie.mp4";
    AllAsysnktask allAsysnktask;
    /**
     * These endpoint names are appended to MyConstats.server_url_api to build each request URL.
     * Every request is a POST with a JSON body. Changing a name here changes which server route
     * the matching helper method calls.
     */
    String url_chapters_details = "chapters_details";
    ImageView image_play_icon_center;
    String url_chapters_data = "chaptersData";
    String url_chapters_notes = "chapterNotes";
    String url_chapters_vo = "getVideoOption";
    String url_chapters_question_answer = "chapterQuestionAnswer";
    String url_add_bookmarks = "addBookmark";
    String url_remove_bookmarks = "removeBookmark";
    String url_add_video_progress = "usersVideoProgress";
    String url_add_analytic = "addUserAnalytic";
    ImageView image_play_icon, image_previous_icon, image_forward_icon, image_full_page;
    ImageView image_pause_icon, image_setting_icon, image_crop_icon, backImage_player, back_full;
    MySharedPrefsHelper mySharedPrefsHelper;
    RecyclerView recycleView_videos;
    TextView text_topic_name, practice_text, text_video_name, text_no_notes, learn_text, vo_text,
            notes_text;
    LinearLayout linear_learn, linear_vo, linear_practice, linear_notes, linear_start_video_option,
            linear_objective, linear_test;
    View view_learn, view_vo, view_practice, view_notes;
    RelativeLayout relative_back_player, relative_full_view, relative_back_full, relative_white_view;
    FrameLayout frame_multiple_question_answer, frameLayout_youtube_video;
    String chap_color_1 = "#6eb4e6";
    LinearLayout linearLayout_practice, linear_ncert;
    ImageView imageView_thumbnail_full;
    RelativeLayout relativeLayout_header;
    VimeoPlayerView vimeoPlayer, vimeo_full_view;
    String play_video_id;
    YouTubePlayerSupportFragment youTubePlayerFragment;
    ArrayList<ChapterVideoModel> chapterVideoModelArrayList;
    ChapterVideoModel chapterVideoModel_progress;
    DataHelper dataHelper;
    private YouTubePlayer youTubePlayer;
    ChaptersData chaptersData;
    ImageView back;
    /**
     * Public static lists shared with other screens. The notes, question and video-option handlers
     * in onSuccess clear these lists and refill them in place on each response, so code elsewhere
     * that holds a reference sees the new contents.
     */
    public static ArrayList<ChapterNotesModel> chapterNoteslist = new ArrayList<>();
    public static ArrayList<ChapterQuestionAnswersModel> chapterQandAlist = new ArrayList<>();

    /**
     * Replaced by a new empty list each time the view is created. After a successful practice
     * response it points at the same object as chapterQandAlist, so a later clear() of either one
     * empties both.
     */
    public static ArrayList<ChapterQuestionAnswersModel> chapterQuestionAnswerList;
    /**
     * Holds the Configuration orientation read when the view was created: portrait or landscape as
     * an int.
     */
    public static int screen_rotaion;
    /**
     * Comes from the "Position" argument, which defaults to 0 when absent. Once the video list
     * arrives, the video at this index is played only if the index is below the list size.
     */
    int video_type_position;
    public static ArrayList<VideoOptionModel> videoOptionList = new ArrayList<>();
    /**
     * Set from the played video's or opened note's "isBookmark" value whenever content is chosen.
     * Reset to false before each new video is picked from the list.
     */
    boolean is_image_bookmark;
    /**
     * The last row model the adapter reported. The SetBookMark response writes its bookmark_id
     * into this object, so it must be set before the bookmark request goes out, as
     * videoNotesClickEvent does.
     */
    ChapterVideoModel clickable_chapter_video_model;
    String user_id;
    String chapter_id = "";
    String default_package_id = "";
    String payload = "";
    String topic_id = "";
    String type = "";
    /**
     * start_video and start_notes mark an open timing session for videos or notes. Both sessions
     * share start_time_stamp, in seconds since the epoch. A tab switch or onDestroy closes an open
     * session by reporting the elapsed time, and clears the flag where it does so.
     */
    boolean start_video = false;
    boolean start_notes = false;
    long start_time_stamp = 0;
    String url = "";
    int current_duration = 0;
    String chapter_name = "";
    String chapter_video_name = "";
    Tracker mTracker;
    int permissioncode = 6546;
    String play_video_option_id = "";
    /**
     * Ids of the local analytic rows inserted for the current video and question list. An empty
     * string means no row exists yet, and onPause and onDestroy then skip the end-time update.
     */
    String last_index_id = "";
    String last_index_id_question = "";
    String practice_json_data = "";
    /**
     * Taken from the "Video_Id" argument. A non-null value means the screen was opened for one
     * bookmarked item: the tab bars are disabled, back finishes the activity, and the responses
     * jump straight to the matching video, note or question. An empty string skips the lookup but
     * still counts as non-null.
     */
    String book_id = "";
    String is_bookmark = "";
    String question_type = "";
    /**
     * Index of the tracked video within the list. -1 means none has been chosen yet. onPause
     * checks for -1 before writing progress into MainSubjectFragment's chapter list.
     */
    int chapter_position = -1;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binds every view and sets up the image loader and the listeners. Data loading waits for
        // onViewCreated. Most setup runs inside one try block, so an exception there silently
        // leaves the remaining listeners in that block unset.
        View view = inflater.inflate(R.layout.topic_videos_fragment, container, false);
        //Obtain the shared Tracker instance.
        Application application = (Application) getContext().getApplicationContext();
        mTracker = application.getDefaultTracker();
        back = view.findViewById(R.id.back);
        image_play_icon_center = view.findViewById(R.id.video_play_icon);
        relative_back_player = view.findViewById(R.id.relative_player);
        image_play_icon = view.findViewById(R.id.icon_play_video);
        image_previous_icon = view.findViewById(R.id.arrow_previous_video);
        image_forward_icon = view.findViewById(R.id.arrow_forward_video);
        image_pause_icon = view.findViewById(R.id.icon_pause_video);
        image_crop_icon = view.findViewById(R.id.icon_crop);
        image_setting_icon = view.findViewById(R.id.icon_setting);
        image_full_page = view.findViewById(R.id.icon_full_view);
        text_topic_name = view.findViewById(R.id.text_chapter_name);
        text_no_notes = view.findViewById(R.id.text_no);
        learn_text = view.findViewById(R.id.text_learn);
        practice_text = view.findViewById(R.id.text_practice);
        vo_text = view.findViewById(R.id.text_vo);
        notes_text = view.findViewById(R.id.text_notes);
        relativeLayout_header = view.findViewById(R.id.header);
        linear_learn = view.findViewById(R.id.linear_learn_view);
        linear_practice = view.findViewById(R.id.linear_practice_view);
        linear_vo = view.findViewById(R.id.linear_vo_view);
        linear_notes = view.findViewById(R.id.linear_notes_view);
        view_learn = view.findViewById(R.id.view_learn);
        view_practice = view.findViewById(R.id.view_practice);
        view_vo = view.findViewById(R.id.view_vo);
        view_notes = view.findViewById(R.id.view_notes);
        recycleView_videos = view.findViewById(R.id.recycle_topics_videos);
        frame_multiple_question_answer = view.findViewById(R.id.frame_question_answer);
        backImage_player = view.findViewById(R.id.back_player);
        linearLayout_practice = view.findViewById(R.id.linear_practice);
        linear_ncert = view.findViewById(R.id.linear_ncert);
        linear_objective = view.findViewById(R.id.linear_objective_question);
        linear_test = view.findViewById(R.id.linear_test);
        linear_start_video_option = view.findViewById(R.id.linear_video_option);
        vimeoPlayer = view.findViewById(R.id.vimeo_player);
        vimeo_full_view = view.findViewById(R.id.vimeo_player_full_view);
        frameLayout_youtube_video = view.findViewById(R.id.youtube_fragment);
        imageView_thumbnail_full = view.findViewById(R.id.video_full_thumbnail);
        text_video_name = view.findViewById(R.id.text_video_name);
        relative_white_view = view.findViewById(R.id.relative_white_view);
        relative_full_view = view.findViewById(R.id.relative_full);
        relative_back_full = view.findViewById(R.id.relative_full_back);
        back_full = view.findViewById(R.id.back_full);

        recycleView_videos.setHasFixedSize(true);
        recycleView_videos.setLayoutManager(new LinearLayoutManager(getActivity()));

        try {
            // The global ImageLoader is initialised on every view creation. It uses disk and
            // memory caching, exact scaling, a 300 ms fade-in, weak in-memory references and a
            // disk cache of 100 * 1024 * 1024 = 104,857,600 bytes.
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                    .cacheOnDisc(true).cacheInMemory(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .displayer(new FadeInBitmapDisplayer(300)).build();
            ImageLoaderConfiguration config;
            config = new ImageLoaderConfiguration.Builder(getContext())
                    .defaultDisplayImageOptions(defaultOptions)
                    .memoryCache(new WeakMemoryCache())
                    .discCacheSize(100 * 1024 * 1024).build();
            ImageLoader.getInstance().init(config);
            chapterVideoModelArrayList = new ArrayList<>();
            chapterQuestionAnswerList = new ArrayList<>();
            mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
            // The user id read here is read again in onViewCreated. It is stored with each local
            // analytic row inserted in onSuccess.
            user_id = mySharedPrefsHelper.get(MySharedPrefsHelper.USER_ID, "");
            screen_rotaion = getResources().getConfiguration().orientation;
            // The screen metrics are read only to log the height. The width and height are not
            // used further.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            Log.d("height_screen", "Height of screen>>>> " + height);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When opened for a bookmark (book_id set), back closes the whole hosting
                    // activity. Otherwise the orientation lock is released before the normal back
                    // press, so the previous screen is not held in a forced orientation.
                    if (book_id != null) {
                        getActivity().finish();
                    } else {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        getActivity().onBackPressed();
                    }
                }
            });
            back_full.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Leaving the tablet full view reverses what the fullscreen listener did: it
                    // restores the orientation saved in prefs (1 if nothing was saved), shows the
                    // home bottom bar, clears the full-screen window flag and hides the full-view
                    // containers. If the full view is not showing, this acts as a plain back
                    // press.
                    if (vimeo_full_view.getVisibility() == View.VISIBLE) {
                        int screen_orientation = mySharedPrefsHelper.get(MySharedPrefsHelper.Screen_Orientation, 1);
                        getActivity().setRequestedOrientation(screen_orientation);
                        HomeActivity.linear_bottom.setVisibility(View.VISIBLE);
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        vimeo_full_view.pause();
                        vimeo_full_view.setVisibility(View.GONE);
                        relative_full_view.setVisibility(View.GONE);
                        relative_back_full.setVisibility(View.GONE);
                        // The position is read from the full view after pausing it. The embedded
                        // player starts and is then told to seek there 12,000 ms later, through a
                        // Handler bound to the main thread's looper.
                        float play_at = vimeo_full_view.getCurrentTimeSeconds();
                        vimeoPlayer.play();
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                vimeoPlayer.seekTo(play_at);
                            }
                        }, 12000);
                    } else {
                        getActivity().onBackPressed();
                    }

                }
            });
            // This empty listener is replaced by the setOnClickListener(this) call below, so taps
            // on the play icon reach onClick.
            image_play_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // All these controls and tab bars are sent to onClick, which switches on the view id.
            image_pause_icon.setOnClickListener(this);
            image_play_icon.setOnClickListener(this);
            image_full_page.setOnClickListener(this);
            image_setting_icon.setOnClickListener(this);
            image_crop_icon.setOnClickListener(this);
            image_forward_icon.setOnClickListener(this);
            image_previous_icon.setOnClickListener(this);
            linear_learn.setOnClickListener(this);
            linear_practice.setOnClickListener(this);
            linear_vo.setOnClickListener(this);
            linear_notes.setOnClickListener(this);
            linear_ncert.setOnClickListener(this);
            linear_objective.setOnClickListener(this);
            linear_test.setOnClickListener(this);
            linear_start_video_option.setOnClickListener(this);
            // The player's back image shows the home bottom bar again and leaves full-screen mode
            // before calling backImageClickEvent. Any failure, such as a detached activity, is
            // swallowed.
            backImage_player.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (HomeActivity.linear_bottom != null) {
                            HomeActivity.linear_bottom.setVisibility(View.VISIBLE);
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        }
                        backImageClickEvent();
                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception e) {

        }
        // The lock/play overlay and the full-view back bar start hidden. The video response shows
        // the overlay only for videos that have no playable id.
        image_play_icon_center.setVisibility(View.GONE);
        relative_back_full.setVisibility(View.GONE);

        // On screens with a diagonal of 7 inches or more, full screen happens in place: the second
        // VimeoPlayerView takes over in landscape with the window flag set. On smaller screens the
        // library's VimeoPlayerActivity is launched for a result with request code 154, and
        // onActivityResult picks up the returned position.
        vimeoPlayer.setFullscreenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkIsTablet()) {
                    relative_back_full.setVisibility(View.VISIBLE);
                    int screen_orientation = getActivity().getResources().getConfiguration().orientation;
                    // The current Configuration orientation is saved so that every exit path (the
                    // full-view back bar, the full view's own fullscreen button and the back key)
                    // can restore it.
                    mySharedPrefsHelper.save(MySharedPrefsHelper.Screen_Orientation, screen_orientation);
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    HomeActivity.linear_bottom.setVisibility(View.GONE);
                    vimeoPlayer.pause();
                    vimeo_full_view.setVisibility(View.VISIBLE);
                    relative_full_view.setVisibility(View.VISIBLE);
                    // The full view is initialised with the same Vimeo id the embedded player
                    // holds. The embedded player's position is applied to the full view 12,000 ms
                    // later through a Handler.
                    int video_id = vimeoPlayer.getVideoId();
                    float play_at = vimeoPlayer.getCurrentTimeSeconds();
                    vimeo_full_view.play();
                    vimeo_full_view.initialize(video_id);
                    // The lifecycle observer added here is the embedded player, not the full view.
                    getLifecycle().addObserver(vimeoPlayer);
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            vimeo_full_view.seekTo(play_at);
                        }
                    }, 12000);
                    getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    // Request code 154 must match the check in onActivityResult, or the returned
                    // play position is ignored.
                    Intent mIntent = VimeoPlayerActivity.createIntent(getActivity(), "REQUEST_ORIENTATION_LANDSCAPE", vimeoPlayer);
                    startActivityForResult(mIntent, 154);
                }
            }
        });
        // The full view's own fullscreen button leaves full view with the same steps as the
        // full-view back bar and the back key. Keep all three in step when changing one.
        vimeo_full_view.setFullscreenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int screen_orientation = mySharedPrefsHelper.get(MySharedPrefsHelper.Screen_Orientation, 1);
                getActivity().setRequestedOrientation(screen_orientation);
                HomeActivity.linear_bottom.setVisibility(View.VISIBLE);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                vimeo_full_view.pause();
                vimeo_full_view.setVisibility(View.GONE);
                relative_full_view.setVisibility(View.GONE);
                relative_back_full.setVisibility(View.GONE);
                float play_at = vimeo_full_view.getCurrentTimeSeconds();
                vimeoPlayer.play();
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        vimeoPlayer.seekTo(play_at);
                    }
                }, 12000);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            }
        });
        is_image_bookmark = false;

        // The root view must be focusable and focused in touch mode for its key listener to
        // receive the back key at all.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.i("tag", "keyCode: " + keyCode);
                // Only the release of the back key is handled, and it is always consumed (true is
                // returned), either by leaving full view or by a plain back press. Other keys and
                // the key-down event return false, so default handling continues.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    Log.i("tag", "onKey Back listener is working!!!");
                    if (vimeo_full_view.getVisibility() == View.VISIBLE) {
                        // The same exit sequence as the fullscreen listeners: restore the saved
                        // orientation, show the bottom bar, clear full screen, hide the full-view
                        // containers, then resume the embedded player and seek it after 12
                        // seconds.
                        int screen_orientation = mySharedPrefsHelper.get(MySharedPrefsHelper.Screen_Orientation, 1);
                        getActivity().setRequestedOrientation(screen_orientation);
                        HomeActivity.linear_bottom.setVisibility(View.VISIBLE);
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        vimeo_full_view.pause();
                        vimeo_full_view.setVisibility(View.GONE);
                        relative_full_view.setVisibility(View.GONE);
                        relative_back_full.setVisibility(View.GONE);
                        float play_at = vimeo_full_view.getCurrentTimeSeconds();
                        vimeoPlayer.play();
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                vimeoPlayer.seekTo(play_at);
                            }
                        }, 12000);
                        return true;
                    } else {
                        getActivity().onBackPressed();
                        return true;
                    }
                }
                return false;
            }
        });
        return view;
    }

    /**
     * Masks the screen-size bits of the configuration and accepts LARGE or any larger size class,
     * such as XLARGE.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Sends a screen-view hit named from the board, class, subject and chapter names stored in
     * prefs. Any exception, including one from the tracker, is swallowed so that resuming never
     * fails here.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
            String class_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_Name, "");
            String chapter_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Chapter_Name, "");
            String subject_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Subject_Name, "");
            String board_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_Name, "");
            mTracker.setScreenName("Topic Videos Page - Board- " + board_name + " Class- " + class_name + " Subject- " + subject_name + " Chapter- " + chapter_name);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {

        }
    }

    /**
     * Reads the arguments, styles the tabs for the requested type, then sends that type's request.
     * Everything runs in one try block, so an invalid color string or a missing view ends the
     * method quietly with nothing fetched.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            text_no_notes.setVisibility(View.GONE);
            type = "";
            dataHelper = new DataHelper(getActivity());
            mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
            user_id = mySharedPrefsHelper.get(MySharedPrefsHelper.USER_ID, "");
            Bundle bundle = getArguments();
            // Without an argument bundle nothing is shown or fetched, and the tabs keep their
            // layout defaults.
            if (bundle != null) {
                String Composite_Unique_Id = bundle.getString("ID", "");
                ArrayList<TopicsData> topicsDataArrayList = null;
                SearchDataModel searchDataModel = new SearchDataModel();
                chaptersData = new ChaptersData();
                // The freshly constructed SearchDataModel and ChaptersData are overwritten by the
                // bundle values, which are null when the keys are absent. The chapter branch is
                // taken first, and the search branch only when no chapter was passed.
                searchDataModel = (SearchDataModel) bundle.getSerializable("SearchResult");
                chaptersData = (ChaptersData) bundle.getSerializable("Chapters");
                type = bundle.getString("Type");
                chapter_id = bundle.getString("Chapter_Id");
                topic_id = bundle.getString("Topic_Id");
                book_id = bundle.getString("Video_Id");
                video_type_position = bundle.getInt("Position");
                is_bookmark = bundle.getString("Is_Bookmark");
                question_type = bundle.getString("Question_Type");
                // For a bookmarked item all four tab bars are made unclickable, disabled and
                // unfocusable, so the user stays on that item. Otherwise they are explicitly
                // re-enabled.
                if (book_id != null) {
                    linear_learn.setClickable(false);
                    linear_learn.setEnabled(false);
                    linear_learn.setFocusable(false);
                    linear_practice.setClickable(false);
                    linear_practice.setEnabled(false);
                    linear_practice.setFocusable(false);
                    linear_vo.setClickable(false);
                    linear_vo.setEnabled(false);
                    linear_vo.setFocusable(false);
                    linear_notes.setClickable(false);
                    linear_notes.setEnabled(false);
                    linear_notes.setFocusable(false);
                } else {
                    linear_learn.setClickable(true);
                    linear_learn.setEnabled(true);
                    linear_learn.setFocusable(true);
                    linear_practice.setClickable(true);
                    linear_practice.setEnabled(true);
                    linear_practice.setFocusable(true);
                    linear_vo.setClickable(true);
                    linear_vo.setEnabled(true);
                    linear_vo.setFocusable(true);
                    linear_notes.setClickable(true);
                    linear_notes.setEnabled(true);
                    linear_notes.setFocusable(true);
                }
                // The first topic's chapter and topic ids override the ones from the bundle. The
                // chapter id is overwritten again below by chaptersData.getId(), so that value is
                // the one sent in requests.
                if (chaptersData != null) {
                    topicsDataArrayList = chaptersData.getTopics_list();
                    if (topicsDataArrayList != null) {
                        if (topicsDataArrayList.size() > 0) {
                            TopicsData topicsData = topicsDataArrayList.get(0);
                            String board_id = topicsData.getBoard_id();
                            String class_id = topicsData.getClass_id();
                            chapter_id = topicsData.getChapter_id();
                            topic_id = topicsData.getId();
                            String topic_name = topicsData.getTopic_name();
                            String topic_data = chaptersData.getChapter_name();

                        }
                    }
                }
                if (chaptersData != null) {
                    try {
                        // Capitalises the first letter of each space-separated word: "light and
                        // shadow" becomes "Light And Shadow " with a trailing space. A double
                        // space yields an empty word whose substring(0, 1) throws, and the catch
                        // then shows the name unchanged.
                        String current_topic_name = chaptersData.getChapter_name().toString();
                        String[] words = current_topic_name.split(" ");
                        StringBuilder sb = new StringBuilder();
                        for (String w : words) {
                            String first = w.substring(0, 1).toUpperCase();
                            String rest = w.substring(1);
                            sb.append(first + rest + " ");
                        }
                        text_topic_name.setText(sb.toString());
                        text_video_name.setText(sb.toString());
                    } catch (Exception e) {
                        text_topic_name.setText(chaptersData.getChapter_name());
                        text_video_name.setText(chaptersData.getChapter_name());
                    }
                    chapter_id = chaptersData.getId();
                    mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
                    // The subject color comes from prefs and defaults to "#6eb4e6".
                    // Color.parseColor throws on a malformed string, which ends the rest of
                    // onViewCreated through the outer catch.
                    chap_color_1 = mySharedPrefsHelper.get(MySharedPrefsHelper.SubjectColor1, "#6eb4e6");
                    setBackgroundGradientwithstroke(linear_ncert, chap_color_1, chap_color_1);
                    setBackgroundGradientwithstroke(linear_objective, chap_color_1, chap_color_1);
                    setBackgroundGradientwithstroke(linear_test, chap_color_1, chap_color_1);
                    setBackgroundGradientwithstroke(linear_start_video_option, chap_color_1, chap_color_1);
                    setBackgroundView(learn_text, practice_text, vo_text, notes_text,
                            view_learn, view_practice, view_vo, view_notes, chap_color_1);
                    int color_int_1 = Color.parseColor(chap_color_1);
                    text_video_name.setTextColor(color_int_1);
                    relativeLayout_header.setBackgroundColor(color_int_1);
                    // The first pass sets only the tab styling and visibility for the requested
                    // type. The matching request is sent further down, where the same styling is
                    // applied again.
                    if (type != null) {
                        try {

                            // Learn shows the video list and the player area. Practice hides both
                            // and pauses any player. The question block for Practice is shown only
                            // when its response arrives.
                            if (type.equalsIgnoreCase("Learn")) {
                                setBackgroundView(learn_text, practice_text, vo_text, notes_text,
                                        view_learn, view_practice, view_vo, view_notes, chap_color_1);
                                recycleView_videos.setVisibility(View.VISIBLE);
                                frame_multiple_question_answer.setVisibility(View.GONE);
                                relative_back_player.setVisibility(View.VISIBLE);
                            } else if (type.equalsIgnoreCase("Practice")) {
                                recycleView_videos.setVisibility(View.GONE);
                                frame_multiple_question_answer.setVisibility(View.GONE);
                                relative_back_player.setVisibility(View.GONE);
                                if (youTubePlayer != null) youTubePlayer.pause();
                                vimeoPlayer.pause();
                                relative_back_player.setVisibility(View.GONE);
                                setBackgroundView(practice_text, learn_text, vo_text, notes_text,

                                        view_practice, view_learn, view_vo, view_notes, chap_color_1);
                            } else if (type.equalsIgnoreCase("VO")) {

                                // The VO branch sends its own screen-view hit before the layout
                                // changes. It ends with the player area visible and playback
                                // paused: YouTube if a player exists, otherwise Vimeo.
                                mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
                                String class_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_Name, "");
                                String chapter_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Chapter_Name, "");
                                String subject_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Subject_Name, "");
                                String board_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_Name, "");
                                mTracker.setScreenName("Topic Test Video Option - Board- " + board_name + " Class- " + class_name + " Subject- " + subject_name + " Chapter- " + chapter_name);
                                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                                text_video_name.setVisibility(View.VISIBLE);
                                text_video_name.setText(chapter_video_name);
                                text_video_name.setText(chapter_video_name);
                                text_video_name.setVisibility(View.VISIBLE);
                                recycleView_videos.setVisibility(View.GONE);
                                frame_multiple_question_answer.setVisibility(View.GONE);
                                relative_back_player.setVisibility(View.GONE);
                                setBackgroundView(vo_text, learn_text, practice_text, notes_text,
                                        view_vo, view_learn, view_practice, view_notes, chap_color_1);
                                recycleView_videos.setVisibility(View.VISIBLE);
                                linearLayout_practice.setVisibility(View.GONE);
                                linear_start_video_option.setVisibility(View.VISIBLE);
                                frame_multiple_question_answer.setVisibility(View.GONE);
                                relative_back_player.setVisibility(View.VISIBLE);
                                if (youTubePlayer != null) youTubePlayer.pause();
                                else vimeoPlayer.pause();
                            } else if (type.equalsIgnoreCase("Notes")) {
                                // Notes hides the video title and player area and pauses both
                                // players. The notes content itself appears only after
                                // chapter_notes returns.
                                try {
                                    mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
                                    String class_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_Name, "");
                                    String chapter_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Chapter_Name, "");
                                    String subject_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Subject_Name, "");
                                    String board_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_Name, "");
                                    mTracker.setScreenName("Topic Notes - Board- " + board_name + " Class- " + class_name + " Subject- " + subject_name + " Chapter- " + chapter_name);
                                    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                                } catch (Exception e) {

                                }
                                text_video_name.setVisibility(View.GONE);
                                relative_back_player.setVisibility(View.GONE);
                                setBackgroundView(notes_text, learn_text, vo_text, learn_text,
                                        view_notes, view_learn, view_vo, view_practice, chap_color_1);

                                if (youTubePlayer != null) youTubePlayer.pause();
                                vimeoPlayer.pause();
                            } else {
                                setBackgroundView(learn_text, practice_text, vo_text, notes_text,
                                        view_learn, view_practice, view_vo, view_notes, chap_color_1);
                            }
                        } catch (Exception e) {

                        }
                    } else {
                        setBackgroundView(learn_text, practice_text, vo_text, notes_text,
                                view_learn, view_practice, view_vo, view_notes, chap_color_1);
                    }

                } else if (searchDataModel != null) {
                    try {
                        String current_topic_title = searchDataModel.getChapter_title().toString();
                        String[] words = current_topic_title.split(" ");
                        StringBuilder sb = new StringBuilder();
                        for (String w : words) {
                            String first = w.substring(0, 1).toUpperCase();
                            String rest = w.substring(1);
                            sb.append(first + rest + " ");
                        }
                        text_topic_name.setText(sb.toString());
                        text_video_name.setText(sb.toString());
                    } catch (Exception e) {
                        text_topic_name.setText(searchDataModel.getChapter_title());
                        text_video_name.setText(searchDataModel.getChapter_title());
                    }

                    mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
                    chap_color_1 = mySharedPrefsHelper.get(MySharedPrefsHelper.SubjectColor1, "#6eb4e6");
                    setBackgroundGradientwithstroke(linear_ncert, chap_color_1, chap_color_1);
                    setBackgroundGradientwithstroke(linear_objective, chap_color_1, chap_color_1);
                    setBackgroundGradientwithstroke(linear_test, chap_color_1, chap_color_1);
                    setBackgroundGradientwithstroke(linear_start_video_option, chap_color_1, chap_color_1);
                    chapter_id = searchDataModel.getChapter_id();
                    topic_id = searchDataModel.getTopic_id();
                    mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
                    // A null value, the literal text "null" or an empty string counts as no color.
                    // Both checks assign the same field, so the header and underline color in
                    // effect comes from sub_color2, or its default "#92d4f4".
                    if (searchDataModel.getSub_color1() == null) {
                        chap_color_1 = "#6eb4e6";
                    } else {
                        if (searchDataModel.getSub_color1().equalsIgnoreCase("null") ||
                                searchDataModel.getSub_color1().equalsIgnoreCase("")) {
                            chap_color_1 = "#6eb4e6";
                        } else {
                            chap_color_1 = searchDataModel.getSub_color1();
                        }
                    }
                    if (searchDataModel.getSub_color2() == null) {
                        chap_color_1 = "#92d4f4";
                    } else {
                        if (searchDataModel.getSub_color2().equalsIgnoreCase("null") ||
                                searchDataModel.getSub_color2().equalsIgnoreCase("")) {
                            chap_color_1 = "#92d4f4";
                        } else {
                            chap_color_1 = searchDataModel.getSub_color2();
                        }
                    }
                    int color_int_1 = Color.parseColor(chap_color_1);
                    relativeLayout_header.setBackgroundColor(color_int_1);
                    text_video_name.setTextColor(color_int_1);
                    setBackgroundView(learn_text, practice_text, vo_text, notes_text,
                            view_learn, view_practice, view_vo, view_notes, chap_color_1);

                }
                // Every request body sends payload and the default package id, which falls back to
                // "0". Both must be read before any request is built below.
                payload = mySharedPrefsHelper.get(MySharedPrefsHelper.Payload, "");
                default_package_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Default_package_id, "0");
                // The ids are resolved once more from whichever source exists: the first topic for
                // a chapter, or the search result. The other values read here are local and not
                // kept.
                if (topicsDataArrayList != null) {
                    if (topicsDataArrayList.size() > 0) {
                        TopicsData topicsData = topicsDataArrayList.get(0);
                        String board_id = topicsData.getBoard_id();
                        String class_id = topicsData.getClass_id();
                        topic_id = topicsData.getId();
                        String topic_name = topicsData.getTopic_name();
                        String topic_data = chaptersData.getChapter_name();

                    }
                } else {
                    if (searchDataModel != null) {
                        String class_id = searchDataModel.getClass_id();
                        chapter_id = searchDataModel.getChapter_id();
                        topic_id = searchDataModel.getTopic_id();
                        String chapter_name = searchDataModel.getChapter_title();
                    }

                }
                // Sends one request for the requested type. Learn, unknown types and a null type
                // all fetch the video list, but only while the list is empty. Practice, VO and
                // Notes always send their own request, and the results are handled in onSuccess.
                if (type != null) {
                    if (type.equalsIgnoreCase("Learn")) {

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("default_pkg_id", default_package_id);
                        jsonObject.put("chapter_id", chapter_id);
                        jsonObject.put("topic_id", topic_id);
                        jsonObject.put("payload", payload);
                        if (chapterVideoModelArrayList.size() == 0) {
                            allAsysnktask = new AllAsysnktask(true, MyConstats.Topics_Videos, this,
                                    getActivity(), MyConstats.server_url_api + url_chapters_data,
                                    MyConstats.POST, jsonObject);
                            allAsysnktask.execute();
                        }
                    } else if (type.equalsIgnoreCase("Practice")) {
                        // When opened from a bookmark, a white overlay covers the screen until
                        // onSuccess opens the bookmarked question or video option in another
                        // activity.
                        if (is_bookmark != null) {
                            relative_white_view.setVisibility(View.VISIBLE);
                        }
                        chapter_question_answer();
                    } else if (type.equalsIgnoreCase("VO")) {
                        if (is_bookmark != null) {
                            relative_white_view.setVisibility(View.VISIBLE);
                        }
                        chaptersGetVideoOptions();
                    } else if (type.equalsIgnoreCase("Notes")) {
                        chapter_notes();
                    } else {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("default_pkg_id", default_package_id);
                        jsonObject.put("chapter_id", chapter_id);
                        jsonObject.put("topic_id", topic_id);
                        jsonObject.put("payload", payload);
                        if (chapterVideoModelArrayList.size() == 0) {
                            allAsysnktask = new AllAsysnktask(true, MyConstats.Topics_Videos, this,
                                    getActivity(), MyConstats.server_url_api + url_chapters_data,
                                    MyConstats.POST, jsonObject);
                            allAsysnktask.execute();
                        }
                    }
                    // Repeats the tab styling for the requested type. This keeps the layout
                    // consistent even if a request above threw partway through.
                    if (type.equalsIgnoreCase("Learn")) {
                        setBackgroundView(learn_text, practice_text, vo_text, notes_text,
                                view_learn, view_practice, view_vo, view_notes, chap_color_1);
                        recycleView_videos.setVisibility(View.VISIBLE);
                        frame_multiple_question_answer.setVisibility(View.GONE);
                        relative_back_player.setVisibility(View.VISIBLE);
                    } else if (type.equalsIgnoreCase("Practice")) {
                        recycleView_videos.setVisibility(View.GONE);
                        frame_multiple_question_answer.setVisibility(View.GONE);
                        relative_back_player.setVisibility(View.GONE);
                        if (youTubePlayer != null) youTubePlayer.pause();
                        vimeoPlayer.pause();
                        relative_back_player.setVisibility(View.GONE);
                        setBackgroundView(practice_text, learn_text, vo_text, notes_text,

                                view_practice, view_learn, view_vo, view_notes, chap_color_1);
                    } else if (type.equalsIgnoreCase("VO")) {

                        text_video_name.setVisibility(View.VISIBLE);
                        text_video_name.setText(chapter_video_name);
                        text_video_name.setText(chapter_video_name);
                        text_video_name.setVisibility(View.VISIBLE);
                        recycleView_videos.setVisibility(View.VISIBLE);
                        frame_multiple_question_answer.setVisibility(View.GONE);
                        relative_back_player.setVisibility(View.GONE);
                        setBackgroundView(vo_text, learn_text, practice_text, notes_text,
                                view_vo, view_learn, view_practice, view_notes, chap_color_1);
                        recycleView_videos.setVisibility(View.VISIBLE);
                        linearLayout_practice.setVisibility(View.GONE);
                        linear_start_video_option.setVisibility(View.VISIBLE);
                        frame_multiple_question_answer.setVisibility(View.GONE);
                        if (youTubePlayer != null) youTubePlayer.pause();
                        else vimeoPlayer.pause();
                    } else if (type.equalsIgnoreCase("Notes")) {
                        try {
                            mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
                            String class_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_Name, "");
                            String chapter_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Chapter_Name, "");
                            String subject_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Subject_Name, "");
                            String board_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_Name, "");
                            mTracker.setScreenName("Topic Notes - Board- " + board_name + " Class- " + class_name + " Subject- " + subject_name + " Chapter- " + chapter_name);
                            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                        } catch (Exception e) {

                        }
                        relative_back_player.setVisibility(View.GONE);
                        text_video_name.setVisibility(View.GONE);
                        setBackgroundView(notes_text, learn_text, vo_text, learn_text,
                                view_notes, view_learn, view_vo, view_practice, chap_color_1);
                        if (youTubePlayer != null) youTubePlayer.pause();
                        vimeoPlayer.pause();
                    } else {
                        setBackgroundView(learn_text, practice_text, vo_text, notes_text,
                                view_learn, view_practice, view_vo, view_notes, chap_color_1);
                    }
                } else {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("default_pkg_id", default_package_id);
                    jsonObject.put("chapter_id", chapter_id);
                    jsonObject.put("topic_id", topic_id);
                    jsonObject.put("payload", payload);
                    if (chapterVideoModelArrayList.size() == 0) {
                        allAsysnktask = new AllAsysnktask(true, MyConstats.Topics_Videos, this,
                                getActivity(), MyConstats.server_url_api + url_chapters_data,
                                MyConstats.POST, jsonObject);
                        allAsysnktask.execute();
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Handles the player controls, the four tab bars and the four action buttons. Each tab switch
     * first closes any open timing session of the other kind, then sends that tab's request.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Pause swaps the icons and pauses both players. Play only swaps the icons back and
            // starts neither player.
            case R.id.icon_pause_video:
                image_play_icon.setVisibility(View.VISIBLE);
                image_pause_icon.setVisibility(View.GONE);
                if (youTubePlayer != null) youTubePlayer.pause();
                vimeoPlayer.pause();
                break;
            case R.id.icon_play_video:
                image_play_icon.setVisibility(View.GONE);
                image_pause_icon.setVisibility(View.VISIBLE);
                break;
            // Switching to Notes hides the video area and the action buttons before chapter_notes
            // is called. A running video session is closed first, so its time is reported under
            // the "Topic Videos" category with flag "1".
            case R.id.linear_notes_view:
                try {
                    relative_back_player.setVisibility(View.GONE);
                    recycleView_videos.setVisibility(View.GONE);
                    mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
                    String class_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_Name, "");
                    String chapter_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Chapter_Name, "");
                    String subject_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Subject_Name, "");
                    String board_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_Name, "");
                    mTracker.setScreenName("Topic Notes - Board- " + board_name + " Class- " + class_name + " Subject- " + subject_name + " Chapter- " + chapter_name);
                    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                } catch (Exception e) {

                }
                try {
                    text_no_notes.setVisibility(View.GONE);
                    text_video_name.setVisibility(View.GONE);
                    linear_start_video_option.setVisibility(View.GONE);
                    linearLayout_practice.setVisibility(View.GONE);
                    setBackgroundView(notes_text, learn_text, vo_text, practice_text,
                            view_notes, view_learn, view_vo, view_practice, chap_color_1);
                    if (youTubePlayer != null) youTubePlayer.pause();
                    vimeoPlayer.pause();
                    if (start_video) {
                        start_video = false;
                        // Both timestamps become HH:mm:ss strings, and the difference wraps past
                        // midnight. A start at 23:59:40 and a current time of 00:01:10 give 90,000
                        // ms, so the tracker gets 1 minute and adduserAnalytic gets 1 minute and
                        // 30 seconds.
                        long timestamp = System.currentTimeMillis() / 1000;
                        String current_time = getDate(timestamp);
                        String old_time = getDate(start_time_stamp);
                        int time_difference = difftimeminute(current_time, old_time);
                        int seconds_difference = difftimeSecond(current_time, old_time);
                        try {
                            String class_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_Name, "");
                            String board_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_Name, "");
                            String subject_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Subject_Name, "");
                            String chapter_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Chapter_Name, "");
                            String Chapter_Id = mySharedPrefsHelper.get(MySharedPrefsHelper.Chapter_Id, "");
                            mTracker.send(new HitBuilders.TimingBuilder()
                                    .setCategory("Board " + board_name + "- Class " + class_name + " Topic Videos")
                                    .setValue(time_difference)
                                    .setVariable("Chapter id" + Chapter_Id)
                                    .setLabel("Subject " + subject_name + " Chapter " + chapter_name).build());
                            adduserAnalytic(time_difference, seconds_difference, "1");
                        } catch (Exception e) {

                        }
                    }
                    chapter_notes();
                } catch (Exception e) {

                }
                break;
            // Switching to Learn closes an open notes session (flag "2"), shows the list and the
            // player, and fetches the list only if it is empty. Playback then resumes in the
            // YouTube player if one exists; otherwise Vimeo resumes, but only while the player
            // area is visible.
            case R.id.linear_learn_view:
                try {
                    mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
                    String class_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_Name, "");
                    String chapter_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Chapter_Name, "");
                    String subject_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Subject_Name, "");
                    String board_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_Name, "");
                    mTracker.setScreenName("Topic Videos - Board- " + board_name + " Class- " + class_name + " Subject- " + subject_name + " Chapter- " + chapter_name);
                    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                    text_no_notes.setVisibility(View.GONE);
                    text_video_name.setVisibility(View.VISIBLE);
                    text_video_name.setText(chapter_video_name);
                    // The parsed color is not used afterwards. If chap_color_1 is malformed,
                    // parseColor throws, and the rest of this case, including the fetch and the
                    // resume, is skipped by the catch.
                    int color_int_1 = Color.parseColor(chap_color_1);
                    setBackgroundView(learn_text, practice_text, vo_text, notes_text,
                            view_learn, view_practice, view_vo, view_notes, chap_color_1);
                    recycleView_videos.setVisibility(View.VISIBLE);
                    linearLayout_practice.setVisibility(View.GONE);
                    linear_start_video_option.setVisibility(View.GONE);
                    frame_multiple_question_answer.setVisibility(View.GONE);
                    linear_start_video_option.setVisibility(View.GONE);
                    relative_back_player.setVisibility(View.VISIBLE);
                    if (start_notes) {
                        start_notes = false;
                        long timestamp = System.currentTimeMillis() / 1000;
                        String current_time = getDate(timestamp);
                        String old_time = getDate(start_time_stamp);
                        int time_difference = difftimeminute(current_time, old_time);
                        int seconds_difference = difftimeSecond(current_time, old_time);
                        try {
                            String Chapter_Id = mySharedPrefsHelper.get(MySharedPrefsHelper.Chapter_Id, "");
                            mTracker.send(new HitBuilders.TimingBuilder()
                                    .setCategory("Board " + board_name + "- Class " + class_name + " Topic Notes")
                                    .setValue(time_difference)
                                    .setVariable("Chapter id" + Chapter_Id)
                                    .setLabel("Subject " + subject_name + " Chapter " + chapter_name).build());
                            adduserAnalytic(time_difference, seconds_difference, "2");
                        } catch (Exception e) {

                        }
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("default_pkg_id", default_package_id);
                    jsonObject.put("chapter_id", chapter_id);
                    jsonObject.put("topic_id", topic_id);
                    jsonObject.put("payload", payload);
                    if (chapterVideoModelArrayList.size() == 0) {
                        allAsysnktask = new AllAsysnktask(true, MyConstats.Topics_Videos, this,
                                getActivity(), MyConstats.server_url_api + url_chapters_data,
                                MyConstats.POST, jsonObject);
                        allAsysnktask.execute();
                    }
                    if (youTubePlayer != null) youTubePlayer.play();
                    else {
                        if (relative_back_player.getVisibility() == View.VISIBLE)
                            vimeoPlayer.play();
                    }
                } catch (Exception e) {
                }
                break;
            // Practice can follow either kind of session, so both flags are checked and each open
            // one is reported with its own category and flag before the question request goes out.
            case R.id.linear_practice_view:
                try {
                    mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
                    String class_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_Name, "");
                    String chapter_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Chapter_Name, "");
                    String subject_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Subject_Name, "");
                    String board_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_Name, "");
                    mTracker.setScreenName("Topic Practice View - Board- " + board_name + " Class- " + class_name + " Subject- " + subject_name + " Chapter- " + chapter_name);
                    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                } catch (Exception e) {

                }
                try {
                    relative_back_player.setVisibility(View.GONE);
                    recycleView_videos.setVisibility(View.GONE);
                    text_no_notes.setVisibility(View.GONE);
                    text_video_name.setVisibility(View.GONE);
                    linear_start_video_option.setVisibility(View.GONE);
                    setBackgroundView(practice_text, learn_text, vo_text, notes_text,
                            view_practice, view_learn, view_vo, view_notes, chap_color_1);
                    if (youTubePlayer != null)
                        youTubePlayer.pause();
                    vimeoPlayer.pause();
                    if (start_video) {
                        start_video = false;
                        long timestamp = System.currentTimeMillis() / 1000;
                        String current_time = getDate(timestamp);
                        String old_time = getDate(start_time_stamp);
                        int time_difference = difftimeminute(current_time, old_time);
                        int seconds_difference = difftimeSecond(current_time, old_time);
                        try {
                            String class_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_Name, "");
                            String board_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_Name, "");
                            String subject_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Subject_Name, "");
                            String chapter_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Chapter_Name, "");
                            String Chapter_Id = mySharedPrefsHelper.get(MySharedPrefsHelper.Chapter_Id, "");
                            mTracker.send(new HitBuilders.TimingBuilder()
                                    .setCategory("Board " + board_name + "- Class " + class_name + " Topic Videos")
                                    .setValue(time_difference)
                                    .setVariable("Chapter id" + Chapter_Id)
                                    .setLabel("Subject " + subject_name + " Chapter " + chapter_name).build());
                            adduserAnalytic(time_difference, seconds_difference, "1");
                        } catch (Exception e) {

                        }

                    }
                    if (start_notes) {
                        start_notes = false;
                        long timestamp = System.currentTimeMillis() / 1000;
                        String current_time = getDate(timestamp);
                        String old_time = getDate(start_time_stamp);
                        int time_difference = difftimeminute(current_time, old_time);
                        int seconds_difference = difftimeSecond(current_time, old_time);
                        try {
                            String class_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_Name, "");
                            String board_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_Name, "");
                            String subject_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Subject_Name, "");
                            String chapter_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Chapter_Name, "");
                            String Chapter_Id = mySharedPrefsHelper.get(MySharedPrefsHelper.Chapter_Id, "");
                            mTracker.send(new HitBuilders.TimingBuilder()
                                    .setCategory("Board " + board_name + "- Class " + class_name + " Topic Notes")
                                    .setValue(time_difference)
                                    .setVariable("Chapter id" + Chapter_Id)
                                    .setLabel("Subject " + subject_name + " Chapter " + chapter_name).build());
                            adduserAnalytic(time_difference, seconds_difference, "2");
                        } catch (Exception e) {

                        }
                    }
                    chapter_question_answer();
                } catch (Exception e) {

                }
                break;
            // Opens the NCERT solutions screen for the current topic with an empty "Data" extra.
            // No bookmark id is passed.
            case R.id.linear_test:
                Intent intent1 = new Intent(getActivity(), NCERTSolutionsActivity.class);
                intent1.putExtra("Topic_Id", topic_id);
                intent1.putExtra("Data", "");
                startActivity(intent1);
                break;
            // The quiz fragment is added on top of this fragment in the activity's framelayout,
            // with a back-stack entry, so back returns here. The chapter name sent is whatever the
            // header shows at that moment.
            case R.id.linear_ncert:
                MultipleQuestionAnswerFragment quiz = new MultipleQuestionAnswerFragment();
                Bundle quizBundle = new Bundle();
                quizBundle.putString("Subject_ID", mySharedPrefsHelper.get(MySharedPrefsHelper.Subject_Id, ""));
                quizBundle.putString("Topic_ID", topic_id);
                quizBundle.putString("Chapter_ID", chapter_id);
                quizBundle.putString("Chapter_Name", text_topic_name.getText().toString());
                quiz.setArguments(quizBundle);
                openFragment(quiz, "Quiz");
                break;
            // The review flag and the shared answer list are reset before a fresh practice test
            // opens, so the new test starts with no recorded answers.
            case R.id.linear_objective_question:
                PracticetextScoredActivity.Review = "false";
                PracticetextScoredActivity.Review = "false";
                PracticeQuestionTestFragment.user_answer_list.clear();
                Intent intent = new Intent(getActivity(), PracticeTextActivity.class);
                intent.putExtra("Topic_Id", topic_id);
                intent.putExtra("Data", "");
                intent.putExtra("Title", "Practice Test");
                intent.putExtra("Chapter_Id", chapter_id);
                startActivity(intent);
                break;
            case R.id.linear_video_option:
                Intent intent2 = new Intent(getActivity(), VideoOptionActivity.class);
                intent2.putExtra("Topic_Id", topic_id);
                startActivity(intent2);
                break;
            // Switching to VO hides the list and the player and shows the video-option button. Any
            // open video or notes session is closed and reported before chaptersGetVideoOptions
            // sends its request.
            case R.id.linear_vo_view:
                try {
                    mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
                    String class_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_Name, "");
                    String chapter_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Chapter_Name, "");
                    String subject_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Subject_Name, "");
                    String board_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_Name, "");
                    mTracker.setScreenName("Topic Test Video Option - Board- " + board_name + " Class- " + class_name + " Subject- " + subject_name + " Chapter- " + chapter_name);
                    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                    text_no_notes.setVisibility(View.GONE);
                    text_video_name.setVisibility(View.VISIBLE);
                    text_video_name.setText(chapter_video_name);
                    text_video_name.setText(chapter_video_name);
                    text_video_name.setVisibility(View.VISIBLE);
                    recycleView_videos.setVisibility(View.GONE);
                    frame_multiple_question_answer.setVisibility(View.GONE);
                    relative_back_player.setVisibility(View.GONE);
                    recycleView_videos.setVisibility(View.GONE);
                    setBackgroundView(vo_text, learn_text, practice_text, notes_text,
                            view_vo, view_learn, view_practice, view_notes, chap_color_1);
                    linearLayout_practice.setVisibility(View.GONE);
                    linear_start_video_option.setVisibility(View.VISIBLE);
                    frame_multiple_question_answer.setVisibility(View.GONE);
                    if (youTubePlayer != null)
                        youTubePlayer.pause();
                    vimeoPlayer.pause();
                    if (start_video) {
                        start_video = false;
                        long timestamp = System.currentTimeMillis() / 1000;
                        String current_time = getDate(timestamp);
                        String old_time = getDate(start_time_stamp);
                        int time_difference = difftimeminute(current_time, old_time);
                        int seconds_difference = difftimeSecond(current_time, old_time);
                        try {
                            String Chapter_Id = mySharedPrefsHelper.get(MySharedPrefsHelper.Chapter_Id, "");
                            mTracker.send(new HitBuilders.TimingBuilder()
                                    .setCategory("Board " + board_name + "- Class " + class_name + " Topic Videos")
                                    .setValue(time_difference)
                                    .setVariable("Chapter id" + Chapter_Id)
                                    .setLabel("Subject " + subject_name + " Chapter " + chapter_name).build());
                            adduserAnalytic(time_difference, seconds_difference, "1");
                        } catch (Exception e) {

                        }

                    }
                    if (start_notes) {
                        start_notes = false;
                        long timestamp = System.currentTimeMillis() / 1000;
                        String current_time = getDate(timestamp);
                        String old_time = getDate(start_time_stamp);
                        int time_difference = difftimeminute(current_time, old_time);
                        int seconds_difference = difftimeSecond(current_time, old_time);
                        try {
                            String Chapter_Id = mySharedPrefsHelper.get(MySharedPrefsHelper.Chapter_Id, "");
                            mTracker.send(new HitBuilders.TimingBuilder()
                                    .setCategory("Board " + board_name + "- Class " + class_name + " Topic Notes")
                                    .setValue(time_difference)
                                    .setVariable("Chapter id" + Chapter_Id)
                                    .setLabel("Subject " + subject_name + " Chapter " + chapter_name).build());
                            adduserAnalytic(time_difference, seconds_difference, "2");
                        } catch (Exception e) {

                        }

                    }
                    chaptersGetVideoOptions();
                } catch (Exception e) {

                }
                break;
        }
    }

    /**
     * Walks the activity's fragment list in order and returns the first non-null fragment that is
     * currently visible, or null if none is.
     */
    private Fragment getVisibleFragment() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible())
                return fragment;
        }
        return null;
    }

    /**
     * Both gradient stops use color_1, so the result is a solid fill with dimen_5 rounded corners.
     * An invalid color string is swallowed and the background stays unchanged.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setBackgroundGradient(View view, String color_1, String color_2) {
        try {
            int color_int_1 = Color.parseColor(color_1);
            int[] startColors = {color_int_1, color_int_1};
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, startColors);
            gradientDrawable.setCornerRadius(getActivity().getResources().getDimension(R.dimen.dimen_5));
            view.setBackground(gradientDrawable);
        } catch (Exception e) {

        }
    }

    /**
     * Builds a bottom-left to top-right gradient between the two given color ints, with dimen_5
     * corners.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setBackgroundGradientInteger(View view, int color_1, int color_2) {
        try {
            int[] startColors = {color_1, color_2};
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, startColors);
            gradientDrawable.setCornerRadius(getActivity().getResources().getDimension(R.dimen.dimen_5));
            view.setBackground(gradientDrawable);
        } catch (Exception e) {

        }
    }

    /**
     * Both stops use color_1 and a 2 px stroke of the same color is added. The corner radius is
     * set twice, and the later dimen_5 value is the one in effect when the drawable is applied.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setBackgroundGradientwithstroke(View view, String color_1, String color_2) {
        try {
            int color_int_1 = Color.parseColor(color_1);
            int color_int_2 = Color.parseColor(color_1);
            int[] startColors = {color_int_1, color_int_2};
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, startColors);
            gradientDrawable.setCornerRadius(getActivity().getResources().getDimension(R.dimen.dimen_10));
            gradientDrawable.setStroke(2, Color.parseColor(color_1));//set strok
            gradientDrawable.setCornerRadius(getActivity().getResources().getDimension(R.dimen.dimen_5));
            view.setBackground(gradientDrawable);
        } catch (Exception e) {

        }
    }

    /**
     * Adds the fragment into the activity's framelayout container without removing anything. The
     * back-stack entry lets back pop it and reveal this fragment again.
     */
    public void openFragment(Fragment to, String tag) {
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.framelayout, to, tag);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } catch (Exception e) {

        }
    }

    /**
     * Replaces whatever sits in this layout's question/answer frame, using the activity's fragment
     * manager, with no back-stack entry. Back therefore leaves the screen rather than removing the
     * fragment.
     */
    public void openBottemFragment(Fragment to, String tag) {
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frame_question_answer, to, tag);
            fragmentTransaction.commit();
        } catch (Exception e) {

        }
    }

    /**
     * All AllAsysnktask responses arrive here. The requestId picks the handler through separate if
     * blocks, and any exception that escapes them is swallowed by the outer catch.
     */
    @Override
    public void onSuccess(String data, int requestId) throws JSONException {
        try {
            if (requestId == MyConstats.Topics_Videos) {
                final String message;
                String success;
                try {
                    // The response must carry "success", "message" and a "data" object with
                    // topic_id and topic_name. The topic id from the response replaces the field
                    // used by later requests.
                    JSONObject dataobject = new JSONObject(data);
                    success = dataobject.optString("success", "");
                    message = dataobject.optString("message", "");
                    String data_1 = dataobject.optString("data");
                    JSONObject data_object_1 = new JSONObject(data_1);
                    topic_id = data_object_1.optString("topic_id");
                    String topic_name = data_object_1.optString("topic_name");

                    try {
                        mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
                        String class_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_Name, "");
                        String chapter_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Chapter_Name, "");
                        String subject_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Subject_Name, "");
                        String board_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_Name, "");
                        mTracker.setScreenName("Test Videos Page - Board- " + board_name + " Class- " + class_name + " Subject- " + subject_name + " Chapter- " + chapter_name);
                        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                    } catch (Exception e) {

                    }
                    // ChapterVideoJsonParse is run for its side effect of filling its static
                    // chapterVideolist. That list object is then used directly as this screen's
                    // list, and a video timing session starts now.
                    if (success.equalsIgnoreCase("true")) {
                        image_play_icon_center.setVisibility(View.GONE);
                        new ChapterVideoJsonParse(getActivity(), data, requestId);
                        chapterVideoModelArrayList = ChapterVideoJsonParse.chapterVideolist;
                        start_video = true;
                        // seconds since epoch, as getDate expects
                        start_time_stamp = System.currentTimeMillis() / 1000;
                        chapter_video_name = topic_name;
                        // The first video's title, with each word capitalised, becomes
                        // chapter_video_name, which the Learn and VO tabs later show. The header
                        // shows the topic name.
                        if (chapterVideoModelArrayList.size() > 0) {
                            ChapterVideoModel chapterVideoModel = chapterVideoModelArrayList.get(0);
                            chapterVideoModel_progress = chapterVideoModel;
                            chapter_position = 0;
                            try {
                                String current_topic_name = chapterVideoModel.getTitle();
                                String[] words = current_topic_name.split(" ");
                                StringBuilder sb = new StringBuilder();
                                for (String w : words) {
                                    String first = w.substring(0, 1).toUpperCase();
                                    String rest = w.substring(1);
                                    sb.append(first + rest + " ");
                                }
                                chapter_video_name = sb.toString();
                                text_video_name.setText(sb.toString());
                                text_topic_name.setText(topic_name);
                            } catch (Exception e) {
                                chapter_video_name = chapterVideoModel.getTitle();
                                text_video_name.setText(chapterVideoModel.getTitle());
                                text_topic_name.setText(topic_name);
                            }
                        }
                        RecycleTopicVideoAdapter recycleTopicVideoAdapter = new RecycleTopicVideoAdapter(getActivity(), chapterVideoModelArrayList, topic_name, chap_color_1, this);

                        recycleView_videos.setAdapter(recycleTopicVideoAdapter);
                        // Plays the video at the requested position, but only if that index is
                        // inside the list. "0" in its isBookmark field means not bookmarked, and
                        // any other value sets the flag.
                        if (video_type_position < chapterVideoModelArrayList.size()) {
                            ChapterVideoModel chapterVideoModel = chapterVideoModelArrayList.get(video_type_position);
                            chapterVideoModel_progress = chapterVideoModel;
                            chapter_position = video_type_position;
                            text_video_name.setText(chapterVideoModel.getTitle());
                            if (chapterVideoModel.getIs_bookmark().equalsIgnoreCase("0")) {
                                is_image_bookmark = false;
                            } else {
                                is_image_bookmark = true;
                            }
                            try {
                                // A local analytic row is inserted for this video with the current
                                // time and date. The Id of the first row the returned cursor
                                // yields is kept in last_index_id, so onPause and onDestroy can
                                // update that row's time.
                                dataHelper.insert_user_analytic("0", "0", topic_name, chapter_video_name, "0", "0"
                                        , "0", Util.getCurrentTime(), "0", Util.getCurrentDate(), "0", user_id);
                                Cursor cursor = dataHelper.getDataofUserAnalytic();
                                try {
                                    cursor.moveToNext();
                                    last_index_id = cursor.getString(cursor.getColumnIndex("Id"));
                                } finally {
                                    cursor.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.d("data_exception ", "fdfd df" + e.getMessage());
                            }
                            Uri video_url = Uri.parse(chapterVideoModel.getVideo_url());
                            // For status "0" an empty video id means there is nothing to play: the
                            // player is hidden and a lock icon is shown over the loaded thumbnail.
                            // A status "0" video with an id, or a video with any other status, is
                            // played.
                            if (chapterVideoModel.getStatus().equalsIgnoreCase("0")) {
                                if (!chapterVideoModel.getVideo_id().equalsIgnoreCase("")) {
                                    play_video_id = chapterVideoModel.getId();
                                    if (chapterVideoModel.getVideo_type().equalsIgnoreCase("Vimeo")) {
                                        frameLayout_youtube_video.setVisibility(View.GONE);
                                        vimeoPlayer.setVisibility(View.VISIBLE);
                                        getLifecycle().addObserver(vimeoPlayer);
                                        // The Vimeo id must be numeric. Integer.parseInt otherwise
                                        // throws, and the catch around the whole response skips
                                        // the rest, including the bookmark lookup below.
                                        vimeoPlayer.initialize(Integer.parseInt(chapterVideoModel.getVideo_id()));
                                        if (relative_back_player.getVisibility() == View.VISIBLE)
                                            vimeoPlayer.play();
                                        try {
                                            // After 5,000 ms the player seeks to the saved
                                            // completion time in seconds. A time that is not a
                                            // number skips only the seek.
                                            final float complete_seconds = Float.parseFloat(chapterVideoModel.getVideo_complete_time());
                                            final Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {

                                                    vimeoPlayer.seekTo(complete_seconds);
                                                }
                                            }, 5000);
                                        } catch (Exception e) {

                                        }
                                    } else {
                                        frameLayout_youtube_video.setVisibility(View.VISIBLE);
                                        vimeoPlayer.setVisibility(View.GONE);
                                        youtubeVideoPlay(chapterVideoModel.getVideo_id(), chapterVideoModel.getVideo_complete_time());

                                    }

                                } else {
                                    frameLayout_youtube_video.setVisibility(View.GONE);
                                    vimeoPlayer.setVisibility(View.GONE);
                                    image_play_icon_center.setImageResource(R.drawable.ic_lock_black_24dp);
                                    image_play_icon_center.setVisibility(View.VISIBLE);
                                    imageView_thumbnail_full.setVisibility(View.VISIBLE);
                                    image_play_icon_center.setImageResource(R.drawable.ic_lock_black_24dp);
                                    // The thumbnail loads asynchronously and is set as the
                                    // background of the full-size image view once the bitmap
                                    // arrives.
                                    ImageLoader.getInstance().loadImage(chapterVideoModel.getVideo_thumb(), new SimpleImageLoadingListener() {
                                        @Override
                                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                            super.onLoadingComplete(imageUri, view, loadedImage);
                                            imageView_thumbnail_full.setBackgroundDrawable(new BitmapDrawable(loadedImage));
                                        }
                                    });
                                }
                            } else {
                                play_video_id = chapterVideoModel.getId();
                                if (chapterVideoModel.getVideo_type().equalsIgnoreCase("Vimeo")) {
                                    frameLayout_youtube_video.setVisibility(View.GONE);
                                    vimeoPlayer.setVisibility(View.VISIBLE);
                                    getLifecycle().addObserver(vimeoPlayer);
                                    vimeoPlayer.initialize(Integer.parseInt(chapterVideoModel.getVideo_id()));
                                    if (relative_back_player.getVisibility() == View.VISIBLE && relative_back_player.getVisibility() == View.VISIBLE)
                                        vimeoPlayer.play();
                                    try {
                                        final float complete_seconds = Float.parseFloat(chapterVideoModel.getVideo_complete_time());
                                        final Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {

                                                vimeoPlayer.seekTo(complete_seconds);
                                            }
                                        }, 5000);
                                    } catch (Exception e) {

                                    }
                                } else {
                                    frameLayout_youtube_video.setVisibility(View.VISIBLE);
                                    vimeoPlayer.setVisibility(View.GONE);
                                    youtubeVideoPlay(chapterVideoModel.getVideo_id(), chapterVideoModel.getVideo_complete_time());
                                }
                            }
                        }
                        // With a bookmark ID, the loop walks the whole list and plays the video
                        // whose ID matches; progress tracking and chapter_position follow the match.
                        if (book_id != null) {

                            // On this path Vimeo playback starts unconditionally, with no seek to
                            // the saved time. Here only "1" counts as bookmarked, while the
                            // position-based check above treats anything other than "0" as
                            // bookmarked.
                            if (!book_id.equalsIgnoreCase("")) {
                                for (int k = 0; k < chapterVideoModelArrayList.size(); k++) {
                                    String relative_book_id = chapterVideoModelArrayList.get(k).getId();
                                    ChapterVideoModel chapterVideoModel = chapterVideoModelArrayList.get(k);
                                    if (relative_book_id.equalsIgnoreCase(book_id)) {
                                        chapterVideoModel_progress = chapterVideoModel;
                                        chapter_position = k;
                                        if (chapterVideoModel.getIs_bookmark().equalsIgnoreCase("1")) {
                                            is_image_bookmark = true;
                                        } else {
                                            is_image_bookmark = false;
                                        }
                                        text_video_name.setText(chapterVideoModel.getTitle());
                                        if (chapterVideoModel.getStatus().equalsIgnoreCase("0")) {
                                            if (!chapterVideoModel.getVideo_id().equalsIgnoreCase("")) {
                                                play_video_id = chapterVideoModel.getId();
                                                if (chapterVideoModel.getVideo_type().equalsIgnoreCase("Vimeo")) {
                                                    frameLayout_youtube_video.setVisibility(View.GONE);
                                                    vimeoPlayer.setVisibility(View.VISIBLE);
                                                    getLifecycle().addObserver(vimeoPlayer);
                                                    vimeoPlayer.initialize(Integer.parseInt(chapterVideoModel.getVideo_id()));
                                                    vimeoPlayer.play();

                                                } else {
                                                    frameLayout_youtube_video.setVisibility(View.VISIBLE);
                                                    vimeoPlayer.setVisibility(View.GONE);
                                                    youtubeVideoPlay(chapterVideoModel.getVideo_id(), chapterVideoModel.getVideo_complete_time());
                                                }

                                            } else {
                                                image_play_icon_center.setVisibility(View.VISIBLE);
                                                image_play_icon_center.setImageResource(R.drawable.ic_lock_black_24dp);
                                                frameLayout_youtube_video.setVisibility(View.GONE);
                                                vimeoPlayer.setVisibility(View.GONE);
                                                imageView_thumbnail_full.setVisibility(View.VISIBLE);
                                                image_play_icon_center.setImageResource(R.drawable.ic_lock_black_24dp);
                                                ImageLoader.getInstance().loadImage(chapterVideoModel.getVideo_thumb(), new SimpleImageLoadingListener() {
                                                    @Override
                                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                                        super.onLoadingComplete(imageUri, view, loadedImage);
                                                        imageView_thumbnail_full.setBackgroundDrawable(new BitmapDrawable(loadedImage));
                                                    }
                                                });
                                            }
                                        } else {
                                            play_video_id = chapterVideoModel.getId();
                                            if (chapterVideoModel.getVideo_type().equalsIgnoreCase("Vimeo")) {
                                                frameLayout_youtube_video.setVisibility(View.GONE);
                                                vimeoPlayer.setVisibility(View.VISIBLE);
                                                getLifecycle().addObserver(vimeoPlayer);
                                                vimeoPlayer.initialize(Integer.parseInt(chapterVideoModel.getVideo_id()));
                                                vimeoPlayer.play();

                                            } else {
                                                frameLayout_youtube_video.setVisibility(View.VISIBLE);
                                                vimeoPlayer.setVisibility(View.GONE);
                                                youtubeVideoPlay(chapterVideoModel.getVideo_id(), chapterVideoModel.getVideo_complete_time());
                                            }
                                        }
                                    }

                                }
                            }

                        }
                    } else {
                        // On an unsuccessful video response the server message is shown and the
                        // screen is popped with a back press.
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        getActivity().onBackPressed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // The shared notes list is cleared before parsing, and both players are paused. Any
            // missing field in a note object becomes an empty string.
            if (requestId == MyConstats.Topics_Notes) {
                chapterNoteslist.clear();
                if (youTubePlayer != null) youTubePlayer.pause();
                vimeoPlayer.pause();
                text_video_name.setVisibility(View.GONE);
                try {
                    JSONObject dataobject = new JSONObject(data);
                    String success = dataobject.optString("success", "");
                    String message = dataobject.optString("message", "");
                    if (success.equalsIgnoreCase("true")) {
                        String data_notes = dataobject.optString("data");
                        JSONArray data_array = new JSONArray(data_notes);
                        // Notes timing starts here and resets the shared start_time_stamp, so an
                        // earlier video start time is overwritten.
                        start_notes = true;
                        start_time_stamp = System.currentTimeMillis() / 1000;
                        for (int i = 0; i < data_array.length(); i++) {
                            JSONObject notes_object = data_array.getJSONObject(i);
                            String notes_id = notes_object.optString("id", "");
                            String notes_title = notes_object.optString("title", "");
                            String topic_Notes = notes_object.optString("topic_notes", "");
                            String isBookmark = notes_object.optString("isBookmark", "");
                            String bookmark_id = notes_object.optString("bookmark_id", "");
                            chapterNoteslist.add(new ChapterNotesModel(notes_id, notes_title, topic_Notes, isBookmark, bookmark_id));
                        }
                        if (chapterNoteslist != null) {
                            // For a bookmark the list is searched for the matching note id. The
                            // match is opened in the question/answer frame after its text is saved
                            // to prefs and the full model is serialised with Gson into the bundle.
                            if (book_id != null) {
                                relative_back_player.setVisibility(View.GONE);
                                if (!book_id.equalsIgnoreCase("")) {
                                    for (int i = 0; i < chapterNoteslist.size(); i++) {
                                        if (book_id.equalsIgnoreCase(chapterNoteslist.get(i).getId())) {
                                            ChapterNotesModel chapterNotesModel = chapterNoteslist.get(i);
                                            text_topic_name.setText(chapterNotesModel.getTitle());
                                            NotesFragment notesFragment = new NotesFragment();
                                            Bundle bundle = new Bundle();
                                            mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
                                            mySharedPrefsHelper.save(MySharedPrefsHelper.Notes_data, chapterNotesModel.getTopic_notes());
                                            mySharedPrefsHelper.save(MySharedPrefsHelper.Notes_Sigles, "yes");
                                            bundle.putString("ChapterName", chapterNotesModel.getTitle());
                                            bundle.putString("NotesID", chapterNotesModel.getId());
                                            bundle.putString("Topic_Id", topic_id);
                                            bundle.putString("IsBookmark", chapterNotesModel.getIs_bookmark());
                                            bundle.putString("Bookmark_Id", chapterNotesModel.getBookmark_id());
                                            bundle.putString("Notes", Util.getGsonParser().toJson(chapterNotesModel));
                                            notesFragment.setArguments(bundle);
                                            openBottemFragment(notesFragment, "NotesData");
                                        }
                                    }
                                }
                            } else {
                                // A single note opens directly in the question/answer frame. Any
                                // other count, including zero, opens NotesListFragment on top of
                                // the screen with a back-stack entry.
                                if (chapterNoteslist.size() == 1) {
                                    if (youTubePlayer != null) youTubePlayer.pause();
                                    vimeoPlayer.pause();
                                    frame_multiple_question_answer.setVisibility(View.VISIBLE);
                                    relative_back_player.setVisibility(View.GONE);

                                    recycleView_videos.setVisibility(View.GONE);
                                    linearLayout_practice.setVisibility(View.GONE);
                                    linear_start_video_option.setVisibility(View.GONE);
                                    ChapterNotesModel chapterNotesModel = chapterNoteslist.get(0);


                                    NotesFragment notesFragment = new NotesFragment();
                                    Bundle bundle = new Bundle();
                                    if (chapterNotesModel.getIs_bookmark().equalsIgnoreCase("1")) {
                                        is_image_bookmark = true;
                                    } else {
                                        is_image_bookmark = false;
                                    }
                                    text_no_notes.setVisibility(View.GONE);
                                    mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
                                    mySharedPrefsHelper.save(MySharedPrefsHelper.Notes_data, chapterNotesModel.getTopic_notes());
                                    mySharedPrefsHelper.save(MySharedPrefsHelper.Notes_Sigles, "yes");
                                    bundle.putString("ChapterName", text_topic_name.getText().toString());
                                    bundle.putString("NotesID", chapterNotesModel.getId());
                                    bundle.putString("Topic_Id", topic_id);
                                    bundle.putString("IsBookmark", chapterNotesModel.getIs_bookmark());
                                    bundle.putString("Bookmark_Id", chapterNotesModel.getBookmark_id());
                                    bundle.putString("Notes", Util.getGsonParser().toJson(chapterNotesModel));
                                    notesFragment.setArguments(bundle);
                                    openBottemFragment(notesFragment, "NotesData");
                                } else {
                                    if (youTubePlayer != null) youTubePlayer.pause();
                                    vimeoPlayer.pause();
                                    frame_multiple_question_answer.setVisibility(View.VISIBLE);
                                    relative_back_player.setVisibility(View.GONE);

                                    recycleView_videos.setVisibility(View.GONE);
                                    linearLayout_practice.setVisibility(View.GONE);
                                    linear_start_video_option.setVisibility(View.GONE);
                                    NotesListFragment notesFragment = new NotesListFragment();
                                    Bundle bundle = new Bundle();

                                    bundle.putString("ChapterName", text_topic_name.getText().toString());
                                    bundle.putString("Topic_Id", topic_id);
                                    notesFragment.setArguments(bundle);
                                    openFragment(notesFragment, "Notes");
                                }

                            }
                        }


                    } else {
                        // An unsuccessful notes response shows the "no notes" message in place of
                        // the content and hides the video and practice areas.
                        if (youTubePlayer != null) youTubePlayer.pause();
                        vimeoPlayer.pause();
                        frame_multiple_question_answer.setVisibility(View.VISIBLE);
                        relative_back_player.setVisibility(View.GONE);
                        recycleView_videos.setVisibility(View.GONE);
                        linearLayout_practice.setVisibility(View.GONE);
                        linear_start_video_option.setVisibility(View.GONE);
                        text_no_notes.setVisibility(View.VISIBLE);
                        text_no_notes.setText(getActivity().getResources().getString(R.string.No_Notes_Available_For_This_Chapter));
                    }

                } catch (Exception e) {

                }
            }
            // The raw response is kept in practice_json_data before parsing. The list is then
            // refilled with one model per question, each given the response-level "type" and an
            // empty sixth argument.
            if (requestId == MyConstats.Topics_Question_Answer) {
                chapterQandAlist.clear();
                text_video_name.setVisibility(View.GONE);
                if (youTubePlayer != null) youTubePlayer.pause();
                vimeoPlayer.pause();
                try {
                    practice_json_data = data;
                    JSONObject dataobject = new JSONObject(data);
                    String success = dataobject.optString("success", "");
                    String message = dataobject.optString("message", "");
                    if (success.equalsIgnoreCase("true")) {
                        String data_1 = dataobject.optString("data");
                        JSONObject data_object_1 = new JSONObject(data_1);
                        String array_1 = data_object_1.optString("questions");
                        // This local type shadows the field, so the tab type read in onViewCreated
                        // is left unchanged.
                        String type = data_object_1.optString("type");
                        JSONArray data_1_array = new JSONArray(array_1);
                        for (int i = 0; i < data_1_array.length(); i++) {
                            JSONObject dataobject11 = data_1_array.getJSONObject(i);
                            String q_id = dataobject11.optString("id", "");
                            String question = dataobject11.optString("question", "");
                            String answer = dataobject11.optString("answer", "");
                            String tip = dataobject11.optString("tip", "");
                            String isBookmark = dataobject11.optString("isBookmark", "");
                            String bookmark_id = dataobject11.optString("bookmark_id", "");
                            chapterQandAlist.add(new ChapterQuestionAnswersModel(q_id, question, answer, tip, isBookmark, "", type, bookmark_id));
                        }


                        try {
                            // A local analytic row is inserted for the question list. Its first
                            // cursor Id is stored in last_index_id_question, which onPause and
                            // onDestroy use to update the row's time.
                            dataHelper.insert_user_analytic("0", "0", chapter_name, "0", "0", "1"
                                    , "0", Util.getCurrentTime(), "0", Util.getCurrentDate(), "0", user_id);
                            Cursor cursor = dataHelper.getDataofUserAnalytic();
                            try {
                                cursor.moveToNext();
                                last_index_id_question = cursor.getString(cursor.getColumnIndex("Id"));
                            } finally {
                                cursor.close();
                            }
                        } catch (Exception e) {
                            Log.d("datat_exception", " fgrf" + e.getMessage());
                            e.printStackTrace();
                        }
                        chapterQuestionAnswerList = chapterQandAlist;
                        relative_back_player.setVisibility(View.GONE);
                        int color_int_1 = Color.parseColor(chap_color_1);
                        setBackgroundView(practice_text, learn_text, vo_text, notes_text,
                                view_practice, view_learn, view_vo, view_notes, chap_color_1);
                        recycleView_videos.setVisibility(View.GONE);
                        frame_multiple_question_answer.setVisibility(View.GONE);
                        linearLayout_practice.setVisibility(View.VISIBLE);
                        linear_start_video_option.setVisibility(View.GONE);
                        // When opened from a bookmark with is_bookmark "yes", question_type "1"
                        // opens the NCERT solutions screen and any other value opens the practice
                        // test. Both receive book_id as "ID", so the target screen can find the
                        // item.
                        if (is_bookmark != null) {
                            if (is_bookmark.equalsIgnoreCase("yes")) {
                                if (question_type != null) {
                                    if (question_type.equalsIgnoreCase("1")) {
                                        Intent intent1 = new Intent(getActivity(), NCERTSolutionsActivity.class);
                                        intent1.putExtra("Topic_Id", topic_id);
                                        intent1.putExtra("ID", book_id);
                                        intent1.putExtra("Is_Bookmark", "yes");
                                        startActivity(intent1);
                                    } else {
                                        PracticetextScoredActivity.Review = "false";
                                        PracticeQuestionTestFragment.user_answer_list.clear();
                                        Intent intent = new Intent(getActivity(), PracticeTextActivity.class);
                                        intent.putExtra("Topic_Id", topic_id);
                                        intent.putExtra("ID", book_id);
                                        intent.putExtra("Title", "Practice Test");
                                        intent.putExtra("Is_Bookmark", "yes");
                                        intent.putExtra("Chapter_Id", chapter_id);
                                        startActivity(intent);
                                    }
                                }
                            }
                        }

                    } else {
                        setBackgroundView(practice_text, learn_text, vo_text, notes_text,
                                view_practice, view_learn, view_vo, view_notes, chap_color_1);
                        recycleView_videos.setVisibility(View.GONE);
                        frame_multiple_question_answer.setVisibility(View.GONE);
                        linearLayout_practice.setVisibility(View.VISIBLE);
                        linear_start_video_option.setVisibility(View.GONE);
                    }

                } catch (Exception e) {

                }

            }
            // Video-option responses fill the shared videoOptionList, cleared first. Both players
            // are paused and the player area is hidden before parsing.
            if (requestId == MyConstats.Topics_Video_Option) {
                if (youTubePlayer != null) youTubePlayer.pause();
                vimeoPlayer.pause();
                try {

                    text_video_name.setVisibility(View.GONE);
                    relative_back_player.setVisibility(View.GONE);
                    JSONObject dataobject = new JSONObject(data);
                    String success = dataobject.optString("success", "");
                    String message = dataobject.optString("message", "");
                    if (success.equalsIgnoreCase("true")) {
                        String data_1 = dataobject.optString("data");
                        JSONObject data_object_1 = new JSONObject(data_1);
                        String array_1 = data_object_1.optString("questions");
                        String type = data_object_1.optString("type");
                        JSONArray data_1_array = new JSONArray(array_1);
                        videoOptionList.clear();
                        for (int i = 0; i < data_1_array.length(); i++) {
                            JSONObject dataobject11 = data_1_array.getJSONObject(i);
                            String id = dataobject11.optString("id", "");
                            // topic_id, question_type and type are loop locals that shadow the
                            // fields. The intent below therefore still uses the field topic_id,
                            // not the last question's value.
                            String topic_id = dataobject11.optString("topic_id", "");
                            String isBookmark = dataobject11.optString("isBookmark", "");
                            String subject_name = dataobject11.optString("subject_name", "");
                            String topic_name = dataobject11.optString("topic_name", "");
                            String video_type = dataobject11.optString("video_type", "");
                            String question = dataobject11.optString("question", "");
                            String option_a = dataobject11.optString("option_a", "");
                            String option_b = dataobject11.optString("option_b", "");
                            String option_c = dataobject11.optString("option_c", "");
                            String option_d = dataobject11.optString("option_d", "");
                            String correct_answer = dataobject11.optString("correct_answer", "");
                            String question_type = dataobject11.optString("question_type", "");
                            String video_id = dataobject11.optString("video_id", "");
                            String correct_answer_option = dataobject11.optString("correct_answer_option", "");
                            String bookmark_id = dataobject11.optString("bookmark_id", "");
                            videoOptionList.add(new VideoOptionModel(id, topic_id, isBookmark, subject_name, topic_name,
                                    video_type, question, option_a, option_b, option_c, option_d, correct_answer, question_type, video_id, type, correct_answer_option, bookmark_id));

                        }

                        // A non-empty bookmark id opens VideoOptionActivity at that item. Without
                        // a bookmark, only the first option's id is recorded and the overlay icon
                        // is hidden.
                        if (book_id != null) {

                            if (!book_id.equalsIgnoreCase("")) {
                                Intent intent = new Intent(getActivity(), VideoOptionActivity.class);
                                intent.putExtra("Topic_Id", topic_id);
                                intent.putExtra("ID", book_id);
                                startActivity(intent);
                            }
                        } else {
                            if (videoOptionList.size() > 0) {
                                image_play_icon_center.setVisibility(View.INVISIBLE);
                                play_video_option_id = videoOptionList.get(0).getId();
                            }
                        }

                    } else {
                        text_no_notes.setText(getActivity().getResources().getString(R.string.No_Video_Question_Available_For_This_Chapter));
                        text_no_notes.setVisibility(View.VISIBLE);
                        linear_start_video_option.setVisibility(View.GONE);
                        relative_back_player.setVisibility(View.GONE);
                        vimeoPlayer.pause();
                        if (youTubePlayer != null) youTubePlayer.pause();

                    }

                } catch (Exception e) {

                }

            }
            // Add and remove share this request id. The server's bookmark_id is stored on the row
            // last clicked; optString yields "" when the response has none. The server message is
            // shown in every case.
            if (requestId == MyConstats.SetBookMark) {
                JSONObject jsonObject = new JSONObject(data);
                String success = jsonObject.optString("success");
                String message = jsonObject.optString("message");
                if (success.equalsIgnoreCase("true")) {
                    String bookmark_id = jsonObject.optString("bookmark_id");
                    clickable_chapter_video_model.setBookmark_id(bookmark_id);
                }
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
            if (requestId == MyConstats.VideoProgress) {
            }
        } catch (Exception e) {

        }
    }

    /**
     * Called after the player's back image restores the bottom bar and window flags. Its body is
     * empty.
     */
    public void backImageClickEvent() {
    }

    /**
     * Network failures produce no UI change here.
     */
    @Override
    public void onFailure(String data, int requestId) throws JSONException {

    }

    /**
     * A server error shows a toast and pops the screen, but only while the fragment is still
     * attached, which getContext() returning non-null confirms.
     */
    @Override
    public void onServerError(String data, int requestId) throws JSONException {
        try {
            if (getContext() != null) {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.Server_Error), Toast.LENGTH_LONG).show();
                getActivity().onBackPressed();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void selecteduserdata(String query, String title) {

    }


    /**
     * The adapter reports a row action with a type string. "Bookmark-Add" and "Bookmark-Remove"
     * call the server, "Lock" shows the subscription dialog, and any other value plays the tapped
     * video after saving the current one's progress.
     */
    @Override
    public void videoNotesClickEvent(int position, ChapterVideoModel chapterVideoModel, String type) {
        try {
            clickable_chapter_video_model = chapterVideoModel;
            if (type.equalsIgnoreCase("Bookmark-Add")) {
                setBookmarkonServer(chapterVideoModel.getId(), "0");
            } else if (type.equalsIgnoreCase("Bookmark-Remove")) {
                removeBookmarkonServer(chapterVideoModel.getId(), "0", chapterVideoModel.getBookmark_id());
            } else if (type.equalsIgnoreCase("Lock")) {
                SubscriptionExpireDialogFragment subscriptionExpireDialogFragment = new SubscriptionExpireDialogFragment();
                subscriptionExpireDialogFragment.show(getActivity().getSupportFragmentManager(), "Subscription Dialog");
            } else {
                try {
                    // Before switching, the position of the currently tracked video is posted and
                    // written into MainSubjectFragment's static chapter list at click_position and
                    // chapter_position. An index error there ends this try and skips the remaining
                    // save.
                    if (chapterVideoModel_progress != null) {
                        if (chapterVideoModel_progress.getVideo_type().equalsIgnoreCase("youtube") && youTubePlayer != null) {
                            int millis = youTubePlayer.getCurrentTimeMillis();
                            // YouTube gives milliseconds, truncated to whole seconds: 95,400 ms is
                            // sent as "95". A zero position is posted but not written into the
                            // list.
                            int seconds_complete_time = (int) TimeUnit.MILLISECONDS.toSeconds(millis);
                            addVideoProgress("" + seconds_complete_time, chapterVideoModel_progress.getId(), chapterVideoModel_progress.getStatus());
                            if (seconds_complete_time != 0) {
                                if (MainSubjectFragment.chaptersDataArrayList.size() > 0) {
                                    MainSubjectFragment.chaptersDataArrayList.get(MainSubjectFragment.click_position).getChapter_video_list().get(chapter_position).setVideo_complete_time("" + seconds_complete_time);
                                }
                            }
                        }
                        if (chapterVideoModel_progress.getVideo_type().equalsIgnoreCase("vimeo") && vimeoPlayer != null) {
                            int seconds_complete_time = (int) vimeoPlayer.getCurrentTimeSeconds();
                            addVideoProgress("" + seconds_complete_time, chapterVideoModel_progress.getId(), chapterVideoModel_progress.getStatus());
                            if (seconds_complete_time != 0) {
                                if (MainSubjectFragment.chaptersDataArrayList.size() > 0) {
                                    MainSubjectFragment.chaptersDataArrayList.get(MainSubjectFragment.click_position).getChapter_video_list().get(chapter_position).setVideo_complete_time("" + seconds_complete_time);
                                }
                            }
                        }
                    }

                } catch (Exception e) {

                }
                // The tapped row becomes the tracked video, and its position replaces
                // chapter_position. The bookmark flag is reset first and set again only when the
                // row's isBookmark is "1".
                is_image_bookmark = false;
                image_play_icon_center.setVisibility(View.GONE);
                try {
                    chapterVideoModel_progress = chapterVideoModel;
                    chapter_position = position;
                    if (chapterVideoModel.getIs_bookmark().equalsIgnoreCase("1")) {
                        is_image_bookmark = true;
                    }
                    if (chapterVideoModel.getVideo_type().equalsIgnoreCase("Vimeo")) {
                        frameLayout_youtube_video.setVisibility(View.GONE);
                        vimeoPlayer.setVisibility(View.VISIBLE);
                        getLifecycle().addObserver(vimeoPlayer);
                        vimeoPlayer.initialize(Integer.parseInt(chapterVideoModel.getVideo_id()));
                        if (relative_back_player.getVisibility() == View.VISIBLE)
                            vimeoPlayer.play();
                        // The saved time is parsed only after the player is initialised. A
                        // non-numeric value skips the delayed seek, but the title below is still
                        // updated because it sits outside this try.
                        final float complete_seconds = Float.parseFloat(chapterVideoModel.getVideo_complete_time());
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                vimeoPlayer.seekTo(complete_seconds);
                            }
                        }, 5000);

                    } else {
                        frameLayout_youtube_video.setVisibility(View.VISIBLE);
                        vimeoPlayer.setVisibility(View.GONE);
                        youtubeVideoPlay(chapterVideoModel.getVideo_id(), chapterVideoModel.getVideo_complete_time());
                        youTubePlayer.seekToMillis(Integer.parseInt(chapterVideoModel.getVideo_complete_time()));

                    }
                } catch (Exception e) {

                }
                text_video_name.setText(chapterVideoModel.getTitle());
            }
        } catch (Exception e) {

        }
    }

    /**
     * The first parameter is the video id, sent as bookmark_data_id; the caller passes "0" as
     * type. The board, class, subject and chapter ids come from prefs, and this local chapter_id
     * shadows the field.
     */
    public void setBookmarkonServer(String bookmark_id, String type) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        String class_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_id, "");
        String board_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_id, "");
        String subject_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Subject_Id, "");
        String chapter_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Chapter_Id, "");
        jsonObject.put("topic_id", topic_id);
        jsonObject.put("bookmark_data_id", bookmark_id);
        jsonObject.put("payload", payload);
        jsonObject.put("type", type);
        jsonObject.put("board_id", board_id);
        jsonObject.put("class_id", class_id);
        jsonObject.put("subject_id", subject_id);
        jsonObject.put("chapter_id", chapter_id);
        allAsysnktask = new AllAsysnktask(true, MyConstats.SetBookMark, this,
                getActivity(), MyConstats.server_url_api + url_add_bookmarks,
                MyConstats.POST, jsonObject);
        allAsysnktask.execute();
    }

    /**
     * Sends the bookmark's own id, from the row model, alongside the item id. The response is
     * handled by the same SetBookMark branch as adding a bookmark.
     */
    public void removeBookmarkonServer(String bookmark_id, String type, String bookmark_remove_id) throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("topic_id", topic_id);
        jsonObject.put("bookmark_data_id", bookmark_id);
        jsonObject.put("payload", payload);
        jsonObject.put("type", type);
        jsonObject.put("bookmark_id", bookmark_remove_id);
        allAsysnktask = new AllAsysnktask(true, MyConstats.SetBookMark, this,
                getActivity(), MyConstats.server_url_api + url_remove_bookmarks,
                MyConstats.POST, jsonObject);
        allAsysnktask.execute();
    }

    /**
     * Sends the notes request for the current chapter and topic. The same four fields are sent by
     * the question and video-option requests, and each result is routed back through onSuccess by
     * its request id.
     */
    public void chapter_notes() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("default_pkg_id", default_package_id);
        jsonObject.put("chapter_id", chapter_id);
        jsonObject.put("topic_id", topic_id);
        jsonObject.put("payload", payload);
        allAsysnktask = new AllAsysnktask(true, MyConstats.Topics_Notes, this,
                getActivity(), MyConstats.server_url_api + url_chapters_notes,
                MyConstats.POST, jsonObject);
        allAsysnktask.execute();

    }

    /**
     * Sends the practice-question request. onSuccess fills chapterQandAlist from the response and
     * shows the practice block.
     */
    public void chapter_question_answer() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("default_pkg_id", default_package_id);
        jsonObject.put("chapter_id", chapter_id);
        jsonObject.put("topic_id", topic_id);
        jsonObject.put("payload", payload);
        allAsysnktask = new AllAsysnktask(true, MyConstats.Topics_Question_Answer, this,
                getActivity(), MyConstats.server_url_api + url_chapters_question_answer,
                MyConstats.POST, jsonObject);
        allAsysnktask.execute();

    }

    /**
     * Sends the video-option request. onSuccess fills videoOptionList from the response, or opens
     * the bookmarked option.
     */
    public void chaptersGetVideoOptions() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("default_pkg_id", default_package_id);
        jsonObject.put("chapter_id", chapter_id);
        jsonObject.put("topic_id", topic_id);
        jsonObject.put("payload", payload);
        allAsysnktask = new AllAsysnktask(true, MyConstats.Topics_Video_Option, this,
                getActivity(), MyConstats.server_url_api + url_chapters_vo,
                MyConstats.POST, jsonObject);
        allAsysnktask.execute();

    }

    /**
     * Creates a new YouTube fragment in the youtube_fragment container on every call, replacing
     * any previous one. complete_time is seconds as a string; one that is not a number is not
     * sought to, and the video plays from its start.
     */
    public void youtubeVideoPlay(String video_id, String complete_time) {
        youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance();
        getChildFragmentManager().beginTransaction().replace(R.id.youtube_fragment, youTubePlayerFragment).commit();
        youTubePlayerFragment.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                // A restored player is ignored, so only a newly initialised one is stored and
                // loaded. Playback starts only while the player area is visible. A saved time of
                // "95.7" is truncated to 95 s and sought to 95,000 ms.
                if (!wasRestored) {
                    youTubePlayer = player;
                    youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                    youTubePlayer.loadVideo(video_id);
                    if (relative_back_player.getVisibility() == View.VISIBLE)
                        youTubePlayer.play();
                    try {
                        int millis = (int) TimeUnit.SECONDS.toMillis((long) Float.parseFloat(complete_time));
                        youTubePlayer.seekToMillis(millis);
                    } catch (NumberFormatException e) {
                    }

                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                // Initialisation failures are only logged, and no player is stored.
                Log.e("", "Youtube Player View initialization failed");
            }
        });

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Pauses every player and stamps the local analytic rows with the current time. Then, unless
     * the screen was opened from a bookmark, it posts the tracked video's position and copies it
     * into MainSubjectFragment's chapter list when a position is known.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (youTubePlayer != null) {
                youTubePlayer.pause();
            }
            vimeoPlayer.pause();
            vimeo_full_view.pause();
            if (!last_index_id.equalsIgnoreCase("")) {
                dataHelper.update_user_analytic(last_index_id, Util.getCurrentTime());
            }

            if (!last_index_id_question.equalsIgnoreCase("")) {
                dataHelper.update_user_analytic(last_index_id_question, Util.getCurrentTime());
            }
            if (youTubePlayer != null) youTubePlayer.pause();
            vimeoPlayer.pause();
            if (book_id == null) {
                if (chapterVideoModel_progress != null) {
                    if (chapterVideoModel_progress.getVideo_type().equalsIgnoreCase("youtube") && youTubePlayer != null) {
                        int millis = youTubePlayer.getCurrentTimeMillis();
                        int seconds_complete_time = (int) TimeUnit.MILLISECONDS.toSeconds(millis);
                        addVideoProgress("" + seconds_complete_time, chapterVideoModel_progress.getId(), chapterVideoModel_progress.getStatus());
                        // chapter_position -1 means no video has been chosen yet, so there is no
                        // slot to update in the shared list. A zero position is posted but never
                        // copied into the list.
                        if (chapter_position != -1) {
                            if (seconds_complete_time != 0) {
                                if (MainSubjectFragment.chaptersDataArrayList.size() > 0) {
                                    MainSubjectFragment.chaptersDataArrayList.get(MainSubjectFragment.click_position).getChapter_video_list().get(chapter_position).setVideo_complete_time("" + seconds_complete_time);
                                }
                            }
                        }
                    }
                    if (chapterVideoModel_progress.getVideo_type().equalsIgnoreCase("vimeo") && vimeoPlayer != null) {
                        int seconds_complete_time = (int) vimeoPlayer.getCurrentTimeSeconds();
                        addVideoProgress("" + seconds_complete_time, chapterVideoModel_progress.getId(), chapterVideoModel_progress.getStatus());
                        if (chapter_position != -1) {
                            if (seconds_complete_time != 0) {
                                if (MainSubjectFragment.chaptersDataArrayList.size() > 0) {
                                    MainSubjectFragment.chaptersDataArrayList.get(MainSubjectFragment.click_position).getChapter_video_list().get(chapter_position).setVideo_complete_time("" + seconds_complete_time);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Updates the local rows, then closes any open video or notes session with a timing hit and an
     * analytic post, unless the screen came from a bookmark. start_notes is not reset here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!last_index_id.equalsIgnoreCase("")) {
            dataHelper.update_user_analytic(last_index_id, Util.getCurrentTime());
        }
        if (!last_index_id_question.equalsIgnoreCase("")) {
            dataHelper.update_user_analytic(last_index_id_question, Util.getCurrentTime());
        }
        if (book_id == null) {
            if (start_video) {
                start_video = false;
                long timestamp = System.currentTimeMillis() / 1000;
                String current_time = getDate(timestamp);
                String old_time = getDate(start_time_stamp);
                int time_difference = difftimeminute(current_time, old_time);
                int seconds_difference = difftimeSecond(current_time, old_time);
                try {
                    String class_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_Name, "");
                    String board_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_Name, "");
                    String subject_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Subject_Name, "");
                    String chapter_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Chapter_Name, "");
                    String Chapter_Id = mySharedPrefsHelper.get(MySharedPrefsHelper.Chapter_Id, "");
                    mTracker.send(new HitBuilders.TimingBuilder()
                            .setCategory("Board " + board_name + "- Class " + class_name + " Topic Videos")
                            .setValue(time_difference)
                            .setVariable("Chapter id" + Chapter_Id)
                            .setLabel("Subject " + subject_name + " Chapter " + chapter_name).build());
                    adduserAnalytic(time_difference, seconds_difference, "1");
                } catch (Exception e) {

                }
            }
            if (start_notes) {
                long timestamp = System.currentTimeMillis() / 1000;
                String current_time = getDate(timestamp);
                String old_time = getDate(start_time_stamp);
                int time_difference = difftimeminute(current_time, old_time);
                int seconds_difference = difftimeSecond(current_time, old_time);
                try {
                    String class_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_Name, "");
                    String board_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_Name, "");
                    String subject_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Subject_Name, "");
                    String chapter_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Chapter_Name, "");
                    String Chapter_Id = mySharedPrefsHelper.get(MySharedPrefsHelper.Chapter_Id, "");
                    mTracker.send(new HitBuilders.TimingBuilder()
                            .setCategory("Board " + board_name + "- Class " + class_name + " Topic Notes")
                            .setValue(time_difference)
                            .setVariable("Chapter id" + Chapter_Id)
                            .setLabel("Subject " + subject_name + " Chapter " + chapter_name).build());
                    adduserAnalytic(time_difference, seconds_difference, "2");
                } catch (Exception e) {

                }
            }
        }
        try {
            if (youTubePlayer != null) {
                youTubePlayer.pause();
            }
            vimeoPlayer.pause();
            vimeo_full_view.pause();
            // Posts the final position once more when not opened from a bookmark. The shared
            // chapter list is not updated on this path.
            if (book_id == null)
                if (chapterVideoModel_progress != null) {
                    if (chapterVideoModel_progress.getVideo_type().equalsIgnoreCase("youtube") && youTubePlayer != null) {
                        int millis = youTubePlayer.getCurrentTimeMillis();
                        int seconds_complete_time = (int) TimeUnit.MILLISECONDS.toSeconds(millis);
                        addVideoProgress("" + seconds_complete_time, chapterVideoModel_progress.getId(), chapterVideoModel_progress.getStatus());
                    }
                    if (chapterVideoModel_progress.getVideo_type().equalsIgnoreCase("vimeo") && vimeoPlayer != null) {
                        int seconds_complete_time = (int) vimeoPlayer.getCurrentTimeSeconds();
                        addVideoProgress("" + seconds_complete_time, chapterVideoModel_progress.getId(), chapterVideoModel_progress.getStatus());
                    }
                }

        } catch (Exception e) {

        }
    }

    /**
     * Highlights the first text and its underline in the blue resource color. The other three
     * texts turn grey and their underlines become invisible. chapter_color_1 is not read; both
     * colors come from resources. Pass the selected tab's views first.
     */
    public void setBackgroundView(TextView textclickview, TextView v1, TextView v2, TextView v3,
                                  View viewclick, View red_line_1, View red_line_2, View red_line_3, String chapter_color_1) {
        int text_color = getResources().getColor(R.color.color_blue_briritix);
        int text_color_norm = getResources().getColor(R.color.color_grey_briritix);
        textclickview.setTextColor(text_color);
        v1.setTextColor(text_color_norm);
        v2.setTextColor(text_color_norm);
        v3.setTextColor(text_color_norm);
        viewclick.setBackgroundColor(text_color);
        red_line_1.setBackgroundColor(text_color);
        red_line_2.setBackgroundColor(text_color);
        red_line_3.setBackgroundColor(text_color);
        viewclick.setVisibility(View.VISIBLE);
        red_line_1.setVisibility(View.INVISIBLE);
        red_line_2.setVisibility(View.INVISIBLE);
        red_line_3.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result of the phone full-screen activity (code 154, RESULT_OK) is handled. The
        // returned position, 0 if absent, is applied 12,000 ms after the embedded player resumes,
        // and it resumes only while the player area is visible.
        if (resultCode == Activity.RESULT_OK && requestCode == 154) {
            Log.d("OnChange", "on Activity ");
            vimeoPlayer.getCurrentTimeSeconds();
            float play_at = data.getFloatExtra("RESULT_STATE_VIDEO_PLAY_AT", 0.0f);
            if (relative_back_player.getVisibility() == View.VISIBLE)
                vimeoPlayer.play();
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    vimeoPlayer.seekTo(play_at);
                }
            }, 12000);
        }

    }

    /**
     * Parses two "HH:mm" strings and returns only the minute part left after removing whole days
     * and hours. For example, old 09:50 and current 11:05 differ by 75 minutes, which gives hour 1
     * and returns 15.
     */
    public int difftime(String cur_time, String old_time) {
        int hour = 0;
        int minutes = 0;
        try {

            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            Date date1 = format.parse(old_time);
            Date date2 = format.parse(cur_time);
            long difference = date2.getTime() - date1.getTime();
            int days = (int) (difference / (1000 * 60 * 60 * 24));
            hour = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
            minutes = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hour)) / (1000 * 60);
            hour = (hour < 0 ? -hour : hour);
            Log.i("======= Hours", " :: " + hour + "  " + minutes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return minutes;
    }

    /**
     * Parses both "HH:mm:ss" strings and returns the whole minutes from old to current, a day
     * added past midnight, hours included. For example, old 10:15:30 and current 10:18:05 differ
     * by 155000 ms, so this returns 2.
     */
    public int difftimeminute(String cur_time, String old_time) {
        int hour = 0;
        int minutes = 0;
        int seconds = 0;
        try {

            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
            Date date1 = format.parse(old_time);
            Date date2 = format.parse(cur_time);
            // The difference is negative when the current clock time is earlier in the day than
            // the start, as when a session crosses midnight.
            long difference = date2.getTime() - date1.getTime();
            // The days, hour and seconds values computed here only feed the log line.
            int days = (int) (difference / (1000 * 60 * 60 * 24));
            hour = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
            minutes = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hour)) / (1000 * 60);
            seconds = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hour) - (1000 * 60 * minutes)) / (1000 * 60);
            hour = (hour < 0 ? -hour : hour);
            Log.i("======= Hours", " :: " + hour + "  " + minutes + "  " + seconds);
            // The minutes value is recomputed from the difference, a day added past midnight,
            // which replaces the one computed above, whole hours included.
            long millis = difference < 0 ? difference + 86400000L : difference;
            int hours = (int) (millis / (1000 * 60 * 60));
            minutes = (int) (millis / (1000 * 60));
            int sec = (int) (millis / 1000) % 60;

            String diff = hours + ":" + minutes + ":" + sec;
            Log.d("differnce", "  time diff  " + diff);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return minutes;
    }

    /**
     * Returns only the seconds part (0-59) of the same difference between two "HH:mm:ss"
     * strings. For example, old 10:15:30 and current 10:18:05 give 155000 ms, so this returns 35.
     */
    public int difftimeSecond(String cur_time, String old_time) {
        int hour = 0;
        int minutes = 0;
        int seconds = 0;
        try {

            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
            Date date1 = format.parse(old_time);
            Date date2 = format.parse(cur_time);
            // The same difference as in difftimeminute. The day, hour and minute values below it
            // only feed the logs.
            long difference = date2.getTime() - date1.getTime();
            int days = (int) (difference / (1000 * 60 * 60 * 24));
            hour = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
            minutes = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hour)) / (1000 * 60);
            seconds = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hour) - (1000 * 60 * minutes)) / (1000 * 60);
            hour = (hour < 0 ? -hour : hour);
            Log.i("======= Hours", " :: " + hour + "  " + minutes + "  " + seconds);
            long millis = difference < 0 ? difference + 86400000L : difference;
            int hours = (int) (millis / (1000 * 60 * 60));
            int mins = (int) ((millis / (1000 * 60)) % 60);
            // This overwrites the seconds computed above, so the returned value always comes from
            // the difference, a day added past midnight.
            seconds = (int) (millis / 1000) % 60;

            String diff = hours + ":" + mins + ":" + seconds;
            Log.d("differnce", "  time diff  " + diff);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return seconds;
    }

    /**
     * Takes seconds since the epoch, not millis, and multiplies by 1000 before formatting on the
     * 24-hour clock.
     */
    private String getDate(long time) {
        // Only the time of day is kept, formatted in the device's default time zone, so
        // differences computed from two of these strings always fall within one day.
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(time * 1000);
        String date = DateFormat.format("HH:mm:ss", cal).toString();
        return date;
    }

    /**
     * Posts the watched position in whole seconds for one video id, with the session payload. The
     * result arrives in onSuccess's VideoProgress branch, which does nothing with it.
     */
    public void addVideoProgress(String timecomplete, String video_id, String status) {
        try {
            // 1 = paid, 2 = free
            String type = "1";
            if (status.equalsIgnoreCase("0")) {
                type = "2";
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("time_complete", timecomplete);
            jsonObject.put("video_id", video_id);
            jsonObject.put("payload", payload);
            jsonObject.put("type", type);

            allAsysnktask = new AllAsysnktask(false, MyConstats.VideoProgress, this,
                    getActivity(), MyConstats.server_url_api + url_add_video_progress,
                    MyConstats.POST, jsonObject);
            allAsysnktask.execute();
        } catch (Exception e) {

        }
    }

    public static String getVideoId(String videoUrl) {
        if (videoUrl == null || videoUrl.trim().length() <= 0) return null;

        String vId = null;
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(videoUrl);
        try {
            if (matcher.find())
                vId = matcher.group();
        } catch (ArrayIndexOutOfBoundsException ex) {
            ex.printStackTrace();
        }
        return vId;
    }

    /**
     * Callers pass flag "1" for video sessions and "2" for notes sessions. Minutes and seconds are
     * sent as strings, and the payload comes fresh from prefs rather than from the field.
     */
    public void adduserAnalytic(int minutes, int seconds, String flag) throws JSONException {

        JSONObject jsonObject = new JSONObject();
        String payload = mySharedPrefsHelper.get(MySharedPrefsHelper.Payload, "");
        String class_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_id, "");
        String board_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_id, "");
        String subject_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Subject_Id, "");

        jsonObject.put("payload", payload);
        jsonObject.put("board_id", board_id);
        jsonObject.put("class_id", class_id);
        jsonObject.put("subject_id", subject_id);
        jsonObject.put("minutes", "" + minutes);
        jsonObject.put("type", flag);
        jsonObject.put("seconds", "" + seconds);

        allAsysnktask = new AllAsysnktask(false, MyConstats.AddUserAnalytic,
                this, getActivity(), MyConstats.server_url_api + url_add_analytic,
                MyConstats.POST, jsonObject);
        allAsysnktask.execute();
    }

    /**
     * Converts the pixel size to inches with the per-axis dpi. For example, a 1200 x 1920 screen
     * at 240 dpi is 5 x 8 inches, a diagonal of about 9.43, so it counts as a tablet.
     */
    private boolean checkIsTablet() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();

        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        float x = dm.widthPixels / dm.xdpi;
        float y = dm.heightPixels / dm.ydpi;
        // a screen diagonal of 7 inches or more counts as a tablet
        return Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2)) >= 7;

    }


    /**
     * An inner class pairing a profile id with a URL. Instances need an enclosing fragment
     * instance.
     */
    public class VideoModel implements Comparable<VideoModel> {
        int profile_id;
        String profile_url;

        public VideoModel(int profile_id, String profile_url) {
            this.profile_id = profile_id;
            this.profile_url = profile_url;
        }

        public int getProfile_id() {
            return profile_id;
        }

        public void setProfile_id(int profile_id) {
            this.profile_id = profile_id;
        }

        public String getProfile_url() {
            return profile_url;
        }

        public void setProfile_url(String profile_url) {
            this.profile_url = profile_url;
        }

        @Override
        public int compareTo(@NonNull VideoModel o) {
            int key_compare = o.getProfile_id();
            return this.profile_id - key_compare;
        }
    }

}
