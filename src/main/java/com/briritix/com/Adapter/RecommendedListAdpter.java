/*
 * Shows a fixed list of ten rows, each inflating the recommended_list_adapter layout and binding
 * no data.
 */
package com.briritix.com.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.briritix.com.R;

@SuppressWarnings("all")
public class RecommendedListAdpter extends ArrayAdapter {

    public RecommendedListAdpter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater mLayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh view is inflated on every call and convertView is not reused, so every row gets
        // the same new layout.
        convertView = mLayoutInflater.inflate(R.layout.recommended_list_adapter, null);

        return convertView;
    }

    @Override
    public int getCount() {
        return 10;
    }
}
