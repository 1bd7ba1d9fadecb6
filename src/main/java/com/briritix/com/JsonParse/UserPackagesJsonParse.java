/*
 * Refills the static user_packages_list from a response whose "data" value is an array of
 * packages. Each package has ids, name, amount, board, dates, an active flag and a "classes"
 * array. Every package gets its own list of PackageClassModel entries, built from class_id and
 * class_name with an empty third field.
 */
package com.briritix.com.JsonParse;

import android.content.Context;

import com.briritix.com.Model.PackageClassModel;
import com.briritix.com.Model.UserPackages;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserPackagesJsonParse {
    public static ArrayList<UserPackages> user_packages_list=new ArrayList<>();
    /**
     * Not cleared by the constructor; after a parse it refers to the last package's classes, and
     * with no packages it keeps its earlier value.
     */
    public static ArrayList<PackageClassModel> user_class_list=new ArrayList<>();
    public  UserPackagesJsonParse(Context context, String responseMsg, int requestCode) throws JSONException {
        try {
            // Cleared first, so a failed parse leaves no packages from an earlier response.
            user_packages_list.clear();
            JSONObject jobj_main=new JSONObject(responseMsg);
            String classjson=jobj_main.optString("data");

            JSONArray packagearray =new JSONArray(classjson);
            for(int i=0; i<packagearray.length(); i++){
                JSONObject jObject = packagearray.getJSONObject(i);

                String package_id = jObject.optString("package_id");
                String package_name = jObject.optString("package_name");
                String amount = jObject.optString("amount");
                String board_name = jObject.optString("board_name");
                String board_id = jObject.optString("board_id");
                String added_date = jObject.optString("added_date");
                String end_date = jObject.optString("end_date");
                String is_active = jObject.optString("is_active");

                String classjson1=jObject.optString("classes");

                // A package without a "classes" array throws here, and the catch ends the whole
                // parse, keeping only the packages already added.
                JSONArray classarray =new JSONArray(classjson1);
                // Each package gets a new user_class_list holding its own classes.
                user_class_list = new ArrayList<>();
                for(int k=0; k<classarray.length(); k++) {
                    JSONObject jclass = classarray.getJSONObject(k);
                    String class_name = jclass.optString("class_name");
                    String class_id = jclass.optString("class_id");

                    String subjects = jclass.optString("subjects");
                    // The third field is always "", since the class's subjects are not passed on.
                    user_class_list.add(new PackageClassModel(class_id, class_name, ""));

                }
                user_packages_list.add(new UserPackages(package_id, package_name, amount, board_id, board_name, added_date, end_date, is_active, user_class_list));
            }

        } catch (Exception e)
        {

        }
    }
}
