/*
 * Refills the static chapters_list from a response whose "data" object holds a "chapters" array.
 * Each chapter gets its id, name, two colors, background image, a list of topic ids and a list of
 * videos. The topic and video arrays are parsed in their own try blocks, so a bad nested array
 * only shortens that chapter's list. Failures at the chapter level, such as a missing "chapters"
 * array or a non-object entry, end the parse through the outer catch, keeping the chapters already
 * added.
 */
package com.briritix.com.JsonParse;

import android.content.Context;

import com.briritix.com.Model.ChapterVideoModel;
import com.briritix.com.Model.ChaptersData;
import com.briritix.com.Model.TopicsData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChaptersJsonParse {
    /**
     * Shared across the app; cleared at the start of each parse, so it holds only the latest
     * response's chapters.
     */
    public static ArrayList<ChaptersData> chapters_list=new ArrayList<>();
    public  ChaptersJsonParse(Context context, String responseMsg, int requestCode) throws JSONException {
        try {
            chapters_list.clear();
            JSONObject jobj_main=new JSONObject(responseMsg);
            String chap_json=jobj_main.optString("data");

            JSONObject jobj_base=new JSONObject(chap_json);

            String ja_base =jobj_base.optString("chapters");



            String chapter_title = jobj_base.optString("title");

                // A missing "chapters" key gives "", which is not an array, so this throws and the
                // list stays empty.
                JSONArray jsonArray_chaptes = new JSONArray(ja_base);

            for(int i=0; i<jsonArray_chaptes.length(); i++) {
            JSONObject jObject = jsonArray_chaptes.getJSONObject(i);
            String id = jObject.optString("id");
            String chapter_name = jObject.optString("chapter_name");
            String topic_set = jObject.optString("topic_set");
                String get_chapter_color1 = jObject.optString("chapter_color1");
                String get_chapter_color2 = jObject.optString("chapter_color2");
                String chapter_videos = jObject.optString("chapter_videos");
                String bg_image = jObject.optString("bg_image");

            // New lists for each chapter, so no two chapters share topics or videos.
            ArrayList<TopicsData> topicslist=new ArrayList<>();
                ArrayList<ChapterVideoModel> chapterVideoModelList=new ArrayList<>();
            // A topic_set that is not a JSON array (such as an empty one) leaves the chapter with
            // no topics, and a bad topic entry is skipped along with the rest of that topic list,
            // but the chapter is still added.
            try {
                JSONArray jsonArray_topicset = new JSONArray(topic_set);
                for (int j = 0; j < jsonArray_topicset.length(); j++) {
                    JSONObject jObjecttopics = jsonArray_topicset.getJSONObject(j);
                    String topicsId = jObjecttopics.optString("id");
                    topicslist.add(new TopicsData(topicsId));
                }
            }catch (Exception e){

            }

            // Videos follow the same rule as topics: an unreadable array or entry stops only the
            // rest of this chapter's videos, and the chapter is still added.
            try {
                JSONArray jsonArray_videolist = new JSONArray(chapter_videos);
                for (int k = 0; k < jsonArray_videolist.length(); k++) {
                    JSONObject jObjectvideo = jsonArray_videolist.getJSONObject(k);
                    String videckid = jObjectvideo.optString("id");
                    String video_id = jObjectvideo.optString("video_id");
                    String video_url = jObjectvideo.optString("video_url");
                    String title = jObjectvideo.optString("title");
                    String video_locked = jObjectvideo.optString("video_locked");
                    String video_thumb = jObjectvideo.optString("video_thumb");
                    String video_type = jObjectvideo.optString("video_type");
                    String total_time = jObjectvideo.optString("total_time");
                    String complete_time = jObjectvideo.optString("complete_time");

                    // Titles containing "Demo" (case-sensitive) are skipped; the bookmark flag and
                    // bookmark id are passed as empty strings, since neither is read from this
                    // response.
                    if(!title.contains("Demo")) {
                        chapterVideoModelList.add(new ChapterVideoModel(videckid, video_id, video_url, title, video_locked, video_thumb, video_type, "", total_time, complete_time, ""));
                    }
                }
            } catch (Exception e) {

            }

                chapters_list.add(new ChaptersData(id, chapter_name,topicslist,get_chapter_color1,get_chapter_color2,bg_image,chapterVideoModelList));



            }


        } catch (Exception e) {
        }
    }
}
