/*
 * Shows a saved practice test result for the chapter stored in shared preferences. onCreate sets
 * up the same score-card layout as the live score screen, covers it with a white view and requests
 * the result from the server through AllAsysnktask. onSuccess fills in the counts, time bar and
 * accuracy and removes the cover, but only when the reply's success field is "true". Any other
 * reply, or a server error, replaces this screen with PracticeTextActivity so that a new test
 * starts instead. The retake and New Test buttons open PracticeTextActivity with identical extras,
 * including From_score "Yes".
 */
package com.briritix.com.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.briritix.com.Application;
import com.briritix.com.Interfaces.OnSuccess_result;
import com.briritix.com.R;
import com.briritix.com.Utils.AllAsysnktask;
import com.briritix.com.Utils.MyConstats;
import com.briritix.com.Utils.MySharedPrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PreviousPracticeTestResultActivity extends AppCompatActivity implements OnSuccess_result {

    /**
     * topic_id and book_id come from launch extras and are null if absent; they are forwarded
     * unchanged to PracticeTextActivity.
     */
    String class_id, book_id, topic_id;
    MySharedPrefsHelper mySharedPrefsHelper;
    TextView text_correct_answer, text_wrong_answer, text_unanswer_answer, text_total_count, text_right_count;
    TextView text_retake, text_new_test, text_quit, text_time_taken, text_accuracy, text_subject_name;
    ImageView cross_image;
    AllAsysnktask allAsysnktask;
    RelativeLayout relativeLayout_white;
    /**
     * Endpoint name that getTestResult appends to MyConstats.server_url_api.
     */
    String url_test_result = "getPracticeQueScoreResult";
    Tracker mTracker;
    String chapter_id = "", title = "";
    ProgressBar progress_correct_answer, progress_timeView, progress_accuracy_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_scorecard_solution);
        getSupportActionBar().hide();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mTracker = ((Application) getApplication()).getDefaultTracker();
        mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
        Intent intent = getIntent();
        topic_id = intent.getStringExtra("Topic_Id");
        book_id = intent.getStringExtra("Book_Id");
        title = intent.getStringExtra("Title");
        // The chapter comes from shared preferences, not the intent, and is empty if none is
        // stored. It is sent in the request and forwarded to the next test.
        chapter_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Chapter_Id, "");

        relativeLayout_white = (RelativeLayout) findViewById(R.id.relative_white_view);

        text_correct_answer = (TextView) findViewById(R.id.text_correct);
        text_wrong_answer = (TextView) findViewById(R.id.text_incorrect);
        text_unanswer_answer = (TextView) findViewById(R.id.text_unanswer);
        text_total_count = (TextView) findViewById(R.id.text_total);
        text_right_count = (TextView) findViewById(R.id.text_right);
        text_retake = (TextView) findViewById(R.id.text_view_retake);
        // The layout's review button is reused here and relabelled "New Test" below.
        text_new_test = (TextView) findViewById(R.id.text_view_review);
        text_quit = (TextView) findViewById(R.id.text_view_quit);
        cross_image = (ImageView) findViewById(R.id.cross_icon);
        progress_correct_answer = (ProgressBar) findViewById(R.id.progress_correct);
        progress_timeView = (ProgressBar) findViewById(R.id.progress_minutes);
        progress_accuracy_time = (ProgressBar) findViewById(R.id.progress_accuracy);

        text_accuracy = (TextView) findViewById(R.id.text_accuracy);
        text_time_taken = (TextView) findViewById(R.id.text_time_taken);
        text_subject_name = (TextView) findViewById(R.id.text_subject_name);

        text_new_test.setText("New Test");
        text_subject_name.setText(title);

        cross_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The white view hides the empty score card until a successful reply removes it; any other
        // reply replaces the screen instead.
        relativeLayout_white.setVisibility(View.VISIBLE);

        // The request starts before the button listeners are set; its reply arrives later through
        // the OnSuccess_result callbacks.
        getTestResult();
        text_retake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PreviousPracticeTestResultActivity.this, PracticeTextActivity.class);
                intent.putExtra("Topic_Id", topic_id);
                intent.putExtra("Title", title);
                intent.putExtra("Chapter_Id", chapter_id);
                intent.putExtra("ID", book_id);
                // Retake and New Test send identical extras, so both start the same test.
                intent.putExtra("From_score", "Yes");
                startActivity(intent);
                finish();
            }
        });
        text_new_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PreviousPracticeTestResultActivity.this, PracticeTextActivity.class);
                intent.putExtra("Topic_Id", topic_id);
                intent.putExtra("Title", title);
                intent.putExtra("Chapter_Id", chapter_id);
                intent.putExtra("ID", book_id);
                intent.putExtra("From_score", "Yes");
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

    public void getTestResult() {
        try {
            JSONObject jsonObject = new JSONObject();
            String payload = mySharedPrefsHelper.get(MySharedPrefsHelper.Payload, "");
            jsonObject.put("chapter_id", chapter_id);
            jsonObject.put("payload", payload);
            jsonObject.put("type", "1");
            // onSuccess checks for request code GetTestPaperResult before handling the reply.
            allAsysnktask = new AllAsysnktask(true, MyConstats.GetTestPaperResult, PreviousPracticeTestResultActivity.this, this, MyConstats.server_url_api + url_test_result, MyConstats.POST, jsonObject);
            allAsysnktask.execute();
        } catch (Exception e) {

        }

    }

    @Override
    public void onSuccess(String result, int requestCode) throws JSONException {

        // Replies with any other request code are ignored.
        if (requestCode == MyConstats.GetTestPaperResult) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String data = jsonObject.optString("data");
                String status = jsonObject.optString("success");
                // Only a success value of "true", ignoring case, shows the result; a missing or
                // different value goes to the else branch.
                if (status.equalsIgnoreCase("true")) {
                    // The cover is removed before any number is parsed. If a field below fails to
                    // parse, the outer catch stops the filling and the views already set stay
                    // shown.
                    relativeLayout_white.setVisibility(View.GONE);
                    String message = jsonObject.optString("message");
                    JSONObject json_data = new JSONObject(data);
                    // This local topic_id exists only in the success branch; the else branch
                    // forwards the field taken from the intent.
                    String topic_id = json_data.optString("id");
                    String total_question = json_data.optString("total_question");
                    String wrong_question = json_data.optString("wrong_question");
                    String right_question = json_data.optString("right_question");
                    // All numbers arrive as strings. A missing or non-numeric time_taken makes
                    // parseInt throw, which ends this branch in the outer catch.
                    int time = Integer.parseInt(json_data.optString("time_taken"));
                    if (time == 0) {
                        text_time_taken.setText("Less than 1");
                    } else {
                        text_time_taken.setText("" + time);
                    }
                    // Uses the same scale as the live score screen: minutes times 100 over the
                    // question count, truncated. For example, 3 minutes over 12 questions gives
                    // 300 / 12 = 25. A zero total throws inside this try and leaves the bar
                    // unchanged.
                    int time_taken = time * 100;
                    try {
                        float time_per_question = ((time_taken) / (Integer.parseInt(total_question)));
                        Drawable customDrawable = getResources().getDrawable(R.drawable.my_progress);
                        progress_timeView.setProgress((int) time_per_question);
                        progress_timeView.setSecondaryProgress(100);
                        progress_timeView.setMax(100);
                        progress_timeView.setProgressDrawable(customDrawable);
                    } catch (Exception ex) {

                    }
                    // For example, 10 total with 6 right and 3 wrong gives 1 unanswered.
                    int unanswered_question = Integer.parseInt(total_question) - Integer.parseInt(right_question) - Integer.parseInt(wrong_question);

                    text_correct_answer.setText(right_question + " Correct");
                    text_wrong_answer.setText(wrong_question + " Incorrect");
                    text_unanswer_answer.setText(unanswered_question + " Unanswered");

                    text_total_count.setText("" + total_question);
                    text_right_count.setText(right_question);

                    progress_correct_answer.getProgressDrawable().setColorFilter(getResources().getColor(R.color.color_blue_briritix), PorterDuff.Mode.SRC_IN);

                    // An integer percentage, truncated: 7 right of 9 gives 77. There is no inner
                    // try here, so a zero total ends in the outer catch with both accuracy bars
                    // unset.
                    float accuracy = ((Integer.parseInt(right_question) * 100) / (Integer.parseInt(total_question)));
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

                } else {
                    // With no successful result to show, a new test starts and this screen closes.
                    Intent intent = new Intent(PreviousPracticeTestResultActivity.this, PracticeTextActivity.class);
                    intent.putExtra("Topic_Id", topic_id);
                    intent.putExtra("Title", title);
                    intent.putExtra("Chapter_Id", chapter_id);
                    intent.putExtra("ID", book_id);
                    intent.putExtra("From_score", "Yes");
                    startActivity(intent);
                    finish();
                }

            } catch (Exception ex) {

            }
        }

    }

    @Override
    public void onFailure(String result, int requestCode) throws JSONException {

    }

    @Override
    public void onServerError(String result, int requestCode) throws JSONException {

        // A server error takes the same path as an unsuccessful reply and opens a new test.
        Intent intent = new Intent(PreviousPracticeTestResultActivity.this, PracticeTextActivity.class);
        intent.putExtra("Topic_Id", topic_id);
        intent.putExtra("Title", title);
        intent.putExtra("Chapter_Id", chapter_id);
        intent.putExtra("ID", book_id);
        intent.putExtra("From_score", "Yes");
        startActivity(intent);
        finish();

    }
}
