/*
 * Shows one subject's bookmarked content in four tabs (Learn, Practice, VO, Notes), with each tab
 * putting its own bookmark fragment into a single container. onCreate locks the window and
 * orientation and takes the analytics tracker, then init wires the views and reads the subject
 * colour and name from the launching intent. init also highlights Learn and opens the videos
 * fragment as the default tab. Each tab click calls setBackgroundView to move the highlight and
 * openFragment to swap in a new fragment instance. onResume reports a screen view tagged with the
 * subject name.
 */
package com.briritix.com.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.briritix.com.Application;
import com.briritix.com.Fragment.BookmarkNotesFragment;
import com.briritix.com.Fragment.BookmarkQuestionFragment;
import com.briritix.com.Fragment.BookmarkVOFragment;
import com.briritix.com.Fragment.BookmarkVideosFragment;
import com.briritix.com.Interfaces.OnSuccess_result;
import com.briritix.com.Interfaces.VideoNotesClickEvent;
import com.briritix.com.Model.ChapterVideoModel;
import com.briritix.com.R;
import com.briritix.com.Utils.AllAsysnktask;
import com.briritix.com.Utils.MyConstats;
import com.briritix.com.Utils.MySharedPrefsHelper;

import java.util.ArrayList;

import org.json.JSONException;

public class BookmarkDescriptionListActivity extends AppCompatActivity implements OnSuccess_result, VideoNotesClickEvent {

    LinearLayout linearLayout_header, linear_learn, linear_practice, linear_vo, linear_notes;
    TextView text_subject_name, learn_text, practice_text, vo_text, notes_text;
    ImageView back_image;
    AllAsysnktask allAsysnktask;
    View view_learn, view_practice, view_vo, view_notes;
    /**
     * Public and static, so it outlives any one activity instance and other classes can read it;
     * init replaces it with a new empty list each time the screen is built.
     */
    public static ArrayList<ChapterVideoModel> chapterVideolist = new ArrayList<>();

    String url_bookmark_videos = "getBookmarkDetails";
    MySharedPrefsHelper mySharedPrefsHelper;
    /**
     * Starting colour only: init overwrites it with the "Subject_Color" extra, which is null when
     * the launching intent lacks that extra.
     */
    String chap_color_1 = "#6eb4e6";
    String chap_color_2 = "#92d4f4";
    String subject_name = "";
    Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE makes the system block screenshots and screen recording of this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_bookmark_description_list);
        getSupportActionBar().hide();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The cast assumes the manifest declares the app's own Application subclass; any other
        // application class would throw ClassCastException here.
        Application application = (Application) getApplication();
        mTracker = application.getDefaultTracker();
        init();
    }

    /**
     * Must run after setContentView, because every findViewById below looks up ids in
     * activity_bookmark_description_list.
     */
    public void init() {
        linearLayout_header = findViewById(R.id.linear_header);
        back_image = findViewById(R.id.image_view_back);
        text_subject_name = findViewById(R.id.subject_name);

        learn_text = findViewById(R.id.text_learn);
        practice_text = findViewById(R.id.text_practice);
        vo_text = findViewById(R.id.text_vo);
        notes_text = findViewById(R.id.text_notes);

        linear_learn = findViewById(R.id.linear_learn_view);
        linear_practice = findViewById(R.id.linear_practice_view);
        linear_vo = findViewById(R.id.linear_vo_view);
        linear_notes = findViewById(R.id.linear_notes_view);

        view_learn = findViewById(R.id.view_learn);
        view_practice = findViewById(R.id.view_practice);
        view_vo = findViewById(R.id.view_vo);
        view_notes = findViewById(R.id.view_notes);

        //Back button click event
        back_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        chapterVideolist = new ArrayList<>();

        //get Details
        Intent intent = getIntent();
        // The caller is expected to send "Subject_ID", "Subject_Color" and "Subject_Name" as
        // string extras; a missing name gives null, which setText shows as blank text.
        String subject_id = intent.getStringExtra("Subject_ID");
        chap_color_1 = intent.getStringExtra("Subject_Color");
        intent.getStringExtra("Subject_Color");
        subject_name = intent.getStringExtra("Subject_Name");
        text_subject_name.setText(subject_name);

        mySharedPrefsHelper = MySharedPrefsHelper.getInstance();

        //Highlight the Learn tab
        try {
            setBackgroundView(learn_text, practice_text, vo_text, notes_text, view_learn, view_practice, view_vo, view_notes, chap_color_1);
        } catch (Exception e) {
        }

        // Learn is the tab shown on entry; the tag lets the fragment manager find this fragment by
        // the name "Videos".
        openFragment(new BookmarkVideosFragment(), "Videos");

        // Each tab builds a fresh fragment, so switching back to a tab starts it over instead of
        // restoring its earlier state.
        linear_learn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookmarkVideosFragment videosFragment = new BookmarkVideosFragment();
                openFragment(videosFragment, "Videos");
                setBackgroundView(learn_text, practice_text, vo_text, notes_text, view_learn, view_practice, view_vo, view_notes, chap_color_1);
            }
        });

        linear_practice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen tab's text and underline always go first; the order of the other
                // three does not matter, because they all get the same grey, hidden treatment.
                setBackgroundView(practice_text, learn_text, vo_text, notes_text, view_practice, view_learn, view_vo, view_notes, chap_color_1);
                BookmarkQuestionFragment questionFragment = new BookmarkQuestionFragment();
                openFragment(questionFragment, "Practice");
            }
        });

        linear_notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackgroundView(notes_text, practice_text, vo_text, learn_text, view_notes, view_practice, view_vo, view_learn, chap_color_1);
                BookmarkNotesFragment notesFragment = new BookmarkNotesFragment();
                openFragment(notesFragment, "Notes");
            }
        });

        linear_vo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackgroundView(vo_text, practice_text, learn_text, notes_text, view_vo, view_practice, view_learn, view_notes, chap_color_1);
                BookmarkVOFragment voFragment = new BookmarkVOFragment();
                openFragment(voFragment, "VO");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The screen name is the constant, a space and the subject name, so each subject is
            // counted as its own screen; with subject "Physics" it ends in " Physics".
            mTracker.setScreenName(MyConstats.BookmarkTopicsActivity + " " + subject_name);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
        }
    }

    /**
     * Fills the view with a two-colour gradient that runs left to right, with square corners;
     * View.setBackground needs API 16, which is why the annotation is there.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setBackgroundGradient(View view, int startColor, int endColor) {
        try {
            int[] colors = {startColor, endColor};
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            gd.setCornerRadius(0f);
            view.setBackground(gd);
        } catch (Exception e) {
        }

    }

    @Override
    public void onSuccess(String resultUrl, int responseCode) throws JSONException {
        try {

            if (responseCode == MyConstats.GetBookmarkPractice) {

            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onFailure(String resultUrl, int responseCode) throws JSONException {

    }

    @Override
    public void onServerError(String resultUrl, int responseCode) throws JSONException {

    }

    @Override
    public void videoNotesClickEvent(int position, ChapterVideoModel videoModel, String type) {

        try {
            String video_title = videoModel.getTitle();
            String[] words = video_title.split(" ");
            StringBuilder sb = new StringBuilder();
            for (String word : words) {
                String first = word.substring(0, 1);
                String afterfirst = word.substring(1);
                first = first.toUpperCase();
                sb.append(first + afterfirst + " ");
            }
        } catch (Exception e) {
        }

    }

    /**
     * The first text and view passed in are the selected tab: its label turns blue and its
     * underline shows, while the other three labels turn grey and their underlines hide; all four
     * underlines get the same blue, so only visibility tells them apart.
     */
    public void setBackgroundView(TextView textView1, TextView textView2, TextView textView3, TextView textView4, View view1, View view2, View view3, View view4, String chap_color) {

        int chap_color_int = getResources().getColor(R.color.color_blue_briritix);

        textView1.setTextColor(chap_color_int);
        textView2.setTextColor(getResources().getColor(R.color.color_grey_briritix));
        textView3.setTextColor(getResources().getColor(R.color.color_grey_briritix));
        textView4.setTextColor(getResources().getColor(R.color.color_grey_briritix));


        view1.setBackgroundColor(chap_color_int);
        view2.setBackgroundColor(chap_color_int);
        view3.setBackgroundColor(chap_color_int);
        view4.setBackgroundColor(chap_color_int);

        // INVISIBLE rather than GONE keeps each underline's space, so the tab bar does not shift
        // when the selection moves.
        view1.setVisibility(View.VISIBLE);
        view2.setVisibility(View.INVISIBLE);
        view3.setVisibility(View.INVISIBLE);
        view4.setVisibility(View.INVISIBLE);


    }

    /**
     * replace removes whatever fragment frame_bookmark holds, and the transaction is not added to
     * the back stack, so Back closes the activity instead of returning to the previous tab; commit
     * after the state is saved throws IllegalStateException, which the catch absorbs.
     */
    public void openFragment(Fragment fragment, String tag) {
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_bookmark, fragment, tag);
            transaction.commit();
        } catch (Exception e) {
        }

    }

    private void setupTabLayout() {

    }
}
