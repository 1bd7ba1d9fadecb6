/*
 * Shows the stored score of a test paper the user has already taken and lets them start it again.
 * onCreate reads the paper id, title and class from the launching Intent, binds the views, keeps a
 * white overlay up and calls getTestResult, which posts the paper id and the stored payload to the
 * server. onSuccess fills the counts, the accuracy bars and the time bar from the reply. When the
 * reply is not a success, or onServerError fires, the activity clears the shared answer lists in
 * TestQuestionPapersFragment and opens TestPaperQuestionActivity with the same three extras, just
 * as the retake and New Test buttons do.
 */
package com.briritix.com.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.briritix.com.Application;
import com.briritix.com.Fragment.TestQuestionPapersFragment;
import com.briritix.com.Interfaces.OnSuccess_result;
import com.briritix.com.R;
import com.briritix.com.Utils.AllAsysnktask;
import com.briritix.com.Utils.MyConstats;
import com.briritix.com.Utils.MySharedPrefsHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class PreviousTestResultActivity extends AppCompatActivity implements OnSuccess_result {

    ImageView cross_image;
    /**
     * Endpoint path, appended to MyConstats.server_url_api when the request is built.
     */
    String url_test_result = "getTestPaperScoreResult";
    Tracker mTracker;
    TextView text_total_count, text_right_count;
    MySharedPrefsHelper mySharedPrefsHelper;
    TextView text_retake, text_new_test, text_quit;
    /**
     * Filled from the launching Intent in onCreate and passed on unchanged to
     * TestPaperQuestionActivity; getStringExtra gives null when an extra is missing.
     */
    String test_paper_id = "",title="",class_id="";
    ProgressBar progress_correct_answer, progress_timeView, progress_accuracy_time;
    TextView text_accuracy, text_time_taken, text_subject_name;
    TextView text_correct_answer, text_wrong_answer, text_unanswer_answer;
    /**
     * Covers the score layout until a successful reply hides it in onSuccess.
     */
    RelativeLayout relative_white;
    AllAsysnktask allAsysnktask;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops screenshots and screen recording of the score screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_scorecard_solution);
        getSupportActionBar().hide();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//set Portrait mode
        mTracker = ((Application) getApplication()).getDefaultTracker();
        mySharedPrefsHelper = MySharedPrefsHelper.getInstance();

        Intent intent = getIntent();
        // These keys are the same ones every restart path puts, so the question screen gets
        // exactly what this screen received.
        test_paper_id = intent.getStringExtra("subject_paper_id");
        title = intent.getStringExtra("Title");
        class_id = intent.getStringExtra("Class");

        text_correct_answer = (TextView) findViewById(R.id.text_correct);
        text_wrong_answer = (TextView) findViewById(R.id.text_incorrect);
        text_unanswer_answer = (TextView) findViewById(R.id.text_unanswer);
        relative_white = (RelativeLayout) findViewById(R.id.relative_white_view);
        text_total_count = (TextView) findViewById(R.id.text_total);
        text_right_count = (TextView) findViewById(R.id.text_right);
        text_retake = (TextView) findViewById(R.id.text_view_retake);
        text_new_test = (TextView) findViewById(R.id.text_view_review);
        text_quit = (TextView) findViewById(R.id.text_view_quit);
        cross_image = (ImageView) findViewById(R.id.cross_icon);
        progress_correct_answer = (ProgressBar) findViewById(R.id.progress_correct);
        progress_timeView = (ProgressBar) findViewById(R.id.progress_minutes);
        progress_accuracy_time = (ProgressBar) findViewById(R.id.progress_accuracy);
        text_accuracy = (TextView) findViewById(R.id.text_accuracy);
        text_time_taken = (TextView) findViewById(R.id.text_time_taken);
        text_subject_name = (TextView) findViewById(R.id.text_subject_name);


        // The overlay stays visible if the reply never arrives, cannot be parsed as JSON, or
        // onFailure is called.
        relative_white.setVisibility(View.VISIBLE);
        // The button is relabelled, but its handler starts the same activity with the same extras
        // as retake.
        text_new_test.setText("New Test");
        text_subject_name.setText(title);

        cross_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        getTestResult();

        text_retake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The answer lists are static and shared, so they are cleared to keep a new
                // attempt from inheriting the previous answers; Review is reset to "false" before
                // the launch.
                TestQuestionPapersFragment.user_answer_list.clear();
                TestQuestionPapersFragment.user_select_answer_list.clear();
                ScorecardSolutionActivity.Review = "false";
                Intent intent = new Intent(PreviousTestResultActivity.this, TestPaperQuestionActivity.class);
                intent.putExtra("subject_paper_id", test_paper_id);
                intent.putExtra("Title", title);
                intent.putExtra("Class", class_id);
                startActivity(intent);
                // Finishing removes this score screen from the back stack, so Back from the new
                // attempt does not return to it.
                finish();
            }
        });


        text_new_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TestQuestionPapersFragment.user_answer_list.clear();
                TestQuestionPapersFragment.user_select_answer_list.clear();
                ScorecardSolutionActivity.Review = "false";
                Intent intent = new Intent(PreviousTestResultActivity.this, TestPaperQuestionActivity.class);
                intent.putExtra("subject_paper_id", test_paper_id);
                intent.putExtra("Title", title);
                intent.putExtra("Class", class_id);
                startActivity(intent);
                finish();
            }
        });

        text_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics errors are swallowed so screen tracking can never break onResume.
        try {
            mTracker.setScreenName("Practice Test Score Page");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {

        }
    }

    // Returns the minutes part of the difference between two "HH:mm" times
    public int difftime(String time1, String time2) {
        int mins = 0;
        Date d1 = null;
        int hours;
        try {
            
            // time2 is parsed into d1 and time1 into d2, so the difference is time1 minus time2; a
            // parse failure falls to the outer catch and returns 0.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            d1 = simpleDateFormat.parse(time2);
            Date d2 = simpleDateFormat.parse(time1);

            // Get msec from each, and subtract.
            long diff = d2.getTime() - d1.getTime();
            // drop whole days from the difference
            long diffWithinDay = diff - (int) (diff / (24 * 60 * 60 * 1000L)) * (24 * 60 * 60 * 1000);

            // Example: time1 "10:45", time2 "09:15" gives 5,400,000 ms, so hours is 1 and mins is
            // 30. Swapped, it gives -5,400,000 ms, hours truncates to -1 and mins to -30, so the
            // result keeps its sign.
            hours = (int) (diffWithinDay / (1000 * 60 * 60L));
            mins = (int) (diffWithinDay - ((1000 * 60 * 60) * hours)) / (1000 * 60);

            // Making hours positive only changes the logged value; mins is returned with whatever
            // sign it has.
            if (hours < 0) {
                hours = -hours;
            }
            try {
                Log.i("======= Hours", " :: " + hours + "  " + mins);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {

            hours = 0;
            mins = 0;
            e.printStackTrace();
        }
        return mins;
    }

    /**
     * Multiplies the seconds timestamp by 1000, adds the default zone's offset at that instant to
     * the calendar, then formats it as "HH:mm"; any exception gives "".
     */
    public String getDateCurrentTimeZone(long timestamp) {
        try {
            Calendar calendar = Calendar.getInstance();
            TimeZone tz = TimeZone.getDefault();
            calendar.setTimeInMillis(timestamp * 1000);
            calendar.add(Calendar.MILLISECOND, tz.getOffset(calendar.getTimeInMillis()));
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Date currenTimeZone = calendar.getTime();
            return sdf.format(currenTimeZone);
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * The input is in seconds, formatted on the 24-hour clock as the difference methods parse it.
     */
    private String getDate(long milliSeconds) {
        // Converts seconds to milliseconds and formats the instant with Android's DateFormat on an
        // English-locale calendar in the default time zone.
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(milliSeconds * 1000L);
        return DateFormat.format("HH:mm:ss", calendar).toString();
    }

    public void getTestResult() {

        try {

            JSONObject object_server = new JSONObject();

            // Falls back to "" when no payload is stored.
            String payload = mySharedPrefsHelper.get(MySharedPrefsHelper.Payload, "");
            object_server.put("test_paper_id", test_paper_id);
            object_server.put("payload", payload);

            // The request code GetTestPaperResult is the one onSuccess checks, and this activity
            // is passed as the result callback.
            allAsysnktask = new AllAsysnktask(true, MyConstats.GetTestPaperResult, this,
                    PreviousTestResultActivity.this, MyConstats.server_url_api + url_test_result,
                    MyConstats.POST, object_server);
            allAsysnktask.execute();

        } catch (Exception e) {

        }


    }

    @Override
    public void onSuccess(String result, int requestcode) throws JSONException {

        // Replies for any other request code are ignored.
        if (requestcode == MyConstats.GetTestPaperResult) {

            try {
                JSONObject response = new JSONObject(result);
                String data = response.optString("data");
                String success = response.optString("success");

                // optString returns "" for a missing key, so a reply without "success" falls into
                // the else branch and restarts the test.
                if (success.equalsIgnoreCase("true")) {
                    // The overlay is hidden before any number is parsed, so a later exception
                    // leaves the score layout visible but only partly filled.
                    relative_white.setVisibility(View.GONE);

                    String message = response.optString("message");

                    JSONObject jsonObject = new JSONObject(data);
                    String id = jsonObject.optString("id");
                    String question_count = jsonObject.optString("total_question");
                    String wrong_question_count = jsonObject.optString("wrong_question");
                    String correct_question_count = jsonObject.optString("score");
                    String time_spend = jsonObject.optString("time_spend");

                    // time_spend must be plain integer text; anything else throws
                    // NumberFormatException into the outer catch, and nothing below is filled in.
                    int time_in_sec = Integer.parseInt(time_spend);

                    if (time_in_sec == 0) {
                        text_time_taken.setText("Less than 1");
                    } else {
                        text_time_taken.setText(time_in_sec + "");
                    }

                    // Turns the time into a percentage scale: 30 seconds over 10 questions gives
                    // 3000 / 10 = 300, using integer division before the float conversion.
                    int convertMin = time_in_sec * 100;

                    try {
                        // A question count of 0 throws ArithmeticException, which is caught here,
                        // so only the time bar is skipped.
                        float schedule_time = convertMin / Integer.parseInt(question_count);

                        Drawable drawable = getResources().getDrawable(R.drawable.my_progress);
                        progress_timeView.setProgress((int) schedule_time);
                        progress_timeView.setSecondaryProgress(100);
                        progress_timeView.setMax(100);
                        progress_timeView.setProgressDrawable(drawable);
                    } catch (Exception e) {

                    }


                    // Unanswered is derived, not sent: 10 total, 7 correct and 2 wrong gives 1.
                    int count_unanswer = Integer.parseInt(question_count) - Integer.parseInt(correct_question_count) - Integer.parseInt(wrong_question_count);

                    text_correct_answer.setText(correct_question_count + " Correct");
                    text_wrong_answer.setText(wrong_question_count + " Incorrect");
                    text_unanswer_answer.setText(count_unanswer + " Unanswered");

                    text_total_count.setText("" + question_count);
                    text_right_count.setText("" + correct_question_count);

                    progress_correct_answer.getProgressDrawable().setColorFilter(getResources().getColor(R.color.color_blue_briritix),
                            PorterDuff.Mode.SRC_IN);


                    // Integer percentage that truncates: 7 of 10 gives 70 and 2 of 3 gives 66. A
                    // total of 0 throws, and the outer catch leaves both accuracy bars unset.
                    int total = Integer.parseInt(correct_question_count) * 100 / Integer.parseInt(question_count);
                    Drawable drawable = getResources().getDrawable(R.drawable.my_progress);
                    progress_correct_answer.setProgress(total);
                    text_accuracy.setText("" + total);
                    progress_correct_answer.setSecondaryProgress(100);
                    progress_correct_answer.setMax(100);
                    progress_correct_answer.setProgressDrawable(drawable);


                    // The accuracy bar shows the same correct-answer percentage as
                    // progress_correct_answer.
                    progress_accuracy_time.setProgress(total);
                    progress_accuracy_time.setSecondaryProgress(100);
                    progress_accuracy_time.setMax(100);
                    progress_accuracy_time.setProgressDrawable(drawable);
                } else {
                    // Without a successful stored result, the user is sent straight into a fresh
                    // attempt at this paper, the same as retake.
                    TestQuestionPapersFragment.user_answer_list.clear();
                    TestQuestionPapersFragment.user_select_answer_list.clear();
                    ScorecardSolutionActivity.Review = "false";
                    Intent intent = new Intent(PreviousTestResultActivity.this, TestPaperQuestionActivity.class);
                    intent.putExtra("subject_paper_id", test_paper_id);
                    intent.putExtra("Title", title);
                    intent.putExtra("Class", class_id);
                    startActivity(intent);
                    finish();

                }
            } catch (Exception e) {

            }


        }


    }

    /**
     * No handling here, so on failure the white overlay stays up and no message is shown.
     */
    @Override
    public void onFailure(String result, int requestcode) throws JSONException {

    }

    @Override
    public void onServerError(String result, int requestcode) throws JSONException {
        // A server error is treated like an unsuccessful reply and sends the user into a fresh
        // attempt.
        TestQuestionPapersFragment.user_answer_list.clear();
        TestQuestionPapersFragment.user_select_answer_list.clear();
        ScorecardSolutionActivity.Review = "false";
        Intent intent = new Intent(PreviousTestResultActivity.this, TestPaperQuestionActivity.class);
        intent.putExtra("subject_paper_id", test_paper_id);
        intent.putExtra("Title", title);
        intent.putExtra("Class", class_id);
        startActivity(intent);
        finish();

    }
}
