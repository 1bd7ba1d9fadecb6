/*
 * Shows the chapter list for one subject and opens a chapter's topic videos when a row is chosen.
 * Once the view exists, the fragment reads the subject from its arguments and posts a request to
 * the chapters endpoint, passing itself as the callback. A successful reply is cached in shared
 * preferences, parsed, logged as an analytics row and shown through a new adapter; an unsuccessful
 * one sends the user back. Chapter clicks store the chosen chapter in preferences and add a
 * TopicVideosFragment on top of this one. The chapter list, adapter and click position are static,
 * so the latest instance's values are the ones other code sees.
 */
package com.briritix.com.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.briritix.com.Adapter.RecycleChaptersAdapters;
import com.briritix.com.Application;
import com.briritix.com.Interfaces.BookmarksdataClickEvent;
import com.briritix.com.Interfaces.ChapterDataClickEvent;
import com.briritix.com.Interfaces.OnSuccess_result;
import com.briritix.com.JsonParse.ChaptersJsonParse;
import com.briritix.com.Model.ChaptersData;
import com.briritix.com.R;
import com.briritix.com.Utils.AllAsysnktask;
import com.briritix.com.Utils.DataHelper;
import com.briritix.com.Utils.MyConstats;
import com.briritix.com.Utils.MySharedPrefsHelper;
import com.briritix.com.Utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the network callback, the click listener for chapter rows and the chapter-event target
 * handed to the adapter.
 */
@SuppressLint("ValidFragment")
public class MainSubjectFragment extends Fragment implements OnSuccess_result, View.OnClickListener,ChapterDataClickEvent, BookmarksdataClickEvent {

    TextView text_subject_name;
    RecyclerView recycleview_chapters;
    /**
     * Set only by the two-argument constructor; getChapters shows the name from the arguments
     * without writing this field, so onResume's tracker text uses this value.
     */
    String subject_name = "";
    String subject_id = "";
    ImageView back_image;
    DataHelper dataHelper;
    MySharedPrefsHelper mySharedPrefsHelper;
    /**
     * Static and replaced on each successful response by the parser's list; both click paths
     * search this list to find the chosen chapter.
     */
    public static ArrayList<ChaptersData> chaptersDataArrayList;
    /**
     * Static so onResume and onConfigurationChanged can refresh whichever adapter was last
     * attached; both check for null first.
     */
    public static RecycleChaptersAdapters recycleChaptersAdapters;
    AllAsysnktask allAsysnktask;
    int screen_width;
    TextView text_list, text_tile;
    RelativeLayout relative_main_head;
    String user_id;
    ArrayList<String> topic_list;
    Tracker mTracker;
    /**
     * Appended to MyConstats.server_url_api to form the request URL.
     */
    String url_chapters = "chapters";
    /**
     * Stays empty until a response inserts an analytics row; onDestroy updates that row only when
     * this is non-empty.
     */
    String user_last_index = "";

    /**
     * Index of the last opened chapter in chaptersDataArrayList; it becomes -1 when indexOf finds
     * no equal item.
     */
    public static int click_position;

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must
     * exist.
     */
    public MainSubjectFragment() {
    }

    /**
     * The context argument is not stored; subject_id set here is overwritten by getChapters
     * whenever arguments are present.
     */
    @SuppressLint("ValidFragment")
    public MainSubjectFragment(Context context, String id, String subject_name) {
        this.subject_id = id;
        this.subject_name = subject_name;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            Log.i("IsRefresh", "Yes");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * The outer catch swallows any failure, so the view is still returned even if setup stopped
     * partway.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.main_subject_fragment, container, false);
        try {

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            // Passed to each adapter this fragment builds.
            screen_width = displayMetrics.widthPixels;

            mTracker = ((Application) getContext().getApplicationContext()).getDefaultTracker();

            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheOnDisc(true).cacheInMemory(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .displayer(new FadeInBitmapDisplayer(300)).build();


            // The disc cache limit is 100 * 1024 * 1024 = 104,857,600 bytes; the memory cache
            // holds bitmaps through weak references.
            ImageLoaderConfiguration configuration =
                    new ImageLoaderConfiguration.Builder(getContext())
                            .defaultDisplayImageOptions(options).memoryCache(new WeakMemoryCache())
                            .discCacheSize(100 * 1024 * 1024).build();


            // Configures the process-wide ImageLoader singleton each time this view is created.
            ImageLoader.getInstance().init(configuration);

            text_subject_name = (TextView) view.findViewById(R.id.text_subject_name);
            back_image = (ImageView) view.findViewById(R.id.cross_icon);
            dataHelper = new DataHelper(getActivity());
            mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
            // Starts with an empty list so the adapter below has data before the request returns.
            chaptersDataArrayList = new ArrayList<>();
            text_list = (TextView) view.findViewById(R.id.text_list_data);
            text_tile = (TextView) view.findViewById(R.id.text_tile_data);
            relative_main_head = (RelativeLayout) view.findViewById(R.id.relative_main);
            recycleview_chapters = (RecyclerView) view.findViewById(R.id.recycle_chapter);
            recycleview_chapters.setHasFixedSize(true);
            RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

            recycleview_chapters.setLayoutManager(linearLayoutManager);
            // Defaults to an empty string when no user is stored; it is written into the analytics
            // row on success.
            user_id = mySharedPrefsHelper.get(MySharedPrefsHelper.USER_ID, "");
            topic_list = new ArrayList<>();

            try {
                // The same object is passed for both callback parameters, as row click listener
                // and chapter event handler.
                recycleChaptersAdapters = new RecycleChaptersAdapters(getActivity(), R.layout.topics_list_adapter, screen_width, chaptersDataArrayList, this, MainSubjectFragment.this);
                recycleview_chapters.setAdapter(recycleChaptersAdapters);

            } catch (Exception e) {
                e.printStackTrace();

            }

            back_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Leaves through the activity's back handling, which pops this fragment when
                    // it was added to the back stack.
                    getActivity().onBackPressed();


                }
            });


        } catch (Exception e) {

        }


        return view;

    }

    /**
     * Does nothing without arguments; otherwise it reads ID and Subject_Name, colours the header
     * and posts the request.
     */
    public void getChapters() {
        try {
            Bundle bundle = this.getArguments();
            if (bundle != null) {
                subject_id = bundle.getString("ID", "");
                // This local shadows the field, so the field keeps its constructor value.
                String subject_name = bundle.getString("Subject_Name", "");
                text_subject_name.setText(subject_name);
                JSONObject jsonObject = new JSONObject();
                String token_no = mySharedPrefsHelper.get(MySharedPrefsHelper.Token_no, "");
                String payload = mySharedPrefsHelper.get(MySharedPrefsHelper.Payload, "");
                String default_pkg_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Default_package_id, "0");
                String SubjectColor = mySharedPrefsHelper.get(MySharedPrefsHelper.SubjectColor1, "");
                mySharedPrefsHelper.save(MySharedPrefsHelper.Subject_Id, subject_id);
                // Runs before the request is built, so an empty or unparsable stored colour throws
                // here, the catch logs it, and no request is sent.
                relative_main_head.setBackgroundColor(Color.parseColor(SubjectColor)); // setting color according to subjects

                jsonObject.put("subject_id", subject_id);
                jsonObject.put("payload", payload);
                jsonObject.put("default_pkg_id", default_pkg_id);
                // POSTs subject_id, payload and default_pkg_id (which defaults to "0") to
                // server_url_api + "chapters", with MyConstats.Chapters as the request id passed
                // back to onSuccess.
                allAsysnktask = new AllAsysnktask(true, MyConstats.Chapters, this,
                        getActivity(), MyConstats.server_url_api + url_chapters, MyConstats.POST, jsonObject);
                allAsysnktask.execute();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects an object with success, message and data, where data holds title and chapters. Parse
     * errors are swallowed by the outer catch and the list stays as it was.
     */
    public void setChaptersData(String response, int index) {

        try {
            JSONObject value = new JSONObject(response);
            // optString turns a boolean true into "true" and a missing key into "", so
            // {"success":true} takes the success branch and a reply with no success key goes back.
            String success = value.optString("success");
            String message = value.optString("message");
            // optString returns a nested object as its JSON text, which the next branch parses
            // again.
            String data = value.optString("data");

            if(success.equalsIgnoreCase("true")) {

                JSONObject data_object = new JSONObject(data);
                String chapters = data_object.optString("chapters");
                String title = data_object.optString("title");
                text_subject_name.setText(title);

                // The time and date come from Util at the moment of the reply; the title and user
                // id tie the row to this subject view.
                dataHelper.insert_user_analytic("0","1","0","0","0","0",
                        "0", Util.getCurrentTime(),"0", Util.getCurrentDate(),title,user_id);

                Cursor cursor = dataHelper.getDataofUserAnalytic();
                // Moving from before-first lands on the first row the helper returns. If the
                // cursor is empty, getString throws, the cursor is still closed, and the rest of
                // this method is skipped by the outer catch.
                try {
                    cursor.moveToNext();
                    user_last_index = cursor.getString(cursor.getColumnIndex("Id"));
                } finally {
                    cursor.close();
                }

                // Kept in its own try so a tracker failure does not stop the list from being built
                // below.
                try {
                    mTracker.setScreenName(MyConstats.Chapters_Fragment_Screen + " " + text_subject_name.getText().toString());
                    mTracker.send(new HitBuilders.ScreenViewBuilder().build());

                } catch (Exception e) {

                }

                // The constructor is called for its effect; the parsed chapters are read from
                // ChaptersJsonParse's static chapters_list.
                new ChaptersJsonParse(getActivity(), response, index);
                chaptersDataArrayList = ChaptersJsonParse.chapters_list;
                // A new adapter is built because the list reference was replaced; the previous
                // adapter still holds the old list.
                recycleChaptersAdapters = new RecycleChaptersAdapters(getActivity(), R.layout.topics_list_adapter, screen_width, chaptersDataArrayList, this,MainSubjectFragment.this);
                recycleview_chapters.setAdapter(recycleChaptersAdapters);

            } else {
                // The back press comes first, and the toast still uses the activity obtained at
                // this point.
                getActivity().onBackPressed();
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                return;
            }
        } catch (Exception e) {
        }

    }

    public void setListandGrid(String state) {
    }

    @Override

    public void onResume() {
        super.onResume();

        if (recycleChaptersAdapters != null) {
            recycleChaptersAdapters.notifyDataSetChanged();
        }

        Log.d("Onresume","onresume page chapter page");

        try {

            String class_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_Name, "");
            String board = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_Name, "");

            // Two screen views are sent each time: one using the constructor's subject name and
            // one using the header text.
            mTracker.setScreenName("Bookmark Videos - Board- " + board + " Class- " + class_name + " Subject- " + subject_name);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());

            mTracker.setScreenName(MyConstats.Chapters_Fragment_Screen + " Board- " + board + " Class- " + class_name + " Subject- " + text_subject_name.getText().toString());
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        } catch (Exception e) {

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        try {

            // Rebinding the rows lets them be laid out again for the new configuration.
            if (recycleChaptersAdapters != null)
                recycleChaptersAdapters.notifyDataSetChanged();

        } catch (Exception e) {

        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Called here, after onCreateView, because getChapters writes to the header views found
        // there.
        getChapters();
    }


    /**
     * add keeps this fragment underneath the new one, and addToBackStack with no name lets one
     * back press return here; failures are swallowed.
     */
    public void openFragment(Fragment fragment, String name) {

        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();

            ft.add(R.id.framelayout, fragment,name);
            ft.addToBackStack(null);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.commit();

        } catch (Exception e) {
        }
    }

    /**
     * The raw reply is cached before parsing, even when success is false; for subject id "12" the
     * key is "subject_chapter_data_id_12".
     */
    @Override
    public void onSuccess(String response, int id) throws JSONException {

        try {
            MySharedPrefsHelper.getInstance().save("subject_chapter_data_id_" + subject_id, response);
            setChaptersData(response, id);
        } catch (Exception e) {
        }

    }

    @Override
    public void onFailure(String response, int id) throws JSONException {

    }

    /**
     * Shows the server-error string, then leaves the screen the same way an unsuccessful reply
     * does.
     */
    @Override
    public void onServerError(String response, int id) throws JSONException {

        try {
            Toast.makeText(getActivity(), getResources().getString(R.string.Server_Error), Toast.LENGTH_LONG).show();
            getActivity().onBackPressed();
        } catch (Exception e) {
        }

    }

    /**
     * Handles only R.id.linear_chapter rows, whose tag must be the adapter's view holder. The list
     * is searched by id, so with duplicate ids the last match wins. With no match the bundle stays
     * empty but TopicVideosFragment is still opened.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.linear_chapter) {
            try {
                RecycleChaptersAdapters.ChaptersDataViewHolder ChaptersDataViewHolder = (RecycleChaptersAdapters.ChaptersDataViewHolder) v.getTag();
                String id = ChaptersDataViewHolder.id;
                Fragment fragment;
                Bundle bundle = new Bundle();

                for (int i = 0; i < chaptersDataArrayList.size(); i++) {
                    if (chaptersDataArrayList.get(i).getId().equals(id)) {
                        click_position = i;
                        bundle.putString("ID", subject_id);
                        bundle.putSerializable("Chapters", chaptersDataArrayList.get(i));
                        mySharedPrefsHelper.save(MySharedPrefsHelper.Chapter_Id,chaptersDataArrayList.get(i).getId());
                        mySharedPrefsHelper.save(MySharedPrefsHelper.Chapter_Name,chaptersDataArrayList.get(i).getChapter_name());
                    }
                }

                fragment = new TopicVideosFragment();
                fragment.setArguments(bundle);
                openFragment(fragment, "Topics");

            } catch (Exception e) {
            }
        }

    }

    /**
     * Returns the first non-null fragment that reports itself visible, in the manager's list
     * order, or null when none does.
     */
    private Fragment getVisibleFragment() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible())
                return fragment;
        }
        return null;
    }

    /**
     * The "Lock" type only shows the subscription dialog. Any other type opens the chapter's
     * topics with the subject id, chapter and type, and then stores the chapter id and name in
     * preferences.
     */
    @Override
    public void ChapterDataClickEvent(String id, int position, String sub_name, String type, ChaptersData chaptersData) {

        try {

            if (type.equalsIgnoreCase("Lock")) {

                SubscriptionExpireDialogFragment subscriptionExpireDialogFragment = new SubscriptionExpireDialogFragment();
                subscriptionExpireDialogFragment.show(getActivity().getSupportFragmentManager(), "Subscription Dialog");
            }
            else {

                Fragment fragment;
                String chapter_name = chaptersData.getChapter_name();
                Bundle bundle = null;
                bundle = new Bundle();
                bundle.putString("ID", subject_id);
                bundle.putSerializable("Chapters",chaptersData);
                bundle.putString("Type", type);
                // A label hands on the chapter's index, not a video's: its videos start at the first.
                bundle.putInt("Position", type.equalsIgnoreCase("Learn") ? position : 0);
                // indexOf relies on ChaptersData equality, so an item that is not in the current
                // static list gives -1.
                click_position = chaptersDataArrayList.indexOf(chaptersData);
                fragment = new TopicVideosFragment();
                fragment.setArguments(bundle);
                openFragment(fragment, "Topics");
                mySharedPrefsHelper.save(MySharedPrefsHelper.Chapter_Id,chaptersData.getId());
                mySharedPrefsHelper.save(MySharedPrefsHelper.Chapter_Name,chaptersData.getChapter_name());
            }
        }
        catch (Exception e){

        }

    }

    /**
     * Records the current time on the analytics row inserted by setChaptersData, before the
     * superclass tears the fragment down.
     */
    @Override
    public void onDestroy() {

        if(!user_last_index.equalsIgnoreCase(""))
        {
            dataHelper.update_user_analytic(user_last_index,Util.getCurrentTime());
        }
        super.onDestroy();

    }

    @Override
    public void BookmarksdataClickEvent(int position, String filename) {

    }

}
