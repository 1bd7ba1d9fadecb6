/*
 * Fills the static board_datalist from a response whose "data" value is an array of boards. Each
 * board brings its id and board_name, with false in its third field.
 */
package com.briritix.com.JsonParse;

import android.content.Context;

import com.briritix.com.Model.UserBoard;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BoardParseJson {
    /**
     * Cleared and refilled by each construction, so readers see only the latest parse.
     */
    public static ArrayList<UserBoard> board_datalist=new ArrayList<>();
    public  BoardParseJson(Context context, String responseMsg, int requestCode) throws JSONException {
        try {
            board_datalist.clear();
            JSONObject jobj_main=new JSONObject(responseMsg);
            String basejson=jobj_main.optString("data");

            // A missing or non-array "data" throws here; the catch then leaves the list empty.
            JSONArray ja_base =new JSONArray(basejson);
            for(int i=0; i<ja_base.length(); i++) {
                JSONObject jObject = ja_base.getJSONObject(i);

                String board_id = jObject.optString("id");
                String board_name = jObject.optString("board_name");

                board_datalist.add(new UserBoard(board_id,board_name,false));
            }

        } catch (Exception e) {
        }
    }
}
