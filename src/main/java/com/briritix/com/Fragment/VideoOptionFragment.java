/*
 * Shows one question from a static list shared with TopicVideosFragment, lets the user pick and
 * submit an answer or reveal the solution, then moves on by stacking a new instance of itself for
 * the next item. Progress lives in two static counters that every instance reads, and each advance
 * increments both before the next instance is built. Past the last item it turns the time since
 * VideoOptionActivity.start_time_stamp into minutes and seconds, sends a Google Analytics timing
 * hit and a POST to the analytics endpoint, and finishes the activity. Bookmark taps send add or
 * remove requests through AllAsysnktask, whose replies return to onSuccess or onServerError here.
 */
package com.briritix.com.Fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.briritix.com.Activity.HomeActivity;
import com.briritix.com.Activity.VideoOptionActivity;
import com.briritix.com.Activity.VideoViewTestActivity;
import com.briritix.com.Application;
import com.briritix.com.Interfaces.OnSuccess_result;
import com.briritix.com.Model.VideoOptionModel;
import com.briritix.com.R;
import com.briritix.com.Utils.AllAsysnktask;
import com.briritix.com.Utils.MyConstats;
import com.briritix.com.Utils.MySharedPrefsHelper;

import io.github.kexanie.library.MathView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs in one of two modes chosen by the host activity's intent. With an "ID" extra it is a review
 * screen: the answer panel is open and the skip and solution buttons read "Back" and close the
 * activity and HomeActivity.activity. Without that extra it is a numbered quiz step whose buttons
 * move through the list.
 */
@SuppressLint("ValidFragment")
public class VideoOptionFragment extends Fragment implements OnSuccess_result {
    /**
     * Endpoint names appended to MyConstats.server_url_api. Both bookmark calls post with request
     * code SetBookMark, so onSuccess handles their replies in one branch.
     */
    String url_add_bookmarks = "addBookmark";
    String url_remove_bookmarks = "removeBookmark";
    LinearLayout linear_video, linear_option_a_view,linear_option_b_view,linear_option_c_view,linear_option_d_view;
    WebView web_question;
    /**
     * textview_next is the solution, Next or Back button for non-option questions; text_next,
     * text_submit, text_skip and text_back form the button bar for option questions; the text_head
     * views are the result labels above each option.
     */
    TextView textview_next,text_option_A,text_option_B,text_option_C,text_option_D,text_skip,text_submit,text_back,
            text_next,text_head_A,text_head_B,text_head_C,text_head_D,text_question_number_view;
    LinearLayout linear_answer;
    MathView math_option_a,math_option_b,math_option_c,math_option_d;
    /**
     * Outer containers of the four options, used only for visibility. The inner
     * linear_option_*_view rows take the taps and carry the selection and result borders.
     */
    RelativeLayout relative_next_answer,relative_option_d,relative_option_c,relative_option_b,relative_option_a;
    LinearLayout relative_button_view;
    /**
     * Mirrors the bookmark icon. It is set from the item's flag in onCreateView and flipped on
     * each icon tap before the request is sent.
     */
    boolean is_bookmark;
    /**
     * Read from the intent's "Topic_Id" extra and sent in both bookmark requests.
     */
    String topic_id="";
    Tracker mTracker;
    /**
     * Set only by the three-argument constructor. question is HTML loaded into web_question, and
     * the two video values are forwarded to VideoViewTestActivity.
     */
    String question;
    String video_type;
    String video_id ;
    ImageView cross_image,bookmark_image;
    String url_add_analytic="addUserAnalytic";
    /**
     * Source of the board, class, subject and chapter names and ids used by the tracker hits and
     * every request body.
     */
    MySharedPrefsHelper mySharedPrefsHelper;
    /**
     * Holds the latest request; each bookmark or analytics call replaces it with a new task.
     */
    AllAsysnktask allAsysnktask;
    /**
     * Used by the system to recreate the fragment, without the question and video;
     * VideoOptionActivity then opens the questions again.
     */
    public VideoOptionFragment() {
    }

    /**
     * The question HTML and video info are passed in through the constructor, not a Bundle. A
     * fragment recreated by the system does not get them back, and that is the reason for the
     * ValidFragment suppression above.
     */
    public VideoOptionFragment(String question, String video_type, String video_id) {
        this.question=question;
        this.video_type= video_type;
        this.video_id=video_id;

    }

    /**
     * Static, so every instance shares them: question_show is the index into the shared list and
     * question_number is the "Q n" label. From their start values of 1 and 0 and the paired
     * increments in this class, question_number stays one ahead of question_show.
     */
    public static int  question_number=1;
    public static int  question_show=0;
    String  selected_answer="";
    /**
     * The item this instance shows, fixed in onCreateView from the shared index. Submit and
     * onSuccess use it, while bookmark taps read the list at the current shared index.
     */
    VideoOptionModel videoOptionModel;
    /**
     * Letter "a" to "d" of the tapped option, empty until a tap. Submit compares it
     * case-insensitively with the correct option to decide whether to add a red mark.
     */
    String select_view ="";
    /**
     * Builds the whole screen for the item at question_show. It binds views, picks review or quiz
     * mode from the intent, sets up either the options or the solution panel, and wires every
     * listener; all later behavior runs from those listeners.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_option_fragment, container, false);
        // Tracker used for the screen view in onResume and for the timing hit sent when the list
        // ends.
        mTracker = ((Application) getActivity().getApplication()).getDefaultTracker();

        cross_image =(ImageView)view.findViewById(R.id.cross_icon);
        bookmark_image =(ImageView)view.findViewById(R.id.image_bookmark);
        text_question_number_view=(TextView)view.findViewById(R.id.text_question_number);
        linear_answer=(LinearLayout)view.findViewById(R.id.linear_answer);
        web_question=(WebView)view.findViewById(R.id.wed_question);
        linear_video=(LinearLayout)view.findViewById(R.id.linear_video);
        textview_next=(TextView) view.findViewById(R.id.text_view_solution);
        math_option_a=(MathView)view.findViewById(R.id.mathview_option_a);
        math_option_b=(MathView)view.findViewById(R.id.mathview_option_b);
        math_option_c=(MathView)view.findViewById(R.id.mathview_option_c);
        math_option_d=(MathView)view.findViewById(R.id.mathview_option_d);
        text_option_A=(TextView)view.findViewById(R.id.text_A);
        text_option_B=(TextView)view.findViewById(R.id.text_B);
        text_option_C=(TextView)view.findViewById(R.id.text_C);
        text_option_D=(TextView)view.findViewById(R.id.text_D);
        relative_option_a=(RelativeLayout) view.findViewById(R.id.linear_option_a_view);
        relative_option_b=(RelativeLayout) view.findViewById(R.id.linear_option_b_view);
        relative_option_c=(RelativeLayout) view.findViewById(R.id.linear_option_c_view);
        relative_option_d=(RelativeLayout) view.findViewById(R.id.linear_option_d_view);
        linear_option_a_view=(LinearLayout)view.findViewById(R.id.linear_A_view);
        linear_option_b_view=(LinearLayout)view.findViewById(R.id.linear_B_view);
        linear_option_c_view=(LinearLayout)view.findViewById(R.id.linear_C_view);
        linear_option_d_view=(LinearLayout)view.findViewById(R.id.linear_D_view);
        text_head_A=(TextView)view.findViewById(R.id.text_head_right_wrong_A);
        text_head_B=(TextView)view.findViewById(R.id.text_head_right_wrong_B);
        text_head_C=(TextView)view.findViewById(R.id.text_head_right_wrong_C);
        text_head_D=(TextView)view.findViewById(R.id.text_head_right_wrong_D);
        text_skip=(TextView)view.findViewById(R.id.text_view_skip);
        text_submit=(TextView)view.findViewById(R.id.text_view_submit);
        text_next=(TextView)view.findViewById(R.id.text_view_next);
        text_back=(TextView)view.findViewById(R.id.text_view_back);
        relative_button_view=(LinearLayout)view.findViewById(R.id.relative_button_view);

        // The result labels stay hidden until submit shows the one over the correct option and, on
        // a wrong pick, the one over the chosen option.
        text_head_A.setVisibility(View.GONE);
        text_head_B.setVisibility(View.GONE);
        text_head_C.setVisibility(View.GONE);
        text_head_D.setVisibility(View.GONE);
        cross_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        mySharedPrefsHelper = MySharedPrefsHelper.getInstance();

        is_bookmark=false;
        // Shows the shared counter, so with its start value the first instance reads "Q 1".
        text_question_number_view.setText("Q "+question_number);
        final Intent intent =getActivity().getIntent();
        topic_id =intent.getStringExtra("Topic_Id");
        final String book_id  =intent.getStringExtra("ID");
        // Review mode opens the answer panel at once and hides the number and the close icon. It
        // also sets both buttons' labels to "Back", which their listeners test by text to close
        // instead of advance.
        if(book_id!=null){
            textview_next.setText("Back");
            text_question_number_view.setVisibility(View.INVISIBLE);
            linear_answer.setVisibility(View.VISIBLE);
            cross_image.setVisibility(View.GONE);
            text_skip.setText("Back");

        }else {
            text_question_number_view.setVisibility(View.VISIBLE);
            cross_image.setVisibility(View.VISIBLE);
            text_skip.setText("Skip");
        }

        // Replaces the listener set just above, so a close tap runs only this one. When an "ID"
        // extra was present and HomeActivity.activity is not null, it also finishes that activity.
        cross_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(book_id!=null && HomeActivity.activity!=null){
                    HomeActivity.activity.finish();
                }
                getActivity().finish();
            }
        });

       // The new list is dropped at once. The field ends up pointing at
       // TopicVideosFragment.videoOptionList itself, so every read here sees that shared list.
       videoOptonlist=new ArrayList<>();
      videoOptonlist=TopicVideosFragment.videoOptionList;
        // Requires the shared list to hold an item at question_show, or get throws
        // IndexOutOfBoundsException. The advance code below builds a new instance only after
        // checking size > question_show, which keeps this true for stacked instances.
        videoOptionModel =videoOptonlist.get(question_show);
        // The item's flag, compared case-insensitively with "1", sets both the icon and
        // is_bookmark.
        if(videoOptionModel.getIs_bookmark().equalsIgnoreCase("1")){
            bookmark_image.setImageResource(R.drawable.ic_bookmark_black_24dp);
            is_bookmark=true;
        }else {
            bookmark_image.setImageResource(R.drawable.ic_bookmark_border_black_24dp);
            is_bookmark=false;
        }
        // Question type "2" shows the option rows and the button bar and hides the solution
        // button. Any other type hides the options, and textview_next alone reveals linear_answer.
        // MathView receives the raw option strings.
        if(videoOptionModel.getQuestion_type().equalsIgnoreCase("2")){

            if( videoOptionModel.getOption_c().equalsIgnoreCase("")){
                relative_option_c.setVisibility(View.GONE);
            }else {
                relative_option_c.setVisibility(View.VISIBLE);
            }
            if(videoOptionModel.getOption_d().equalsIgnoreCase("")){
                relative_option_d.setVisibility(View.GONE);
            }else {
                relative_option_d.setVisibility(View.VISIBLE);
            }
            math_option_a.setText(videoOptionModel.getOption_a());
            math_option_b.setText(videoOptionModel.getOption_b());
            math_option_c.setText(videoOptionModel.getOption_c());
            math_option_d.setText(videoOptionModel.getOption_d());
            relative_button_view.setVisibility(View.VISIBLE);
            textview_next.setVisibility(View.GONE);
            relative_option_a.setVisibility(View.VISIBLE);
            relative_option_b.setVisibility(View.VISIBLE);
            relative_option_c.setVisibility(View.VISIBLE);
            relative_option_d.setVisibility(View.VISIBLE);
        }else {
            relative_button_view.setVisibility(View.GONE);
            textview_next.setVisibility(View.VISIBLE);
            relative_option_a.setVisibility(View.GONE);
            relative_option_b.setVisibility(View.GONE);
            relative_option_c.setVisibility(View.GONE);
            relative_option_d.setVisibility(View.GONE);
        }
        // Gives each option row a white rounded box with a grey stroke as its unselected look; a
        // tap later replaces it with a drawable resource.
        setBackgroundGradient(linear_option_a_view, "#ffffff", "#ffffff");
        setBackgroundGradient(linear_option_b_view, "#ffffff", "#ffffff");
        setBackgroundGradient(linear_option_c_view, "#ffffff", "#ffffff");
        setBackgroundGradient(linear_option_d_view, "#ffffff", "#ffffff");
        // Each option listener paints its own row and letter blue and the other three grey, swaps
        // Skip and Next for Submit and Back, and records the option text and letter. Taps may
        // repeat until submit, and the last one wins.
        linear_option_a_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linear_option_a_view.setBackgroundResource(R.drawable.blue_outline_with_light_border);
                text_option_A.setBackgroundResource(R.drawable.blue_round_oval_shape);
                text_option_B.setBackgroundResource(R.drawable.grey_round_oval_shape);
                text_option_C.setBackgroundResource(R.drawable.grey_round_oval_shape);
                text_option_D.setBackgroundResource(R.drawable.grey_round_oval_shape);
                linear_option_b_view.setBackgroundResource(R.drawable.grey_outline_border);
                linear_option_c_view.setBackgroundResource(R.drawable.grey_outline_border);
                linear_option_d_view.setBackgroundResource(R.drawable.grey_outline_border);
                text_next.setVisibility(View.GONE);
                text_back.setVisibility(View.VISIBLE);
                text_submit.setVisibility(View.VISIBLE);
                text_skip.setVisibility(View.GONE);

                // selected_answer keeps the option text, while select_view keeps the letter;
                // submit compares only the letter.
                selected_answer=videoOptionModel.getOption_a();
                select_view = "a";
            }
        });
        linear_option_b_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linear_option_b_view.setBackgroundResource(R.drawable.blue_outline_with_light_border);
                text_option_B.setBackgroundResource(R.drawable.blue_round_oval_shape);
                text_option_A.setBackgroundResource(R.drawable.grey_round_oval_shape);
                text_option_C.setBackgroundResource(R.drawable.grey_round_oval_shape);
                text_option_D.setBackgroundResource(R.drawable.grey_round_oval_shape);
                linear_option_a_view.setBackgroundResource(R.drawable.grey_outline_border);
                linear_option_c_view.setBackgroundResource(R.drawable.grey_outline_border);
                linear_option_d_view.setBackgroundResource(R.drawable.grey_outline_border);
                text_next.setVisibility(View.GONE);
                text_submit.setVisibility(View.VISIBLE);
                text_skip.setVisibility(View.GONE);
                text_back.setVisibility(View.VISIBLE);
                selected_answer=videoOptionModel.getOption_b();
                select_view = "b";
            }
        });
        linear_option_c_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linear_option_c_view.setBackgroundResource(R.drawable.blue_outline_with_light_border);
                text_option_C.setBackgroundResource(R.drawable.blue_round_oval_shape);
                text_option_B.setBackgroundResource(R.drawable.grey_round_oval_shape);
                text_option_A.setBackgroundResource(R.drawable.grey_round_oval_shape);
                text_option_D.setBackgroundResource(R.drawable.grey_round_oval_shape);
                linear_option_a_view.setBackgroundResource(R.drawable.grey_outline_border);
                linear_option_b_view.setBackgroundResource(R.drawable.grey_outline_border);
                linear_option_d_view.setBackgroundResource(R.drawable.grey_outline_border);
                text_next.setVisibility(View.GONE);
                text_submit.setVisibility(View.VISIBLE);
                text_skip.setVisibility(View.GONE);
                text_back.setVisibility(View.VISIBLE);

                selected_answer=videoOptionModel.getOption_c();
                select_view = "c";
            }
        });
        linear_option_d_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linear_option_d_view.setBackgroundResource(R.drawable.blue_outline_with_light_border);
                text_option_D.setBackgroundResource(R.drawable.blue_round_oval_shape);
                text_option_B.setBackgroundResource(R.drawable.grey_round_oval_shape);
                text_option_A.setBackgroundResource(R.drawable.grey_round_oval_shape);
                text_option_C.setBackgroundResource(R.drawable.grey_round_oval_shape);
                linear_option_a_view.setBackgroundResource(R.drawable.grey_outline_border);
                linear_option_b_view.setBackgroundResource(R.drawable.grey_outline_border);
                linear_option_c_view.setBackgroundResource(R.drawable.grey_outline_border);
                text_next.setVisibility(View.GONE);
                text_submit.setVisibility(View.VISIBLE);
                text_skip.setVisibility(View.GONE);
                text_back.setVisibility(View.VISIBLE);
                selected_answer=videoOptionModel.getOption_d();
                select_view = "d";
            }
        });
        // Reads its own label. "Back", set in review mode, closes this activity and
        // HomeActivity.activity. "Skip" moves on without revealing the answer, by the same steps
        // text_next uses.
        text_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String text_skipstring = text_skip.getText().toString();

                if(text_skipstring.equalsIgnoreCase("Back")){
                    getActivity().finish();
                    if(HomeActivity.activity!=null){
                        HomeActivity.activity.finish();
                    }
                }else {


                    // question_number equals the list size only on the last item. For a 3-item
                    // demo list, the third item has question_show 2 and question_number 3, so
                    // leaving it opens HomeActivity on the subscription screen instead of ending
                    // with analytics.
                    if(videoOptonlist.get(question_show).getType().equalsIgnoreCase("demo") && question_number ==videoOptonlist.size()){

                        String message = getResources().getString(R.string.You_have_limited_Access_Please_subscribe_package_to_get_the_full_access);
                        Intent intent = new Intent(getActivity(), HomeActivity.class);
                        intent.putExtra("Title", message);
                        intent.putExtra("Demo", "Yes");
                        intent.putExtra("Fragment", "Subscription");
                        startActivity(intent);
                        getActivity().finish();
                    }else {

                        // These resets act on this instance, which stays beneath the new one
                        // because openFragment adds rather than replaces.
                        linear_answer.setVisibility(View.GONE);
                        textview_next.setText(getResources().getString(R.string.View_solution));
                        // Both shared counters move before the next instance is built, since its
                        // onCreateView reads question_show for its item and question_number for
                        // its label.
                        VideoOptionFragment.question_show++;
                        VideoOptionFragment.question_number++;
                        // More items remain while size > question_show. With 5 items, advancing
                        // from index 4 makes question_show 5 and ends the run.
                        if(videoOptonlist.size()>question_show){
                            VideoOptionFragment videoOptionFragment= new VideoOptionFragment(videoOptonlist.get(question_show).getQuestion(),videoOptonlist.get(question_show).getVideo_type(),videoOptonlist.get(question_show).getVideo_id());
                            openFragment(videoOptionFragment,"Video Option");
                        }else {

                            // Current time in whole seconds, the unit getDate expects, paired with
                            // VideoOptionActivity.start_time_stamp. Both become times of day, so
                            // gaps longer than 24 hours wrap. For a start at 10:58:20 and an end
                            // at 11:03:45, the two calls give 5 minutes and 25 seconds.
                            Long tsLong = System.currentTimeMillis()/1000;
                            int difftimeminute = difftimeminute(getDate(tsLong), getDate(VideoOptionActivity.start_time_stamp));
                            int difftimeSecond = difftimeSecond(getDate(tsLong), getDate(VideoOptionActivity.start_time_stamp));
                            String board_name,chapter_name;
                            // Any exception from the prefs reads, the tracker or adduserAnalytic
                            // is dropped, and the activity still finishes below.
                            try {
                                String class_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_Name, "");
                                board_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_Name, "");
                                String subject_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Subject_Name, "");
                                chapter_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Chapter_Name, "");
                                String chapter_id= mySharedPrefsHelper.get(MySharedPrefsHelper.Chapter_Id, "");
                                // The timing value sent is the whole minutes only. The seconds go
                                // only to adduserAnalytic.
                                mTracker.send(new HitBuilders.TimingBuilder()
                                        .setCategory("Board "+board_name+"- Class "+class_name+" Test Video Option")
                                        .setValue(difftimeminute).setVariable("Chapter id"+chapter_id).setLabel("Subject "+subject_name+" Chapter "+chapter_name)
                                        .build());
                                adduserAnalytic(difftimeminute,difftimeSecond);
                            }catch (Exception e){                    }
                            getActivity().finish();
                        }

                    }
                }
            }
        });

        // Locks all four rows so the answer can no longer change and leaves Next as the only
        // button. It marks the correct option green with a "Solution" label, then marks a
        // differing pick red with "Your answer". A correct pick gets only the green mark, and a
        // correct letter outside a to d marks no row green.
        text_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                linear_option_a_view.setClickable(false);
                linear_option_a_view.setFocusable(false);
                linear_option_a_view.setEnabled(false);
                linear_option_b_view.setClickable(false);
                linear_option_b_view.setFocusable(false);
                linear_option_b_view.setEnabled(false);
                linear_option_c_view.setClickable(false);
                linear_option_c_view.setFocusable(false);
                linear_option_c_view.setEnabled(false);
                linear_option_d_view.setClickable(false);
                linear_option_d_view.setFocusable(false);
                linear_option_d_view.setEnabled(false);

                text_next.setVisibility(View.VISIBLE);
                text_submit.setVisibility(View.GONE);
                text_skip.setVisibility(View.GONE);
                text_back.setVisibility(View.GONE);

                if (videoOptionModel.getCorrect_answer_option().equalsIgnoreCase("a")) {
                    linear_option_a_view.setBackgroundResource(R.drawable.green_outline_question_border);
                    text_option_A.setBackgroundResource(R.drawable.green_round_oval_shape);
                    text_head_A.setVisibility(View.VISIBLE);
                    text_head_A.setText("  Solution  ");
                    text_head_A.setTextColor(getResources().getColor(R.color.color_green_background));

                } else if (videoOptionModel.getCorrect_answer_option().equalsIgnoreCase("b")) {
                    linear_option_b_view.setBackgroundResource(R.drawable.green_outline_question_border);
                    text_option_B.setBackgroundResource(R.drawable.green_round_oval_shape);
                    text_head_B.setVisibility(View.VISIBLE);
                    text_head_B.setText("  Solution  ");
                    text_head_B.setTextColor(getResources().getColor(R.color.color_green_background));
                } else if (videoOptionModel.getCorrect_answer_option().equalsIgnoreCase("c")) {
                    linear_option_c_view.setBackgroundResource(R.drawable.green_outline_question_border);
                    text_option_C.setBackgroundResource(R.drawable.green_round_oval_shape);
                    text_head_C.setVisibility(View.VISIBLE);
                    text_head_C.setText("  Solution  ");
                    text_head_C.setTextColor(getResources().getColor(R.color.color_green_background));
                } else if (videoOptionModel.getCorrect_answer_option().equalsIgnoreCase("d")) {
                    linear_option_d_view.setBackgroundResource(R.drawable.green_outline_question_border);
                    text_option_D.setBackgroundResource(R.drawable.green_round_oval_shape);
                    text_head_D.setVisibility(View.VISIBLE);
                    text_head_D.setText("  Solution  ");
                    text_head_D.setTextColor(getResources().getColor(R.color.color_green_background));
                }
               // The comparison ignores case, so "A" and "a" match and the red branch is skipped.
               if(!select_view.equalsIgnoreCase(videoOptionModel.getCorrect_answer_option())){
                   if(select_view.equalsIgnoreCase("a")){
                       linear_option_a_view.setBackgroundResource(R.drawable.red_outline_question_border);
                       text_option_A.setBackgroundResource(R.drawable.red_round_oval_shape);
                       text_head_A.setVisibility(View.VISIBLE);
                       text_head_A.setText("  Your answer  ");
                       text_head_A.setTextColor(getResources().getColor(R.color.color_red_briritix));
                   }else if(select_view.equalsIgnoreCase("b")){
                       linear_option_b_view.setBackgroundResource(R.drawable.red_outline_question_border);
                       text_option_B.setBackgroundResource(R.drawable.red_round_oval_shape);
                       text_head_B.setVisibility(View.VISIBLE);
                       text_head_B.setText("  Your answer  ");
                       text_head_B.setTextColor(getResources().getColor(R.color.color_red_briritix));
                   }else if(select_view.equalsIgnoreCase("c")){
                       linear_option_c_view.setBackgroundResource(R.drawable.red_outline_question_border);
                       text_option_C.setBackgroundResource(R.drawable.red_round_oval_shape);
                       text_head_C.setVisibility(View.VISIBLE);
                       text_head_C.setText("  Your answer  ");
                       text_head_C.setTextColor(getResources().getColor(R.color.color_red_briritix));
                   }else if (select_view.equalsIgnoreCase("d")){
                       linear_option_d_view.setBackgroundResource(R.drawable.red_outline_question_border);
                       text_option_D.setBackgroundResource(R.drawable.red_round_oval_shape);
                       text_head_D.setVisibility(View.VISIBLE);
                       text_head_D.setText("  Your answer  ");
                       text_head_D.setTextColor(getResources().getColor(R.color.color_red_briritix));
                   }
               }
            }
        });
      // Shown only after submit. It repeats the skip path: the demo end check, then either the
      // next instance or, past the last item, timing, analytics and finish.
      text_next.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              if(videoOptonlist.get(question_show).getType().equalsIgnoreCase("demo") && question_number ==videoOptonlist.size()){
                  String message = getResources().getString(R.string.You_have_limited_Access_Please_subscribe_package_to_get_the_full_access);
                  Intent intent = new Intent(getActivity(), HomeActivity.class);
                  intent.putExtra("Title", message);
                  intent.putExtra("Demo", "Yes");
                  intent.putExtra("Fragment", "Subscription");
                  startActivity(intent);
                  getActivity().finish();
              }else {
                  linear_answer.setVisibility(View.GONE);
                  textview_next.setText(getResources().getString(R.string.View_solution));
                  VideoOptionFragment.question_show++;
                  VideoOptionFragment.question_number++;
                  if(videoOptonlist.size()>question_show){
                      VideoOptionFragment videoOptionFragment= new VideoOptionFragment(videoOptonlist.get(question_show).getQuestion(),videoOptonlist.get(question_show).getVideo_type(),videoOptonlist.get(question_show).getVideo_id());
                      openFragment(videoOptionFragment,"Video Option");
                  }else {

                      Long tsLong = System.currentTimeMillis()/1000;
                      int difftimeminute = difftimeminute(getDate(tsLong), getDate(VideoOptionActivity.start_time_stamp));
                      int difftimeSecond = difftimeSecond(getDate(tsLong), getDate(VideoOptionActivity.start_time_stamp));
                      String class_name ,board_name,subject_name,chapter_name;
                      try {
                          class_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_Name, "");
                          board_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_Name, "");
                          subject_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Subject_Name, "");
                          chapter_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Chapter_Name, "");
                          String chapter_id= mySharedPrefsHelper.get(MySharedPrefsHelper.Chapter_Id, "");
                          mTracker.send(new HitBuilders.TimingBuilder()
                                  .setCategory("Board "+board_name+"- Class "+class_name+" Test Video Option")
                                  .setValue(difftimeminute).setVariable("Chapter id"+chapter_id).setLabel("Subject "+subject_name+" Chapter "+chapter_name)
                                  .build());
                          adduserAnalytic(difftimeminute,difftimeSecond);
                      }catch (Exception e){                    }
                      getActivity().finish();
                  }

              }
          }
      });
        // Cycles by its label. View solution opens linear_answer and becomes Next; Next advances
        // like text_next; "Back", set in review mode, closes the activity and
        // HomeActivity.activity. The first label is compared with the string resource and "Back"
        // with a literal, so a translated View_solution still matches.
        textview_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String textview_next_string = textview_next.getText().toString();

                if(textview_next_string.equalsIgnoreCase(getResources().getString(R.string.View_solution))){
                    linear_answer.setVisibility(View.VISIBLE);
                    textview_next.setText(getResources().getString(R.string.Next));

                }else  if(textview_next_string.equalsIgnoreCase("Back")){
                    getActivity().finish();
                    if(HomeActivity.activity!=null){
                        HomeActivity.activity.finish();
                    }

                }else {
                    if(videoOptonlist.get(question_show).getType().equalsIgnoreCase("demo") && question_number ==videoOptonlist.size()){
                        String message = getResources().getString(R.string.You_have_limited_Access_Please_subscribe_package_to_get_the_full_access);
                        Intent intent = new Intent(getActivity(), HomeActivity.class);
                        intent.putExtra("Title", message);
                        intent.putExtra("Demo", "Yes");
                        intent.putExtra("Fragment", "Subscription");
                        startActivity(intent);
                        getActivity().finish();
                    }else {
                        linear_answer.setVisibility(View.GONE);
                        // Resets this instance's button to its first state before the next
                        // instance covers it.
                        textview_next.setText(getResources().getString(R.string.View_solution));
                        VideoOptionFragment.question_show++;
                        VideoOptionFragment.question_number++;
                        if(videoOptonlist.size()>question_show){
                            VideoOptionFragment videoOptionFragment= new VideoOptionFragment(videoOptonlist.get(question_show).getQuestion(),videoOptonlist.get(question_show).getVideo_type(),videoOptonlist.get(question_show).getVideo_id());
                            openFragment(videoOptionFragment,"Video Option");
                        }else {
                            Long tsLong = System.currentTimeMillis()/1000;
                            int difftimeminute = difftimeminute(getDate(tsLong), getDate(VideoOptionActivity.start_time_stamp));
                            int difftimeSecond = difftimeSecond(getDate(tsLong), getDate(VideoOptionActivity.start_time_stamp));
                            String class_name ,board_name,subject_name,chapter_name;
                            try {
                                class_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_Name, "");
                                board_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_Name, "");
                                subject_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Subject_Name, "");
                                chapter_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Chapter_Name, "");
                                String chapter_id= mySharedPrefsHelper.get(MySharedPrefsHelper.Chapter_Id, "");
                                mTracker.send(new HitBuilders.TimingBuilder()
                                        .setCategory("Board "+board_name+"- Class "+class_name+" Test Video Option")
                                        .setValue(difftimeminute).setVariable("Chapter id"+chapter_id).setLabel("Subject "+subject_name+" Chapter "+chapter_name)
                                        .build());
                                adduserAnalytic(difftimeminute,difftimeSecond);
                            }catch (Exception e){                    }
                            getActivity().finish();
                        }

                    }

                }

            }
        });

        // JavaScript and DOM storage are on for the question HTML. With LOAD_CACHE_ELSE_NETWORK,
        // resources the page references come from the cache when present. A null base URL leaves
        // relative links in the markup with no server to resolve against.
        web_question.getSettings().setDomStorageEnabled(true);
        web_question.getSettings().setJavaScriptEnabled(true);
        web_question.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        web_question.getSettings().setAppCachePath(getActivity().getFilesDir().getAbsolutePath() + "/cache");
        web_question.loadDataWithBaseURL(null, question, "text/html", "utf-8", null);

        // Opens the video in VideoViewTestActivity with the type and id from the constructor; this
        // screen stays underneath.
        linear_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), VideoViewTestActivity.class);
                intent.putExtra("Video_Type",video_type);
                intent.putExtra("Video_Id",video_id);
                startActivity(intent);
            }
        });

        // Changes the icon and is_bookmark before the request returns; onSuccess only stores a
        // bookmark id and shows the message. A removal sends the item's stored bookmark id, which
        // onSuccess fills in after an add.
        bookmark_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                   if(!is_bookmark){
                       bookmark_image.setImageResource(R.drawable.ic_bookmark_black_24dp);
                       // Uses the item at the current shared index, with its id as the
                       // bookmark_data_id.
                       setBookmarkonServer(videoOptonlist.get(question_show).getId());
                       is_bookmark=true;

                   }else {

                       is_bookmark=false;
                       bookmark_image.setImageResource(R.drawable.ic_bookmark_border_black_24dp);
                       removeBookmarkonServer(videoOptonlist.get(question_show).getId(),videoOptonlist.get(question_show).getBookmark_id());
                   }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        return view;
    }

    /**
     * Sends a screen view named from the board, class, subject and chapter names in prefs each
     * time the fragment resumes, including on return from the video screen. Any failure is
     * dropped.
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
            mTracker.setScreenName("Test Video Option - "+"Board- "+board_name+" Class- "+class_name+" Subject- "+subject_name+" Chapter- "+chapter_name);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }catch (Exception e){
        }
    }

    /**
     * Posts an add request with the topic, the item id, the payload, type "3" and the board,
     * class, subject and chapter ids from prefs. Missing prefs are sent as empty strings.
     */
    public void setBookmarkonServer(String bookmarkdataid) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        String payload = mySharedPrefsHelper.get(MySharedPrefsHelper.Payload, "");
        String class_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_id, "");
        String board_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_id, "");
        String subject_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Subject_Id, "");
        String chapter_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Chapter_Id, "");
        jsonObject.put("topic_id", topic_id);
        jsonObject.put("bookmark_data_id", bookmarkdataid);
        jsonObject.put("payload", payload);
        jsonObject.put("type", "3");
        jsonObject.put("board_id", board_id);
        jsonObject.put("class_id", class_id);
        jsonObject.put("subject_id", subject_id);
        jsonObject.put("chapter_id", chapter_id);

        // Request code SetBookMark routes the reply to onSuccess below, with this fragment as the
        // callback.
        allAsysnktask = new AllAsysnktask(true, MyConstats.SetBookMark, VideoOptionFragment.this, getActivity(),
                MyConstats.server_url_api + url_add_bookmarks, MyConstats.POST, jsonObject);
        allAsysnktask.execute();
    }

    /**
     * Sends only the topic, item id, payload, type "3" and the stored bookmark id, without the
     * board, class, subject and chapter ids the add request carries. It uses the same request
     * code, so the reply lands in the same branch of onSuccess.
     */
    public void removeBookmarkonServer(String bookmarkdataid,String bookmake_id) throws JSONException {

        JSONObject jsonObject = new JSONObject();
        String payload = mySharedPrefsHelper.get(MySharedPrefsHelper.Payload, "");
        jsonObject.put("topic_id", topic_id);
        jsonObject.put("bookmark_data_id", bookmarkdataid);
        jsonObject.put("payload", payload);
        jsonObject.put("type", "3");
        jsonObject.put("bookmark_id", bookmake_id);




        allAsysnktask = new AllAsysnktask(true, MyConstats.SetBookMark, VideoOptionFragment.this, getActivity(),
                MyConstats.server_url_api + url_remove_bookmarks, MyConstats.POST, jsonObject);
        allAsysnktask.execute();

    }

    /**
     * Set in onCreateView to the list object shared with TopicVideosFragment.
     */
    ArrayList<VideoOptionModel> videoOptonlist;
    /**
     * Adds the fragment on top of the current one in R.id.framelayout_question and pushes it on
     * the back stack under the tag, so Back pops to the previous question. Any exception is
     * swallowed, such as the IllegalStateException a commit throws after the activity saves its
     * state, and then no fragment opens.
     */
    public void openFragment(Fragment objectFragment,String tag) {
        try {
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.add(R.id.framelayout_question, objectFragment, tag);
            ft.addToBackStack(tag);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.commit();

        }catch (Exception e){

        }
    }
    /**
     * Handles only SetBookMark replies. It shows the server's message for both success and
     * failure, then stores the new bookmark id on success.
     */
    @Override
    public void onSuccess(String result, int requestCode) throws JSONException {

        if (requestCode ==MyConstats.SetBookMark) {
            JSONObject jsonObject = new JSONObject(result);
            String success = jsonObject.optString("success");
            String message = jsonObject.optString("message");
            Toast.makeText(getActivity(),message,Toast.LENGTH_LONG).show();

            // A removal reply also passes through here. optString returns "" when bookmark_id is
            // missing, and that empty value is what gets stored.
            if(success.equalsIgnoreCase("true")){
                String bookmark_id=  jsonObject.optString("bookmark_id");
                // Written to the item this fragment shows, even if the user has moved on.
                videoOptionModel.setBookmark_id(bookmark_id);
            }

        }
    }

    @Override
    public void onFailure(String result, int requestCode) throws JSONException {

    }

    /**
     * Shows the same generic toast for every request code, bookmark and analytics alike.
     */
    @Override
    public void onServerError(String result, int requestCode) throws JSONException {
        Toast.makeText(getActivity(), getResources().getString(R.string.Server_Error), Toast.LENGTH_LONG).show();

    }

    /**
     * Builds a two-color diagonal gradient from bottom-left to top-right, with a 1-pixel grey
     * stroke and rounded corners. Passing the same color twice, as onCreateView does, gives a
     * plain box. A bad color string makes Color.parseColor throw; the exception is swallowed and
     * the view keeps its old background.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setBackgroundGradient(View view, String color1, String color2) {
        try {
            float arr = getActivity().getResources().getDimension(R.dimen.dimen_10);
            int[] colors = {Color.parseColor(color1), Color.parseColor(color2)};
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
            gd.setStroke(1, getActivity().getResources().getColor(R.color.grey));
            gd.setCornerRadius(getResources().getDimension(R.dimen.dimen_5));

            view.setBackground(gd);
        } catch (Exception e) {

        }
    }

    /**
     * Posts the elapsed time after the last question as string fields "minutes" and "seconds",
     * with type "6" and the payload and board, class and subject ids. For 65 minutes and 30
     * seconds it sends "65" and "30".
     */
    public void adduserAnalytic(int minute, int seconds) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        String payload = mySharedPrefsHelper.get(MySharedPrefsHelper.Payload, "");
        String class_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_id, "");
        String board_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_id, "");
        String subject_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Subject_Id, "");
        jsonObject.put("payload", payload);
        jsonObject.put("board_id", board_id);
        jsonObject.put("class_id", class_id);
        jsonObject.put("subject_id", subject_id);
        jsonObject.put("minutes", minute+"");
        jsonObject.put("type", "6");
        jsonObject.put("seconds", seconds+"");
        // Request code AddUserAnalytic has no branch in onSuccess, so a successful reply is not
        // read.
        allAsysnktask = new AllAsysnktask(false, MyConstats.AddUserAnalytic, this, getActivity(),
                MyConstats.server_url_api + url_add_analytic, MyConstats.POST, jsonObject);
        allAsysnktask.execute();
    }


    /**
     * Parses two "HH:mm:ss" strings and returns the whole minutes from start to end, a day added
     * past midnight, hours included, so a gap of 1:05:30 returns 65. Any parse failure is caught
     * and returns 0.
     */
    public int difftimeminute(String endDate, String startDate) {
        try {
            // The pattern has no date, so both strings parse onto the same epoch day in the
            // default time zone and only the time of day counts. getDate formats in that same
            // zone.
            SimpleDateFormat simpleDateFormatDetails = new SimpleDateFormat("HH:mm:ss");
            Date d2 = null,d1 = null;
            int difftimehour=0 ;
            int difftimeminute=0 ;
            int difftimesecond=0;
            d1 = simpleDateFormatDetails.parse(startDate);
            d2 = simpleDateFormatDetails.parse(endDate);
            //in milliseconds
            long diff = d2.getTime() - d1.getTime();
            // These signed, modulo-based parts only feed the log line below. The value returned is
            // taken from the whole difference instead.
            long diffSeconds = diff / 1000 % 60;
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            difftimehour= (int) diffHours;
            difftimeminute= (int) diffMinutes;
            difftimesecond= (int) diffSeconds;

            Log.i("======= Hours"," :: "+ (difftimehour<0 ? -(difftimehour) :difftimehour) +"  "+difftimeminute +"  "+difftimesecond/60000);
            // An end time that parses earlier than the start is taken as past midnight, so a day
            // is added. For example, 23:59:00 to 00:01:30 gives 2 minutes and 30 seconds.
            long diffMillis = diff < 0 ? diff + 86400000L : diff;
            // Hours are not taken mod 24 here. After the wrap the gap is under a day, so the hours
            // run 0 to 23 and the returned minutes 0 to 1439.
            int difftimehour2= (int) (diffMillis / (60 * 60 * 1000));
            int difftimeminute2= (int) (diffMillis / (60 * 1000) % 60);
            int difftimesecond2= (int) (diffMillis / 1000 % 60);
            String difftime=difftimehour2+":"+difftimeminute2+":"+difftimesecond2;
            Log.d("differnce","  time diff  "+difftime);
            return difftimehour2 * 60 + difftimeminute2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same parsing as difftimeminute, but it returns the seconds part of the same difference,
     * from 0 to 59. A gap of 125000 ms returns 5. The caller pairs it with difftimeminute to
     * rebuild minutes and seconds.
     */
    public int difftimeSecond(String endDate, String startDate) {
        try {
            // Same parsing and the same midnight wrap as difftimeminute; only the returned part
            // differs.
            SimpleDateFormat simpleDateFormatDetails = new SimpleDateFormat("HH:mm:ss");

            Date d2 = null,d1 = null;
            int difftimehour=0 ;
            int difftimeminute=0 ;
            int difftimesecond=0;
            d1 = simpleDateFormatDetails.parse(startDate);
            d2 = simpleDateFormatDetails.parse(endDate);

            //in milliseconds
            long diff = d2.getTime() - d1.getTime();
            long diffSeconds = diff / 1000 % 60;
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            difftimehour= (int) diffHours;
            difftimeminute= (int) diffMinutes;
            difftimesecond= (int) diffSeconds;

            Log.i("======= Hours"," :: "+ (difftimehour<0 ? -(difftimehour) :difftimehour) +"  "+difftimeminute +"  "+difftimesecond/60000);
            // Example of the wrap: from 23:59:50 to 00:00:05 the diff is -86385000 ms, and adding
            // 86400000 gives 15000 ms, so 15 seconds.
            long diffMillis = diff < 0 ? diff + 86400000L : diff;
            int difftimehour2= (int) (diffMillis / (60 * 60 * 1000));
            int difftimeminute2= (int) (diffMillis / (60 * 1000) % 60);
            int difftimesecond2= (int) (diffMillis / 1000 % 60);
            String difftime=difftimehour2+":"+difftimeminute2+":"+difftimesecond2;
            Log.d("differnce","  time diff  "+difftime);
            return difftimesecond2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Parses two "HH:mm" strings and returns only the minute part of the gap, without the hours.
     * From 10:15 to 11:45 the diff is 90 minutes, and 90 % 60 returns 30. A parse failure returns
     * 0.
     */
    public int difftime(String endDate, String startDate) {
        try {
            SimpleDateFormat simpleDateFormatDetails = new SimpleDateFormat("HH:mm");

            Date d2 = null,d1 = null;
            int difftimehour=0 ;
            int difftimeminute=0 ;
            d1 = simpleDateFormatDetails.parse(startDate);
            d2 = simpleDateFormatDetails.parse(endDate);

            //in milliseconds
            long diff = d2.getTime() - d1.getTime();
            // Java's % keeps the sign, and no day is added here. From 11:45 back to 10:15 the diff
            // is -90 minutes, so -30 is returned.
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;

            difftimehour= (int) diffHours;
            difftimeminute= (int) (diffMinutes);

            Log.i("======= Hours"," :: "+ (difftimehour<0 ? -(difftimehour) :difftimehour) +"  "+difftimeminute );
            return difftimeminute;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Takes epoch seconds, hence the multiply by 1000, and keeps only the "HH:mm:ss" time of day
     * in the device's default zone, dropping the date. This lets difftimeminute and difftimeSecond
     * compare two instants by clock time alone.
     */
    private String getDate(long time) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(time * 1000);
        String date = DateFormat.format("HH:mm:ss", cal).toString();
        return date;
    }
}
