/*
 * Full-screen fragment offering subscription renewal with the same call and email shortcuts as the
 * dialog form. Its host activity's intent controls whether a later row appears. Continue opens
 * SubcriptionPlanActivity and finishes the host activity. The phone numbers dial only with the
 * CALL_PHONE permission, which is requested at view creation and again on taps while it is denied.
 * The email text opens a send chooser.
 */
package com.briritix.com.Fragment;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.briritix.com.Application;
import com.briritix.com.Payment.SubcriptionPlanActivity;
import com.briritix.com.R;

public class SubscriptionExpireFragment extends Fragment {

    TextView text_title, text_later, text_main_title, text_email, text_number_1, text_number_2;
    LinearLayout linear_later_botton;
    Button btn_continue;
    Tracker mTracker ;
    /**
     * Request code used when asking for CALL_PHONE.
     */
    int permissioncode = 6460;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_your_session_expired,container,false);

        // The cast assumes the manifest application class is com.briritix.com.Application; with no
        // try, a failure escapes onCreateView.
        Application application = (Application) getActivity().getApplicationContext();
        mTracker = application.getDefaultTracker();

        btn_continue = view.findViewById(R.id.button_continue);
        text_title = view.findViewById(R.id.text_title);
        text_later = view.findViewById(R.id.text_later);
        text_main_title = view.findViewById(R.id.text_main_heading);
        linear_later_botton = view.findViewById(R.id.linear_later);

        text_email = view.findViewById(R.id.text_email);
        text_number_1 = view.findViewById(R.id.text_no_1);
        text_number_2 = view.findViewById(R.id.text_no_2);

        // Requests the call permission before any tap; below API 23 nothing is requested.
        if(!checkpermission()){
            requestpermission();
        }

        Intent intent = getActivity().getIntent();
        String msg  = intent.getStringExtra("Title");
        // The later row appears only when the host intent carries a "Demo" extra with any value;
        // the main heading stays hidden either way.
        String back_frm_purchase = intent.getStringExtra("Demo");

        if(back_frm_purchase!=null){
            linear_later_botton.setVisibility(View.VISIBLE);
            text_main_title.setVisibility(View.GONE);
        }else{
            linear_later_botton.setVisibility(View.GONE);
            text_main_title.setVisibility(View.GONE);
        }

        linear_later_botton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves by sending a back press to the host activity, because this is not a
                // dialog to dismiss.
                getActivity().onBackPressed();
            }
        });


        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),SubcriptionPlanActivity.class);
                startActivity(intent);
                // Finishing the host means back from the plan screen does not return here.
                getActivity().finish();
            }
        });


        text_number_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap while the permission is denied only repeats the request, so dialing needs
                // another tap once it is granted.
                if(!checkpermission()){
                    requestpermission();
                }else{
                    String number = text_number_1.getText().toString();
                    callNumber(number);
                }
            }
        });


        text_number_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!checkpermission()){
                    requestpermission();
                }else{
                    String number = text_number_2.getText().toString();
                    callNumber(number);
                }
            }
        });


        text_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sends to the address text exactly as displayed.
                String to = text_email.getText().toString();
                sendEmail(to);
            }
        });


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        try{
            mTracker.setScreenName("Subscription Expire Fragment");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }catch (Exception e){}
    }

    /**
     * Opens a chooser for sending mail; a missing handler throws ActivityNotFoundException, which
     * is ignored.
     */
    protected void sendEmail(String email) {
        Log.i("Send email", "");

        String[] TO = {email};

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Briritix Package Purchase");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");

        try {
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
        }

    }

    /**
     * Builds "tel:" plus the displayed number and returns silently when CALL_PHONE is not granted
     * at call time.
     */
    public void callNumber(String number) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + number));

        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        startActivity(callIntent);

    }


    /**
     * True below API 23, where permissions come with the install; from API 23 it is false only for
     * a denied CALL_PHONE.
     */
    private boolean checkpermission() {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int result_call_phone = getActivity().checkSelfPermission(Manifest.permission.CALL_PHONE);


            if (result_call_phone == PackageManager.PERMISSION_DENIED) {

                return false;

            } else {

                return true;

            }

        } else {

            return true;

        }
    }


    /**
     * No request is made below API 23 or once the permission is granted.
     */
    private void requestpermission() {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

            int result_call_phone = getActivity().checkSelfPermission(Manifest.permission.CALL_PHONE);

            if (result_call_phone == PackageManager.PERMISSION_DENIED) {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, permissioncode);

            }

        }

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        try {

            // An interrupted request can deliver an empty array; the index then throws and the
            // exception is only printed.
            int result = grantResults[0];

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

}
