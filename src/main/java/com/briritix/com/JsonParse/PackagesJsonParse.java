/*
 * Walks a response whose "data" value is an array of package entries. It reads each entry's ids,
 * expiry date, payment status and package, class, board and medium names into local strings.
 * packages_datalist is cleared at the start of each construction.
 */
package com.briritix.com.JsonParse;

import android.content.Context;

import com.briritix.com.Model.UserPackages;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackagesJsonParse {
    public static ArrayList<UserPackages> packages_datalist=new ArrayList<>();
    public  PackagesJsonParse(Context context, String responseMsg, int requestCode) throws JSONException {
        try {
            packages_datalist.clear();
            JSONObject jobj_main=new JSONObject(responseMsg);
            String basejson=jobj_main.optString("data");

            // A missing or non-array "data" throws here; the catch swallows it, as it does the
            // error from any entry that is not an object.
            JSONArray ja_base =new JSONArray(basejson);
            for(int i=0; i<ja_base.length(); i++){
                JSONObject jObject = ja_base.getJSONObject(i);

                String id = jObject.optString("id");
                String package_id = jObject.optString("package_id");
                String expiry_date = jObject.optString("expiry_date");
                String payment_status = jObject.optString("payment_status");
                String package_name = jObject.optString("package_name");
                String class_name = jObject.optString("class_name");
                String board_name = jObject.optString("board_name");
                String medium = jObject.optString("medium");
            }

        } catch (Exception e) {
        }
    }
}
