/*
 * Refills the static chapterVideolist from a response whose "data" object holds a "videos" array.
 * Each video's ids, URL, title, lock flag, thumbnail, type, bookmark fields and times are kept as
 * strings. Videos whose title contains "Demo" are left out.
 */
package com.briritix.com.JsonParse;

import android.content.Context;

import com.briritix.com.Model.ChapterVideoModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChapterVideoJsonParse {
    public static ArrayList<ChapterVideoModel> chapterVideolist=new ArrayList<>();
    /**
     * Starts as an empty array for each construction, so when "videos" is not a JSON array the
     * inner catch leaves it empty and the loop adds nothing.
     */
    JSONArray ja_base = new JSONArray();
    public  ChapterVideoJsonParse(Context context, String responseMsg, int requestCode) throws JSONException {
        try {
            // Cleared first, so a response that fails to parse leaves the list empty rather than
            // holding the previous videos.
            chapterVideolist.clear();
            JSONObject jobj_main=new JSONObject(responseMsg);
            String basejson=jobj_main.optString("data");
            JSONObject jobj_base=new JSONObject(basejson);
            String chaptervideojson=jobj_base.optString("videos");
            try {
                ja_base =new JSONArray(chaptervideojson);
            }catch (Exception ex){

            }

            for(int i=0; i<ja_base.length(); i++) {
                // A non-object entry throws; the outer catch then ends the parse, keeping the
                // videos added before it.
                JSONObject jObject = ja_base.getJSONObject(i);
                String id = jObject.optString("id");
                String video_id = jObject.optString("video_id");
                String video_url = jObject.optString("video_url");
                String title = jObject.optString("title");
                String video_locked = jObject.optString("video_locked");
                String video_thumb = jObject.optString("video_thumb");
                String video_type = jObject.optString("video_type");

                String isBookMark = jObject.optString("isBookmark");
                String total_time = jObject.optString("total_time");
                String complete_time = jObject.optString("complete_time");

                String bookmark_id = jObject.optString("bookmark_id");

                // The match is case-sensitive: "Demo 1" is dropped, "demo 1" is kept.
                if(!title.contains("Demo")) {
                    chapterVideolist.add(new ChapterVideoModel(id, video_id, video_url, title, video_locked, video_thumb, video_type, isBookMark, total_time, complete_time,bookmark_id));
                }
            }

        } catch (Exception e) {
        }
    }
}
