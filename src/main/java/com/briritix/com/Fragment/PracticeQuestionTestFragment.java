/*
 * Shows one multiple-choice practice question at a time, picked by index from
 * PracticeTextActivity.questionArrayList, and lets the user tap one of up to four options, submit
 * it for right/wrong marking, skip it, bookmark it or move on. The position, running question
 * number, answer counters and the list of given answers sit in static fields, so each new instance
 * created for the next question continues from them. After the last question the elapsed time is
 * reported to Google Analytics and the server, then the score screen opens. Review mode replays
 * stored answers read-only, and an "ID" extra turns skip and next into Back buttons.
 */
package com.briritix.com.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.briritix.com.Activity.HomeActivity;
import com.briritix.com.Activity.PracticeTextActivity;
import com.briritix.com.Activity.PracticetextScoredActivity;
import com.briritix.com.Activity.VideoViewTestActivity;
import com.briritix.com.Application;
import com.briritix.com.Interfaces.OnSuccess_result;
import com.briritix.com.Model.QuestionPaperTestModel;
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
 * Lint normally rejects fragments with a non-default constructor because the system recreates them
 * with the empty one; the annotation silences that check, and the position the two-argument
 * constructor receives is kept in a static field so a recreated instance still finds it.
 */
@SuppressLint("ValidFragment")
public class PracticeQuestionTestFragment extends Fragment implements OnSuccess_result {

    /**
     * The question and the solution are HTML shown in WebViews, while the four options are
     * rendered by MathView so formulas in them display.
     */
    WebView web_question_data, web_solution;
    TextView text_skip, text_submit, text_next, text_back;
    TextView text_head_A, text_head_B, text_head_C, text_head_D;
    TextView text_total_question, text_question_paper_title;
    TextView text_question_number;
    ProgressBar progressBar, progressBar_video;
    MathView math_option_a, math_option_b, math_option_c, math_option_d;
    LinearLayout linear_option_a, linear_option_b, linear_option_c, linear_option_d;
    LinearLayout linear_option_a_view, linear_option_b_view, linear_option_c_view, linear_option_d_view;
    LinearLayout linear_solution, linear_video;
    TextView text_option_A, text_option_B, text_option_C, text_option_D;
    RelativeLayout relative_option_a, relative_option_b, relative_option_c, relative_option_d;
    LinearLayout linear_next_answer;
    RelativeLayout relative_next_answer;
    /**
     * Static so every per-question instance continues from the last one: data_show_positon indexes
     * PracticeTextActivity.questionArrayList, question_number_show is the 1-based number shown on
     * screen, and the three counters tally submits and skips. Nothing in this class resets them.
     */
    public static int data_show_positon, question_number_show = 1, correct_answer_counter, wrong_answer_counter, skip_answer_counter;
    /**
     * selected_answer keeps the text of the tapped option, while the letter in select_view is what
     * submit compares and stores.
     */
    String selected_answer = "", token = "", payload = "";
    /**
     * total_question is re-read from each question's model in onCreateView and is the divisor for
     * the progress bar.
     */
    public static int total_question, total_question_number;
    /**
     * Seconds since the epoch, taken when the last question is passed, and formatted through
     * getDate like the start stamp.
     */
    public static long end_time_stamp;
    QuestionPaperTestModel questionPaperTestModel;
    String sub_color1, sub_color2;
    /**
     * One entry per submit or skip in the order pressed: a letter a to d for a submit, an empty
     * string for a skip. Review mode reads it back by question index.
     */
    public static ArrayList<String> user_answer_list = new ArrayList<>();
    /**
     * Letter of the most recently tapped option, set by the four option handlers.
     */
    String select_view;
    ImageView bookmark_icon;
    /**
     * Mirrors the bookmark icon; the icon click handler flips both together.
     */
    boolean is_bookmark;
    int count = 1;
    MySharedPrefsHelper mySharedPrefsHelper;
    /**
     * Endpoint names appended to MyConstats.server_url_api when the bookmark requests are built.
     */
    String url_add_bookmarks = "addBookmark";
    String url_remove_bookmarks = "removeBookmark";
    String chapter_id;
    /**
     * Endpoint name for the time report sent by adduserAnalytic.
     */
    String url_add_analytic = "addUserAnalytic";
    AllAsysnktask allAsysnktask;
    Tracker mTracker;
    ImageView back_image;
    /**
     * id and topic_id both hold the "Topic_Id" extra; book_id holds "ID", and a non-null value
     * switches the screen into book mode.
     */
    String id,book_id,title,topic_id;

    /**
     * Used by the system to recreate the fragment; the position is the static data_show_positon.
     */
    public PracticeQuestionTestFragment() {
    }

    /**
     * The context argument is not kept; the position goes into the static field, which the new
     * instance reads in onCreateView.
     */
    public PracticeQuestionTestFragment(Context context, int position) {

        data_show_positon = position;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.practice_question_test_fragment, container, false);

        // Everything that follows sits in one try whose catch is empty: an exception at any step
        // leaves the later views unfilled and the later listeners unset, and the inflated view is
        // still returned.
        try {

            //Google analytics instance
            Application application = (Application) getActivity().getApplication();
            // The tracker is used again by onResume and by the timing hits sent when the last
            // question is passed.
            mTracker = application.getDefaultTracker();
            back_image = (ImageView) view.findViewById(R.id.cross_icon);
            web_question_data = (WebView) view.findViewById(R.id.web_question);
            math_option_a = (MathView) view.findViewById(R.id.mathview_option_a);
            math_option_b = (MathView) view.findViewById(R.id.mathview_option_b);
            math_option_c = (MathView) view.findViewById(R.id.mathview_option_c);
            math_option_d = (MathView) view.findViewById(R.id.mathview_option_d);
            text_skip = (TextView) view.findViewById(R.id.text_view_skip);
            text_submit = (TextView) view.findViewById(R.id.text_view_submit);
            text_next = (TextView) view.findViewById(R.id.text_view_next);
            text_back = (TextView) view.findViewById(R.id.text_view_back);
            progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            bookmark_icon = (ImageView) view.findViewById(R.id.image_bookamrk);
            // SRC_IN keeps the drawable's shape and paints it entirely in the green colour
            // resource.
            progressBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.color_green_briritix), PorterDuff.Mode.SRC_IN);

//Set Option
            text_option_A = (TextView) view.findViewById(R.id.text_A);
            text_option_B = (TextView) view.findViewById(R.id.text_B);
            text_option_C = (TextView) view.findViewById(R.id.text_C);
            text_option_D = (TextView) view.findViewById(R.id.text_D);
            relative_option_a = (RelativeLayout) view.findViewById(R.id.linear_option_a_view);
            relative_option_b = (RelativeLayout) view.findViewById(R.id.linear_option_b_view);
            relative_option_c = (RelativeLayout) view.findViewById(R.id.linear_option_c_view);
            relative_option_d = (RelativeLayout) view.findViewById(R.id.linear_option_d_view);

            linear_option_a_view = (LinearLayout) view.findViewById(R.id.linear_A_view);
            linear_option_b_view = (LinearLayout) view.findViewById(R.id.linear_B_view);
            linear_option_c_view = (LinearLayout) view.findViewById(R.id.linear_C_view);
            linear_option_d_view = (LinearLayout) view.findViewById(R.id.linear_D_view);

            text_head_A = (TextView) view.findViewById(R.id.text_head_right_wrong_A);
            text_head_B = (TextView) view.findViewById(R.id.text_head_right_wrong_B);
            text_head_C = (TextView) view.findViewById(R.id.text_head_right_wrong_C);
            text_head_D = (TextView) view.findViewById(R.id.text_head_right_wrong_D);

            // The per-option headings start hidden; submit, or review mode, shows the ones for the
            // correct answer and for a wrong pick.
            text_head_A.setVisibility(View.GONE);
            text_head_B.setVisibility(View.GONE);
            text_head_C.setVisibility(View.GONE);
            text_head_D.setVisibility(View.GONE);

            is_bookmark = false;
            text_question_number = (TextView) view.findViewById(R.id.text_question_number);

            linear_solution = (LinearLayout) view.findViewById(R.id.linear_answer);
            web_solution = (WebView) view.findViewById(R.id.web_answer);
            text_total_question = (TextView) view.findViewById(R.id.text_total_question);
            text_question_paper_title = (TextView) view.findViewById(R.id.text_question_paper_title);
            linear_video = (LinearLayout) view.findViewById(R.id.linear_video);
            // The video progress bar gets the same green tint as the main one.
            progressBar_video = (ProgressBar) view.findViewById(R.id.progress_bar_video);
            progressBar_video.getProgressDrawable().setColorFilter(getResources().getColor(R.color.color_green_briritix), PorterDuff.Mode.SRC_IN);


            // question_number_show is static, so this shows the running number carried over from
            // earlier fragments, e.g. Q 4 on the fourth question added.
            text_question_number.setText("Q " + question_number_show);

            // Extras come from the hosting activity's intent, so every question fragment of one
            // run reads the same title, topic and book id.
            Intent i = getActivity().getIntent();
            title = i.getStringExtra("Title");
            id = i.getStringExtra("Topic_Id");
            topic_id = id;
            book_id = i.getStringExtra("ID");

            mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
            // Read once here and reused as the analytics variable and as the score screen extra;
            // it is an empty string when nothing is stored.
            chapter_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Chapter_Id, "");
            // In book mode both skip and next are relabelled Back, and their click handlers test
            // that label to close the screen instead of advancing.
            if (book_id != null) {

                text_next.setText("Back");
                text_question_number.setVisibility(View.GONE);
                text_skip.setText("Back");
                back_image.setVisibility(View.GONE);
            } else {
                text_question_number.setVisibility(View.VISIBLE);
                back_image.setVisibility(View.VISIBLE);

            }

            text_question_paper_title.setText("Practice Question");

            // In book mode HomeActivity.activity is finished as well, so closing does not fall
            // back to that screen; otherwise only the host activity closes.
            back_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (book_id != null) {

                        getActivity().finish();
                        if (HomeActivity.activity != null)
                            HomeActivity.activity.finish();

                    } else {

                        getActivity().finish();

                    }
                }
            });

            // The question is picked by the static index, so a position past the end of the list
            // throws here and setup ends through the outer catch.
            questionPaperTestModel = PracticeTextActivity.questionArrayList.get(data_show_positon);
            // The total arrives as a string; a value Integer.parseInt cannot read ends setup
            // through the outer catch.
            total_question = Integer.parseInt(questionPaperTestModel.getTotal_question());
            text_total_question.setText("Total question: " + question_number_show + " of " + total_question);

            // The integer division runs before the float conversion, so the bar moves in whole
            // percent: question 3 of 7 gives 300 / 7 = 42. A total of 0 throws ArithmeticException
            // here.
            float Set_Progress = (question_number_show * 100) / total_question;
            progressBar.setProgress((int) Set_Progress);

            // The question HTML is rendered locally with a null base URL; a plain WebViewClient
            // makes link navigation load inside this WebView instead of a browser.
            web_question_data.clearCache(true);
            web_question_data.getSettings().setBuiltInZoomControls(true);
            web_question_data.getSettings().setDisplayZoomControls(false);
            web_question_data.setWebViewClient(new WebViewClient());

            // JavaScript is enabled so scripts embedded in the question HTML can run.
            web_question_data.getSettings().setJavaScriptEnabled(true);
            web_question_data.loadDataWithBaseURL(null, questionPaperTestModel.getQuestion(), "text/html", "utf-8", null);

            // Each option MathView gets the same MathJax configuration, which turns on automatic
            // line breaking for the CommonHTML, HTML-CSS and SVG outputs so long formulas wrap.
            math_option_a.config(

                    "MathJax.Hub.Config({\n" +
                            "  CommonHTML: { linebreaks: { automatic: true } },\n" +
                            "  \"HTML-CSS\": { linebreaks: { automatic: true } },\n" +
                            "         SVG: { linebreaks: { automatic: true } }\n" +
                            "});");
            math_option_b.config(

                    "MathJax.Hub.Config({\n" +
                            "  CommonHTML: { linebreaks: { automatic: true } },\n" +
                            "  \"HTML-CSS\": { linebreaks: { automatic: true } },\n" +
                            "         SVG: { linebreaks: { automatic: true } }\n" +
                            "});");
            math_option_c.config(

                    "MathJax.Hub.Config({\n" +
                            "  CommonHTML: { linebreaks: { automatic: true } },\n" +
                            "  \"HTML-CSS\": { linebreaks: { automatic: true } },\n" +
                            "         SVG: { linebreaks: { automatic: true } }\n" +
                            "});");
            math_option_d.config(

                    "MathJax.Hub.Config({\n" +
                            "  CommonHTML: { linebreaks: { automatic: true } },\n" +
                            "  \"HTML-CSS\": { linebreaks: { automatic: true } },\n" +
                            "         SVG: { linebreaks: { automatic: true } }\n" +
                            "});");
            // The raw option strings go to MathView; the same strings are what selected_answer
            // captures when a row is tapped.
            math_option_a.setText(questionPaperTestModel.getOptionA());
            math_option_b.setText(questionPaperTestModel.getOptionB());
            math_option_c.setText(questionPaperTestModel.getOptionC());
            math_option_d.setText(questionPaperTestModel.getOptionD());

            // An empty option C or D hides its whole row, so questions with two or three options
            // show no blank choices. A null option throws here and ends setup through the outer
            // catch.
            if (questionPaperTestModel.getOptionC().equalsIgnoreCase("")) {

                relative_option_c.setVisibility(View.GONE);
            } else {

                relative_option_c.setVisibility(View.VISIBLE);
            }

            if (questionPaperTestModel.getOptionD().equalsIgnoreCase("")) {

                relative_option_d.setVisibility(View.GONE);
            } else {

                relative_option_d.setVisibility(View.VISIBLE);
            }


            // The related-video row starts hidden; its click handler further down passes the video
            // type and id to VideoViewTestActivity.
            linear_video.setVisibility(View.GONE);

            // Only the string "1", in any case, counts as bookmarked; the inner catch keeps a
            // missing flag such as null from aborting setup, leaving is_bookmark false from the
            // earlier reset.
            try {
                if (questionPaperTestModel.getIs_bookmark().equalsIgnoreCase("1")) {
                    bookmark_icon.setImageResource(R.drawable.ic_bookmark_black_24dp);
                    is_bookmark = true;
                } else {
                    bookmark_icon.setImageResource(R.drawable.ic_bookmark_border_black_24dp);
                    is_bookmark = false;
                }
            } catch (Exception e) {

            }

            mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
            // The stored subject colours fall back to the given hex strings when nothing is saved.
            sub_color1 = mySharedPrefsHelper.get(MySharedPrefsHelper.SubjectColor1, "#92d4f4");
            sub_color2 = mySharedPrefsHelper.get(MySharedPrefsHelper.SubjectColor1, "#6eb4e6");

            setBackgroundGradientFill(linear_next_answer, sub_color2, sub_color2);

            // Equal start and end colours make each gradient a flat white fill, with the 1-pixel
            // grey stroke that setBackgroundGradient adds.
            setBackgroundGradient(linear_option_a_view, "#ffffff", "#ffffff");
            setBackgroundGradient(linear_option_b_view, "#ffffff", "#ffffff");
            setBackgroundGradient(linear_option_c_view, "#ffffff", "#ffffff");
            setBackgroundGradient(linear_option_d_view, "#ffffff", "#ffffff");

//Function to perform when click on option first
            linear_option_a_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping A outlines it in blue, greys the other three rows and letter badges,
                    // and swaps skip and next for submit and back; the choice can be changed
                    // freely until submit disables the rows.
                    linear_option_a_view.setBackgroundResource(R.drawable.blue_outline_with_light_border);

                    text_option_A.setBackgroundResource(R.drawable.blue_round_oval_shape);
                    text_option_B.setBackgroundResource(R.drawable.grey_round_oval_shape);
                    text_option_C.setBackgroundResource(R.drawable.grey_round_oval_shape);
                    text_option_D.setBackgroundResource(R.drawable.grey_round_oval_shape);

                    linear_option_b_view.setBackgroundResource(R.drawable.grey_outline_border);
                    linear_option_c_view.setBackgroundResource(R.drawable.grey_outline_border);
                    linear_option_d_view.setBackgroundResource(R.drawable.grey_outline_border);

                    linear_solution.setVisibility(View.GONE);
                    text_next.setVisibility(View.GONE);
                    text_back.setVisibility(View.VISIBLE);

                    text_submit.setVisibility(View.VISIBLE);
                    text_skip.setVisibility(View.GONE);
                    // Both fields are overwritten on every tap, so submit sees only the latest
                    // choice.
                    selected_answer = questionPaperTestModel.getOptionA();
                    select_view = "a";

                }
            });

            linear_option_b_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same steps as the A handler, for option B; unlike A it leaves
                    // linear_solution's visibility as it is.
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

                    selected_answer = questionPaperTestModel.getOptionB();
                    select_view = "b";


                }
            });

            linear_option_c_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same steps for option C, recording the letter c.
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

                    selected_answer = questionPaperTestModel.getOptionC();
                    select_view = "c";


                }
            });

            linear_option_d_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same steps for option D, recording the letter d.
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
                    selected_answer = questionPaperTestModel.getOptionD();
                    select_view = "d";


                }
            });

//Function to perform when click on skip button
            text_skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A skip records an empty answer so user_answer_list stays aligned with
                    // question indexes; the add runs before the label check, so a press labelled
                    // Back also appends an entry.
                    user_answer_list.add("");

                    // In this class only book mode relabels skip as Back.
                    if (text_skip.getText().toString().equalsIgnoreCase("Back")) {

                        getActivity().finish();
                        if (HomeActivity.activity != null)
                            HomeActivity.activity.finish();
                    } else {

                        // For a demo list, reaching the last question number sends the user to the
                        // subscription screen instead of advancing: with 5 demo questions,
                        // skipping on Q 5 opens HomeActivity with the Subscription fragment and
                        // closes this screen.
                        if (PracticeTextActivity.questionArrayList.get(data_show_positon).getType().equalsIgnoreCase("demo") && question_number_show == PracticeTextActivity.questionArrayList.size()) {
                            String message = getResources().getString(R.string.You_have_limited_Access_Please_subscribe_package_to_get_the_full_access);

                            Intent intent = new Intent(getActivity(), HomeActivity.class);
                            intent.putExtra("Title", message);
                            intent.putExtra("Demo", "Yes");
                            intent.putExtra("Fragment", "Subscription");
                            startActivity(intent);
                            getActivity().finish();
                        } else {
                            // The index and the displayed number move together; only the skip path
                            // adds to skip_answer_counter.
                            data_show_positon += 1;
                            question_number_show += 1;
                            skip_answer_counter += 1;

                            // With 10 questions, leaving index 9 makes data_show_positon 10, the
                            // size check fails and the run ends below; otherwise a fresh fragment
                            // for the new index is added on top.
                            if (PracticeTextActivity.questionArrayList.size() > data_show_positon) {

                                PracticeQuestionTestFragment testFragment = new PracticeQuestionTestFragment(getActivity(), data_show_positon);
                                openFragment(testFragment, "TestPaper");
                            } else {

                                // Seconds since the epoch, the unit getDate expects; the start
                                // stamp is passed through getDate the same way, so it is read as
                                // seconds too.
                                end_time_stamp = (System.currentTimeMillis() / (1000));

                                // Both difftime calls get the end stamp first and the start stamp
                                // second. min and sec together describe the time taken, with whole
                                // hours counted in the minutes.
                                int min = difftimeminute(getDate(end_time_stamp), getDate(PracticeTextActivity.start_time_stamp));
                                int sec = difftimeSecond(getDate(end_time_stamp), getDate(PracticeTextActivity.start_time_stamp));


                                try {
                                    // The timing hit is grouped by board and class, labelled by
                                    // subject and chapter, and carries the chapter id as its
                                    // variable; its value is min, so the seconds reach only
                                    // adduserAnalytic. Any exception, including from
                                    // adduserAnalytic, is swallowed and the score screen still
                                    // opens.
                                    String class_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_Name, "");
                                    String board_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_Name, "");
                                    String subject_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Subject_Name, "");
                                    String chapter_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Chapter_Name, "");
                                    mTracker.send(new HitBuilders.TimingBuilder()
                                            .setCategory("Board " + board_name + "- Class " + class_name + " Practice Text")
                                            .setValue(min)
                                            .setVariable(chapter_id)
                                            .setLabel("Subject " + subject_name + "- Chapter " + chapter_name)
                                            .build());
                                    adduserAnalytic(min, sec);
                                } catch (Exception e) {

                                }

                                // The score screen gets the topic id, title and chapter id; on
                                // this path the current activity is not finished.
                                Intent intent = new Intent(getActivity(), PracticetextScoredActivity.class);
                                intent.putExtra("Topic_Id", id);
                                intent.putExtra("Title", title);
                                intent.putExtra("Chapter_Id", chapter_id);
                                startActivity(intent);
                            }
                        }
                    }

                }
            });

            linear_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getActivity(), VideoViewTestActivity.class);
                    intent.putExtra("Video_Type", questionPaperTestModel.getRelated_video_type());
                    intent.putExtra("Video_Id", questionPaperTestModel.getRelated_video());
                    startActivity(intent);
                }
            });

//Function to perform when click on next button
            text_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Book mode relabels next as Back, and this check turns the press into closing
                    // the screen.
                    if (text_next.getText().toString().equalsIgnoreCase("Back")) {

                        getActivity().finish();
                        if (HomeActivity.activity != null)
                            HomeActivity.activity.finish();
                    } else {

                        // Same demo rule as the skip handler: on the last question of a demo list,
                        // next opens the subscription screen.
                        if (PracticeTextActivity.questionArrayList.get(data_show_positon).getType().equalsIgnoreCase("demo") && question_number_show == PracticeTextActivity.questionArrayList.size()) {
                            String message = getResources().getString(R.string.You_have_limited_Access_Please_subscribe_package_to_get_the_full_access);

                            Intent intent = new Intent(getActivity(), HomeActivity.class);
                            intent.putExtra("Title", message);
                            intent.putExtra("Demo", "Yes");
                            intent.putExtra("Fragment", "Subscription");
                            startActivity(intent);
                            getActivity().finish();
                        } else {
                            // No counter changes here: next is reached after submit, which already
                            // counted the answer, or in review mode.
                            data_show_positon += 1;
                            question_number_show += 1;

                            if (PracticeTextActivity.questionArrayList.size() > data_show_positon) {

                                PracticeQuestionTestFragment testFragment = new PracticeQuestionTestFragment(getActivity(), data_show_positon);
                                openFragment(testFragment, "TestPaper");
                            } else {

                                // Timing and analytics are sent only outside review, so replaying
                                // answers from the score screen does not report another attempt;
                                // the skip path above makes no such check.
                                if(PracticetextScoredActivity.Review.equalsIgnoreCase("false")) {
                                    end_time_stamp = (System.currentTimeMillis()/1000);

                                    int min = difftimeminute(getDate(end_time_stamp), getDate(PracticeTextActivity.start_time_stamp));
                                    int sec = difftimeSecond(getDate(end_time_stamp), getDate(PracticeTextActivity.start_time_stamp));

                                    try {
                                        String class_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_Name, "");
                                        String board_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_Name, "");
                                        String subject_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Subject_Name, "");
                                        String chapter_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Chapter_Name, "");
                                        mTracker.send(new HitBuilders.TimingBuilder()
                                                .setCategory("Board " + board_name + "- Class " + class_name + " Practice Text")
                                                .setValue(min)
                                                .setVariable(chapter_id)
                                                .setLabel("Subject " + subject_name + "- Chapter " + chapter_name)
                                                .build());
                                        adduserAnalytic(min,sec);
                                    } catch (Exception e) {

                                    }
                                }

                                // Reached in both modes, so a review pass also ends by opening the
                                // score screen again.
                                Intent intent = new Intent(getActivity(), PracticetextScoredActivity.class);
                                intent.putExtra("Topic_Id", id);
                                intent.putExtra("Title", title);
                                intent.putExtra("Chapter_Id", chapter_id);
                                startActivity(intent);
                            }
                        }
                    }


                }
            });

//Function to perform when click on submit button
            text_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The letter of the last tapped option is stored as this question's answer
                    // before any marking; the four rows are then disabled so the answer cannot
                    // change after submission.
                    user_answer_list.add(select_view);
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

                    // Only next stays visible, so the user can move on but cannot skip, submit
                    // again or go back from this fragment's buttons.
                    text_next.setVisibility(View.VISIBLE);
                    text_submit.setVisibility(View.GONE);
                    text_skip.setVisibility(View.GONE);
                    text_back.setVisibility(View.GONE);

                    // The solution WebView gets the same settings as the question view plus a
                    // transparent background, but linear_solution is kept hidden and nothing is
                    // loaded into web_solution here.
                    web_solution.clearCache(true);
                    web_solution.getSettings().setBuiltInZoomControls(true);
                    web_solution.setBackgroundColor(Color.TRANSPARENT);
                    web_solution.getSettings().setDisplayZoomControls(false);
                    web_solution.setWebViewClient(new WebViewClient());

                    web_solution.getSettings().setJavaScriptEnabled(true);

                    linear_solution.setVisibility(View.GONE);

                    // The correct option is marked green with a Solution heading first; a wrong
                    // pick is painted red afterwards, so a right pick leaves only the green
                    // marking. Example: correct b and picked d gives B green and D red with Your
                    // answer.
                    if (questionPaperTestModel.getCorrect_answer_option().equalsIgnoreCase("a")) {
                        linear_option_a_view.setBackgroundResource(R.drawable.green_outline_question_border);
                        text_option_A.setBackgroundResource(R.drawable.green_round_oval_shape);

                        text_head_A.setVisibility(View.VISIBLE);
                        text_head_A.setText("  Solution  ");
                        text_head_A.setTextColor(getResources().getColor(R.color.color_green_background));

                    } else if (questionPaperTestModel.getCorrect_answer_option().equalsIgnoreCase("b")) {
                        linear_option_b_view.setBackgroundResource(R.drawable.green_outline_question_border);
                        text_option_B.setBackgroundResource(R.drawable.green_round_oval_shape);
                        text_head_B.setVisibility(View.VISIBLE);
                        text_head_B.setText("  Solution  ");
                        text_head_B.setTextColor(getResources().getColor(R.color.color_green_background));
                    } else if (questionPaperTestModel.getCorrect_answer_option().equalsIgnoreCase("c")) {
                        linear_option_c_view.setBackgroundResource(R.drawable.green_outline_question_border);
                        text_option_C.setBackgroundResource(R.drawable.green_round_oval_shape);
                        text_head_C.setVisibility(View.VISIBLE);
                        text_head_C.setText("  Solution  ");
                        text_head_C.setTextColor(getResources().getColor(R.color.color_green_background));
                    } else if (questionPaperTestModel.getCorrect_answer_option().equalsIgnoreCase("d")) {
                        linear_option_d_view.setBackgroundResource(R.drawable.green_outline_question_border);
                        text_option_D.setBackgroundResource(R.drawable.green_round_oval_shape);
                        text_head_D.setVisibility(View.VISIBLE);
                        text_head_D.setText("  Solution  ");
                        text_head_D.setTextColor(getResources().getColor(R.color.color_green_background));
                    }


                    // A case-insensitive match counts as correct and anything else as wrong, so
                    // exactly one of the two counters grows per submit.
                    if (select_view.equalsIgnoreCase(questionPaperTestModel.getCorrect_answer_option())) {
                        correct_answer_counter += 1;

                    } else {
                        wrong_answer_counter += 1;
                    }

                    if (!select_view.equalsIgnoreCase(questionPaperTestModel.getCorrect_answer_option())) {

                        if (select_view.equalsIgnoreCase("a")) {
                            linear_option_a_view.setBackgroundResource(R.drawable.red_outline_question_border);
                            text_option_A.setBackgroundResource(R.drawable.red_round_oval_shape);

                            text_head_A.setVisibility(View.VISIBLE);
                            text_head_A.setText("  Your answer  ");
                            text_head_A.setTextColor(getResources().getColor(R.color.color_red_briritix));

                        } else if (select_view.equalsIgnoreCase("b")) {
                            linear_option_b_view.setBackgroundResource(R.drawable.red_outline_question_border);
                            text_option_B.setBackgroundResource(R.drawable.red_round_oval_shape);

                            text_head_B.setVisibility(View.VISIBLE);
                            text_head_B.setText("  Your answer  ");
                            text_head_B.setTextColor(getResources().getColor(R.color.color_red_briritix));

                        } else if (select_view.equalsIgnoreCase("c")) {
                            linear_option_c_view.setBackgroundResource(R.drawable.red_outline_question_border);
                            text_option_C.setBackgroundResource(R.drawable.red_round_oval_shape);

                            text_head_C.setVisibility(View.VISIBLE);
                            text_head_C.setText("  Your answer  ");
                            text_head_C.setTextColor(getResources().getColor(R.color.color_red_briritix));

                        } else if (select_view.equalsIgnoreCase("d")) {
                            linear_option_d_view.setBackgroundResource(R.drawable.red_outline_question_border);
                            text_option_D.setBackgroundResource(R.drawable.red_round_oval_shape);

                            text_head_D.setVisibility(View.VISIBLE);
                            text_head_D.setText("  Your answer  ");
                            text_head_D.setTextColor(getResources().getColor(R.color.color_red_briritix));
                        }

                    }


                }
            });

            // In review mode, show the stored answer for this question read-only
            if (PracticetextScoredActivity.Review.equalsIgnoreCase("true")) {

                try {

                    // Entries are appended per submit or skip in question order, so index
                    // data_show_positon holds this question's answer; when the list is shorter,
                    // the block is skipped and the question stays interactive.
                    if (user_answer_list.size() > data_show_positon) {
                        String select_answer = user_answer_list.get(data_show_positon);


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

                        web_solution.clearCache(true);
                        web_solution.getSettings().setBuiltInZoomControls(true);
                        web_solution.setBackgroundColor(Color.TRANSPARENT);
                        web_solution.getSettings().setDisplayZoomControls(false);
                        web_solution.setWebViewClient(new WebViewClient());

                        web_solution.getSettings().setJavaScriptEnabled(true);

                        linear_solution.setVisibility(View.GONE);


                        // An empty entry marks a skipped question: no option is coloured, only the
                        // rows are locked.
                        if (select_answer.equalsIgnoreCase("")) {

                        } else {

                            if (questionPaperTestModel.getCorrect_answer_option().equalsIgnoreCase("a")) {
                                linear_option_a_view.setBackgroundResource(R.drawable.green_outline_question_border);
                                text_option_A.setBackgroundResource(R.drawable.green_round_oval_shape);

                                text_head_A.setVisibility(View.VISIBLE);
                                text_head_A.setText("  Solution  ");
                                text_head_A.setTextColor(getResources().getColor(R.color.color_green_background));

                            } else if (questionPaperTestModel.getCorrect_answer_option().equalsIgnoreCase("b")) {
                                linear_option_b_view.setBackgroundResource(R.drawable.green_outline_question_border);
                                text_option_B.setBackgroundResource(R.drawable.green_round_oval_shape);
                                text_head_B.setVisibility(View.VISIBLE);
                                text_head_B.setText("  Solution  ");
                                text_head_B.setTextColor(getResources().getColor(R.color.color_green_background));
                            } else if (questionPaperTestModel.getCorrect_answer_option().equalsIgnoreCase("c")) {
                                linear_option_c_view.setBackgroundResource(R.drawable.green_outline_question_border);
                                text_option_C.setBackgroundResource(R.drawable.green_round_oval_shape);
                                text_head_C.setVisibility(View.VISIBLE);
                                text_head_C.setText("  Solution  ");
                                text_head_C.setTextColor(getResources().getColor(R.color.color_green_background));
                            } else if (questionPaperTestModel.getCorrect_answer_option().equalsIgnoreCase("d")) {
                                linear_option_d_view.setBackgroundResource(R.drawable.green_outline_question_border);
                                text_option_D.setBackgroundResource(R.drawable.green_round_oval_shape);
                                text_head_D.setVisibility(View.VISIBLE);
                                text_head_D.setText("  Solution  ");
                                text_head_D.setTextColor(getResources().getColor(R.color.color_green_background));
                            }
                        }


                        // As after submit, a wrong stored pick is painted red over its row, while
                        // a right pick keeps only the green marking.
                        if (!select_answer.equalsIgnoreCase("")) {
                            if (!select_answer.equalsIgnoreCase(questionPaperTestModel.getCorrect_answer_option())) {

                                if (select_answer.equalsIgnoreCase("a")) {
                                    linear_option_a_view.setBackgroundResource(R.drawable.red_outline_question_border);
                                    text_option_A.setBackgroundResource(R.drawable.red_round_oval_shape);

                                    text_head_A.setVisibility(View.VISIBLE);
                                    text_head_A.setText("  Your answer  ");
                                    text_head_A.setTextColor(getResources().getColor(R.color.color_red_briritix));

                                } else if (select_answer.equalsIgnoreCase("b")) {
                                    linear_option_b_view.setBackgroundResource(R.drawable.red_outline_question_border);
                                    text_option_B.setBackgroundResource(R.drawable.red_round_oval_shape);

                                    text_head_B.setVisibility(View.VISIBLE);
                                    text_head_B.setText("  Your answer  ");
                                    text_head_B.setTextColor(getResources().getColor(R.color.color_red_briritix));

                                } else if (select_answer.equalsIgnoreCase("c")) {
                                    linear_option_c_view.setBackgroundResource(R.drawable.red_outline_question_border);
                                    text_option_C.setBackgroundResource(R.drawable.red_round_oval_shape);

                                    text_head_C.setVisibility(View.VISIBLE);
                                    text_head_C.setText("  Your answer  ");
                                    text_head_C.setTextColor(getResources().getColor(R.color.color_red_briritix));

                                } else if (select_answer.equalsIgnoreCase("d")) {
                                    linear_option_d_view.setBackgroundResource(R.drawable.red_outline_question_border);
                                    text_option_D.setBackgroundResource(R.drawable.red_round_oval_shape);

                                    text_head_D.setVisibility(View.VISIBLE);
                                    text_head_D.setText("  Your answer  ");
                                    text_head_D.setTextColor(getResources().getColor(R.color.color_red_briritix));
                                }

                            }
                        }
                    }
                }
                catch (Exception e){

                    // A failure while replaying leaves whatever marking was already applied and
                    // only prints the trace.
                    e.printStackTrace();
                }
            }


//Function to perform when click on back button
            text_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Outside book mode this defers to the activity's back handling, which pops
                    // the last added question fragment when the back stack has one.
                    if (book_id != null) {

                        getActivity().finish();
                        if (HomeActivity.activity != null)
                            HomeActivity.activity.finish();
                    } else {

                        getActivity().onBackPressed();
                    }
                }
            });

//Function to set bookmark
            bookmark_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // The icon and flag flip at once, before the server replies; removal sends
                        // the bookmark id the model carries, which onSuccess fills in after an add
                        // succeeds.
                        if (!is_bookmark) {

                            bookmark_icon.setImageResource(R.drawable.ic_bookmark_black_24dp);
                            setBookmarkonServer(questionPaperTestModel.getId());
                            is_bookmark = true;

                        } else {

                            is_bookmark = false;
                            bookmark_icon.setImageResource(R.drawable.ic_bookmark_border_black_24dp);
                            removeBookmarkonServer(questionPaperTestModel.getId(), questionPaperTestModel.getBookmark_id());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {

        }


        return view;
    }

    /**
     * Add and remove both use request code SetBookMark, so both replies land here and show their
     * message as a long toast; the analytic reply, under AddUserAnalytic, is not acted on. On
     * success the reply's bookmark_id is stored in the model for a later removal, and optString
     * gives an empty string when the key is absent.
     */
    @Override
    public void onSuccess(String Result, int REQUEST_CODE) throws JSONException {
        try {
            if (REQUEST_CODE == MyConstats.SetBookMark) {
                JSONObject jsonObject = new JSONObject(Result);
                String success = jsonObject.optString("success");
                String message = jsonObject.optString("message");
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                if (success.equalsIgnoreCase("true")) {
                    String bookmark_id = jsonObject.optString("bookmark_id");
                    questionPaperTestModel.setBookmark_id(bookmark_id);
                }

            }
        } catch (Exception e) {

        }
    }

    /**
     * Failures and server errors are not handled, so the bookmark icon keeps the state set when it
     * was tapped.
     */
    @Override
    public void onFailure(String Result, int REQUEST_CODE) throws JSONException {

    }

    @Override
    public void onServerError(String Result, int REQUEST_CODE) throws JSONException {

    }

    /**
     * setScreenName only names the screen for later hits; no hit is sent here. A null tracker,
     * left by a failed setup, is absorbed by the catch.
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
            String screenName = "Practice Test - Board- " + board_name + " Class- " + class_name + " Subject- " + subject_name + " Chapter- " + chapter_name;
            mTracker.setScreenName(screenName);
        } catch (Exception e) {

        }
    }

    /**
     * Builds the add request from the stored payload and board, class, subject and chapter ids
     * plus the fragment's topic_id, with "type" "1" and "question_type" "2" as fixed strings. The
     * local chapter_id is read fresh from preferences and shadows the field. The reply comes back
     * to onSuccess under SetBookMark.
     */
    public void setBookmarkonServer(String Question_Id) throws JSONException {

        JSONObject jsonObject = new JSONObject();
        String payload = mySharedPrefsHelper.get(MySharedPrefsHelper.Payload, "");
        String class_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_id, "");
        String board_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_id, "");
        String subject_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Subject_Id, "");
        String chapter_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Chapter_Id, "");

        jsonObject.put("topic_id", topic_id);
        jsonObject.put("bookmark_data_id", Question_Id);
        jsonObject.put("payload", payload);
        jsonObject.put("type", "1");
        jsonObject.put("question_type", "2");
        jsonObject.put("board_id", board_id);
        jsonObject.put("class_id", class_id);
        jsonObject.put("subject_id", subject_id);
        jsonObject.put("chapter_id", chapter_id);
        allAsysnktask = new AllAsysnktask(true, MyConstats.SetBookMark, this, getActivity(), MyConstats.server_url_api + url_add_bookmarks, MyConstats.POST, jsonObject);
        allAsysnktask.execute();
    }

    /**
     * Sends fewer fields than the add request: no board, class, subject or chapter ids, but the
     * bookmark_id of the saved bookmark, which is empty if the model never got one.
     */
    public void removeBookmarkonServer(String Question_Id, String bookmark_id) throws JSONException {

        JSONObject jsonObject = new JSONObject();
        String payload = mySharedPrefsHelper.get(MySharedPrefsHelper.Payload, "");

        jsonObject.put("topic_id", topic_id);
        jsonObject.put("bookmark_data_id", Question_Id);
        jsonObject.put("payload", payload);
        jsonObject.put("type", "1");
        jsonObject.put("question_type", "2");
        jsonObject.put("bookmark_id", bookmark_id);
        allAsysnktask = new AllAsysnktask(true, MyConstats.SetBookMark, this, getActivity(), MyConstats.server_url_api + url_remove_bookmarks, MyConstats.POST, jsonObject);
        allAsysnktask.execute();
    }

    //Function to open next fragment
    public void openFragment(Fragment fragment, String tag) {

        // add, not replace, leaves earlier question fragments in framelayout_question beneath the
        // new one, and addToBackStack lets each be popped in turn. Errors such as committing after
        // the state is saved are swallowed, leaving the current question on screen.
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.framelayout_question, fragment, tag);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.commit();


        } catch (Exception e) {

        }

    }

    //Function to set gradient color for drawable
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setBackgroundGradient(View view, String color1, String color2) {
        // Builds a bottom-left to top-right two-colour gradient with a 1-pixel grey stroke and
        // dimen_5 corners and sets it as the view's background. A colour string Color.parseColor
        // cannot read, or a null view, leaves the background unchanged.
        try {
            float cornur = getActivity().getResources().getDimension(R.dimen.dimen_10);
            int[] colors = {Color.parseColor(color1), Color.parseColor(color2)};
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
            gradientDrawable.setStroke(1, getActivity().getResources().getColor(R.color.grey));
            gradientDrawable.setCornerRadius(getResources().getDimension(R.dimen.dimen_5));
            view.setBackground(gradientDrawable);
        } catch (Exception e) {

        }

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setBackgroundGradientFill(View view, String color1, String color2) {
        // Same gradient, direction and corners as setBackgroundGradient, but without the stroke.
        try {
            float cornur = getActivity().getResources().getDimension(R.dimen.dimen_10);
            int[] colors = {Color.parseColor(color1), Color.parseColor(color2)};
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
            gradientDrawable.setCornerRadius(getResources().getDimension(R.dimen.dimen_5));
            view.setBackground(gradientDrawable);
        } catch (Exception e) {

        }

    }

    /**
     * Sends the time taken as strings in "minutes" and "seconds"; whole hours are counted in the
     * minutes. The false flag is passed to AllAsysnktask, unlike the bookmark calls, which
     * pass true.
     */
    public void adduserAnalytic(int min,int sec) throws JSONException {

        JSONObject jsonObject = new JSONObject();
        String payload = mySharedPrefsHelper.get(MySharedPrefsHelper.Payload, "");
        String class_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_id, "");
        String board_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_id, "");
        String subject_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Subject_Id, "");
        jsonObject.put("payload", payload);
        jsonObject.put("board_id", board_id);
        jsonObject.put("class_id", class_id);
        jsonObject.put("subject_id", subject_id);
        jsonObject.put("minutes", min+"");
        jsonObject.put("type", "3");
        jsonObject.put("seconds", sec+"");
        allAsysnktask = new AllAsysnktask(false, MyConstats.AddUserAnalytic, this, getActivity(), MyConstats.server_url_api + url_add_analytic, MyConstats.POST, jsonObject);
        allAsysnktask.execute();
    }


    /**
     * Parses two "HH:mm" strings, date2 as start and date1 as end, and returns only the minutes
     * left after whole days and hours are removed from the gap. Example: start "10:15", end
     * "11:20" is 65 minutes with hours 1, so 5 is returned; a parse failure returns 0.
     */
    public int difftime(String date1, String date2) {
        int minutess = 0;

        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            //dates are the two string dates in above format
            Date Date1 = simpleDateFormat.parse(date2);
            Date Date2 = simpleDateFormat.parse(date1);

            long difference = Date2.getTime() - Date1.getTime();
            long days = (int) (difference / (1000 * 60 * 60 * 24));
            long hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
            long min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
            hours = (hours < 0 ? -hours : hours);
            Log.i("======= Hours", " :: " + hours + "  " + min);

            minutess = (int) min;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return minutess;
    }

    /**
     * Returns the whole minutes of the gap from date2 (start) to date1 (end), both parsed as
     * "HH:mm:ss", hours included. Example: "10:15:20" to "10:17:05" returns 1, and a gap of 1 h
     * 5 min returns 65; an end past midnight counts on the next day. If either string fails to
     * parse, the exception is printed and 0 is returned.
     */
    public int difftimeminute(String date1, String date2) {
        int minutess = 0;

        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
            //dates are the two string dates in above format
            Date Date1 = simpleDateFormat.parse(date2);
            Date Date2 = simpleDateFormat.parse(date1);
            // Parsing with a time-only pattern puts both values on the same day, so difference is
            // negative whenever the end clock time is earlier than the start.
            long difference = Date2.getTime() - Date1.getTime();
            // These days, hours, min and sec values feed only the log line and the first minutess
            // assignment.
            long days = (int) (difference / (1000 * 60 * 60 * 24));
            long hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
            long min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
            long sec = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours) - (min * 60 * 1000)) / (60 * 1000);

            hours = (hours < 0 ? -hours : hours);
            Log.i("======= Hours", " :: " + hours + "  " + min + "  " + sec);

            // This value is overwritten further down by the figure taken from the whole
            // difference. Only the second assignment is returned.
            minutess = (int) min;

            // A day is added when the end is past midnight. With the % 60, each part stays within
            // 0 to 59, while hours2 is unbounded.
            long diff = difference < 0 ? difference + 86400000L : difference;
            // Example: start "23:50:00" and end "00:10:30" give difference -85170000 and diff
            // 1230000, so seconds1 is 30, minutes 20, hours2 0, and the result is 20.
            long seconds1 = diff / 1000 % 60;
            long minutes = diff / (60 * 1000) % 60;
            long hours2 = diff / (60 * 60 * 1000);

            String time_diff = (int) hours2 + ":" + (int) minutes + ":" + (int) seconds1;
            Log.d("differnce", "  time diff  " + time_diff);
            // Whole hours are folded into the minutes: a gap of 2:03:40 gives 2 * 60 + 3 = 123.
            minutess = (int) (hours2 * 60 + minutes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return minutess;
    }

    /**
     * Returns only the seconds part (0 to 59) of the same gap between two "HH:mm:ss" strings.
     * The minutes and hours go to difftimeminute. Example: start "10:15:20", end "10:17:05" gives
     * a gap of 105000 ms, so this returns 45. A parse failure is printed and 0 is returned.
     */
    public int difftimeSecond(String date1, String date2) {
        int second = 0;

        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
            //dates are the two string dates in above format
            Date Date1 = simpleDateFormat.parse(date2);
            Date Date2 = simpleDateFormat.parse(date1);
            long difference = Date2.getTime() - Date1.getTime();
            long days = (int) (difference / (1000 * 60 * 60 * 24));
            // The day, hour and minute arithmetic repeats difftimeminute and only reaches the log
            // line; just seconds1 is returned.
            long hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
            long min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
            long sec = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours) - (min * 60 * 1000)) / (60 * 1000);

            hours = (hours < 0 ? -hours : hours);
            Log.i("======= Hours", " :: " + hours + "  " + min + "  " + sec);

            // With the same midnight wrap, start "23:50:00" and end "00:10:30" give 1230000 ms and
            // a result of 30.
            long diff = difference < 0 ? difference + 86400000L : difference;
            long seconds1 = diff / 1000 % 60;
            long minutes = diff / (60 * 1000) % 60;
            long hours2 = diff / (60 * 60 * 1000);

            String time_diff = (int) hours2 + ":" + (int) minutes + ":" + (int) seconds1;
            Log.d("differnce", "  time diff  " + time_diff);
            second = (int) seconds1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return second;
    }

    private String getDate(long seconds) {
        // Takes seconds since the epoch, converts them to milliseconds and keeps only the clock
        // time in the device's default time zone, dropping the date, so stamps exactly 24 hours
        // apart format to the same string. In a UTC zone, 3725 gives "01:02:05".
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(seconds * 1000);
        String date = DateFormat.format("HH:mm:ss", calendar).toString();
        return date;
    }

}
