/*
 * Shows subscriptions as radio rows where the checked row is the one whose id matches the
 * Package_id saved through MySharedPrefsHelper, not a flag on the item. Each bind sets the name,
 * compares ids without regard to case, and attaches a change listener that saves the row's id and
 * has the list bound again. The saved value is the only selection state, and it is read on every
 * bind.
 */
package com.briritix.com.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briritix.com.Model.UserSubscription;
import com.briritix.com.R;
import com.briritix.com.Utils.MySharedPrefsHelper;

import java.util.ArrayList;

@SuppressWarnings("all")
public class RadioSelectSubscriptionAdapter extends ArrayAdapter {

    Context context;
    ArrayList<UserSubscription> subscription_list;
    MySharedPrefsHelper mySharedPrefsHelper;
    Holder holder = null;

    public RadioSelectSubscriptionAdapter(@NonNull Context context, int resource, ArrayList<UserSubscription> subscription_list) {
        super(context, resource);
        this.subscription_list = subscription_list;
        this.context = context;
    }

    /**
     * The superclass is given no items, so the count is the size of subscription_list.
     */
    @Override
    public int getCount() {
        return subscription_list.size();
    }

    class Holder {

        TextView text_data;
        RadioButton radioButton;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        final UserSubscription userSubscription = subscription_list.get(position);
        LayoutInflater mLayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        holder = new Holder();

        // A row is inflated only when no recycled view is offered; the Holder kept in its tag
        // spares later binds the view lookups.
        if (convertView == null) {

            convertView = mLayoutInflater.inflate(R.layout.radio_user_select_adapter, null);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.radio_button_user);
            holder.text_data = (TextView) convertView.findViewById(R.id.text_data);
            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.text_data.setText(userSubscription.getSubscription_name());

        mySharedPrefsHelper = MySharedPrefsHelper.getInstance();

        // Only the row of the saved Package_id is checked; it is bound with no listener set, so
        // binding saves nothing.
        holder.radioButton.setOnCheckedChangeListener(null);
        // With ids "a" and "B" and a saved value "b", only the second row is checked, because case
        // is ignored.
        holder.radioButton.setChecked(userSubscription.getSunscription_id().equalsIgnoreCase(mySharedPrefsHelper.get(MySharedPrefsHelper.Package_id, "")));
        // Replaced on every bind, so a recycled button saves the id of the item it now shows.
        holder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isChecked is ignored, so unchecking a button saves its Package_id just as
                // checking does; the rows are then bound again, which unchecks the earlier one.
                mySharedPrefsHelper.save(MySharedPrefsHelper.Package_id, userSubscription.getSunscription_id());
                notifyDataSetChanged();
            }
        });

        return convertView;

    }


}
