/*
 * Binds each chapter to a row that shows its name in title case, an overall completion bar with a
 * percent label, Practice, VO and Notes links, and a horizontal strip of tiles that
 * horizontal_data_set rebuilds on every bind. getView caches row views in a Holder and reads the
 * subject colors from MySharedPrefsHelper. Those colors flow into the tile helper and the border
 * helpers, which build GradientDrawable backgrounds. A type of "List" gives one tile per chapter
 * video, and any other type gives one tile, which shows Learn, Practice and Test buttons when the
 * type is "Grid". Taps go to the ChapterDataClickEvent callback with an action name, except the
 * chapter header, which goes to the supplied OnClickListener.
 */
package com.briritix.com.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.briritix.com.Interfaces.ChapterDataClickEvent;
import com.briritix.com.Model.ChapterVideoModel;
import com.briritix.com.Model.ChaptersData;
import com.briritix.com.R;
import com.briritix.com.Utils.MySharedPrefsHelper;
import com.briritix.com.Utils.Util;

import java.util.ArrayList;

public class TopicsListAdapter extends ArrayAdapter {
    Context context;
    int screen_width;
    ArrayList<ChaptersData> chaptersList;
    /**
     * Shared field reassigned on every getView call, so it only ever holds the holder of the row
     * being bound. Click listeners capture position rather than this field.
     */
    Holder holder;
    View.OnClickListener onClickListener;
    /**
     * Starting values only: getView overwrites both from stored preferences on every bind.
     */
    String chap_color_1 = "#6eb4e6";
    String chap_color_2 = "#92d4f4";
    /**
     * Compared case-insensitively with "List" in getView and "Grid" in horizontal_data_set to pick
     * the tile count and which tile layout is visible.
     */
    String type = "";
    ChapterDataClickEvent chapterDataClickEvent;
    /**
     * screen_width is combined with getDimension results, which are pixels, to size the tiles.
     */
    public TopicsListAdapter(Context context, int layoutResourceId, int screen_width, ArrayList<ChaptersData> chaptersList,View.OnClickListener onClickListener,String type,ChapterDataClickEvent chapterDataClickEvent) {
        // The base ArrayAdapter gets no items, so getCount must report chaptersList's size for the
        // list to show any rows.
        super(context, layoutResourceId);
        this.context = context;
        this.screen_width = screen_width;
        this.chaptersList = chaptersList;
        this.onClickListener = onClickListener;
        this.type = type;
        this.chapterDataClickEvent = chapterDataClickEvent;
    }

    @Override
    public int getCount() {
        return this.chaptersList.size();
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row;
        // A new row inflates its layout once and stores the looked-up views in a Holder on its
        // tag. A recycled convertView reuses that Holder, so every field below must be reset on
        // each bind.
        if (convertView == null) {
            holder = new Holder();
            // Inflating with a null root drops the layout's root params, and the parent list view
            // applies its own.
            row = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.topics_list_adapter, null);
            holder.linear_topics_data = (LinearLayout) row.findViewById(R.id.linear_topics_list);
            holder.text_topic_name = (TextView)row.findViewById(R.id.text_topics_name);
            holder.linear_chapters_header = (LinearLayout)row.findViewById(R.id.linear_chapter);
            holder.relativeLayout_progress = (RelativeLayout)row.findViewById(R.id.relative_progress);
            holder.linear_main = (LinearLayout)row.findViewById(R.id.linear_main);
            holder.progressBar = (ProgressBar)row.findViewById(R.id.progress_bar);
            holder.text_practice = (TextView)row.findViewById(R.id.text_practice);
            holder.text_vo = (TextView)row.findViewById(R.id.text_vo);
            holder.text_notes = (TextView)row.findViewById(R.id.text_notes);
            holder.text_percentage = (TextView)row.findViewById(R.id.text_percentage);
            row.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
            row = convertView;
        }
        // Upper-cases the first letter of each space-separated word, so "linear equations" becomes
        // "Linear Equations " with a trailing space. An empty word from a double space, or a null
        // name, throws, and the catch shows the raw name.
        try {
            String text = chaptersList.get(position).getChapter_name();
            String[] words = text.split(" ");
            StringBuilder sb = new StringBuilder();
            for (String w : words) {
                sb.append(w.substring(0, 1).toUpperCase() + w.substring(1) + " ");
            }
            holder.text_topic_name.setText(sb.toString());
        }catch (Exception e){
            holder.text_topic_name.setText(chaptersList.get(position).getChapter_name());
        }
        // The chapter bar is always tinted with the fixed green, while the per-video bars use the
        // subject color.
        holder.progressBar.getProgressDrawable().setColorFilter(context.getResources().getColor(R.color.color_green_briritix), PorterDuff.Mode.SRC_IN);
        // The header's listener gets the Holder through the view tag. Setting holder.id afterwards
        // still reaches it, because it is the same object.
        holder.linear_chapters_header.setTag(holder);
        holder.linear_chapters_header.setOnClickListener(onClickListener);
        holder.id = chaptersList.get(position).getId();
        MySharedPrefsHelper mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
        // Read on every bind, so a changed stored color shows the next time a row is drawn.
        chap_color_1 =  mySharedPrefsHelper.get(MySharedPrefsHelper.SubjectColor1, "#6eb4e6");
        chap_color_2 =  mySharedPrefsHelper.get(MySharedPrefsHelper.SubjectColor1, "#92d4f4");
        // Text color is a darker shade of the second color. If Util.darken throws, the undarkened
        // parsed color is used.
        int darken = Color.parseColor(chap_color_2);
        try {
            darken = Util.darken(darken);
        }catch (Exception e){

        }
        holder.text_topic_name.setTextColor(darken);
        holder.text_practice.setTextColor(darken);
        holder.text_vo.setTextColor(darken);
        holder.text_notes.setTextColor(darken);
        // "List" builds one tile per video. Any other type builds a single tile, backed by the
        // first video if there is one.
        if (type.equalsIgnoreCase("List")) {
            horizontal_data_set(chaptersList.get(position).getChapter_video_list().size(), holder.linear_topics_data, type, chap_color_1, chap_color_2,chaptersList.get(position));
        }else {
            horizontal_data_set(1, holder.linear_topics_data, type, chap_color_1, chap_color_2,chaptersList.get(position));
        }
        setBackgroundBorderProgress(chap_color_1,holder.relativeLayout_progress);
        setBackgrooundBorder(chap_color_1,holder.linear_main);
        // These three links report the row position and the chapter, with "Practice", "Notes" or
        // "VO" as the action name.
        holder.text_practice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chapterDataClickEvent.ChapterDataClickEvent("", position, chaptersList.get(position).getId(),"Practice",chaptersList.get(position));
            }
        });
        holder.text_notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chapterDataClickEvent.ChapterDataClickEvent("", position, chaptersList.get(position).getId(),"Notes",chaptersList.get(position));
            }
        });
        holder.text_vo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chapterDataClickEvent.ChapterDataClickEvent("", position, chaptersList.get(position).getId(),"VO",chaptersList.get(position));
            }
        });
        // Progress is the summed complete time over the summed full time, in integer percent. For
        // example, 30 out of 120 gives 25. Integer division happens before the value becomes a
        // float, and a non-numeric time, like a full_time of 0, leaves the bar and label at zero.
        holder.progressBar.setProgress(0);
        holder.text_percentage.setText("0%");
        try {
            int full_time = 0;
            int complete_time = 0;
            for (int i = 0; i < chaptersList.get(position).getChapter_video_list().size(); i++) {
                full_time = full_time + Integer.parseInt(chaptersList.get(position).getChapter_video_list().get(i).getVideo_full_time());
                complete_time = complete_time + Integer.parseInt(chaptersList.get(position).getChapter_video_list().get(i).getVideo_complete_time());
            }
            if (full_time != 0) {
                float progress_of_bar = (complete_time * 100) / full_time;
                Log.d("Progress_of video", "progress of chapters    " + progress_of_bar);
                holder.progressBar.setProgress((int)progress_of_bar);
                holder.text_percentage.setText((int)progress_of_bar+"%");
            }
        }catch (Exception e){

        }


            return row;
    }
    /**
     * Builds size tiles inside linearLayout. Tile index i below the video count gets that video's
     * title, lock or play icon and background image. Every tile gets colors, sizes, click handlers
     * and its own progress bar.
     */
    public void horizontal_data_set(int size,LinearLayout linearLayout ,String type ,String primary_color_code,String secondary_color_code,ChaptersData chaptersData){
        // The container is reused with recycled rows, so old tiles must be cleared or they would
        // pile up on each bind.
        linearLayout.removeAllViews();
        for(int i = 0 ; i<size ; i++)
         {
             // A fresh tile layout is inflated for every tile on every bind. Nothing inside the
             // strip is recycled.
             final View rowView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.topic_view_adapter_layout, null);
            TextView text_video_number = rowView.findViewById(R.id.text_video_number);
            TextView text_notes = rowView.findViewById(R.id.text_notes);
            ImageView icon_video_play = rowView.findViewById(R.id.icon_video_play);
            if(i < chaptersData.getChapter_video_list().size())
            {
               try {
                   text_video_number.setText(chaptersData.getChapter_video_list().get(i).getTitle());
                   // A status of "0" with an empty video_id shows a grey lock. Any other status,
                   // or a non-empty id, shows the play icon. The click handler below follows
                   // the same rule, so a locked tile ignores taps.
                   if(chaptersData.getChapter_video_list().get(i).getStatus().equalsIgnoreCase("0"))
                   {
                      if(chaptersData.getChapter_video_list().get(i).getVideo_id().equalsIgnoreCase(""))
                      {
                          icon_video_play.setColorFilter(icon_video_play.getContext().getResources().getColor(R.color.grey), PorterDuff.Mode.SRC_ATOP);
                          icon_video_play.setImageResource(R.drawable.ic_lock_black_24dp);
                      }else {
                          icon_video_play.setColorFilter(icon_video_play.getContext().getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                          icon_video_play.setImageResource(R.drawable.video);
                      }

                   }else {
                       icon_video_play.setColorFilter(icon_video_play.getContext().getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                       icon_video_play.setImageResource(R.drawable.video);
                   }
               }catch (Exception e){
                text_video_number.setText(chaptersData.getChapter_video_list().get(i).getTitle());
                   e.printStackTrace();
               }
            }
            FrameLayout frame_topics_data  = rowView.findViewById(R.id.frame_topics_data);
            FrameLayout frame_notes = rowView.findViewById(R.id.frame_notes);
            LinearLayout linear_tile_chapter_data = rowView.findViewById(R.id.linear_tile_chapter_data);
            RelativeLayout relative_learn = rowView.findViewById(R.id.relative_learn);
            RelativeLayout relative_practice = rowView.findViewById(R.id.relative_practice);
            RelativeLayout relative_test = rowView.findViewById(R.id.relative_test);
            ProgressBar progress_bar_video = rowView.findViewById(R.id.progress_bar_video);

            ImageView image_video = rowView.findViewById(R.id.image_video);
            ImageView image_notes = rowView.findViewById(R.id.image_notes);
            ImageView image_learn = rowView.findViewById(R.id.image_learn);
            ImageView image_practice = rowView.findViewById(R.id.image_practice);
            ImageView image_test = rowView.findViewById(R.id.image_test);

            ImageView icon_learn = rowView.findViewById(R.id.icon_learn);
            ImageView icon_practice = rowView.findViewById(R.id.icon_practice);
            ImageView icon_test = rowView.findViewById(R.id.icon_test);

            TextView text_learn = rowView.findViewById(R.id.text_learn);
            TextView text_practice = rowView.findViewById(R.id.text_practice);
            TextView text_test = rowView.findViewById(R.id.text_test);
        // Color.parseColor is outside any try here, so the color strings must be in a form it
        // accepts, such as "#6eb4e6".
        int color_primary = Color.parseColor(primary_color_code);
        int color_secondary = Color.parseColor(secondary_color_code);

        // The lightened primary color fills the tile backgrounds and the lightened secondary color
        // draws their 2-pixel borders, through setBackgroundGradientInteger.
        int color_primary_lighten = Util.lighten(color_primary);
        int color_secondary_lighten = Util.lighten(color_secondary);

            // Each per-video bar is tinted with the raw secondary color.
            progress_bar_video.getProgressDrawable().setColorFilter(color_secondary, PorterDuff.Mode.SRC_IN);

            setBackgroundGradientInteger(image_video,color_primary_lighten,color_secondary_lighten);
            setBackgroundGradientInteger(image_notes,color_primary_lighten,color_secondary_lighten);

            setBackgroundGradientInteger(image_learn,color_primary_lighten,color_secondary_lighten);
            setBackgroundGradientInteger(image_practice,color_primary_lighten,color_secondary_lighten);
            setBackgroundGradientInteger(image_test,color_primary_lighten,color_secondary_lighten);

            // Every tile backed by a video loads the same chapter background image, with a
            // placeholder shown while loading, on failure or for an empty URI.
            if(i < chaptersData.getChapter_video_list().size()) {
                ImageLoader imageLoader = ImageLoader.getInstance();
                DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisc(true)
                        .resetViewBeforeLoading(true)
                        .showImageForEmptyUri(R.drawable.bg_default_image)
                        .showImageOnFail(R.drawable.bg_default_image)
                        .showImageOnLoading(R.drawable.bg_default_image)
                        .build();
                imageLoader.displayImage(chaptersData.getChap_bgImage(), image_video, defaultOptions);
            }
            try {
                // The lightened secondary color is darkened again for tile text and icons. If
                // darken throws, the lightened color stays.
                color_secondary_lighten = Util.darken(color_secondary_lighten);
            }catch (Exception e){

            }
        text_video_number.setTextColor(color_secondary_lighten);
        text_notes.setTextColor(color_secondary_lighten);
        text_learn.setTextColor(color_secondary_lighten);
        text_practice.setTextColor(color_secondary_lighten);
        text_test.setTextColor(color_secondary_lighten);

        icon_learn.setColorFilter(color_secondary_lighten);
        icon_practice.setColorFilter(color_secondary_lighten);
        icon_test.setColorFilter(color_secondary_lighten);
            // "Grid" shows the Learn, Practice and Test buttons. Any other type shows the video
            // frame. The notes frame is hidden in both cases.
            if (type.equalsIgnoreCase("Grid")) {
                linear_tile_chapter_data.setVisibility(View.VISIBLE);
                frame_topics_data.setVisibility(View.GONE);
                frame_notes.setVisibility(View.GONE);
            }else {
                frame_topics_data.setVisibility(View.VISIBLE);
                frame_notes.setVisibility(View.GONE);
                linear_tile_chapter_data.setVisibility(View.GONE);
            }

            // The video frame is a square of screen_width/2.5 minus dimen_10, with dimen_5
            // margins. A screen_width of 1000 gives 400 pixels minus dimen_10.
            RelativeLayout.LayoutParams  linear_Param = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            linear_Param.height = (int)(screen_width/2.5) - (int)context.getResources().getDimension(R.dimen.dimen_10);
            linear_Param.width = (int)(screen_width/2.5) - (int)context.getResources().getDimension(R.dimen.dimen_10);
            linear_Param.setMargins((int)context.getResources().getDimension(R.dimen.dimen_5),(int)context.getResources().getDimension(R.dimen.dimen_5),(int)context.getResources().getDimension(R.dimen.dimen_5),(int)context.getResources().getDimension(R.dimen.dimen_5));
            frame_topics_data.setLayoutParams(linear_Param);

            // The three buttons share this one params object, each a square of screen_width/3.5,
            // so 1050 gives 300 pixels.
            LinearLayout.LayoutParams  learn_Param = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            learn_Param.height = (int)(screen_width/3.5);
            learn_Param.width = (int)(screen_width/3.5);
            learn_Param.setMargins((int)context.getResources().getDimension(R.dimen.dimen_5),(int)context.getResources().getDimension(R.dimen.dimen_5),(int)context.getResources().getDimension(R.dimen.dimen_5),(int)context.getResources().getDimension(R.dimen.dimen_5));
            learn_Param.gravity = Gravity.CENTER;
             relative_learn.setLayoutParams(learn_Param);
             relative_practice.setLayoutParams(learn_Param);
             relative_test.setLayoutParams(learn_Param);

             // Copies the loop index into a final local so the anonymous listeners can capture it.
             final int finalI = i;
             // Applies the same lock rule as the icon: status "0" with an empty video_id does
             // nothing. Otherwise it reports "Learn" with the video's index.
             frame_topics_data.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     if(chaptersData.getChapter_video_list().get(finalI).getStatus().equalsIgnoreCase("0"))
                     {
                         if(chaptersData.getChapter_video_list().get(finalI).getVideo_id().equalsIgnoreCase(""))
                         {

                         }else {
                             chapterDataClickEvent.ChapterDataClickEvent("", finalI, chaptersData.getId(),"Learn",chaptersData);
                         }

                     }else {
                         chapterDataClickEvent.ChapterDataClickEvent("", finalI, chaptersData.getId(),"Learn",chaptersData);
                     }

                 }
             });
            frame_notes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chapterDataClickEvent.ChapterDataClickEvent("", finalI, chaptersData.getId(),"Learn",chaptersData);
                }
            });
            // The Learn, Practice and Test buttons report positions -1, -2 and -3, which cannot be
            // confused with a video index, since those start at 0.
            relative_learn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chapterDataClickEvent.ChapterDataClickEvent("", -1, chaptersData.getId(),"Learn",chaptersData);
                }
            });
            relative_practice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chapterDataClickEvent.ChapterDataClickEvent("",-2, chaptersData.getId(),"Practice",chaptersData);
                }
            });
            relative_test.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chapterDataClickEvent.ChapterDataClickEvent("",-3, chaptersData.getId(),"Test",chaptersData);
                }
            });
        //progress bar dat set video

                 try {
                     // Per-video percent, in the same integer form as the chapter bar, so 45 of 90
                     // gives 50. When the chapter has no videos, get(i) throws and the catch logs
                     // it, leaving the bar untouched.
                     int full_time = Integer.parseInt(chaptersData.getChapter_video_list().get(i).getVideo_full_time());
                     int complete_time = Integer.parseInt(chaptersData.getChapter_video_list().get(i).getVideo_complete_time());
                     if (full_time != 0) {
                         float progress_of_bar = (complete_time * 100) / full_time;
                         Log.d("Progress_of video", "progress video in cpater list   " + progress_of_bar);
                         progress_bar_video.setProgress((int) progress_of_bar);
                     }
                 } catch (Exception e) {
                     e.printStackTrace();
                     Log.d("Catch data", "progress catch " + e.getMessage());
                 }
            linearLayout.addView(rowView);
        }

    }
    /**
     * Fills the view with a bottom-left to top-right gradient between two color strings, with
     * dimen_10 rounded corners. A parse failure is swallowed, and the background stays unchanged.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setBackgroundGradient(View view, String first_color,String second_color){
        try {
            int colors[] = {Color.parseColor(first_color), Color.parseColor(second_color)};

            GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
            background.setCornerRadius(context.getResources().getDimension(R.dimen.dimen_10));
            view.setBackground(background);
        }catch (Exception e){

        }
    }
    /**
     * Both gradient stops use first_color, so the fill is flat. second_color becomes a 2-pixel
     * border, and corners are rounded by dimen_10.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setBackgroundGradientInteger(View view, int first_color,int second_color){
        try {
            int colors[] = {first_color, first_color};

            GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
            background.setCornerRadius(context.getResources().getDimension(R.dimen.dimen_10));
            background.setStroke(2,second_color);
            view.setBackground(background);
        }catch (Exception e){

        }
    }
    /**
     * Draws a 2-pixel first_color border with square corners and no fill color set. Unlike the
     * gradient helpers, a bad color string is not caught and propagates to getView.
     */
    public void setBackgrooundBorder(String first_color, View layout_filed){
        GradientDrawable background = new GradientDrawable();
        background.setStroke(2, Color.parseColor(first_color));
        layout_filed.setBackground(background);
    }
    /**
     * Same as the plain border, but with an 8-pixel corner radius and a 4-pixel stroke.
     */
    public void setBackgroundBorderProgress(String first_color, View layout_filed){
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(8);
        background.setStroke(4, Color.parseColor(first_color));
        layout_filed.setBackground(background);
    }
    /**
     * Row view cache kept in the row's tag. id is refreshed on each bind, so the header listener
     * can read the bound chapter's id from the tag.
     */
    public class Holder {
        public String id;
        LinearLayout linear_topics_data,linear_chapters_header,linear_main;
        TextView text_topic_name,text_practice,text_vo,text_notes,text_percentage;
        RelativeLayout relativeLayout_progress;
        ProgressBar progressBar;
    }
}
