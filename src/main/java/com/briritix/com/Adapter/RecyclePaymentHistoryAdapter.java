/*
 * Binds payment history entries into rows showing the package name, a status colored by outcome,
 * the whole-number amount after the currency string, the date and a discount line when there is
 * one. Download taps report the row position and the action "download" to a
 * BookmarksdataClickEvent, and the caller decides what to do with them.
 */
package com.briritix.com.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briritix.com.Interfaces.BookmarksdataClickEvent;
import com.briritix.com.Model.PaymentHistoryModel;
import com.briritix.com.R;

import java.util.ArrayList;

public class RecyclePaymentHistoryAdapter extends RecyclerView.Adapter<RecyclePaymentHistoryAdapter.UserPaymentViewHolder> {

    Context context;
    ArrayList<PaymentHistoryModel> userPayment_list;
    BookmarksdataClickEvent bookmarksdataClickEvent;


    public RecyclePaymentHistoryAdapter(Context context, ArrayList<PaymentHistoryModel> userPayment_list, BookmarksdataClickEvent bookmarksdataClickEvent) {
        this.context = context;
        this.userPayment_list = userPayment_list;
        this.bookmarksdataClickEvent = bookmarksdataClickEvent;
    }

    @NonNull
    @Override
    public UserPaymentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mview = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_history_adapter, parent, false);
        return new UserPaymentViewHolder(mview);
    }

    @Override
    public void onBindViewHolder(UserPaymentViewHolder holder, final int position) {
        final PaymentHistoryModel userPayment = userPayment_list.get(position);
        // The view named for the amount shows the package name, and the one named for the order id
        // shows the amount further down.
        holder.text_title_amount.setText(userPayment.getPackage_name());

        String status  = userPayment.getStatus();

        holder.text_status.setText(status);

        // Recycled rows may still have the download button hidden
        holder.download_file.setVisibility(View.VISIBLE);
        // Status must match "Payment Success" or "Payment Failed" except for case, and any other
        // text is grey. A null status throws here.
        if(status.equalsIgnoreCase("Payment Success")) {
            holder.text_status.setTextColor(context.getResources().getColor(R.color.color_green_briritix));
        }else if (status.equalsIgnoreCase("Payment Failed")){
            holder.text_status.setTextColor(context.getResources().getColor(R.color.color_red_briritix));
            holder.download_file.setVisibility(View.GONE);
        }else {
            holder.text_status.setTextColor(context.getResources().getColor(R.color.color_grey_briritix));
        }


        String amount_string = userPayment.getAmount();
        try {
            if (amount_string.contains(".")) {
                // Drops the fraction without rounding: "499.99" becomes "499" and "499" stays as
                // is. A null amount throws inside the try, so the label shows the currency string
                // followed by "null".
                amount_string = amount_string.split("\\.")[0];
            }
        }catch (Exception e){

        }


        holder.text_order_id.setText(context.getResources().getString(R.string.Rs_Indian)+" "+amount_string);

        holder.text_date.setText(userPayment.getAdded_date());

        // Only the exact text "0" hides the discount, so "0.00" still shows a discount line. A
        // null discount throws here.
        if(!userPayment.getDiscount_amount().equalsIgnoreCase("0")) {
            holder.text_discount_amount.setText("Discount amount "+context.getResources().getString(R.string.Rs_Indian)+" "+ userPayment.getDiscount_amount());
            holder.text_discount_amount.setVisibility(View.VISIBLE);
        }else {
            holder.text_discount_amount.setVisibility(View.GONE);

        }
        holder.download_file.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind, which the caller uses to find the entry
                // in its list.
                bookmarksdataClickEvent.BookmarksdataClickEvent(position,"download");
            }
        });





    }

    @Override
    public int getItemCount() {
        return userPayment_list.size();
    }


    public class UserPaymentViewHolder extends RecyclerView.ViewHolder {
        TextView text_title_amount;
        TextView text_order_id, text_date,text_status  ,text_discount_amount;
        TextView download_file;
        public UserPaymentViewHolder(View view) {
            super(view);
            text_title_amount = view.findViewById(R.id.text_title_amount);
            text_order_id = view.findViewById(R.id.text_order_id);
            text_status = view.findViewById(R.id.text_status);
            text_date = view.findViewById(R.id.date_text);
            download_file = view.findViewById(R.id.text_download);
            text_discount_amount = view.findViewById(R.id.text_discount);
        }
    }


    /**
     * Builds a bottom-left to top-right gradient with square corners. A color that fails to parse
     * leaves the background unchanged.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setBackgroundGradient(View view, String color1, String color2) {
        try {
            int[] colors = {Color.parseColor(color1), Color.parseColor(color2)};
            GradientDrawable g1 = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
            g1.setCornerRadius(0);
            view.setBackground(g1);

        } catch (Exception ignored) {
        }
    }

    /**
     * 4 px border with 8 px rounded corners and no fill. A bad color string throws to the caller.
     */
    public void setBackgrooundBorder(String border_color, View view){
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(8);
        gd.setStroke(4, Color.parseColor(border_color));
        view.setBackground(gd);
    }

}
