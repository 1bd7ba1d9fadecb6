/*
 * Shows the subjects from SubjectListFragment's shared list in a two-column grid and opens the
 * test-paper list for the subject tapped. The adapter gets this activity as its click handler.
 * BookmarksdataClickEvent then looks up the subject by position and starts TestPapersListActivity.
 * It passes on the subject id and name and the class id that came in with the launching intent.
 */
package com.briritix.com.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.briritix.com.Adapter.TestPaperSubjectAdapter;
import com.briritix.com.Application;
import com.briritix.com.Fragment.SubjectListFragment;
import com.briritix.com.Interfaces.BookmarksdataClickEvent;
import com.briritix.com.Model.SubjectsData;
import com.briritix.com.R;

import java.util.ArrayList;

public class ObjectiveTestPaperActivity extends AppCompatActivity implements BookmarksdataClickEvent {

    RecyclerView recyclerView_subject;
    ArrayList<SubjectsData> subjects_data_list;
    String user_class_id;
    /**
     * Public and static, it holds the name of the subject tapped most recently and is set just
     * before the next screen starts.
     */
    public static String Subejct_Name = "";
    Tracker mTracker;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_objective_test_paper);
        getSupportActionBar().hide();
        this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mTracker =  ((Application) getApplication()).getDefaultTracker();

        Intent intent = getIntent();
        user_class_id = intent.getStringExtra("Class");
        recyclerView_subject = (RecyclerView) findViewById(R.id.recycle_subjects);
        // The same list object the adapter shows, so adapter positions index it directly.
        subjects_data_list = SubjectListFragment.subjects_data_list;

        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView_subject.setLayoutManager(mGridLayoutManager);
        // The activity is both the adapter's context and its BookmarksdataClickEvent handler.
        TestPaperSubjectAdapter mTestPaperSubjectAdapter = new TestPaperSubjectAdapter(ObjectiveTestPaperActivity.this, subjects_data_list, this);
        recyclerView_subject.setAdapter(mTestPaperSubjectAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            mTracker.setScreenName("Test paper Subjects Page");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
        }
    }

    @Override
    public void BookmarksdataClickEvent(int position, String value) {

        // The value argument is not used; only the position selects the subject.
        SubjectsData mSubjectsData = subjects_data_list.get(position);
        Subejct_Name = mSubjectsData.getSubject_name();
        Intent i = new Intent(this, TestPapersListActivity.class);
        i.putExtra("Subject_Id", mSubjectsData.getId());
        i.putExtra("Title", mSubjectsData.getSubject_name());
        // The class id received in the "Class" extra is passed through unchanged.
        i.putExtra("Class", user_class_id);
        startActivity(i);

    }

}
