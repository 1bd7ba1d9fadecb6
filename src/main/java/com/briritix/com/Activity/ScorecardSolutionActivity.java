/*
 * Shows the result of a finished test paper. It reads the answer counters and the end time from
 * static fields of TestQuestionPapersFragment and the start time from TestPaperQuestionActivity,
 * then fills the count texts and three progress bars. Unless the static Review flag is "true", it
 * posts the attempt to the server once through AllAsysnktask. The intent extras are read in
 * onCreate before init, because init shows the title and every button passes the extras on. Every
 * exit path (cross, quit, back, retake, review) also finishes the question activity held in
 * TestPaperQuestionActivity.activity, so the finished test is not left on the back stack.
 */
package com.briritix.com.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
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

public class ScorecardSolutionActivity extends AppCompatActivity implements OnSuccess_result {

    TextView text_correct_answer,text_wrong_answer,text_unanswer_answer,text_total_count,text_right_count,text_retake
            ,text_review,text_quit,text_accuracy,text_time_taken,text_subject_name;
    ProgressBar progress_correct_answer,progress_timeView,progress_accuracy_time;
    ImageView cross_image;
    String id="",user_class_id="";
    String title="";
    /**
     * Static string flag that survives this activity finishing. Only the review button sets it to
     * "true"; cross, quit and retake reset it to "false" before leaving, and init skips posting
     * the score while it is "true".
     */
    public static String Review="false";
    AllAsysnktask allAsysnktask;
    /**
     * Relative endpoint; addScore appends it to MyConstats.server_url_api.
     */
    String url_add_user_record= "addTestPaperRecord";
    Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the score screen out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_scorecard_solution);
        getSupportActionBar().hide();
        mTracker = ((Application) this.getApplication()).getDefaultTracker();
        Intent i = getIntent();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // These extras must be read before init(), which shows the title and forwards all three
        // when retake or review reopens the question screen.
        id = i.getStringExtra("subject_paper_id");
        title= i.getStringExtra("Title");
        user_class_id= i.getStringExtra("Class");
        init();
    }

    public void init(){
        text_correct_answer=(TextView)findViewById(R.id.text_correct);
        text_wrong_answer=(TextView)findViewById(R.id.text_incorrect);
        text_unanswer_answer=(TextView)findViewById(R.id.text_unanswer);
        text_total_count=(TextView)findViewById(R.id.text_total);
        text_right_count=(TextView)findViewById(R.id.text_right);
        text_retake =(TextView) findViewById(R.id.text_view_retake);
        text_review=(TextView) findViewById(R.id.text_view_review);
        text_quit=(TextView) findViewById(R.id.text_view_quit);
        cross_image=(ImageView) findViewById(R.id.cross_icon);
        progress_correct_answer=(ProgressBar) findViewById(R.id.progress_correct);
        progress_timeView=(ProgressBar) findViewById(R.id.progress_minutes);
        progress_accuracy_time=(ProgressBar) findViewById(R.id.progress_accuracy);
        text_accuracy=(TextView) findViewById(R.id.text_accuracy);
        text_time_taken=(TextView) findViewById(R.id.text_time_taken);
        text_subject_name=(TextView) findViewById(R.id.text_subject_name);
        text_subject_name.setText(title);

        cross_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Review="false";
                TestPaperQuestionActivity.activity.finish();
                ScorecardSolutionActivity.this.finish();
            }
        });


        // Unanswered is derived rather than stored, for example total 20, wrong 3 and correct 12
        // gives 20-3-12 = 5 Unanswered.
        text_correct_answer.setText(TestQuestionPapersFragment.correct_answer_counter+" Correct");
        text_wrong_answer.setText(TestQuestionPapersFragment.wrong_answer_counter+" Incorrect");
        text_unanswer_answer.setText(TestQuestionPapersFragment.total_question-TestQuestionPapersFragment.wrong_answer_counter-TestQuestionPapersFragment.correct_answer_counter+" Unanswered");
        text_total_count.setText(""+TestQuestionPapersFragment.total_question);
        text_right_count.setText(""+TestQuestionPapersFragment.correct_answer_counter);
        progress_correct_answer.getProgressDrawable().setColorFilter(this.getResources().getColor(R.color.color_blue_briritix), PorterDuff.Mode.SRC_IN);

        try {
            // The division is integer arithmetic done before the float conversion, so 7 correct of
            // 9 gives 700/9 = 77, not 77.8. A total of zero throws ArithmeticException, which is
            // caught, so both bars keep their layout defaults.
            float score=(TestQuestionPapersFragment.correct_answer_counter*100)/TestQuestionPapersFragment.total_question;
            // The same drawable instance is given to both bars after their progress values are
            // set.
            Drawable d = getResources().getDrawable(R.drawable.my_progress);
            progress_correct_answer.setProgress((int)score);
            text_accuracy.setText(""+(int)score);
            progress_correct_answer.setSecondaryProgress(100);
            progress_correct_answer.setMax(100);
            progress_correct_answer.setProgressDrawable(d);
            progress_accuracy_time.setProgress((int)score);
            progress_accuracy_time.setSecondaryProgress(100);
            progress_accuracy_time.setMax(100);
            progress_accuracy_time.setProgressDrawable(d);
        }catch (Exception e){

        }

        text_retake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static answer lists are cleared so the new attempt starts with no stored
                // answers. The old question activity is finished before a fresh one is started
                // with the same extras.
                TestQuestionPapersFragment.user_answer_list.clear();
                TestQuestionPapersFragment.user_select_answer_list.clear();
                TestPaperQuestionActivity.activity.finish();
                Intent intent = new Intent(ScorecardSolutionActivity.this,TestPaperQuestionActivity.class);
                Review="false";
                intent.putExtra("subject_paper_id",id);
                intent.putExtra("Title",title);
                intent.putExtra("Class",user_class_id);
                ScorecardSolutionActivity.this.startActivity(intent);
                ScorecardSolutionActivity.this.finish();
            }
        });

        text_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The review button keeps the stored answers, unlike retake, and reopens the
                // question screen with Review set to "true".
                Review="true";
                TestPaperQuestionActivity.activity.finish();
                Intent intent = new Intent(ScorecardSolutionActivity.this,TestPaperQuestionActivity.class);
                intent.putExtra("subject_paper_id",id);
                intent.putExtra("Title",title);
                intent.putExtra("Class",user_class_id);
                ScorecardSolutionActivity.this.startActivity(intent);
                ScorecardSolutionActivity.this.finish();
            }
        });

        text_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Review="false";
                TestPaperQuestionActivity.activity.finish();
                ScorecardSolutionActivity.this.finish();
            }
        });

        // Both timestamps are in seconds and are formatted as "HH:mm:ss", but difftime parses only
        // the leading "HH:mm", so the seconds are dropped and the result is whole minutes.
        final int diff = difftime(getDate(TestQuestionPapersFragment.end_time_stamp),getDate(TestPaperQuestionActivity.start_time_stamp));

        // A difference under one whole minute truncates to 0, so it is shown as text instead of
        // "0".
        if(diff==0){
            text_time_taken.setText("Less than 1");
        }else {
            text_time_taken.setText(""+diff);
        }

        try {
            // Posting happens only when Review is "false" at the moment init runs. Any exception
            // from the counters or the request is swallowed, so a failed post leaves the scorecard
            // still shown.
            if(Review.equalsIgnoreCase("false")) {
               addScore(diff,TestQuestionPapersFragment.correct_answer_counter,id,TestQuestionPapersFragment.wrong_answer_counter,TestQuestionPapersFragment.total_question);
           }
        }catch (Exception e){

        }

        // The time bar is 100 × minutes / questions, for example 5 minutes over 20 questions gives
        // 500/20 = 25. It is not clamped to the max of 100.
        int test_time=100*diff;
        try {
            // A zero question total throws here, and the catch leaves the time bar untouched.
            test_time=test_time/TestQuestionPapersFragment.total_question;
            Drawable d = getResources().getDrawable(R.drawable.my_progress);
            progress_timeView.setProgress(test_time);
            progress_timeView.setSecondaryProgress(100);
            progress_timeView.setMax(100);
            progress_timeView.setProgressDrawable(d);
        }catch (Exception e){

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            mTracker.setScreenName("Test Paper Score Page");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }catch (Exception e){

        }
    }

    /**
     * Builds a JSON body in which every numeric value is sent as a string, along with the stored
     * payload (empty if none is saved). It then starts an AllAsysnktask POST tagged with
     * MyConstats.AddUserScore, which reports back to this activity's OnSuccess_result callbacks.
     */
    public void addScore(int time_spend,int score,String testpaper_id,int wrong_question,int total_question){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("payload", MySharedPrefsHelper.getInstance().get(MySharedPrefsHelper.Payload,""));
            jsonObject.put("time_spend",""+time_spend);
            jsonObject.put("score",""+score);
            jsonObject.put("testpaper_id",testpaper_id);
            jsonObject.put("wrong_question",""+wrong_question);
            jsonObject.put("total_question",""+total_question);

            allAsysnktask = new AllAsysnktask(true, MyConstats.AddUserScore, this, ScorecardSolutionActivity.this,  MyConstats.server_url_api+url_add_user_record, MyConstats.POST, jsonObject);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE)
                allAsysnktask.execute();
        }catch (Exception e){

        }

    }

    @Override
    public void onSuccess(String result, int code) throws JSONException {

    }

    @Override
    public void onFailure(String result, int code) throws JSONException {

    }

    // Returns the whole minutes of the difference between two "HH:mm" times
    public  int difftime(String time_end, String time_start) {
        int diff=0;
        try {
            int hours = 0;
            int min = 0;

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            // Both strings are parsed against the same base day, so their difference always lies
            // strictly between minus and plus 24 hours.
            Date date1 = simpleDateFormat.parse(time_start);
            Date date2 = simpleDateFormat.parse(time_end);

            long difference = date2.getTime() - date1.getTime();
            // An end past midnight is counted on the next day.
            if (difference < 0) difference += 1000 * 60 * 60 * 24;
            // After the wrap-around above, the difference is in [0, 24h), so days is always 0
            // here.
            int days = (int) (difference / (1000 * 60 * 60 * 24));
            hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
            // This is the total minutes, not the remainder after hours. For example, 10:15 to
            // 11:40 gives hours 1 and min 85, and 85 is returned.
            min = (int) (difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60);

            hours = (hours < 0 ? -hours : hours);
            Log.i("======= Hours", " :: " + hours + "  " + min);
            return min;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when parsing throws; the caller then sees 0 and shows "Less than 1".
        return diff;
    }
    public String getDateCurrentTimeZone(long timestamp) {
        try{
            Calendar calendar = Calendar.getInstance();
            TimeZone tz = TimeZone.getDefault();
            // The timestamp is taken as seconds and scaled to milliseconds. The default zone's
            // offset is added before formatting as "HH:mm", and any exception yields an empty
            // string.
            calendar.setTimeInMillis(timestamp * 1000);
            calendar.add(Calendar.MILLISECOND, tz.getOffset(calendar.getTimeInMillis()));
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Date currenTimeZone = calendar.getTime();
            return sdf.format(currenTimeZone);
        }catch (Exception e) {
        }
        return "";
    }

    /**
     * Formats on the 24-hour clock, as difftime parses it.
     */
    private String getDate(long time) {
        // Locale.ENGLISH only fixes the digits and symbols. The hour and minute come from the
        // calendar's default time zone, and the input is seconds, scaled to milliseconds.
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(time * 1000);
        String date = DateFormat.format("HH:mm:ss", cal).toString();
        return date;
    }

    @Override
    public void onBackPressed() {
        // The question activity is finished first, so leaving the scorecard does not return to the
        // completed test.
        TestPaperQuestionActivity.activity.finish();
        super.onBackPressed();
    }

    @Override
    public void onServerError(String result, int code) throws JSONException {
        // Shown from the application context, so the toast does not depend on this activity
        // staying alive.
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.Server_Error), Toast.LENGTH_LONG).show();
    }
}
