/*
 * Shows the subjects the user can study for a chosen board and class, and sends taps on a subject
 * or chapter to the detail screens. On creation it asks the server for the user's packages.
 * onSuccess turns that reply into board and class lists with duplicates removed, fills or hides
 * the two spinners, then requests the subject list. setData parses that list into a two-column
 * grid and logs an analytics row. The chosen board, class and subject are kept in
 * MySharedPrefsHelper, which also supplies the request payloads, and each network reply returns
 * through the OnSuccess_result callbacks, keyed by a MyConstats request code.
 */
package com.briritix.com.Fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
import com.briritix.com.Activity.HomeActivity;
import com.briritix.com.Activity.ObjectiveTestPaperActivity;
import com.briritix.com.Activity.UserBookmarksActivity;
import com.briritix.com.Adapter.SubjectGridAdapter;
import com.briritix.com.Adapter.SubjectsListAdapter;
import com.briritix.com.Adapter.TestPaperSubjectAdapter;
import com.briritix.com.Adapter.UserBoardSpinAdapter;
import com.briritix.com.Adapter.UserPackageClassAdapter;
import com.briritix.com.Application;
import com.briritix.com.Interfaces.BookmarksdataClickEvent;
import com.briritix.com.Interfaces.OnSuccess_result;
import com.briritix.com.Interfaces.SubjectChapterClickEvent;
import com.briritix.com.JsonParse.BoardParseJson;
import com.briritix.com.JsonParse.SubjectsListJsonParse;
import com.briritix.com.JsonParse.UserPackagesJsonParse;
import com.briritix.com.Model.ChaptersData;
import com.briritix.com.Model.PackageClassModel;
import com.briritix.com.Model.SubjectsData;
import com.briritix.com.Model.UserBoard;
import com.briritix.com.Model.UserPackages;
import com.briritix.com.R;
import com.briritix.com.Utils.AllAsysnktask;
import com.briritix.com.Utils.DataHelper;
import com.briritix.com.Utils.MyConstats;
import com.briritix.com.Utils.MySharedPrefsHelper;
import com.briritix.com.Utils.OrderXMLHandler;
import com.briritix.com.Utils.Util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * The fragment is its own listener for server replies, for row taps through onClick, and for
 * chapter and grid item taps, so AllAsysnktask and the adapters are given this fragment as their
 * callback.
 */
public class SubjectListFragment extends Fragment implements View.OnClickListener, OnSuccess_result, SubjectChapterClickEvent
        , BookmarksdataClickEvent {

    /**
     * Static, so the parsed subjects outlive this instance and other classes can read them. It is
     * reset to empty in onCreateView and replaced wholesale on each successful subjects reply in
     * setData. Positions passed to BookmarksdataClickEvent index into this list.
     */
    public static ArrayList<SubjectsData> subjects_data_list = new ArrayList<>();

    /**
     * Chunk size, in characters, that ReadBtn reads at a time: a 250-character file is read as
     * 100, 100 and 50 characters.
     */
    static final int READ_BLOCK_SIZE = 100;
    DataHelper dataHelper;
    /**
     * Holds "true" or "false" as text. setData sets "false" on each successful subjects reply and
     * "true" just before it redirects to the subscription screen.
     */
    public static String Subscripton_Expire = "false";
    int screen_width;

    /**
     * Classes merged from all packages, with duplicate names removed and sorted by id. The class
     * spinner's position indexes straight into this list, so it must stay the same list the
     * adapter was built from.
     */
    public static ArrayList<PackageClassModel> class_list = new ArrayList<>();
    /**
     * Boards shown in the board spinner, filled from the packages reply or, through getBoardJSon,
     * replaced by the board parser's static list.
     */
    public static ArrayList<UserBoard> board_list = new ArrayList<>();
    Tracker mTracker;
    MySharedPrefsHelper mySharedPrefsHelper;
    RecyclerView recycle_subjects;
    TextView text_class_name, text_list_view, text_tile_view, text_board_name, text_practice_question_paper, text_bookmark;
    Spinner spin_class_list, board_spinner;
    LinearLayout linear_class_view, linear_board_view;
    Button text_file_get, text_file_save;

    FloatingActionButton fab_list, fab_tile;
    ArrayList<String> subjects_list;
    ArrayList<Integer> subjects_icon_list;
    AllAsysnktask allAsysnktask;
    /**
     * Class id used when the board spinner triggers a subjects request. It stays empty until a
     * class is resolved from the packages reply, the class spinner or the saved prefs.
     */
    String user_class_id = "";
    String user_id, board_id;
    ArrayList<UserPackages> user_packages_list;
    SubjectGridAdapter subjectGridAdapter;

    /**
     * Endpoint suffixes that are appended to MyConstats.server_url_api.
     */
    String url_subjects = "subjects";
    String url_boards = "board";
    /**
     * Id of the analytics row inserted by setData; onDestroy only updates a row when this is
     * non-empty.
     */
    String last_index_id = "";
    SubjectsListAdapter subjectsListAdapter;
    /**
     * False until the packages reply arrives. A spinner reports a selection as soon as it is laid
     * out with an adapter, so the board listener checks this flag to avoid requesting subjects
     * before a class id is known.
     */
    boolean isRunPackageApi;
    String url_package = "getUserPackageDetails";

    public SubjectListFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subject_list_fragment, container, false);
        // Reset each time the view is rebuilt, so the board listener stays idle until the new
        // packages reply arrives.
        isRunPackageApi = false;
        mTracker = ((Application) getActivity().getApplicationContext()).getDefaultTracker();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screen_height = displaymetrics.heightPixels;
        screen_width = displaymetrics.widthPixels;
        // A fresh board list for each new view, so boards from an earlier view are not shown
        // again.
        board_list = new ArrayList<>();
        dataHelper = new DataHelper(getActivity());
        try {
            // Images are cached on disc and in memory, scaled exactly to their views and faded in
            // over 300 ms. The disc cache is capped at 100 * 1024 * 1024 = 104,857,600 bytes.
            // ImageLoader is a process-wide singleton, so this configuration reaches beyond this
            // fragment.
            DisplayImageOptions option = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true)
                    .imageScaleType(ImageScaleType.EXACTLY).displayer(new FadeInBitmapDisplayer(300)).build();
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getContext()).
                    defaultDisplayImageOptions(option).memoryCache(new WeakMemoryCache()).discCacheSize(100 * 1024 * 1024).build();
            ImageLoader.getInstance().init(config);
            user_packages_list = new ArrayList<>();
            class_list = new ArrayList<>();
            fab_list = (FloatingActionButton) view.findViewById(R.id.fab_list);
            fab_tile = (FloatingActionButton) view.findViewById(R.id.fab_tile);
            recycle_subjects = (RecyclerView) view.findViewById(R.id.recycle_subjects);
            text_class_name = (TextView) view.findViewById(R.id.text_class_name);
            text_list_view = (TextView) view.findViewById(R.id.text_list);
            text_tile_view = (TextView) view.findViewById(R.id.text_tile);
            text_file_get = (Button) view.findViewById(R.id.file_get);
            text_file_save = (Button) view.findViewById(R.id.file_save);
            text_practice_question_paper = (TextView) view.findViewById(R.id.text_objective_question);
            text_bookmark = (TextView) view.findViewById(R.id.text_bookmark);

            spin_class_list = (Spinner) view.findViewById(R.id.spinner_class);
            board_spinner = (Spinner) view.findViewById(R.id.spinner_board);
            linear_class_view = (LinearLayout) view.findViewById(R.id.linear_class);
            linear_board_view = (LinearLayout) view.findViewById(R.id.linear_board);
            text_board_name = (TextView) view.findViewById(R.id.text_board_name);

            // The get and save buttons read and write a fixed text file in app-private storage;
            // see ReadBtn and WriteBtn.
            text_file_get.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReadBtn();
                }
            });

            text_file_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WriteBtn();
                }
            });


            // Lists are reset here, so a rebuilt view starts empty; resetting the static subjects
            // list also empties it for any other reader.
            subjects_list = new ArrayList<>();
            subjects_icon_list = new ArrayList<>();
            subjects_data_list = new ArrayList<>();
            user_packages_list = new ArrayList<>();

            mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
            // The icon list and the name list run in parallel by index. Index 0 pairs Mathematics
            // with its icon, and indices 6 and 7, English and Hindi, both pair with the lock icon.
            subjects_icon_list.add(R.drawable.mathematics_icon);
            subjects_icon_list.add(R.drawable.physics_icon);
            subjects_icon_list.add(R.drawable.chemistry);
            subjects_icon_list.add(R.drawable.biology);
            subjects_icon_list.add(R.drawable.geography);
            subjects_icon_list.add(R.drawable.history);
            subjects_icon_list.add(R.drawable.lock);
            subjects_icon_list.add(R.drawable.lock);

            subjects_list.add("Mathematics");
            subjects_list.add("Physics");
            subjects_list.add("Chemistry");
            subjects_list.add("Biology");
            subjects_list.add("Geography");
            subjects_list.add("History");
            subjects_list.add("English");
            subjects_list.add("Hindi");
            // The user id is stamped on the analytics row that setData inserts.
            user_id = mySharedPrefsHelper.get(MySharedPrefsHelper.USER_ID, "");


            text_practice_question_paper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the class id resolved so far, which is still empty if neither the
                    // packages reply nor the class spinner has set it yet.
                    startActivity(new Intent(getActivity(), ObjectiveTestPaperActivity.class).putExtra("Class", user_class_id));
                }
            });
            // The class row stays hidden until the packages reply decides whether a picker is
            // needed.
            linear_class_view.setVisibility(View.GONE);
            // Read before the packages request, so the fallback branches in onSuccess still have a
            // board when the reply lists none.
            board_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_id, "");
            // Starts the load chain: packages reply, then class and board resolution, then the
            // subjects request, then setData.
            getUserPackage();


            text_bookmark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), UserBookmarksActivity.class));
                }
            });

            // Each class choice is saved and at once triggers a subjects request for that class
            // and the current board. The listener reads class_list.get(pos), so class_list must
            // match the adapter that onSuccess attached.
            spin_class_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                    String class_id = class_list.get(pos).getClass_id();
                    user_class_id = class_id;
                    mySharedPrefsHelper.save(MySharedPrefsHelper.Class_id, class_id);
                    mySharedPrefsHelper.save(MySharedPrefsHelper.Class_Name, class_list.get(pos).getClass_name());
                    getSubjects(class_id, board_id);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            // Saves the chosen board's id and name. A subjects request is sent only once the
            // packages reply has arrived, and it uses whatever class id is current at that moment.
            board_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                    UserBoard userBoard = board_list.get(pos);
                    board_id = userBoard.getBoard_id();
                    mySharedPrefsHelper.save(MySharedPrefsHelper.Board_Name, userBoard.getBoard_name());
                    mySharedPrefsHelper.save(MySharedPrefsHelper.Board_id, userBoard.getBoard_id());
                    if (isRunPackageApi) {
                        getSubjects(user_class_id, board_id);
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                    // When the selection is cleared, the board falls back to the saved one.
                    board_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_id, "");
                }
            });

        } catch (Exception e) {
        }

        // Any exception in the setup above is swallowed, so the view is still returned even if
        // later listeners were never attached.
        return view;
    }


    /**
     * Posts the payload, default package id, class id and board id to the subjects endpoint; the
     * reply comes back to onSuccess with MyConstats.Subjects. Empty ids are sent as empty strings,
     * since nothing here checks them.
     */
    public void getSubjects(String class_id, String board_id) {
        try {
            String default_package_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Default_package_id, "");
            String payload = mySharedPrefsHelper.get(MySharedPrefsHelper.Payload, "");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("payload", payload);
            jsonObject.put("default_pkg_id", default_package_id);
            jsonObject.put("class_id", class_id);
            jsonObject.put("board_id", board_id);
            allAsysnktask = new AllAsysnktask(true, MyConstats.Subjects, this, getActivity(), MyConstats.server_url_api + url_subjects, MyConstats.POST, jsonObject);
            allAsysnktask.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts only the saved payload to the package endpoint; the reply arrives in onSuccess as
     * MyConstats.User_Packages.
     */
    public void getUserPackage() {
        try {
            String default_package_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Default_package_id, "");
            String payload = mySharedPrefsHelper.get(MySharedPrefsHelper.Payload, "");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("payload", payload);
            allAsysnktask = new AllAsysnktask(true, MyConstats.User_Packages, this, getActivity(), MyConstats.server_url_api + url_package, MyConstats.POST, jsonObject);
            allAsysnktask.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The screen name joins the fragment's constant with the saved names. Board "X" and class
        // "7", for example, give the constant followed by "Board X Class- 7". Any failure here is
        // ignored.
        try {
            mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
            String class_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_Name, "");
            String board_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_Name, "");
            mTracker.setScreenName(MyConstats.Subject_List_Fragment + "Board " + board_name + " Class- " + class_name);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
        }

    }

    /**
     * Adds the new fragment over framelayout instead of replacing, and records it on the back
     * stack, so Back removes it and shows this list again with its state intact. Errors, such as
     * having no activity, are swallowed.
     */
    public void openFragment(Fragment fragment, String tag_name) {
        try {
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.framelayout, fragment, tag_name);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.commit();
        } catch (Exception e) {
        }
    }

    /**
     * Handles taps on list rows whose tag is a SubjectsListAdapter.Holder; other view ids are
     * ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_subjects:
                try {
                    // The row's tag must be a Holder; any other tag throws, and the catch below
                    // drops the tap.
                    SubjectsListAdapter.Holder holder = (SubjectsListAdapter.Holder) view.getTag();
                    String id = holder.id;
                    Bundle bundle = new Bundle();
                    bundle.putString("ID", id);
                    // Scans the subjects for the tapped id. For a match it saves the subject's
                    // colour, id and name, and puts the name into the bundle.
                    for (int i = 0; i < subjects_data_list.size(); i++) {
                        try {
                            if (subjects_data_list.get(i).getId() == id) {
                                String subject_name = subjects_data_list.get(i).getSubject_name();

                                MySharedPrefsHelper mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
                                // The primary colour defaults to #6eb4e6 when the server value is
                                // null, the text "null" or empty; a subject whose sub_color_1 is
                                // "null" therefore stores #6eb4e6.
                                String subjectColor1 = "#6eb4e6";
                                if (subjects_data_list.get(i).getSub_color_1() == null)
                                    subjectColor1 = "#6eb4e6";
                                else {
                                    if (subjects_data_list.get(i).getSub_color_1().equalsIgnoreCase("null") || subjects_data_list.get(i).getSub_color_1().equalsIgnoreCase("")) {
                                        subjectColor1 = "#6eb4e6";
                                    } else {
                                        subjectColor1 = subjects_data_list.get(i).getSub_color_1();
                                    }

                                }

                                if (subjects_data_list.get(i).getSub_color_2() != null
                                        && !subjects_data_list.get(i).getSub_color_2().equalsIgnoreCase("null")
                                        && !subjects_data_list.get(i).getSub_color_2().equalsIgnoreCase("")) {
                                    subjects_data_list.get(i).getSub_color_2();
                                }
                                mySharedPrefsHelper.save(MySharedPrefsHelper.SubjectColor1, subjectColor1);

                                mySharedPrefsHelper.save(MySharedPrefsHelper.Subject_Id, id);
                                mySharedPrefsHelper.save(MySharedPrefsHelper.Subject_Name, subject_name);
                                bundle.putString("Subject_Name", subjects_data_list.get(i).getSubject_name());

                            }
                        } catch (Exception e) {
                        }

                    }
                    // The fragment is opened even when no subject matched; the bundle then carries
                    // only the id.
                    MainSubjectFragment mainSubjectFragment = new MainSubjectFragment(getActivity(), "", "");
                    mainSubjectFragment.setArguments(bundle);
                    openFragment(mainSubjectFragment, "Main Subject");
                } catch (Exception e) {

                }
                break;


        }
    }

    /**
     * Three separate blocks, each guarded by its request code, so an exception in one does not
     * stop the others.
     */
    @Override
    public void onSuccess(String jsonString, int url_request) throws JSONException {

        try {
            if (url_request == MyConstats.Subjects) {
                String default_package_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Default_package_id, "");
                // Caches the raw subjects reply under a key built from the default package id,
                // such as "subject_data_id_5" for package 5, before parsing it.
                mySharedPrefsHelper.save("subject_data_id_" + default_package_id, jsonString);
                setData(jsonString, url_request);
            }

        } catch (Exception e) {

        }
        try {
            if (url_request == MyConstats.User_Packages) {
                // Set first, so that the board spinner listener, fired once the adapter below is
                // attached, will request subjects.
                isRunPackageApi = true;
                JSONObject jsonObject = new JSONObject(jsonString);
                String success = jsonObject.optString("success");
                String message = jsonObject.optString("message");
                if (success.equalsIgnoreCase("true")) {
                    // The parser publishes its result through a static list, which is read
                    // straight after construction.
                    new UserPackagesJsonParse(getActivity(), jsonString, url_request);
                    user_packages_list = UserPackagesJsonParse.user_packages_list;
                    if (user_packages_list.size() > 0) {
                        // Builds one board entry per package, so two packages for the same board
                        // give two entries until the pass below removes the copy.
                        board_list.clear();
                        for (int i = 0; i < user_packages_list.size(); i++) {
                            String board_id = user_packages_list.get(i).getBoard_id();
                            String board_name = user_packages_list.get(i).getBoard_name();
                            UserBoard userBoard = new UserBoard(board_id, board_name, false);
                            board_list.add(userBoard);
                        }

                        // Drops later entries whose board id equals an earlier one, ignoring case.
                        // After remove(j) the next item shifts into slot j, so j-- makes the loop
                        // test that slot again. For example, [A, B, a, A] at i=0 removes a at j=2,
                        // tests slot 2 again and removes A, leaving [A, B].
                        for (int i = 0; i < board_list.size(); i++) {
                            for (int j = i + 1; j < board_list.size(); j++) {
                                if (board_list.get(i).getBoard_id().equalsIgnoreCase(board_list.get(j).getBoard_id()))
                                    board_list.remove(j--);

                            }
                        }

                        for (int i = 0; i < board_list.size(); i++) {
                            for (int j = i + 1; j < board_list.size(); j++) {
                                if (board_list.get(i).getBoard_id().equalsIgnoreCase(board_list.get(j).getBoard_id()))
                                    board_list.remove(j--);
                            }

                        }
                        UserBoardSpinAdapter userBoardSpinAdapter = new UserBoardSpinAdapter(getActivity(), R.layout.radio_user_select_adapter, board_list);
                        board_spinner.setAdapter(userBoardSpinAdapter);

                        // With several boards the spinner is shown and moved to the saved board.
                        // setSelection fires the listener, which saves the board again and
                        // requests subjects. If the saved id is absent, no explicit selection is
                        // made.
                        if (board_list.size() > 1) {
                            linear_board_view.setVisibility(View.VISIBLE);
                            text_board_name.setVisibility(View.GONE);
                            String board_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_id, "");
                            for (int i = 0; i < board_list.size(); i++) {
                                UserBoard userBoard = board_list.get(i);
                                String id = userBoard.getBoard_id();
                                if (id.equalsIgnoreCase(board_id)) {
                                    board_spinner.setSelection(i);
                                    mySharedPrefsHelper.save(MySharedPrefsHelper.Board_id, id);
                                    mySharedPrefsHelper.save(MySharedPrefsHelper.Board_Name, userBoard.getBoard_name());
                                    break;
                                }
                            }

                        } else if (board_list.size() == 1) {
                            String id = board_list.get(0).getBoard_id();
                            String existing_board = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_id, "");
                            mySharedPrefsHelper.save(MySharedPrefsHelper.Board_id, board_list.get(0).getBoard_id());
                            mySharedPrefsHelper.save(MySharedPrefsHelper.Board_Name, board_list.get(0).getBoard_name());
                            linear_board_view.setVisibility(View.GONE);
                            text_board_name.setVisibility(View.VISIBLE);
                            String text1 = "Board";
                            String text2 = board_list.get(0).getBoard_name();
                            String text_1 = getColoredSpanned(text1, String.valueOf(getResources().getColor(R.color.color_blue_briritix)));
                            String text_2 = getColoredSpanned(text2, String.valueOf(getResources().getColor(R.color.black)));
                            text_board_name.setText(Html.fromHtml(text_1 + "<br/>" + text_2));
                        } else
                            linear_board_view.setVisibility(View.GONE);


                        // The class picker is shown by default; the single-class branch below
                        // hides it again.
                        linear_class_view.setVisibility(View.VISIBLE);
                        text_class_name.setVisibility(View.GONE);
                        // Merges every package's classes, then removes later entries whose names
                        // match an earlier one ignoring case, using the same remove(j--) step as
                        // for boards.
                        class_list.clear();
                        for (int i = 0; i < user_packages_list.size(); i++) {
                            List<PackageClassModel> n_list = user_packages_list.get(i).getUser_class_list();
                            class_list.addAll(n_list);
                        }

                        for (int i = 0; i < class_list.size(); i++) {
                            for (int j = i + 1; j < class_list.size(); j++) {
                                if (class_list.get(i).getClass_name().equalsIgnoreCase(class_list.get(j).getClass_name()))
                                    class_list.remove(j--);

                            }
                        }

                        for (int i = 0; i < class_list.size(); i++) {
                            for (int j = i + 1; j < class_list.size(); j++) {
                                if (class_list.get(i).getClass_name().equalsIgnoreCase(class_list.get(j).getClass_name()))
                                    class_list.remove(j--);

                            }
                        }

                        for (int i = 0; i < class_list.size(); i++) {
                            for (int j = i + 1; j < class_list.size(); j++) {
                                if (class_list.get(i).getClass_name().equalsIgnoreCase(class_list.get(j).getClass_name()))
                                    class_list.remove(j--);

                            }
                        }
                        // Sorts by class id with String.compareTo, so ids are ordered as text:
                        // "10" sorts before "9".
                        Collections.sort(class_list, new CustomComparator());

                        if (class_list.size() > 0) {
                            // With one class it is saved, shown as a label and its subjects are
                            // requested at once, because no spinner event will do so.
                            if (class_list.size() == 1) {
                                linear_class_view.setVisibility(View.GONE);
                                text_class_name.setVisibility(View.VISIBLE);

                                PackageClassModel packageClassModel = class_list.get(0);
                                String class_id = packageClassModel.getClass_id();
                                String class_name = packageClassModel.getClass_name();
                                mySharedPrefsHelper.save(MySharedPrefsHelper.Class_id, class_id);
                                mySharedPrefsHelper.save(MySharedPrefsHelper.Class_Name, class_name);
                                user_class_id = class_id;
                                getSubjects(class_id, board_id);
                            } else {
                                UserPackageClassAdapter userClassAdapter = new UserPackageClassAdapter(getActivity(), R.layout.spin_class_adapter, class_list);
                                spin_class_list.setAdapter(userClassAdapter);
                                // Moves the spinner to the saved class; its listener then saves
                                // that class and requests subjects. If no id matches, no explicit
                                // selection is made here.
                                for (int i = 0; i < class_list.size(); i++) {
                                    String class_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_id, "");
                                    PackageClassModel packageClassModel = class_list.get(i);
                                    String id = packageClassModel.getClass_id();
                                    if (class_id.equalsIgnoreCase(id)) {
                                        mySharedPrefsHelper.save(MySharedPrefsHelper.Class_id, id);
                                        mySharedPrefsHelper.save(MySharedPrefsHelper.Class_Name, packageClassModel.getClass_name());
                                        spin_class_list.setSelection(i);
                                        break;
                                    }
                                }
                            }

                        }
                    } else {
                        // The packages reply succeeded but listed no packages, so the saved class
                        // and board are used to request subjects directly.
                        linear_class_view.setVisibility(View.GONE);
                        text_class_name.setVisibility(View.VISIBLE);
                        String class_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_id, "");
                        user_class_id = class_id;
                        board_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_id, "");
                        getSubjects(class_id, board_id);
                    }

                } else {
                    // The reply was not successful, so both pickers are hidden and subjects are
                    // requested with the saved class and the current board_id.
                    linear_class_view.setVisibility(View.GONE);
                    text_class_name.setVisibility(View.VISIBLE);
                    linear_board_view.setVisibility(View.GONE);
                    text_board_name.setVisibility(View.GONE);
                    String class_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_id, "");
                    user_class_id = class_id;
                    getSubjects(class_id, board_id);
                }
            }
        } catch (Exception e) {

        }

        try {
            // Board reply: it requests the packages again, caches the raw board JSON in prefs,
            // then fills the spinner from it.
            if (url_request == MyConstats.Board) {
                getUserPackage();
                MySharedPrefsHelper.getInstance().save(MySharedPrefsHelper.All_Board_ID_Data, jsonString);
                getBoardJSon(jsonString, MyConstats.Board);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Wraps text in a font tag for Html.fromHtml. The colour is the decimal text of the packed
     * ARGB int, so a colour that resolves to opaque black, 0xFF000000, is passed as "-16777216".
     */
    private String getColoredSpanned(String text, String color) {
        String input = "<font color=" + color + ">" + text + "</font>";
        return input;
    }

    /**
     * Replaces board_list with BoardParseJson's static list and shows it. With more than one board
     * the saved board is selected; otherwise the board row is hidden. A reply whose success is not
     * "true" leaves everything unchanged.
     */
    public void getBoardJSon(String json_string, int url_request) {
        try {
            JSONObject jsonObject = new JSONObject(json_string);
            String success = jsonObject.optString("success");
            String data = jsonObject.optString("message");
            if (success.equalsIgnoreCase("true")) {
                board_list.clear();
                new BoardParseJson(getActivity(), json_string, url_request);
                board_list = BoardParseJson.board_datalist;
                UserBoardSpinAdapter userBoardSpinAdapter = new UserBoardSpinAdapter(getActivity(), R.layout.radio_user_select_adapter, board_list);
                board_spinner.setAdapter(userBoardSpinAdapter);

                if (board_list.size() > 1) {
                    String board_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_id, "");
                    for (int i = 0; i < board_list.size(); i++) {
                        UserBoard userBoard = board_list.get(i);
                        String id = userBoard.getBoard_id();
                        if (id.equalsIgnoreCase(board_id)) {
                            board_spinner.setSelection(i);
                            break;
                        }
                    }

                } else
                    linear_board_view.setVisibility(View.GONE);

            }
        } catch (Exception e) {
        }
    }


    public ArrayList<PackageClassModel> removeDuplicatesentry(ArrayList<PackageClassModel> lst)
    {
        Set<PackageClassModel> set = new TreeSet<PackageClassModel>(new Comparator<PackageClassModel>() {

            @Override
            public int compare(PackageClassModel o1, PackageClassModel o2) {
                if (o1.getClass_id().equalsIgnoreCase(o2.getClass_id())) {
                    return 0;
                }
                return 1;
            }
        });
        set.addAll(lst);

        final ArrayList<PackageClassModel> newList = new ArrayList<PackageClassModel>(set);
        return newList;
    }

    /**
     * Handles the subjects reply. On success it shows and saves the class name, logs an analytics
     * row, sends a screen view and fills a two-column grid. Otherwise it either shows the server
     * message in a dialog or, when the data says the subscription has expired, restarts
     * HomeActivity on the subscription screen.
     */
    public void setData(String jsonString, int url_request) {

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String status = jsonObject.optString("success");
            String message = jsonObject.optString("message");
            String data = jsonObject.optString("data");
            if (status.equalsIgnoreCase("true")) {

                // The data field is itself JSON object text, and its "class" field holds the class
                // name that is shown.
                JSONObject jsonObject1 = new JSONObject(data);
                String class_name = jsonObject1.optString("class");


                String text1 = "Class";
                String text2 = class_name;
                String text_1 = getColoredSpanned(text1, String.valueOf(getResources().getColor(R.color.color_blue_briritix)));
                String text_2 = getColoredSpanned(text2, String.valueOf(getResources().getColor(R.color.black)));

                text_class_name.setText(Html.fromHtml(text_1 + "<br/>" + text_2));
                mySharedPrefsHelper.save(MySharedPrefsHelper.Class_Name, class_name);

                Subscripton_Expire = "false";

                String date = Util.getCurrentDate();
                String time = Util.getCurrentTime();
                // Inserts an analytics row for this visit, holding the current time and date, the
                // class name and the user id.
                dataHelper.insert_user_analytic("1", "0", "0", "0", "0", "0", "0", time, "0", date, class_name, user_id);

                // Keeps the Id of the first row the cursor yields, which onDestroy later updates.
                // The finally block closes the cursor even if reading fails.
                Cursor analytic_last_data = dataHelper.getDataofUserAnalytic();
                try {
                    analytic_last_data.moveToNext();
                    last_index_id = analytic_last_data.getString(analytic_last_data.getColumnIndex("Id"));
                } finally {
                    analytic_last_data.close();
                }

                try {
                    mTracker.setScreenName(MyConstats.Subject_List_Fragment
                            + " " + text_class_name.getText().toString());
                    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                } catch (Exception e) {
                }


                // The parser fills a static list. The grid adapter gets this fragment as its
                // listener, so item taps come back through the callbacks below.
                new SubjectsListJsonParse(getActivity(), jsonString, url_request);
                subjects_data_list = SubjectsListJsonParse.subjects_list;
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
                recycle_subjects.setLayoutManager(gridLayoutManager);
                TestPaperSubjectAdapter subjectAdapter = new TestPaperSubjectAdapter(getActivity(), subjects_data_list, this);
                recycle_subjects.setAdapter(subjectAdapter);


            } else {
                // An empty data field means a plain error. The server's message is shown in a
                // cancelable dialog whose OK button uses the accent colour.
                if (data == null || data.equalsIgnoreCase("")) {
                    JSONObject jsonObject1 = new JSONObject(jsonString);
                    String status1 = jsonObject1.optString("success");
                    String message1 = jsonObject1.optString("message");
                    try {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                        builder1.setMessage(message1);
                        builder1.setCancelable(true);

                        builder1.setPositiveButton(
                                getActivity().getResources().getString(R.string.Ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });


                        AlertDialog alert11 = builder1.create();
                        alert11.show();
                        alert11.getButton(alert11.BUTTON_POSITIVE).setTextColor(getActivity().getResources().getColor(R.color.color_accent));
                    } catch (Exception e) {

                    }

                } else {
                    // Otherwise the data is checked for subscription_expire "true". In that case
                    // the task is cleared, HomeActivity starts with the subscription fragment and
                    // the server message as its title, and the current activity finishes. Any
                    // other data is ignored.
                    try {
                        JSONObject jsonObject1 = new JSONObject(data);
                        String subscription_expire = jsonObject1.optString("subscription_expire");
                        if (subscription_expire.equalsIgnoreCase("true")) {
                            Subscripton_Expire = "true";
                            Intent intent = new Intent(getActivity(), HomeActivity.class);
                            intent.putExtra("Title", message);
                            intent.putExtra("Fragment", "Subscription");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    } catch (Exception e) {
                    }
                }

            }

        } catch (Exception e) {
            Log.d("Exception", "   data " + e.getMessage());
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(String jsonString, int url_request) throws JSONException {


    }

    /**
     * On a server error the class label replaces the class picker and a long toast shows the error
     * text.
     */
    @Override
    public void onServerError(String jsonString, int url_request) throws JSONException {
        try {
            linear_class_view.setVisibility(View.GONE);
            text_class_name.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), getResources().getString(R.string.Server_Error), Toast.LENGTH_LONG).show();
        } catch (Exception e) {

        }

    }

    /**
     * Orders classes by their id text; the sort in onSuccess uses it.
     */
    public class CustomComparator implements Comparator<PackageClassModel> {
        @Override
        public int compare(PackageClassModel o1, PackageClassModel o2) {
            return o1.getClass_id().compareTo(o2.getClass_id());
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        try {

            if (subjectsListAdapter != null)
                subjectsListAdapter.notifyDataSetChanged();

            if (subjectGridAdapter != null)
                subjectGridAdapter.notifyDataSetChanged();
        } catch (Exception e) {

        }

    }

    /**
     * Opens the topic videos for a chapter only while the first visible fragment is this one. The
     * subject is found by id ignoring case, and the chapter inside it the same way. The bundle
     * carries the subject id and the matching ChaptersData object. The chapter list is cleared and
     * refilled for each subject, so the chapter always comes from the matching subject.
     */
    @Override
    public void subjectChapterClickEvent(String subject_id, int position, String chapter_id) {
        try {
            Log.d("subject_chapter_click", "subject_chapter   " + subject_id + " " + chapter_id + "   " + position);

            if (getVisibleFragment() instanceof SubjectListFragment) {
                if (subjects_data_list != null) {
                    List<ChaptersData> subject_chepter = new ArrayList<>();
                    for (int i = 0; i < subjects_data_list.size(); i++) {
                        SubjectsData subjectsData = subjects_data_list.get(i);
                        String id = subjectsData.getId();
                        subject_chepter.clear();
                        subject_chepter.addAll(subjectsData.getChapters_list());
                        if (id.equalsIgnoreCase(subject_id)) {
                            for (int j = 0; j < subject_chepter.size(); j++) {
                                ChaptersData chaptersData = subject_chepter.get(j);
                                String chapter_position_id_C = chaptersData.getId();
                                if (chapter_id.equalsIgnoreCase(chapter_position_id_C)) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("ID", subject_id);
                                    bundle.putSerializable("Chapters", subject_chepter.get(j));
                                    TopicVideosFragment topicFragment = new TopicVideosFragment();
                                    topicFragment.setArguments(bundle);
                                    openFragment(topicFragment, "Topics");
                                }
                            }

                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns the first non-null visible fragment in the manager's list, or null. A null result
     * fails the instanceof checks, so click events are then ignored.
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
     * If setData logged a row, that row is stamped with the current time before the superclass
     * runs.
     */
    public void onDestroy() {
        if (!last_index_id.equalsIgnoreCase("")) {
            String date = Util.getCurrentTime();
            dataHelper.update_user_analytic(last_index_id, date);
        }
        super.onDestroy();
    }

    private void parseXML() {

        AssetManager assetManager = getResources().getAssets();
        InputStream inputStream = null;

        try {
            inputStream = assetManager.open("dummy.xml");
            SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
            SAXParser saxParser = saxParserFactory.newSAXParser();
            XMLReader xmlReader = saxParser.getXMLReader();
            OrderXMLHandler xmlHandler = new OrderXMLHandler();
            xmlReader.setContentHandler(xmlHandler);
            InputSource inStream = new InputSource(inputStream);
            xmlReader.parse(inStream);

            String cartId = xmlHandler.getCartId();
            String customerId = xmlHandler.getCustomerId();
            String email = xmlHandler.getEmail();
            Toast.makeText(getActivity(), email + cartId, Toast.LENGTH_LONG).show();

            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes a fixed text into mytextfile.txt in app-private storage; MODE_PRIVATE replaces any
     * earlier contents. Failures are only printed.
     */
    public void WriteBtn() {

//the name of the file to create
        String filename = "mytextfile.txt";
        String string_write = "Dummy stored data";

        FileOutputStream outputStream;

        try {

            outputStream = getActivity().openFileOutput(filename, Context.MODE_PRIVATE);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream);
            outputStreamWriter.write(string_write);
            outputStreamWriter.close();

            Toast.makeText(getActivity(), "File saved successfully!", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads mytextfile.txt in READ_BLOCK_SIZE chunks and shows the text in a toast. read returns
     * -1 at the end of the file, which ends the loop. A missing file throws, and the error is only
     * printed.
     */
    public void ReadBtn() {
//reading text from file
        String filename = "mytextfile.txt";
        FileInputStream fileInputStream;
        try {
            fileInputStream = getActivity().openFileInput(filename);
            InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
            char[] inputBuffer = new char[READ_BLOCK_SIZE];
            String resultString = "";
            int charRead;

            while ((charRead = inputStreamReader.read(inputBuffer)) > 0) {
                String readstring = String.copyValueOf(inputBuffer, 0, charRead);
                resultString += readstring;
            }
            inputStreamReader.close();
            Toast.makeText(getActivity(), resultString + "", Toast.LENGTH_SHORT).show();


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the subject at the given position in subjects_data_list, but only while this fragment
     * is the first visible one. A position out of range throws, and the exception is swallowed.
     */
    @Override
    public void BookmarksdataClickEvent(int position, String Value) {

        try {
            if (getVisibleFragment() instanceof SubjectListFragment) {
                SubjectsData sub = subjects_data_list.get(position);
                String subject_name = sub.getSubject_name();
                String id = sub.getId();
                // Uses the same colour default as onClick: null, "null" or empty gives #6eb4e6.
                String colorsub_1 = "#6eb4e6";
                MySharedPrefsHelper mySharedPrefsHelper = MySharedPrefsHelper.getInstance();

                try {
                    if (subjects_data_list.get(position).getSub_color_1() == null)
                        colorsub_1 = "#6eb4e6";
                    else {
                        if (subjects_data_list.get(position).getSub_color_1().equalsIgnoreCase("null") || subjects_data_list.get(position).getSub_color_1().equalsIgnoreCase("")) {
                            colorsub_1 = "#6eb4e6";
                        } else {
                            colorsub_1 = subjects_data_list.get(position).getSub_color_1();
                        }

                    }

                    if (subjects_data_list.get(position).getSub_color_2() != null
                            && !subjects_data_list.get(position).getSub_color_2().equalsIgnoreCase("null")
                            && !subjects_data_list.get(position).getSub_color_2().equalsIgnoreCase("")) {
                        subjects_data_list.get(position).getSub_color_2();
                    }
                } catch (Exception e) {
                }

                mySharedPrefsHelper.save(MySharedPrefsHelper.SubjectColor1, colorsub_1);

                Bundle bundle = new Bundle();
                bundle.putString("ID", id);
                bundle.putString("Subject_Name", sub.getSubject_name());
                // Unlike onClick, this passes the subject id and name to the constructor as well
                // as in the bundle.
                MainSubjectFragment mainSubjectFragment = new MainSubjectFragment(getActivity(), id, subject_name);
                mainSubjectFragment.setArguments(bundle);
                openFragment(mainSubjectFragment, "Main Subject");

            }

        } catch (Exception e) {

        }

    }

    /**
     * Keeps the first occurrence of each element in its original order, with equality decided by
     * PackageClassModel's equals and hashCode; each kept name is printed to standard output.
     */
    public ArrayList<PackageClassModel> removeDuplicates(ArrayList<PackageClassModel> arr) {
        // ArrayList to store the result
        ArrayList<PackageClassModel> ret = new ArrayList<>();

        Set<PackageClassModel> hs = new LinkedHashSet<>(arr);

        for (PackageClassModel packageClassModel : hs) {
            System.out.println("ghg " + packageClassModel.getClass_name());
        }

        ret.addAll(hs);
        return ret;
    }


    /**
     * Posts the payload to the board endpoint. The reply reaches onSuccess as MyConstats.Board,
     * which requests the packages again and fills the board spinner.
     */
    public void getBoard() {
        try {
            JSONObject jsonObject = new JSONObject();
            String payload = mySharedPrefsHelper.get(MySharedPrefsHelper.Payload, "");
            jsonObject.put("payload", payload);
            allAsysnktask = new AllAsysnktask(true, MyConstats.Board, this, getActivity(), MyConstats.server_url_api + url_boards, MyConstats.POST, jsonObject);
            allAsysnktask.execute();
        } catch (Exception e) {
        }

    }

}
