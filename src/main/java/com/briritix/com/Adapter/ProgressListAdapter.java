/*
 * Shows ten rows, each holding a progress bar tinted cyan and set to 70; no data backs the rows.
 */
package com.briritix.com.Adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;

import com.briritix.com.R;

public class ProgressListAdapter extends ArrayAdapter {

    Context context;

    public ProgressListAdapter(Context context, int simple_list_item_1){
        super(context, simple_list_item_1);

        this.context = context;
    }

    Holder holder;

    @Override
    public int getCount() {
        // The row count is fixed and independent of ArrayAdapter's item storage.
        return 10;
    }

    /**
     * setProgressTintList exists only from API 21 onward, which is why the method is marked for
     * Lollipop.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new holder is made on each call, but on the reuse path the one stored in the tag
        // replaces it.
        holder = new Holder();

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.progress_list_adapter, null);
            holder.progressBar = convertView.findViewById(R.id.progress);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.progressBar.setProgressTintList(ColorStateList.valueOf(Color.CYAN));
        // 70 is measured against the bar's maximum, which is 100 unless the layout sets another.
        holder.progressBar.setProgress(70);

        return convertView;
    }

    class Holder {
        ProgressBar progressBar;
    }


}
