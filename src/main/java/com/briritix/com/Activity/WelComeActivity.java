/*
 * Walks the user through choosing a board, then a standard (class), then a medium, and finally
 * opens the subscription list. On start it shows the stored profile picture and first name and
 * posts the stored payload to the board endpoint. Every server reply returns through onSuccess,
 * which routes it by request tag to a parser that fills a static list. Board and standard replies
 * restore the previously saved choice into the labels and chain the next request. Tapping a row
 * opens SelectRadioDialogFragment, and the user's pick comes back through selecteduserdata.
 */
package com.briritix.com.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.briritix.com.Application;
import com.briritix.com.Fragment.SelectRadioDialogFragment;
import com.briritix.com.Interfaces.OnSuccess_result;
import com.briritix.com.Interfaces.SelectUserData;
import com.briritix.com.JsonParse.BoardParseJson;
import com.briritix.com.JsonParse.MediumJsonParse;
import com.briritix.com.JsonParse.StandardParseJson;
import com.briritix.com.Model.UserBoard;
import com.briritix.com.Model.UserMedium;
import com.briritix.com.Model.UserStandard;
import com.briritix.com.R;
import com.briritix.com.Utils.AllAsysnktask;
import com.briritix.com.Utils.MyConstats;
import com.briritix.com.Utils.MySharedPrefsHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the dialog callback (SelectUserData) and the network callback (OnSuccess_result),
 * so every dialog and async request started here reports back to this instance.
 */
public class WelComeActivity extends AppCompatActivity implements SelectUserData, OnSuccess_result {

    TextView text_user_name;
    Tracker mTracker;
    LinearLayout linear_select_board, linear_pick_standard, linear_select_medium, linear_subscription;
    TextView text_board_data, text_standard_data, text_medium_data, text_user_subscription;
    MySharedPrefsHelper mySharedPrefsHelper;
    AllAsysnktask allAsysnktask;

    /**
     * Path suffixes appended to MyConstats.server_url_api to build the board, class and medium
     * endpoints.
     */
    String url_board = "board";
    String url_standard = "class";
    String url_medium = "medium";

    /**
     * Saved board and class ids are read once in onCreate. getBoardJSon and getStandardJSon
     * compare list entries against these fields, not against fresh preference values.
     */
    String get_board_id = "";
    String get_class_id = "";

    ImageView user_pic;
    /**
     * On each successful parse this field is replaced by the parser's static list, so it becomes
     * the same object as BoardParseJson.board_datalist. The clear() before the next parse then
     * also empties that shared list.
     */
    ArrayList<UserBoard> board_list;
    ArrayList<UserStandard> standard_list;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps the window out of screenshots and non-secure displays such as screen
        // recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_wel_come);
        getSupportActionBar().hide();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        linear_select_board = (LinearLayout) findViewById(R.id.linear_board);
        linear_pick_standard = (LinearLayout) findViewById(R.id.linear_standard);
        linear_select_medium = (LinearLayout) findViewById(R.id.linear_medium);
        linear_subscription = (LinearLayout) findViewById(R.id.linear_subcription);

        text_board_data = (TextView) findViewById(R.id.text_board);
        text_standard_data = (TextView) findViewById(R.id.text_standard);
        text_medium_data = (TextView) findViewById(R.id.text_medium);
        text_user_name = (TextView) findViewById(R.id.text_user_name);
        text_user_subscription = (TextView) findViewById(R.id.text_subscription);
        user_pic = (ImageView) findViewById(R.id.user_photo);

        // All setup below runs in one try block, so an exception at any step silently skips every
        // later step, including the click listeners and the user name.
        try {
            Application application = (Application) getApplication();
            mTracker = application.getDefaultTracker();
            board_list = new ArrayList<>();
            standard_list = new ArrayList<>();

            mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
            String get_Demo_ID = mySharedPrefsHelper.get(MySharedPrefsHelper.Default_package_id, "");
            String get_user_pic = mySharedPrefsHelper.get(MySharedPrefsHelper.USER_Image, "");
            String class_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_name, "");

            // Default display options: disk and memory caching, exact scaling, and a 300 ms
            // fade-in.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheOnDisc(true).cacheInMemory(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .displayer(new FadeInBitmapDisplayer(300)).build();

            // The weak-reference memory cache lets bitmaps be reclaimed under memory pressure. The
            // disk cache is capped at 100 * 1024 * 1024 = 104,857,600 bytes.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                    .defaultDisplayImageOptions(options).memoryCache(new WeakMemoryCache())
                    .discCacheSize(100 * 1024 * 1024).build();

            // The shared ImageLoader has to be initialised before the displayImage calls below.
            ImageLoader.getInstance().init(config);

            // An empty stored picture skips loading entirely, leaving whatever image the layout
            // gives user_pic.
            if (!get_user_pic.equalsIgnoreCase("")) {
                // A stored value containing "http:" or "https:" is used as a full URL. Anything
                // else is treated as a name relative to the profile image base URL.
                if (get_user_pic.contains("http:") || get_user_pic.contains("https:")) {
                    // profile_photo is shown while loading, on failure and for an empty URI, and
                    // resetViewBeforeLoading clears any earlier bitmap first.
                    ImageLoader.getInstance().displayImage(get_user_pic, user_pic, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).showImageForEmptyUri(R.drawable.profile_photo).showImageOnFail(R.drawable.profile_photo).showImageOnLoading(R.drawable.profile_photo).build());
                } else {
                    // For example, a stored value of "me.jpg" loads User_Profile_Image_Base_Url +
                    // "me.jpg".
                    ImageLoader.getInstance().displayImage(MyConstats.User_Profile_Image_Base_Url + get_user_pic, user_pic, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).showImageForEmptyUri(R.drawable.profile_photo).showImageOnFail(R.drawable.profile_photo).showImageOnLoading(R.drawable.profile_photo).build());
                }
            }

            String get_all_board_data = mySharedPrefsHelper.get(MySharedPrefsHelper.All_Board_ID_Data);
            // Starts the board request, whose reply arrives in onSuccess tagged MyConstats.Board
            // and then goes to getBoardJSon.
            getBoard();

            get_board_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_id);
            get_class_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_id);

            linear_select_board.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setUserData("Board", "");
                }
            });
            // The standard picker opens only once a board id other than "0" or empty is saved. The
            // id is read from preferences at click time rather than from the get_board_id field.
            linear_pick_standard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String get_board_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_id, "");
                    if (!get_board_id.equalsIgnoreCase("0") && !get_board_id.equalsIgnoreCase("")) {
                        setUserData("Standard", "");
                    }
                }
            });
            // The medium picker likewise needs a saved class id other than "0" or empty.
            linear_select_medium.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String get_class_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_id, "");
                    if (!get_class_id.equalsIgnoreCase("0") && !get_class_id.equalsIgnoreCase("")) {
                        setUserData("Medium", "");
                    }
                }
            });
            // The subscription step needs a saved medium id, so each row unlocks only after the
            // step before it has stored an id.
            linear_subscription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String get_medium_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Medium_id, "");
                    if (!get_medium_id.equalsIgnoreCase("0") && !get_medium_id.equalsIgnoreCase("")) {
                        setUserData("Subscription", "");
                    }
                }
            });

            text_user_name.setText(mySharedPrefsHelper.get(MySharedPrefsHelper.USER_FName, ""));
        } catch (Exception ignored) {

        }

    }

    /**
     * get_AlertDialogMessage names the step ("Board", "Standard", "Medium" or "Subscription"). The
     * dialog receives this activity as its callback, and selecteduserdata dispatches on those same
     * strings.
     */
    public void setUserData(String get_AlertDialogMessage, String get_selected_TxtView) {
        try {
            SelectRadioDialogFragment selectBoardDialog = new SelectRadioDialogFragment(get_AlertDialogMessage, get_selected_TxtView, WelComeActivity.this);
            selectBoardDialog.show(getSupportFragmentManager(), "SelectRadio");
        } catch (Exception ignored) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            mTracker.setScreenName(MyConstats.Welcome_Screen);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception ignored) {

        }
    }

    /**
     * Receives the step string and the chosen display name. For Board and Medium only the label
     * changes here. Choosing a Standard also requests mediums, and choosing a Subscription opens
     * MyAllSubscriptionActivity and finishes this screen.
     */
    @Override
    public void selecteduserdata(String get_AlertDialogMessage, String name) {
        try {
            if (get_AlertDialogMessage.equalsIgnoreCase("Board")) {
                text_board_data.setText(name);
            }
            if (get_AlertDialogMessage.equalsIgnoreCase("Standard")) {
                text_standard_data.setText(name);
                getMedium();
            }
            if (get_AlertDialogMessage.equalsIgnoreCase("Medium")) {
                text_medium_data.setText(name);
            }
            if (get_AlertDialogMessage.equalsIgnoreCase("Subscription")) {
                text_user_subscription.setText(name);
                startActivity(new Intent(WelComeActivity.this, MyAllSubscriptionActivity.class));
                finish();
            }
        } catch (Exception ignored) {

        }
    }


    /**
     * Posts {"payload": stored payload} to the board endpoint. The MyConstats.Board tag passed to
     * AllAsysnktask is what onSuccess uses to route the reply.
     */
    public void getBoard() {
        try {
            JSONObject param_held = new JSONObject();
            MySharedPrefsHelper mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
            String get_payload = mySharedPrefsHelper.get(MySharedPrefsHelper.Payload, "");
            try {
                param_held.put("payload", get_payload);

                allAsysnktask = new AllAsysnktask(true, MyConstats.Board, WelComeActivity.this, WelComeActivity.this, MyConstats.server_url_api + url_board, MyConstats.POST, param_held);
                allAsysnktask.execute();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Same request shape as getBoard plus "board_id", which is taken from the argument rather than
     * from preferences.
     */
    public void getStandard(String get_board_id) {
        try {
            JSONObject param_held = new JSONObject();
            MySharedPrefsHelper mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
            String get_payload = mySharedPrefsHelper.get(MySharedPrefsHelper.Payload, "");

            try {
                param_held.put("payload", get_payload);
                param_held.put("board_id", get_board_id);

                allAsysnktask = new AllAsysnktask(true, MyConstats.Standard, WelComeActivity.this, WelComeActivity.this, MyConstats.server_url_api + url_standard, MyConstats.POST, param_held);
                allAsysnktask.execute();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Board and class ids are read from preferences at call time, so the request carries the
     * latest saved values rather than the fields set in onCreate.
     */
    public void getMedium() {
        try {
            JSONObject param_held = new JSONObject();
            MySharedPrefsHelper mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
            String get_payload = mySharedPrefsHelper.get(MySharedPrefsHelper.Payload, "");
            String get_board_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_id, "");
            String get_class_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_id, "");

            try {
                param_held.put("payload", get_payload);
                param_held.put("board_id", get_board_id);
                param_held.put("class_id", get_class_id);
                allAsysnktask = new AllAsysnktask(true, MyConstats.Medium, WelComeActivity.this, WelComeActivity.this, MyConstats.server_url_api + url_medium, MyConstats.POST, param_held);
                allAsysnktask.execute();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Dispatches on the request tag. Board and standard replies are saved raw to preferences
     * before parsing, while medium replies are only parsed.
     */
    @Override
    public void onSuccess(String response, int fromapi) throws JSONException {
        try {
            if (fromapi == MyConstats.Board) {
                mySharedPrefsHelper.save(MySharedPrefsHelper.All_Board_ID_Data, response);
                getBoardJSon(response, MyConstats.Board);
            }
            if (fromapi == MyConstats.Standard) {
                mySharedPrefsHelper.save(MySharedPrefsHelper.All_Standard_ID_Data, response);
                getStandardJSon(response, MyConstats.Board);
            }

            if (fromapi == MyConstats.Medium) {

                getMediumJSon(response, MyConstats.Board);
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onFailure(String response, int fromapi) throws JSONException {

    }

    /**
     * Any server error produces the same generic toast, whichever request failed.
     */
    @Override
    public void onServerError(String response, int fromapi) throws JSONException {
        try {
            Toast.makeText(WelComeActivity.this, getResources().getString(R.string.Server_Error), Toast.LENGTH_LONG).show();
        } catch (Exception ignored) {

        }
    }

    /**
     * "success" is read with optString, so both a JSON boolean true and the string "true" pass. A
     * missing or false value leaves the list and labels unchanged, with no message.
     */
    public void getBoardJSon(String response, int fromapi) {
        try {

            JSONObject jobs = new JSONObject(response);
            String get_status = jobs.optString("success");
            String get_message = jobs.optString("message");

            if (get_status.equalsIgnoreCase("true")) {
                board_list.clear();
                // The parser is constructed only for its side effect of filling the static
                // BoardParseJson.board_datalist, which is read on the next line.
                new BoardParseJson(WelComeActivity.this, response, fromapi);
                board_list = BoardParseJson.board_datalist;

                // With exactly one board, it is saved and shown without asking, and standards for
                // it are requested at once.
                if (board_list.size() == 1) {
                    UserBoard userBoard = board_list.get(0);
                    mySharedPrefsHelper.save(MySharedPrefsHelper.Board_id, userBoard.getBoard_id());
                    text_board_data.setText(userBoard.getBoard_name());
                    getStandard(userBoard.getBoard_id());
                }

                // The board matching the previously saved board id is restored. If the single board
                // matches that saved id, both branches run, and getStandard is requested twice.
                for (int i = 0; i < board_list.size(); i++) {
                    UserBoard userBoard = board_list.get(i);

                    if (userBoard.getBoard_id().equalsIgnoreCase(get_board_id)) {
                        text_board_data.setText(userBoard.getBoard_name());
                        String get_all_board_data = mySharedPrefsHelper.get(MySharedPrefsHelper.All_Standard_ID_Data);
                        getStandard(get_board_id);
                    }
                }

            }
        } catch (Exception ignored) {

        }

    }

    /**
     * Restores the saved class by matching get_class_id. The first match sets the label and
     * requests mediums, and break stops any further match from repeating the request. A non-true
     * status shows the server's message.
     */
    public void getStandardJSon(String response, int fromapi) {
        try {
            JSONObject jobs = new JSONObject(response);
            String get_status = jobs.optString("success");
            String get_message = jobs.optString("message");

            if (get_status.equalsIgnoreCase("true")) {
                standard_list.clear();
                // As with boards, the result is read from the parser's static standard_datalist
                // after construction.
                new StandardParseJson(WelComeActivity.this, response, fromapi);
                standard_list = StandardParseJson.standard_datalist;


                for (int i = 0; i < standard_list.size(); i++) {
                    UserStandard userStandard = standard_list.get(i);

                    if (userStandard.getStandard_id().equalsIgnoreCase(get_class_id)) {
                        text_standard_data.setText(userStandard.getStandard_name());
                        getMedium();
                        break;
                    }
                }
            } else {
                Toast.makeText(WelComeActivity.this, get_message, Toast.LENGTH_LONG).show();
            }
        } catch (Exception ignored) {

        }

    }


    /**
     * A single medium is saved and shown automatically, but nothing further is requested. A
     * non-true status is ignored without a message.
     */
    public void getMediumJSon(String response, int fromapi) {
        try {
            JSONObject jobs = new JSONObject(response);
            String get_status = jobs.optString("success");
            String get_message = jobs.optString("message");

            if (get_status.equalsIgnoreCase("true")) {
                new MediumJsonParse(WelComeActivity.this, response, fromapi);
                ArrayList<UserMedium> arrayList = MediumJsonParse.medium_datalist;

                if (arrayList.size() == 1) {
                    UserMedium userMedium = arrayList.get(0);
                    mySharedPrefsHelper.save(MySharedPrefsHelper.Medium_id, userMedium.getMedium_id());
                    text_medium_data.setText(userMedium.getMedium_name());
                }
            }
        } catch (Exception ignored) {

        }
    }

}
