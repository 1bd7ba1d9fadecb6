/*
 * Minimal Checkout screen: one button opens the payment sheet with fixed options, the other opens
 * SubcriptionPlanActivity, and both payment callbacks only show the result string in a toast.
 */
package com.briritix.com.Payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import com.briritix.com.R;

import org.json.JSONObject;

public class SomeEarlierMerchantActivity extends AppCompatActivity implements PaymentResultListener {
    Activity activity = this;
    Button btn_buy_package, btn_all_package;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_some_earlier_merchant);
        activity = this;
        // Preloads Checkout so the sheet opens faster on the first Buy tap.
        Checkout.preload(getApplicationContext());
        btn_buy_package = (Button) findViewById(R.id.buy_package);
        btn_all_package = (Button) findViewById(R.id.all_package);
        btn_buy_package.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPayment();
            }
        });
        btn_all_package.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(SomeEarlierMerchantActivity.this,SubcriptionPlanActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Every option is a literal, including the order id and description, so each tap requests the
     * same charge. The amount string is passed unchanged, with no "00" appended, and Checkout
     * reads amounts in the smallest currency unit.
     */
    public void startPayment() {

        final Checkout co = new Checkout();
        co.setKeyID(getResources().getString(R.string.razor_pay_key_id));
        co.setImage(R.drawable.logo);

        try {
            JSONObject options = new JSONObject();
            options.put("name", "Briritix Name");
            options.put("description", "Reference No. #123456");
            options.put("image", "https://s3.amazonaws.com/rzp-mobile/images/rzp.png");
            options.put("order_id", "order_9A33XWu170gUtm");
            options.put("currency", "INR");
            options.put("amount", "5");

            co.open(activity, options);
        } catch (Exception e) {
            Log.e("", "Error in starting Razorpay Checkout", e);
        }
    }

    /**
     * Checkout result callbacks: the payment id or error description is shown in a long toast;
     * nothing is saved or sent to a server.
     */
    @Override
    public void onPaymentSuccess(String s) {
        Toast.makeText(getApplicationContext(), "Payment_success " + s, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPaymentError(int i, String s) {
        Toast.makeText(getApplicationContext(), "Payment_error " + s, Toast.LENGTH_LONG).show();
    }
}
