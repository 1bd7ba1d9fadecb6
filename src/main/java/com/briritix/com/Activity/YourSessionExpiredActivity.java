/*
 * Shows a session-expired prompt whose title comes from the "Title" intent extra. The "Demo" extra
 * only switches the layout between the later option and the main heading. Continue opens
 * SubcriptionPlanActivity and closes this screen, while later simply closes it.
 */
package com.briritix.com.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritix.com.Payment.SubcriptionPlanActivity;
import com.briritix.com.R;

public class YourSessionExpiredActivity extends AppCompatActivity {
    Button btn_continue;
    TextView text_title, text_later, text_main_title;
    LinearLayout linear_later_botton;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_your_session_expired);
        getSupportActionBar().hide();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        btn_continue = (Button) findViewById(R.id.button_continue);
        text_title = (TextView) findViewById(R.id.text_title);
        text_later = (TextView) findViewById(R.id.text_later);
        text_main_title = (TextView) findViewById(R.id.text_main_heading);
        linear_later_botton = (LinearLayout) findViewById(R.id.linear_later);

        Intent intent = getIntent();
        String get_title = intent.getStringExtra("Title");
        String get_demo = intent.getStringExtra("Demo");

        // Only the presence of "Demo" is checked, so any non-null value counts, including an empty
        // string.
        if (get_demo != null) {
            linear_later_botton.setVisibility(View.VISIBLE);
            text_main_title.setVisibility(View.GONE);
        } else {
            linear_later_botton.setVisibility(View.GONE);
            text_main_title.setVisibility(View.VISIBLE);
        }

        // A missing "Title" extra gives null, which TextView shows as empty text.
        text_title.setText(get_title);

        text_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Calling finish() after startActivity removes this prompt from the back stack, so
        // pressing back on the plan screen does not return here.
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YourSessionExpiredActivity.this, SubcriptionPlanActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

}
