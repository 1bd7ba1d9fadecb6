/*
 * Supplies spinner rows that list each UserStandard by its standard name, using one layout for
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

import com.briritix.com.Model.UserStandard;
import com.briritix.com.R;

import java.util.ArrayList;

/**
 * ArrayAdapter receives no items, so its own storage stays empty; the count and row text come from
 * standardList, which must be non-null.
 */
public class GradeSpinnerAdapter extends ArrayAdapter {

    Context context;
    ArrayList< UserStandard> standardList ;

    public GradeSpinnerAdapter(@NonNull Context context, int resource, ArrayList< UserStandard> standardList) {
        super(context, resource);

        this.context= context;
        this.standardList= standardList;

    }

    @Override
    public int getCount() {
        return standardList.size();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Delegating makes the selected grade look the same as its dropdown row.
        return getDropDownView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call and convertView is ignored, so rows are never
        // reused.
        View row = inflater.inflate(R.layout.grade_spin_adapter, parent, false);
        TextView item_name= row.findViewById(R.id.name);
        item_name.setText(standardList.get(position).getStandard_name());
        return row;
    }

}
