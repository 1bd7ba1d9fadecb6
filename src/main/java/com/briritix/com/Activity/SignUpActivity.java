/*
 * Runs one screen that switches between login, registration and forgot-password modes by showing
 * and hiding groups of fields, and sends its server requests through AllAsysnktask, whose replies
 * come back to onSuccess tagged with a request code. Which action the main button takes depends on
 * its label: "Continue" runs local registration checks and moves to UserFieldActivity, while any
 * other label posts login credentials. Choosing a class fetches the boards for it, and the class
 * list is cached in MySharedPrefsHelper so a second visit to registration skips the network. The
 * registration draft keys in that store are cleared on create and on every mode switch, so a new
 * form never picks up values left by an earlier attempt. Social sign-in sends an email taken from
 * SocialSignIn's static fields. On success it lands on HomeActivity; otherwise it moves to a
 * number-entry screen.
 */
package com.briritix.com.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.briritix.com.Adapter.BoardSpinAdapter;
import com.briritix.com.Adapter.GradeSpinnerAdapter;
import com.briritix.com.Application;
import com.briritix.com.Interfaces.OnSuccess_result;
import com.briritix.com.JsonParse.BoardParseJson;
import com.briritix.com.JsonParse.LoginSetJson;
import com.briritix.com.JsonParse.StandardParseJson;
import com.briritix.com.Model.UserBoard;
import com.briritix.com.Model.UserStandard;
import com.briritix.com.R;
import com.briritix.com.Utils.AllAsysnktask;
import com.briritix.com.Utils.ForceUpdateAsync;
import com.briritix.com.Utils.GPSTracker;
import com.briritix.com.Utils.MyConstats;
import com.briritix.com.Utils.MySharedPrefsHelper;
import com.briritix.com.Utils.PrefUtil;
import com.briritix.com.Utils.Util;

import socialsignin.SocialSignIn;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, as the Play Services connection-failure listener and as the
 * OnSuccess_result callback that AllAsysnktask reports to, so every request started here comes
 * back to onSuccess, onFailure or onServerError on this instance.
 */
public class SignUpActivity extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener, OnSuccess_result {
    /**
     * The text comes from MainActivity's simple name, so log lines from this screen appear under
     * that name.
     */
    private static final String TAG = MainActivity.class.getSimpleName();

    private GoogleApiClient mGoogleApiClient;
    /**
     * Created on first use by showProgressDialog and then reused, so at most one dialog instance
     * exists per activity.
     */
    private ProgressDialog mProgressDialog;
    /**
     * JSON key for the body built in facebook_google_authentication.
     */
    private static final String EMAIL = "email";
    private final static int RC_SIGN_IN = 7;
    /**
     * Each request method replaces this with a new task, so it only ever refers to the request
     * started most recently.
     */
    AllAsysnktask allAsysnktask;
    /**
     * Path suffixes joined to MyConstats.server_url_api; for example a login posts to
     * server_url_api + "login".
     */
    String promo_code, number, password, board, url_standard = "standard", url_board = "board", url_forgot_password = "forgot_password", api_login = "login", api_facebok_auth = "facebook_auth", api_facebook_login = "facebook_login";
    /**
     * Assigned in initView from the shared singleton, so onCreate must call initView before any of
     * its save calls.
     */
    MySharedPrefsHelper mySharedPrefsHelper;
    PrefUtil prefUtil;
    /**
     * Static handle to the live instance of this screen, set in onCreate and cleared in onDestroy.
     */
    public static Activity activity;
    /**
     * Field groups whose visibility onClick and the register dialog in onSuccess set to build each
     * mode.
     */
    LinearLayout linear_head_grade, linear_head_user_name, linear_head_number, linear_head_password,
            linear_head_confirm_password, linear_register_bottom_view, linear_head_board, linear_top_header_view;
    EditText edit_user_name, edit_user_password, edit_confirm_password, edit_user_number;
    TextView text_sign_in, text_sign_up, text_forgot_password;
    Button button_sign_in;
    Spinner grade_spinner, board_spinner;
    /**
     * Index 0 is always a placeholder with id "0". It reads "Class" until getStandardJSON rebuilds
     * the list with a "Select class" entry. The grade spinner treats position 0 as no choice.
     */
    ArrayList<UserStandard> standard_list;
    /**
     * After the first board reply this points at BoardParseJson.board_datalist itself, not at a
     * copy.
     */
    ArrayList<UserBoard> board_list;
    Button btn_submit;
    ImageView image_google_login, image_fb_login;
    /**
     * Card shown in forgot-password mode in place of the top header.
     */
    CardView text_title_forgot_passwrd;
    private Button btnSignOutGoogle, btnRevokeAccess, btnSignoutFB;
    /**
     * Empty until the board spinner reports a selection. registerwithnumber passes it on without
     * checking it.
     */
    String board_id = "";
    /**
     * "0" while the placeholder is chosen, "" when the spinner reports nothing selected, otherwise
     * a real standard id. registerwithnumber rejects only "0".
     */
    String grade_id = "";
    /**
     * Request code passed to requestPermissions for the two location permissions.
     */
    int permissioncode = 6460;
    /**
     * Request code for the location-settings resolution dialog launched in turnGpsOn.
     */
    final int REQUEST_CHECK_SETTINGS = 1;
    String city = "";
    Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE treats the window content as secure, so the platform blocks screenshots of
        // this login form and blanks it on displays that are not secure.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_sign_up);

        getSupportActionBar().hide();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Any exception during setup is swallowed, so a failure partway leaves the screen only
        // partly wired, with no message.
        try {
            activity = this;
            mTracker = ((Application) this.getApplication()).getDefaultTracker();
            // initView must run first: it finds the views that clickEvents attaches listeners to,
            // and it assigns the prefs helper used below.
            initView();
            clickEvents();
            prefUtil = new PrefUtil(this);
            mySharedPrefsHelper.get(MySharedPrefsHelper.App_First_Time, false);

            // Emptying the cached class list forces the first getStandard call in this instance to
            // fetch from the server rather than reuse a reply saved by an earlier launch.
            mySharedPrefsHelper.save(MySharedPrefsHelper.All_Standard_ID_Data, "");
            // Clears the whole registration draft so that no screen reading these keys sees values
            // from a previous attempt.
            mySharedPrefsHelper.save(MySharedPrefsHelper.Register_User_Name, "");
            mySharedPrefsHelper.save(MySharedPrefsHelper.Register_User_class, "");
            mySharedPrefsHelper.save(MySharedPrefsHelper.Register_User_number, "");
            mySharedPrefsHelper.save(MySharedPrefsHelper.Register_User_password, "");
            mySharedPrefsHelper.save(MySharedPrefsHelper.Board_id, "");
            mySharedPrefsHelper.save(MySharedPrefsHelper.Register_User_email, "");
            mySharedPrefsHelper.save(MySharedPrefsHelper.Register_User_school, "");
            mySharedPrefsHelper.save(MySharedPrefsHelper.Register_User_promocode, "");

            // Stored again on every create, so the saved value follows the current device.
            String mac_address = Util.getMacAddr();
            mySharedPrefsHelper.save(MySharedPrefsHelper.Mac_Address, mac_address);
        } catch (Exception ex) {

        }
    }

    /**
     * Reads the installed versionName and starts ForceUpdateAsync with it and this activity, so
     * the check runs off the main thread and this method returns at once.
     */
    public void forceUpdate() {
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Flags 0 asks only for the basic package record, which is enough to read versionName.
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String currentVersion = packageInfo.versionName;
        new ForceUpdateAsync(currentVersion, this).execute();
    }

    /**
     * Sends a screen-view hit on every resume, not only on first display. Analytics failures are
     * ignored so they cannot stop the checks below.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            mTracker.setScreenName(MyConstats.SignUp_Login_Screen);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        }catch (Exception ex){}

        // The update check runs unless Force_update_message equals "true" in any case: "" or
        // "false" runs it, while "TRUE" skips it.
        MySharedPrefsHelper m = MySharedPrefsHelper.getInstance();
        String force_update = m.get(MySharedPrefsHelper.Force_update_message, "");
        if (force_update == null) {
            forceUpdate();
        } else {
            if (!force_update.equalsIgnoreCase("true")) {
                forceUpdate();
            }
        }

        // Picks up a number that another screen saved under User_changed_number and copies it into
        // the field. The key is then emptied so the value is applied on one resume only.
        String user_change_number = m.get(MySharedPrefsHelper.User_changed_number, "");
        if (!user_change_number.equalsIgnoreCase("")) {
            edit_user_number.setText(user_change_number);
            m.save(MySharedPrefsHelper.User_changed_number, "");
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static handle only if it still points at this instance, so destroying an
        // older instance never wipes the reference to a newer one.
        if (activity == this) activity = null;
        super.onDestroy();
    }

    /**
     * Finds every view, attaches part of the listeners and installs the spinner listeners.
     * Failures are swallowed, so a missing view leaves later fields null.
     */
    public void initView() {
        try {
            edit_user_name = (EditText) findViewById(R.id.user_name);
            edit_user_password = (EditText) findViewById(R.id.user_pass);
            edit_confirm_password = (EditText) findViewById(R.id.user_confirm_pass);
            edit_user_number = (EditText) findViewById(R.id.user_mobile_number);

            button_sign_in = (Button) findViewById(R.id.button_sign_in);

            text_sign_in = (TextView) findViewById(R.id.text_sign_in);
            text_sign_up = (TextView) findViewById(R.id.text_sign_up);
            text_forgot_password = (TextView) findViewById(R.id.text_forgot);

            linear_head_grade = (LinearLayout) findViewById(R.id.linear_grade_head);
            linear_head_user_name = (LinearLayout) findViewById(R.id.linear_name_head);
            linear_head_number = (LinearLayout) findViewById(R.id.linear_mobile_head);
            linear_head_password = (LinearLayout) findViewById(R.id.linear_password_head);
            linear_head_confirm_password = (LinearLayout) findViewById(R.id.linear_confirm_password_head);
            linear_register_bottom_view = (LinearLayout) findViewById(R.id.linear_register_view);
            linear_head_board = (LinearLayout) findViewById(R.id.linear_board_head);


            btnSignOutGoogle = (Button) findViewById(R.id.btn_sign_out);
            btnRevokeAccess = (Button) findViewById(R.id.btn_revoke_access);
            btnSignoutFB = (Button) findViewById(R.id.btn_sign_out_facebook);

            image_google_login = (ImageView) findViewById(R.id.image_google_login);
            image_fb_login = (ImageView) findViewById(R.id.image_fb_login);

            grade_spinner = (Spinner) findViewById(R.id.grade_spinner);
            board_spinner = (Spinner) findViewById(R.id.board_spinner);

            btn_submit = (Button) findViewById(R.id.button_submit);
            linear_top_header_view = (LinearLayout) findViewById(R.id.linear_top_header);


            text_title_forgot_passwrd = (CardView) findViewById(R.id.cardView_forgot);
            // Hidden at start because only forgot-password mode shows the submit button.
            btn_submit.setVisibility(View.GONE);

            board_list = new ArrayList<>();
            standard_list = new ArrayList<>();

            mySharedPrefsHelper = MySharedPrefsHelper.getInstance();

            // The remaining click listeners are attached in clickEvents. Between them, every view
            // that onClick switches on is wired.
            image_google_login.setOnClickListener(this);
            image_fb_login.setOnClickListener(this);
            btnSignOutGoogle.setOnClickListener(this);
            btnRevokeAccess.setOnClickListener(this);
            text_forgot_password.setOnClickListener(this);
            linear_register_bottom_view.setOnClickListener(this);

            // Empties any number left over, so onResume only applies a value saved after this
            // instance was created.
            mySharedPrefsHelper.save(MySharedPrefsHelper.User_changed_number, "");

            // Gives the grade spinner an item before the class list arrives. Its id "0" matches
            // the position-0 check in the grade listener.
            standard_list.add(new UserStandard("0", "Class", false));
            GradeSpinnerAdapter gradeAdapter = new GradeSpinnerAdapter(SignUpActivity.this, R.layout.radio_user_select_adapter, standard_list);
            grade_spinner.setAdapter(gradeAdapter);
            // Saves both the board's name and id to prefs, so getBoardJSon can select the same
            // board again when the list is reloaded.
            board_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes board_list, so the list and the spinner's adapter must
                    // always be replaced together, as getBoardJSon does.
                    UserBoard user = board_list.get(position);
                    board_id = user.getBoard_id();
                    mySharedPrefsHelper.save(MySharedPrefsHelper.Board_Name, user.getBoard_name());
                    mySharedPrefsHelper.save(MySharedPrefsHelper.Board_id, user.getBoard_id());

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    board_id = "";
                }
            });

            grade_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Position 0 is the placeholder, so grade_id becomes "0" and no board request
                    // is sent.
                    if (position == 0) {
                        grade_id = "0";
                    } else {

                        // Every real class choice starts a board request, so changing the class
                        // several times sends one request per change and the boards are refilled
                        // from each reply.
                        UserStandard user = standard_list.get(position);
                        grade_id = user.getStandard_id();
                        getBoard(grade_id);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    grade_id = "";
                }
            });

        } catch (Exception ex) {
        }
    }


    /**
     * Posts {"email": email} to the facebook_auth endpoint with request code facebook_google_auth.
     * onSuccess either logs the user in or sends them to a number-entry screen.
     */
    public void facebook_google_authentication(String email) throws JSONException {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(EMAIL, email);
            allAsysnktask = new AllAsysnktask(true, MyConstats.facebook_google_auth, this, SignUpActivity.this, MyConstats.server_url_api + api_facebok_auth, MyConstats.POST, jsonObject);
            allAsysnktask.execute();
        } catch (Exception ex) {

        }
    }

    /**
     * Posts the class id as {"class_id": classid}; for example, class "5" sends {"class_id":"5"}.
     * The reply comes back to onSuccess under MyConstats.Board.
     */
    public void getBoard(String classid) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("class_id", classid);
            allAsysnktask = new AllAsysnktask(true, MyConstats.Board, this, SignUpActivity.this, MyConstats.server_url_api + url_board, MyConstats.POST, jsonObject);
            allAsysnktask.execute();

        } catch (Exception ex) {

        }
    }

    /**
     * Looks in the cache first. An empty All_Standard_ID_Data string sends a GET with an empty
     * body. Anything else is parsed at once with no request. Because onCreate empties the cache,
     * the first call in each instance goes to the network and later calls reuse the reply that
     * onSuccess saved.
     */
    public void getStandard() {
        String res = mySharedPrefsHelper.get(MySharedPrefsHelper.All_Standard_ID_Data, "");
        if (res.equalsIgnoreCase("")) {
            JSONObject jsonObject = new JSONObject();
            try {
                allAsysnktask = new AllAsysnktask(true, MyConstats.Standard, this, SignUpActivity.this, MyConstats.server_url_api + url_standard, MyConstats.GET, jsonObject);

                allAsysnktask.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            getStandardJSON(res, MyConstats.Standard);
        }
    }

    /**
     * Attaches the listeners for the mode tabs and both action buttons, all routed to onClick.
     */
    public void clickEvents() {
        try {
            button_sign_in.setOnClickListener(this);
            text_sign_in.setOnClickListener(this);
            text_sign_up.setOnClickListener(this);
            btn_submit.setOnClickListener(this);
        } catch (Exception ex) {
        }
    }

    /**
     * A single handler for every tappable view, dispatched on view id. Each mode change rebuilds
     * visibility, labels and cleared drafts from scratch instead of relying on the previous mode.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Login mode: clears the fields and draft keys, then shows only the number and
            // password groups.
            case R.id.text_sign_in:
                try {
                    edit_user_name.setText("");
                    edit_user_number.setText("");
                    edit_user_password.setText("");
                    edit_confirm_password.setText("");
                    mySharedPrefsHelper.save(MySharedPrefsHelper.Register_User_Name, "");
                    mySharedPrefsHelper.save(MySharedPrefsHelper.Register_User_class, "");
                    mySharedPrefsHelper.save(MySharedPrefsHelper.Register_User_number, "");
                    mySharedPrefsHelper.save(MySharedPrefsHelper.Register_User_password, "");
                    mySharedPrefsHelper.save(MySharedPrefsHelper.Board_id, "");
                    mySharedPrefsHelper.save(MySharedPrefsHelper.Register_User_email, "");
                    mySharedPrefsHelper.save(MySharedPrefsHelper.Register_User_school, "");
                    mySharedPrefsHelper.save(MySharedPrefsHelper.Register_User_promocode, "");

                    // Swapping the two backgrounds marks which tab is active.
                    text_sign_up.setBackgroundResource(R.drawable.blue_background_corner_border);
                    text_sign_in.setBackgroundResource(R.drawable.green_background_corner_border);

                    linear_head_number.setVisibility(View.VISIBLE);
                    linear_head_user_name.setVisibility(View.GONE);
                    linear_head_grade.setVisibility(View.GONE);
                    linear_head_board.setVisibility(View.GONE);
                    linear_head_password.setVisibility(View.VISIBLE);
                    linear_head_confirm_password.setVisibility(View.GONE);
                    // This label matters: the button_sign_in case compares the text with
                    // "Continue", and any other label means login.
                    button_sign_in.setText(getResources().getString(R.string.Login));
                    text_forgot_password.setVisibility(View.VISIBLE);
                    linear_register_bottom_view.setVisibility(View.VISIBLE);
                } catch (Exception ex) {

                }
                break;

            case R.id.text_sign_up:
                try {
                    // Loads the class list first so the grade spinner is filled by the time the
                    // form is shown.
                    getStandard();
                    mySharedPrefsHelper.save(MySharedPrefsHelper.Register_User_Name, "");
                    mySharedPrefsHelper.save(MySharedPrefsHelper.Register_User_class, "");
                    mySharedPrefsHelper.save(MySharedPrefsHelper.Register_User_number, "");
                    mySharedPrefsHelper.save(MySharedPrefsHelper.Register_User_password, "");
                    mySharedPrefsHelper.save(MySharedPrefsHelper.Board_id, "");
                    mySharedPrefsHelper.save(MySharedPrefsHelper.Register_User_email, "");
                    mySharedPrefsHelper.save(MySharedPrefsHelper.Register_User_school, "");
                    mySharedPrefsHelper.save(MySharedPrefsHelper.Register_User_promocode, "");
                    edit_user_name.setText("");
                    edit_user_number.setText("");
                    edit_user_password.setText("");
                    edit_confirm_password.setText("");
                    edit_user_name.requestFocus();
                    text_sign_up.setBackgroundResource(R.drawable.green_background_corner_border);
                    text_sign_in.setBackgroundResource(R.drawable.blue_background_corner_border);

                    linear_head_number.setVisibility(View.VISIBLE);
                    linear_head_user_name.setVisibility(View.VISIBLE);
                    linear_head_grade.setVisibility(View.VISIBLE);
                    linear_head_board.setVisibility(View.VISIBLE);
                    linear_head_password.setVisibility(View.VISIBLE);
                    linear_head_confirm_password.setVisibility(View.VISIBLE);
                    // The "Continue" label sends the next button tap to registerwithnumber.
                    button_sign_in.setText(getResources().getString(R.string.Continue));
                    btn_submit.setVisibility(View.GONE);
                    button_sign_in.setVisibility(View.VISIBLE);
                    text_forgot_password.setVisibility(View.GONE);
                    linear_register_bottom_view.setVisibility(View.GONE);
                } catch (Exception ex) {

                }
                break;

            // The link switches on its own text: while it reads the Login string, a tap returns to
            // login mode. Otherwise the tap enters forgot mode and relabels the link Login, so the
            // next tap comes back.
            case R.id.text_forgot:
                try {

                    if (text_forgot_password.getText().toString().equalsIgnoreCase(getResources().getString(R.string.Login))) {
                        text_title_forgot_passwrd.setVisibility(View.GONE);
                        linear_top_header_view.setVisibility(View.VISIBLE);
                        edit_user_name.setText("");
                        edit_user_number.setText("");
                        edit_user_password.setText("");
                        edit_confirm_password.setText("");
                        mySharedPrefsHelper.save(MySharedPrefsHelper.Register_User_Name, "");
                        mySharedPrefsHelper.save(MySharedPrefsHelper.Register_User_class, "");
                        mySharedPrefsHelper.save(MySharedPrefsHelper.Register_User_number, "");
                        mySharedPrefsHelper.save(MySharedPrefsHelper.Register_User_password, "");
                        mySharedPrefsHelper.save(MySharedPrefsHelper.Board_id, "");
                        mySharedPrefsHelper.save(MySharedPrefsHelper.Register_User_email, "");
                        mySharedPrefsHelper.save(MySharedPrefsHelper.Register_User_school, "");
                        mySharedPrefsHelper.save(MySharedPrefsHelper.Register_User_promocode, "");


                        linear_head_number.setVisibility(View.VISIBLE);
                        linear_head_grade.setVisibility(View.GONE);
                        linear_head_board.setVisibility(View.GONE);
                        linear_head_password.setVisibility(View.VISIBLE);
                        linear_head_confirm_password.setVisibility(View.GONE);
                        button_sign_in.setText(getResources().getString(R.string.Login));
                        btn_submit.setVisibility(View.GONE);
                        button_sign_in.setVisibility(View.VISIBLE);
                        text_forgot_password.setVisibility(View.VISIBLE);
                        text_forgot_password.setText(getResources().getString(R.string.Forgot_password));
                        linear_register_bottom_view.setVisibility(View.VISIBLE);
                    } else {
                        // Forgot mode keeps only the number field and the submit button, and hides
                        // the tab header behind the forgot card.
                        linear_top_header_view.setVisibility(View.GONE);
                        text_title_forgot_passwrd.setVisibility(View.VISIBLE);

                        linear_head_number.setVisibility(View.VISIBLE);
                        linear_head_user_name.setVisibility(View.GONE);
                        linear_head_grade.setVisibility(View.GONE);
                        linear_head_board.setVisibility(View.GONE);
                        linear_head_password.setVisibility(View.GONE);
                        linear_head_confirm_password.setVisibility(View.GONE);
                        btn_submit.setVisibility(View.VISIBLE);
                        button_sign_in.setVisibility(View.GONE);
                        // Relabels the link so the check above takes the return-to-login branch on
                        // the next tap.
                        text_forgot_password.setText(getResources().getString(R.string.Login));
                        linear_register_bottom_view.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {

                }
                break;

            case R.id.linear_register_view:
                try {
                    // Opens the same registration layout as the sign-up tab and clears the same
                    // fields and keys.
                    getStandard();
                    mySharedPrefsHelper.save(MySharedPrefsHelper.Register_User_Name, "");
                    mySharedPrefsHelper.save(MySharedPrefsHelper.Register_User_class, "");
                    mySharedPrefsHelper.save(MySharedPrefsHelper.Register_User_number, "");
                    mySharedPrefsHelper.save(MySharedPrefsHelper.Register_User_password, "");
                    mySharedPrefsHelper.save(MySharedPrefsHelper.Board_id, "");
                    mySharedPrefsHelper.save(MySharedPrefsHelper.Register_User_email, "");
                    mySharedPrefsHelper.save(MySharedPrefsHelper.Register_User_school, "");
                    mySharedPrefsHelper.save(MySharedPrefsHelper.Register_User_promocode, "");

                    edit_user_name.setText("");
                    edit_user_number.setText("");
                    edit_user_password.setText("");
                    edit_confirm_password.setText("");
                    edit_user_name.requestFocus();
                    text_sign_up.setBackgroundResource(R.drawable.green_background_corner_border);
                    text_sign_in.setBackgroundResource(R.drawable.blue_background_corner_border);

                    linear_head_number.setVisibility(View.VISIBLE);
                    linear_head_user_name.setVisibility(View.VISIBLE);
                    linear_head_grade.setVisibility(View.VISIBLE);
                    linear_head_board.setVisibility(View.VISIBLE);
                    linear_head_password.setVisibility(View.VISIBLE);
                    linear_head_confirm_password.setVisibility(View.VISIBLE);
                    button_sign_in.setText(getResources().getString(R.string.Continue));
                    btn_submit.setVisibility(View.GONE);
                    button_sign_in.setVisibility(View.VISIBLE);
                    text_forgot_password.setVisibility(View.GONE);
                    linear_register_bottom_view.setVisibility(View.GONE);
                } catch (Exception ex) {

                }
                break;

            // Forgot-password submit sends no request from here. It only checks the number and
            // passes it to OtpVerifiedActivity as type "Forgot". For example, "98765" has five
            // digits and gets a field error.
            case R.id.button_submit:
                String number = edit_user_number.getText().toString();
                if (number.equalsIgnoreCase("")) {
                    alertDialogShow(getResources().getString(R.string.Please_enter_your_register_mobile_number));
                } else if (!isValidPhone(number)) {
                    edit_user_number.setError(getResources().getString(R.string.Please_enter_valid_number));
                } else {

                    Intent intent = new Intent(SignUpActivity.this, OtpVerifiedActivity.class);
                    intent.putExtra("Type", "Forgot");
                    intent.putExtra("Number", number);
                    startActivity(intent);
                }
                break;
            // The button's current label decides between registering and logging in, so each mode
            // change must set the label.
            case R.id.button_sign_in:
                try {
                    if (button_sign_in.getText().toString().equalsIgnoreCase(getResources().getString(R.string.Continue))) {
                        registerwithnumber();
                    } else {
                        loginUser();
                    }
                } catch (Exception ex) {

                }
                break;
            // Both social icons share one path. They save whatever SocialSignIn's static name and
            // email fields hold at tap time, then send that email for server authentication.
            case R.id.image_google_login:
            case R.id.image_fb_login:
                try {
                    mySharedPrefsHelper.save(MySharedPrefsHelper.Facebook_Google_fname, SocialSignIn.first_name);
                    mySharedPrefsHelper.save(MySharedPrefsHelper.Facebook_Google_lname, SocialSignIn.last_name);
                    mySharedPrefsHelper.save(MySharedPrefsHelper.Facebook_Gogle_email, SocialSignIn.email);
                    facebook_google_authentication(SocialSignIn.email);
                } catch (Exception ex) {

                }
                break;
        }
    }


    /**
     * Only logs the failure; the screen goes on without any Play Services connection.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

        Log.d(TAG, "onConnectionFailed:" + connectionResult);

    }

    /**
     * Creates the dialog on the first call and shows the same instance on every later call.
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.loading));
            mProgressDialog.setIndeterminate(true);
        }
        mProgressDialog.show();
    }

    /**
     * hide() keeps the dialog object, so showProgressDialog can show it again without building a
     * new one.
     */
    private void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.hide();
        }
    }

    /**
     * Checks the form in a fixed order and reports only the first problem. For example, name "A"
     * with class "0" shows "Please Select Class" and never reaches the mobile check. On success it
     * saves name, class and mobile to prefs and passes every field on to UserFieldActivity. No
     * server request is made here.
     */
    public void registerwithnumber() throws JSONException {
        try {
            JSONObject jsonObject = new JSONObject();
            String name = edit_user_name.getText().toString();
            String standard = grade_id;
            String mobile = edit_user_number.getText().toString();
            // Email and school are always sent empty from this form.
            String email = "";
            String password = edit_user_password.getText().toString();
            String school = "";
            String confirm_password = edit_confirm_password.getText().toString();
            String board = board_id;

            if (name.equalsIgnoreCase("")) {
                edit_user_name.setError(getResources().getString(R.string.Please_Enter_User_Name));
            } else if (standard.equalsIgnoreCase("0")) {
                alertDialogShow("Please Select Class");
            } else if (mobile.equalsIgnoreCase("")) {
                edit_user_number.setError(getResources().getString(R.string.Please_enter_number));
            } else if (!isValidPhone(mobile)) {
                edit_user_number.setError(getResources().getString(R.string.Please_enter_valid_number));
            } else if (password.length() < 6) {
                edit_user_password.setError(getResources().getString(R.string.Please_enter_password_at_least_6_character));
            } else if (!password.equals(confirm_password)) {
                edit_confirm_password.setError(getResources().getString(R.string.Confirm_Password_is_not_from_password));
            } else {
                mySharedPrefsHelper.save(MySharedPrefsHelper.Register_User_Name, name);
                mySharedPrefsHelper.save(MySharedPrefsHelper.Register_User_class, standard);
                mySharedPrefsHelper.save(MySharedPrefsHelper.Register_User_number, mobile);

                Intent intent = new Intent(SignUpActivity.this, UserFieldActivity.class);
                intent.putExtra("Name", name);
                intent.putExtra("Class", standard);
                intent.putExtra("Mobile", mobile);
                intent.putExtra("Password", password);
                intent.putExtra("Email", email);
                intent.putExtra("School", school);
                intent.putExtra("Board", board);
                startActivity(intent);
            }
        } catch (Exception ex) {

        }

    }

    /**
     * Reads the GPS position and reverse-geocodes it to at most one address, which is only logged.
     * If GPS is off it asks for it to be turned on instead.
     */
    public void getLocation() {
        GPSTracker gps = new GPSTracker(SignUpActivity.this);
        if (gps.isGPSEnabled) {
            String latitude = String.valueOf(gps.getLatitude());
            String longitude = String.valueOf(gps.getLongitude());
            try {

                Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                List<Address> addresses = geocoder.getFromLocation(gps.getLatitude(), gps.getLongitude(), 1); // 1  represent max  result.

                // An empty address list makes get(0) throw, and the catch absorbs it, so nothing
                // is logged in that case.
                String Address = addresses.get(0).getAddressLine(0);
                String city = addresses.get(0).getLocality();
                String state = addresses.get(0).getAdminArea();

                String total_ = latitude + "  " + longitude + " " + addresses.get(0).getCountryName() + " " + state + " " + city + " " + Address + " " + addresses.get(0).getPostalCode() + " " + addresses.get(0).getFeatureName();
                Log.d("current_gps", "current data " + total_);
            } catch (Exception ex) {

            }
        } else {
            turnGpsOn(SignUpActivity.this);
        }
    }

    /**
     * Shows a cancelable message with one OK button that dismisses it.
     */
    public void alertDialogShow(String status) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(status);
            builder.setCancelable(true);
            builder.setPositiveButton(
                    getResources().getString(R.string.Ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });


            AlertDialog alert11 = builder.create();
            alert11.show();
            // Button colors are set after show(), because the dialog creates its button views only
            // then.
            Button nbutton = alert11.getButton(AlertDialog.BUTTON_POSITIVE);
            Button nbutton2 = alert11.getButton(AlertDialog.BUTTON_NEGATIVE);
            nbutton.setTextColor(getResources().getColor(R.color.color_accent));
            nbutton2.setTextColor(getResources().getColor(R.color.color_accent));
        } catch (Exception ex) {

        }
    }


    /**
     * Behaves the same as alertDialogShow: one OK button and the same tinting after show().
     */
    public void alertMessageShow(String status) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(status);
            builder.setCancelable(true);
            builder.setPositiveButton(
                    getResources().getString(R.string.Ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });


            AlertDialog alert11 = builder.create();
            alert11.show();
            Button nbutton = alert11.getButton(AlertDialog.BUTTON_POSITIVE);
            Button nbutton2 = alert11.getButton(AlertDialog.BUTTON_NEGATIVE);
            nbutton.setTextColor(getResources().getColor(R.color.color_accent));
            nbutton2.setTextColor(getResources().getColor(R.color.color_accent));
        } catch (Exception ex) {
        }
    }


    /**
     * Checks only that number and password are not empty; there is no 10-digit check here. It then
     * posts them with a fixed rememberme of "0" and the stored FCM token, which is "" if none was
     * saved.
     */
    public void loginUser() throws JSONException {
        try {
            JSONObject jsonObject = new JSONObject();
            String usename = edit_user_number.getText().toString();
            String password = edit_user_password.getText().toString();

            if (usename.equalsIgnoreCase("")) {
                edit_user_number.setError(getResources().getString(R.string.Please_enter_number));
            } else if (password.equalsIgnoreCase("")) {
                edit_user_password.setError(getResources().getString(R.string.Please_enter_password));
            } else {
                String fcm_token = mySharedPrefsHelper.get(MySharedPrefsHelper.FCMToken, "");
                // The mobile number is sent under the key "email".
                jsonObject.put("email", usename);
                jsonObject.put("password", password);
                jsonObject.put("rememberme", "0");
                jsonObject.put("fcm_token", fcm_token);

                allAsysnktask = new AllAsysnktask(true, MyConstats.UserLogin, this, SignUpActivity.this, MyConstats.server_url_api + api_login, MyConstats.POST, jsonObject);
                allAsysnktask.execute();
            }
        } catch (Exception ex) {

        }

    }

    /**
     * True only for exactly 10 characters that are all ASCII digits: "0123456789" passes, while
     * "+911234567" and "12345678901" fail.
     */
    private boolean isValidPhone(String phone) {
        Pattern p = Pattern.compile("[0-9]+");
        Matcher m = p.matcher(phone);
        if (phone.length() == 10) {
            return m.matches();
        } else {
            return false;
        }

    }

    /**
     * Returns false for null. Otherwise the whole text must match the platform's EMAIL_ADDRESS
     * pattern.
     */
    public final static boolean isValidEmail2(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    public static boolean isValidEmailAddress(String email) {
        String regex = "^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(email);
        if (matcher.find()) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Checks the request code with separate ifs rather than else-ifs, so each branch is tested in
     * turn. Any parse error is swallowed by the outer catch, and no message is shown.
     */
    @Override
    public void onSuccess(String result, int requestCode) throws JSONException {
        try {
            if (requestCode == MyConstats.UserLogin) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optString returns "" for a missing key, so a reply without "success" matches
                    // neither branch and shows nothing.
                    String success = jsonObject.optString("success");
                    String message = jsonObject.optString("message");
                    if (success.equalsIgnoreCase("true")) {
                        // Hands the reply to LoginSetJson before opening HomeActivity. finish()
                        // then removes this screen, so Back does not return to the login form.
                        new LoginSetJson(SignUpActivity.this, result, requestCode);
                        Intent i = new Intent(SignUpActivity.this, HomeActivity.class);
                        i.putExtra("Fragment", "Subject");
                        startActivity(i);
                        finish();
                    } else if (success.equalsIgnoreCase("false")) {
                        // Depends on the server's message being the same as this resource string
                        // apart from case. Only that exact text gets the Register button; any
                        // other failure message gets a plain OK dialog.
                        if (message.equalsIgnoreCase(getResources().getString(R.string.Your_email_id_is_not_registered_please_register_in_order_to_use_the_app))) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage(message);
                            builder.setCancelable(true);
                            builder.setPositiveButton(
                                    getResources().getString(R.string.Register),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            try {
                                                // The Register button builds the same registration
                                                // layout as the sign-up tab, loading classes first.
                                                getStandard();
                                                edit_user_name.setText("");
                                                edit_user_number.setText("");
                                                edit_user_password.setText("");
                                                mySharedPrefsHelper.save(MySharedPrefsHelper.Register_User_Name, "");
                                                mySharedPrefsHelper.save(MySharedPrefsHelper.Register_User_class, "");
                                                mySharedPrefsHelper.save(MySharedPrefsHelper.Register_User_number, "");
                                                mySharedPrefsHelper.save(MySharedPrefsHelper.Register_User_password, "");
                                                mySharedPrefsHelper.save(MySharedPrefsHelper.Board_id, "");
                                                mySharedPrefsHelper.save(MySharedPrefsHelper.Register_User_email, "");
                                                mySharedPrefsHelper.save(MySharedPrefsHelper.Register_User_school, "");
                                                mySharedPrefsHelper.save(MySharedPrefsHelper.Register_User_promocode, "");

                                                text_sign_up.setBackgroundResource(R.drawable.green_background_corner_border);
                                                text_sign_in.setBackgroundResource(R.drawable.blue_background_corner_border);

                                                linear_head_number.setVisibility(View.VISIBLE);
                                                linear_head_user_name.setVisibility(View.VISIBLE);
                                                linear_head_grade.setVisibility(View.VISIBLE);
                                                linear_head_board.setVisibility(View.VISIBLE);
                                                linear_head_password.setVisibility(View.VISIBLE);
                                                linear_head_confirm_password.setVisibility(View.VISIBLE);
                                                edit_user_name.requestFocus();
                                                button_sign_in.setText(getResources().getString(R.string.Continue));
                                                text_forgot_password.setVisibility(View.GONE);
                                                btn_submit.setVisibility(View.GONE);
                                                button_sign_in.setVisibility(View.VISIBLE);
                                                linear_register_bottom_view.setVisibility(View.GONE);
                                            } catch (Exception ex) {

                                            }
                                            dialog.cancel();
                                        }
                                    });


                            AlertDialog alert11 = builder.create();
                            alert11.show();
                            Button nbutton = alert11.getButton(AlertDialog.BUTTON_POSITIVE);
                            nbutton.setTextColor(getResources().getColor(R.color.color_accent));
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage(message);
                            builder.setCancelable(true);
                            builder.setPositiveButton(
                                    getResources().getString(R.string.Ok),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                            dialog.cancel();
                                        }
                                    });


                            AlertDialog alert11 = builder.create();
                            alert11.show();
                            Button nbutton = alert11.getButton(AlertDialog.BUTTON_POSITIVE);
                            nbutton.setTextColor(getResources().getColor(R.color.color_accent));
                        }
                    }
                } catch (Exception ex) {

                }
            }

            if (requestCode == MyConstats.facebook_google_auth) {
                JSONObject jsonObject = new JSONObject(result);
                String success = jsonObject.optString("success");
                if (success.equalsIgnoreCase("true")) {
                    // The user sits under "data", as in the login reply.
                    new LoginSetJson(SignUpActivity.this, result, MyConstats.UserLogin);
                    Intent i = new Intent(SignUpActivity.this, HomeActivity.class);
                    i.putExtra("Fragment", "Subject");
                    startActivity(i);
                    finish();
                } else if (success.equalsIgnoreCase("false")) {
                    // An unknown social account opens the number-entry screen and keeps this one
                    // on the back stack.
                    startActivity(new Intent(SignUpActivity.this, FacebookORGoogleNumberActivity.class));
                }
            }

            if (requestCode == MyConstats.Board) {
                // Caches the raw board reply under All_Board_ID_Data before parsing it.
                MySharedPrefsHelper mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
                mySharedPrefsHelper.save(MySharedPrefsHelper.All_Board_ID_Data, result);
                getBoardJSon(result, MyConstats.Board);
            }

            if (requestCode == MyConstats.Standard) {
                // Saving the raw class reply lets later getStandard calls parse it without sending
                // a request.
                MySharedPrefsHelper mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
                mySharedPrefsHelper.save(MySharedPrefsHelper.All_Standard_ID_Data, result);
                getStandardJSON(result, MyConstats.Standard);
            }


            if (requestCode == MyConstats.Forgot_Password) {

                // Shows the server's message whatever its success value.
                JSONObject jsonObject = new JSONObject(result);
                String success = jsonObject.optString("success");
                String message = jsonObject.optString("message");

                alertDialogShow(message);
            }

        } catch (Exception ex) {

        }
    }

    @Override
    public void onFailure(String result, int requestCode) throws JSONException {
    }

    /**
     * Shows a generic server-error toast and ignores the reply text.
     */
    @Override
    public void onServerError(String result, int requestCode) throws JSONException {
        try {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.Server_Error), Toast.LENGTH_LONG).show();
        } catch (Exception ex) {

        }
    }


    /**
     * If success is "true", builds board_list from BoardParseJson, installs a new adapter and
     * selects the board saved earlier under Board_id. For example, saved id "3" with ids ["1","3"]
     * selects position 1. If no id matches, the spinner's default stays. Any other reply is
     * ignored without a message.
     */
    public void getBoardJSon(String result, int requestCode) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String success = jsonObject.optString("success");
            String message = jsonObject.optString("message");
            if (success.equalsIgnoreCase("true")) {
                board_list.clear();
                new BoardParseJson(SignUpActivity.this, result, requestCode);
                // Shares the parser's static list instead of copying it, so both names refer to
                // the same list.
                board_list = BoardParseJson.board_datalist;
                BoardSpinAdapter boardAdapter = new BoardSpinAdapter(SignUpActivity.this, R.layout.radio_user_select_adapter, board_list);
                board_spinner.setAdapter(boardAdapter);
                String res = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_id, "");
                // Stops at the first matching id, so a duplicate id later in the list is never
                // selected.
                for (int i = 0; i < board_list.size(); i++) {
                    if (board_list.get(i).getBoard_id().equalsIgnoreCase(res)) {
                        board_spinner.setSelection(i);
                        break;
                    }
                }
            }

        } catch (Exception ex) {

        }

    }


    /**
     * If success is "true", rebuilds standard_list from StandardParseJson, puts the placeholder
     * first and installs a new adapter. Otherwise the server's message is shown as a toast.
     */
    public void getStandardJSON(String result, int requestCode) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String success = jsonObject.optString("success");
            String message = jsonObject.optString("message");
            if (success.equalsIgnoreCase("true")) {
                standard_list.clear();
                new StandardParseJson(SignUpActivity.this, result, requestCode);
                standard_list = StandardParseJson.standard_datalist;
                // Reverse, append and reverse again puts the placeholder at index 0: [A,B] becomes
                // [B,A], then [B,A,P], then [P,A,B]. Since the list is the parser's static list,
                // that list gets the placeholder too.
                Collections.reverse(standard_list);
                standard_list.add(new UserStandard("0", "Select class", false));
                Collections.reverse(standard_list);
                GradeSpinnerAdapter gradeAdapter = new GradeSpinnerAdapter(SignUpActivity.this, R.layout.radio_user_select_adapter, standard_list);
                grade_spinner.setAdapter(gradeAdapter);
                // When at least one real class exists, loads the boards for the first one (index
                // 1), so the board spinner has entries before the user picks a class.
                if (standard_list.size() > 1) {
                    grade_id = standard_list.get(1).getStandard_id();
                    getBoard(grade_id);
                }
            } else {
                Toast.makeText(SignUpActivity.this, message, Toast.LENGTH_LONG).show();
            }

        } catch (Exception ex) {

        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * AES in CBC mode with PKCS5 padding. The IV is copied into a 16-byte buffer: longer IVs keep
     * their first 16 bytes, and shorter ones are padded with zeros at the end, so an 8-byte IV
     * fills bytes 0-7. A key that is not a valid AES length makes init throw; the error is printed
     * and null is returned. The output is a whole number of 16-byte blocks, so a 20-byte input
     * gives 32 bytes.
     */
    public static byte[] encrypt(byte[] text, byte[] key, byte[] iv) {
        byte[] result = null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec secretKey = new SecretKeySpec(key, "AES");
            byte[] ivB = new byte[16];
            System.arraycopy(iv, 0, ivB, 0, iv.length <= 16 ? iv.length : 16);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(ivB);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);
            result = cipher.doFinal(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the string's bytes in the platform default
     * charset, or "" if MD5 is unavailable.
     */
    public String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create zero-padded hex string
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(Integer.toString((messageDigest[i] & 0xff) + 256, 16).substring(1));
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Runtime permissions exist only from Marshmallow on. If either location permission is denied,
     * it asks for both in one prompt.
     */
    private void requestpermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED || checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, permissioncode);
            }
        }
    }

    /**
     * Before Marshmallow, permissions are granted at install, so it returns true. From Marshmallow
     * on it is true only when both location permissions are granted.
     */
    private boolean checkpermission() {
        boolean res = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return !(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED || checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED);
        }
        return res;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @androidx.annotation.NonNull String[] permissions, @androidx.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // Needs both results granted, in the order they were requested. A shorter result
            // array, such as an empty one when the prompt is dismissed, makes the index throw; the
            // catch prints it.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                getLocation();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Asks Play Services whether the current location settings meet a high-accuracy request. If
     * the user can fix them, it opens the system dialog; otherwise it only logs. The context is
     * cast to Activity for that dialog, so callers must pass an Activity, as getLocation does.
     */
    private void turnGpsOn(final Context context) {
        try {
            GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context).addApi(LocationServices.API).build();
            // connect() does not block, so the settings check below is queued on a client that may
            // still be connecting.
            googleApiClient.connect();
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // The intervals are in milliseconds: updates every 30 s, and no faster than every 5 s.
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

            builder.setAlwaysShow(true);
            // Also asks the check to require Bluetooth Low Energy scanning to be enabled.
            builder.setNeedBle(true);

            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings
                    (googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    final LocationSettingsStates state = result.getLocationSettingsStates();
                    // Status codes not listed here fall through without any action.
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:
                            // All location settings are satisfied.
                            Log.d("onsuccess", "gps is on");
                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Location settings are not satisfied. But could be fixed by showing the user
                            // a dialog.
                            try {
                                // Show the dialog by calling startResolutionForResult().
                                status.startResolutionForResult((Activity) context, REQUEST_CHECK_SETTINGS);
                                Log.d("onactionreruires", "gps is on");

                            } catch (IntentSender.SendIntentException e) {
                                // Ignore the error.
                            }
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            // Location settings are not satisfied. However, we have no way to fix the
                            // settings so we won't show the dialog.
                            Log.d("on_change_unavaialble", "gps is on");
                            break;
                    }
                }
            });
        } catch (Exception ex) {

        }
    }
}
