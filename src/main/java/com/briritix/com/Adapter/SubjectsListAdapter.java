/*
 * Lists subjects as rows. Each row has a header with icon, name and colored gradient, and a
 * horizontally scrolling strip of square chapter tiles built from that subject's chapter list.
 * getView resolves the subject's two colors, paints the row gradient and loads the icon, and
 * horizontal_data_set rebuilds the chapter strip from scratch on every bind. A click on a subject
 * header goes to the View.OnClickListener given to the constructor, which finds the row's Holder,
 * and with it the subject id, in the header's tag. A click on a chapter tile goes to
 * SubjectChapterClickEvent with the subject id, chapter position and chapter id.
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
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.briritix.com.Interfaces.SubjectChapterClickEvent;
import com.briritix.com.Model.ChaptersData;
import com.briritix.com.Model.SubjectsData;
import com.briritix.com.R;
import com.briritix.com.Utils.MySharedPrefsHelper;
import com.briritix.com.Utils.Util;

import java.util.ArrayList;

public class SubjectsListAdapter extends ArrayAdapter {

    Context context;
    Holder holder;
    /**
     * Width in pixels that sizes the chapter tiles; it comes from the caller and is not measured
     * here.
     */
    int screen_width;

    /**
     * Default colors, used when the model gives null, "null" or an empty string; both fields are
     * rewritten on every bind, so they only reflect the last row.
     */
    String sub_color_1 = "#6eb4e6";
    String sub_color_2 = "#92d4f4";

    ArrayList<SubjectsData> subjects_data_list;

    /**
     * One listener shared by every row's subject header; it tells rows apart by the Holder set as
     * the header's tag.
     */
    View.OnClickListener onClickListener;
    SubjectChapterClickEvent subjectChapterClickEvent;


    public SubjectsListAdapter(Context context, int resource,
                               ArrayList<SubjectsData> subjects_data_list,
                               int screen_width, View.OnClickListener onClickListener,
                               SubjectChapterClickEvent subjectChapterClickEvent) {
        // super receives no items; getCount and getView read subjects_data_list directly.
        super(context, resource);
        this.context = context;
        this.screen_width = screen_width;
        this.onClickListener = onClickListener;
        this.subjects_data_list = subjects_data_list;
        this.subjectChapterClickEvent = subjectChapterClickEvent;
    }

    @Override
    public int getCount() {
        return subjects_data_list.size();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubjectsData subjectsListData = subjects_data_list.get(position);
        // A fresh Holder is created each time but replaced by the cached one when convertView is
        // recycled.
        holder = new Holder();
        if (convertView == null) {
            final LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.subject_list_adapter, null);
            holder.text_subject_name = convertView.findViewById(R.id.text_subjects_name);
            holder.linear_subject_name = convertView.findViewById(R.id.linear_subjects);
            holder.linear_subject_data = convertView.findViewById(R.id.linear_subject_data);
            holder.image_subject_icon = convertView.findViewById(R.id.image_subject);
            holder.horizontalScrollView = convertView.findViewById(R.id.subject_chapter_horizontal);
            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }
        // Null, the text "null" in any letter case, or an empty string fall back to the default
        // first color.
        if (subjectsListData.getSub_color_1() == null) {
            sub_color_1 = "#6eb4e6";
        } else if (subjectsListData.getSub_color_1().equalsIgnoreCase("null") || subjectsListData.getSub_color_1().equalsIgnoreCase("")) {
            sub_color_1 = "#6eb4e6";
        } else {
            sub_color_1 = subjectsListData.getSub_color_1();
        }

        if (subjectsListData.getSub_color_2() == null) {
            sub_color_2 = "#92d4f4";
        } else if (subjectsListData.getSub_color_2().equalsIgnoreCase("null") || subjectsListData.getSub_color_2().equalsIgnoreCase("")) {
            sub_color_2 = "#92d4f4";
        } else {
            // The darkened second color is applied only to the subject name; if Util.darken
            // throws, the plain parsed color is used.
            sub_color_2 = subjectsListData.getSub_color_2();

            int color = Color.parseColor(sub_color_2);
            try {
                color = Util.darken(color);
            } catch (Exception e) {
            }
            holder.text_subject_name.setTextColor(color);

            int superColor = Color.parseColor(sub_color_2);
            try {
                Util.darkenMore(superColor, 0.5);
            } catch (Exception exx) {
            }
        }
        //set gradient background
        setBackgroundGradient(holder.linear_subject_data, sub_color_1, sub_color_2);

        // The name is written on every bind because a recycled row still shows the previous
        // subject's text.
        holder.text_subject_name.setText(subjectsListData.getSubject_name());

        // The chapter strip is rebuilt on every bind, since a recycled row still holds the tiles
        // of the subject it showed before.
        horizontal_data_set(subjectsListData.getChapters_list(), holder.horizontalScrollView,
                subjectsListData.getSubject_name(), subjectsListData.getId(), subjectChapterClickEvent,
                subjectsListData);
        // The tag is the same Holder object that receives id on the next line, so a listener that
        // reads the tag at click time sees the current subject id even though id is assigned after
        // setTag.
        holder.linear_subject_name.setTag(holder);
        holder.linear_subject_name.setOnClickListener(onClickListener);
        holder.id = subjectsListData.getId();

        //set image using image loader lib
        final ImageLoader loader = ImageLoader.getInstance();
        // The same options as the grid's subject icon: memory and disk caching, a recycled icon
        // cleared first, and no placeholder images.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).resetViewBeforeLoading(true)
                .showImageForEmptyUri(null)
                .showImageOnFail(null)
                .showImageOnLoading(null)
                .build();

        loader.displayImage(subjectsListData.getImage(), holder.image_subject_icon, options);
        return convertView;
    }


    /**
     * Builds one horizontal LinearLayout that holds an inflated subject_chapter_adapter view for
     * each chapter and places it in the scroll view. Each tile gets a size from the screen width,
     * the capitalized chapter name, the subject's gradient, a background image and a click
     * handler. An empty chapter list leaves the scroll view empty. The subjectChapterClickEvent
     * parameter hides the field of the same name, and getView passes that field in.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void horizontal_data_set(ArrayList<ChaptersData> chapterList, HorizontalScrollView horizontalLayout,
                                    String subjectName, String subject_id,
                                    SubjectChapterClickEvent subjectChapterClickEvent,
                                    SubjectsData subjectsData) {
        LinearLayout ll = new LinearLayout(context);
        ll.removeAllViews();
        // A HorizontalScrollView accepts only one direct child, so the old strip has to be removed
        // before the new one is added at the end of this method.
        horizontalLayout.removeAllViews();

        for (int chapterpos = 0; chapterpos < chapterList.size(); chapterpos++) {
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ChaptersData chaptersData = chapterList.get(chapterpos);


            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View viewChapters = layoutInflater.inflate(R.layout.subject_chapter_adapter, null);
            final TextView chapterTxt = viewChapters.findViewById(R.id.text_chapter_name);
            FrameLayout frame_subject_chapter = viewChapters.findViewById(R.id.frame_subject_chapter);
            final ImageView image_full_frame = viewChapters.findViewById(R.id.image_full_frame);
            final ImageView chapterImage = viewChapters.findViewById(R.id.chapter_image);

            // each chapter tile is a square of 1/2.5 of the screen width
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The side is screen_width / 2.5 minus dimen_10; on a 1080 px screen with dimen_10 at
            // 20 px, 1080 / 2.5 = 432, so the tile is 412 px square.
            layoutParams.height = (int) (screen_width / 2.5) - (int) context.getResources().getDimension(R.dimen.dimen_10);
            layoutParams.width = (int) (screen_width / 2.5) - (int) context.getResources().getDimension(R.dimen.dimen_10);
            // A dimen_5 margin on every side; these are RelativeLayout.LayoutParams, so they fit a
            // frame whose parent is a RelativeLayout.
            layoutParams.setMargins((int) context.getResources().getDimension(R.dimen.dimen_5),
                    (int) context.getResources().getDimension(R.dimen.dimen_5),
                    (int) context.getResources().getDimension(R.dimen.dimen_5),
                    (int) context.getResources().getDimension(R.dimen.dimen_5));
            frame_subject_chapter.setLayoutParams(layoutParams);

            String chapter_name_str = "";
            try {
                // capitalize the first letter of each word
                String capitalizedImage = chaptersData.getChapter_name();
                // A doubled or leading space produces an empty word, and substring(0, 1) on it
                // throws, so the catch shows the raw name. A null name also ends in the catch and
                // leaves chapter_name_str null, which TextView shows as empty text. "light and
                // sound" becomes "Light And Sound ".
                String[] words = capitalizedImage.split(" ");
                StringBuilder capitalizeWord = new StringBuilder();
                for (String w : words) {
                    String first = w.substring(0, 1);
                    String afterfirst = w.substring(1);
                    capitalizeWord.append(first.toUpperCase() + afterfirst).append(" ");
                }
                chapter_name_str = capitalizeWord.toString();

            } catch (Exception e) {
                chapter_name_str = chaptersData.getChapter_name();
            }
            chapterTxt.setText(chapter_name_str);
            // Copied into a final local because the anonymous click listener below can capture
            // only final or effectively final values; it is the chapter's index in chapterList.
            final int finalChapterpos = chapterpos;

            // Every tile in a strip uses the subject's colors, resolved again for each chapter
            // with the same defaults as the row header.
            String chapter_color_1;
            if (subjectsData.getSub_color_1() == null) {
                chapter_color_1 = "#6eb4e6";
            } else if (subjectsData.getSub_color_1().equalsIgnoreCase("null") || subjectsData.getSub_color_1().equalsIgnoreCase("")) {
                chapter_color_1 = "#6eb4e6";
            } else {
                chapter_color_1 = subjectsData.getSub_color_1();
            }

            String chapter_color_2;
            if (subjectsData.getSub_color_2() == null) {
                chapter_color_2 = "#92d4f4";
            } else if (subjectsData.getSub_color_2().equalsIgnoreCase("null") || subjectsData.getSub_color_2().equalsIgnoreCase("")) {
                chapter_color_2 = "#92d4f4";
            } else {
                // The darkened second color tints only the chapter title; if Util.darken throws,
                // the plain parsed color is used.
                chapter_color_2 = subjectsData.getSub_color_2();
                int color = Color.parseColor(chapter_color_2);
                try {
                    color = Util.darken(color);
                } catch (Exception e) {
                }
                chapterTxt.setTextColor(color);
            }
            //set gradient background
            setBackgroundGradient(frame_subject_chapter, chapter_color_1, chapter_color_2);

            //set image using image loader lib
            final ImageLoader loader = ImageLoader.getInstance();
            // Unlike the subject icon, chapter backgrounds show bg_default_image while loading, on
            // failure and for an empty URI.
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                    .cacheOnDisc(true).resetViewBeforeLoading(true)
                    .showImageForEmptyUri(R.drawable.bg_default_image)
                    .showImageOnFail(R.drawable.bg_default_image)
                    .showImageOnLoading(R.drawable.bg_default_image)
                    .build();

            loader.displayImage(chaptersData.getChap_bgImage(), image_full_frame, options);

            // Tiles are appended in list order, so the strip reads left to right in the order of
            // chapterList.
            ll.addView(viewChapters);
            // The click reports the subject id, the tile's index and the chapter id, all captured
            // when the strip was built for this bind.
            frame_subject_chapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MySharedPrefsHelper mySharedPrefsHelper = MySharedPrefsHelper.getInstance();

                    subjectChapterClickEvent.subjectChapterClickEvent(subject_id, finalChapterpos, chaptersData.getId());
                }
            });
        }
        // The strip becomes the scroll view's only child.
        horizontalLayout.addView(ll);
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
     * Public, with a public id, so the header click listener supplied from outside can read the
     * subject id from the header's tag.
     */
    public class Holder {
        public String id;
        TextView text_subject_name;
        LinearLayout linear_subject_name, linear_subject_data;
        ImageView image_subject_icon;
        HorizontalScrollView horizontalScrollView;

    }

}
