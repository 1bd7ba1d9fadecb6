/*
 * Shows the price of the chosen subscription package, lets the user apply a promo code, and runs
 * the payment for it. The launching intent supplies the price, the package and the board and class
 * ids; pay_amount keeps the whole-number base price and final_price the amount still to pay after
 * any discount. Every server call goes through AllAsysnktask tagged with a MyConstats request
 * type, and each reply returns to onSuccess, which branches on that type. An order-id reply opens
 * Checkout, or for a zero total reports success straight away; Checkout's callbacks report the
 * outcome to the server, and the server's reply picks the success or failure dialog. user_order_id
 * and package_id are filled from the order-id reply and read later by the Checkout callbacks.
 */
package com.briritix.com.Payment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import com.briritix.com.Activity.HomeActivity;
import com.briritix.com.Activity.UserPaymentHistoryActivity;
import com.briritix.com.Application;
import com.briritix.com.Interfaces.OnSuccess_result;
import com.briritix.com.R;
import com.briritix.com.Utils.AllAsysnktask;
import com.briritix.com.Utils.MyConstats;
import com.briritix.com.Utils.MySharedPrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderSummeryActivity extends AppCompatActivity implements PaymentResultListener, OnSuccess_result {
    EditText edit_promo_code;
    TextView text_apply;
    TextView text_discount_money, text_discount_percent;
    /**
     * Base price with any decimal part cut off in onCreate; discounts are always computed from it,
     * so applying a second code never stacks on an earlier discount.
     */
    String pay_amount = "";
    TextView text_moneyView, text_moneyFinalView;
    Button btn_proceed;
    ImageView back_image;

    AllAsysnktask allAsysnktask;
    /**
     * Endpoint names appended to MyConstats.server_url_api; each is paired with the request-type
     * constant passed in the same AllAsysnktask call, which is how onSuccess tells the replies
     * apart.
     */
    String url_get_order_id = "getOrderId";
    String url_payment_success = "paymentSuccess";
    String url_payment_Error = "paymentError";
    String url_subscription_promo = "subscriptionPromo";
    String url_full_promo_suscription = "getFullDiscountOrderId";
    /**
     * Server order id from the last order-id reply; sent back with the payment success or error
     * report.
     */
    String user_order_id = "";
    /**
     * Filled only from the order-id reply in onSuccess; onCreate reads the intent's package id
     * into a local of the same name, and the Proceed button uses that local.
     */
    String package_id = "";
    /**
     * Amount to charge as text; it starts as the raw intent price, which may still have a decimal
     * part, and becomes a whole number once a promo is applied. A value of "0" routes Proceed to
     * the full-discount request.
     */
    String final_price = "";
    /**
     * Promo code the server accepted, or empty; it becomes the Checkout description and is sent in
     * the success report.
     */
    String applied_code = "";
    String board_id = "1";
    String class_id = "";
    String board_name;

    MySharedPrefsHelper mySharedPrefsHelper;
    Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this screen out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_order_summery);
        getSupportActionBar().hide();
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Application application=(Application)getApplication();
        mTracker=application.getDefaultTracker();
        back_image = (ImageView) findViewById(R.id.image_view_back);
        btn_proceed = (Button) findViewById(R.id.proceed_now_btn);
        text_moneyView = (TextView) findViewById(R.id.text_money);
        text_moneyFinalView = (TextView) findViewById(R.id.text_final_money);
        edit_promo_code = (EditText) findViewById(R.id.edit_promo_code);
        text_apply = (TextView) findViewById(R.id.text_apply);
        text_discount_money = (TextView) findViewById(R.id.text_discount_money);
        text_discount_percent = (TextView) findViewById(R.id.text_discount);

        // Price, Package_Id, board_id, class_id and board_name come from the launching intent.
        // final_price is copied before truncation, but startPayment also drops the decimal part,
        // so "499.50" is both shown and charged as 499.
        Intent intent = getIntent();
        pay_amount = intent.getStringExtra("Price");
        final String package_id = intent.getStringExtra("Package_Id");
        board_id = intent.getStringExtra("board_id");
        class_id = intent.getStringExtra("class_id");
        board_name=intent.getStringExtra("board_name");
        final_price = pay_amount;
        try {

            // Keep only the integer part: "499.50" becomes "499".
            if (pay_amount.contains(".")) {
                String prize[] = pay_amount.split("\\.");
                pay_amount = prize[0];
            }
        } catch (Exception e) {

        }

        text_moneyView.setText(getResources().getString(R.string.Rs_Indian) + " " + pay_amount);
        text_discount_money.setText("-" + getResources().getString(R.string.Rs_Indian) + " " + "0");
        text_moneyFinalView.setText(getResources().getString(R.string.Rs_Indian) + " " + pay_amount );
        Log.d("payment_account", "payment  " + pay_amount);

        back_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Loads Checkout resources ahead of time so the payment sheet opens faster when Proceed is
        // pressed.
        Checkout.preload(getApplicationContext());
        btn_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount sent to getOrderId is the whole-number part of final_price. A total
                // of exactly "0", for example after a 100% promo, asks the server for a
                // full-discount order instead, which never opens Checkout.
                String amount = final_price;
                if (final_price.contains(".")) {
                    String prize[] = final_price.split("\\.");
                    amount = prize[0];
                }
                try {
                    if (amount.equalsIgnoreCase("0")) {
                        getfullPromoOrderId("0", package_id);

                    } else {
                        getOrderId(amount, package_id);
                    }
                } catch (Exception e) {

                }
            }
        });
        text_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any earlier discount before asking the server, so a rejected code leaves
                // the full price shown and applied_code empty.
                text_discount_money.setText("-" + getResources().getString(R.string.Rs_Indian) + " " + "0");
                text_moneyFinalView.setText(getResources().getString(R.string.Rs_Indian) + " " + pay_amount);
                final_price = pay_amount;
                applied_code = "";
                text_discount_percent.setText("Discount");

                String promo_code = edit_promo_code.getText().toString();
                getDiscountFromPromo(promo_code);
                hideKeyboard(OrderSummeryActivity.this);

            }
        });
    }

    /**
     * Posts the code with the user's stored payload and the board and class ids to the promo
     * endpoint. The reply comes back to onSuccess as GetDiscount, which updates the price fields.
     * If building the request throws, the exception is swallowed and nothing is shown.
     */
    public void getDiscountFromPromo(String promo_code) {

        try {
            JSONObject jsonObject = new JSONObject();
            // mySharedPrefsHelper is assigned here and in each request builder; onPaymentSuccess
            // uses the instance set by getOrderId before Checkout opened.
            mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
            String userId = mySharedPrefsHelper.get(MySharedPrefsHelper.Payload, "");
            jsonObject.put("promo_code", promo_code);
            jsonObject.put("payload", userId);
            jsonObject.put("board_id", board_id);
            jsonObject.put("class_id", class_id);
            allAsysnktask = new AllAsysnktask(true, MyConstats.GetDiscount, (OnSuccess_result) this, this, MyConstats.server_url_api + url_subscription_promo, MyConstats.POST, jsonObject);
            allAsysnktask.execute();

        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // A screen-view hit is sent on each resume; analytics exceptions are ignored so they
            // cannot stop the screen.
            mTracker.setScreenName("Order Summary Promo page");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }catch (Exception e){

        }

    }

    /**
     * Opens the Checkout sheet for the server order. The amount is turned into the smallest
     * currency unit by appending "00" to the integer part of final_price: "450" becomes "45000",
     * and "499.50" becomes "49900", dropping the decimal part.
     */
    public void startPayment(String order_id) {
        String amount = final_price;
        if (final_price.contains(".")) {
            String prize[] = final_price.split("\\.");
            amount = prize[0] + "00";
        } else {
            amount = amount + "00";
        }
        Log.d("final_prize", "final prize" + amount);
        final Activity activity = this;

        final Checkout co = new Checkout();
        co.setKeyID(getResources().getString(R.string.razor_pay_key_id));
        co.setImage(R.drawable.logo);

        try {
            JSONObject options = new JSONObject();
            options.put("name", "Briritix");
            options.put("name", "Briritix");
            // The applied promo code, possibly empty, appears as the payment description.
            options.put("description", applied_code);
            options.put("image", "https://s3.amazonaws.com/rzp-mobile/images/rzp.png");
            // The server-issued order id links this payment to the order created by getOrderId.
            options.put("order_id", order_id);
            options.put("currency", "INR");
            options.put("amount", amount);//final prize

            // co.open hands control to the Checkout UI; the outcome comes back through
            // onPaymentSuccess or onPaymentError.
            co.open(activity, options);
        } catch (Exception e) {
            Log.e("", "Error in starting Razorpay Checkout", e);
        }
    }

    /**
     * Called by Checkout with the payment id. Board, board name and class are saved as the user's
     * current selection, then the payment id is reported with the stored order and package ids.
     */
    @Override
    public void onPaymentSuccess(String s) {
        Log.d("Payment_data", "payment_data success " + s);

        try {
            mySharedPrefsHelper.save(MySharedPrefsHelper.Board_id,board_id);
            mySharedPrefsHelper.save(MySharedPrefsHelper.Board_Name,board_name);
            mySharedPrefsHelper.save(MySharedPrefsHelper.Class_id,class_id);
            setPaymentSuccess(user_order_id, s, package_id);
        } catch (Exception e) {

        }


    }

    /**
     * Called by Checkout with an error code and description; the description is sent in the
     * transaction_id field of the error report.
     */
    @Override
    public void onPaymentError(int i, String s) {
        Log.d("Payment_data", "payment_data Error " + s + " " + i);
        try {
            setPaymentError(user_order_id, s);
        } catch (Exception e) {

        }
    }

    /**
     * Reports a paid or fully discounted purchase; its reply arrives in onSuccess as
     * SetPaymentSuccess and opens the success dialog. The discount sent is read back from the
     * on-screen label rather than recomputed.
     */
    public void setPaymentSuccess(String user_order_id, String transaction_id, String package_id) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
        String userId = mySharedPrefsHelper.get(MySharedPrefsHelper.Payload, "");
        jsonObject.put("transaction_id", transaction_id);
        jsonObject.put("order_id", user_order_id);
        jsonObject.put("payload", userId);
        jsonObject.put("package_id", package_id);
        jsonObject.put("promo_code", applied_code);
        jsonObject.put("board_id", board_id);
        jsonObject.put("class_id", class_id);
        String discount = "0";
        try {
            // The label is "-", the currency string, a space and the amount; the second
            // space-separated token is taken, for example "49". Any failure leaves "0".
            if (text_discount_money.getText().toString().contains(" ")) {

                discount = text_discount_money.getText().toString().split(" ")[1];
            }
        } catch (Exception e) {

        }
        jsonObject.put("discount_amount", discount);

        allAsysnktask = new AllAsysnktask(true, MyConstats.SetPaymentSuccess, (OnSuccess_result) this, this, MyConstats.server_url_api + url_payment_success, MyConstats.POST, jsonObject);
        allAsysnktask.execute();
    }

    /**
     * Records a failed checkout against the order id; the reply arrives as SetPaymentError.
     */
    public void setPaymentError(String user_order_id, String transaction_id) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
        String userId = mySharedPrefsHelper.get(MySharedPrefsHelper.Payload, "");
        jsonObject.put("transaction_id", transaction_id);
        jsonObject.put("order_id", user_order_id);
        jsonObject.put("payload", userId);
        jsonObject.put("board_id", board_id);
        jsonObject.put("class_id", class_id);
        allAsysnktask = new AllAsysnktask(true, MyConstats.SetPaymentError, (OnSuccess_result) this, this, MyConstats.server_url_api + url_payment_Error, MyConstats.POST, jsonObject);
        allAsysnktask.execute();
    }

    /**
     * Asks the server to create an order for the given whole-number amount; a successful reply
     * (GetPaymentOrderId) stores the order and package ids and opens Checkout.
     */
    public void getOrderId(String final_amount, String package_Id) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
        String userId = mySharedPrefsHelper.get(MySharedPrefsHelper.Payload, "");
        jsonObject.put("package_id", package_Id);
        jsonObject.put("amount", final_amount);
        jsonObject.put("payload", userId);
        jsonObject.put("board_id", board_id);
        jsonObject.put("class_id", class_id);
        Log.d("json_Data", "Json data get order id " + jsonObject.toString());
        allAsysnktask = new AllAsysnktask(true, MyConstats.GetPaymentOrderId, (OnSuccess_result) this, this, MyConstats.server_url_api + url_get_order_id, MyConstats.POST, jsonObject);
        allAsysnktask.execute();
    }

    /**
     * Same request body as getOrderId but sent to the full-discount endpoint, and only called with
     * amount "0". Its reply (GetFullPromo) reports success directly with an empty transaction id,
     * so no payment sheet appears.
     */
    public void getfullPromoOrderId(String final_amount, String package_Id) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
        String userId = mySharedPrefsHelper.get(MySharedPrefsHelper.Payload, "");
        jsonObject.put("package_id", package_Id);
        jsonObject.put("amount", final_amount);
        jsonObject.put("payload", userId);
        jsonObject.put("board_id", board_id);
        jsonObject.put("class_id", class_id);
        Log.d("json_Data", "Json data get order id " + jsonObject.toString());
        allAsysnktask = new AllAsysnktask(true, MyConstats.GetFullPromo, (OnSuccess_result) this, this, MyConstats.server_url_api + url_full_promo_suscription, MyConstats.POST, jsonObject);
        allAsysnktask.execute();
    }

    /**
     * Single callback for every AllAsysnktask started here; the type tag tells which request
     * answered. Each branch acts only when the reply's success field is "true"; otherwise only the
     * promo branch reacts, by showing the server message.
     */
    @Override
    public void onSuccess(String result, int type) throws JSONException {
        if (type == MyConstats.GetFullPromo) {
            JSONObject jsonObject = new JSONObject(result);
            String success = jsonObject.optString("success");
            if (success.equalsIgnoreCase("true")) {
                String data = jsonObject.optString("data");
                JSONObject jsonObject1 = new JSONObject(data);
                String order_id = jsonObject1.optString("order_id");
                // Stored so the later success report carries the package and order the server
                // returned.
                package_id = jsonObject1.optString("package_id");
                user_order_id = order_id;
                setPaymentSuccess(order_id, "", package_id);
            }

        }
        if (type == MyConstats.GetPaymentOrderId) {
            JSONObject jsonObject = new JSONObject(result);
            String success = jsonObject.optString("success");
            if (success.equalsIgnoreCase("true")) {
                String data = jsonObject.optString("data");
                JSONObject jsonObject1 = new JSONObject(data);
                String order_id = jsonObject1.optString("order_id");
                package_id = jsonObject1.optString("package_id");
                user_order_id = order_id;
                startPayment(order_id);
            }

        }
        if (type == MyConstats.SetPaymentSuccess) {
            JSONObject jsonObject = new JSONObject(result);
            String succes = jsonObject.optString("success");
            if (succes.equalsIgnoreCase("true")) {
                alertDialogShowSuccess("Congratulation! You have subscribed this package", "true");
            }

        }
        if (type == MyConstats.SetPaymentError) {
            JSONObject jsonObject = new JSONObject(result);
            String succes = jsonObject.optString("success");
            // The failure dialog appears only after the server confirms it recorded the error.
            if (succes.equalsIgnoreCase("true")) {

                alertDialogShowFail("You can select other subscription and try again");
            }
        }
        if (type == MyConstats.GetDiscount) {
            JSONObject jsonObject = new JSONObject(result);
            String success = jsonObject.optString("success");
            String message = jsonObject.optString("message");
            if (success.equalsIgnoreCase("true")) {
                // The recorded code is read from the edit field when the reply arrives.
                applied_code=edit_promo_code.getText().toString();
                String discount_amount = jsonObject.optString("discount");
                String discount_type=jsonObject.optString("discount_type");
                // anything other than a flat price is a percentage of the amount
                if(!discount_type.equalsIgnoreCase("price")){
                    float discount_final=Float.parseFloat(pay_amount)*Float.parseFloat(discount_amount)/100;
                    discount_amount=String.valueOf(discount_final);
                    if(discount_amount.contains(".")){

                        String prize_last[]=discount_amount.split("\\.");
                        discount_amount=prize_last[0];
                    }
                    text_discount_percent.setText("Discount Applied (%)");
                }

                text_discount_money.setText("-" + getResources().getString(R.string.Rs_Indian) + " " + discount_amount);
                try {
                    // Final price example: 499 - 49 = 450.0, formatted as "450.00" and cut to
                    // "450"; a flat "price" discount of "100" gives "399".
                    String fnal_price = String.format("%.2f", Float.parseFloat(pay_amount) - Float.parseFloat(discount_amount));

                    if (fnal_price.contains(".")) {

                        String fnal[] = fnal_price.split("\\.");
                        fnal_price = fnal[0];
                    }

                    text_moneyFinalView.setText(getResources().getString(R.string.Rs_Indian) + " " + fnal_price);
                    final_price = fnal_price;
                } catch (Exception e) {
                    e.printStackTrace();
                    // A non-numeric amount leaves the discount label updated but the total and
                    // final_price at the full price set on click.
                    return;
                }

                try {
                    if (final_price.contains(".")) {
                        final_price = final_price.replace(".", "");
                    }
                } catch (Exception e) {

                }

            } else {
                // A rejected code shows the server's message; the reset done on click keeps the
                // full price.
                alertMessage(message);
            }
        }

    }

    @Override
    public void onServerError(String error, int type) throws JSONException {

    }

    @Override
    public void onFailure(String error, int type) throws JSONException {

    }

    /**
     * Plain non-cancelable message with one OK button that closes it; any exception while building
     * or colouring it is ignored.
     */
    public void alertMessage(String message) {

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setPositiveButton(
                    getResources().getString(R.string.Ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            final AlertDialog alert11 = builder.create();
            alert11.show();

            Button nbutton1 = alert11
                    .getButton(DialogInterface.BUTTON_POSITIVE);
            Button nbutton2 = alert11
                    .getButton(DialogInterface.BUTTON_NEGATIVE);

            nbutton1.setTextColor(getResources().getColor(R.color.color_accent));
            nbutton2.setTextColor(getResources().getColor(R.color.color_accent));
        } catch (Exception e) {

        }
    }

    /**
     * Shows the purchase-complete dialog only when value is "true". Continue restarts at
     * HomeActivity on a fresh task and asks for its "Subject" fragment; the invoice action opens
     * the payment history and closes both this screen and the plan screen held in
     * SubcriptionPlanActivity.activity.
     */
    public void alertDialogShowSuccess(String Message, String value) {

        if (value.equalsIgnoreCase("true")) {
            final Dialog dialog = new Dialog(this);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_alert_view);
            TextView text_payment_title = (TextView) dialog.findViewById(R.id.text_payment_title);
            TextView text_payment_message = (TextView) dialog.findViewById(R.id.text_payment_message);
            TextView text_continue = (TextView) dialog.findViewById(R.id.text_continue);
            TextView text_invoice = (TextView) dialog.findViewById(R.id.text_invoice);
            text_payment_message.setText(Message);
            text_continue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    Intent gotosubject = new Intent(OrderSummeryActivity.this, HomeActivity.class);
                    // NEW_TASK with CLEAR_TASK discards the whole back stack, so Back cannot
                    // return to this paid order screen.
                    gotosubject.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    gotosubject.putExtra("Fragment","Subject");
                    startActivity(gotosubject);
                }
            });
            text_invoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    Intent gotosubject = new Intent(OrderSummeryActivity.this, UserPaymentHistoryActivity.class);
                    startActivity(gotosubject);
                    finish();
                    SubcriptionPlanActivity.activity.finish();
                }
            });
            dialog.show();
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT
                    , WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Reuses the success layout relabelled as a red "Payment Failed" dialog: Cancel closes this
     * screen, while "Try again" only dismisses the dialog so the user can press Proceed again.
     */
    public void alertDialogShowFail(String Message) {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_alert_view);
            TextView text_payment_title = (TextView) dialog.findViewById(R.id.text_payment_title);
            TextView text_payment_message = (TextView) dialog.findViewById(R.id.text_payment_message);
            TextView text_continue = (TextView) dialog.findViewById(R.id.text_continue);
            TextView text_invoice = (TextView) dialog.findViewById(R.id.text_invoice);
            text_payment_title.setText("Payment Failed");
            text_payment_title.setTextColor(getResources().getColor(R.color.color_red_briritix));
            text_payment_message.setText(Message);
            text_continue.setText(getResources().getString(R.string.Cancel));
            text_invoice.setText("Try again");
            text_continue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    finish();

                }
            });
            text_invoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                }
            });
            dialog.show();
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT
                    , WindowManager.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {

        }

    }

    /**
     * Static so any Activity can call it; here it runs after Apply is tapped.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
