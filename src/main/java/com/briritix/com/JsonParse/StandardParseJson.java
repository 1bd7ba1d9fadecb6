/*
 * Fills the static standard_datalist from a response whose "data" value is an array of classes.
 * Each class brings its id and class_name, with false in its third field.
 */
package com.briritix.com.JsonParse;

import android.content.Context;

import com.briritix.com.Model.UserStandard;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandardParseJson {
    public static ArrayList<UserStandard> standard_datalist=new ArrayList<>();
    public  StandardParseJson(Context context, String responseMsg, int requestCode) throws JSONException {
        try {
            // Cleared before parsing, so a bad response leaves an empty list, not the previous
            // one.
            standard_datalist.clear();
            JSONObject jobj_main=new JSONObject(responseMsg);
            String basejson=jobj_main.optString("data");

            // Throws when "data" is missing or not an array, and the catch stops the parse.
            JSONArray ja_base =new JSONArray(basejson);
            for(int i=0; i<ja_base.length(); i++) {
                JSONObject jObject = ja_base.getJSONObject(i);

                String id = jObject.optString("id");
                String class_name = jObject.optString("class_name");

                standard_datalist.add(new UserStandard(id,class_name,false));
            }

        } catch (Exception e) {
        }
    }
}
