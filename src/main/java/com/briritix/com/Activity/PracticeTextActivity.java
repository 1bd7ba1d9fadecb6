/*
 * Loads a practice question set for one topic from the server into a shared static list and shows
 * it in a question fragment, then reports how long the attempt took when the screen is destroyed.
 * onCreate picks its path from the intent extras and the static Review flag of
 * PracticetextScoredActivity. With neither "ID" nor "From_score" it hands off to
 * PreviousPracticeTestResultActivity. In review mode it reopens the fragment without reloading.
 * Otherwise it records the start time, clears earlier answers and posts the request, whose reply
 * reaches onSuccess. Screen state is shared with the fragment through its public static counters,
 * so the order of resets and assignments matters.
 */
package com.briritix.com.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.briritix.com.Fragment.PracticeQuestionTestFragment;
import com.briritix.com.Interfaces.OnSuccess_result;
import com.briritix.com.Model.QuestionPaperTestModel;
import com.briritix.com.R;
import com.briritix.com.Utils.AllAsysnktask;
import com.briritix.com.Utils.MySharedPrefsHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.briritix.com.Utils.MyConstats.AddUserAnalytic;
import static com.briritix.com.Utils.MyConstats.GetMultipleQuestion;
import static com.briritix.com.Utils.MyConstats.POST;
import static com.briritix.com.Utils.MyConstats.server_url_api;
import static com.briritix.com.Utils.MySharedPrefsHelper.Board_Name;
import static com.briritix.com.Utils.MySharedPrefsHelper.Board_id;
import static com.briritix.com.Utils.MySharedPrefsHelper.Chapter_Id;
import static com.briritix.com.Utils.MySharedPrefsHelper.Chapter_Name;
import static com.briritix.com.Utils.MySharedPrefsHelper.Class_Name;
import static com.briritix.com.Utils.MySharedPrefsHelper.Class_id;
import static com.briritix.com.Utils.MySharedPrefsHelper.Payload;
import static com.briritix.com.Utils.MySharedPrefsHelper.Subject_Id;
import static com.briritix.com.Utils.MySharedPrefsHelper.Subject_Name;

public class PracticeTextActivity extends AppCompatActivity implements OnSuccess_result {
    /**
     * Static, so it outlives each instance; a review opens the fragment without reloading, and the
     * list then still holds what the last successful load put in it.
     */
    public static ArrayList<QuestionPaperTestModel> questionArrayList = new ArrayList<>();
    /**
     * Epoch seconds at the start of a fresh attempt, set in onCreate before the request is posted
     * and read in onDestroy.
     */
    public static long start_time_stamp = 0;
    /**
     * Assigned the current instance in onCreate; each new instance overwrites it.
     */
    public static Activity activity;
    AllAsysnktask allAsysnktask;
    /**
     * Relative paths appended to server_url_api for the question request and the analytics post.
     */
    String url_practice_test = "question";
    String url_add_analytic = "addUserAnalytic";
    MySharedPrefsHelper mySharedPrefsHelper;
    /**
     * book_id is the "ID" extra; when it is non-null the test opens at that question and back also
     * closes HomeActivity. chapter_id comes from preferences and is used only as the timing
     * variable.
     */
    String book_id,chapter_id;
    LinearLayout linear_no_data;
    Button back_button;
    Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and hides its content in the recent-apps
        // preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_practice_text);
        getSupportActionBar().hide();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        linear_no_data = (LinearLayout) findViewById(R.id.linear_no_data);
        back_button = (Button) findViewById(R.id.back);
        mTracker = ((Application) getApplication()).getDefaultTracker();
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        activity = this;
        Intent intent = getIntent();
        mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
        // Topic id used for the question request or forwarded to the previous-results screen.
        String chapter_id_intent = intent.getStringExtra("Topic_Id");
        book_id = intent.getStringExtra("ID");
        // Only checked for null; its value is never read.
        String FromScore = intent.getStringExtra("From_score");

        chapter_id = mySharedPrefsHelper.get(Chapter_Id, "");

        if (book_id == null) {
            if (FromScore == null) {
                // With neither extra this screen only redirects, and finish() removes it from the
                // back stack; onDestroy then skips reporting because both extras are null.
                Intent intent_Previous_Practice_Test_Result=new Intent(PracticeTextActivity.this,PreviousPracticeTestResultActivity.class);
                intent_Previous_Practice_Test_Result.putExtra("Topic_Id",chapter_id_intent);
                intent_Previous_Practice_Test_Result.putExtra("Title",intent.getStringExtra("Title"));
                startActivity(intent_Previous_Practice_Test_Result);
                finish();
            } else {
                // Review is a static String on another activity, compared ignoring case, so "TRUE"
                // also counts.
                if (PracticetextScoredActivity.Review.equalsIgnoreCase("true")) {
                    // Counters are reset before the fragment is built so it starts at the first
                    // question.
                    PracticeQuestionTestFragment.data_show_positon = 0;
                    PracticeQuestionTestFragment.question_number_show = 1;
                    PracticeQuestionTestFragment.total_question = 0;
                    openFragment(new PracticeQuestionTestFragment(this, 0), "TestPaper");
                } else {
                    // Stamped before the request is posted, so network wait counts toward the
                    // attempt time.
                    PracticeTextActivity.start_time_stamp = System.currentTimeMillis() / 1000;
                    // Drops answers left over from an earlier attempt before the new questions
                    // arrive.
                    PracticeQuestionTestFragment.user_answer_list.clear();
                    getPracticeQuestions(chapter_id_intent);
                }
                // Runs after either branch; on a fresh load this happens before the asynchronous
                // reply, and onSuccess resets the counters again.
                PracticeQuestionTestFragment.data_show_positon = 0;
                PracticeQuestionTestFragment.question_number_show = 1;
                // Panel stays hidden until the reply decides whether there is data.
                linear_no_data.setVisibility(View.GONE);
            }
        }
        else {
            // Same review-or-load choice as the From_score branch, used when opening at a
            // bookmarked question.
            if (PracticetextScoredActivity.Review.equalsIgnoreCase("true"))
            {
                PracticeQuestionTestFragment.data_show_positon=0;
                PracticeQuestionTestFragment.question_number_show =1;
                PracticeQuestionTestFragment.total_question = 0;
                openFragment(new PracticeQuestionTestFragment(this, 0), "TestPaper");
            }else {
                PracticeTextActivity.start_time_stamp=System.currentTimeMillis()/1000;
                PracticeQuestionTestFragment.user_answer_list.clear();
                getPracticeQuestions(chapter_id_intent);
            }
            PracticeQuestionTestFragment.data_show_positon=0;
            PracticeQuestionTestFragment.question_number_show =1;
            linear_no_data.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces whatever is in framelayout_question under the given tag. Any exception, such as
     * committing after the state has been saved, is swallowed, and then no fragment appears.
     */
    public void openFragment(final Fragment fragment, String tag) {
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.framelayout_question, fragment, tag);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.commit();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Preferences are re-read on every resume so the screen name reflects the current
            // selection; setScreenName only sets the tracker field and sends no hit by itself.
            mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
            String class_name = mySharedPrefsHelper.get(Class_Name, "");
            String chapter_name = mySharedPrefsHelper.get(Chapter_Name, "");
            String subject_name = mySharedPrefsHelper.get(Subject_Name, "");
            String board_name = mySharedPrefsHelper.get(Board_Name, "");
            mTracker.setScreenName("Practice Test - Board- " + board_name + " Class- " + class_name + " Subject- " + subject_name + " Chapter- " + chapter_name);
        } catch (Exception e) {
        }
    }

    /**
     * Posts {"topic_id", "payload"}; the task's request code GetMultipleQuestion is what routes
     * the reply to the matching branch of onSuccess. Exceptions are swallowed, and the no-data
     * panel then stays hidden.
     */
    public void getPracticeQuestions(String topic_id) {
        try {
            JSONObject jsonObject = new JSONObject();
            String payload = mySharedPrefsHelper.get(Payload, "");
            jsonObject.put("topic_id", topic_id);
            jsonObject.put("payload", payload);
            allAsysnktask = new AllAsysnktask(true, GetMultipleQuestion, this, this, server_url_api + url_practice_test, POST, jsonObject);
            allAsysnktask.execute();
        } catch (Exception e) {
        }
    }

    @Override
    public void onSuccess(String result, int request_code) throws JSONException {
        // Only the question reply is handled; the AddUserAnalytic reply also arrives here and is
        // ignored.
        if (request_code == GetMultipleQuestion) {
            JSONObject jsonObject = new JSONObject(result);
            String sucess = jsonObject.optString("success");
            String message = jsonObject.optString("message");
            // Any value other than "true", including a missing field, shows the no-data panel.
            if (sucess.equalsIgnoreCase("true")) {
                String response = jsonObject.optString("data");
                // data and questions are read as strings and parsed again, which works whether the
                // server nests them as objects or as JSON text.
                JSONObject json_data = new JSONObject(response);
                String question = json_data.optString("questions");
                JSONArray array_questions = new JSONArray(question);
                // total_question and type are read once and copied into every question model.
                String total_question = json_data.optString("total_question");
                String type = json_data.optString("type");
                // Cleared before filling so that a reload replaces the list instead of appending
                // to it.
                questionArrayList.clear();
                for (int i = 0; i < array_questions.length(); i++) {
                    JSONObject jsonObject_question = array_questions.getJSONObject(i);
                    String id = jsonObject_question.optString("id");
                    String question_ = jsonObject_question.optString("question");
                    String option_a = jsonObject_question.optString("option_a");
                    String option_b = jsonObject_question.optString("option_b");
                    String option_c = jsonObject_question.optString("option_c");
                    String option_d = jsonObject_question.optString("option_d");
                    String correct_answer = jsonObject_question.optString("correct_answer");
                    String correct_answer_option = jsonObject_question.optString("correct_answer_option");
                    String bookmark_id = jsonObject_question.optString("bookmark_id");
                    String isBookmark = jsonObject_question.optString("isBookmark");
                    // Arguments follow the model's constructor rather than parse order: question
                    // text first, id seventh, and an empty string last.
                    questionArrayList.add(new QuestionPaperTestModel(question_, option_a, option_b, option_c,
                            option_d, correct_answer, id, total_question, isBookmark, type
                            , correct_answer_option, bookmark_id,""));
                }
                // The shared fragment counters are reset only when the server returned at least
                // one question. An empty list shows the no-data panel.
                if (questionArrayList.size() > 0) {
                    PracticeQuestionTestFragment.data_show_positon=0;
                    PracticeQuestionTestFragment.question_number_show=1;
                    PracticeQuestionTestFragment.skip_answer_counter=0;
                    PracticeQuestionTestFragment.wrong_answer_counter=0;
                    PracticeQuestionTestFragment.correct_answer_counter=0;
                    PracticeQuestionTestFragment.total_question=0;

                    if (questionArrayList.size()>0){
                        if (book_id!=null){
                            // open the test at the bookmarked question
                            for (int i=0;i<questionArrayList.size();i++){
                                // Ids are compared ignoring case. For example, book_id "42" at
                                // index 3 sets question_number_show to 4 and data_show_positon to
                                // 3. If several match, the last replace wins; if none match, no
                                // fragment opens and the panel stays hidden.
                                if (questionArrayList.get(i).getId().equalsIgnoreCase(book_id)){
                                    PracticeQuestionTestFragment.question_number_show=i+1;
                                    PracticeQuestionTestFragment.data_show_positon=i;
                                    openFragment(new PracticeQuestionTestFragment(this, i), "TestPaper");
                                }
                            }
                        }else {
                            openFragment(new PracticeQuestionTestFragment(this, 0), "TestPaper");
                        }
                    }else {
                        linear_no_data.setVisibility(View.VISIBLE);
                    }

                } else {
                    linear_no_data.setVisibility(View.VISIBLE);
                }
            } else {
                linear_no_data.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFailure(String result, int request_code) throws JSONException {

    }

    @Override
    public void onServerError(String result, int request_code) throws JSONException {

    }
    @Override
    public void onBackPressed() {
        // From a bookmark, back finishes this screen and HomeActivity too, when one is registered.
        if (book_id!=null) {

            finish();
                if (HomeActivity.activity!=null){
                HomeActivity.activity.finish();
                }

        }else {

            // Otherwise both shared counters drop by one before finishing; for example 0 and 1
            // become -1 and 0.
            PracticeQuestionTestFragment.data_show_positon--;
            PracticeQuestionTestFragment.question_number_show--;
            finish();
        }

        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        // Timing is reported only for real attempts, not reviews, and not when this screen only
        // redirected to previous results. Exceptions from analytics are swallowed so that
        // super.onDestroy() still runs.
        if (PracticetextScoredActivity.Review.equalsIgnoreCase("false") && (book_id != null || getIntent().getStringExtra("From_score") != null)) {
            // Both times go through getDate, so only the time of day is compared. For example, a
            // start of 10:58:30 and an end of 11:00:10 give 1 minute and 40 seconds; a start of
            // 23:59:50 and an end of 00:00:20 give 0 minutes and 30 seconds.
            int seconds=0;
            int minutes=0;
            long end_time = System.currentTimeMillis() / 1000;
            minutes = difftimeminute(getDate(end_time), getDate(start_time_stamp));
            seconds=difftimeSecond(getDate(end_time), getDate(start_time_stamp));
            try {
                String class_name = mySharedPrefsHelper.get(Class_Name, "");
                String board_name = mySharedPrefsHelper.get(Board_Name, "");
                String subject_name = mySharedPrefsHelper.get(Subject_Name, "");
                String chapter_name = mySharedPrefsHelper.get(Chapter_Name, "");
                // Category and label are built from preference names that may be empty strings;
                // the timing value is the whole minutes computed above.
                mTracker.send(new HitBuilders.TimingBuilder()
                        .setCategory("Board " + board_name + "- Class " + class_name + " Practice Test")
                        .setValue(minutes)
                        .setVariable(chapter_id)
                        .setLabel("Subject " + subject_name + "- Chapter " + chapter_name)
                        .build());

                // The server gets the whole minutes and the second part separately. A session of 1h
                // 5m 20s is sent as 65 minutes and 20 seconds.
                adduserAnalytic(minutes,seconds);
            } catch (Exception e) {
            }
        }
        super.onDestroy();
    }

    /**
     * Sends preference ids with minutes and seconds as strings and a fixed type "3". A
     * JSONException propagates to the caller; onDestroy catches it.
     */
    public void adduserAnalytic(int minute,int seconds) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        String payload = mySharedPrefsHelper.get(Payload, "");
        String class_id = mySharedPrefsHelper.get(Class_id, "");
        String board_id = mySharedPrefsHelper.get(Board_id, "");
        String subject_id = mySharedPrefsHelper.get(Subject_Id, "");


        jsonObject.put("payload", payload);
        jsonObject.put("board_id", board_id);
        jsonObject.put("class_id", class_id);
        jsonObject.put("subject_id", subject_id);
        jsonObject.put("minutes", "" + minute);
        jsonObject.put("type", "3");
        jsonObject.put("seconds", "" + seconds);


        allAsysnktask = new AllAsysnktask(false, AddUserAnalytic, this, this, server_url_api + url_add_analytic, POST, jsonObject);
        allAsysnktask.execute();

    }

    /**
     * Parses two HH:mm strings and returns only the minutes part of end minus start, or 0 if
     * either fails to parse. For example, 09:10 to 10:25 is 75 minutes, split into 1 hour and 15
     * minutes, so it returns 15.
     */
    public int difftime(String end_time, String start_time) {
        int hours = 0;
        int mins = 0;
        try {

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            Date start = simpleDateFormat.parse(start_time);
            Date end = simpleDateFormat.parse(end_time);

            long difference = end.getTime() - start.getTime();

            // Both parsed times fall on the same epoch day, so the difference is under 24 hours
            // and days is 0 here.
            long days = (int) (difference / (1000 * 60 * 60 * 24));
            long hours_diff = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
            long min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours_diff)) / (1000 * 60);


            hours = (int) hours_diff;
            // Only the hours are made non-negative; the minutes keep the sign of the difference.
            if (hours < 0) {
                hours = -hours;
            }
            mins = (int) min;
            Log.i("======= Hours", " :: " + hours + "  " + mins);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mins;
    }

    /**
     * This parses two HH:mm:ss strings and returns the whole minutes from start to end, counting
     * past midnight. It returns 0 if either string fails to parse.
     */
    public int difftimeminute(String end_time, String start_time) {
        int hours = 0;
        int mins = 0;
        try {

            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
            Date startDate = format.parse(start_time);
            Date endDate = format.parse(end_time);
            long difference = endDate.getTime() - startDate.getTime();

            // This breakdown only feeds the log line below; the returned value comes from the
            // wrapped difference.
            long days = (int) (difference / (1000 * 60 * 60 * 24));
            long hours_diff = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
            long min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours_diff)) / (1000 * 60);
            long sec=(int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours_diff)-min *(1000 * 60));
            hours = (int) hours_diff;
            if (hours < 0) {
                hours = -hours;
            }

            mins = (int) min;
            Log.i("======= Hours", " :: " + hours + "  " + mins+"  "+sec/60000);

            // the returned value is the whole minutes of the difference, an end past midnight counted on the next day
            long diff = difference < 0 ? difference + (1000 * 60 * 60 * 24) : difference;
            // Adding one day when the result is negative keeps the value in 0 to 24 hours, so a
            // session of a day or more wraps around.
            int Hours = (int) (diff / (1000 * 60 * 60));
            // Total minutes, not reduced modulo 60. For example, 3,920,000 ms gives 65, matching
            // the 65 minutes of the onDestroy example.
            mins = (int) (diff / (1000 * 60));
             // Seconds past the last whole minute; this only feeds the log line.
             sec = (int) (diff / 1000) % 60;
            String difference_time_s = Hours + ":" + mins + ":" + sec;
            Log.d("differnce", "  time diff  " + difference_time_s);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mins;
    }

    /**
     * This parses two HH:mm:ss strings and returns the seconds component of the difference from
     * start to end, counting past midnight. It returns 0 if either string fails to parse.
     */
    public int difftimeSecond(String end_time, String start_time) {
        int hours = 0;
        int mins = 0;
        int second=0;
        try {

            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
            Date startDate = format.parse(start_time);
            Date endDate = format.parse(end_time);
            long difference = endDate.getTime() - startDate.getTime();

            // As in difftimeminute, this first breakdown only feeds the log line.
            long days = (int) (difference / (1000 * 60 * 60 * 24));
            long hours_diff = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
             long min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours_diff)) / (1000 * 60);
             long sec=(int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours_diff)-min *(1000 * 60));
            hours = (int) hours_diff;
            if (hours < 0) {
                hours = -hours;
            }

            mins = (int) min;
            sec= (int) (sec /60000);
            Log.i("======= Hours", " :: " + hours + "  " + mins+"  "+sec);

            // the returned value is the second part of the difference, an end past midnight counted on the next day
            long diff = difference < 0 ? difference + (1000 * 60 * 60 * 24) : difference;
            int Hours = (int) (diff / (1000 * 60 * 60));
            // Minutes modulo 60, used only for the log string.
            int Mins = (int) (diff / (1000 * 60)) % 60;
             // Seconds past the last whole minute, 0 to 59. For example, a difference of 100,000
             // ms returns 40.
             second = (int) (diff / 1000) % 60;
            String difference_time_s = Hours + ":" + Mins + ":" + second;
            Log.d("differnce", "  time diff  " + difference_time_s);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return second;
    }

    /**
     * Turns epoch seconds into an HH:mm:ss string in the default time zone. The date part is
     * dropped, which is why the difference methods can only see the time of day.
     */
    private String getDate(long date) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(date * 1000);
        String date_show = DateFormat.format("HH:mm:ss", cal).toString();
        return date_show;
    }

}
