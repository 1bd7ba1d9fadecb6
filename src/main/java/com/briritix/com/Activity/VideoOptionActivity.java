/*
 * Shows one video question from the list held in TopicVideosFragment, choosing the entry whose id
 * matches the "ID" extra or else the first, inside a VideoOptionFragment placed in
 * framelayout_question. The fragment's static question_number and question_show counters are reset
 * here, set to the chosen position, and stepped back by one on each back press when no id was
 * given. A static start stamp in epoch seconds is taken at creation. At destruction it is turned
 * into a minutes and seconds gap, sent as an analytics timing hit and posted as JSON to the
 * addUserAnalytic endpoint through AllAsysnktask, whose three callbacks here are empty. Each
 * resume also sends a screen-view hit named from the stored board, class, subject and chapter
 * names.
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
import com.briritix.com.Fragment.TopicVideosFragment;
import com.briritix.com.Fragment.VideoOptionFragment;
import com.briritix.com.Interfaces.OnSuccess_result;
import com.briritix.com.Model.VideoOptionModel;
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

public class VideoOptionActivity extends AppCompatActivity implements OnSuccess_result
{

    Button back_button;
    LinearLayout linear_no_data;
    ArrayList<VideoOptionModel> videoOptionList;
    String book_id;
    /**
     * Epoch seconds, not milliseconds, taken in onCreate and read in onDestroy; being public
     * static, it holds the value from whichever instance of this activity was created last.
     */
    public static long start_time_stamp = 0;
    Tracker mTracker;
    MySharedPrefsHelper mySharedPrefsHelper;
    /**
     * Path appended to MyConstats.server_url_api to form the analytics POST address.
     */
    String url_add_analytic = "addUserAnalytic";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops screenshots and screen recording of this window and blanks it in the
        // recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_video_option);
        getSupportActionBar().hide();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mTracker = ((Application) getApplication()).getDefaultTracker();
        mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
        linear_no_data = (LinearLayout) findViewById(R.id.linear_no_data);
        back_button = (Button) findViewById(R.id.back);
        back_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
        videoOptionList = new ArrayList<>();
        // The field becomes the same list object as TopicVideosFragment's static list, so that
        // list must be non-null before this activity starts, because size() is called on it below.
        videoOptionList = TopicVideosFragment.videoOptionList;
        // Defaults for the first question, number 1 at index 0; a matching id below overrides
        // both.
        VideoOptionFragment.question_number = 1;
        VideoOptionFragment.question_show = 0;
        // Dividing by 1000 gives whole seconds; getDate multiplies back by 1000 before formatting.
        start_time_stamp = System.currentTimeMillis() / 1000;
        Intent intent = getIntent();
        book_id = intent.getStringExtra("ID");
        intent.getStringExtra("Topic_Id");
        // With an empty list only the no-data layout is shown and no fragment is opened.
        if (videoOptionList.size() > 0)
        {
            linear_no_data.setVisibility(View.GONE);
            if (book_id != null)
            {
                for (int i = 0; i < videoOptionList.size(); i++)
                {
                    // Ids are compared ignoring case, and the loop does not stop at a match, so
                    // each matching entry replaces the fragment and the last match stays shown; a
                    // match at index 2 sets question_number 3 and question_show 2.
                    if (videoOptionList.get(i).getId().equalsIgnoreCase(book_id))
                    {
                        VideoOptionFragment.question_number = i + 1;
                        VideoOptionFragment.question_show = i;
                        openFragment(new VideoOptionFragment(videoOptionList.get(i).getQuestion(), videoOptionList.get(i).getVideo_type(), videoOptionList.get(i).getVideo_id()), "Video Option");

                    }
                }
            } else
            {
                // With no "ID" extra the first entry is shown and the counters keep their defaults
                // of 1 and 0.
                openFragment(new VideoOptionFragment(videoOptionList.get(0).getQuestion(), videoOptionList.get(0).getVideo_type(), videoOptionList.get(0).getVideo_id()), "Video Option");
            }
        } else
        {
            linear_no_data.setVisibility(View.VISIBLE);
        }

    }

    /**
     * replace removes whatever fragment sits in framelayout_question before adding the new one;
     * commit runs asynchronously, and any exception thrown here, such as committing after state
     * was saved, is swallowed so no fragment appears.
     */
    public void openFragment(Fragment fragment, String tag)
    {
        try
        {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.framelayout_question, fragment, tag);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.commit();
        } catch (Exception e)
        {
        }

    }

    @Override
    public void onBackPressed()
    {

        // When opened with an id, back closes this screen and also the activity held in
        // HomeActivity.activity; super.onBackPressed still runs afterwards.
        if (book_id != null)
        {
            finish();
            if (HomeActivity.activity != null)
            {
                HomeActivity.activity.finish();
            }
        } else
        {
            // Without an id the counters step back by one, for example from 3 and 2 to 2 and 1,
            // before the default back handling runs.
            VideoOptionFragment.question_show = VideoOptionFragment.question_show - 1;
            VideoOptionFragment.question_number = VideoOptionFragment.question_number - 1;
        }

        super.onBackPressed();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        try
        {
            mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
            // Empty-string defaults leave labels such as "Board- " with nothing after them when a
            // value was never stored.
            String class_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_Name, "");
            String chapter_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Chapter_Name, "");
            String subject_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Subject_Name, "");
            String board_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_Name, "");
            // The screen name stays set on the tracker and applies to the screen-view hit sent
            // next.
            mTracker.setScreenName("Test Video Option - " + "Board- " + board_name + " Class- " + class_name + " Subject- " + subject_name + " Chapter- "
                    + chapter_name);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e)
        {
        }
    }

    @Override
    protected void onDestroy()
    {
        // Both stamps pass through getDate, so only the time of day counts: start 10:00:00 and end
        // 10:05:30 give 5 minutes and 30 seconds.
        long end_time_stamp = System.currentTimeMillis() / 1000;
        int minutes = difftimeminute(getDate(end_time_stamp), getDate(start_time_stamp));
        int seconds = difftimeSecond(getDate(end_time_stamp), getDate(start_time_stamp));
        try
        {
            String class_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_Name, "");
            String board_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_Name, "");
            String subject_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Subject_Name, "");
            String chapter_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Chapter_Name, "");
            String chapter_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Chapter_Id, "");
            // The timing hit carries only the whole minutes as its value; the seconds go solely to
            // the server post below.
            mTracker.send(new HitBuilders.TimingBuilder()
                    .setCategory("Board " + board_name + "- Class " + class_name + " Test Video Option")
                    .setValue(minutes)
                    .setVariable("Chapter id" + chapter_id)
                    .setLabel("Subject " + subject_name + " Chapter " + chapter_name)
                    .build());
            // Called inside the try, so a JSONException from building the body is swallowed and
            // super.onDestroy still runs.
            adduserAnalytic(minutes, seconds);
        } catch (Exception e)
        {

        }
        super.onDestroy();
    }

    /**
     * Builds a JSON body from the stored payload and the board, class and subject ids, with
     * minutes and seconds sent as strings, and posts it through AllAsysnktask with
     * MyConstats.AddUserAnalytic as the request code and this activity as the callback listener.
     */
    public void adduserAnalytic(int timeSpent, int seconds) throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        String payload = mySharedPrefsHelper.get(MySharedPrefsHelper.Payload, "");
        String class_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_id, "");
        String board_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_id, "");
        String subject_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Subject_Id, "");
        jsonObject.put("payload", payload);
        jsonObject.put("board_id", board_id);
        jsonObject.put("class_id", class_id);
        jsonObject.put("subject_id", subject_id);
        jsonObject.put("minutes", timeSpent + "");
        jsonObject.put("type", "6");// For Video Analytics
        jsonObject.put("seconds", seconds + "");// For Video Analytics
        new AllAsysnktask(false, MyConstats.AddUserAnalytic, this, VideoOptionActivity.this, MyConstats.server_url_api + url_add_analytic, MyConstats.POST, jsonObject).execute();
    }

    /**
     * Parses both clock strings as times on the same day, subtracts them in milliseconds and
     * returns the whole minutes of the gap; a parse failure is caught and 0 is returned.
     */
    public int difftimeminute(String current, String start)
    {
        float result = 0;
        try
        {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
            Date startTime = simpleDateFormat.parse(start);
            Date endTime = simpleDateFormat.parse(current);
            final long diff = endTime.getTime() - startTime.getTime();
            // The days, hours, minutes and seconds breakdown below feeds only the log line, not
            // the returned value.
            final int days = (int) (diff / 86400000L);
            long remainingAfterDays = diff - (days * 86400000);
            final int hours = (int) (remainingAfterDays / 3600000L);
            remainingAfterDays = remainingAfterDays - 3600000 * hours;
            final int minutes = (int) remainingAfterDays / 60000;
            remainingAfterDays = remainingAfterDays - minutes * 60000;
            final int seconds = (int) remainingAfterDays / 60000;
            Log.i("======= Hours", " :: " + (hours < 0 ? -hours : hours) + "  " + minutes + "  " + seconds);
            // A session that crosses midnight has a negative clock gap, so a day is added:
            // 23:59:50 to 00:00:10 gives 20,000 ms.
            long different = diff < 0 ? diff + 86400000L : diff;
            // Hours and the formatted string are used only for the debug log.
            long total_hours = (int) (different / (3600000));
            // All the minutes are returned, hours included, so 1h05m30s (3,930,000 ms) yields 65.
            long total_minutes = (int) (different / (60 * 1000));
            long total_seconds = (int) (different / 1000) % 60;
            final String dateString = total_hours + ":" + total_minutes + ":" + total_seconds;
            Log.d("differnce", "  time diff  " + dateString);
            result = total_minutes;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // The float result is cast back to an int, so fractional parts never arise from the
        // whole-number minutes stored in it.
        return (int) result;
    }


    /**
     * Uses the same parsing and midnight wrap as difftimeminute but returns only the seconds
     * remainder, always in 0 to 59, and 0 when parsing fails.
     */
    public int difftimeSecond(String current, String start)
    {
        float result = 0;
        try
        {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
            Date startTime = simpleDateFormat.parse(start);
            Date endTime = simpleDateFormat.parse(current);
            final long diff = endTime.getTime() - startTime.getTime();
            final int days = (int) (diff / 86400000L);
            long remainingAfterDays = diff - (days * 86400000);
            final int hours = (int) (remainingAfterDays / 3600000L);
            remainingAfterDays = remainingAfterDays - 3600000 * hours;
            final int minutes = (int) remainingAfterDays / 60000;
            remainingAfterDays = remainingAfterDays - minutes * 60000;
            final int seconds = (int) remainingAfterDays / 60000;
            Log.i("======= Hours", " :: " + (hours < 0 ? -hours : hours) + "  " + minutes + "  " + seconds);
            // A negative gap from crossing midnight gets one day added, the same as in
            // difftimeminute.
            long different = diff < 0 ? diff + 86400000L : diff;
            long total_hours = (int) (different / (3600000));
            // Seconds within the minute only: 3,930,000 ms gives 3930 % 60 = 30, so minutes and
            // seconds together describe the whole gap.
            long total_minutes = (int) (different / (60 * 1000)) % 60;
            long total_seconds = (int) (different / 1000) % 60;
            final String dateString = total_hours + ":" + total_minutes + ":" + total_seconds;
            Log.d("differnce", "  time diff  " + dateString);
            // For a gap of 330,000 ms this is 330 % 60 = 30.
            result = total_seconds;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return (int) result;
    }

    /**
     * Takes epoch seconds, for example 5 becomes 5,000 ms, and formats them in the device's
     * default time zone, dropping the date so only local clock time remains.
     */
    private String getDate(long milliSeconds)
    {
        // 24-hour clock, matching the "HH:mm:ss" parsing in the diff methods
        String dateFormat = "HH:mm:ss";
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(milliSeconds * 1000);
        return DateFormat.format(dateFormat, calendar).toString();

    }

    /**
     * The server reply to the analytics post is not read; success, failure and server-error
     * callbacks all do nothing.
     */
    @Override
    public void onSuccess(String strJSON, int from_code) throws JSONException
    {

    }

    @Override
    public void onFailure(String strError, int from_failure_code) throws JSONException
    {

    }

    @Override
    public void onServerError(String strAPI, int from_server_error) throws JSONException
    {

    }
}
