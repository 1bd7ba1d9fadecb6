/*
 * Shows media as radio rows whose checked state comes from each item's selected flag. Binding
 * detaches the change listener while it sets the state. It then attaches one that clears every
 * flag, sets the toggled item's flag to the new state, saves its id under Medium_id and has the
 * list bound again, so after any toggle at most one medium is flagged.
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

import com.briritix.com.Model.UserMedium;
import com.briritix.com.R;
import com.briritix.com.Utils.MySharedPrefsHelper;

import java.util.ArrayList;

@SuppressWarnings("all")
public class RadioselectedMediumAdapter extends ArrayAdapter {

    Context context;
    ArrayList<UserMedium> mediumlist;
    MySharedPrefsHelper mySharedPrefsHelper;
    Holder holder = null;

    public RadioselectedMediumAdapter(@NonNull Context context, int resource, ArrayList<UserMedium> mediumlist) {
        super(context, resource);
        this.mediumlist = mediumlist;
        this.context = context;
    }

    /**
     * The superclass is given no items, so the count is the size of mediumlist.
     */
    @Override
    public int getCount() {
        return mediumlist.size();
    }

    class Holder {

        TextView text_data;
        RadioButton radioButton;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        final UserMedium userMedium = mediumlist.get(position);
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

        holder.text_data.setText(userMedium.getMedium_name());

        mySharedPrefsHelper = MySharedPrefsHelper.getInstance();

        // The checked state is bound from the item with no listener set, so binding reports
        // nothing.
        holder.radioButton.setOnCheckedChangeListener(null);
        holder.radioButton.setChecked(userMedium.isSelected_medium());
        // Attached after setChecked and replaced on each bind, so it fires only for later changes
        // and acts for the item now in this row.
        holder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the toggled medium stays selected; the rows are bound again from the flags.
                for (UserMedium medium : mediumlist) {
                    medium.setSelected_medium(false);
                }
                // A user tap on a RadioButton only checks it, so for a tap isChecked is true; the
                // id below is saved whatever isChecked is.
                userMedium.setSelected_medium(isChecked);
                // With three media and a tap on the third, the flags become false, false, true,
                // and Medium_id holds the third's id.
                mySharedPrefsHelper.save(MySharedPrefsHelper.Medium_id, userMedium.getMedium_id());
                notifyDataSetChanged();
            }
        });

        return convertView;

    }


}
