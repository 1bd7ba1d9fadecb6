/*
 * Binds search results, one SearchDataModel per row, into the search_list_adapter layout and keeps
 * a view holder in each row's tag. getView capitalizes the chapter title and writes the subject
 * and class labels. It sets text and arrow colors from the second subject color and passes the
 * first color to setBackgroundGradient for a rounded card background. The row count comes from the
 * list given to the constructor, not from ArrayAdapter's own storage, which stays empty because
 * super receives no items. The holder and both color fields are shared and rewritten on every
 * getView call, so between calls they hold only the row bound last.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briritix.com.Model.SearchDataModel;
import com.briritix.com.R;
import com.briritix.com.Utils.Util;

import java.util.ArrayList;

public class SearchListAdapter extends ArrayAdapter {

    /**
     * Scratch reference, set at the start of each bind to the new or recycled row's Holder.
     */
    Holder holder = null;

    Context context;
    /**
     * Default first color, used when the model gives null, the text "null" or an empty string;
     * overwritten on every bind.
     */
    String sub_color_1 = "#6eb4e6";
    String sub_color_2 = "#92d4f4";

    ArrayList<SearchDataModel> searchDataArrayList;


    /**
     * The list is stored in this field and not passed to super, so getCount and getView read it
     * directly; the adapter sees changes to it only when the view asks again, for example after
     * notifyDataSetChanged.
     */
    public SearchListAdapter(@NonNull Context context, int resource, ArrayList<SearchDataModel> searchDataArrayList) {
        super(context, resource);
        this.context = context;
        this.searchDataArrayList = searchDataArrayList;
    }

    @Override
    public int getCount() {
        return searchDataArrayList.size();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        SearchDataModel modelData = searchDataArrayList.get(position);

        // A null convertView means there is no recycled row, so one is inflated and its child
        // views are cached in a Holder tag; later binds of that row skip findViewById.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.search_list_adapter, null);
            holder.text_chapter = convertView.findViewById(R.id.text_chapter_name);
            holder.text_subject = convertView.findViewById(R.id.text_subjects_name);
            holder.text_class = convertView.findViewById(R.id.text_class_name);
            holder.relativeBackView = convertView.findViewById(R.id.relative_backgroundView);
            holder.image_arrow_icon = convertView.findViewById(R.id.image_arrow_icon);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // An empty title hides the chapter line with GONE, which also frees its space; a recycled
        // row that was hidden is made VISIBLE again here.
        if (!modelData.getChapter_title().equalsIgnoreCase("")) {
            holder.text_chapter.setVisibility(View.VISIBLE);
            try {
                // capitalize the first letter of each word
                String capitalizedImage = modelData.getChapter_title();
                // Splitting on single spaces gives an empty word for a leading or doubled space,
                // for example "a  b" gives "a", "", "b". substring(0, 1) on the empty word throws,
                // and the catch shows the raw title. "algebra basics" becomes "Algebra Basics "
                // with a trailing space.
                String[] words = capitalizedImage.split(" ");
                StringBuilder capitalizeWord = new StringBuilder();
                for (String w : words) {
                    String first = w.substring(0, 1);
                    String afterfirst = w.substring(1);
                    capitalizeWord.append(first.toUpperCase() + afterfirst).append(" ");
                }
                holder.text_chapter.setText("Chapter : " + capitalizeWord.toString());

            } catch (Exception e) {
                holder.text_chapter.setText("Chapter : " + modelData.getChapter_title());
            }

        } else {
            holder.text_chapter.setVisibility(View.GONE);
        }
        holder.text_subject.setText("Subject : " + modelData.getSubject_title());
        holder.text_class.setText("Class : " + modelData.getClass_title());

        // Null, the text "null" in any letter case, or an empty string all fall back to the
        // default first color; any other string is later passed to Color.parseColor as is.
        if (modelData.getSub_color1() == null) {
            sub_color_1 = "#6eb4e6";
        } else if (modelData.getSub_color1().equalsIgnoreCase("null") || modelData.getSub_color1().equalsIgnoreCase("")) {
            sub_color_1 = "#6eb4e6";
        } else {
            sub_color_1 = modelData.getSub_color1();
        }

        // The layout's black text and plain arrow, unless a second color turns them white below.
        holder.text_chapter.setTextColor(context.getResources().getColor(R.color.black));
        holder.text_class.setTextColor(context.getResources().getColor(R.color.black));
        holder.text_subject.setTextColor(context.getResources().getColor(R.color.black));
        holder.image_arrow_icon.clearColorFilter();
        // The second color uses the same fallbacks; only its else branch switches text and arrow
        // to white.
        if (modelData.getSub_color2() == null) {
            sub_color_2 = "#92d4f4";
        } else if (modelData.getSub_color2().equalsIgnoreCase("null") || modelData.getSub_color2().equalsIgnoreCase("")) {
            sub_color_2 = "#92d4f4";
        } else {
            // A color string Color.parseColor cannot read throws inside the try blocks.
            sub_color_2 = modelData.getSub_color2();
            try {
                int color = Color.parseColor(sub_color_2);
                color = Util.darken(color);
            } catch (Exception e) {
            }
            try {
                int superColor = Color.parseColor(sub_color_2);
                Util.darkenMore(superColor, 0.5);
            } catch (Exception exx) {
            }
            // Text and arrow turn white only when a second color is given.
            holder.text_chapter.setTextColor(context.getResources().getColor(R.color.white));
            holder.text_class.setTextColor(context.getResources().getColor(R.color.white));
            holder.text_subject.setTextColor(context.getResources().getColor(R.color.white));
            holder.image_arrow_icon.setColorFilter(context.getResources().getColor(R.color.white));
        }

        // Both gradient stops receive sub_color_1, so the card is filled with that one color, and
        // sub_color_2 only decides the text and arrow color.
        setBackgroundGradient(holder.relativeBackView, sub_color_1, sub_color_1);
        return convertView;
    }

    /**
     * Parses both strings with Color.parseColor, which reads #RRGGBB, #AARRGGBB or a named color,
     * and sets a gradient from bottom-left to top-right with corners of dimen_10. A string it
     * cannot read throws into the empty catch, and the view keeps whatever background it already
     * had.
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
     * Child views looked up once for each inflated row and stored as that row's tag.
     */
    class Holder {

        TextView text_chapter, text_class, text_subject;
        RelativeLayout relativeBackView;
        ImageView image_arrow_icon;
    }

}
