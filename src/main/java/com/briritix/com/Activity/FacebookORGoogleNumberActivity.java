/*
 * Finishes a social sign-in by asking for a mobile number or an email address, then posts it to
 * the login endpoint with the name and email saved in shared preferences. A button click runs
 * facebook_google_login, which validates the input and starts an AllAsysnktask POST tagged with
 * the MyConstats.facebook_google_login code. When the reply arrives, onSuccess checks that code
 * and parses the JSON. On success it saves the returned profile, package and token fields to
 * shared preferences and moves on to AllowLocationActivity; otherwise it shows the server's
 * message.
 */
package com.briritix.com.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.briritix.com.Application;
import com.briritix.com.Interfaces.OnSuccess_result;
import com.briritix.com.R;
import com.briritix.com.Utils.AllAsysnktask;
import com.briritix.com.Utils.MyConstats;
import com.briritix.com.Utils.MySharedPrefsHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookORGoogleNumberActivity extends AppCompatActivity implements OnSuccess_result {

    /**
     * Relative path, appended to MyConstats.server_url_api to build the full POST address.
     */
    String facebook_google_login_url = "facebook_login";
    MySharedPrefsHelper mySharedPrefsHelper;
    AllAsysnktask allAsysnktask;
    Button btn_verify_otp;
    EditText edit_mobile_no, edit_email;

    Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_facebook_orgoogle_number);
        getSupportActionBar().hide();

        // Everything from tracker setup to the click listener sits in one try, so a failure leaves
        // the screen shown but possibly without a working button.
        try {
            Application application = (Application) getApplication();
            mTracker = application.getDefaultTracker();

            edit_mobile_no = findViewById(R.id.user_mobile_number);
            edit_email = findViewById(R.id.user_email);

            btn_verify_otp = findViewById(R.id.button_verify_otp);

            mySharedPrefsHelper = MySharedPrefsHelper.getInstance();

            //Click Event
            btn_verify_otp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        facebook_google_login();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
        }


    }

    /**
     * The mobile number takes precedence: if the mobile box has any text, only it is checked and
     * the email box is ignored, even when the number is invalid. For example, 5 digits plus a
     * valid email still shows the number error. When both boxes are empty, a toast asks for one of
     * them.
     */
    public void facebook_google_login() throws JSONException {
        String str_mobile_no = edit_mobile_no.getText().toString();
        String str_email = edit_email.getText().toString();

        if (str_mobile_no.equalsIgnoreCase("") && str_email.equalsIgnoreCase("")) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.Please_enter_anyone_for_OTP_verification), Toast.LENGTH_LONG).show();
        } else {
            if (!str_mobile_no.equalsIgnoreCase("")) {
                try {
                    if (isValidPhone(str_mobile_no)) {
                        String str_first_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Facebook_Google_fname, "");
                        String str_last_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Facebook_Google_lname, "");
                        String str_social_email = mySharedPrefsHelper.get(MySharedPrefsHelper.Facebook_Gogle_email, "");

                        JSONObject jsonObject = new JSONObject();
                        // "fname" carries the whole stored name as first, space, last, and "lname"
                        // is sent empty; a stored first name "X" with no last name gives "X " with
                        // a trailing space.
                        jsonObject.put("fname", str_first_name + " " + str_last_name);
                        jsonObject.put("lname", "");
                        jsonObject.put("mobile", str_mobile_no);
                        // On the mobile path the email sent is the one saved from the social
                        // sign-in, not the one typed on this screen.
                        jsonObject.put("email", str_social_email);
                        jsonObject.put("os_type", getResources().getString(R.string.Android));

                        //Post Asysc
                        allAsysnktask = new AllAsysnktask(true, MyConstats.facebook_google_login, this, this, MyConstats.server_url_api + facebook_google_login_url, MyConstats.POST, jsonObject);
                        allAsysnktask.execute();

                    } else {
                        edit_mobile_no.setError(getResources().getString(R.string.Please_enter_valid_number));
                    }
                } catch (Exception e) {
                }
            } else {
                // Only reached when the mobile box is empty; the payload then sends the typed
                // email and an empty mobile.
                if (!str_email.equalsIgnoreCase("")) {
                    try {
                        if (isValidEmailAddress(str_email)) {
                            String str_first_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Facebook_Google_fname, "");
                            String str_last_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Facebook_Google_lname, "");
                            String str_social_email = mySharedPrefsHelper.get(MySharedPrefsHelper.Facebook_Gogle_email, "");

                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("fname", str_first_name + " " + str_last_name);
                            jsonObject.put("lname", "");
                            jsonObject.put("mobile", "");
                            jsonObject.put("email", str_email);
                            jsonObject.put("os_type", getResources().getString(R.string.Android));

                            //Post Asysc
                            allAsysnktask = new AllAsysnktask(true, MyConstats.facebook_google_login, this, this, MyConstats.server_url_api + facebook_google_login_url, MyConstats.POST, jsonObject);
                            allAsysnktask.execute();
                        } else {
                            edit_email.setError(getResources().getString(R.string.Please_enter_valid_email));
                        }
                    } catch (Exception e) {
                    }
                }

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            mTracker.setScreenName(MyConstats.Facebook_or_Google_Screen);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
        }
    }

    /**
     * Accepts exactly 10 characters, all digits: "9876543210" passes, while "+919876543210" (wrong
     * length) and "98765 4321" (a space) fail; leading zeros are allowed.
     */
    private boolean isValidPhone(String phone) {
        String expression = "[0-9]+";
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(phone);
        if (phone.length() == 10) {
            return matcher.matches();
        } else {
            return false;
        }
    }

    /**
     * Null returns false; any other value is checked against Android's built-in EMAIL_ADDRESS
     * pattern.
     */
    public final static boolean isValidEmail2(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    public static boolean isValidEmailAddress(String email) {
        String ePattern = "^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$";
        java.util.regex.Pattern p = java.util.regex.Pattern.compile(ePattern);
        java.util.regex.Matcher m = p.matcher(email);
        return m.find();
    }

    @Override
    public void onSuccess(String resultUrl, int responseCode) throws JSONException {
        try {
            if (responseCode == MyConstats.facebook_google_login) {
                try {
                    JSONObject jsonObject = new JSONObject(resultUrl);

                    String sucess = jsonObject.optString("success");
                    String message = jsonObject.optString("message");

                    if (sucess.equalsIgnoreCase("true")) {
                        // Stored as whole seconds since the epoch, not milliseconds, so code that
                        // compares against OTP_Ask_Time must use the same unit.
                        long timestamp = System.currentTimeMillis() / 1000;
                        mySharedPrefsHelper.save(MySharedPrefsHelper.OTP_Ask_Time, timestamp);

                        MySharedPrefsHelper sharedPrefsHelper = MySharedPrefsHelper.getInstance();

                        String user_id = jsonObject.optString("user_id");
                        String first_name = jsonObject.optString("first_name");
                        String last_name = jsonObject.optString("last_name");
                        String email = jsonObject.optString("email");
                        String mobile = jsonObject.optString("mobile");
                        String default_pkg_id = jsonObject.optString("default_pkg_id");
                        String board_id = jsonObject.optString("board_id");
                        String class_id = jsonObject.optString("class_id");
                        String medium_id = jsonObject.optString("medium_id");
                        String package_id = jsonObject.optString("package_id");
                        String token = jsonObject.optString("token");
                        String payload = jsonObject.optString("payload");
                        String otp_verified = jsonObject.optString("otp_verified");

                        // If any save throws, the catch skips the navigation, so the user stays on
                        // this screen with only some fields stored.
                        try {
                            String plan_active = jsonObject.optString("plan_active");
                            String change_plan = jsonObject.optString("change_plan");

                            sharedPrefsHelper.save(MySharedPrefsHelper.USER_ID, user_id);
                            sharedPrefsHelper.save(MySharedPrefsHelper.USER_FName, first_name);
                            sharedPrefsHelper.save(MySharedPrefsHelper.USER_LName, last_name);
                            sharedPrefsHelper.save(MySharedPrefsHelper.USER_EMAIL, email);
                            sharedPrefsHelper.save(MySharedPrefsHelper.USER_NUMBER, mobile);

                            sharedPrefsHelper.save(MySharedPrefsHelper.Default_package_id, default_pkg_id);
                            sharedPrefsHelper.save(MySharedPrefsHelper.Board_id, board_id);
                            sharedPrefsHelper.save(MySharedPrefsHelper.Class_id, class_id);
                            sharedPrefsHelper.save(MySharedPrefsHelper.Medium_id, medium_id);
                            sharedPrefsHelper.save(MySharedPrefsHelper.Package_id, package_id);
                            sharedPrefsHelper.save(MySharedPrefsHelper.Token_no, token);
                            sharedPrefsHelper.save(MySharedPrefsHelper.Payload, payload);
                            sharedPrefsHelper.save(MySharedPrefsHelper.OTP_Verified, otp_verified);

                            sharedPrefsHelper.save(MySharedPrefsHelper.Plan_Active, plan_active);
                            sharedPrefsHelper.save(MySharedPrefsHelper.Change_Plan, change_plan);

                            //Move to Allow Location Activity
                            Intent intent = new Intent(FacebookORGoogleNumberActivity.this, AllowLocationActivity.class);
                            startActivity(intent);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        // Shows the server's reason for refusing; if the reply has no "message",
                        // optString yields "" and the toast is blank.
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onFailure(String resultUrl, int responseCode) throws JSONException {

    }

    @Override
    public void onServerError(String resultUrl, int responseCode) throws JSONException {

    }
}
