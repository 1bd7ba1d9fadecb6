/*
 * Shows the subscription packages a user can buy and passes the chosen one to an order-summary
 * screen. onCreate wires the views and listeners, then sends a POST request. Its response arrives
 * in onSuccess, which fills package_list and builds deduplicated board and class spinners from it.
 * Picking a class or board narrows package_list through getFilterList into filter_package_list,
 * which feeds the plan spinner. Picking a plan rebuilds the learning-mode spinner, and picking a
 * mode sets price. The buy button reads the shared fields price, package_id, board_id, class_id
 * and board_name, so the spinner events must have run before it is pressed.
 */
package com.briritix.com.Payment;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.razorpay.Checkout;
import com.briritix.com.Adapter.ChoosemodePlanAdapter;
import com.briritix.com.Adapter.MyPlanAdapter;
import com.briritix.com.Adapter.SubscriptionClassAdapter;
import com.briritix.com.Adapter.UserBoardSpinAdapter;
import com.briritix.com.Application;
import com.briritix.com.Interfaces.OnSuccess_result;
import com.briritix.com.JsonParse.BoardParseJson;
import com.briritix.com.JsonParse.StandardParseJson;
import com.briritix.com.Model.PackageClassModel;
import com.briritix.com.Model.PackagesListModel;
import com.briritix.com.Model.UserBoard;
import com.briritix.com.Model.UserStandard;
import com.briritix.com.R;
import com.briritix.com.Utils.AllAsysnktask;
import com.briritix.com.Utils.MyConstats;
import com.briritix.com.Utils.MySharedPrefsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnSuccess_result, so every network task started here reports back into onSuccess,
 * onFailure or onServerError. The responseType value decides which branch runs.
 */
public class SubcriptionPlanActivity extends AppCompatActivity implements OnSuccess_result {
    /**
     * my_plan_spinner lists packages, class_spinner lists classes, board_spinner lists boards and
     * choose_mode_spinner lists learning modes. Each one's selection listener updates fields that
     * the others read.
     */
    Spinner my_plan_spinner, class_spinner, board_spinner, choose_mode_spinner;
    Button btn_buy_package;
    ImageView back_image;
    Tracker mTracker;
    TextView text_priceView1;
    TextView text_price1;
    TextView text_price_final;
    TextView text_email;
    TextView text_number_1;
    TextView text_number_2;
    TextView emi_package_name;
    TextView text_price_emi;
    TextView text_no_package;
    TextView text_class_name;
    MySharedPrefsHelper mySharedPrefsHelper;
    /**
     * Becomes true once a package response has been parsed. The class and board listeners only
     * toggle the buy button and the no-package message after that, because package_list is empty
     * before it.
     */
    boolean is_package_api = false;
    /**
     * Endpoint paths appended to server_url_api: getPackages uses the first and getClassList the
     * second.
     */
    String url_get_package = "getPackage";
    String url_get_class = "standard";
    RadioGroup radioGroup;
    /**
     * Amount sent to the order screen. The plan listener sets it and the mode listener then
     * replaces it, always keeping any decimal part.
     */
    String price;
    AllAsysnktask allAsysnktask;
    /**
     * Static handle to the current instance, assigned in onCreate.
     */
    public static Activity activity;
    /**
     * Request code passed to requestPermissions for CALL_PHONE and returned to
     * onRequestPermissionsResult.
     */
    int permissioncode = 6460;
    /**
     * Id of the selected package; it stays "0" until the plan spinner fires.
     */
    String package_id = "0";
    /**
     * Selected class name, such as "10th". getFilterList needs it to be numeric once "th" is
     * removed, and the board listener skips refiltering while it is empty.
     */
    String class_name = "";
    /**
     * Per-mode prices copied from the selected plan. A value of "0" means that mode is not
     * offered, which keeps it out of the mode spinner.
     */
    String sd_card_price = "";
    String tab7_price = "";
    String tab10_price = "";
    String online_price = "";
    LinearLayout linear_board_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_subcription_plan);
        getSupportActionBar().hide();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mTracker = ((Application) getApplication()).getDefaultTracker();
        my_plan_spinner = (Spinner) findViewById(R.id.spineer_plans);
        class_spinner = (Spinner) findViewById(R.id.spinner_class);
        choose_mode_spinner = (Spinner) findViewById(R.id.spineer_choose_mode);
        btn_buy_package = (Button) findViewById(R.id.buy_now_btn);
        back_image = (ImageView) findViewById(R.id.image_view_back);
        // text_priceView1 and text_price1 are bound to the same view id, so a write through either
        // one changes the same TextView.
        text_priceView1 = (TextView) findViewById(R.id.text_priceView);
        text_price1 = (TextView) findViewById(R.id.text_priceView);
        text_price_final = (TextView) findViewById(R.id.text_priceFinal);
        text_no_package = (TextView) findViewById(R.id.text_no_package);
        text_email = (TextView) findViewById(R.id.text_email);
        text_number_1 = (TextView) findViewById(R.id.text_no_1);
        text_number_2 = (TextView) findViewById(R.id.text_no_2);
        text_price_emi = (TextView) findViewById(R.id.text_price_emi);
        emi_package_name = (TextView) findViewById(R.id.emi_package_name);
        board_spinner = (Spinner) findViewById(R.id.spinner_board);
        linear_board_view = (LinearLayout) findViewById(R.id.linear_board);

        // Reset here so the spinner listeners treat package data as not loaded until onSuccess
        // sets the flag.
        is_package_api = false;
        board_list = new ArrayList<>();
        // Stays hidden until a package response yields at least one matching package.
        btn_buy_package.setVisibility(View.GONE);
        activity = SubcriptionPlanActivity.this;
        // Preloads the Razorpay checkout with the application context ahead of any payment step.
        Checkout.preload(getApplicationContext());

        // Asks for CALL_PHONE up front. Below API level M, checkpermission returns true and
        // nothing is requested.
        if (!checkpermission()) {

            requestpermission();
        }


        text_number_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If the permission has not been granted yet, a tap only requests it again. A
                // later tap, after the grant, places the call.
                if (!checkpermission()) {

                    requestpermission();
                } else {

                    callNumber(text_number_1.getText().toString());

                }
            }
        });

        text_number_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!checkpermission()) {

                    requestpermission();
                } else {
                    callNumber(text_number_2.getText().toString());
                }
            }
        });

        // These lists are created before getPackages runs because onSuccess and the listeners
        // clear them and add to them.
        package_list = new ArrayList<>();
        standard_list = new ArrayList<>();
        filter_package_list = new ArrayList<>();
        choose_mode_plans_list = new ArrayList<>();

        // The final price view gets a fixed amount of 25000 after the rupee label, and nothing
        // else in this class changes it.
        text_price_final.setText(getResources().getString(R.string.Rs_Indian)+" 25000");
        // A tap opens an email chooser addressed to the shown address. sendEmail also finishes
        // this screen once the chooser starts.
        text_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmail(text_email.getText().toString());
            }
        });

        mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
        back_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        // The buy flow needs a mode other than the placeholder and a non-empty price; otherwise a
        // dialog explains what is missing.
        btn_buy_package.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // choose_mode starts as "" and only becomes the placeholder label through the mode
                // spinner. So this check blocks only an explicit placeholder selection or a
                // cleared selection.
                if(!choose_mode.equalsIgnoreCase("Choose mode of learning")) {
                    Set<String> class_name_set = new HashSet<>();
                    Set<String> class_if_set = new HashSet<>();
                    for (int i = 0; i < packageClasslist.size(); i++) {
                        PackageClassModel model = packageClasslist.get(i);
                        String name_pack = model.getClass_name();
                        class_if_set.add(model.getClass_id());
                        class_name_set.add(name_pack);
                    }

                    // Relies on the plan listener having set price. The button is only made
                    // visible after a filtered plan list with entries exists.
                    if (!price.equalsIgnoreCase("")) {
                        // creating intent.
                        Intent intent = new Intent(SubcriptionPlanActivity.this, OrderSummeryActivity.class);
                        // adding string value .
                        intent.putExtra("Price", price);
                        // The extras carry the current selection. board_id, class_id and
                        // board_name come from the spinners, or from saved preferences when a
                        // spinner never fired.
                        intent.putExtra("Package_Id", package_id);
                        intent.putExtra("board_id", board_id);
                        intent.putExtra("class_id", class_id);
                        intent.putExtra("board_name",board_name);
                        // starts a new activity with the given value by
                        // startActivity() method.
                        startActivity(intent);
                    } else {
                        alertDialogShowFail("Please Select any Package fot continue.");
                    }
                }else
                {
                    alertDialogShowFail("Please select any mode of learning");
                }
            }
        });

        // Starts the package request. Any exception while building the request is ignored, which
        // leaves the screen without packages.
        try {
            getPackages();
        } catch (Exception e) {

        }


        // Seeds the selection from saved preferences so the buy extras have values even if the
        // board listener never runs. The listeners overwrite these fields on selection.
        board_id = mySharedPrefsHelper.get(mySharedPrefsHelper.Board_id, "");
        board_name=mySharedPrefsHelper.get(mySharedPrefsHelper.Board_Name, "");
        class_id=mySharedPrefsHelper.get(mySharedPrefsHelper.Class_id, "");
        class_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Takes the class at the picked position, then filters packages by its name and by
                // the current board_name.
                class_id = standard_list.get(position).getStandard_id();
                class_name = standard_list.get(position).getStandard_name();
                // On success getFilterList returns a new list built by the board filter, so this
                // line swaps the field's reference rather than only its contents.
                filter_package_list = getFilterList(class_name);

                if (is_package_api) {
                    if (filter_package_list.size() > 0) {
                        btn_buy_package.setVisibility(View.VISIBLE);
                        text_no_package.setVisibility(View.GONE);
                    } else {
                        btn_buy_package.setVisibility(View.GONE);
                        text_price1.setText("");
                        text_price_emi.setText("");
                        text_no_package.setVisibility(View.VISIBLE);
                        text_no_package.setText(getResources().getString(R.string.You_have_already_purchased_the_subscription_for_this_class));
                    }
                }


                // The field list itself is reversed before the adapter is built from it. The plan
                // listener reads filter_package_list by position, so its positions follow the same
                // reversed order.
                Collections.reverse(filter_package_list);
                MyPlanAdapter courseAdapter = new MyPlanAdapter(getApplicationContext(),
                        R.layout.my_plan_adapter, filter_package_list);
                my_plan_spinner.setAdapter(courseAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Cleared so the board listener stops refiltering by a stale class.
                class_name = "";
            }
        });
        my_plan_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the chosen package by position from filter_package_list. That must be the
                // list the current plan adapter was built from.
                emi_package_name.setText(filter_package_list.get(position).getPackage_name());
                String amount_price = filter_package_list.get(position).getAmount();


                // The displayed copy drops the fraction, so "4999.00" becomes "4999". If anything
                // fails, the raw amount is used instead. The price field below still gets the full
                // value.
                try
                {
                    if(amount_price.contains("."))
                    {
                        String[] amount_data=amount_price.split("\\.");
                        amount_price=amount_data[0];
                    }
                }catch (Exception e)
                {
                    amount_price=filter_package_list.get(position).getAmount();
                }
                text_price1.setText(getResources().getString(R.string.Rs_Indian)+" "+amount_price);
                text_price_emi.setText(getResources().getString(R.string.Rs_Indian)+" "+amount_price);
                // These fields are read later by the mode listener and the buy button. The mode
                // listener calls equalsIgnoreCase on the three device prices, so each must be a
                // string.
                package_id = filter_package_list.get(position).getPackage_id();
                price = filter_package_list.get(position).getAmount();
                sd_card_price = filter_package_list.get(position).getSd_card_prize();
                tab7_price = filter_package_list.get(position).getTab7_prize();
                tab10_price = filter_package_list.get(position).getTab10_prize();
                online_price = filter_package_list.get(position).getAmount();
                packageClasslist = filter_package_list.get(position).getPackage_class_list();
                // These locals shadow the fields with the same values and decide which mode
                // entries are added.
                String sd_card_price = filter_package_list.get(position).getSd_card_prize();
                String tab_7_prize = filter_package_list.get(position).getTab7_prize();
                String tab_10_prize = filter_package_list.get(position).getTab10_prize();

                // Rebuilt on every plan change: the placeholder, then Online, then each device
                // mode whose price is not "0". For example, device prices "1200", "0" and "3500"
                // give the placeholder, Online, SD Card and the 10 inch tablet.
                choose_mode_plans_list.clear();

                choose_mode_plans_list.add(new PackageClassModel("", "Choose mode of learning", ""));
                choose_mode_plans_list.add(new PackageClassModel("", "Online", ""));
                if (!sd_card_price.equalsIgnoreCase("0"))
                    choose_mode_plans_list.add(new PackageClassModel("", "SD Card", ""));
                if (!tab_7_prize.equalsIgnoreCase("0"))
                    choose_mode_plans_list.add(new PackageClassModel("", "Lenovo Tablet 7 inches", ""));
                if (!tab_10_prize.equalsIgnoreCase("0"))
                    choose_mode_plans_list.add(new PackageClassModel("", "Lenovo Tablet 10 inches", ""));
                ChoosemodePlanAdapter choosemodePlanAdapter = new ChoosemodePlanAdapter(SubcriptionPlanActivity.this,
                        R.layout.spin_class_adapter, choose_mode_plans_list);
                //counfigre spinner
                choose_mode_spinner.setAdapter(choosemodePlanAdapter);
                // Selects Online at index 1, so the mode listener runs with Online and resets
                // price to the online amount without user input.
                choose_mode_spinner.setSelection(1);


                // EMI packages: total = first number after "(" times the third word
                try
                {
                    // Take a name like "Class 10 EMI (6 x 1500 per month)". Commas are removed,
                    // and the text after "(" splits on spaces into "6", "x", "1500" and the rest.
                    // 6 times 1500 gives 9000, which is shown with no currency label. A name that
                    // does not fit this shape throws, and the plain price stays.
                    String emi_text=emi_package_name.getText().toString();
                    Log.d("emi_package_name","package_name "+emi_text);
                    if(emi_text.contains(","))
                        emi_text=emi_text.replaceAll(",","");
                    if(emi_text.contains("EMI"))
                    {
                        String months_data=  emi_text.split("\\(")[1].trim();

                        if(months_data.contains(" "))
                        {
                            String[] amount_emi=   months_data.split(" ");
                            String emi_monht=amount_emi[0];
                            String emi_amount=amount_emi[2];
                            int amount_p=Integer.parseInt(emi_monht)*Integer.parseInt(emi_amount);
                            text_price_emi.setText(amount_p+"");
                        }

                    }

                }catch(Exception e)
                {

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        choose_mode_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // choose_mode is the label the buy button checks. It comes from the entry list
                // built in the plan listener.
                choose_mode = choose_mode_plans_list.get(position).getClass_name();
                if (choose_mode.equalsIgnoreCase("SD Card")) {
                    // price takes the raw device price, decimals included. Only the displayed
                    // copy below is cut to its integer part; the field keeps the full price.
                    String sd_card_price = SubcriptionPlanActivity.this.sd_card_price;
                    if (!sd_card_price.equalsIgnoreCase("0")) {
                        price = sd_card_price;
                        try
                        {
                            if(sd_card_price.contains("."))
                            {
                                String[] sd_data=sd_card_price.split("\\.");
                                sd_card_price=sd_data[0];
                            }
                        }catch (Exception e)
                        {

                        }
                        text_price_emi.setText(getResources().getString(R.string.Rs_Indian)+" " + sd_card_price);
                    }

                } else if (choose_mode.equalsIgnoreCase("Lenovo Tablet 7 inches")) {
                    // As in the SD Card branch, price takes the full field value and only the
                    // local copy is trimmed for display. A "0" price leaves price as it was.
                    String tab7_price = SubcriptionPlanActivity.this.tab7_price;
                    if (!tab7_price.equalsIgnoreCase("0")) {
                        price = tab7_price;
                        try
                        {
                            if(tab7_price.contains("."))
                            {
                                String[] sd_data=tab7_price.split("\\.");
                                tab7_price=sd_data[0];
                            }
                        }catch (Exception e)
                        {

                        }
                        text_price_emi.setText(getResources().getString(R.string.Rs_Indian)+" " + tab7_price);
                    }

                } else if (choose_mode.equalsIgnoreCase("Lenovo Tablet 10 inches")) {
                    String tab10_price = SubcriptionPlanActivity.this.tab10_price;
                    if (!tab10_price.equalsIgnoreCase("0")) {
                        price = tab10_price;

                        try
                        {
                            if(tab10_price.contains("."))
                            {
                                String[] sd_data= tab10_price.split("\\.");
                                tab10_price=sd_data[0];
                            }
                        }catch (Exception e)
                        {

                        }
                        text_price_emi.setText(getResources().getString(R.string.Rs_Indian)+" " + tab10_price);
                    }

                } else if (choose_mode.equalsIgnoreCase("Online")) {
                    // Online has no "0" check because the Online entry is always offered. Its
                    // price is the plan amount.
                    String online_price = SubcriptionPlanActivity.this.online_price;
                    price = online_price;
                    try
                    {
                        if(online_price.contains("."))
                        {
                            String[] sd_data=online_price.split("\\.");
                            online_price=sd_data[0];
                        }
                    }catch (Exception e)
                    {

                    }
                    text_price_emi.setText(getResources().getString(R.string.Rs_Indian)+" " + online_price);
                }
                // Runs after every mode change. For any package whose name contains "EMI", the
                // displayed price becomes the instalment total whatever mode was chosen, while
                // price itself is not changed here.
                try
                {
                    String emi_text=emi_package_name.getText().toString();
                    Log.d("emi_package_name","package_name "+emi_text);
                    if(emi_text.contains(","))
                        emi_text=emi_text.replaceAll(",","");
                    if(emi_text.contains("EMI"))
                    {
                        String months_data=  emi_text.split("\\(")[1].trim();

                        if(months_data.contains(" "))
                        {
                            String[] amount_emi=   months_data.split(" ");
                            String emi_monht=amount_emi[0];
                            String emi_amount=amount_emi[2];
                            int amount_p=Integer.parseInt(emi_monht)*Integer.parseInt(emi_amount);
                            text_price_emi.setText(getResources().getString(R.string.Rs_Indian)+" "+amount_p+"");
                        }

                    }

                }catch(Exception e)
                {

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                choose_mode = "Choose mode of learning";
            }
        });
        board_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Updates board_id and board_name. getFilterList reads board_name through
                // getFilterListFromBoard.
                UserBoard userBoard = board_list.get(position);
                board_id = userBoard.getBoard_id();
                board_name=userBoard.getBoard_name();
                try {
                    // Refilters only after the package response and only when a class is known.
                    // Otherwise the adapter is rebuilt from the existing filter_package_list.
                    if (is_package_api) {
                        if(!class_name.equalsIgnoreCase(""))
                        {
                            filter_package_list = getFilterList(class_name);
                        }

                        if (is_package_api) {
                            if (filter_package_list.size() > 0) {
                                btn_buy_package.setVisibility(View.VISIBLE);
                                text_no_package.setVisibility(View.GONE);
                            } else {
                                btn_buy_package.setVisibility(View.GONE);
                                text_price1.setText("");
                                text_price_emi.setText("");
                                text_no_package.setVisibility(View.VISIBLE);
                                text_no_package.setText(getResources().getString(R.string.You_have_already_purchased_the_subscription_for_this_class));
                            }
                        }


                        // Unlike the class listener, this path does not reverse the list, so plan
                        // order depends on which spinner fired last.
                        MyPlanAdapter courseAdapter = new MyPlanAdapter(getApplicationContext(),
                                R.layout.my_plan_adapter, filter_package_list);
                        my_plan_spinner.setAdapter(courseAdapter);


                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // With no selection, the saved board is restored so the buy extras still carry a
                // board.
                board_id = mySharedPrefsHelper.get(mySharedPrefsHelper.Board_id, "");
                board_name=mySharedPrefsHelper.get(mySharedPrefsHelper.Board_Name, "");
            }
        });


    }

    /**
     * Places the call directly with ACTION_CALL instead of opening the dialer, which is why
     * CALL_PHONE is required.
     */
    public void callNumber(String number) {

        Intent intent = new Intent(Intent.ACTION_CALL);

        intent.setData(Uri.parse("tel:" + number));

        if (ActivityCompat.checkSelfPermission(SubcriptionPlanActivity.this,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // without the permission the call is silently skipped
            return;
        }
        startActivity(intent);
    }
    /**
     * Plans for the current class and board. getFilterList rebuilds it, and the plan listener
     * indexes it by position.
     */
    ArrayList<PackagesListModel> filter_package_list;
    /**
     * Every package from the last GetPackage response. getFilterList reads from it but does not
     * change it.
     */
    ArrayList<PackagesListModel> package_list;
    /**
     * Deduplicated classes for class_spinner. It is replaced by the parser's list when a Standard
     * response arrives.
     */
    ArrayList<UserStandard> standard_list;
    /**
     * Boards for board_spinner, filled from packages or from a Board response.
     */
    ArrayList<UserBoard> board_list;
    /**
     * Classes covered by the selected plan. The plan listener sets it and the buy button reads it.
     */
    ArrayList<PackageClassModel> packageClasslist = new ArrayList<>();
    /**
     * Mode entries: each entry's class_name holds the mode label, and its other two fields are
     * empty.
     */
    ArrayList<PackageClassModel> choose_mode_plans_list;
    /**
     * Label of the selected learning mode. The mode listener and the buy button compare it against
     * fixed label strings.
     */
    String choose_mode = "";

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Sends an analytics screen-view hit each time this screen comes to the front.
            // Failures are ignored.
            mTracker.setScreenName("Subscription Page");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
        }

    }

    /**
     * Dispatches on responseType. GetPackage rebuilds the package, board, class and plan data.
     * Standard and Board fill the class and board lists from their own endpoints.
     */
    @Override
    public void onSuccess(String response, int responseType) throws JSONException {


        if (responseType == MyConstats.GetPackage) {
            is_package_api = true;
            // Expects an object whose "data" field holds a JSON array of packages as text. A
            // malformed body throws JSONException to the caller.
            JSONObject jsonObject = new JSONObject(response);
            String success = jsonObject.optString("success");
            String message = jsonObject.optString("message");
            String szObjectData = jsonObject.optString("data");

            JSONArray jsonArray = new JSONArray(szObjectData);
            package_list.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String package_id = object.optString("package_id");
                String medium = object.optString("medium");
                String board_name = object.optString("board_name");
                String board_id = object.optString("board_id");
                String package_name = object.optString("package_name");
                String description = object.optString("description");
                String total_days = object.optString("total_days");
                String amount = object.optString("amount");
                String details = object.optString("details");
                String sd_prize = object.optString("sd_card_price");
                String tab_7_prize = object.optString("lenovo7_tab_price");
                String tab_10_prize = object.optString("lenovo10_tab_price");
                String is_online = object.optString("is_online");
                // "details" is itself a JSON array string whose entries give class_id, class_name
                // and subject_name. A package whose details are not a valid array throws here.
                JSONArray dataclassarray = new JSONArray(details);
                // A fresh list for each package, so each PackagesListModel gets its own class
                // list. This local shadows the field of the same name.
                ArrayList<PackageClassModel> packageClasslist = new ArrayList<>();
                packageClasslist.clear();
                for (int j = 0; j < dataclassarray.length(); j++) {
                    JSONObject jsonObject1 = dataclassarray.getJSONObject(j);
                    String subject_name = jsonObject1.optString("subject_name");
                    String class_name = jsonObject1.optString("class_name");
                    String class_id = jsonObject1.optString("class_id");
                    packageClasslist.add(new PackageClassModel(class_id, class_name, subject_name));
                }
                package_list.add(new PackagesListModel(package_id, medium, board_id,board_name, package_name, description, total_days, amount,is_online,sd_prize,tab_7_prize,tab_10_prize, packageClasslist));
            }
            // Boards come from the packages, one entry per package, and then later entries whose
            // name matches an earlier one (ignoring case) are removed.
            if (package_list.size() > 0) {

                board_list.clear();
                for (int i = 0; i < package_list.size(); i++) {
                    String board_id = package_list.get(i).getBoard_id();
                    String board_name = package_list.get(i).getBoard_name();
                    board_list.add(new UserBoard(board_id, board_name, false));
                }
                // Each pass keeps the first of any matching names and removes later ones. After a
                // removal, the entry that shifts into index l is not compared in that same pass.
                // The identical passes that follow compare it.
                for (int k = 0; k < board_list.size(); k++) {

                    for (int l = k+1; l < board_list.size(); l++) {
                        if (board_list.get(k).getBoard_name().equalsIgnoreCase(board_list.get(l).getBoard_name()))
                        {
                            board_list.remove(l);
                        }
                    }
                }

                for (int k = 0; k < board_list.size(); k++) {

                    for (int l = k+1; l < board_list.size(); l++) {
                        if (board_list.get(k).getBoard_name().equalsIgnoreCase(board_list.get(l).getBoard_name()))
                        {
                            board_list.remove(l);
                        }
                    }
                }

                for (int k = 0; k < board_list.size(); k++) {

                    for (int l = k+1; l < board_list.size(); l++) {
                        if (board_list.get(k).getBoard_name().equalsIgnoreCase(board_list.get(l).getBoard_name()))
                        {
                            board_list.remove(l);
                        }
                    }
                }

                for (int k = 0; k < board_list.size(); k++) {

                    for (int l = k+1; l < board_list.size(); l++) {
                        if (board_list.get(k).getBoard_name().equalsIgnoreCase(board_list.get(l).getBoard_name()))
                        {
                            board_list.remove(l);
                        }
                    }
                }

                for (int k = 0; k < board_list.size(); k++) {

                    for (int l = k+1; l < board_list.size(); l++) {
                        if (board_list.get(k).getBoard_name().equalsIgnoreCase(board_list.get(l).getBoard_name()))
                        {
                            board_list.remove(l);
                        }
                    }
                }

                UserBoardSpinAdapter userBoardSpinAdapter = new UserBoardSpinAdapter(SubcriptionPlanActivity.this,
                        R.layout.radio_user_select_adapter, board_list);
                //counfigre spinner
                board_spinner.setAdapter(userBoardSpinAdapter);
           // Shows the board row when at least one board exists, and preselects the saved board
           // while setting board_id and board_name. If no saved id matches, the spinner keeps its
           // first item and its listener sets the fields.
           if (board_list.size() > 0) {
               linear_board_view.setVisibility(View.VISIBLE);

               String last_select = mySharedPrefsHelper.get(mySharedPrefsHelper.Board_id, "");
               for (int k = 0; k < board_list.size(); k++) {
                   UserBoard userBoard = board_list.get(k);
                   String id = userBoard.getBoard_id();
                   if (id.equalsIgnoreCase(last_select)) {
                       board_spinner.setSelection(k);
                       board_id = id;
                       board_name=userBoard.getBoard_name();
                       break;
                   }
               }
           }else
               {
                   linear_board_view.setVisibility(View.GONE);
               }
            }


            // Classes are gathered from every class entry of every package, then deduplicated by
            // name with the same repeated passes as the boards.
            if (package_list.size() > 0) {

                standard_list.clear();
                for (int i = 0; i < package_list.size(); i++) {
                    for (int j = 0; j < package_list.get(i).getPackage_class_list().size(); j++) {
                        PackageClassModel model = package_list.get(i).getPackage_class_list().get(j);
                        String class_id = model.getClass_id();
                        String class_name = model.getClass_name();
                        standard_list.add(new UserStandard(class_id, class_name, false));
                    }

                }
                for (int j = 0; j < standard_list.size(); j++) {

                    for (int k = j+1; k < standard_list.size(); k++) {
                        if (standard_list.get(j).getStandard_name().equalsIgnoreCase(standard_list.get(k).getStandard_name()))
                        {
                            standard_list.remove(k);
                        }
                    }
                }

                for (int j = 0; j < standard_list.size(); j++) {

                    for (int k = j+1; k < standard_list.size(); k++) {
                        if (standard_list.get(j).getStandard_name().equalsIgnoreCase(standard_list.get(k).getStandard_name()))
                        {
                            standard_list.remove(k);
                        }
                    }
                }

                for (int j = 0; j < standard_list.size(); j++) {

                    for (int k = j+1; k < standard_list.size(); k++) {
                        if (standard_list.get(j).getStandard_name().equalsIgnoreCase(standard_list.get(k).getStandard_name()))
                        {
                            standard_list.remove(k);
                        }
                    }
                }

                for (int j = 0; j < standard_list.size(); j++) {

                    for (int k = j+1; k < standard_list.size(); k++) {
                        if (standard_list.get(j).getStandard_name().equalsIgnoreCase(standard_list.get(k).getStandard_name()))
                        {
                            standard_list.remove(k);
                        }
                    }
                }

                for (int j = 0; j < standard_list.size(); j++) {

                    for (int k = j+1; k < standard_list.size(); k++) {
                        if (standard_list.get(j).getStandard_name().equalsIgnoreCase(standard_list.get(k).getStandard_name()))
                        {
                            standard_list.remove(k);
                        }
                    }
                }
                // Sorted by id as strings, so ids "9", "10" and "11" come out as "10", "11", "9".
                Collections.sort(standard_list, new CustomComparator());
                SubscriptionClassAdapter spinclassAdapter = new SubscriptionClassAdapter(SubcriptionPlanActivity.this,
                        R.layout.spin_class_adapter, standard_list);
                //counfigre spinner
                class_spinner.setAdapter(spinclassAdapter);
                // Preselects the saved class. Its listener then sets class_name and filters the
                // plans.
                class_id = mySharedPrefsHelper.get(mySharedPrefsHelper.Class_id, "");
                for (int l = 0; l < standard_list.size(); l++) {
                    String class_id_all = standard_list.get(l).getStandard_id();
                    if (class_id.equalsIgnoreCase(class_id_all)) {
                        class_spinner.setSelection(l);
                        break;

                    }

                }
            }


            // class_name can still be empty here if the class listener has not run yet. The parse
            // in getFilterList then fails and the list comes back as it was.
            filter_package_list = getFilterList(class_name);
            if (filter_package_list.size() > 0) {
                btn_buy_package.setVisibility(View.VISIBLE);
                text_no_package.setVisibility(View.GONE);
            } else {
                btn_buy_package.setVisibility(View.GONE);
                text_price1.setText("");
                text_price_emi.setText("");
                text_no_package.setVisibility(View.VISIBLE);
                text_no_package.setText(getResources().getString(R.string.You_have_already_purchased_the_subscription_for_this_class));
            }

            MyPlanAdapter courseAdapter = new MyPlanAdapter(getApplicationContext(),
                    R.layout.my_plan_adapter, filter_package_list);

            my_plan_spinner.setAdapter(courseAdapter);

        }

        // A Standard response first starts a package request. It then loads classes from the
        // static list exposed by StandardParseJson after that parser is constructed with the
        // response.
        if (responseType == MyConstats.Standard) {
            getPackages();
            try {
                JSONObject jsonObject = new JSONObject(response);
                String success = jsonObject.optString("success");
                String message = jsonObject.optString("message");
                if (success.equalsIgnoreCase("true")) {
                    standard_list.clear();
                    new StandardParseJson(SubcriptionPlanActivity.this, response, responseType);
                    // standard_list now refers to the parser's static list, so later removals here
                    // act on that same object.
                    standard_list = StandardParseJson.standard_datalist;
                    SubscriptionClassAdapter classAdapter = new SubscriptionClassAdapter(SubcriptionPlanActivity.this,
                            R.layout.spin_class_adapter, standard_list);
                    class_spinner.setAdapter(classAdapter);
                    class_id = mySharedPrefsHelper.get(mySharedPrefsHelper.Class_id, "");
                    for (int i = 0; i < standard_list.size(); i++) {
                        String class_id_all = standard_list.get(i).getStandard_id();
                        if (class_id.equalsIgnoreCase(class_id_all)) {
                            class_spinner.setSelection(i);
                            break;

                        }

                    }

                } else {
                    Toast.makeText(SubcriptionPlanActivity.this, message, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
            }
        }

        // A Board response triggers the class request and stores the raw response in preferences
        // under All_Board_ID_Data. Only then does it fill the board spinner.
        if (responseType == MyConstats.Board) {
            getClassList();
            MySharedPrefsHelper.getInstance().save(MySharedPrefsHelper.All_Board_ID_Data, response);
            getBoardJSon(response,MyConstats.Board);
        }

    }
    /**
     * Shows the board row only when there is more than one board; with one or none the row is
     * hidden. The GetPackage path shows it for any non-empty list.
     */
    public void getBoardJSon(String data,int responseType)
    {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String success = jsonObject.optString("success");
            String message = jsonObject.optString("message");
            // Any success value other than "true" leaves board_list and the spinner as they were.
            // Parse errors are swallowed.
            if (success.equalsIgnoreCase("true")) {
                board_list.clear();
                new BoardParseJson(SubcriptionPlanActivity.this, data, responseType);
                board_list = BoardParseJson.board_datalist;
                if (board_list.size() > 1) {
                    linear_board_view.setVisibility(View.VISIBLE);
                    UserBoardSpinAdapter userBoardSpinAdapter = new UserBoardSpinAdapter(SubcriptionPlanActivity.this,
                            R.layout.radio_user_select_adapter, board_list);
                    //counfigre spinner
                    board_spinner.setAdapter(userBoardSpinAdapter);

                    // Preselects the saved board. board_id is set when the listener fires for that
                    // position.
                    String last_select = mySharedPrefsHelper.get(mySharedPrefsHelper.Board_id, "");

                    for (int i = 0; i < board_list.size(); i++) {

                        String id = board_list.get(i).getBoard_id();
                        if (id.equalsIgnoreCase(last_select)) {
                            board_spinner.setSelection(i);
                            break;

                        }

                    }

                } else {
                    linear_board_view.setVisibility(View.GONE);
                }

            }
        } catch (Exception e) {

        }
    }
    /**
     * Requests the class list for the current board_id with a GET; the reply arrives in onSuccess
     * as Standard.
     */
    public void getClassList() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("board_id", board_id);
            allAsysnktask = new AllAsysnktask(true, MyConstats.Standard,
                    SubcriptionPlanActivity.this, SubcriptionPlanActivity.this, MyConstats.server_url_api + url_get_class,
                    MyConstats.GET, jsonObject);
            allAsysnktask.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Orders classes by id using String.compareTo, which compares character by character rather
     * than by numeric value.
     */
    public class CustomComparator implements Comparator<UserStandard> {
        @Override
        public int compare(UserStandard o1, UserStandard o2) {

            return o1.getStandard_id().compareTo(o2.getStandard_id());
        }
    }


    /**
     * The failure and server-error callbacks do nothing, so a failed package request leaves the
     * screen without plans and the buy button hidden.
     */
    @Override
    public void onFailure(String response, int responseType) throws JSONException {

    }

    @Override
    public void onServerError(String response, int responseType) throws JSONException {

    }

    /**
     * Sends the saved payload, board id and class id in a POST; the reply arrives in onSuccess as
     * GetPackage. It uses the saved preference values, not the spinner choices.
     */
    public void getPackages() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        String token = mySharedPrefsHelper.get(mySharedPrefsHelper.Payload, "");
        String board_id_in = mySharedPrefsHelper.get(mySharedPrefsHelper.Board_id, "");
        String class_id_in = mySharedPrefsHelper.get(mySharedPrefsHelper.Class_id, "");
        jsonObject.put("payload", token);
        jsonObject.put("board_id", board_id_in);
        jsonObject.put("class_id", class_id_in);
        allAsysnktask = new AllAsysnktask(true, MyConstats.GetPackage,
                SubcriptionPlanActivity.this, SubcriptionPlanActivity.this, MyConstats.server_url_api + url_get_package,
                MyConstats.POST, jsonObject);
        allAsysnktask.execute();
    }


    /**
     * Returns a new list holding, in order, the entries of filter_package_list whose board name
     * matches bor, ignoring case.
     */
    public ArrayList<PackagesListModel> getFilterListFromBoard(String bor) {
        ArrayList<PackagesListModel> list_data = new ArrayList<>();
        for (int i = 0; i < filter_package_list.size(); i++) {
            PackagesListModel listModelNew = filter_package_list.get(i);
            String board_name = listModelNew.getBoard_name();
            if (bor.equalsIgnoreCase(board_name))
                list_data.add(listModelNew);
        }

        return list_data;
    }

    /**
     * For "10th": the name becomes "10", and packages whose names contain "10" are kept. Any
     * package with a class entry containing "9", "8" or "7" is then dropped, and finally only
     * packages for the current board_name remain.
     */
    public ArrayList<PackagesListModel> getFilterList(String class_name) {


        try {
            // Removes every "th", so "10th" becomes "10". A name without digits makes parseInt
            // throw, and the method returns filter_package_list unchanged because the clear below
            // has not run.
            if (class_name.contains("th")) {
                class_name = class_name.replace("th", "");
            }
            int class_number = Integer.parseInt(class_name);
            filter_package_list.clear();
            for (int i = 0; i < package_list.size(); i++) {
                String package_name = package_list.get(i).getPackage_name();
                // Matches by substring of the package name, so "10" also matches names containing
                // "110".
                if (package_name.contains(class_name))
                    filter_package_list.add(package_list.get(i));
            }

            // drop packages that also cover one of the three lower classes
            int minus_1 = class_number - 1;
            // For class 10 this is "9", so a class entry such as "9th" removes its package.
            // Because containment is used, "19" also matches.
            String lower_class = String.valueOf(minus_1);
            // After remove(i), the loop's i++ passes over the entry that moved into i, so each
            // pass below runs more than once to reach such entries.
            for (int i = 0; i < filter_package_list.size(); i++) {
                ArrayList<PackageClassModel> list_pack = filter_package_list.get(i).getPackage_class_list();
                for (int j = 0; j < list_pack.size(); j++) {
                    PackageClassModel model = list_pack.get(j);
                    String cla_name = model.getClass_name();
                    if (cla_name.contains(lower_class)) {
                        filter_package_list.remove(i);
                        break;
                    }
                }

            }

            for (int i = 0; i < filter_package_list.size(); i++) {
                ArrayList<PackageClassModel> list_pack = filter_package_list.get(i).getPackage_class_list();
                for (int j = 0; j < list_pack.size(); j++) {
                    PackageClassModel model = list_pack.get(j);
                    String cla_name = model.getClass_name();
                    if (cla_name.contains(lower_class)) {
                        filter_package_list.remove(i);
                        break;
                    }
                }

            }

            int minus_2 = class_number - 2;
            lower_class = String.valueOf(minus_2);
            for (int i = 0; i < filter_package_list.size(); i++) {
                ArrayList<PackageClassModel> list_pack = filter_package_list.get(i).getPackage_class_list();
                for (int j = 0; j < list_pack.size(); j++) {
                    PackageClassModel model = list_pack.get(j);
                    String cla_name = model.getClass_name();
                    if (cla_name.contains(lower_class)) {
                        filter_package_list.remove(i);
                        break;
                    }
                }


            }

            // This repeats the minus_2 pass for the same reason. lower_class is reassigned to the
            // same value.
            lower_class = String.valueOf(minus_2);
            for (int i = 0; i < filter_package_list.size(); i++) {
                ArrayList<PackageClassModel> list_pack = filter_package_list.get(i).getPackage_class_list();
                for (int j = 0; j < list_pack.size(); j++) {
                    PackageClassModel model = list_pack.get(j);
                    String cla_name = model.getClass_name();
                    if (cla_name.contains(lower_class)) {
                        filter_package_list.remove(i);
                        break;
                    }
                }


            }

            // Class number minus 3, for example "7" for class 10. For class 1 the three values
            // become "0", "-1" and "-2".
            int minus_3 = class_number - 3;
            lower_class = String.valueOf(minus_3);
            for (int i = 0; i < filter_package_list.size(); i++) {
                ArrayList<PackageClassModel> list_pack = filter_package_list.get(i).getPackage_class_list();
                for (int j = 0; j < list_pack.size(); j++) {
                    PackageClassModel model = list_pack.get(j);
                    String cla_name = model.getClass_name();
                    if (cla_name.contains(lower_class)) {
                        filter_package_list.remove(i);
                        break;
                    }
                }

            }

            // The last step narrows by the current board_name field and returns a new list.
            filter_package_list= getFilterListFromBoard(board_name);



        } catch (Exception e) {

        }
        return filter_package_list;
    }


    /**
     * Shows a dialog that cannot be cancelled, with a single OK button that closes it. Any error
     * while building or colouring it is ignored.
     */
    public void alertDialogShowFail(String data) {
        try {
            android.support.v7.app.AlertDialog.Builder builder;
            builder = new android.support.v7.app.AlertDialog.Builder(SubcriptionPlanActivity.this);
            builder.setMessage(data);
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.Ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {


                            dialog.cancel();
                        }
                    });


            // getButton returns the buttons only once the dialog is shown, so colouring happens
            // after show().
            final android.support.v7.app.AlertDialog alertDialog = builder.create();
            alertDialog.show();

            // and for the second button if it exits
            Button nbutton = alertDialog
                    .getButton(android.support.v7.app.AlertDialog.BUTTON_POSITIVE);
            Button nbutton2 = alertDialog
                    .getButton(android.support.v7.app.AlertDialog.BUTTON_NEGATIVE);
            nbutton.setTextColor(getResources().getColor(R.color.color_accent));
            nbutton2.setTextColor(getResources().getColor(R.color.color_accent));
        } catch (Exception e) {
        }

    }

    /**
     * Builds an ACTION_SEND with the address in EXTRA_EMAIL, a fixed subject and an empty body.
     * Calling setType after setData clears the mailto data, so the chooser offers apps that accept
     * text/plain.
     */
    protected void sendEmail(String email) {
        Log.i("Send email", "");

        String[] TO = {email};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");


        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Briritix Package Purchase");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");

        try {
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            // finish() follows startActivity, so this screen closes as soon as the chooser opens.
            // If no app can handle the intent, the exception is swallowed and the screen stays.
            finish();
        } catch (ActivityNotFoundException ex) {
        }
    }
    /**
     * Returns true below API level M, where permissions are granted at install. On later levels it
     * returns true unless CALL_PHONE is denied.
     */
    private boolean checkpermission() {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return checkSelfPermission(Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_DENIED;
        } else {
            return true;
        }
    }

    /**
     * Requests CALL_PHONE only on API level M and above, and only while it is denied. The result
     * arrives in onRequestPermissionsResult with permissioncode.
     */
    private void requestpermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return;

        if (checkSelfPermission(Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_DENIED) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, permissioncode);

        }

    }

    /**
     * Reads the first result into a local. A grant takes effect on the next tap of a number, which
     * checks the permission again. An empty result array throws, and the exception is printed.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            int grantresult = grantResults[0];

        } catch (Exception e) {
            e.printStackTrace();
        }



    }
    /**
     * Requests the board list with the saved payload. The reply arrives in onSuccess as Board,
     * which then calls getClassList.
     */
    public void getBoard() {

        try {
            final JSONObject jsonObject = new JSONObject();


            String payload = mySharedPrefsHelper.get(mySharedPrefsHelper.Payload, "");
            jsonObject.put("payload", payload);
            allAsysnktask = new AllAsysnktask(true, MyConstats.Board,
                    SubcriptionPlanActivity.this, SubcriptionPlanActivity.this, MyConstats.server_url_api + url_boards,
                    MyConstats.POST, jsonObject);
            allAsysnktask.execute();

        } catch (Exception e) {
        }
    }
    /**
     * The current board id, class id and board name. The spinner listeners and response handlers
     * write them, and the buy button forwards them. getClassList sends board_id.
     */
    String board_id = "";
    /**
     * Endpoint path that getBoard appends to server_url_api.
     */
    String url_boards = "board";
    String class_id = "";
    String board_name = "";

}
