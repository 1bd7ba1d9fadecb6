/*
 * Fills a spinner with one row per UserBoard, using the same inflated layout for the closed
 * spinner and for its drop-down list.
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

import com.briritix.com.Model.UserBoard;
import com.briritix.com.R;

import java.util.ArrayList;

/**
 * Spinner adapter that shows board names from boardList, which is also the ArrayAdapter's own
 * storage, so getItem gives the board at a position.
 */
public class UserBoardSpinAdapter extends ArrayAdapter {
    ArrayList<UserBoard> boardList;
    Context context;
    public UserBoardSpinAdapter(@NonNull Context context, int resource, ArrayList<UserBoard> boardList) {
        super(context, resource, boardList);
        this.context = context;
        this.boardList = boardList;
    }
    @Override
    public int getCount() {
        return this.boardList.size();
    }
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Delegating here means the selected item and the drop-down entries look identical.
        return getDropDownView(position, convertView, parent);
    }
    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so rows are never
        // reused. Each row shows the board name at that position.
        convertView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.spin_class_adapter, parent, false);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        name.setText(boardList.get(position).getBoard_name());
       return convertView;
    }
}
