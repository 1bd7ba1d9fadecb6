/*
 * Loads the questions of one test paper from the server into a static list and shows them through
 * a TestQuestionPapersFragment placed in framelayout_question. When
 * ScorecardSolutionActivity.Review is "true", it reopens that fragment at once with no new
 * request. A normal attempt records its start time when the fetch begins. onDestroy turns the
 * start and end times into HH:mm:ss strings, derives whole minutes and leftover seconds with
 * difftimeminute and difftimeSecond, and reports them both as a Google Analytics timing hit and as
 * a POST to the server. Requests go through AllAsysnktask, whose replies come back to onSuccess
 * keyed by request id, and the fragment's position and answer state live in its static fields,
 * which this activity resets before each opening.
 */
package com.briritix.com.Activity;

import android.app.Activity;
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
import com.briritix.com.Fragment.TestQuestionPapersFragment;
import com.briritix.com.Interfaces.OnSuccess_result;
import com.briritix.com.Model.QuestionPaperTestModel;
import com.briritix.com.R;
import com.briritix.com.Utils.AllAsysnktask;
import com.briritix.com.Utils.MyConstats;
import com.briritix.com.Utils.MySharedPrefsHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestPaperQuestionActivity extends AppCompatActivity implements OnSuccess_result {

    /**
     * Static, so it outlives this activity instance; it is cleared and refilled only in onSuccess,
     * and review mode opens the fragment without refilling it, leaving whatever the last fetch put
     * here.
     */
    public  static ArrayList<QuestionPaperTestModel> questionPaperArrayList = new ArrayList<>();
    MySharedPrefsHelper mySharedPrefsHelper;
    /**
     * Endpoint names like this one are appended to MyConstats.server_url_api when a request is
     * built.
     */
    String url_test_question_paper = "getTestPaperQuestions";
    AllAsysnktask allAsysnktask;
    Tracker mTracker;
    String user_class_id = "";
    String url_add_analytic = "addUserAnalytic";
    LinearLayout  linear_no_data;
    /**
     * Read from the "subject_paper_id" extra; sent as subject_test_paper_id and placed in the
     * timing hit's variable.
     */
    String subject_paper_id = "";
    Button back_button;
    /**
     * Epoch seconds rather than milliseconds, set only when a normal attempt starts its fetch;
     * getDate multiplies it back by 1000.
     */
    public static long start_time_stamp=0;
    public static Activity  activity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window's content out of screenshots and non-secure displays while
        // questions are shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_test_paper_question);
        getSupportActionBar().hide();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        linear_no_data = findViewById(R.id.linear_no_data);
        back_button= findViewById(R.id.back);
        mTracker = ((Application) this.getApplication()).getDefaultTracker();
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        activity=this;
        Intent intent = getIntent();
        mySharedPrefsHelper =MySharedPrefsHelper.getInstance();
         subject_paper_id = intent.getStringExtra("subject_paper_id");
         user_class_id = intent.getStringExtra("Class");
        // Review mode moves the counters back to the first question and opens the fragment with no
        // request and no start time; onDestroy's timing branch needs Review "false", so it does
        // not run either.
        if(ScorecardSolutionActivity.Review.equalsIgnoreCase("true")) {
            TestQuestionPapersFragment.data_show_positon = 0;
            TestQuestionPapersFragment.question_number_show = 1;
            TestQuestionPapersFragment.total_question = 0;
            openFragment(new TestQuestionPapersFragment(this,0), "TestPaper");
        }
        else
        {
            // The start is taken before the request, so network wait counts toward the attempt
            // time; dividing by 1000 drops the milliseconds.
            start_time_stamp=System.currentTimeMillis()/1000;
            // Answers from an earlier attempt are cleared before the new questions arrive.
            TestQuestionPapersFragment.user_answer_list.clear();
            TestQuestionPapersFragment.user_select_answer_list.clear();
            getTestPaperQuestions(subject_paper_id);
        }
        TestQuestionPapersFragment.data_show_positon = 0;
        TestQuestionPapersFragment.question_number_show = 1;
        linear_no_data.setVisibility(View.GONE);

    }

    /**
     * Posts the paper id, the stored payload and the class id; the reply comes back to onSuccess
     * with request id GetQuestionTestPaper. Any exception while building the request is swallowed,
     * leaving the screen with no fragment.
     */
    public void getTestPaperQuestions(String id_subjrct_paper)

    {
        try {
            JSONObject jsonObject = new JSONObject();
           String client_payload =  mySharedPrefsHelper.get(MySharedPrefsHelper.Payload,"");
            jsonObject.put("subject_test_paper_id",id_subjrct_paper);
            jsonObject.put("payload",client_payload );
            jsonObject.put("class_id",user_class_id);
            allAsysnktask = new AllAsysnktask(true, MyConstats.GetQuestionTestPaper, this, this, MyConstats.server_url_api  + url_test_question_paper, MyConstats.POST, jsonObject);
            allAsysnktask.execute();
        }catch (Exception e){}

    }

    /**
     * Replaces whatever is in framelayout_question, so a second call swaps the fragment rather
     * than stacking it; no back-stack entry is added, so Back leaves the activity. Exceptions from
     * the commit, such as one after state is saved, are swallowed.
     */
    public void openFragment(Fragment fragment, String tag) {

        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.framelayout_question, fragment, tag);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.commit();
        } catch (Exception e) {}
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The screen name is rebuilt on every resume from the stored board, class and chapter
        // names, while its subject part comes from ObjectiveTestPaperActivity.Subejct_Name; a
        // failure here is ignored.
        try{
            mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
            String class_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_Name,"");
            String chapter_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Chapter_Name,"");
            String subject_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Subject_Name,"");
            String board_name =mySharedPrefsHelper.get(MySharedPrefsHelper.Board_Name,"");

            mTracker.setScreenName("Test Paper - Board- "+board_name +" Class- " +class_name +" Subject- "+ObjectiveTestPaperActivity.Subejct_Name+" Chapter- "+chapter_name);

            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }catch ( Exception e)
        {

        }
}

    /**
     * Handles only the question-paper reply; other request ids, including the AddUserAnalytic
     * post, pass through unprocessed. A malformed body throws JSONException out of this method,
     * since nothing here catches it.
     */
    @Override
    public void onSuccess(String response, int request_id) throws JSONException {

        if(request_id == MyConstats.GetQuestionTestPaper)
        {
           JSONObject jsonObject = new JSONObject(response);
         String success =  jsonObject.optString("success");
         String message = jsonObject.optString("message");
           if(success.equalsIgnoreCase("true"))
           {
               // data and questions are read as strings and parsed again, so each must hold a JSON
               // object or array; type and total_question are copied into every question model.
               String data = jsonObject.optString("data");
               JSONObject object = new JSONObject(data);
               String questions = object.optString("questions");
               String type = object.optString("type");
               String total_question = object.optString("total_question");
               JSONArray jsonArray = new JSONArray(questions);
               // Cleared only after the success flag is checked, so a failed reply keeps the
               // previous paper's questions in the list.
               questionPaperArrayList.clear();
               for(int i=0;i<jsonArray.length();i++)
               {
                   JSONObject innerobject = jsonArray.getJSONObject(i);
                   String question = innerobject.optString("question");
                   String option_a1 = innerobject.optString("option_a");
                   String option_b1= innerobject.optString("option_b");
                   String option_c1 = innerobject.optString("option_c");
                   String option_d1 = innerobject.optString("option_d");
                 String correct_answer = innerobject.optString("correct_answer");
                   String solution = innerobject.optString("solution");
                   String related_video_type = innerobject.optString("related_video_type");
                   String related_video_id = innerobject.optString("related_video");
                   String correctAnsOption = innerobject.optString("correct_answer_option");
                   questionPaperArrayList.add(new QuestionPaperTestModel(question,option_a1,option_b1,option_c1,option_d1,correct_answer,solution,related_video_type,related_video_id,type,total_question,correctAnsOption));
               }
               // An empty questions array opens no fragment, and the no-data view below is still
               // hidden in that case.
               if(questionPaperArrayList.size()>0) {
                   TestQuestionPapersFragment.data_show_positon = 0;
                   TestQuestionPapersFragment.question_number_show = 1;
                   TestQuestionPapersFragment.skip_answer_counter= 0;
                   TestQuestionPapersFragment.wrong_answer_counter=0;
                   TestQuestionPapersFragment.correct_answer_counter=0;
                   TestQuestionPapersFragment.total_question = 0;
                   openFragment(new TestQuestionPapersFragment(this, 0), "TestPaper");
               }
                linear_no_data.setVisibility(View.GONE);
           }
           else {
               // Only a false or missing success flag shows the no-data view.
               linear_no_data.setVisibility(View.VISIBLE);

           }
        }
    }

    /**
     * Failures and server errors do nothing, leaving the screen without questions or a message.
     */
    @Override
    public void onFailure(String response, int request_id) throws JSONException {

    }

    @Override
    public void onServerError(String response, int request_id) throws JSONException {

    }

    @Override
    public void onBackPressed() {
        // Both counters step back by one before finishing, e.g. from position 2 and question 3 to
        // 1 and 2.
        TestQuestionPapersFragment.data_show_positon = TestQuestionPapersFragment.data_show_positon - 1;
        TestQuestionPapersFragment.question_number_show = TestQuestionPapersFragment.question_number_show - 1;
         finish();
        super.onBackPressed();
    }



@Override
protected void onDestroy() {
    // Only a normal attempt is timed; any Review value other than "false" skips both the timing
    // hit and the server post.
    if(ScorecardSolutionActivity.Review.equalsIgnoreCase("false")) {
        long end_time_stamp = System.currentTimeMillis() / 1000;

        // Both times are reduced to HH:mm:ss of the current day, so the date is lost. An attempt
        // that crosses midnight, say 23:59:00 to 00:01:00, has its end counted on the next day
        // and reports 2 minutes 0 seconds.
        int minutes = difftimeminute(getDate(end_time_stamp), getDate(start_time_stamp));

        // Seconds are the remainder under a minute, so an attempt of 75 minutes 30 seconds is sent
        // as minutes 75 and seconds 30.
        int seconds = difftimeSecond(getDate(end_time_stamp), getDate(start_time_stamp));
        try {
            String class_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_Name, "");
            String board_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_Name, "");
            String subject_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Subject_Name,"");
            String chapter_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Chapter_Name,"");
            // The Analytics timing value carries whole minutes only, and seconds go solely to the
            // server post below; an exception from either is swallowed, so super.onDestroy still
            // runs.
            mTracker.send(new HitBuilders.TimingBuilder()
                    .setCategory("Board " + board_name + "- Class " + class_name + " Test Paper")
                    .setValue(minutes)
                    .setVariable("Test Paper Id " + subject_paper_id )
                    .setLabel("Subject " + subject_name )
                    .build());
            adduserAnalytic(minutes, seconds);
        } catch (Exception e) {
        }
    }
    super.onDestroy();
}
    /**
     * Posts the time spent with the ids from shared preferences and type "5", sending minutes and
     * seconds as strings. The reply reaches onSuccess as AddUserAnalytic, which that method does
     * not handle.
     */
    public void adduserAnalytic(int minutes,int second) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        String client_payload = mySharedPrefsHelper.get(MySharedPrefsHelper.Payload, "");
        String class_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_id, "");
        String board_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_id, "");
        String subject_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Subject_Id, "");
        jsonObject.put("payload", client_payload);
        jsonObject.put("board_id", board_id);
        jsonObject.put("class_id", class_id);
        jsonObject.put("subject_id", subject_id);
        jsonObject.put("minutes", ""+minutes);
        jsonObject.put("type", "5");
        jsonObject.put("seconds", ""+second);
        AllAsysnktask   task = new AllAsysnktask(false, MyConstats.AddUserAnalytic, this, this, MyConstats.server_url_api + url_add_analytic, MyConstats.POST, jsonObject);
        task.execute();
    }
    /**
     * Returns only the minutes below the hour of an HH:mm difference: 10:00 to 11:15 gives days 0,
     * hours 1, min 15, so 15. An end earlier than the start gives a negative value, 11:15 to 10:00
     * returning -15, and an unparseable string returns 0.
     */
    public int  difftime( String endDate, String startDate) {
        int min = 0;
        try {
            // HH parses the hour in 24-hour format (0-23)
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");

            Date d1 = null;
            Date d2 = null;

            d1 = format.parse(startDate);
            d2 = format.parse(endDate);

            // in milliseconds
            long diff = d2.getTime() - d1.getTime();

            int days = (int) (diff / (1000 * 60 * 60 * 24));
            int hours = (int) ((diff - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
            min = (int) (diff - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
            hours = (hours < 0 ? -hours : hours);
           Log.i("======= Hours"," :: "+hours+"  "+min);

        } catch (Exception e) {
            e.printStackTrace();

        }
        return min;
    }

    /**
     * Returns the whole minutes from start to end, an end past midnight counted on the next day.
     * For 10:00:00 to 11:15:30 it returns 75. The first min value is overwritten, and seconds2 is
     * only logged.
     */
    public  int difftimeminute(String endTime, String startTime) {
        int min = 0;
        long seconds2=0;
        try {

            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
            Date d1 = null;
            Date d2 = null;
            d1 = format.parse(startTime);
            d2 = format.parse(endTime);
            long diff = d2.getTime() - d1.getTime();
            int days = (int) (diff / (1000 * 60 * 60 * 24));
            int hours = (int) ((diff - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
            min = (int) (diff - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
            seconds2 = (int) (diff - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours) - (1000 * 60 * min)) / (1000 * 60);
            hours = (hours < 0 ? -hours : hours);
            Log.i("======= Hours", " :: " + hours + "  " + min+"  "+seconds2);
            // A negative difference means the end fell after midnight, so one day is added:
            // 23:59:00 to 00:01:00 gives -86280000 plus 86400000, which is 120000 ms or 2 minutes.
            long mills = diff < 0 ? diff + (1000 * 60 * 60 * 24) : diff;

            int Hours = (int) (mills / (1000 * 60 * 60));
            // The earlier min is recomputed here from the difference counted past midnight.
            min = (int) (mills / (1000 * 60));
            // Hours and Secs only feed the log line.
            long Secs = (int) (mills / 1000) % 60;

            String diff_time = Hours + ":" + min + ":" + Secs;
            Log.d("differnce", "  time diff  " + diff_time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A parse failure returns the 0 set at the start.
        return min;
    }
    /**
     * Returns seconds modulo 60 of the HH:mm:ss difference, an end past midnight counted on the
     * next day. For 10:00:00 to 10:01:45 it returns 45.
     */
    public  int difftimeSecond(String endTime, String startTime) {
        int seconds2 = 0;
        try {

            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
            Date d1 = null;
            Date d2 = null;
            d1 = format.parse(startTime);
            d2 = format.parse(endTime);
            long diff = d2.getTime() - d1.getTime();
            int days = (int) (diff / (1000 * 60 * 60 * 24));
            int hours = (int) ((diff - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
            int min = (int) (diff - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
             // Replaced by the midnight-aware value below; before that, only the log line reads
             // it.
             seconds2 = (int) (diff - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours) - (1000 * 60 * min)) / (1000 * 60);
            hours = (hours < 0 ? -hours : hours);
            Log.i("======= Hours", " :: " + hours + "  " + min+"  "+seconds2);
            // Same midnight wrap as in difftimeminute, adding one day to a negative difference.
            long mills = diff < 0 ? diff + (1000 * 60 * 60 * 24) : diff;

            int Hours = (int) (mills / (1000 * 60 * 60));
            // Mins only feeds the log; the caller takes its minutes from difftimeminute.
            int Mins = (int) (mills / (1000 * 60)) % 60;
           // For 23:59:50 to 00:00:05, mills is 15000, so this returns 15.
           seconds2 = (int) (mills / 1000) % 60;

            String diff_time = Hours + ":" + Mins + ":" + seconds2;
            Log.d("differnce", "  time diff  " + diff_time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return seconds2;
    }
    /**
     * Converts epoch seconds to a time of day in the device's default time zone; the date is
     * dropped, and HH gives hours 0-23.
     */
    private String getDate(long time_stamp) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(time_stamp * 1000);  //   timestamp * 1000
        String date = DateFormat.format("HH:mm:ss", cal).toString();
        return date;
    }


}
