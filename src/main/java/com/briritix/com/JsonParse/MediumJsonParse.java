package com.briritix.com.JsonParse;

import android.content.Context;

import com.briritix.com.Model.UserMedium;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the static medium_datalist from the "data" array, with every entry starting unselected.
 */
public class MediumJsonParse {
    public static ArrayList<UserMedium> medium_datalist=new ArrayList<>();
    public  MediumJsonParse(Context context, String responseMsg, int requestCode) throws JSONException {
        try {
            medium_datalist.clear();
            JSONObject jobj_main=new JSONObject(responseMsg);
            String basejson=jobj_main.optString("data");

            JSONArray ja_base =new JSONArray(basejson);
            for(int i=0; i<ja_base.length(); i++){
                JSONObject jObject = ja_base.getJSONObject(i);

                String id = jObject.optString("id");
                String medium_name = jObject.optString("medium_name");

                medium_datalist.add(new UserMedium(id,medium_name,false));
            }

        } catch (Exception e) {
        }
    }
}
