/*
 * Shows the score card for a practice test that has just ended. It reads the answer counters,
 * question total and end time held in static fields of PracticeQuestionTestFragment, and the start
 * time held by PracticeTextActivity. init fills in the counts, an accuracy percentage and a time
 * bar. Unless the static Review flag is "true", it then posts the result to the server through
 * AllAsysnktask, whose reply comes back to the OnSuccess_result callbacks. The retake, review and
 * quit buttons and back all finish the test screen through PracticeTextActivity.activity; retake
 * and review then open a new one with the same topic, title and chapter extras.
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.briritix.com.Application;
import com.briritix.com.Fragment.PracticeQuestionTestFragment;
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

public class PracticetextScoredActivity extends AppCompatActivity implements OnSuccess_result {

    TextView text_correct_answer, text_wrong_answer, text_unanswer_answer, text_total_count, text_right_count;
    TextView text_retake, text_review, text_quit, text_time_taken, text_accuracy, text_subject_name;
    ImageView cross_image;
    AllAsysnktask allAsysnktask;
    String id = "", title = "";
    /**
     * Static, so its value stays set after this screen closes. Only the review button sets "true";
     * the close, retake and quit buttons set "false". init posts no score while it is "true".
     */
    public static String Review = "false";
    Tracker mTracker;
    /**
     * Endpoint name that addScore appends to MyConstats.server_url_api.
     */
    String url_add_user_record = "addPracticeQuestionRecord";
    String chapter_id = "";
    ProgressBar progress_correct_answer, progress_timeView, progress_accuracy_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this screen out of screenshots and the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_scorecard_solution);
        getSupportActionBar().hide();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mTracker = ((Application) getApplication()).getDefaultTracker();
        Intent intent = getIntent();
        // Each extra is null if absent. Retake and review pass all three back unchanged to the new
        // test screen.
        id = intent.getStringExtra("Topic_Id");
        title = intent.getStringExtra("Title");
        chapter_id = intent.getStringExtra("Chapter_Id");
        // init looks up views in the layout, so it must run after setContentView.
        init();
    }

    public void init() {
        text_correct_answer = (TextView) findViewById(R.id.text_correct);
        text_wrong_answer = (TextView) findViewById(R.id.text_incorrect);
        text_unanswer_answer = (TextView) findViewById(R.id.text_unanswer);
        text_total_count = (TextView) findViewById(R.id.text_total);
        text_right_count = (TextView) findViewById(R.id.text_right);
        text_retake = (TextView) findViewById(R.id.text_view_retake);
        text_review = (TextView) findViewById(R.id.text_view_review);
        text_quit = (TextView) findViewById(R.id.text_view_quit);
        cross_image = (ImageView) findViewById(R.id.cross_icon);

        progress_correct_answer = (ProgressBar) findViewById(R.id.progress_correct);
        progress_timeView = (ProgressBar) findViewById(R.id.progress_minutes);
        progress_accuracy_time = (ProgressBar) findViewById(R.id.progress_accuracy);

        text_accuracy = (TextView) findViewById(R.id.text_accuracy);
        text_time_taken = (TextView) findViewById(R.id.text_time_taken);
        text_subject_name = (TextView) findViewById(R.id.text_subject_name);

        text_subject_name.setText(title);

        cross_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Review = "false";
                finish();
            }
        });


        // The counters are static fields of PracticeQuestionTestFragment, so they must already
        // hold the finished test's values when this screen starts.
        text_correct_answer.setText(PracticeQuestionTestFragment.correct_answer_counter + " Correct");
        text_wrong_answer.setText(PracticeQuestionTestFragment.wrong_answer_counter + " Incorrect");
        // Unanswered is derived, not stored: 10 questions with 6 correct and 3 wrong show 1.
        text_unanswer_answer.setText(PracticeQuestionTestFragment.total_question - PracticeQuestionTestFragment.wrong_answer_counter - PracticeQuestionTestFragment.correct_answer_counter + " Unanswered");

        text_total_count.setText("" + PracticeQuestionTestFragment.total_question);
        text_right_count.setText("" + PracticeQuestionTestFragment.correct_answer_counter);

        progress_correct_answer.getProgressDrawable().setColorFilter(getResources().getColor(R.color.color_blue_briritix), PorterDuff.Mode.SRC_IN);

        try {

            // The division is done on ints and truncates before the float is made, so 7 correct of
            // 9 gives 700 / 9 = 77. A total of 0 throws ArithmeticException. The empty catch
            // absorbs it and leaves both accuracy bars and the accuracy text unset.
            float accuracy = ((PracticeQuestionTestFragment.correct_answer_counter * 100) / (PracticeQuestionTestFragment.total_question));
            Drawable customDrawable = getResources().getDrawable(R.drawable.my_progress);
            progress_correct_answer.setProgress((int) accuracy);
            text_accuracy.setText("" + (int) accuracy);
            progress_correct_answer.setSecondaryProgress(100);
            progress_correct_answer.setMax(100);
            progress_correct_answer.setProgressDrawable(customDrawable);

            progress_accuracy_time.setProgress((int) accuracy);
            progress_accuracy_time.setSecondaryProgress(100);
            progress_accuracy_time.setMax(100);
            progress_accuracy_time.setProgressDrawable(customDrawable);
        } catch (Exception ex) {

        }

        text_retake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Review = "false";
                // PracticeTextActivity.activity is a static reference to the running test screen.
                // It is finished before a new one starts. This handler, and the review, quit and
                // back handlers, all need it to be non-null.
                PracticeTextActivity.activity.finish();
                Intent intent = new Intent(PracticetextScoredActivity.this, PracticeTextActivity.class);
                intent.putExtra("Topic_Id", id);
                intent.putExtra("Title", title);
                intent.putExtra("Chapter_Id", chapter_id);
                // "No" marks a launch from this screen; PreviousPracticeTestResultActivity sends
                // "Yes" in the same extra.
                intent.putExtra("From_score", "No");
                // This handler does not finish the score screen, so it stays under the new test.
                startActivity(intent);

            }


        });
        text_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the new test screen starts. It stays "true" for any later init until
                // another exit resets it.
                Review = "true";
                PracticeTextActivity.activity.finish();
                Intent intent = new Intent(PracticetextScoredActivity.this, PracticeTextActivity.class);
                intent.putExtra("Topic_Id", id);
                intent.putExtra("Title", title);
                intent.putExtra("Chapter_Id", chapter_id);
                intent.putExtra("From_score", "No");
                startActivity(intent);
                finish();

            }
        });
        text_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Review = "false";
                PracticeTextActivity.activity.finish();
                finish();
            }
        });


        // The end time goes first because difftime takes the end as its first argument. getDate
        // gives "HH:mm:ss", but difftime's "HH:mm" parse reads only hours and minutes. So 10:05:50
        // to 10:06:10 counts as 1 minute, and 10:05:10 to 10:05:50 counts as 0.
        int time = difftime(getDate(PracticeQuestionTestFragment.end_time_stamp), getDate(PracticeTextActivity.start_time_stamp));
        if (time == 0) {
            text_time_taken.setText("Less than 1");
        } else {
            text_time_taken.setText("" + time);
        }
        // The time bar maps minutes per question onto 0 to 100, truncating. For example, 5 minutes
        // over 10 questions gives 500 / 10 = 50. A total of 0 throws inside the try and leaves the
        // bar unchanged.
        int time_taken = time * 100;
        try {

            float time_per_question = ((time_taken) / (PracticeQuestionTestFragment.total_question));
            Drawable customDrawable = getResources().getDrawable(R.drawable.my_progress);
            progress_timeView.setProgress((int) time_per_question);
            progress_timeView.setSecondaryProgress(100);
            progress_timeView.setMax(100);
            progress_timeView.setProgressDrawable(customDrawable);
        } catch (Exception ex) {

        }
        try {
            // The whole minutes computed above are what gets posted as time_taken.
            if (Review.equalsIgnoreCase("false"))
                addScore(time, PracticeQuestionTestFragment.total_question, PracticeQuestionTestFragment.correct_answer_counter, PracticeQuestionTestFragment.wrong_answer_counter, chapter_id);
        } catch (Exception ex) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Records a screen view with the application's tracker; any exception from the tracker
            // is dropped.
            mTracker.setScreenName("Practice Test Score Page");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception ex) {
        }
    }


    // Returns the whole minutes of the difference between the two times
    public int difftime(String date1, String date2) {
        Date startDate, endDate;
        long difference = 0;
        int days = 0;
        int hours = 0;
        int min = 0;


        //1 minute = 60 seconds
//1 hour = 60 x 60 = 3600
//1 day = 3600 x 24 = 86400


        try {
            // No date part is parsed, so both times fall on the same day; an end past midnight is
            // counted on the next day. The difference is therefore always under 24 hours, and
            // days stays 0.
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");

            // Parsing the date
            startDate = format.parse(date2);   // start date
            endDate = format.parse(date1);       //end date
            difference = endDate.getTime() - startDate.getTime();
            if (difference < 0) difference += 1000 * 60 * 60 * 24;


            days = (int) (difference / (1000 * 60 * 60 * 24));

            // Within one day, hours is the whole hours and min is all the minutes. For example, 75
            // minutes gives hours 1 and min 75, and 75 is returned.
            hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
            min = (int) (difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60);

            // Only the hours value has its sign flipped.
            if (hours < 0)
                hours = -hours;

            Log.i("======= Hours", " :: " + hours + "  " + min);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // On a parse failure the stack trace is printed and 0 is returned, which init shows as
        // "Less than 1".
        return min;
    }


    /**
     * Converts a seconds timestamp to milliseconds, adds the default zone's offset at that
     * instant, and formats the result as "HH:mm". Any exception yields an empty string.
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
     * Calendar.getInstance uses the default time zone, so the start and end timestamps are both
     * formatted in the same zone before difftime compares them.
     */
    private String getDate(long time) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        // The input is in seconds, formatted on the 24-hour clock as difftime parses it.
        cal.setTimeInMillis(time * 1000);
        String date = DateFormat.format("HH:mm:ss", cal).toString();

        return date;
    }

    /**
     * Sends every count as a string, with type "1" and que_id under the key chapter_id; init
     * passes chapter_id as que_id. The payload comes from shared preferences, or is empty if none
     * is stored. The request runs asynchronously and reports back with request code
     * MyConstats.AddUserScore. An exception while building the request drops it, so nothing is
     * sent.
     */
    public void addScore(int time, int total_que, int correct_que, int inCorrect_que, String que_id) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("payload", MySharedPrefsHelper.getInstance().get(MySharedPrefsHelper.Payload, ""));
            jsonObject.put("time_taken", "" + time);
            jsonObject.put("total_question", "" + total_que);
            jsonObject.put("right_question", "" + correct_que);
            jsonObject.put("wrong_question", "" + inCorrect_que);
            jsonObject.put("type", "1");
            jsonObject.put("chapter_id", que_id);
            allAsysnktask = new AllAsysnktask(true, MyConstats.AddUserScore, PracticetextScoredActivity.this, this, MyConstats.server_url_api + url_add_user_record, MyConstats.POST, jsonObject);
            allAsysnktask.execute();
        } catch (Exception e) {

        }
    }

    @Override
    public void onSuccess(String result, int requestCode) throws JSONException {

        try {
            JSONObject jsonObject = new JSONObject(result);
            String success = jsonObject.optString("success");
            String message = jsonObject.optString("message");
        } catch (Exception ex) {

        }
    }

    @Override
    public void onFailure(String result, int requestCode) throws JSONException {

    }

    @Override
    public void onServerError(String result, int requestCode) throws JSONException {
        // A server error only shows a toast; the score screen stays open.
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.Server_Error), Toast.LENGTH_LONG).show();

    }


    @Override
    public void onBackPressed() {

        // Finishes the test screen beneath before closing this one, so back does not return to the
        // finished test.
        PracticeTextActivity.activity.finish();
        super.onBackPressed();
    }
}
