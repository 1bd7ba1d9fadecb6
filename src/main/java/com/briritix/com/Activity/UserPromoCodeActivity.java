/*
 * Registration step where the user may enter and verify a promo code and must accept the terms
 * before continuing. onCreate reads the signup details from the launching intent and wires the
 * listeners. Editing the code enables the verify button; checkPromo posts the code, and onSuccess,
 * matched on MyConstats.CheckPromo, shows the server's error or a success message and disables the
 * button again. Tapping skip continues whether or not the code was verified: if the terms box is
 * ticked, it saves the code in preferences under Register_User_promocode and forwards every detail
 * plus the code to AllowLocationActivity. The saved code is put back into the field at the end of
 * onCreate.
 */
package com.briritix.com.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.briritix.com.Application;
import com.briritix.com.Interfaces.OnSuccess_result;
import com.briritix.com.R;
import com.briritix.com.Utils.AllAsysnktask;
import com.briritix.com.Utils.MyConstats;
import com.briritix.com.Utils.MySharedPrefsHelper;
import com.briritix.com.Utils.BriritixInfoWebDialogFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPromoCodeActivity extends AppCompatActivity implements OnSuccess_result{

    Button btn_verify;
    EditText edit_promo_code;
    TextView textSuccessMessage ,textErrorMessage, textErrorMessageTerms, text_skip, text_previous;
    AllAsysnktask allAsysnktask;
    MySharedPrefsHelper mySharedPrefsHelper;
    /**
     * url_check_promo is appended to MyConstats.server_url_api in checkPromo.
     */
    String url_check_promo="checkPromoCode", url_register="signup";
    ImageView image_cross, image_right;
    LinearLayout linear_terms_condition;
    CheckBox checkbox_terms_condition;
    Tracker mTracker;
    /**
     * Static reference to the most recently created instance, so other code can reach this
     * activity; cleared when that instance is destroyed.
     */
    static UserPromoCodeActivity activity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_user_promo_code);
        getSupportActionBar().hide();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mTracker=((Application) this.getApplication()).getDefaultTracker();
        mySharedPrefsHelper=MySharedPrefsHelper.getInstance();
        // Set on every creation; onDestroy clears it only while it still points at this instance.
        activity=this;


        edit_promo_code=(EditText)findViewById(R.id.user_promo_code);
        btn_verify=(Button)findViewById(R.id.button_verify_promo);
        text_skip=(TextView)findViewById(R.id.text_skip);
        image_cross=(ImageView)findViewById(R.id.cross_icon);
        image_right=(ImageView)findViewById(R.id.right_icon);
        linear_terms_condition=(LinearLayout)findViewById(R.id.linear_terms);
        checkbox_terms_condition=(CheckBox)findViewById(R.id.checkbox_terms_condition);
        text_previous=(TextView)findViewById(R.id.text_previous);
        textErrorMessage=(TextView)findViewById(R.id.text_error_msg);
        textErrorMessageTerms=(TextView)findViewById(R.id.text_error_msg_terms);
        textSuccessMessage=(TextView)findViewById(R.id.text_success_msg);


        Intent intent=getIntent();
        // Details from the earlier signup screen; a missing extra is null and is forwarded to the
        // next screen as null.
        final String name =intent.getStringExtra("Name");
        final String number=intent.getStringExtra("Mobile");
        // Held in final locals so the skip listener can forward them.
        final String pass=intent.getStringExtra("Password");
        final String usr_class=intent.getStringExtra("Class");
        final String usr_email=intent.getStringExtra("Email");
        final String usr_school=intent.getStringExtra("School");
        final String usr_board=intent.getStringExtra("Board");
        final String otp_verify=intent.getStringExtra("OTP_Verified");
        final String otp_code=intent.getStringExtra("OTP_Code");


        // The verify button starts disabled. Alpha, clickable, focusable and enabled are always
        // changed together, so the button's look matches its state.
        btn_verify.setAlpha(0.3f);
        btn_verify.setClickable(false);
        btn_verify.setFocusable(false);
        btn_verify.setEnabled(false);
        image_cross.setVisibility(View.GONE);
        image_right.setVisibility(View.GONE);
        textSuccessMessage.setVisibility(View.GONE);
        textErrorMessage.setVisibility(View.GONE);
        textErrorMessageTerms.setVisibility(View.GONE);




        edit_promo_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Any edit, even deleting the last character, clears the previous verdict, shows
                // the cross and enables verify, so a changed code has to be verified again.
                textErrorMessage.setText("");
                textErrorMessage.setVisibility(View.GONE);
                textSuccessMessage.setVisibility(View.GONE);
                image_cross.setVisibility(View.VISIBLE);
                image_right.setVisibility(View.GONE);
                btn_verify.setClickable(true);
                btn_verify.setFocusable(true);
                btn_verify.setEnabled(true);
                btn_verify.setAlpha(1);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        btn_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPromo();
            }
        });

        // Clears the field and disables verify. setText runs onTextChanged first, which enables
        // the button and shows the cross, so the lines after it must follow setText for the reset
        // to stick.
        image_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edit_promo_code.setText("");
                btn_verify.setAlpha(0.3f);
                btn_verify.setClickable(false);
                btn_verify.setFocusable(false);
                btn_verify.setEnabled(false);
                image_cross.setVisibility(View.GONE);
                image_right.setVisibility(View.GONE);
            }
        });

        // Continues to the next screen without needing a verified code; only the terms checkbox
        // blocks it. This activity stays on the back stack, so back returns here.
        text_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 try{
                     if (!checkbox_terms_condition.isChecked()){
                         textErrorMessageTerms.setText(getResources().getString(R.string.Please_User_limited_retainer_agreement));
                         textErrorMessageTerms.setVisibility(View.VISIBLE);
                     }else {
                         // Saved even when empty or unverified, so that the code is restored into
                         // the field if this screen is created again.
                         mySharedPrefsHelper.save(MySharedPrefsHelper.Register_User_promocode,edit_promo_code.getText().toString());
                         Intent intent = new Intent(UserPromoCodeActivity.this, AllowLocationActivity.class);
                         intent.putExtra("Mobile", number);
                         intent.putExtra("Password", pass);
                         intent.putExtra("Class", usr_class);
                         intent.putExtra("Name", name);
                         intent.putExtra("Email", usr_email);
                         intent.putExtra("School", usr_school);
                         intent.putExtra("Board", usr_board);
                         intent.putExtra("Promo", edit_promo_code.getText().toString());
                         intent.putExtra("OTP_Verified", otp_verify);
                         intent.putExtra("OTP_Code", otp_code);
                         startActivity(intent);
                     }
                 }catch (Exception e){

                 }
            }
        });

        text_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        linear_terms_condition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the terms page in a web dialog over this activity.
                BriritixInfoWebDialogFragment briritixInfoWebDialogFragment =new BriritixInfoWebDialogFragment(UserPromoCodeActivity.this,"https://learning-portal.example/app_terms-conditions/",getResources().getString(R.string.Terms_and_condition));
                briritixInfoWebDialogFragment.show(UserPromoCodeActivity.this.getSupportFragmentManager(),"Terms & Conditions");
            }
        });

        checkbox_terms_condition.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Ticking or unticking the box clears the terms error.
                textErrorMessageTerms.setText("");
                textErrorMessageTerms.setVisibility(View.GONE);
            }
        });


        // Setting the restored text runs the TextWatcher, so a restored code leaves the verify
        // button enabled and the cross visible.
        String RetriveReferCode= mySharedPrefsHelper.get(MySharedPrefsHelper.Register_User_promocode,"");
        edit_promo_code.setText(RetriveReferCode);
    }

    /**
     * Points the static field at this instance again and returns it.
     */
    public UserPromoCodeActivity getInstance() {
        activity = this;
        return activity;
    }

    public void checkPromo(){
        // Only the text of the old error is cleared here; onSuccess decides what is shown again.
        textErrorMessage.setText("");
        textErrorMessageTerms.setVisibility(View.GONE);
        try{
            JSONObject jsonObject=new JSONObject();
            // Sends the raw field text, untrimmed; an empty code can be sent.
            jsonObject.put("promocode",edit_promo_code.getText().toString());
            allAsysnktask=new AllAsysnktask(true,MyConstats.CheckPromo,this,this,MyConstats.server_url_api+url_check_promo,MyConstats.POST,jsonObject);
            allAsysnktask.execute();

        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            mTracker.setScreenName("User Promo Code Add page");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
        catch (Exception e)
        {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check keeps an older instance's destruction from clearing a newer
        // instance's reference; for example, if a second copy is created before the first is
        // destroyed, the field keeps pointing at the second.
        if (activity == this) {
            activity = null;
        }
    }

    @Override
    public void onSuccess(String data, int eventCount) throws JSONException {
       try {
           if (eventCount ==MyConstats.CheckPromo){
            JSONObject jsonObject=new JSONObject(data);
            String success=jsonObject.optString("success");
            String message=jsonObject.optString("message");

            // Only the value "false", in any case, counts as rejection; any other value, including
            // a missing field read as "", is shown as success.
            if (success.equalsIgnoreCase("false")){
                textErrorMessage.setText(message);
                textSuccessMessage.setVisibility(View.GONE);
                textErrorMessage.setVisibility(View.VISIBLE);
            }else {
                image_right.setVisibility(View.VISIBLE);
                image_cross.setVisibility(View.GONE);
                textSuccessMessage.setVisibility(View.VISIBLE);
                textErrorMessage.setVisibility(View.GONE);
                textSuccessMessage.setText("Successfully Applied!");
                // Verify stays disabled until the text changes again, which re-enables it through
                // the TextWatcher.
                btn_verify.setAlpha(0.3f);
                btn_verify.setClickable(false);
                btn_verify.setFocusable(false);
                btn_verify.setEnabled(false);
            }
        }
       }catch (Exception e){

       }
    }

    public void alertDialogShow(String message){
        try{
            AlertDialog.Builder builder=new AlertDialog.Builder(this);
            builder.setMessage(message);
            builder.setCancelable(true);
            builder.setPositiveButton(getResources().getString(R.string.Ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            AlertDialog alertDialog=builder.create();
            alertDialog.show();
            // The dialog's buttons can be fetched only after show(), which is why the colours are
            // set after it.
            Button button=alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            Button button2=alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            button.setTextColor(getResources().getColor(R.color.color_accent));
            button2.setTextColor(getResources().getColor(R.color.color_accent));
        }catch (Exception e){

        }

    }

    /**
     * A failed check and a server error both leave the screen unchanged.
     */
    @Override
    public void onFailure(String data, int eventCount) throws JSONException {

    }

    @Override
    public void onServerError(String data, int eventCount) throws JSONException {

    }
}
