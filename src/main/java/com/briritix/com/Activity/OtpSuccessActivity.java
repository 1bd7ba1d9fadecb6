/*
 * Confirms a successful OTP step and sends the user on with one button. If the "Type" extra equals
 * "OTP" in any case, the button opens ResetPasswordActivity with the "Number" extra. Any other
 * type starts SignUpActivity at the root of a fresh task. onResume logs a screen view to Google
 * Analytics.
 */
package com.briritix.com.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.briritix.com.Application;
import com.briritix.com.R;
import com.briritix.com.Utils.MyConstats;

public class OtpSuccessActivity extends AppCompatActivity {

    Button btn_success_otp;
    Tracker mTracker;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_success);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        getSupportActionBar().hide();
        this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Any exception during setup is swallowed. The button is then left without a listener, and
        // mTracker may stay unset.
        try {

            btn_success_otp = (Button) findViewById(R.id.button_success_otp);
            mTracker =  ((Application) getApplication()).getDefaultTracker();

            Intent intent = getIntent();
            // Declared final so the click listener below can capture them.
            final String number = intent.getStringExtra("Number");
            final String type = intent.getStringExtra("Type");

            btn_success_otp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The comparison ignores case. It runs only when the button is pressed, so the
                    // "Type" extra is read then.
                    if (type.equalsIgnoreCase("OTP")) {

                        Intent intent = new Intent(OtpSuccessActivity.this,ResetPasswordActivity.class);
                        intent.putExtra("Number",number);
                        startActivity(intent);
                        finish();
                    }
                    else {
                        Intent intent = new Intent(OtpSuccessActivity.this,SignUpActivity.class);
                        // CLEAR_TASK with NEW_TASK removes the existing task, so back from sign-up
                        // does not return to earlier screens.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                }
            });
        }
        catch (Exception e){
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // If mTracker was never set, the exception is swallowed and no screen view is sent.
            mTracker.setScreenName(MyConstats.OTP_Success_Screen);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
        }
    }


}
