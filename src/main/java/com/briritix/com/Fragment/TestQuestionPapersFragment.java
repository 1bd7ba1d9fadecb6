/*
 * Shows one multiple-choice question of a test paper and lets the user pick an option, submit it,
 * skip it or move on; after the last question it times the attempt and opens the scorecard.
 * Progress lives in static fields. Each instance reads data_show_positon to pick its model from
 * TestPaperQuestionActivity.questionPaperArrayList, and the skip and next handlers advance it and
 * add a fresh instance through openFragment. Each skip or submit appends one entry to
 * user_answer_list and user_select_answer_list, so the lists line up with question positions as
 * long as every question is skipped or submitted once. When ScorecardSolutionActivity.Review is
 * "true", those entries are read back to redraw the marked answers. Elapsed time comes from
 * formatting the start and end timestamps as HH:mm:ss strings and diffing them; it is sent as a
 * Google Analytics timing hit and posted to the server by adduserAnalytic.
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

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.briritix.com.Activity.HomeActivity;
import com.briritix.com.Activity.ObjectiveTestPaperActivity;
import com.briritix.com.Activity.ScorecardSolutionActivity;
import com.briritix.com.Activity.TestPaperQuestionActivity;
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
 * The lint suppression is needed because the class declares a constructor with arguments besides
 * the required no-argument one.
 */
@SuppressLint("ValidFragment")
public class TestQuestionPapersFragment extends Fragment implements OnSuccess_result {


    /**
     * Views looked up in onCreateView. text_head_A to text_head_D start hidden and later show
     * either "Solution" or "Your answer" above their option.
     */
    TextView text_total_question, text_question_paper_title, text_head_A, text_head_B, text_head_C, text_head_D, text_question_number, text_skip, text_submit, text_next, text_back, text_option_A, text_option_B, text_option_C, text_option_D, text_no_paper;
    WebView web_question_data, web_solution;
    RelativeLayout relative_option_a, relative_option_b, relative_option_c, relative_option_d, relative_head_question;
    LinearLayout linear_option_a_view, linear_option_b_view, linear_option_c_view, linear_option_d_view,
            linear_solution, linear_next_answer, linear_video;
    MathView math_option_a, math_option_b, math_option_c, math_option_d;
    /**
     * The question shown by this instance, taken from the activity's shared list at
     * data_show_positon.
     */
    QuestionPaperTestModel questionPaperTestModel;
    /**
     * 1-based number of the question on screen, shown as "Q n" and used for the progress bar. It
     * is static, so it carries from one instance to the next and moves in step with
     * data_show_positon.
     */
    public static int question_number_show = 1;
    /**
     * Seconds since the epoch, set when the last question is left; getDate multiplies it by 1000
     * before formatting.
     */
    public static long end_time_stamp;
    /**
     * selected_answer holds the chosen option's text and select_view its letter "a" to "d". Both
     * are set only by the option click listeners and read by the submit listener.
     */
    String id, title, selected_answer, select_view;

    /**
     * Colours read from shared preferences in onCreateView, with hex defaults that
     * Color.parseColor accepts.
     */
    String sub_color2, sub_color1;
    /**
     * Path appended to MyConstats.server_url_api when adduserAnalytic posts.
     */
    String          url_add_analytic = "addUserAnalytic";

    MySharedPrefsHelper mySharedPrefsHelper;

    ImageView     back_image;
    ProgressBar   progressBar, progressBar_video;
    RelativeLayout relative_next_answer;
    /**
     * data_show_positon is the 0-based index into the question list. The three counters are raised
     * by skip (skipped) and submit (correct or wrong). All are static and shared by every instance
     * in the process.
     */
    public static int data_show_positon, total_question, correct_answer_counter, skip_answer_counter, wrong_answer_counter;

    /**
     * Parallel per-question answer records. The first holds the chosen letter, the second the
     * chosen option text; a skip adds "" to both. Review mode reads the letter list by position.
     */
    public static ArrayList<String> user_answer_list = new ArrayList<>();
    public static ArrayList<String> user_select_answer_list = new ArrayList<>();

    /**
     * Analytics tracker taken from the Application object; used for the timing hit at the end and
     * the screen name in onResume.
     */
    Tracker mTracker;

    /**
     * Used by the system to recreate the fragment; the position is the static data_show_positon.
     */
    public TestQuestionPapersFragment() {
    }

    /**
     * Stores the position in the static field rather than an argument Bundle, so every instance,
     * including one rebuilt through the no-argument constructor, shows whatever position is
     * current. The context argument is not kept.
     */
    public TestQuestionPapersFragment(Context context, int positon) {
        data_show_positon = positon;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Everything after the inflate runs inside one try. Any exception while binding stops
        // setup at that point, and the partly bound view is still returned.
        View view = inflater.inflate(R.layout.test_question_paper_fragment, container, false);
        try {

            // The cast needs the hosting activity's application to be this app's Application
            // class.
            mTracker = ((Application)getActivity().getApplication()).getDefaultTracker();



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
            relative_head_question = (RelativeLayout) view.findViewById(R.id.relative_questions);
            text_no_paper = (TextView) view.findViewById(R.id.text_no_paper);


            progressBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.color_green_briritix), PorterDuff.Mode.SRC_IN);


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
            // The right/wrong labels stay hidden until a submit or a review replay shows the
            // relevant ones.
            text_head_A.setVisibility(View.GONE);
            text_head_B.setVisibility(View.GONE);
            text_head_C.setVisibility(View.GONE);
            text_head_D.setVisibility(View.GONE);

            text_question_number = (TextView) view.findViewById(R.id.text_question_number);

            linear_solution = (LinearLayout) view.findViewById(R.id.linear_answer);
            web_solution = (WebView) view.findViewById(R.id.web_answer);
            text_total_question = (TextView) view.findViewById(R.id.text_total_question);
            text_question_paper_title = (TextView) view.findViewById(R.id.text_question_paper_title);

            linear_video = (LinearLayout) view.findViewById(R.id.linear_video);


            progressBar_video = (ProgressBar) view.findViewById(R.id.progress_bar_video);
            progressBar_video.getProgressDrawable().setColorFilter(getResources().getColor(R.color.color_green_briritix), PorterDuff.Mode.SRC_IN);
            // Uses the static counter, so the label reflects how many times skip or next have
            // advanced before this instance was built.
            text_question_number.setText("Q " + question_number_show);

            // Paper id, title and class come from the hosting activity's intent and are forwarded
            // unchanged to ScorecardSolutionActivity at the end.
            Intent intent = getActivity().getIntent();

            title = intent.getStringExtra("Title");
            id = intent.getStringExtra("subject_paper_id");
            String user_class_id = intent.getStringExtra("Class");

            text_question_paper_title.setText(title);


            // Closes the activity in both review and normal mode; the Review check does not change
            // the outcome.
            back_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ScorecardSolutionActivity.Review.equalsIgnoreCase("true")) {
                        getActivity().finish();
                    } else {
                        getActivity().finish();
                    }
                }
            });

            // The model is fetched before the emptiness check below. If the list is empty, get
            // throws here and the outer catch returns the view with its layout defaults.
            questionPaperTestModel = TestPaperQuestionActivity.questionPaperArrayList.get(data_show_positon);
            // The total comes from the model as a string. A non-numeric value throws
            // NumberFormatException, which the outer catch absorbs, and the rest of the setup is
            // skipped.
            total_question = Integer.parseInt(questionPaperTestModel.getTotal_question());

            text_total_question.setText("Total question: " + question_number_show + " of " + total_question);

            // Switches between the question panel and the "no paper" text depending on whether the
            // list has any entries.
            if (TestPaperQuestionActivity.questionPaperArrayList.size() > 0) {
                relative_head_question.setVisibility(View.VISIBLE);
                text_no_paper.setVisibility(View.GONE);
            } else {
                relative_head_question.setVisibility(View.GONE);
                text_no_paper.setVisibility(View.VISIBLE);
            }

            // The division is on ints before the result becomes a float. Question 3 of 7 gives 300
            // / 7 = 42, and a total of 0 throws ArithmeticException into the outer catch.
            float progress = question_number_show * 100 / total_question;

            progressBar.setProgress((int) progress);

            // The question is HTML from the model. It is loaded as data with no base URL, with
            // JavaScript on and pinch zoom enabled but without the on-screen zoom buttons.
            web_question_data.clearCache(true);
            web_question_data.getSettings().setBuiltInZoomControls(true);
            web_question_data.getSettings().setDisplayZoomControls(false);
            // A plain WebViewClient keeps any navigation inside this WebView instead of handing it
            // to an external browser.
            web_question_data.setWebViewClient(new WebViewClient());
            web_question_data.getSettings().setJavaScriptEnabled(true);
            web_question_data.loadDataWithBaseURL(null, questionPaperTestModel.getQuestion(), "text/html", "utf-8", null);


            // Each MathView is given a MathJax configuration that turns on automatic line breaking
            // for the CommonHTML, HTML-CSS and SVG outputs, so long formulas wrap inside the
            // option boxes. This is done before setText so the option text renders with it.
            math_option_a.config("MathJax.Hub.Config({\n" +
                    "  CommonHTML: { linebreaks: { automatic: true } },\n" +
                    "  \"HTML-CSS\": { linebreaks: { automatic: true } },\n" +
                    "         SVG: { linebreaks: { automatic: true } }\n" +
                    "});");
            math_option_b.config("MathJax.Hub.Config({\n" +
                    "  CommonHTML: { linebreaks: { automatic: true } },\n" +
                    "  \"HTML-CSS\": { linebreaks: { automatic: true } },\n" +
                    "         SVG: { linebreaks: { automatic: true } }\n" +
                    "});");
            math_option_c.config("MathJax.Hub.Config({\n" +
                    "  CommonHTML: { linebreaks: { automatic: true } },\n" +
                    "  \"HTML-CSS\": { linebreaks: { automatic: true } },\n" +
                    "         SVG: { linebreaks: { automatic: true } }\n" +
                    "});");
            math_option_d.config("MathJax.Hub.Config({\n" +
                    "  CommonHTML: { linebreaks: { automatic: true } },\n" +
                    "  \"HTML-CSS\": { linebreaks: { automatic: true } },\n" +
                    "         SVG: { linebreaks: { automatic: true } }\n" +
                    "});");


            math_option_a.setText(questionPaperTestModel.getOptionA());
            math_option_b.setText(questionPaperTestModel.getOptionB());
            math_option_c.setText(questionPaperTestModel.getOptionC());
            math_option_d.setText(questionPaperTestModel.getOptionD());


            // An empty option C or D hides that row, so questions with two or three choices show
            // only their filled options. A null value would throw and end setup through the outer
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

            // The related-video button appears only when the model carries a video reference; its
            // click handler passes that reference on.
            if (questionPaperTestModel.getRelated_video().equalsIgnoreCase("")) {
                linear_video.setVisibility(View.GONE);
            } else {
                linear_video.setVisibility(View.VISIBLE);

            }

            // Both subject colours are looked up with MySharedPrefsHelper.SubjectColor1, so only
            // the defaults differ; only sub_color2 is then used.
            mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
            sub_color1 = mySharedPrefsHelper.get(MySharedPrefsHelper.SubjectColor1, "#92d4f4");
            sub_color2 = mySharedPrefsHelper.get(MySharedPrefsHelper.SubjectColor1, "#6eb4e6");
            // setBackgroundGradientFill catches any exception itself. If the target view or the
            // colour string is unusable, the background stays as it was and setup continues.
            setBackgroundGradientFill(linear_next_answer, sub_color2, sub_color2);

            // Equal start and end colours make the gradient a solid white fill with the grey 1px
            // outline that setBackgroundGradient adds.
            setBackgroundGradient(linear_option_a_view, "#ffffff", "#ffffff");
            setBackgroundGradient(linear_option_b_view, "#ffffff", "#ffffff");
            setBackgroundGradient(linear_option_c_view, "#ffffff", "#ffffff");
            setBackgroundGradient(linear_option_d_view, "#ffffff", "#ffffff");


            // Choosing an option highlights it in blue, greys the other three, hides skip and
            // next, and shows submit and back. Only after one of these clicks does select_view
            // hold a letter for the submit handler. Option A's handler also hides the solution
            // block.
            linear_option_a_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
                    // The option text is kept as well as the letter, because submit stores both in
                    // the parallel answer lists.
                    selected_answer = questionPaperTestModel.getOptionA();
                    select_view = "a";

                }
            });

            linear_option_b_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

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


            // Skip records an empty answer for this question, so the review lookup by position
            // still lines up and shows no marking for it.
            text_skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    user_answer_list.add("");
                    user_select_answer_list.add("");


                    // For a demo paper, leaving its last loaded question sends the user to the
                    // subscription screen in HomeActivity and closes this activity.
                    // question_number_show is 1-based, so it equals the list size only on the last
                    // entry.
                    if (TestPaperQuestionActivity.questionPaperArrayList.get(data_show_positon).getType().equalsIgnoreCase("demo") && question_number_show == TestPaperQuestionActivity.questionPaperArrayList.size()) {
                        String s = getResources().getString(R.string.You_have_limited_Access_Please_subscribe_package_to_get_the_full_access);
                        Intent home_screen_intent = new Intent(getActivity(), HomeActivity.class);
                        home_screen_intent.putExtra("Title", s);
                        home_screen_intent.putExtra("Demo", "Yes");
                        home_screen_intent.putExtra("Fragment", "Subscription");
                        startActivity(home_screen_intent);
                        getActivity().finish();
                    } else {
                        // The static position, number and skip count are advanced before the new
                        // instance is built, because that instance's onCreateView reads them.
                        data_show_positon++;
                        question_number_show++;
                        skip_answer_counter++;
                        // If questions remain, the next one is stacked on top through
                        // openFragment. Otherwise the attempt ends: it is timed, reported and the
                        // scorecard opens.
                        if (TestPaperQuestionActivity.questionPaperArrayList.size() > data_show_positon) {
                            TestQuestionPapersFragment quesionpaperFragment = new TestQuestionPapersFragment(getActivity(), data_show_positon);
                            openFragment(quesionpaperFragment, "TestPaper");
                        } else {
                            // Whole seconds, the same unit getDate expects for start_time_stamp.
                            end_time_stamp = System.currentTimeMillis() / 1000;
                            // Both timestamps become HH:mm:ss strings before diffing, so the date
                            // is lost. A 25-hour gap would count as 1 hour, and only gaps under a
                            // day are measured correctly.
                            int difference = difftimeminute(getDate(end_time_stamp), getDate(TestPaperQuestionActivity.start_time_stamp));

                            int seconds_difference = difftimeSecond(getDate(end_time_stamp), getDate(TestPaperQuestionActivity.start_time_stamp));


                            // Any failure while reading preferences, sending the hit or building
                            // the server post is caught and ignored, and the scorecard still opens
                            // below.
                            try {
                                String class_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_Name, "");
                                String board_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_Name, "");
                                String subject_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Subject_Name, "");
                                String chapter_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Chapter_Name, "");

                                // The timing hit carries the elapsed whole minutes as its value,
                                // with board and class in the category, subject in the label and
                                // the paper id in the variable.
                                mTracker.send(new HitBuilders.TimingBuilder()
                                        .setCategory("Board " + board_name + "- Class " + class_name + " Test Paper")
                                        .setLabel("Subject " + subject_name)
                                        .setValue(difference)
                                        .setVariable("Test Paper Id " + id)
                                        .build());

                                adduserAnalytic(difference, seconds_difference);

                            } catch (Exception e) {

                            }


                            // The scorecard gets the same paper id, title and class this screen
                            // received. This activity is not finished here.
                            Intent intent = new Intent(getActivity(), ScorecardSolutionActivity.class);
                            intent.putExtra("subject_paper_id", id);
                            intent.putExtra("Title", title);
                            intent.putExtra("Class", user_class_id);
                            startActivity(intent);

                        }
                    }
                }
            });


            // Opens the video player with the type and id taken from the current model.
            linear_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), VideoViewTestActivity.class);
                    intent.putExtra("Video_Type", questionPaperTestModel.getRelated_video_type());
                    intent.putExtra("Video_Id", questionPaperTestModel.getRelated_video());
                    startActivity(intent);
                }
            });


            // Next is shown only after a submit or during a review replay. It advances like skip
            // but does not touch the answer lists or any counter.
            text_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Same demo cut-off as the skip handler: on the last loaded question of a demo
                    // paper, the user is sent to the subscription screen instead.
                    if (TestPaperQuestionActivity.questionPaperArrayList.get(data_show_positon).getType().equalsIgnoreCase("demo") && question_number_show == TestPaperQuestionActivity.questionPaperArrayList.size()) {
                        String s = getResources().getString(R.string.You_have_limited_Access_Please_subscribe_package_to_get_the_full_access);
                        Intent home_screen_intent = new Intent(getActivity(), HomeActivity.class);
                        home_screen_intent.putExtra("Title", s);
                        home_screen_intent.putExtra("Demo", "Yes");
                        home_screen_intent.putExtra("Fragment", "Subscription");
                        startActivity(home_screen_intent);
                        getActivity().finish();
                    } else {
                        data_show_positon++;
                        question_number_show++;

                        if (TestPaperQuestionActivity.questionPaperArrayList.size() > data_show_positon) {
                            TestQuestionPapersFragment quesionpaperFragment = new TestQuestionPapersFragment(getActivity(), data_show_positon);
                            openFragment(quesionpaperFragment, "TestPaper");
                        } else {
                            // Timing and analytics are reported only outside review mode, so
                            // stepping through a finished paper does not report it again. The
                            // scorecard opens in both modes.
                            if (ScorecardSolutionActivity.Review.equalsIgnoreCase("false")) {
                                end_time_stamp = System.currentTimeMillis() / 1000;
                                int difference = difftimeminute(getDate(end_time_stamp), getDate(TestPaperQuestionActivity.start_time_stamp));

                                int seconds_difference =     difftimeSecond(getDate(end_time_stamp), getDate(TestPaperQuestionActivity.start_time_stamp));

                                try {
                                    String class_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_Name, "");
                                    String board_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_Name, "");
                                    String subject_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Subject_Name, "");
                                    String chapter_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Chapter_Name, "");

                                    mTracker.send(new HitBuilders.TimingBuilder()
                                            .setCategory("Board " + board_name + "- Class " + class_name + " Test Paper")
                                            .setLabel("Subject " + subject_name)
                                            .setValue(difference)
                                            .setVariable("Test Paper Id " + id)
                                            .build());

                                    adduserAnalytic(difference, seconds_difference);

                                } catch (Exception e) {

                                }


                            }

                            Intent intent = new Intent(getActivity(), ScorecardSolutionActivity.class);
                            intent.putExtra("subject_paper_id", id);
                            intent.putExtra("Title", title);
                            intent.putExtra("Class", user_class_id);
                            startActivity(intent);

                        }
                    }
                }
            });

            // Submit records the choice, locks the options, reveals the solution and marks the
            // correct option green and a wrong choice red. The whole body is wrapped in its own
            // try, so a failure partway leaves the earlier steps in place.
            text_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // One entry per submitted question keeps both lists aligned with
                        // data_show_positon for the review replay.
                        user_answer_list.add(select_view);
                        user_select_answer_list.add(selected_answer);

                        // All four options are made unclickable, unfocusable and disabled so the
                        // answer cannot change after it is counted.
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

                        // After submitting, only next remains, so the user can move forward but
                        // cannot submit twice or skip.
                        text_next.setVisibility(View.VISIBLE);
                        text_submit.setVisibility(View.GONE);
                        text_skip.setVisibility(View.GONE);
                        text_back.setVisibility(View.GONE);


                        // The solution HTML loads into a transparent WebView with the same
                        // settings as the question view.
                        web_solution.clearCache(true);
                        web_solution.getSettings().setBuiltInZoomControls(true);
                        web_solution.setBackgroundColor(Color.TRANSPARENT);
                        web_solution.getSettings().setDisplayZoomControls(false);
                        web_solution.setWebViewClient(new WebViewClient());
                        web_solution.getSettings().setJavaScriptEnabled(true);
                        web_solution.loadDataWithBaseURL(null, questionPaperTestModel.getSolution(), "text/html", "utf-8", null);


                        if (!questionPaperTestModel.getRelated_video().equalsIgnoreCase("")) {
                            linear_solution.setVisibility(View.VISIBLE);

                        } else {
                            linear_solution.setVisibility(View.GONE);
                        }


                        // The block's final visibility follows whether solution text exists: an
                        // empty solution hides it even when a related video is present.
                        if (!questionPaperTestModel.getSolution().equalsIgnoreCase("")) {
                            linear_solution.setVisibility(View.VISIBLE);

                        } else {
                            linear_solution.setVisibility(View.GONE);
                        }

                        // The correct letter from the model is compared case-insensitively. A
                        // value outside "a" to "d" marks no option green.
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


                        // Case-insensitive letter comparison: choosing "B" when the model says "b"
                        // counts as correct.
                        if (select_view.equalsIgnoreCase(questionPaperTestModel.getCorrect_answer_option())) {
                            correct_answer_counter++;
                        } else {
                            wrong_answer_counter++;
                        }

                        // The red marking is applied after the green, so on a wrong answer both
                        // options are visibly marked: the correct one as "Solution" and the chosen
                        // one as "Your answer".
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

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });


            // Delegates to the activity's back handling, which pops the last fragment transaction
            // if there is one.
            text_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });

            // Review mode redraws a finished question from the stored answer for this position
            // instead of waiting for input.
            if (ScorecardSolutionActivity.Review.equalsIgnoreCase("true")) {
                try {
                    // The guard skips the replay when no answer was recorded at this position,
                    // leaving the question interactive.
                    if (user_answer_list.size() > data_show_positon) {
                        String answer = user_answer_list.get(data_show_positon);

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

                        // Same button state as right after a submit: only next is available.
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
                        // The solution block is shown by default, so a skipped question (empty
                        // answer) still shows its solution but no green or red marking.
                        linear_solution.setVisibility(View.VISIBLE);

                        web_solution.loadDataWithBaseURL(null, questionPaperTestModel.getSolution(), "text/html", "utf-8", null);


                        // For an answered question the block's visibility is decided as in the
                        // submit handler, by whether solution text exists.
                        if (!answer.equalsIgnoreCase("")) {


                            if (!questionPaperTestModel.getRelated_video().equalsIgnoreCase("")) {
                                linear_solution.setVisibility(View.VISIBLE);

                            } else {
                                linear_solution.setVisibility(View.GONE);
                            }


                            if (!questionPaperTestModel.getSolution().equalsIgnoreCase("")) {
                                linear_solution.setVisibility(View.VISIBLE);

                            } else {
                                linear_solution.setVisibility(View.GONE);
                            }


                        }


                        // The correct option is marked green only for questions that were answered
                        // rather than skipped.
                        if (!answer.equalsIgnoreCase("")) {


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


                        // A wrong stored letter is marked red after the green, the same layering
                        // as in the submit handler.
                        if (!answer.equalsIgnoreCase("")) {
                            if (!answer.equalsIgnoreCase(questionPaperTestModel.getCorrect_answer_option())) {
                                if (answer.equalsIgnoreCase("a")) {
                                    linear_option_a_view.setBackgroundResource(R.drawable.red_outline_question_border);
                                    text_option_A.setBackgroundResource(R.drawable.red_round_oval_shape);
                                    text_head_A.setVisibility(View.VISIBLE);
                                    text_head_A.setText("  Your answer  ");
                                    text_head_A.setTextColor(getResources().getColor(R.color.color_red_briritix));
                                } else if (answer.equalsIgnoreCase("b")) {
                                    linear_option_b_view.setBackgroundResource(R.drawable.red_outline_question_border);
                                    text_option_B.setBackgroundResource(R.drawable.red_round_oval_shape);
                                    text_head_B.setVisibility(View.VISIBLE);
                                    text_head_B.setText("  Your answer  ");
                                    text_head_B.setTextColor(getResources().getColor(R.color.color_red_briritix));
                                } else if (answer.equalsIgnoreCase("c")) {
                                    linear_option_c_view.setBackgroundResource(R.drawable.red_outline_question_border);
                                    text_option_C.setBackgroundResource(R.drawable.red_round_oval_shape);
                                    text_head_C.setVisibility(View.VISIBLE);
                                    text_head_C.setText("  Your answer  ");
                                    text_head_C.setTextColor(getResources().getColor(R.color.color_red_briritix));
                                } else if (answer.equalsIgnoreCase("d")) {
                                    linear_option_d_view.setBackgroundResource(R.drawable.red_outline_question_border);
                                    text_option_D.setBackgroundResource(R.drawable.red_round_oval_shape);
                                    text_head_D.setVisibility(View.VISIBLE);
                                    text_head_D.setText("  Your answer  ");
                                    text_head_D.setTextColor(getResources().getColor(R.color.color_red_briritix));
                                }
                            }


                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Builds a bottom-left to top-right two-colour gradient with a 1px grey outline and dimen_5
     * rounded corners, and sets it as the view's background. Colours must be in a form
     * Color.parseColor accepts, such as "#ffffff". Any exception is caught and the old background
     * stays.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setBackgroundGradient(View linear_option, String color2, String color3) {

        try {
            float radius = getActivity().getResources().getDimension(R.dimen.dimen_10);
            int[] colors = new int[2];
            colors[0] = Color.parseColor(color2);
            colors[1] = Color.parseColor(color3);

            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);

            gd.setStroke(1,
                    getActivity().getResources().getColor(R.color.grey));
            gd.setCornerRadius(getResources().getDimension(R.dimen.dimen_5));
            linear_option.setBackground(gd);

        } catch (Exception e) {

        }

    }


    /**
     * Same gradient and corner radius as setBackgroundGradient but without the outline, for filled
     * buttons.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setBackgroundGradientFill(View linear_option, String color2, String color3) {

        try {
            float radius = getActivity().getResources().getDimension(R.dimen.dimen_10);
            int[] colors = new int[2];
            colors[0] = Color.parseColor(color2);
            colors[1] = Color.parseColor(color3);

            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);

            gd.setCornerRadius(getResources().getDimension(R.dimen.dimen_5));
            linear_option.setBackground(gd);

        } catch (Exception e) {

        }

    }

    /**
     * Adds the fragment on top of R.id.framelayout_question rather than replacing, and records the
     * step on the back stack so back removes it and shows the previous question's view. Exceptions
     * such as a commit after the activity saved its state are swallowed and nothing is shown.
     */
    public void openFragment(Fragment fragment, String tag) {
        try {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.framelayout_question, fragment, tag);
            transaction.addToBackStack(null);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.commit();
        } catch (Exception e) {

        }

    }

    /**
     * Sets the analytics screen name on every resume from board, class and chapter in preferences,
     * plus the subject from ObjectiveTestPaperActivity's static field. Any exception, such as a
     * null tracker, is ignored.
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

            mTracker.setScreenName("Test Paper - Board- " + board_name + " Class- " + class_name + " Subject- " + ObjectiveTestPaperActivity.Subejct_Name + " Chapter- " + chapter_name);

        } catch (Exception e) {

        }
    }


    /**
     * Posts elapsed time for the finished paper. Session payload and board, class and subject ids
     * come from preferences; minutes and seconds are sent as strings, and type is fixed at "5".
     * The request runs on the task with this fragment as its OnSuccess_result listener.
     */
    public void adduserAnalytic(int minute, int second) throws JSONException {


        JSONObject jsonObject = new JSONObject();

        // Missing preferences fall back to "", so the post is still sent with empty fields.
        String payload = mySharedPrefsHelper.get(MySharedPrefsHelper.Payload, "");
        String class_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_id, "");
        String board_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_id, "");
        String subejct_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Subject_Id, "");


        jsonObject.put("payload", payload);
        jsonObject.put("board_id", board_id);
        jsonObject.put("class_id", class_id);
        jsonObject.put("subject_id", subejct_id);
        jsonObject.put("minutes", minute + "");
        jsonObject.put("type", "5");
        jsonObject.put("seconds", second + "");

        new AllAsysnktask(false, MyConstats.AddUserAnalytic, this, getActivity(), MyConstats.server_url_api + url_add_analytic, MyConstats.POST, jsonObject).execute();

    }

    /**
     * The three listener callbacks have empty bodies, so the outcome of the analytics post does
     * not change the screen.
     */
    public void onFailure(String response, int status_code) throws JSONException {

    }

    public void onSuccess(String response, int status_code) throws JSONException {

    }

    public void onServerError(String volleyerror, int status_code) throws JSONException {

    }

    /**
     * Parses two "HH:mm" strings, second argument as start and first as end, and returns only the
     * minutes part after whole hours are removed. From 10:05 to 11:20 the gap is 75 minutes, split
     * into 1 hour and 15 minutes, and 15 is returned. A parse failure returns 0.
     */
    public int difftime(String time1, String time2) {

        int minute_diff = 0;

        try {
            SimpleDateFormat time = new SimpleDateFormat("HH:mm");
            Date date1 = time.parse(time2);
            Date date2 = time.parse(time1);
            long difference = date2.getTime() - date1.getTime();
            int days = (int) (difference / (1000 * 60 * 60 * 24));
            int hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
            int min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours))
                    / (1000 * 60);

            hours = (hours < 0 ? -hours : hours);

            minute_diff = min;
            Log.i("======= Hours", " :: " + hours + "  " + min);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return minute_diff;
    }

    /**
     * Takes end then start as "HH:mm:ss" strings, as produced by getDate. Both parse onto the same
     * epoch day, so the raw difference is under a day in either direction and days is always 0. A
     * parse failure returns 0.
     */
    public int difftimeminute(String time1, String time2) {

        int minute_diff = 0;

        try {
            SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");
            Date date1 = time.parse(time2);
            Date date2 = time.parse(time1);
            // Start 23:59:30 and end 00:00:10 give 10 s minus 86370 s, which is -86,360,000 ms.
            // The correction below adds 86,400,000 ms to reach 40,000 ms, which is 0 minutes.
            long difference = date2.getTime() - date1.getTime();
            int days = (int) (difference / (1000 * 60 * 60 * 24));
            int hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
            int min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours))
                    / (1000 * 60);
            int millis_left = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours) - min * (1000 * 60));

            minute_diff = min;
            Log.i("======= Hours", " :: " + (hours < 0 ? -hours : hours) + "  " + min + "  " + millis_left / (1000 * 60));


            // The result comes from the whole difference, hours included, a day added past
            // midnight: a gap of 1 h 5 min 20 s returns 65. Any earlier assignment to minute_diff
            // is overwritten.
            long millis = difference < 0 ? difference + 86400000L : difference;

            // Hours and minutes are counted from the corrected millis, so a gap of exactly 2 hours
            // returns 120 and seconds are dropped.
            int hourss = (int) (millis / (1000 * 60 * 60));
            int minutes = (int) (millis / (1000 * 60)) % 60;
            int secondsnew = (int) (millis / 1000) % 60;

            String time3 = hourss + ":" + minutes + ":" + secondsnew;
            minute_diff = hourss * 60 + minutes;

            Log.d("differnce", "  time diff  " + time3);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return minute_diff;
    }


    /**
     * Takes end then start as "HH:mm:ss" strings and is called with the same arguments as
     * difftimeminute, so the two results together give minutes and leftover seconds of one gap. A
     * parse failure returns 0.
     */
    public int difftimeSecond(String time1, String time2) {

        int seconds = 0;

        try {
            SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");
            Date date1 = time.parse(time2); //before exam start time
            Date date2 = time.parse(time1); //now time
            long difference = date2.getTime() - date1.getTime();
            // Both times sit on the same epoch day, so days is 0 and these hour and minute parts
            // feed only the log line.
            int days = (int) (difference / (1000 * 60 * 60 * 24));
            int hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
            int min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours))
                    / (1000 * 60);

            // This first value is a whole-minute count of the leftover milliseconds, not seconds.
            // It is replaced below by the value computed from the whole difference.
            seconds = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours) - min * (1000 * 60)) / (1000 * 60);

            Log.i("======= Hours", " :: " + (hours < 0 ? -hours : hours) + "  " + min + "  " + seconds);


            // The result comes from the whole difference, a day added when the end is past
            // midnight. Only the seconds part within the minute is returned: a gap of 1 h 5 min
            // 20 s returns 20.
            long millis = difference < 0 ? difference + 86400000L : difference;

            // With the 23:59:30 to 00:00:10 example, millis is 40,000, so hourss and minutes are 0
            // and 40 is returned.
            int hourss = (int) (millis / (1000 * 60 * 60));
            int minutes = (int) (millis / (1000 * 60)) % 60;
            seconds = (int) (millis / 1000) % 60;

            String time3 = hourss + ":" + minutes + ":" + seconds;

            Log.d("differnce", "  time diff  " + time3);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return seconds;
    }


    /**
     * Treats its argument as seconds since the epoch, converts it to milliseconds and formats the
     * 24-hour time of day in the default time zone, dropping the date. Passing milliseconds
     * instead would produce a time far in the future and a wrong difference.
     */
    private String getDate(long time) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(time * 1000);
        String date = DateFormat.format("HH:mm:ss", cal).toString();
        return date;
    }

}
