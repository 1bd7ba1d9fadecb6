/*
 * Dialog that offers to renew a subscription, with contact shortcuts. The two phone numbers dial
 * only when the CALL_PHONE permission is held; it is requested when the view is created and again
 * on a tap while it is still denied. The email text opens a send chooser. The later row dismisses
 * the dialog, and continue opens SubcriptionPlanActivity and finishes the host activity. onResume
 * sizes the window and turns off cancelling, so back presses and outside taps leave it open.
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
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.briritix.com.Application;
import com.briritix.com.Payment.SubcriptionPlanActivity;
import com.briritix.com.R;

public class SubscriptionExpireDialogFragment extends DialogFragment {

    TextView text_title, text_later, text_main_title, text_email, text_number_1, text_number_2;
    LinearLayout linear_logo_view, linear_later_botton;
    Button btn_continue;
    Tracker mTracker;
    /**
     * Request code sent with the CALL_PHONE permission request.
     */
    int permissioncode = 6460;

    public SubscriptionExpireDialogFragment() {

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.subscription_dialog_fragment, container, false);

        // Unlike SearchResultFragment there is no try here, so a failed cast escapes onCreateView.
        Application application = (Application) getActivity().getApplicationContext();
        mTracker = application.getDefaultTracker();

        btn_continue = view.findViewById(R.id.button_continue);
        text_title = view.findViewById(R.id.text_title);
        text_later = view.findViewById(R.id.text_later);
        text_main_title = view.findViewById(R.id.text_main_heading);
        linear_later_botton = view.findViewById(R.id.linear_later);

        // In this dialog form the later row is always visible and the main heading is always
        // hidden.
        linear_later_botton.setVisibility(View.VISIBLE);
        text_main_title.setVisibility(View.GONE);


        text_email = view.findViewById(R.id.text_email);
        text_number_1 = view.findViewById(R.id.text_no_1);
        text_number_2 = view.findViewById(R.id.text_no_2);

        // Asks for the call permission as soon as the view is built; below API 23 checkpermission
        // returns true and nothing is asked.
        if(!checkpermission()){
            requestpermission();
        }

        text_number_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the permission is denied, a tap only asks again and does not dial, so the
                // user taps once more after granting it.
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

                // The address sent to is whatever text the view shows.
                String to = text_email.getText().toString();
                sendEmail(to);
            }
        });

        linear_later_botton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });


        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses the dialog before finishing the host activity, so the plan screen is
                // left on top.
                Intent intent = new Intent(getActivity(), SubcriptionPlanActivity.class);
                startActivity(intent);
                getDialog().dismiss();
                getActivity().finish();
            }
        });


        return view;
    }


    /**
     * Lets the user pick a mail app through a chooser; if no app can handle the intent the
     * ActivityNotFoundException is ignored and nothing happens.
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
     * Dials "tel:" plus the shown text, for example "tel:" + "12345"; returns without any message
     * if the permission is not granted at this moment.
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
     * Below API 23 permissions are granted at install, so the result is true; from API 23 it is
     * false only when CALL_PHONE is denied.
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
     * Requests only on API 23 and above and only while denied; the answer arrives in
     * onRequestPermissionsResult.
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

            // grantResults can be empty when the request is interrupted; the index then throws and
            // is only logged.
            int result = grantResults[0];

        } catch (Exception e) {
            e.printStackTrace();

        }

    }


    @Override
    public void onResume() {
        super.onResume();

        try {
            mTracker.setScreenName("Subscription Expire Dialog Fragment");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
        }

        // Applied in onResume because the dialog window exists by then; it makes the dialog full
        // width and only as tall as its content.
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) getDialog().getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getDialog().getWindow().setAttributes(layoutParams);
        getDialog().setCancelable(false);
    }
}
