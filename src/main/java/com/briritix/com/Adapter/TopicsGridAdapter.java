/*
 * Shows chapters in a grid. Each tile displays the chapter name on a rounded two-color gradient.
 * The tile's colors come from the chapter, with a fixed pair of defaults used when a value is
 * null, empty or the text "null". The chosen colors are written into shared fields before
 * painting, so those fields always hold the last bound tile's colors. Views are recycled through a
 * tag-stored Holder.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritix.com.Model.ChaptersData;
import com.briritix.com.R;

import java.util.ArrayList;

public class TopicsGridAdapter extends ArrayAdapter

{

    //Context
    Context context;

    //ArrayList
    ArrayList<ChaptersData> topic_list;

    //Holder
    Holder holder;


    public TopicsGridAdapter(Context context, int resource, ArrayList<ChaptersData> topic_list) {
        // The items are not handed to ArrayAdapter; getCount below counts topic_list directly.
        super(context, resource);

        this.context=context;
        this.topic_list=topic_list;

    }

    @Override
    public int getCount() {
        return topic_list.size();
    }

    /**
     * These fields are overwritten on every getView, so they hold the last bound tile's colors,
     * not a per-tile value.
     */
    String chap_color_1="#6eb4e6";
    String chap_color_2="#92d4f4";

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            holder = new Holder();
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent drops the root layout params declared in the XML.
            convertView = (View) inflater.inflate(R.layout.topics_grid_adapter, null);

            //TextView
            holder.text_topic_name=convertView.findViewById(R.id.text_subjects_name);

            //LinearLayout
            holder.linear_main=convertView.findViewById(R.id.linear_subject);
            convertView.setTag(holder);

        }
        else //we get the holder which has already been created
        {
            holder = (Holder) convertView.getTag();
        }


        holder.text_topic_name.setText(topic_list.get(position).getChapter_name());

        // Example: if getChap_color_1() returns "NULL", the equalsIgnoreCase check matches and
        // "#6eb4e6" is used. If it returns "#ff0000", that value is used as is. A value that
        // Color.parseColor rejects still passes through here and is only caught later.
        if(topic_list.get(position).getChap_color_1()==null){
            chap_color_1="#6eb4e6";

        }
        else if(topic_list.get(position).getChap_color_1().equalsIgnoreCase("null") ||
                topic_list.get(position).getChap_color_1().equalsIgnoreCase("")){
            chap_color_1="#6eb4e6";

        }
        else {
            chap_color_1=topic_list.get(position).getChap_color_1();

        }

        // Same fallback for the second color, with "#92d4f4" as its default.
        if(topic_list.get(position).getChap_color_2()==null){
            chap_color_2="#92d4f4";

        }
        else if(topic_list.get(position).getChap_color_2().equalsIgnoreCase("null") ||
                topic_list.get(position).getChap_color_2().equalsIgnoreCase("")){
            chap_color_2="#92d4f4";

        }
        else {
            chap_color_2=topic_list.get(position).getChap_color_2();

        }
        // If a color string cannot be parsed, the exception is swallowed inside. A recycled tile
        // then keeps the gradient of the row it showed before.
        setBackgroundGradient(holder.linear_main,chap_color_1,chap_color_2);

        return convertView;

    }

    /**
     * Per-tile view references, created once per inflated view and kept in its tag.
     */
    class Holder{

        TextView text_topic_name;

        LinearLayout linear_main;


    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setBackgroundGradient(View view, String color1, String color2){

        try {

            int[] colors = {Color.parseColor(color1), Color.parseColor(color2)};

            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
            // getDimension returns the dimen_10 resource already converted to pixels, so tile
            // corners scale with screen density, unlike the square corners used in the video list.
            gradientDrawable.setCornerRadius(context.getResources().getDimension(R.dimen.dimen_10));
            view.setBackground(gradientDrawable);
        }catch (Exception e){

        }

    }

}
