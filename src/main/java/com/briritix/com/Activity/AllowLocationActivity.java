/*
 * Final step of a signup flow. The screen takes the user's signup fields from the launching
 * Intent, can look up the device's city from GPS, and posts everything as one JSON registration
 * request. The allow-location button first calls getLocation, which either starts a background
 * city lookup or asks Play services to turn location on. Once a city is shown, the button's label
 * becomes the register string, and the next click sends registerwithnumber instead. The reply
 * reaches onSuccess, which either opens the home screen in a cleared task or saves field errors to
 * preferences and shows them in a dialog whose OK button closes earlier signup screens.
 */
package com.briritix.com.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.briritix.com.Application;
import com.briritix.com.Interfaces.OnSuccess_result;
import com.briritix.com.JsonParse.LoginSetJson;
import com.briritix.com.R;
import com.briritix.com.Utils.AllAsysnktask;
import com.briritix.com.Utils.GPSTracker;
import com.briritix.com.Utils.MyConstats;
import com.briritix.com.Utils.MySharedPrefsHelper;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AllowLocationActivity extends AppCompatActivity implements OnSuccess_result {
    Button btn_allow_location;
    TextView text_city_name, text_previous, text_skip;
    String user_board, user_class, user_school, user_email;
    /**
     * Path appended to MyConstats.server_url_api to form the registration endpoint.
     */
    String url_register = "signup";
    /**
     * Request code passed to requestPermissions when asking for both location permissions.
     */
    int permissioncode = 6460;
    AllAsysnktask allAsysnktask;
    MySharedPrefsHelper mySharedPrefsHelper;
    String name, number, password, email, board, promo_code, otp_verified, otp_code;
    /**
     * Request code for the location-settings resolution dialog; onActivityResult matches it before
     * running the lookup again.
     */
    final int REQUEST_CHECK_SETTINGS = 1;
    /**
     * Filled by CityLookup and sent as the city field; it keeps this empty default when the user
     * taps skip before a lookup succeeds.
     */
    String city = "";
    Tracker mTracker;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window, which holds the signup data, out of screenshots and
        // screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_allow_location);
        getSupportActionBar().hide();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Any exception in this block is swallowed, so listeners after the failing line are never
        // attached.
        try {

            mTracker = ((Application) getApplication()).getDefaultTracker();
            btn_allow_location = (Button) findViewById(R.id.button_allow_location);
            text_skip = (TextView) findViewById(R.id.text_skip);
            text_city_name = (TextView) findViewById(R.id.text_city_name);
            text_previous = (TextView) findViewById(R.id.text_previous);
            mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
            // Clears error keys left by an earlier attempt, so the dialog's OK handler sees only
            // errors from this screen's latest reply.
            mySharedPrefsHelper.save(MySharedPrefsHelper.Signup_Mobile_Error, "");
            mySharedPrefsHelper.save(MySharedPrefsHelper.Signup_Password_Error, "");
            mySharedPrefsHelper.save(MySharedPrefsHelper.Signup_Email_Error, "");
            mySharedPrefsHelper.save(MySharedPrefsHelper.Signup_promocode_Error, "");
            // These extras are kept as fields and sent unchanged by registerwithnumber. A missing
            // extra stays null, and org.json drops a key put with a null value, so that field is
            // left out of the request.
            Intent intent = getIntent();
            name = intent.getStringExtra("Name");
            number = intent.getStringExtra("Mobile");
            password = intent.getStringExtra("Password");
            user_class = intent.getStringExtra("Class");
            // email and user_email hold the same value, as do board and user_board; only email and
            // board go into the request.
            email = user_email = intent.getStringExtra("Email");
            user_school = intent.getStringExtra("School");
            board = user_board = intent.getStringExtra("Board");
            promo_code = intent.getStringExtra("Promo");
            otp_verified = intent.getStringExtra("OTP_Verified");
            otp_code = intent.getStringExtra("OTP_Code");

            // Prompts for location permission as soon as the screen opens, before the user taps
            // anything.
            if (!checkpermission()) {
                requestpermission();
            }
            btn_allow_location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // One button serves two steps. CityLookup switches its label to the
                        // Register string after finding a city, so this case-insensitive label
                        // check decides between sending the request and starting a lookup.
                        if (btn_allow_location.getText().toString().equalsIgnoreCase(getResources().getString(R.string.Register))) {
                            registerwithnumber();
                        } else {
                            getLocation();
                        }

                    } catch (Exception e) {
                    }
                }
            });
            text_skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Skip registers at once with whatever city holds, normally the empty
                        // default.
                        registerwithnumber();

                    } catch (Exception e) {
                    }
                }
            });

            text_previous.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes only this screen, returning to the one that launched it.
                    finish();
                }
            });

        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Reports a screen view on every resume; if the tracker was never set, the exception
            // is swallowed.
            mTracker.setScreenName(MyConstats.Allow_Location_For_Signup);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {

        }
    }

    @Override
    public void onSuccess(String json_data, int tag_json) throws JSONException {
        // Only replies tagged UserRegister are handled; replies with any other tag are ignored.
        if (tag_json == MyConstats.UserRegister) {
            try {
                JSONObject jsonObject = new JSONObject(json_data);
                String success = jsonObject.optString("success");
                // optString yields "" when success is missing. Such a reply takes the else branch,
                // fails the "false" check, and neither navigates nor shows a dialog.
                if (success.equalsIgnoreCase("true")) {
                    // Constructed for its effect on the reply; the object itself is not kept.
                    new LoginSetJson(this, json_data, tag_json);
                    Intent i = new Intent(this, HomeActivity.class);
                    // Clearing the task removes the signup screens behind this one, so Back from
                    // home does not return to them.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.putExtra("Fragment", "Subject");
                    startActivity(i);
                    finish();
                } else {
                    String message = jsonObject.optString("message");
                    if (success.equalsIgnoreCase("false")) {
                        // The message field is parsed as a nested JSON object of per-field errors.
                        // If it is plain text, this throws, the catch drops it, and no dialog
                        // appears.
                        JSONObject errors = new JSONObject(message);

                        String mobile_error = errors.optString("mobile_error");
                        String password_error = errors.optString("password_error");
                        String Email_error = errors.optString("email_error");
                        String promocode_error = errors.optString("promocode_error");
                        // Stored so the dialog's OK handler can read them back after this method
                        // has returned.
                        mySharedPrefsHelper.save(MySharedPrefsHelper.Signup_Mobile_Error, mobile_error);
                        mySharedPrefsHelper.save(MySharedPrefsHelper.Signup_Password_Error, password_error);
                        mySharedPrefsHelper.save(MySharedPrefsHelper.Signup_Email_Error, Email_error);
                        mySharedPrefsHelper.save(MySharedPrefsHelper.Signup_promocode_Error, promocode_error);
                        alertDialogShow(mobile_error, password_error, Email_error, promocode_error);

                    }

                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * Builds the registration body from the Intent fields, the stored FCM token (empty when none
     * is saved) and the current city, then posts it; the reply returns to onSuccess tagged
     * UserRegister. lname and avatar are always sent as empty strings.
     */
    public void registerwithnumber() throws JSONException {
        try {

            String fcm_token = mySharedPrefsHelper.get(MySharedPrefsHelper.FCMToken, "");
            JSONObject jsonObjectCheckMobile = new JSONObject();
            jsonObjectCheckMobile.put("fname", name);
            jsonObjectCheckMobile.put("lname", "");
            jsonObjectCheckMobile.put("mobile", number);
            jsonObjectCheckMobile.put("email", email);
            jsonObjectCheckMobile.put("password", password);

            jsonObjectCheckMobile.put("avatar", "");
            jsonObjectCheckMobile.put("os_type", getResources().getString(R.string.Android));
            jsonObjectCheckMobile.put("board_id", board);
            jsonObjectCheckMobile.put("class_id", user_class);
            jsonObjectCheckMobile.put("city", city);
            jsonObjectCheckMobile.put("promo_code", promo_code);
            jsonObjectCheckMobile.put("school", user_school);
            jsonObjectCheckMobile.put("fcm_token", fcm_token);
            jsonObjectCheckMobile.put("otp_verified", otp_verified);
            jsonObjectCheckMobile.put("otp_code", otp_code);

            // This activity is passed both as the context and as the OnSuccess_result receiver of
            // the reply.
            allAsysnktask = new AllAsysnktask(true, MyConstats.UserRegister, AllowLocationActivity.this, this, MyConstats.server_url_api + url_register, MyConstats.POST, jsonObjectCheckMobile);
            allAsysnktask.execute();
        } catch (Exception e) {
        }
    }

    @Override
    public void onFailure(String json_data, int tag_id) throws JSONException {

    }

    @Override
    public void onServerError(String json_data, int tag_id) throws JSONException {

    }

    /**
     * Joins the non-empty errors, each followed by a newline except the promo code one. For
     * example, mobile "Mobile taken" and email "Bad email" give "Mobile taken\nBad email\n". The
     * arguments must not be null; onSuccess passes optString results, which are never null.
     */
    public void alertDialogShow(final String mobileError, final String password_error, final String emailError, String promocode_error) {
        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            String message = "";

            if (!mobileError.equalsIgnoreCase("")) {
                message = message + mobileError + "\n";
            }
            if (!password_error.equalsIgnoreCase("")) {
                message = message + password_error + "\n";
            }
            if (!emailError.equalsIgnoreCase("")) {
                message = message + emailError + "\n";
            }
            if (!promocode_error.equalsIgnoreCase("")) {
                message = message + promocode_error;
            }


            builder.setMessage(message);
            builder.setCancelable(true);

            // The OK handler reads the errors back from preferences, not from the parameters, and
            // acts on the first non-empty one, checked in the order mobile, password, email, promo
            // code.
            builder.setPositiveButton(getResources().getString(R.string.Ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    String mobile_error = mySharedPrefsHelper.get(MySharedPrefsHelper.Signup_Mobile_Error, "");
                    String password_error = mySharedPrefsHelper.get(MySharedPrefsHelper.Signup_Password_Error, "");
                    String Email_error = mySharedPrefsHelper.get(MySharedPrefsHelper.Signup_Email_Error, "");
                    String promocode_error = mySharedPrefsHelper.get(MySharedPrefsHelper.Signup_promocode_Error, "");
                    // A mobile or password error finishes the promo-code, OTP and user-field
                    // screens when their static references are set, plus this one. An email error
                    // finishes only the promo-code and OTP screens plus this one. A promo-code
                    // error finishes only this screen. With no errors, only the dialog closes.
                    if (!mobile_error.equalsIgnoreCase("")) {
                        if (UserPromoCodeActivity.activity != null) {
                            UserPromoCodeActivity.activity.finish();
                        }
                        if (OtpVerifiedActivity.activity != null) {
                            OtpVerifiedActivity.activity.finish();
                        }
                        if (UserFieldActivity.activity != null) {
                            UserFieldActivity.activity.finish();
                        }
                        finish();

                    } else if (!password_error.equalsIgnoreCase("")) {
                        if (UserPromoCodeActivity.activity != null) {
                            UserPromoCodeActivity.activity.finish();
                        }
                        if (OtpVerifiedActivity.activity != null) {
                            OtpVerifiedActivity.activity.finish();
                        }
                        if (UserFieldActivity.activity != null) {
                            UserFieldActivity.activity.finish();
                        }
                        finish();

                    } else if (!Email_error.equalsIgnoreCase("")) {
                        if (UserPromoCodeActivity.activity != null) {
                            UserPromoCodeActivity.activity.finish();
                        }
                        if (OtpVerifiedActivity.activity != null) {
                            OtpVerifiedActivity.activity.finish();
                        }
                        finish();

                    } else if (!promocode_error.equalsIgnoreCase("")) {
                        finish();
                    }
                    dialog.cancel();
                }
            });


            AlertDialog alert11 = builder.create();
            alert11.show();
            Button buttonbackup = alert11.getButton(DialogInterface.BUTTON_POSITIVE);
            Button buttonbackupn = alert11.getButton(DialogInterface.BUTTON_NEGATIVE);
            // Colours the dialog buttons with the accent colour; this runs after show() because
            // getButton returns buttons only once the dialog is shown.
            buttonbackup.setTextColor(getResources().getColor(R.color.color_accent));
            buttonbackupn.setTextColor(getResources().getColor(R.color.color_accent));


        } catch (Exception e) {
        }
    }

    /**
     * Runtime permissions exist only from API 23. Both fine and coarse are requested together when
     * either one is denied.
     */
    private void requestpermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED || checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                String[] permission_name = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                requestPermissions(permission_name, permissioncode);

            }
        }
    }

    /**
     * Returns true below API 23 without checking; otherwise it returns true only when both fine
     * and coarse are not denied.
     */
    private boolean checkpermission() {
        int result_fine = PackageManager.PERMISSION_GRANTED;
        int result_coarse = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result_fine = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            result_coarse = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);

        } else {
            return true;
        }

        boolean value_fine = result_fine != PackageManager.PERMISSION_DENIED;
        boolean value_coarse = result_coarse != PackageManager.PERMISSION_DENIED;

        if (value_fine && value_coarse) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // An empty grantResults, as when the request is cancelled, throws here and is printed.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                int result_coarse = grantResults[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A fresh GPSTracker is made per call. If its isGPSEnabled flag is set, the city lookup starts
     * in the background; otherwise turnGpsOn asks Play services to enable location.
     */
    public void getLocation() {

        GPSTracker gps = new GPSTracker(AllowLocationActivity.this);

        // check if GPS enabled
        if (gps.isGPSEnabled) {
            new CityLookup(gps).execute();

        } else {

            turnGpsOn(this);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Location was turned on from the settings dialog, so the city is looked up now.
        if (requestCode == REQUEST_CHECK_SETTINGS && resultCode == RESULT_OK) {
            getLocation();
        }
    }

    /**
     * Looks the city up off the main thread, since the geocoder may block on the network, and then
     * shows it and moves the screen to its register step.
     */
    private class CityLookup extends AsyncTask<Void, Void, List<Address>> {
        /**
         * Kept so the background call and the log in onPostExecute read coordinates from the same
         * tracker.
         */
        final GPSTracker gps;

        CityLookup(GPSTracker gps) {
            this.gps = gps;
        }

        @Override
        protected List<Address> doInBackground(Void... voids) {
            try {
                Geocoder geocoder = new Geocoder(AllowLocationActivity.this, Locale.getDefault());
                // Geocoder may throw when no backend is available; the city then stays empty.
                return geocoder.getFromLocation(gps.getLatitude(), gps.getLongitude(), 1); // at most one result
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<Address> addresses) {
            try {
                // Runs on the main thread; a null list from a failed lookup also throws here and
                // is swallowed.
                String address = addresses.get(0).getAddressLine(0);
                // getLocality can return null; the request then sends a null city instead of the
                // empty default. An empty or missing result throws here and is swallowed, leaving
                // the button unchanged.
                city = addresses.get(0).getLocality();
                text_city_name.setText(city);
                // Switching the label is what makes the next click on this button register instead
                // of looking up again.
                btn_allow_location.setText(getResources().getString(R.string.Register));
                // Skip is hidden once a city is found, since the main button now sends the
                // registration.
                text_skip.setVisibility(View.GONE);
                Log.d("current_gps", "current data " + gps.getLatitude() + "  " + gps.getLongitude() + " " + city + " " + address + "  ");
            } catch (Exception e) {
            }
        }
    }

    /**
     * The high-accuracy request, with a 30 s interval and 5 s fastest interval, is used only to
     * describe the settings being checked. setAlwaysShow asks Play services to show the enable
     * dialog, and setNeedBle adds Bluetooth LE to the requirements.
     */
    private void turnGpsOn(final Context context) {
        try {
            // The client is built and connected on each call, and disconnected once the settings
            // check answers.
            GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context).addApi(com.google.android.gms.location.LocationServices.API).build();
            googleApiClient.connect();
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(30000);
            locationRequest.setFastestInterval(5000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            builder.setAlwaysShow(true);
            builder.setNeedBle(true);

            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(@NonNull LocationSettingsResult result) {
                    // Disconnected as soon as the answer arrives, since the client is needed only
                    // for this one check.
                    googleApiClient.disconnect();
                    final Status status = result.getStatus();
                    result.getLocationSettingsStates();
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS: {
                            Log.d("onsuccess", "gps is on");
                            // Location is already on, so a new tracker is made and the lookup runs
                            // without a dialog.
                            GPSTracker gps = new GPSTracker(AllowLocationActivity.this);
                            new CityLookup(gps).execute();
                            // All location settings are satisfied.
                            break;
                        }
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                            try {
                                // Show the dialog that asks the user to turn location on; the city
                                // is looked up again in onActivityResult once the user has done so.
                                status.startResolutionForResult((Activity) context, REQUEST_CHECK_SETTINGS);
                                Log.d("onactionreruires", "gps is on");
                                // A lookup also starts right after the dialog is shown, before the
                                // user answers, so the city may be looked up twice.
                                GPSTracker gps = new GPSTracker(AllowLocationActivity.this);
                                new CityLookup(gps).execute();

                            } catch (IntentSender.SendIntentException e) {

                            }
                            break;
                        // Settings cannot be changed from here; nothing else happens, so the
                        // button keeps its location label and skip stays visible.
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:

                            Log.d("on_change_unavaialble", "gps is on");
                            break;
                    }
                }
            });


        } catch (Exception e) {
        }


    }
}
