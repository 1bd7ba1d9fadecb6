/*
 * Supplies spinner rows for a list of UserStandard entries and shows each standard name in
 * spin_class_adapter. The closed spinner and its drop-down list use the same row because getView
 * delegates to getDropDownView. The count comes from the list given to the constructor, because
 * super receives no items.
 */
package com.briritix.com.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.briritix.com.Model.UserStandard;
import com.briritix.com.R;

import java.util.ArrayList;

public class SubscriptionClassAdapter extends ArrayAdapter {
    Context context;
    ArrayList<UserStandard> standardList;

    public SubscriptionClassAdapter(@NonNull Context context, int resource, ArrayList<UserStandard> standardList) {
        super(context, resource);
        this.context = context;
        this.standardList = standardList;
    }

    @Override
    public int getCount() {
        return standardList.size();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return getDropDownView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not reused; passing parent with
        // false gives the root the parent's layout params without attaching it.
        View view = inflater.inflate(R.layout.spin_class_adapter, parent, false);
        TextView name = view.findViewById(R.id.name);
        name.setText(standardList.get(position).getStandard_name());
        return view;
    }
}
