/*
 * Feeds a list with five rows, each a horizontal strip filled with ten square subject tiles built
 * in code rather than from data. Tile size follows the screen width passed to the constructor. A
 * tile gets a rounded two-color gradient only when the subject name matches one of the names in
 * horizontal_data_set. getView clears a row's strip before refilling it, so recycled rows do not
 * pile up tiles.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briritix.com.R;

public class HorizontalSubjectListAdapter extends ArrayAdapter {

    Context context;
    /**
     * Width in pixels used to size each tile; it is taken as given, without any check.
     */
    int screen_width;

    public HorizontalSubjectListAdapter(Context context, int simple_list_item_1, int screen_width){
        super(context, simple_list_item_1);
        this.context = context;
        this.screen_width = screen_width;
    }

    /**
     * Reassigned in each getView call to the holder of the row being bound.
     */
    Holder holder;


    @Override
    public int getCount() {
        // The row count is fixed and depends on no list and on none of the items held by
        // ArrayAdapter.
        return 5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {

            holder = new Holder();
            convertView = inflater.inflate(R.layout.horizontal_subject_list_adapter, null);

            holder.linear_subjects = convertView.findViewById(R.id.linear_subject_list);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // A recycled row drops its old tiles before the 10 new ones are added.
        holder.linear_subjects.removeAllViews();
        // Every row receives the same ten tiles and the same subject name.
        horizontal_data_set(10, holder.linear_subjects, "fdgfsg");

        return convertView;

    }

    class Holder {
        LinearLayout linear_subjects;
    }

    /**
     * Inflates total tiles and appends them to linear_subjects in order; a total of zero or less
     * adds nothing.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void horizontal_data_set(int total, LinearLayout linear_subjects, String subject_name){
        for(int i = 0; i < total; i++){

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View convertView = inflater.inflate(R.layout.subject_horizontal_layout, null);

            TextView text_chapter_name = convertView.findViewById(R.id.text_chapter_name);
            FrameLayout frame_subject_chapter = convertView.findViewById(R.id.frame_subject_chapter);
            ImageView image_full_frame = convertView.findViewById(R.id.image_full_frame);


            // Both dimensions are overwritten below; MATCH_PARENT only seeds the constructor.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

            // The side length is the screen width divided by 2.5, minus dimen_10, with each term
            // truncated to int. For a 1080 px screen, 1080/2.5 gives 432. If dimen_10 resolves to
            // 30 px, the tile is 402 px square, plus a dimen_5 margin on every side.
            int width = (int) (screen_width/2.5) - (int)context.getResources().getDimension(R.dimen.dimen_10);
            int height = (int)(screen_width/2.5) - (int)context.getResources().getDimension(R.dimen.dimen_10);
            layoutParams.height = height;
            layoutParams.width = width;
            layoutParams.setMargins((int)context.getResources().getDimension(R.dimen.dimen_5),
                    (int)context.getResources().getDimension(R.dimen.dimen_5),
                    (int)context.getResources().getDimension(R.dimen.dimen_5),
                    (int)context.getResources().getDimension(R.dimen.dimen_5));


            frame_subject_chapter.setLayoutParams(layoutParams);

            // Names are compared ignoring case; a name outside this list leaves the tile's
            // background as the layout defines it.
            if(subject_name.equalsIgnoreCase("Mathematics")){
                setBackgroundGradient(image_full_frame, "#6eb4e6", "#92d4f4");
            }else if(subject_name.equalsIgnoreCase("Physics")){
                setBackgroundGradient(image_full_frame, "#6990f8", "#82e3f2");
            }else if(subject_name.equalsIgnoreCase("Chemistry")){
                setBackgroundGradient(image_full_frame, "#9c95fd", "#d795fc");
            }else if(subject_name.equalsIgnoreCase("Biology")){
                setBackgroundGradient(image_full_frame, "#4dd6a3", "#88ffce");
            }else if(subject_name.equalsIgnoreCase("Geography")){
                setBackgroundGradient(image_full_frame, "#94b54f", "#d9ff8b");
            }else if(subject_name.equalsIgnoreCase("History")){
                setBackgroundGradient(image_full_frame, "#b8834c", "#ffcd85");
            }else if(subject_name.equalsIgnoreCase("English")){
                setBackgroundGradient(image_full_frame, "#db53e7", "#ea6adc");
            }else if(subject_name.equalsIgnoreCase("Hindi")){
                setBackgroundGradient(image_full_frame, "#de8232", "#ffc46d");
            }


            linear_subjects.addView(convertView);
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setBackgroundGradient(View view, String colorStart, String colorEnd) {
        try {
            int startColor = Color.parseColor(colorStart);
            int endColor = Color.parseColor(colorEnd);
            int[] colors = {startColor, endColor};
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
            // Unlike the other adapters, corners here are rounded by dimen_10. A parse failure is
            // caught and leaves the existing background.
            gradientDrawable.setCornerRadius(context.getResources().getDimension(R.dimen.dimen_10));
            view.setBackground(gradientDrawable);
        } catch (Exception e) {
        }
    }

}
