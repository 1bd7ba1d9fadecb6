/*
 * Fills a spinner with one row per PackageClassModel, labelled "Class " followed by its class
 * name. The closed spinner and the drop-down list share one layout.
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

import com.briritix.com.Model.PackageClassModel;
import com.briritix.com.R;

import java.util.ArrayList;

public class UserPackageClassAdapter extends ArrayAdapter{
    ArrayList<PackageClassModel> standardList;
    Context context;
    public UserPackageClassAdapter(@NonNull Context context, int resource, ArrayList<PackageClassModel> standardList) {
        // The base ArrayAdapter gets no items, so getCount has to come from standardList for rows
        // to appear.
        super(context, resource);
        this.context = context;
        this.standardList = standardList;
    }
    @Override
    public int getCount() {
        return this.standardList.size();
    }
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return getDropDownView(position, convertView, parent);
    }
    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A new row is inflated on every call, ignoring convertView. A class name of "10" shows as
        // "Class 10".
        convertView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.spin_class_adapter, parent, false);
        TextView name = (TextView) convertView.findViewById(R.id.name);
            name.setText("Class " + standardList.get(position).getClass_name());
        return convertView;
    }
}
