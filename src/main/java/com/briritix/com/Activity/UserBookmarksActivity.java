/*
 * Shows the subjects in which the user has bookmarks, as a two-column grid, for one class at a
 * time. init picks the class in one of three ways. With one class in
 * SubjectListFragment.class_list it fetches at once. With several it fills a spinner, and the
 * spinner's selection starts the fetch. With none it falls back to the class id saved in
 * preferences. getBookmarksSubjects posts the request, and onSuccess rebuilds
 * bookmark_subject_list and the grid adapter from the reply. A tap on a grid item reaches
 * BookmarksdataClickEvent, which opens that subject's bookmark list.
 */
package com.briritix.com.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.briritix.com.Adapter.RecycleBookmarkSubjectAdapter;
import com.briritix.com.Adapter.UserPackageClassAdapter;
import com.briritix.com.Application;
import com.briritix.com.Fragment.SubjectListFragment;
import com.briritix.com.Interfaces.BookmarksdataClickEvent;
import com.briritix.com.Interfaces.OnSuccess_result;
import com.briritix.com.Model.BookMarkSubjectModel;
import com.briritix.com.Model.PackageClassModel;
import com.briritix.com.R;
import com.briritix.com.Utils.AllAsysnktask;
import com.briritix.com.Utils.MyConstats;
import com.briritix.com.Utils.MySharedPrefsHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserBookmarksActivity extends AppCompatActivity implements BookmarksdataClickEvent,OnSuccess_result {

    LinearLayout linearLayout_header,linear_no_bookmark,linear_class_spin;
    RecyclerView recyclerView_bookmark;
    ImageView back_image;
    AllAsysnktask allAsysnktask;
    /**
     * Endpoint path appended to MyConstats.server_url_api for every bookmark request from this
     * screen.
     */
    String url_get_bookmartk_subjects = "getBookmark";
    /**
     * Backs the grid, so a grid position is also an index into this list; onSuccess replaces it on
     * each GetBookmarkSubject reply.
     */
    ArrayList<BookMarkSubjectModel> bookmark_subject_list;
    MySharedPrefsHelper mySharedPrefsHelper;
    Tracker mTracker;

    TextView textView_tap;

    Spinner spin_class_list;
    ArrayList<PackageClassModel> class_list;

    /**
     * class_id is written only by the spinner listener; class_name feeds the analytics screen name
     * in onResume.
     */
    String class_id = "",class_name="";

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE stops the window content from showing in screenshots, screen recordings and
        // non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_user_bookmarks);
        // hide action bar
        getSupportActionBar().hide();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The cast assumes the manifest registers the app's own Application subclass, which
        // supplies the analytics tracker used in onResume.
        Application application = (Application) getApplication();
        mTracker = application.getDefaultTracker();
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void init(){
        linearLayout_header = (LinearLayout)findViewById(R.id.linear_header);
        recyclerView_bookmark = (RecyclerView)findViewById(R.id.recycle_bookmark_subjects);
        back_image = (ImageView)findViewById(R.id.image_view_back);
        linear_no_bookmark = (LinearLayout)findViewById(R.id.linear_no_bookmark);
        textView_tap = (TextView)findViewById(R.id.text_tap);
        linear_class_spin = (LinearLayout)findViewById(R.id.linear_spin);
        spin_class_list = (Spinner)findViewById(R.id.spinner_class);
        mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
        // get class id from preference or drawer fragment
        class_list = new ArrayList<>();
        // The new list above is replaced at once, so this screen shares the list object held in
        // SubjectListFragment and reads whatever it holds now.
        class_list = SubjectListFragment.class_list;
        // get class list from drawer class pakage list
        if (class_list.size()>0){
            // A single class needs no choice, so the spinner is hidden and the request goes out
            // directly.
            if (class_list.size()==1){
                linear_class_spin.setVisibility(View.GONE);
                PackageClassModel packageClassModel = class_list.get(0);
                // This local class_id shadows the field, so the field stays empty on this path.
                String class_id = packageClassModel.getClass_id();
                class_name = packageClassModel.getClass_name();
                getBookmarksSubjects(class_id);
            }else {
                linear_class_spin.setVisibility(View.VISIBLE);
                UserPackageClassAdapter userPackageClassAdapter = new UserPackageClassAdapter(this,R.layout.spin_class_adapter,class_list);
                spin_class_list.setAdapter(userPackageClassAdapter);
                // Preselects the spinner item whose id equals the saved class id, compared without
                // case; if none matches, the spinner keeps its default first item. No request is
                // sent in this branch; the listener set below sends it for the selected item.
                for (int i=0;i<class_list.size();i++){
                    String class_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_id,"");
                    if (class_id.equalsIgnoreCase(class_list.get(i).getClass_id())){
                        spin_class_list.setSelection(i);
                        break;
                    }
                }
            }
        }else {
            // With no package classes, the saved class id from preferences is used both as
            // class_name for analytics and as the class_id of the request.
            linear_class_spin.setVisibility(View.GONE);
            class_name=mySharedPrefsHelper.get(MySharedPrefsHelper.Class_id,"");
            getBookmarksSubjects(class_name);
        }


        try
        {
            // Initialize the SpannableString object
            SpannableStringBuilder spanText = new SpannableStringBuilder();

            // Append the first part
            spanText.append("Tap on the ");

            // Set the custom span
            spanText.append(" ", new ImageSpan(this,R.drawable.ic_bookmark_border_black_24dp), 0);

            // Append the second part
            spanText.append("icon to bookmark a question, video or concept");

            // Set the TextView text and refresh
            textView_tap.setText(spanText);
        }
        catch (Exception e) {}

        // Two columns, so items fill left to right, then down.
        GridLayoutManager gridLayoutManager_bookmark = new GridLayoutManager(getApplicationContext(),2);
        recyclerView_bookmark.setLayoutManager(gridLayoutManager_bookmark);
        bookmark_subject_list = new ArrayList<>();

        // select class list spin field
        spin_class_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // get selected class id from spinner dropdown menu
                PackageClassModel packageClassModel = class_list.get(i);
                // Every selection, including the initial one, sends a fresh request, and its reply
                // replaces the grid.
                class_id = packageClassModel.getClass_id();
                getBookmarksSubjects(class_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // back activity
        back_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * Fills the view with a left-to-right gradient from color_1 to color_2 with square corners,
     * e.g. "#FF0000" and "#0000FF" fade red to blue. An unparsable color string makes
     * Color.parseColor throw, and the view then keeps its old background.
     */
    @android.support.annotation.RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setBackgroundGradient(View view, String color_1, String color_2){
        try {
            int colors[] = {Color.parseColor(color_1), Color.parseColor(color_2)};
            GradientDrawable gd = new GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT, colors);
            gd.setCornerRadius(0f);
            view.setBackground(gd);
        }catch (Exception e){

        }
    }
    // get bookmark subjects list details
    @Override
    public void BookmarksdataClickEvent(int position, String click_event) {
        // position must index the list that the adapter was built from; click_event is not used.
        BookMarkSubjectModel model = bookmark_subject_list.get(position);
        Intent intent = new Intent(UserBookmarksActivity.this,BookmarkDescriptionListActivity.class);
        intent.putExtra("Subject_ID",model.getSubject_id());
        intent.putExtra("Subject_Name",model.getSubject_name());
        intent.putExtra("Subject_Color",model.getSubject_color1());
        // The subject's first color is also stored in preferences, so screens that read
        // SubjectColor1 get it as well as the Subject_Color extra.
        mySharedPrefsHelper.save(MySharedPrefsHelper.SubjectColor1,model.getSubject_color1());
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // analytics screen
        try {
            // In the multi-class path class_name is never set, so the name sent is
            // "Class--Bookmarks".
            mTracker.setScreenName("Class-"+class_name+"-Bookmarks");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }catch (Exception e){
        }
    }

    /**
     * Sends a POST whose body holds the stored payload and the given class id, tagged
     * GetBookmarkSubject so onSuccess can tell the reply apart. Any exception while building or
     * starting the request is swallowed, and no message is shown.
     */
    public void getBookmarksSubjects(String class_id){

        try {
            String payload = mySharedPrefsHelper.get(MySharedPrefsHelper.Payload,"");

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("payload",payload);
            jsonObject.put("class_id",class_id);

            // This activity is both the listener for results and the context.
            allAsysnktask = new AllAsysnktask(true, MyConstats.GetBookmarkSubject,this, UserBookmarksActivity.this,
                    MyConstats.server_url_api + url_get_bookmartk_subjects, MyConstats.POST, jsonObject);
            allAsysnktask.execute();

        }catch (Exception e){

        }
    }

    @Override
    public void onSuccess(String response, int requestcode) throws JSONException {
        try {
            if (requestcode==MyConstats.GetBookmarkSubject){
                // The list is rebuilt even when the response reports failure, and the grid is
                // emptied with it, so a tap never indexes a list other than the one shown.
                bookmark_subject_list = new ArrayList<>();
                recyclerView_bookmark.setAdapter(null);
                JSONObject jsonObject = new JSONObject(response);// get response data from server

                // optString yields "" for a missing key, so a reply without "success" is treated
                // as failure and leaves the grid empty.
                String success = jsonObject.optString("success");
                String message = jsonObject.optString("message");
                String data = jsonObject.optString("data");

                if (success.equalsIgnoreCase("true")){

                    // "data" was read as a string and is parsed again here; if it is not a JSON
                    // array, the outer catch drops the whole reply.
                    JSONArray jsonArray = new JSONArray(data);

                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject object = jsonArray.getJSONObject(i);
                        String subject_id = object.optString("subject_id");
                        String subject_name = object.optString("subject_name");
                        String subjects_icon = object.optString("subject_icon");
                        String subject_color_1 = object.optString("subject_color1");
                        String subject_color_2 = object.optString("subject_color2");
                        String videoCount = object.optString("videoCount");

                        // subject data add in bookmarks
                        bookmark_subject_list.add(new BookMarkSubjectModel(subject_id,subject_name,subjects_icon,subject_color_1,subject_color_2,videoCount));
                    }
                    // send data to adapter
                    RecycleBookmarkSubjectAdapter recycleBookmarkSubjectAdapter;
                    // The adapter is set even for an empty array, which leaves an empty grid.
                    recycleBookmarkSubjectAdapter = new RecycleBookmarkSubjectAdapter(this,bookmark_subject_list, this);
                    recyclerView_bookmark.setAdapter(recycleBookmarkSubjectAdapter);

                    // The "no bookmark" panel is only ever hidden here, never shown, so its
                    // visibility on an empty reply comes from the layout.
                    if (bookmark_subject_list.size()>0){
                        // set visibility
                        linear_no_bookmark.setVisibility(View.GONE);

                    }

                }
            }
        }catch (Exception e){
        }
    }

    @Override
    public void onFailure(String response, int requestcode) throws JSONException {

    }

    @Override
    public void onServerError(String response, int requestcode) throws JSONException {
        // Server errors for any request code end in the same long toast.
        Toast.makeText(getApplicationContext(),getResources().getString(R.string.Server_Error),Toast.LENGTH_LONG).show();
    }
}
