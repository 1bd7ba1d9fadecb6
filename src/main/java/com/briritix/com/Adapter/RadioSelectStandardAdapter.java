/*
 * Shows standards as radio rows and keeps one chosen standard. getView binds each row's name and
 * checked state from the item's selected flag. A click clears every flag in the shared list, flags
 * the clicked item, saves its id under Class_id through MySharedPrefsHelper and has the list bound
 * again, so the checked buttons follow the flags. The list passed in is the one read and changed
 * here, so the caller sees the flag changes.
 */
package com.briritix.com.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briritix.com.Model.UserStandard;
import com.briritix.com.R;
import com.briritix.com.Utils.MySharedPrefsHelper;

import java.util.ArrayList;

@SuppressWarnings("all")
public class RadioSelectStandardAdapter extends ArrayAdapter {

    Context context;
    ArrayList<UserStandard> standardlist;
    MySharedPrefsHelper mySharedPrefsHelper;
    private RadioButton selected = null;
    Holder holder = null;

    public RadioSelectStandardAdapter(@NonNull Context context, int resource, ArrayList<UserStandard> standardlist) {
        super(context, resource);
        this.standardlist = standardlist;
        this.context = context;
    }

    /**
     * The superclass is given no items, so the row count comes from standardlist; an empty list
     * shows no rows.
     */
    @Override
    public int getCount() {
        return standardlist.size();
    }

    class Holder {

        TextView text_data;
        LinearLayout linear_main;
        RelativeLayout relative_main;
        RadioButton radioButton;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        final UserStandard userStandard = standardlist.get(position);

        LayoutInflater mLayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        holder = new Holder();

        // A row is inflated only when no recycled view is offered; its Holder is stored as the
        // tag, so a recycled row skips the findViewById lookups.
        if (convertView == null) {

            convertView = mLayoutInflater.inflate(R.layout.radio_user_select_adapter, null);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.radio_button_user);
            holder.text_data = (TextView) convertView.findViewById(R.id.text_data);
            holder.linear_main=(LinearLayout)convertView.findViewById(R.id.linear_main);
            holder.relative_main=(RelativeLayout)convertView.findViewById(R.id.relative_main);
            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.text_data.setText(userStandard.getStandard_name());
        // Set on every bind, since a recycled button still shows the state of the item it held
        // before.
        holder.radioButton.setChecked(userStandard.isSelected_standard());

        mySharedPrefsHelper = MySharedPrefsHelper.getInstance();

        // Replaced on each bind, so a recycled button acts for the item now at this position.
        holder.radioButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // the clicked button itself, not the holder of the row bound last
                ((RadioButton) v).setChecked(true);
                selected = (RadioButton) v;
                // Only the clicked standard stays selected; the rows are bound again from the
                // flags, which unchecks the earlier button.
                for (UserStandard standard : standardlist) {
                    standard.setSelected_standard(false);
                }
                // With three standards and a click on the second, the flags become false, true,
                // false, Class_id holds the second's id, and after the rebind only the second row
                // is checked.
                userStandard.setSelected_standard(true);
                mySharedPrefsHelper.save(MySharedPrefsHelper.Class_id, userStandard.getStandard_id());
                notifyDataSetChanged();
            }
        });

        return convertView;

    }
}
