/*
 * Sets a new password for the mobile number passed in the "Number" extra. The submit button runs
 * registerNewPassword, which checks both fields locally and only then posts the number and
 * password to the resetPassword endpoint. onSuccess shows the server's message and, when the reset
 * succeeds, opens OtpSuccessActivity and closes this screen.
 */
package com.briritix.com.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends AppCompatActivity implements OnSuccess_result {

    EditText edit_password;
    Button btn_submit;
    EditText edit_re_enter_password;
    /**
     * Comes from the "Number" extra in onCreate and is null when that extra is missing.
     */
    String number = "";
    AllAsysnktask allAsysnktask;
    /**
     * Endpoint path, appended to MyConstats.server_url_api.
     */
    String url_forgot_new_password = "resetPassword";
    Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the password form out of screenshots and screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_reset_password);
        getSupportActionBar().hide();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//set Portrait mode
        mTracker = ((Application) getApplication()).getDefaultTracker();

        edit_password = (EditText) findViewById(R.id.user_new_pass);
        edit_re_enter_password = (EditText) findViewById(R.id.user_re_enter_pass);
        btn_submit = (Button) findViewById(R.id.button_submit);

        Intent intent = getIntent();
        number = intent.getStringExtra("Number");

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registerNewPassword();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            mTracker.setScreenName("Reset Password Activity");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {

        }
    }


    public void registerNewPassword() {
        String password = edit_password.getText().toString();
        String re_enter_password = edit_re_enter_password.getText().toString();

        // Length is checked first, so a 5-character password shows its error on the first field
        // even when both entries match; the match is only checked once the length rule passes.
        if (password.length() < 6) {
            edit_password.setError(getResources().getString(R.string.Please_enter_password_at_least_6_character));
        } else if (!password.equals(re_enter_password)) {
            edit_re_enter_password.setError(getResources().getString(R.string.Re_entered_password_is_not_match));
        } else {
            try {
                JSONObject object_server = new JSONObject();

                object_server.put("mobile", number);
                // re_enter_password equals password at this point, so either value would send the
                // same text.
                object_server.put("password", re_enter_password);

                // The request code ResetPassword is the one onSuccess matches.
                allAsysnktask = new AllAsysnktask(true, MyConstats.ResetPassword, this, ResetPasswordActivity.this,
                        MyConstats.server_url_api + url_forgot_new_password, MyConstats.POST, object_server);
                allAsysnktask.execute();

            } catch (Exception e) {

            }
        }

    }

    @Override
    public void onSuccess(String result, int requestcode) throws JSONException {
        if (requestcode == MyConstats.ResetPassword) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String success = jsonObject.optString("success");
                String message = jsonObject.optString("message");

                // Only "true" moves on and "false" only shows the message; any other value, or a
                // missing key, leaves the user on the form with no feedback.
                if (success.equalsIgnoreCase("true")) {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(ResetPasswordActivity.this, OtpSuccessActivity.class);
                    intent.putExtra("Number", number);
                    // An empty Type is passed along with the number.
                    intent.putExtra("Type", "");
                    startActivity(intent);
                    // Finishing keeps Back from returning to the reset form.
                    finish();
                } else if (success.equalsIgnoreCase("false")) {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {

            }

        }
    }

    /**
     * Failures and server errors are not handled, so the user sees no message and stays on the
     * form.
     */
    @Override
    public void onFailure(String result, int requestcode) throws JSONException {

    }

    @Override
    public void onServerError(String result, int requestcode) throws JSONException {

    }
}
