/*
 * Lists the test papers of one subject. onCreate posts the subject id and the class id from the
 * intent to the getTestPaper endpoint, and onSuccess turns the returned array into
 * TestPaperListModel rows in a RecyclerView, or shows a no-paper text when the array is empty. It
 * sets ScorecardSolutionActivity.Review to "false" on creation and again on each tap;
 * TestPaperQuestionActivity reads that flag to choose between review and a timed attempt. A tap
 * arrives through BookmarksdataClickEvent with the row position, clears the fragment's stored
 * answers and opens PreviousTestResultActivity with the chosen paper's id, title and class.
 */
package com.briritix.com.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.briritix.com.Adapter.TestPaperListAdapter;
import com.briritix.com.Application;
import com.briritix.com.Fragment.TestQuestionPapersFragment;
import com.briritix.com.Interfaces.BookmarksdataClickEvent;
import com.briritix.com.Interfaces.OnSuccess_result;
import com.briritix.com.Model.TestPaperListModel;
import com.briritix.com.R;
import com.briritix.com.Utils.AllAsysnktask;
import com.briritix.com.Utils.MyConstats;
import com.briritix.com.Utils.MySharedPrefsHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestPapersListActivity extends AppCompatActivity implements OnSuccess_result, BookmarksdataClickEvent {
    MySharedPrefsHelper mySharedPrefsHelper;
    RecyclerView recycleTestpaper;
    ArrayList<TestPaperListModel> testPaperArrayList;
    AllAsysnktask allAsysnktask;
    String url_get_test_paper = "getTestPaper";
    String user_class_id = "";
    ImageView image_icon;
    TextView text_subject_name,text_no_test_paper;
    Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the list's window content out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_test_papers_list);
        getSupportActionBar().hide();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Reset on entry, since the flag is static and may still be "true" from an earlier review.
        ScorecardSolutionActivity.Review="false";
        mTracker = ((Application) this.getApplication()).getDefaultTracker();
        Intent intent = getIntent();
        mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
        testPaperArrayList = new ArrayList<>();
        String subject_paper_id = intent.getStringExtra("Subject_Id");
        String chapter_title = intent.getStringExtra("Title");
         // Sent with the request and passed on as the "Class" extra on each tap.
         user_class_id = intent.getStringExtra("Class");
        recycleTestpaper= findViewById(R.id.recycleTestpaerList);
        image_icon= findViewById(R.id.cross_icon);
        text_subject_name= findViewById(R.id.text_question_paper_title);
        text_no_test_paper= findViewById(R.id.text_no_paper);
        text_subject_name.setText(chapter_title);
        recycleTestpaper.setHasFixedSize(true);
        recycleTestpaper.setLayoutManager(new LinearLayoutManager(this));

        image_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getTestPaper(subject_paper_id);
    }
    /**
     * Posts the stored payload, the subject id and the class id; the reply returns to onSuccess as
     * GetTestPaper. A failure while building the request is swallowed, leaving the list empty.
     */
    public void getTestPaper(String id_subject)
    {
        try {
            String client_payload =  mySharedPrefsHelper.get(MySharedPrefsHelper.Payload,"");
            String user_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_id,"");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("payload",client_payload );
            jsonObject.put("subject_id",id_subject );
           jsonObject.put("class_id", user_class_id);
            allAsysnktask = new AllAsysnktask(true, MyConstats.GetTestPaper, this, this, MyConstats.server_url_api  +url_get_test_paper, MyConstats.POST, jsonObject);
            allAsysnktask.execute();
        }catch (Exception e){}

    }

    @Override
    protected void onResume() {
        super.onResume();
        try{
            mTracker.setScreenName("Test Papers List Page");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }catch ( Exception e) {

        }

    }

    @Override
    public void onSuccess(String response, int request_id) throws JSONException {
        // Any exception here, including one from malformed JSON, is swallowed, possibly after the
        // list has already been cleared.
        try {
            if(request_id ==MyConstats.GetTestPaper)
            {
                // Cleared before the success check, so even a reply with a false flag empties the
                // list the current adapter holds.
                testPaperArrayList.clear();
                JSONObject mainObject = new JSONObject(response);
                String success = mainObject.optString("success");
                String message= mainObject.optString("message");
                if(success.equalsIgnoreCase("true"))
                {
                    String data = mainObject.optString("data");
                    JSONArray jsonArray = new JSONArray(data);
                    for(int i=0;i<jsonArray.length();i++)
                    {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String id = object.optString("id");
                        String title = object.optString("title");
                        testPaperArrayList.add(new TestPaperListModel(id,title));
                    }
                    // A new adapter is built on each reply over this same list, so a click
                    // position indexes testPaperArrayList directly.
                    TestPaperListAdapter testadapter = new TestPaperListAdapter(this,testPaperArrayList,  this);
                    recycleTestpaper.setAdapter(testadapter);
                    if(testPaperArrayList.size()>0)
                    {
                        text_no_test_paper.setVisibility(View.GONE);
                        recycleTestpaper.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        text_no_test_paper.setVisibility(View.VISIBLE);
                        recycleTestpaper.setVisibility(View.GONE);
                    }
                }
            }
        }catch (Exception e){}
    }

    @Override
    public void onFailure(String response, int request_id) throws JSONException {
    }

    /**
     * Only server errors show a message; onFailure is silent.
     */
    @Override
    public void onServerError(String response, int request_id) throws JSONException {
        Toast.makeText(getApplicationContext(),getResources().getString(R.string.Server_Error),Toast.LENGTH_LONG).show();
    }

    /**
     * Clears answers kept from a previous attempt and resets Review before opening the next
     * screen; the subject_paper_id and Class extra keys match those TestPaperQuestionActivity
     * reads from its intent.
     */
    @Override
    public void BookmarksdataClickEvent(int position, String strcharacter) {
        TestQuestionPapersFragment.user_answer_list.clear();
        TestQuestionPapersFragment.user_select_answer_list.clear();
        ScorecardSolutionActivity.Review="false";
        TestPaperListModel model = testPaperArrayList.get(position);
        Intent testintent = new Intent(this, PreviousTestResultActivity.class);
        testintent.putExtra("subject_paper_id", model.getId());
        testintent.putExtra("Title", model.getTitle());
        testintent.putExtra("Class", user_class_id);
        testintent.putExtra("Class", user_class_id);
        startActivity(testintent);
    }


}
