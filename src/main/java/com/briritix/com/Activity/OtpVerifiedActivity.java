/*
 * Drives a four-box OTP entry screen for two flows: sign-up, where the caller passes profile
 * extras, and a flow marked by a "Type" extra, where only a number is passed and requests are
 * tagged "forgot_password". onCreate binds the views, reads the extras and immediately asks the
 * server to send a code. The resend link and the change-number callback repeat that request.
 * Verify joins the four boxes into one code and posts it to the same endpoint with a different
 * request code. onSuccess tells the two replies apart by that code and either opens the next
 * screen or shows the server's message.
 */
package com.briritix.com.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.briritix.com.Application;
import com.briritix.com.Fragment.UserChangeNunmberDialogFragment;
import com.briritix.com.Interfaces.OnSuccess_result;
import com.briritix.com.Interfaces.UserOtherDetailsInterface;
import com.briritix.com.R;
import com.briritix.com.Utils.AllAsysnktask;
import com.briritix.com.Utils.MyConstats;
import com.briritix.com.Utils.MySharedPrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own callback for network tasks (OnSuccess_result) and for the change-number dialog
 * (UserOtherDetailsInterface).
 */
public class OtpVerifiedActivity extends AppCompatActivity implements OnSuccess_result, UserOtherDetailsInterface {
    Button button_verify;
    EditText edit_otp_1, edit_otp_2, edit_otp_3, edit_otp_4;
    /**
     * Path appended to MyConstats.server_url_api; the send/resend and verify requests both post
     * here, differing in their body and request code.
     */
    String url_verify_otp = "otpVerification";
    /**
     * type holds the "Type" extra, and null means the sign-up flow; every branch between the two
     * flows tests it. In the other flow only number is filled and the remaining sign-up fields
     * stay null.
     */
    String type, name, number, password, user_class, user_email, user_school, user_board;
    RelativeLayout relativeLayout_skip;
    TextView text_phone_no, resend_otp, text_otp_send_on, textErrorMessage, text_next_view, text_previous_view;
    AllAsysnktask allAsysnktask;
    /**
     * Static reference to the current instance, overwritten each time onCreate runs and cleared
     * when that instance is destroyed.
     */
    static OtpVerifiedActivity activity;
    LinearLayout linear_change_number;
    MySharedPrefsHelper mySharedPrefsHelper;
    Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays while a code is
        // being entered.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_otp_verified);
        getSupportActionBar().hide();
        // Portrait is fixed, so rotating the device does not recreate the activity and clear the
        // typed boxes.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Any exception during setup is caught below and ignored, so a failure part-way stops the
        // remaining listeners from being attached without crashing the screen.
        try {
            Application application = (Application) getApplication();
            mTracker = application.getDefaultTracker();
            activity = this;
            button_verify = (Button) findViewById(R.id.button_verify_otp);
            edit_otp_1 = (EditText) findViewById(R.id.edit_otp_1);
            edit_otp_2 = (EditText) findViewById(R.id.edit_otp_2);
            edit_otp_3 = (EditText) findViewById(R.id.edit_otp_3);
            edit_otp_4 = (EditText) findViewById(R.id.edit_otp_4);
            relativeLayout_skip = (RelativeLayout) findViewById(R.id.relative_skip_view);
            text_phone_no = (TextView) findViewById(R.id.text_mobile_no);
            resend_otp = (TextView) findViewById(R.id.resend_otp);
            text_otp_send_on = (TextView) findViewById(R.id.otp_send_on);
            text_next_view = (TextView) findViewById(R.id.text_skip);
            text_previous_view = (TextView) findViewById(R.id.text_previous);
            linear_change_number = (LinearLayout) findViewById(R.id.linear_change_number);
            textErrorMessage = (TextView) findViewById(R.id.text_error_msg);
            mySharedPrefsHelper = MySharedPrefsHelper.getInstance();

            textErrorMessage.setVisibility(View.GONE);

            linear_change_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeNumberDialog();
                }
            });

            // Verify starts dimmed and disabled; only a text change in the fourth box turns it on.
            button_verify.setAlpha((float) 0.3);
            button_verify.setClickable(false);
            button_verify.setEnabled(false);
            button_verify.setFocusable(false);

            Intent intent = getIntent();
            type = intent.getStringExtra("Type");

            // A non-null "Type" reuses this screen for a known number: skip and change-number are
            // hidden and only the "Number" extra is read. Otherwise the sign-up extras are read,
            // with the number under the "Mobile" key.
            if (type != null) {
                number = intent.getStringExtra("Number");
                relativeLayout_skip.setVisibility(View.GONE);
                linear_change_number.setVisibility(View.GONE);
            } else {
                name = intent.getStringExtra("Name");
                number = intent.getStringExtra("Mobile");
                password = intent.getStringExtra("Password");
                user_class = intent.getStringExtra("Class");
                user_email = intent.getStringExtra("Email");
                user_school = intent.getStringExtra("School");
                user_board = intent.getStringExtra("Board");
            }

            text_otp_send_on.setText(getResources().getString(R.string.we_have_sent_an_otp_on_your_number));
            // This view is the number source for later steps: verify, skip and the sign-up resend
            // all read it back, so a number changed through the dialog redirects them.
            text_phone_no.setText(number);

            // Skip opens the promo-code screen with the sign-up extras but without OTP_Verified or
            // OTP_Code, unlike the path after a successful verify; this activity stays on the back
            // stack.
            text_next_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent go_to_promo_code_activity = new Intent(OtpVerifiedActivity.this, UserPromoCodeActivity.class);
                    go_to_promo_code_activity.putExtra("Mobile", text_phone_no.getText().toString());
                    go_to_promo_code_activity.putExtra("Password", password);
                    go_to_promo_code_activity.putExtra("Class", user_class);
                    go_to_promo_code_activity.putExtra("Name", name);
                    go_to_promo_code_activity.putExtra("Email", user_email);
                    go_to_promo_code_activity.putExtra("School", user_school);
                    go_to_promo_code_activity.putExtra("Board", user_board);
                    startActivity(go_to_promo_code_activity);
                }
            });

            text_previous_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            button_verify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        verify_OTP();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            // The first code is requested as soon as the screen opens, with an empty type for
            // sign-up and "forgot_password" otherwise.
            try {
                if (type == null) {
                    resendOTPAPI(number, "", "");
                } else {
                    resendOTPAPI(number, "", "forgot_password");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Resend picks its number per flow: sign-up re-reads the displayed number, which the
            // dialog may have replaced, while the other flow keeps the number from the intent.
            resend_otp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (type == null) {
                            resendOTPAPI(text_phone_no.getText().toString(), "", "");
                        } else {
                            resendOTPAPI(number, "", "forgot_password");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });


            // Each box's watcher moves focus forward once the box holds one character and back
            // once it is emptied, so typing and deleting walk across the four boxes. Example:
            // typing "5" in box 2 focuses box 3, and clearing box 2 focuses box 1; box 1 keeps
            // focus when emptied.
            edit_otp_1.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (edit_otp_1.getText().length() == 1) {
                        edit_otp_2.requestFocus();
                    }
                    if (edit_otp_1.getText().length() == 0) {
                        edit_otp_1.requestFocus();
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            edit_otp_2.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (edit_otp_2.getText().length() == 1) {
                        edit_otp_3.requestFocus();
                    }

                    if (edit_otp_2.getText().length() == 0) {
                        edit_otp_1.requestFocus();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            edit_otp_3.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (edit_otp_3.getText().length() == 1) {
                        edit_otp_4.requestFocus();
                    }
                    if (edit_otp_3.getText().length() == 0) {
                        edit_otp_2.requestFocus();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // The last box hands focus to the Verify button when filled and moves back to box 3
            // when cleared.
            edit_otp_4.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (edit_otp_4.getText().length() == 1) {
                        button_verify.requestFocus();
                    }
                    if (edit_otp_4.getText().length() == 0) {
                        edit_otp_3.requestFocus();
                    }

                    // This runs on every change to box 4, a deletion included, which is why
                    // verify_OTP checks all four boxes again before sending.
                    button_verify.setAlpha((float) 1.0);
                    button_verify.setClickable(true);
                    button_verify.setEnabled(true);
                    button_verify.setFocusable(true);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Shows the change-number dialog seeded with the number from the intent, not the one currently
     * displayed.
     */
    public void changeNumberDialog() {
        DialogFragment dialogFragment = new UserChangeNunmberDialogFragment(OtpVerifiedActivity.this, OtpVerifiedActivity.this, number);
        dialogFragment.show(getSupportFragmentManager(), "Change Number");
    }

    /**
     * Clears any earlier server message, then checks the boxes in order and shows the same toast
     * for the first empty one. Otherwise it posts the displayed mobile, the four boxes joined in
     * order and the flow type. Example: boxes 4, 0, 7, 1 send otp "4071".
     */
    public void verify_OTP() throws JSONException {
        try {
            textErrorMessage.setText("");
            textErrorMessage.setVisibility(View.GONE);

            String otp_code_1 = edit_otp_1.getText().toString();
            String otp_code_2 = edit_otp_2.getText().toString();
            String otp_code_3 = edit_otp_3.getText().toString();
            String otp_code_4 = edit_otp_4.getText().toString();

            if (otp_code_1.equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Please_enter_valid_otp), Toast.LENGTH_LONG).show();
            } else if (otp_code_2.equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Please_enter_valid_otp), Toast.LENGTH_LONG).show();
            } else if (otp_code_3.equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Please_enter_valid_otp), Toast.LENGTH_LONG).show();
            } else if (otp_code_4.equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Please_enter_valid_otp), Toast.LENGTH_LONG).show();
            } else {
                JSONObject jsonObject_request = new JSONObject();
                jsonObject_request.put("mobile", text_phone_no.getText().toString());
                jsonObject_request.put("otp", otp_code_1 + otp_code_2 + otp_code_3 + otp_code_4);
                if (type == null) {
                    jsonObject_request.put("type", "");
                } else {
                    jsonObject_request.put("type", "forgot_password");
                }

                // Request code Verify_OTP routes the reply to the first branch of onSuccess; a new
                // task object is built per request and replaces any earlier one in allAsysnktask.
                allAsysnktask = new AllAsysnktask(true, MyConstats.Verify_OTP, OtpVerifiedActivity.this, OtpVerifiedActivity.this, MyConstats.server_url_api + url_verify_otp, MyConstats.POST, jsonObject_request);
                allAsysnktask.execute();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Posts a send/resend request whose body always carries an empty otp, with type "" for sign-up
     * or "forgot_password"; its request code Resend_OTP routes the reply to the second branch of
     * onSuccess.
     */
    public void resendOTPAPI(String user_mobile, String otp_code, String type) throws JSONException {
        try {
            textErrorMessage.setText("");
            textErrorMessage.setVisibility(View.GONE);

            JSONObject jsonObject_request = new JSONObject();
            jsonObject_request.put("mobile", user_mobile);
            jsonObject_request.put("otp", "");
            jsonObject_request.put("type", type);

            allAsysnktask = new AllAsysnktask(true, MyConstats.Resend_OTP, OtpVerifiedActivity.this, OtpVerifiedActivity.this, MyConstats.server_url_api + url_verify_otp, MyConstats.POST, jsonObject_request);
            allAsysnktask.execute();
        } catch (Exception e) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Dispatches on request_code. A verify reply with success "true" moves on, and success "false"
     * shows the message both inline and as a toast. Any other value, or any parse error, leaves
     * the screen as it is.
     */
    @Override
    public void onSuccess(String response, int request_code) throws JSONException {
        try {
            if (request_code == MyConstats.Verify_OTP) {
                try {
                    JSONObject jsonObject_response = new JSONObject(response);
                    String success_code = jsonObject_response.optString("success");
                    String success_message = jsonObject_response.optString("message");

                    if (success_code.equalsIgnoreCase("true")) {
                        String success_data = jsonObject_response.optString("data");
                        // data is read as a string and parsed again; if it is missing, optString
                        // gives "" and the JSONObject constructor throws, which the surrounding
                        // catch swallows.
                        JSONObject object_data = new JSONObject(success_data);
                        String otp_verified = object_data.optString("otp_verified");
                        String otp_code = object_data.optString("otp_code");

                        // Sign-up forwards the profile extras plus the server's otp_verified and
                        // otp_code to the promo-code screen and leaves this screen open behind it.
                        if (type == null) {
                            Intent intent = new Intent(OtpVerifiedActivity.this, UserPromoCodeActivity.class);
                            intent.putExtra("Mobile", text_phone_no.getText().toString());
                            intent.putExtra("Password", password);
                            intent.putExtra("Class", user_class);
                            intent.putExtra("Name", name);
                            intent.putExtra("Email", user_email);
                            intent.putExtra("School", user_school);
                            intent.putExtra("Board", user_board);
                            intent.putExtra("OTP_Verified", otp_verified);
                            intent.putExtra("OTP_Code", otp_code);
                            startActivity(intent);
                        } else {
                            // The other flow passes the intent's number with Type "OTP" and
                            // finishes, so Back does not return to code entry.
                            Intent intent = new Intent(OtpVerifiedActivity.this, OtpSuccessActivity.class);
                            intent.putExtra("Number", number);
                            intent.putExtra("Type", "OTP");
                            startActivity(intent);
                            finish();
                        }
                    } else if (success_code.equalsIgnoreCase("false")) {
                        textErrorMessage.setText(success_message);
                        textErrorMessage.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(), success_message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                }
            }

            // For resend replies, success "true" toasts the server message; anything else,
            // including a missing flag that optString turns into "", shows the message in the
            // error view instead.
            if (request_code == MyConstats.Resend_OTP) {
                JSONObject jsonObject_response = new JSONObject(response);
                String success_code = jsonObject_response.optString("success");
                String success_message = jsonObject_response.optString("message");
                if (success_code.equalsIgnoreCase("true")) {
                    Toast.makeText(getApplicationContext(), success_message, Toast.LENGTH_LONG).show();
                } else {
                    textErrorMessage.setText(success_message);
                    textErrorMessage.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onFailure(String response, int request_code) throws JSONException {

    }

    /**
     * Every server error, for either request, shows the same generic toast; the server_error text
     * itself is not displayed.
     */
    @Override
    public void onServerError(String server_error, int request_code) throws JSONException {
        try {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.Server_Error), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Reports a screen view each time the activity returns to the foreground, not only
            // once per creation.
            mTracker.setScreenName(MyConstats.OTP_Verify_Screen);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points here, so a newer instance created
        // before this one is destroyed keeps its registration.
        if (activity == this) {
            activity = null;
        }
    }

    /**
     * Applies a number from the dialog: the displayed number is replaced and a fresh code is
     * requested for it. The number field is left unchanged, which matters only in the non-sign-up
     * flow, where resend reads that field.
     */
    @Override
    public void userOtherDetailsInterface(String user_mobile, String extra_1, String extra_2) {
        text_phone_no.setText(user_mobile);
        try {
            if (type == null) {
                resendOTPAPI(user_mobile, "", "");
            } else {
                resendOTPAPI(user_mobile, "", "forgot_password");
            }
        } catch (Exception e) {
        }
    }
}
