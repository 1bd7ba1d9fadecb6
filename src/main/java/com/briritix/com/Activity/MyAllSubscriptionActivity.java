/*
 * Lists the user's subscription packages. Each onResume posts the stored payload, class id and
 * board id to getUserPackageDetails through AllAsysnktask. The result comes back through the
 * OnSuccess_result callbacks, which either fill the list adapter or empty the list and show or
 * keep the no-data text. A button opens the plan screen to buy a new subscription.
 */
package com.briritix.com.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.briritix.com.Adapter.UserSubscriptionListAdapter;
import com.briritix.com.Application;
import com.briritix.com.Interfaces.OnSuccess_result;
import com.briritix.com.JsonParse.UserPackagesJsonParse;
import com.briritix.com.Model.UserPackages;
import com.briritix.com.Payment.SubcriptionPlanActivity;
import com.briritix.com.R;
import com.briritix.com.Utils.AllAsysnktask;
import com.briritix.com.Utils.MyConstats;
import com.briritix.com.Utils.MySharedPrefsHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAllSubscriptionActivity extends AppCompatActivity implements OnSuccess_result {
    ListView my_subscriptionslistview;
    ImageView back_image;
    MySharedPrefsHelper mySharedPrefsHelper;
    ArrayList<UserPackages> user_packages_list;
    TextView text_new_subscription,text_no_data;
    /**
     * Endpoint name appended to MyConstats.server_url_api.
     */
    String url_user_packages = "getUserPackageDetails";
    AllAsysnktask allAsysnktask;
    /**
     * Analytics tracker from the Application object; a screen view is sent on every resume.
     */
    Tracker mTracker;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_my_all_subscription);
        getSupportActionBar().hide();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        my_subscriptionslistview = (ListView)findViewById(R.id.all_subscriptionlist);
        back_image = (ImageView)findViewById(R.id.image_view_back);
        text_new_subscription = (TextView)findViewById(R.id.text_new_subscription);
        text_no_data = (TextView)findViewById(R.id.text_no);
        text_no_data.setVisibility(View.GONE);
        back_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAllSubscriptionActivity.this.finish();
            }
        });

        text_new_subscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyAllSubscriptionActivity.this, SubcriptionPlanActivity.class);
                startActivity(intent);
            }
        });

        mTracker = ((Application) getApplication()).getDefaultTracker();
        // Starts empty so the clear() calls in the callbacks work even before any response
        // arrives.
        user_packages_list = new ArrayList<UserPackages>();
        mySharedPrefsHelper = MySharedPrefsHelper.getInstance();

        my_subscriptionslistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               try {
                   // A tap only reads the list size; no other action follows.
                   int listSize = user_packages_list.size();
               }catch (Exception e){

               }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
       try{
           // Tracker errors are swallowed so they cannot stop the request below.
           mTracker.setScreenName(MyConstats.MY_All_Subscription_Screen);
           mTracker.send(new HitBuilders.ScreenViewBuilder().build());
       }catch (Exception e){

       }

        // Missing values default to "" and are sent as they are.
        String payload = mySharedPrefsHelper.get(MySharedPrefsHelper.Payload,"");
        String class_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_id,"");
        String board_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_id,"");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("payload", payload);
            jsonObject.put("class_id", class_id);
            jsonObject.put("board_id", board_id);


            // The User_Packages request id lets onSuccess recognise this response. The request
            // runs on every resume, so the list refreshes after returning from the plan screen.
            allAsysnktask = new AllAsysnktask(true, MyConstats.User_Packages, this, this, MyConstats.server_url_api + url_user_packages, MyConstats.POST, jsonObject);
            allAsysnktask.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String json_result, int request_id) throws JSONException {
try {
    // Responses with any other request id are ignored.
    if (request_id == MyConstats.User_Packages) {
        JSONObject jsonObject = new JSONObject(json_result);
        // optString returns "" for a missing key, so a response without "success" takes the else
        // branch; message is read but not used.
        String success = jsonObject.optString("success");
        String message = jsonObject.optString("message");

        if (success.equalsIgnoreCase("true")) {
            UserPackagesJsonParse userPackagesJsonParse = new UserPackagesJsonParse(this, json_result, request_id);
            // The field now points to the parser's list, so later clear() calls empty that list.
            user_packages_list = userPackagesJsonParse.user_packages_list;

            UserSubscriptionListAdapter userSubscriptionListAdapter = new UserSubscriptionListAdapter(this, R.layout.user_subscribed_list_adapter, user_packages_list);
            my_subscriptionslistview.setAdapter(userSubscriptionListAdapter);

            // A successful but empty result still shows the no-data text.
            if (user_packages_list.size() > 0) {
                text_no_data.setVisibility(View.GONE);
            } else {
                text_no_data.setVisibility(View.VISIBLE);
            }


        } else {
            // Any success value other than "true" empties the list and shows the no-data text.
            text_no_data.setVisibility(View.VISIBLE);
            user_packages_list.clear();
            UserSubscriptionListAdapter userSubscriptionListAdapter = new UserSubscriptionListAdapter(this, R.layout.user_subscribed_list_adapter, user_packages_list);
            my_subscriptionslistview.setAdapter(userSubscriptionListAdapter);

        }
    }
}catch (Exception e){

}

    }

    /**
     * A failure leaves the current list and the no-data text as they were.
     */
    @Override
    public void onFailure(String response, int request_id) throws JSONException {

    }

    @Override
    public void onServerError(String response, int request_id) throws JSONException {
try {
    // A server error empties the list but leaves the no-data text's visibility unchanged.
    user_packages_list.clear();
    UserSubscriptionListAdapter userSubscriptionListAdapter = new UserSubscriptionListAdapter(this, R.layout.user_subscribed_list_adapter, user_packages_list);
    my_subscriptionslistview.setAdapter( userSubscriptionListAdapter);
}catch (Exception e){

}
    }
}
