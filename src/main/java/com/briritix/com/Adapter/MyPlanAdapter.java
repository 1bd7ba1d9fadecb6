/*
 * Supplies spinner rows that list each PackagesListModel by its package name, using one layout for
 * both the closed spinner and its dropdown.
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

import com.briritix.com.Model.PackagesListModel;
import com.briritix.com.R;

import java.util.ArrayList;

/**
 * ArrayAdapter receives no items, so its own storage stays empty; the count and row text come from
 * plan_list, which must be non-null.
 */
public class MyPlanAdapter extends ArrayAdapter {

    Context context;
    ArrayList<PackagesListModel> plan_list ;

    public MyPlanAdapter(@NonNull @androidx.annotation.NonNull Context context, int resource, ArrayList<PackagesListModel> plan_list) {
        super(context, resource);

        this.context= context;
        this.plan_list= plan_list;

    }

    @Override
    public int getCount() {
        return plan_list.size();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Delegating makes the selected package look the same as its dropdown row.
        return getDropDownView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call and convertView is ignored, so rows are never
        // reused.
        View row = inflater.inflate(R.layout.spin_class_adapter, parent, false);
        TextView item_name= row.findViewById(R.id.name);
        item_name.setText(plan_list.get(position).getPackage_name());

        return row;

    }

}
