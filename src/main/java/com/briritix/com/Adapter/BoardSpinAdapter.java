/*
 * Lists the board names of a UserBoard list in a spinner. getView hands off to getDropDownView, so
 * the closed spinner and its drop-down show the same grade_spin_adapter row, filled with
 * getBoard_name of the entry at that position.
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

public class BoardSpinAdapter extends ArrayAdapter {
    ArrayList<UserBoard> boardList;
    Context context;

    public BoardSpinAdapter(@NonNull Context context, int resource, ArrayList<UserBoard> user_board_list) {
        // ArrayAdapter gets no list here, so getCount reports the size of boardList instead.
        super(context, resource);
        this.context = context;
        this.boardList = user_board_list;
    }

    public int getCount() {
        return this.boardList.size();
    }

    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return getDropDownView(position, convertView, parent);
    }

    public View getDropDownView(int position, @Nullable View view, @NonNull ViewGroup parent) {
        // A new row is inflated on every call, so the passed view is never reused.
        view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.grade_spin_adapter, parent, false);
        ((TextView) view.findViewById(R.id.name)).setText(((UserBoard) this.boardList.get(position)).getBoard_name());
        return view;
    }
}
