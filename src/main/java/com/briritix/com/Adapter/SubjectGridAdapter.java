/*
 * Binds subject tiles into a grid, one SubjectsData per cell, using subject_grid_adapter and a
 * holder kept in each cell's tag. For each cell, getView sets the subject name and resolves two
 * gradient colors, using defaults when a value is missing. When a second color is given, a
 * darkened version of it tints the name and the icon. It then paints the gradient background and
 * starts an asynchronous icon load through Universal Image Loader. The cell count comes from the
 * list given to the constructor, and the two color fields are shared and overwritten on every
 * bind.
 */
package com.briritix.com.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.briritix.com.Model.SubjectsData;
import com.briritix.com.R;
import com.briritix.com.Utils.Util;

import java.util.ArrayList;

public class SubjectGridAdapter extends ArrayAdapter {
    /**
     * Set on every getView call: a fresh Holder is built first and replaced by the cached one when
     * convertView is recycled.
     */
    Holder holder;

    String sub_color_1 = "#6eb4e6";
    String sub_color_2 = "#92d4f4";

    Context context;


    ArrayList<SubjectsData> subjects_list;

    /**
     * super receives no items; getCount and getView read subjects_list directly.
     */
    public SubjectGridAdapter(Context context, int resource, ArrayList<SubjectsData> subjects_list) {
        super(context, resource);
        this.context = context;
        this.subjects_list = subjects_list;
    }

    @Override
    public int getCount() {
        return subjects_list.size();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SubjectsData subjectsData = subjects_list.get(position);
        holder = new Holder();
        if (convertView == null) {
            final LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.subject_grid_adapter, null);
            holder.text_subject_name = convertView.findViewById(R.id.text_subjects_name);
            holder.image_subject = convertView.findViewById(R.id.image_subject);
            holder.background_image = convertView.findViewById(R.id.image_background);

            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.text_subject_name.setText(subjectsData.getSubject_name());

        // Null, the text "null" in any letter case, or an empty string fall back to the default
        // first color; otherwise the raw string goes to setBackgroundGradient.
        if (subjectsData.getSub_color_1() == null) {
            sub_color_1 = "#6eb4e6";
        } else if (subjectsData.getSub_color_1().equalsIgnoreCase("null") || subjectsData.getSub_color_1().equalsIgnoreCase("")) {
            sub_color_1 = "#6eb4e6";
        } else {
            sub_color_1 = subjectsData.getSub_color_1();
        }

        if (subjectsData.getSub_color_2() == null) {
            sub_color_2 = "#92d4f4";
        } else if (subjectsData.getSub_color_2().equalsIgnoreCase("null") || subjectsData.getSub_color_2().equalsIgnoreCase("")) {
            sub_color_2 = "#92d4f4";
        } else {
            // The darkened second color tints both the name text and the icon image; if
            // Util.darken throws, the plain parsed color is used instead.
            sub_color_2 = subjectsData.getSub_color_2();
            int color = Color.parseColor(sub_color_2);
            try {
                color = Util.darken(color);
            } catch (Exception e) {
            }

            holder.text_subject_name.setTextColor(color);
            holder.image_subject.setColorFilter(color);
        }


        //set gradient background
        setBackgroundGradient(holder.background_image, sub_color_1, sub_color_2);

        //set image using image loader lib
        final ImageLoader loader = ImageLoader.getInstance();
        // resetViewBeforeLoading clears a recycled icon before the new image arrives. The null
        // drawables mean nothing is shown for an empty URI, a failure or while loading. Loaded
        // images are cached in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).resetViewBeforeLoading(true)
                .showImageForEmptyUri(null)
                .showImageOnFail(null)
                .showImageOnLoading(null)
                .build();

        // The load runs asynchronously, so the icon can appear after getView has returned.
        loader.displayImage(subjectsData.getImage(), holder.image_subject, options);


        return convertView;
    }

    /**
     * Parses the two colors and sets a bottom-left to top-right gradient with corners of dimen_10;
     * an unreadable color string is caught, and the view keeps its previous background.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setBackgroundGradient(View view, String mcolor1, String mcolor2) {
        try {
            int p_color1 = Color.parseColor(mcolor1);
            int p_color2 = Color.parseColor(mcolor2);
            int[] mColors = {p_color1, p_color2};
            final GradientDrawable mGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, mColors);
            mGradientDrawable.setCornerRadius(context.getResources().getDimension(R.dimen.dimen_10));
            view.setBackground(mGradientDrawable);
        } catch (Exception ex) {
        }
    }

    /**
     * Views found once for each inflated cell and reused through the tag.
     */
    class Holder {
        TextView text_subject_name;
        ImageView image_subject, background_image;
    }
}
