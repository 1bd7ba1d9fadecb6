/*
 * Copies the user's profile, board, class, medium and package ids, token, payload and plan flags
 * from a login-style response into shared preferences through the MySharedPrefsHelper singleton.
 * For the UserLogin request code the fields are read from the "data" object. For any other code
 * they are read from the top level of the response. A field missing from the response is saved as
 * "", replacing the value stored before.
 */
package com.briritix.com.JsonParse;

import android.content.Context;
import android.util.Log;

import com.briritix.com.Utils.MyConstats;
import com.briritix.com.Utils.MySharedPrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginSetJson {

    MySharedPrefsHelper mySharedPrefsHelper;
    public  LoginSetJson(Context context, String responseMsg, int requestCode) throws JSONException {
        try {
            JSONObject resp_json=new JSONObject(responseMsg);
            // Example: a UserLogin response {"data":{"user_id":"7"}} is unwrapped to its inner
            // object first; with another request code, user_id must sit at the top level.
            if(requestCode== MyConstats.UserLogin) {
                String basejson = resp_json.optString("data");
                // If "data" is missing or not an object this throws and nothing is saved, since
                // all saves come after the reads.
                resp_json=new JSONObject(basejson);
            }
            String userId = resp_json.optString("user_id");
            String fname = resp_json.optString("first_name");
            String lname = resp_json.optString("last_name");
            String email = resp_json.optString("email");
            String mobile = resp_json.optString("mobile");

            String default_pkg_id = resp_json.optString("default_pkg_id");
            String board_id = resp_json.optString("board_id");
            String class_id = resp_json.optString("class_id");
            String medium_id = resp_json.optString("medium_id");
            String package_id = resp_json.optString("package_id");
            String userimage_url = resp_json.optString("avatar");
            String token_no = resp_json.optString("token_no");
            String payload = resp_json.optString("payload");
            String OTP_Verified = resp_json.optString("otp_verified");
            String plan_active = resp_json.optString("plan_active");
            String  change_plan = resp_json.optString("change_plan");

            // Fetched only once every field has been read, so any parse failure above skips every
            // save below.
            mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
            mySharedPrefsHelper.save(MySharedPrefsHelper.USER_ID, userId);
            mySharedPrefsHelper.save(MySharedPrefsHelper.USER_FName, fname);
            mySharedPrefsHelper.save(MySharedPrefsHelper.USER_LName, lname);
            mySharedPrefsHelper.save(MySharedPrefsHelper.USER_EMAIL, email);
            mySharedPrefsHelper.save(MySharedPrefsHelper.USER_NUMBER, mobile);
            mySharedPrefsHelper.save(MySharedPrefsHelper.Default_package_id, default_pkg_id);
            mySharedPrefsHelper.save(MySharedPrefsHelper.Board_id, board_id);
            mySharedPrefsHelper.save(MySharedPrefsHelper.Class_id, class_id);
            mySharedPrefsHelper.save(MySharedPrefsHelper.Medium_id, medium_id);
            mySharedPrefsHelper.save(MySharedPrefsHelper.Package_id, package_id);
            mySharedPrefsHelper.save(MySharedPrefsHelper.USER_Image, userimage_url);
            mySharedPrefsHelper.save(MySharedPrefsHelper.Token_no, token_no);
            mySharedPrefsHelper.save(MySharedPrefsHelper.Payload, payload);
            mySharedPrefsHelper.save(MySharedPrefsHelper.OTP_Verified, OTP_Verified);
            mySharedPrefsHelper.save(MySharedPrefsHelper.Plan_Active, plan_active);
            mySharedPrefsHelper.save(MySharedPrefsHelper.Change_Plan, change_plan);

            // Debug log of the saved id and names.
            Log.d("Responce_save_json",userId+" "+fname+" "+lname);
        } catch (Exception e) {
        }
    }
}
