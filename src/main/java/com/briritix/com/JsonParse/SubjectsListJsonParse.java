/*
 * Refills the static subjects_list from a response whose "data" object holds "base_url" and a
 * "subjects" array. Each subject carries its id, name, icon, two colors, a background image path
 * prefixed with base_url, and its chapters. Those chapters are built with null topic and video
 * lists. Any failure, including a subject without a chapters array, ends the parse through the
 * catch, keeping the subjects added before it.
 */
package com.briritix.com.JsonParse;

import android.content.Context;

import com.briritix.com.Model.ChaptersData;
import com.briritix.com.Model.SubjectsData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubjectsListJsonParse {
    public static ArrayList<SubjectsData> subjects_list=new ArrayList<>();
    /**
     * Not cleared by the constructor; after a parse it refers to the last subject's chapters, and
     * with no subjects it keeps its earlier value.
     */
    public static ArrayList<ChaptersData> chapterslist=new ArrayList<>();

    public  SubjectsListJsonParse(Context context, String responseMsg, int requestCode) throws JSONException {
        try {
            subjects_list.clear();
            JSONObject jobj_main=new JSONObject(responseMsg);
            String subJson=jobj_main.optString("data");
                JSONObject jsubObj=new JSONObject(subJson);

            String ja_base =jsubObj.optString("subjects");

            String base_url = jsubObj.optString("base_url");


            JSONArray jsonArray_sub=new JSONArray(ja_base);
            for(int i=0; i<jsonArray_sub.length(); i++) {
                JSONObject jObject = jsonArray_sub.getJSONObject(i);
                String id = jObject.optString("id");
                String subject_name = jObject.optString("subject_name");
                String icon_img = jObject.optString("icon_img");
                String sub_color1 = jObject.optString("sub_color1");
                String sub_color2 = jObject.optString("sub_color2");
                // Example: base_url "img/" and bg_image "math.png" give "img/math.png"; a missing
                // bg_image leaves just "img/". Chapter images below are not prefixed.
                String bg_image = base_url +""+ jObject.optString("bg_image");

                String chapters = jObject.optString("chapters");

                // A missing "chapters" key gives "", which throws here and ends the whole parse.
                JSONArray chapter_json=new JSONArray(chapters);
                // Each subject gets a new chapterslist holding its own chapters.
                chapterslist = new ArrayList<>();
                for(int j=0;j<chapter_json.length();j++){
                    JSONObject job_chaopterjson = chapter_json.getJSONObject(j);
                    String chapterid = job_chaopterjson.optString("id");
                    String chapter_name = job_chaopterjson.optString("chapter_name");
                    String chapter_color1 =job_chaopterjson.optString("chapter_color1");
                    String chapter_color2 =job_chaopterjson.optString("chapter_color2");
                    String bgimage =job_chaopterjson.optString("bg_image");

                    chapterslist.add(new ChaptersData(chapterid,chapter_name,null,chapter_color1,chapter_color2,bgimage,null));

                }


                subjects_list.add(new SubjectsData(id, subject_name, icon_img, sub_color1,sub_color2,chapterslist,bg_image));
            }

        } catch (Exception e) {
        }
    }
}
