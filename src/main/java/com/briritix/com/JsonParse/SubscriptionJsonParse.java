/*
 * Fills the static subscription_datalist from a response whose "data" value is an array of
 * packages. Each package brings its id and package_name, with false in its third field.
 */
package com.briritix.com.JsonParse;

import android.content.Context;

import com.briritix.com.Model.UserSubscription;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionJsonParse {
    public static ArrayList<UserSubscription> subscription_datalist=new ArrayList<>();
    public  SubscriptionJsonParse(Context context, String responseMsg, int requestCode) throws JSONException {
        try {
            // Emptied before parsing, so readers never see entries from an earlier response.
            subscription_datalist.clear();
            JSONObject jobj_main=new JSONObject(responseMsg);
            String basejson=jobj_main.optString("data");

            // A missing or non-array "data" throws, and the catch leaves the list empty.
            JSONArray ja_base =new JSONArray(basejson);
            for(int i=0; i<ja_base.length(); i++) {
                JSONObject jObject = ja_base.getJSONObject(i);

                String id = jObject.optString("id");
                String package_name = jObject.optString("package_name");

                subscription_datalist.add(new UserSubscription(id,package_name,false));
            }

        } catch (Exception e) {
        }
    }
}
