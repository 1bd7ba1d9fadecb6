/*
 * Shows one subjective practice question and its hidden answer as HTML in two web views, taken
 * from the question list that TopicVideosFragment holds statically. The static counters
 * question_show and question_number pick the current item and its displayed number. Each Next that
 * has a following item adds a fresh instance of this fragment over the last; after the final item,
 * the time since NCERTSolutionsActivity.start_time_stamp is measured and sent both as an analytics
 * timing hit and to the server. The bookmark icon toggles a bookmark on the server through
 * AllAsysnktask, whose replies come back through the OnSuccess_result callbacks with a request
 * type that tells them apart. An "ID" extra on the activity's intent turns the screen into a
 * single-answer view that closes with a Back label.
 */
package com.briritix.com.Fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.briritix.com.Activity.HomeActivity;
import com.briritix.com.Activity.NCERTSolutionsActivity;
import com.briritix.com.Application;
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

/**
 * Question and answer arrive through the two-argument constructor. The system recreates the
 * fragment through the no-argument one, without them; NCERTSolutionsActivity then opens the
 * questions again.
 */
@SuppressLint("ValidFragment")
public class NcertPracticeQuestionFragment extends Fragment implements OnSuccess_result {
    /**
     * Endpoint names appended to MyConstats.server_url_api to build each request URL.
     */
    String url_add_bookmarks = "addBookmark";
    String url_remove_bookmarks = "removeBookmark";
    String url_add_analytic = "addUserAnalytic";
    String question;
    String answer;
    LinearLayout linear_answer;
    TextView textview_next , textview_watch_video , text_view_concept,text_question_number_view,text_head;
    WebView web_question,web_answer;
    /**
     * Index of the shown item in chapterQandAlist. Being static, it is shared by every instance,
     * so each new fragment reads the value the previous one left; this class only ever increments
     * it.
     */
    public static int question_show = 0;
    ArrayList<ChapterQuestionAnswersModel> chapterQandAlist;
    /**
     * One-based number shown as "Q n"; it starts one above question_show and is incremented
     * together with it, so within this class it stays at question_show + 1.
     */
    public static int question_number=1;
    ImageView cross_image,bookmark_image;
    /**
     * Whether the current item is bookmarked: set from the item when the view is created and
     * flipped on each bookmark tap.
     */
    boolean is_bookmark;
    MySharedPrefsHelper mySharedPrefsHelper;
    AllAsysnktask allAsysnktask;
    Tracker mTracker;
    /**
     * Read from the "Topic_Id" intent extra and sent with both bookmark requests.
     */
    String topic_id = "";

    public NcertPracticeQuestionFragment() {
    }

    @SuppressLint("ValidFragment")
    public NcertPracticeQuestionFragment(String question,String answer) {
        this.question = question;
        this.answer = answer;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.ncert_practice_question_fragment,container,false);
        // The cast needs the activity's application to be the app's Application subclass, or it
        // throws.
        mTracker = ((Application) getActivity().getApplication()).getDefaultTracker();
        textview_next = (TextView)v.findViewById(R.id.text_view_solution);
        linear_answer = (LinearLayout)v.findViewById(R.id.linear_answer);
        textview_watch_video = (TextView)v.findViewById(R.id.text_watch_video);
        text_view_concept = (TextView)v.findViewById(R.id.text_view_concept);
        web_question = (WebView)v.findViewById(R.id.wed_question);
        web_answer = (WebView)v.findViewById(R.id.web_answer);
        cross_image = (ImageView)v.findViewById(R.id.cross_icon);
        text_question_number_view = (TextView)v.findViewById(R.id.text_question_number);
        bookmark_image = (ImageView)v.findViewById(R.id.image_bookmark);
        text_head = (TextView)v.findViewById(R.id.text_head);

        is_bookmark = false;

        // Both extras come from the hosting activity's intent, not from fragment arguments; a
        // missing extra reads as null.
        Intent intent = getActivity().getIntent();
        topic_id = intent.getStringExtra("Topic_Id");
       final String book_id = intent.getStringExtra("ID");
        text_head.setText("Subjective Practice Questions");


        text_question_number_view.setText("Q "+question_number);
        cross_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the "ID" extra present, the activity held in HomeActivity.activity is
                // finished as well, so both close together.
                if(book_id != null){
                    if(HomeActivity.activity != null){
                        HomeActivity.activity.finish();
                    }
                }
                getActivity().finish();
            }
        });

        // The "ID" extra selects a single-answer view: the answer shows at once, the action label
        // becomes "Back", and the close icon and question number are hidden.
        if(book_id != null){
            textview_next.setText("Back");
            cross_image.setVisibility(View.INVISIBLE);
            text_question_number_view.setVisibility(View.INVISIBLE);
            linear_answer.setVisibility(View.VISIBLE);
        }else {
            text_question_number_view.setVisibility(View.VISIBLE);
            cross_image.setVisibility(View.VISIBLE);
        }
        chapterQandAlist = new ArrayList<>();
        mySharedPrefsHelper = MySharedPrefsHelper.getInstance();

        // This shares the list object itself, so bookmark ids written in onSuccess are also
        // visible through TopicVideosFragment.chapterQuestionAnswerList.
        chapterQandAlist = TopicVideosFragment.chapterQuestionAnswerList;

        // The shared list must be filled and question_show must be within it before this view is
        // created, or get throws; an is_bookmark value of "1" marks the item as bookmarked.
        if (chapterQandAlist.get(question_show).getIs_bookmark().equalsIgnoreCase("1")) {
            bookmark_image.setImageResource(R.drawable.ic_bookmark_black_24dp);
            is_bookmark = true;
        } else {
            bookmark_image.setImageResource(R.drawable.ic_bookmark_border_black_24dp);
            is_bookmark = false;
        }

        textview_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The button's label is its state. The View_solution text reveals the answer,
                // "Back" closes, and any other text, such as Next, advances. Changing that string
                // resource or the "Back" literal changes which branch runs.
                String next_solution = textview_next.getText().toString();
                if(next_solution.equalsIgnoreCase(getResources().getString(R.string.View_solution))){
                    linear_answer.setVisibility(View.VISIBLE);
                    textview_next.setText(getResources().getString(R.string.Next));


                }else if(next_solution.equalsIgnoreCase("Back")){
                    getActivity().finish();
                    if(HomeActivity.activity != null){
                        HomeActivity.activity.finish();
                    }
                }else if (chapterQandAlist.get(question_show).getType().equalsIgnoreCase("demo") && question_number == chapterQandAlist.size()) {
                    String demo_Title = getResources().getString(R.string.You_have_limited_Access_Please_subscribe_package_to_get_the_full_access);

                    Intent intent1 = new Intent(getActivity(), HomeActivity.class);
                    intent1.putExtra("Title", demo_Title);
                    intent1.putExtra("Demo", "Yes");
                    intent1.putExtra("Fragment","Subscription");
                    startActivity(intent1);
                    getActivity().finish();
                } else {
                    // The panel and label are reset before moving on because the next fragment is
                    // added over this one, not in its place, and this instance shows again when
                    // Back pops it.
                    linear_answer.setVisibility(View.GONE);
                    textview_next.setText(getResources().getString(R.string.View_solution));
                    question_show++;
                    question_number++;

                    // Example: with 5 items, leaving index 3 makes question_show 4, which opens
                    // the last question; leaving index 4 makes it 5, which is not below the size,
                    // so the session ends.
                    if (chapterQandAlist.size() > question_show) {
                        NcertPracticeQuestionFragment practiceQuestionFragment = new NcertPracticeQuestionFragment(chapterQandAlist.get(question_show).getQuestion(), chapterQandAlist.get(question_show).getAnswer());
                        openFragment(practiceQuestionFragment, "Question_Answer");
                    } else {

                        // getDate takes whole seconds, so start_time_stamp is read as seconds as
                        // well.
                        long seconds=System.currentTimeMillis()/1000;

                        // Both times are reduced to clock time of day, and an end past midnight
                        // counts on the next day; 10:58:20 to 11:03:05 gives 4 minutes and
                        // 45 seconds, and a session of an hour or more counts its hours in the
                        // minutes.
                        int current_time_minute = difftimeminute(getDate(seconds), getDate(NCERTSolutionsActivity.start_time_stamp));
                        int current_time_second = difftimeSecond(getDate(seconds), getDate(NCERTSolutionsActivity.start_time_stamp));


                            // Any exception while reading preferences, sending the hit or building
                            // the request is swallowed, so the activity below still finishes.
                            try {
                                String Class_Name = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_Name, "");
                                String Board_Name = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_Name, "");
                                String Subject_Name = mySharedPrefsHelper.get(MySharedPrefsHelper.Subject_Name, "");
                                String Chapter_Name = mySharedPrefsHelper.get(MySharedPrefsHelper.Chapter_Name, "");

                                String chapter_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Chapter_Id, "");

                                // The timing value carries whole minutes only; the seconds part
                                // goes only to the server call.
                                mTracker.send(new HitBuilders.TimingBuilder()
                                        .setCategory("Board " + Board_Name + "- Class " + Class_Name + " Practice Question Answer")
                                        .setValue(current_time_minute)
                                        .setVariable("Chapter id " + chapter_id)
                                        .setLabel("Subject " + Subject_Name + " Chapter " + Chapter_Name)
                                        .build());

                                adduserAnalytic(current_time_minute, current_time_second);


                            }catch (Exception e){

                            }

                        getActivity().finish();

                    }
                }
            }
        });
        // Both views run JavaScript with DOM storage, and LOAD_CACHE_ELSE_NETWORK serves resources
        // from the cache whenever a copy exists, even an expired one, and goes to the network only
        // otherwise.
        web_question.getSettings().setDomStorageEnabled(true);
        web_question.getSettings().setJavaScriptEnabled(true);

        web_question.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        web_question.getSettings().setAppCachePath(getActivity().getFilesDir().getAbsolutePath() + "/" + "cache");

        // The content is an HTML string with no base URL, so relative links in it do not resolve
        // against a site.
        web_question.loadDataWithBaseURL(null,question,"text/html","utf-8",null);

        web_answer.getSettings().setDomStorageEnabled(true);
        web_answer.getSettings().setJavaScriptEnabled(true);
        // Transparent, so the layout's background shows behind the answer.
        web_answer.setBackgroundColor(Color.TRANSPARENT);

        web_answer.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        web_answer.getSettings().setAppCachePath(getActivity().getFilesDir().getAbsolutePath() + "/" + "cache");

        web_answer.loadDataWithBaseURL(null,answer,"text/html","utf-8",null);
        bookmark_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The icon and flag change at once, ahead of the server reply. Adding sends
                    // the item id; removing also sends the bookmark_id the item holds, either from
                    // the list or from an earlier add reply.
                    if (!is_bookmark) {
                        bookmark_image.setImageResource(R.drawable.ic_bookmark_black_24dp);
                        setBookmarkonServer(chapterQandAlist.get(question_show).getId());
                        is_bookmark = true;
                    } else {
                        is_bookmark = false;
                        bookmark_image.setImageResource(R.drawable.ic_bookmark_border_black_24dp);
                        removeBookmarkonServer(chapterQandAlist.get(question_show).getId(),chapterQandAlist.get(question_show).getBookmark_id());
                    }

                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Sends a screen view each time the fragment resumes, named from the board, class,
            // subject and chapter in preferences; any exception is swallowed, so reporting cannot
            // stop the screen from resuming.
            mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
            String class_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_Name, "");
            String chapter_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Chapter_Name, "");
            String subject_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Subject_Name, "");
            String board_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_Name, "");
            mTracker.setScreenName("Practice Question Answer - Board- " + board_name + " Class- " + class_name + " Subject- " + subject_name + " Chapter- " + chapter_name);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }catch (Exception e){

        }

    }


    /**
     * Builds the add request from the item id, topic_id and the ids saved in preferences, then
     * posts it asynchronously; the reply arrives in onSuccess under MyConstats.SetBookMark.
     */
    public void setBookmarkonServer(String bookmark_data_id) throws JSONException {
        JSONObject jsonObject = new JSONObject();

        String payload = mySharedPrefsHelper.get(MySharedPrefsHelper.Payload, "");
        String CLASS_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_id, "");
        String Board_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_id, "");
        String Subject_Id = mySharedPrefsHelper.get(MySharedPrefsHelper.Subject_Id, "");
        String CHAPTER_ID = mySharedPrefsHelper.get(MySharedPrefsHelper.Chapter_Id, "");


        jsonObject.put("topic_id",topic_id);
        jsonObject.put("bookmark_data_id",bookmark_data_id);
        jsonObject.put("payload", payload);
        jsonObject.put("type","1");
        jsonObject.put("question_type","1");
        jsonObject.put("board_id",Board_id);
        jsonObject.put("class_id",CLASS_id);
        jsonObject.put("subject_id",Subject_Id);
        jsonObject.put("chapter_id",CHAPTER_ID);

        allAsysnktask = new AllAsysnktask(true, MyConstats.SetBookMark, this, getActivity(), MyConstats.server_url_api + url_add_bookmarks, MyConstats.POST, jsonObject);
        allAsysnktask.execute();
    }

    /**
     * Uses the same request type as adding, so onSuccess handles both replies by one path.
     */
    public void removeBookmarkonServer(String bookmark_data_id,String bookmark_id) throws JSONException {
        JSONObject jsonObject = new JSONObject();

        String payload = mySharedPrefsHelper.get(MySharedPrefsHelper.Payload, "");

        jsonObject.put("topic_id",topic_id);
        jsonObject.put("bookmark_data_id",bookmark_data_id);
        jsonObject.put("payload", payload);
        jsonObject.put("type","1");
        jsonObject.put("question_type","1");
        jsonObject.put("bookmark_id",bookmark_id);
        allAsysnktask = new AllAsysnktask(true, MyConstats.SetBookMark, this, getActivity(), MyConstats.server_url_api + url_remove_bookmarks, MyConstats.POST, jsonObject);
        allAsysnktask.execute();
    }
    /**
     * Adds rather than replaces, stacking the new question over this one in framelayout_question
     * with a back-stack entry named by the tag. A commit that throws, as it does after the
     * activity has saved its state, is swallowed and nothing opens.
     */
    public void openFragment(final Fragment fragment, final String tag) {

        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.framelayout_question, fragment,tag);
            fragmentTransaction.addToBackStack(tag);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.commit();
        }catch (Exception e){

        }
    }
    @Override
    public void onSuccess(String result, int requestType) throws JSONException {
        // Shows the server's message for both add and remove. On a "success" of "true" it stores
        // the returned bookmark_id on the item at question_show as it stands when the reply
        // arrives; a reply without that key stores an empty string, since that is what optString
        // returns. Non-JSON text makes the constructor throw JSONException to the caller. Analytic
        // replies pass through untouched.
        if (requestType == MyConstats.SetBookMark) {

            JSONObject jsonobject = new JSONObject(result);
            String success = jsonobject.optString("success");
            String message = jsonobject.optString("message");
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            if (success.equalsIgnoreCase("true")){
                String book_mark_id = jsonobject.optString("bookmark_id");
                chapterQandAlist.get(question_show).setBookmark_id(book_mark_id);
            }

        }
    }

    @Override
    public void onFailure(String result, int requestType) throws JSONException {

    }

    /**
     * Shown for any request type, analytic posts included.
     */
    @Override
    public void onServerError(String result, int requestType) throws JSONException {
        Toast.makeText(getActivity(),getResources().getString(R.string.Server_Error),Toast.LENGTH_LONG).show();

    }
    /**
     * Posts the elapsed time as the string fields "minutes" and "seconds", together with the ids
     * from preferences; the reply comes back under MyConstats.AddUserAnalytic, which onSuccess
     * ignores.
     */
    public void adduserAnalytic(int current_time_minute,int current_time_second) throws JSONException {

        JSONObject jsonObject = new JSONObject();

        String payload = mySharedPrefsHelper.get(MySharedPrefsHelper.Payload, "");
        String CLASS_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_id, "");
        String Board_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_id, "");
        String Subject_Id = mySharedPrefsHelper.get(MySharedPrefsHelper.Subject_Id, "");

        jsonObject.put("payload",payload);
        jsonObject.put("board_id",Board_id);
        jsonObject.put("class_id",CLASS_id);
        jsonObject.put("subject_id",Subject_Id);
        jsonObject.put("minutes",""+current_time_minute);
        jsonObject.put("type","4");
        jsonObject.put("seconds",""+current_time_second);
        allAsysnktask = new AllAsysnktask(false, MyConstats.AddUserAnalytic, this, getActivity(), MyConstats.server_url_api + url_add_analytic, MyConstats.POST, jsonObject);
        allAsysnktask.execute();
    }

    /**
     * Parses two "HH:mm" times and returns only the minutes part of strt_time minus end_time, with
     * no day wrap. "11:40" and "10:15" differ by 85 minutes, so it returns 25; the reverse order
     * returns -25; an unparsable or null time returns 0. The hour count feeds only the log.
     */
    public int difftime(String strt_time,String end_time){
        int minute=0;
        try{
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            Date date1 = formatter.parse(end_time);
            Date date2 = formatter.parse(strt_time);
            long mills = date2.getTime()-date1.getTime();
            int hours = (int) (mills/(1000 * 60 * 60));
            int mins = (int) (mills/(1000*60)) % 60;

            if(hours < 0){
                hours = hours * -1;
            }
            minute = mins;
            Log.i("======= Hours"," :: "+hours +"  "+mins);

        }catch (Exception e){
            e.printStackTrace();
        }
        return minute;
    }
    // Returns the whole minutes from end_time to strt_time, two "HH:mm:ss" times, a day added
    // past midnight
    public int difftimeminute(String strt_time,String end_time){
        int minute=0;
        int hours = 0;
        int mins = 0;
        int sec = 0;
        long mills= 0;
        try{
            // A null or badly formatted time ends in the catch, and the method returns 0.
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
            Date date1 = formatter.parse(end_time);
            Date date2 = formatter.parse(strt_time);
           // Positive when strt_time is later; a day is added further down when it is not.
           mills = date2.getTime()-date1.getTime();
            // These first splits come before the day wrap and feed only the log line.
            hours = (int) (mills/(1000 * 60 * 60));
            mins = (int) (mills/(1000*60)) % 60;
            sec = (int)(mills-(hours*1000*60*60)-(mins*1000*60));

            if(hours < 0){
                hours = hours * -1;
            }
            Log.i("======= Hours"," :: "+hours +"  "+mins +"  "+(sec/60000));
            // Worked wrap: strt 00:02:10 minus end 23:58:40 is -86,190,000 ms; adding one day
            // gives 210,000 ms, so this method returns 3 and difftimeSecond returns 30.
            mills = mills < 0 ? mills + 86400000L : mills;

            // Splits the difference: 3,725,000 ms gives 1 h, 2 min, 5 s, and the result
            // is the 62 minutes in all.
            int ss = (int)(mills/1000 % 60);
            int mm = (int)(mills/(60*1000) % 60);
            hours = (int)(mills/(60*60*1000));

           String diff = hours+":"+mm+":"+ss;
            Log.d("differnce","  time diff  "+ diff);
            // Hours fold into the result, so 2 h 5 min returns 125.
            minute = hours * 60 + mm;

        }catch (Exception e){
            e.printStackTrace();
        }
        return minute;
    }
    // Returns the seconds part of the same difference between two "HH:mm:ss" times
    public int difftimeSecond(String strt_time,String end_time){
        int second = 0;
        long mills= 0;
        try{
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
            Date date1 = formatter.parse(end_time);
            Date date2 = formatter.parse(strt_time);
            mills = date2.getTime()-date1.getTime();
            int hours = (int) (mills/(1000 * 60 * 60));
            int mins = (int) (mills/(1000*60)) % 60;
            int sec = (int)(mills-(hours*1000*60*60)-(mins*1000*60));
            // Only the log reads this value; second is set again from ss below.
            second = (sec/60000);

            if(hours < 0){
                hours = hours * -1;
            }
            Log.i("======= Hours"," :: "+hours +"  "+mins +"  "+second);
            mills = mills < 0 ? mills + 86400000L : mills;

            int ss = (int)(mills/1000 % 60);
            int mm = (int)(mills/(60*1000) % 60);
            hours = (int)(mills/(60*60*1000));

            String diff = hours+":"+mm+":"+ss;
            Log.d("differnce","  time diff  "+ diff);
            // The seconds part only, from 0 to 59.
            second = ss;

        }catch (Exception e){
            e.printStackTrace();
        }
        return second;
    }
    /**
     * Takes seconds since the epoch and returns the time of day as 24-hour "HH:mm:ss" in the
     * device's default time zone, dropping the date. For example, 45,000 seconds past midnight in
     * that zone gives "12:30:00".
     */
    private String getDate (long timeStamp) {

        Calendar calender = Calendar.getInstance(Locale.ENGLISH);
        calender.setTimeInMillis(timeStamp * 1000L);
        String date = DateFormat.format("HH:mm:ss", calender).toString();
        return date;
    }



}
