/*
 * Binds a list of UserPackages to list rows and reuses each recycled row's views through a Holder
 * stored as the row's tag. getView inflates the constructor's row layout only when no recycled
 * view comes in. It then fills six text fields from the package at that position: name, board,
 * joined class names, date range, active state, and amount behind the rupee string. The list
 * handed to the constructor is the one counted and read, so the adapter always shows that same
 * list.
 */
package com.briritix.com.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.briritix.com.Model.PackageClassModel;
import com.briritix.com.Model.UserPackages;
import com.briritix.com.R;

import java.util.ArrayList;

/**
 * One row per package of the user: name, board, classes, dates, whether it is active, and amount.
 * The list is held here, not in the ArrayAdapter.
 */
public class UserSubscriptionListAdapter extends ArrayAdapter {

    Context context;
    int layout;
    /**
     * Read by position in getView and counted in getCount; the ArrayAdapter superclass is given no
     * items, so this list is the only source of rows.
     */
    ArrayList<UserPackages> user_packages_list;
    /**
     * Holds whichever row was bound last; each getView call sets it before using it, so it carries
     * nothing from one call to the next.
     */
    Holder holder = null;

    public UserSubscriptionListAdapter(Context context, int layout, ArrayList<UserPackages> user_packages_list) {
        super(context, layout);
        this.context = context;
        this.layout = layout;
        this.user_packages_list = user_packages_list;
    }

    @Override
    public int getCount() {
        // Overridden because the superclass holds no items and would otherwise report zero rows.
        return user_packages_list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A null convertView means there is no row to recycle, so one is inflated and its six
        // views are cached in a new Holder set as its tag; otherwise the tag gives the cached
        // views back without any findViewById lookups.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(layout, parent, false);
            holder.text_package_name = (TextView) convertView.findViewById(R.id.text_package_name);
            holder.text_board_name = (TextView) convertView.findViewById(R.id.text_board_name);
            holder.text_class_name = (TextView) convertView.findViewById(R.id.text_class_name);
            holder.text_date = (TextView) convertView.findViewById(R.id.text_date);
            holder.text_active = (TextView) convertView.findViewById(R.id.text_active);
            holder.text_amount = (TextView) convertView.findViewById(R.id.text_amount);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        UserPackages userPackages = user_packages_list.get(position);

        // The class names of the package, joined: for example "9th, 10th".
        String class_names = "";
        for (PackageClassModel packageClassModel : userPackages.getUser_class_list()) {
            // A separator goes in only once a name is already there, so a single class shows just
            // its name and an empty class list shows empty text.
            if (!class_names.equalsIgnoreCase("")) {
                class_names = class_names + ", ";
            }
            class_names = class_names + packageClassModel.getClass_name();
        }

        holder.text_package_name.setText(userPackages.getPackage_name());
        holder.text_board_name.setText(userPackages.getBoard_name());
        holder.text_class_name.setText(class_names);
        // Shown as the added date, a spaced dash, then the end date, as the model returns them.
        holder.text_date.setText(userPackages.getAdded_date() + " - " + userPackages.getEnd_date());
        // is_active is "1" for an active package and "0" otherwise.
        if (userPackages.getIs_active().equalsIgnoreCase("1")) {
            holder.text_active.setText("Active");
        } else {
            holder.text_active.setText("Inactive");
        }
        // The amount follows the Rs_Indian string and one space.
        holder.text_amount.setText(context.getResources().getString(R.string.Rs_Indian) + " " + userPackages.getAmount());

        return convertView;
    }

    class Holder {
        TextView text_package_name, text_board_name, text_class_name, text_date, text_active, text_amount;
    }
}
