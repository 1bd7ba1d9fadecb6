/*
 * Shows practice questions and answers from the chapter list held by TopicVideosFragment in an
 * NcertPracticeQuestionFragment, and reports how long the screen was open. onCreate resets the
 * static question counters in NcertPracticeQuestionFragment, stores a start time in epoch seconds,
 * and opens either the question whose id matches the "ID" extra or the first question.
 * onBackPressed adjusts those same counters. onDestroy turns the start and end times into clock
 * strings and measures the gap with difftimeminute and difftimeSecond. It sends the result both as
 * a Google Analytics timing hit and, through adduserAnalytic, as a POST to the server.
 */
package com.briritix.com.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.briritix.com.Application;
import com.briritix.com.Fragment.NcertPracticeQuestionFragment;
import com.briritix.com.Fragment.TopicVideosFragment;
import com.briritix.com.Interfaces.OnSuccess_result;
import com.briritix.com.Model.ChapterQuestionAnswersModel;
import com.briritix.com.R;
import com.briritix.com.Utils.AllAsysnktask;
import com.briritix.com.Utils.MyConstats;
import com.briritix.com.Utils.MySharedPrefsHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class NCERTSolutionsActivity extends AppCompatActivity implements OnSuccess_result {

    /**
     * Refers to the list object shared with TopicVideosFragment, so its positions match that
     * fragment's positions.
     */
    ArrayList<ChapterQuestionAnswersModel> chapterQandAlist;
    LinearLayout linear_no_data;
    String book_id;
    MySharedPrefsHelper mySharedPrefsHelper;
    Tracker mTracker;
    Button back_button;
    /**
     * Epoch seconds set in onCreate. It is static, so a later instance overwrites the value that
     * onDestroy reads.
     */
    public static long start_time_stamp;
    String url_add_analytic = "addUserAnalytic";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_ncertsolutions);
        getSupportActionBar().hide();
        this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

         mTracker =  ((Application) getApplication()).getDefaultTracker();
        linear_no_data = (LinearLayout) findViewById(R.id.linear_no_data);
        back_button = (Button) findViewById(R.id.back);
        mySharedPrefsHelper = MySharedPrefsHelper.getInstance();

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        chapterQandAlist = new ArrayList<>();
        // Assignment copies only the reference, so the list created on the line above is replaced
        // by TopicVideosFragment's shared list.
        chapterQandAlist = TopicVideosFragment.chapterQuestionAnswerList;

        // Both counters are reset before a question is chosen: question_number counts from 1, and
        // question_show is the 0-based index.
        NcertPracticeQuestionFragment.question_number = 1;
        NcertPracticeQuestionFragment.question_show = 0;

        start_time_stamp = System.currentTimeMillis() / 1000;
        Intent i = getIntent();
        book_id = i.getStringExtra("ID");
        i.getStringExtra("Is_Bookmark");

        if (chapterQandAlist.size() > 0) {
            linear_no_data.setVisibility(View.GONE);

            if (book_id != null) {
                for (int a = 0; a < chapterQandAlist.size(); a++) {
                    // Every matching id opens its question. Because replace swaps the fragment,
                    // the last match stays on screen. A match at index 2 sets question_number 3
                    // and question_show 2. With no match, no fragment is opened.
                    if (chapterQandAlist.get(a).getId().equalsIgnoreCase(book_id)) {
                        NcertPracticeQuestionFragment.question_number = a + 1;
                        NcertPracticeQuestionFragment.question_show = a;
                        openFragment(new NcertPracticeQuestionFragment(chapterQandAlist.get(a).getQuestion(), chapterQandAlist.get(a).getAnswer()), "Question_Answer");

                    }
                }
            } else {
                // Without an ID extra, the counters keep their reset values 1 and 0 and the first
                // question is shown.
                openFragment(new NcertPracticeQuestionFragment(chapterQandAlist.get(0).getQuestion(), chapterQandAlist.get(0).getAnswer()), "Question_Answer");
            }
        } else {
            linear_no_data.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Swaps whatever is in framelayout_question for the given fragment under the given tag. Any
     * exception from the transaction is ignored.
     */
    public void openFragment(Fragment fragment, String Tag) {

        try {
            FragmentManager manager = getSupportFragmentManager();

            FragmentTransaction fragmentTransaction = manager
                    .beginTransaction();

            fragmentTransaction.replace(
                    R.id.framelayout_question,
                    fragment, Tag
            );
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.commit();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
            // Each value defaults to an empty string when the preference is absent, so the screen
            // name still gets sent, just with blank parts.
            String Class_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_Name, "");
            String chapter_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Chapter_Name, "");
            String subject_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Subject_Name, "");
            String board_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_Name, "");
            mTracker.setScreenName("Practice Question Answer - Board- "+board_name+" Class- "+Class_name+" Subject- "+subject_name+" Chapter- "+chapter_name);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
        }
    }

    /**
     * The activity is passed to AllAsysnktask in adduserAnalytic. These three handlers leave
     * whatever result it reports unused.
     */
    @Override
    public void onSuccess(String result, int request_type) throws JSONException {

    }

    @Override
    public void onServerError(String result, int request_type) throws JSONException {

    }

    @Override
    public void onFailure(String result, int request_type) throws JSONException {

    }

    @Override
    public void onBackPressed() {

        // When opened with an ID, back closes this screen and also the HomeActivity instance held
        // in its static field, if there is one. Otherwise both question counters step back by one.
        // In both cases the default back handling still runs.
        if (book_id != null) {
            finish();
            if(HomeActivity.activity!=null)
                HomeActivity.activity.finish();
        } else {
            NcertPracticeQuestionFragment.question_show = NcertPracticeQuestionFragment.question_show - 1;
            NcertPracticeQuestionFragment.question_number = NcertPracticeQuestionFragment.question_number - 1;
        }
        super.onBackPressed();
    }

    protected void onDestroy() {

        // Minutes and seconds are worked out from clock-time strings, not from the raw timestamps:
        // 1h 2m 5s gives minutes=62 and seconds=5.
        long end_time_stamp = System.currentTimeMillis() / 1000;
        // The end time is passed first, so each method works out end minus start. Minutes is the
        // total minute count, and seconds is only the 0 to 59 remainder.
        int minutes = difftimeminute(getDate(end_time_stamp), getDate(start_time_stamp));
        int seconds = difftimeSecond(getDate(end_time_stamp), getDate(start_time_stamp));
        try {
            String Class_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_Name, "");
            String board_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_Name, "");
            String subjectName = mySharedPrefsHelper.get(MySharedPrefsHelper.Subject_Name, "");
            String Chapter_Name = mySharedPrefsHelper.get(MySharedPrefsHelper.Chapter_Name, "");
            String Chapter_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Chapter_Id, "");

            // The timing hit carries only the whole minutes. The seconds go only to the server
            // request.
            mTracker.send(new HitBuilders.TimingBuilder()
                    .setCategory("Board "+board_name+ "- Class "+Class_name+" Practice Question Answer")
                    .setValue(minutes).setVariable("Chapter id" + Chapter_id)
                    .setLabel("Subject "+subjectName+" Chapter "+Chapter_Name)
                    .build());
            // A JSONException here, or any failure in the tracker calls, is swallowed so that
            // super.onDestroy still runs.
            adduserAnalytic(minutes, seconds);

        } catch (Exception e) {
        }

        super.onDestroy();
    }


    /**
     * Builds the request body from stored ids, with missing values sent as empty strings. All
     * numbers are sent as strings, and type is fixed at "4". The body is POSTed to server_url_api
     * plus "addUserAnalytic".
     */
    public void adduserAnalytic(int min, int sec) throws JSONException {

        JSONObject jsonObject = new JSONObject();
        String payload = mySharedPrefsHelper.get(MySharedPrefsHelper.Payload, "");
        String Class_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_id, "");
        String board_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_id, "");
        String subject_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Subject_Id, "");

        jsonObject.put("payload", payload);
        jsonObject.put("board_id", board_id);
        jsonObject.put("class_id", Class_id);
        jsonObject.put("subject_id", subject_id);
        jsonObject.put("minutes", min + "");
        jsonObject.put("type", "4");
        jsonObject.put("seconds", sec + "");


        AllAsysnktask task = new AllAsysnktask(false, MyConstats.AddUserAnalytic, this, this, MyConstats.server_url_api + url_add_analytic, MyConstats.POST, jsonObject);
        task.execute();
    }


    /**
     * Parses two "HH:mm" strings and returns the minutes part of first minus second, after whole
     * days and hours are removed. "10:45" against "10:30" gives 15, and "10:30" against "10:45"
     * gives -15. The absolute value is taken only for the hours, which are just logged.
     */
    public int difftime(String strStartTime, String strEndTime) {
        int minutes = 0;

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

            Date d1 = null;
            Date d2 = null;

            d2 = sdf.parse(strEndTime);
            d1 = sdf.parse(strStartTime);

            long difference = d1.getTime() - d2.getTime();
            long days = difference / (24 * 60 * 60 * 1000);
            difference = difference - (days * 24 * 60 * 60 * 1000);

            int hours = (int) (difference / (1000 * 60 * 60));
            difference -= (hours * 60 * 60 * 1000);
            minutes = (int) (difference / (1000 * 60));
            difference -= (minutes * 60 * 1000);
            hours = (hours < 0 ? -hours : hours);

            Log.i("======= Hours", " :: " + hours + "  " + minutes);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return minutes;
    }

    /**
     * Returns the whole minutes from the second "HH:mm:ss" string to the first, across midnight
     * when the first is the earlier clock time: 01:02:05 against 00:00:00 gives 62.
     */
    public int difftimeminute(String strStartTime, String strEndTime) {
        int minutes = 0, sec = 0;

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

            Date d1 = null;
            Date d2 = null;

            d2 = sdf.parse(strEndTime);
            d1 = sdf.parse(strStartTime);

            // The hour, minute and sec values worked out from here onward feed only the log line.
            // The returned value is set further down.
            long difference = d1.getTime() - d2.getTime();
            long fullDifference = difference;
            long days = difference / (24 * 60 * 60 * 1000);
            difference = difference - (days * 24 * 60 * 60 * 1000);

            int hours = (int) (difference / (1000 * 60 * 60));
            difference -= (hours * 60 * 60 * 1000);
            minutes = (int) (difference / (1000 * 60));
            difference -= (minutes * 60 * 1000);

            sec = (int) (difference / (1000 * 60));
            difference -= (sec * 60 * 1000);

            hours = (hours < 0 ? -hours : hours);

            Log.i("======= Hours", " :: " + hours + "  " + minutes + "  " + sec);

            // The returned minutes come from the full difference, a day added when it crossed midnight
            long absDifference = fullDifference < 0 ? fullDifference + 86400000L : fullDifference;
            long hur = absDifference / 3600000L;

            // Total minutes, not taken modulo 60. Start 23:59:30 and end 00:00:30 give -86340000
            // ms, plus one day is 60000 ms, which gives 1. Since only the clock time survives, the
            // result stays between 0 and 1439.
            long min = absDifference / 60000L;
            minutes = (int) min;
            long sec1 = absDifference / 1000L % 60L;


            String differenceString = (hur) + ":" + (min) + ":" + ((int) sec1);
            Log.d("differnce", "  time diff  " + differenceString);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays 0 when either string fails to parse.
        return minutes;
    }

    public int difftimeSecond(String strStartTime, String strEndTime) {
        int minutes = 0, sec = 0;

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

            Date d1 = null;
            Date d2 = null;

            d2 = sdf.parse(strEndTime);
            d1 = sdf.parse(strStartTime);

            // Only fullDifference matters for the result. The split into days, hours and minutes
            // is used for logging only.
            long difference = d1.getTime() - d2.getTime();
            long fullDifference = difference;
            long days = difference / (24 * 60 * 60 * 1000);
            difference = difference - (days * 24 * 60 * 60 * 1000);

            int hours = (int) (difference / (1000 * 60 * 60));
            difference -= (hours * 60 * 60 * 1000);
            minutes = (int) (difference / (1000 * 60));
            difference -= (minutes * 60 * 1000);

            sec = (int) (difference / (1000 * 60));
            difference -= (sec * 60 * 1000);

            hours = (hours < 0 ? -hours : hours);

            Log.i("======= Hours", " :: " + hours + "  " + minutes + "  " + sec);

            // The returned seconds come from the full difference, a day added when it crossed midnight
            long absDifference = fullDifference < 0 ? fullDifference + 86400000L : fullDifference;
            long hur = absDifference / 3600000L;

            long min = absDifference / 60000L % 60L;
            // The seconds within the minute: 01:02:05 is 3725000 ms, which is 3725 s, and 3725 %
            // 60 gives 5.
            long sec1 = absDifference / 1000L % 60L;
            sec = (int) sec1;


            String differenceString = (hur) + ":" + (min) + ":" + ((int) sec1);
            Log.d("differnce", "  time diff  " + differenceString);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sec;
    }

    /**
     * Takes epoch seconds and formats them as 24-hour "HH:mm:ss", as the difference methods parse
     * them.
     */
    private String getDate(long milliSeconds) {
        String dateFormat = "HH:mm:ss";

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        // Multiplies seconds back to milliseconds. The calendar uses the device's default time
        // zone, and both timestamps are formatted the same way.
        calendar.setTimeInMillis(milliSeconds * 1000);
        return DateFormat.format(dateFormat, calendar).toString();
    }

}
