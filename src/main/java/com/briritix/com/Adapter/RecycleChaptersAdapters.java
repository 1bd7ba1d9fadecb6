/*
 * Binds each chapter into a row showing its name, an overall percent watched and a horizontal
 * strip of per-video tiles, all tinted with a subject color read from shared preferences on every
 * bind. onBindViewHolder fills the row's fixed views, then hands the chapter to
 * horizontal_data_set, which rebuilds the tile strip and sizes tiles from the screen width given
 * to the constructor. Header taps go to the caller's View.OnClickListener, with the holder as the
 * view's tag. Every other tap goes to ChapterDataClickEvent with an action string such as
 * "Practice", "Notes", "VO", "Learn", "Lock" or "Test", an index and the chapter.
 */
package com.briritix.com.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briritix.com.Interfaces.ChapterDataClickEvent;
import com.briritix.com.Model.ChaptersData;
import com.briritix.com.R;
import com.briritix.com.Utils.MySharedPrefsHelper;
import com.briritix.com.Utils.Util;

import java.util.ArrayList;

public class RecycleChaptersAdapters extends RecyclerView.Adapter<RecycleChaptersAdapters.ChaptersDataViewHolder> {

    Context context;
    ArrayList<ChaptersData> chaptersList;

    /**
     * Width in pixels used by horizontal_data_set to size each tile and each grid button.
     */
    int screen_width;

    View.OnClickListener onClickListener;
    ChapterDataClickEvent chapterDataClickEvent;
    /**
     * Shared by all rows and overwritten from preferences at the start of each bind, so it holds
     * the color of the most recent bind.
     */
    String chap_color_1 = "#6eb4e6";
    /**
     * "List" gives one tile per video in the chapter; any other value gives a single tile, and
     * "Grid" shows that tile's Learn, Practice and Test buttons instead of the video frame.
     */
    String type = "List";

    public RecycleChaptersAdapters(Context context, int screen_height, int screen_width,
                                   ArrayList<ChaptersData> chaptersList, View.OnClickListener onClickListener,
                                   ChapterDataClickEvent chapterDataClickEvent) {
        this.context = context;
        this.screen_width = screen_width;
        this.chaptersList = chaptersList;
        this.onClickListener = onClickListener;
        this.chapterDataClickEvent = chapterDataClickEvent;
    }

    @Override
    public int getItemCount() {
        return chaptersList.size();
    }

    @NonNull
    @Override
    public ChaptersDataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params and leaves attaching to the RecyclerView.
        View mview = LayoutInflater.from(parent.getContext()).inflate(R.layout.topics_list_adapter, parent, false);
        return new ChaptersDataViewHolder(mview);
    }

    @Override
    public void onBindViewHolder(ChaptersDataViewHolder holder, final int position) {

        holder.text_topic_name.setText(chaptersList.get(position).getChapter_name());
        holder.progressBar.getProgressDrawable().setColorFilter(context.getResources().getColor(R.color.color_green_briritix), android.graphics.PorterDuff.Mode.SRC_IN);
        // One listener serves every header, so the tag lets it recover this row's holder and its
        // id.
        holder.linear_chapters_header.setTag(holder);
        holder.linear_chapters_header.setOnClickListener(onClickListener);


        // Set on every bind because holders are reused; the header listener reads it through the
        // tag.
        holder.id =  chaptersList.get(position).getId();
        // Color.parseColor throws on a malformed string and nothing here catches it, so the stored
        // preference must be a valid color such as "#6eb4e6".
        chap_color_1 = MySharedPrefsHelper.getInstance().get(MySharedPrefsHelper.SubjectColor1, "#6eb4e6");
        int color = Color.parseColor(chap_color_1);

        holder.text_topic_name.setTextColor(color);
        holder.text_practice.setTextColor(color);
        holder.text_vo.setTextColor(color);
        holder.text_notes.setTextColor(color);

        if (type.equalsIgnoreCase("List")) {
            // In List mode a chapter with 4 videos gets 4 tiles; in any other mode it gets exactly
            // 1.
            horizontal_data_set(chaptersList.get(position).getChapter_video_list().size(), holder.linear_topics_data, type, chap_color_1, chaptersList.get(position));
        } else {
            horizontal_data_set(1, holder.linear_topics_data, type, chap_color_1, chaptersList.get(position));
        }

        setBackgroundBorderProgress(chap_color_1, holder.relativeLayout_progress);
        setBackgrooundBorder(chap_color_1, holder.linear_main);

        // Each listener reads chaptersList at the position captured at bind time, so the list must
        // be rebound after it changes.
        holder.text_practice.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chapterDataClickEvent.ChapterDataClickEvent("", position,chaptersList.get(position).getId(),"Practice", chaptersList.get(position));
            }
        });
        holder.text_notes.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chapterDataClickEvent.ChapterDataClickEvent("", position,chaptersList.get(position).getId(),"Notes", chaptersList.get(position));
            }
        });
        holder.text_vo.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chapterDataClickEvent.ChapterDataClickEvent("", position,chaptersList.get(position).getId(),"VO", chaptersList.get(position));
            }
        });

        // An unparsable or null time string throws, and the empty catch leaves the progress bar
        // and percentage at zero, as a chapter with no time does.
        holder.progressBar.setProgress(0);
        holder.text_percentage.setText("0%");
        try {
            int chapters_full_time = 0;
            int chapters_complete_time = 0;

            // Durations are summed across the chapter's videos before dividing, so longer videos
            // weigh more than a plain average of per-video percentages would.
            for (int i = 0; i < chaptersList.get(position).getChapter_video_list().size(); i++) {
                chapters_full_time = chapters_full_time + Integer.parseInt(chaptersList.get(position).getChapter_video_list().get(i).getVideo_full_time());
                chapters_complete_time = chapters_complete_time + Integer.parseInt(chaptersList.get(position).getChapter_video_list().get(i).getVideo_complete_time());

            }
            // When the total is zero the progress stays at zero, so the division never runs with a
            // zero divisor.
            if(chapters_full_time!=0){
                // The division is integer and happens before the float conversion: 45 of 120 gives
                // 4500 / 120 = 37, not 37.5. A completed time above about 21 million overflows the
                // int product.
                float progress_of_video = (chapters_complete_time *100)/chapters_full_time;

                Log.d("Progress_of video","progress of chapters    "+ progress_of_video);
                holder.progressBar.setProgress((int) progress_of_video);
                holder.text_percentage.setText(""+(int) progress_of_video+"%");
            }
        }catch (Exception e){

        }
    }

    /**
     * Clears the container, then for each of size tiles inflates a tile, sets its title and icon,
     * tints it, shows the list or grid face, sizes it, wires its clicks and sets its own progress
     * before appending it.
     */
    public void horizontal_data_set(int size, LinearLayout list_topics, String type, String color_code, final ChaptersData chaptersData) {

        // Row containers are recycled, so without this the tiles of an earlier chapter would stay
        // and new ones would pile up after them.
        list_topics.removeAllViews();

        for (int i = 0; i < size; i++) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null root the tile has no parent layout params; the sizes set on its frames
            // below define its size.
            @SuppressLint("InflateParams") final View addView = inflater.inflate(R.layout.topic_view_adapter_layout, null);
            final TextView text_video_number = addView.findViewById(R.id.text_video_number);
            final TextView text_notes = addView.findViewById(R.id.text_notes);
            final ImageView icon_video_play = addView.findViewById(R.id.icon_video_play);

            try {

                // In non-List mode the single tile can exist when the chapter has no videos, and
                // this guard leaves its title and icon at the layout defaults.
                if(i < chaptersData.getChapter_video_list().size() ){
                    text_video_number.setText(chaptersData.getChapter_video_list().get(i).getTitle());


                    // Status "0" with an empty video id shows a grey lock. Status "0" with a video
                    // id, or any other status, shows a white play icon. This matches the Lock and
                    // Learn choice in the tile's click listener.
                    if( chaptersData.getChapter_video_list().get(i).getStatus().equalsIgnoreCase("0")){
                        if(chaptersData.getChapter_video_list().get(i).getVideo_id().equalsIgnoreCase("")){
                            icon_video_play.setColorFilter(icon_video_play.getContext().getResources().getColor(R.color.grey), android.graphics.PorterDuff.Mode.SRC_ATOP);
                            icon_video_play.setImageResource(R.drawable.ic_lock_black_24dp);
                        }else{
                            icon_video_play.setColorFilter(icon_video_play.getContext().getResources().getColor(R.color.white), android.graphics.PorterDuff.Mode.SRC_ATOP);
                            icon_video_play.setImageResource(R.drawable.video);
                        }
                    } else{
                        icon_video_play.setColorFilter(icon_video_play.getContext().getResources().getColor(R.color.white), android.graphics.PorterDuff.Mode.SRC_ATOP);
                        icon_video_play.setImageResource(R.drawable.video);
                    }
                }
            } catch (final Exception e) {
                // A null status or video id throws before the icon is set, so the icon keeps its
                // inflated default and only the title is set here.
                text_video_number.setText(chaptersData.getChapter_video_list().get(i).getTitle());
                e.printStackTrace();
            }


            final FrameLayout frame_list_data = addView.findViewById(R.id.frame_topics_data);
            final FrameLayout frame_notes = addView.findViewById(R.id.frame_notes);
            final LinearLayout linear_tile_chapter_data = addView.findViewById(R.id.linear_tile_chapter_data);
            final RelativeLayout  relative_learn = addView.findViewById(R.id.relative_learn);
            final RelativeLayout  relative_practice = addView.findViewById(R.id.relative_practice);
            final RelativeLayout  relative_test = addView.findViewById(R.id.relative_test);
            final ProgressBar  progress_bar_video = addView.findViewById(R.id.progress_bar_video);
            final ImageView image_video = addView.findViewById(R.id.image_video);
            final ImageView image_notes = addView.findViewById(R.id.image_notes);
            final ImageView image_learn = addView.findViewById(R.id.image_learn);
            final ImageView image_practice = addView.findViewById(R.id.image_practice);
            final ImageView image_test = addView.findViewById(R.id.image_test);
            final ImageView icon_learn = addView.findViewById(R.id.icon_learn);
            final ImageView icon_practice = addView.findViewById(R.id.icon_practice);
            final ImageView icon_test = addView.findViewById(R.id.icon_test);
            final TextView text_learn = addView.findViewById(R.id.text_learn);
            final TextView   text_practice= addView.findViewById(R.id.text_practice);
            final TextView  text_test = addView.findViewById(R.id.text_test);

            int color = Color.parseColor(color_code);
            // The darker shade tints only the per-video progress bar, so the bar stands out from
            // the fill of the tile images.
            int dark_color = Util.darken(color);

            progress_bar_video.getProgressDrawable().setColorFilter(dark_color, android.graphics.PorterDuff.Mode.SRC_IN);

            // Passing the same color twice gives these images a solid fill and a border of the
            // same color.
            setBackgroundGradientInteger(image_video,color, color);
            setBackgroundGradientInteger(image_notes,color, color);
            setBackgroundGradientInteger(image_learn,color, color);
            setBackgroundGradientInteger(image_practice,color, color);
            setBackgroundGradientInteger(image_test,color, color);


            if (i < chaptersData.getChapter_video_list().size()) {

            } else {

            }
            text_video_number.setTextColor(color);
            text_notes.setTextColor(color);

            text_learn.setTextColor(color);
            text_practice.setTextColor(color);
            text_test.setTextColor(color);

            icon_learn.setColorFilter(color);
            icon_practice.setColorFilter(color);
            icon_test.setColorFilter(color);

            // The notes frame is hidden in both modes, so only one of the list frame and the
            // three-button strip is visible.
            if (type.equalsIgnoreCase("Grid")) {
                linear_tile_chapter_data.setVisibility(View.VISIBLE);
                frame_list_data.setVisibility(View.GONE);
                frame_notes.setVisibility(View.GONE);
            } else {
                frame_list_data.setVisibility(View.VISIBLE);
                frame_notes.setVisibility(View.GONE);
                linear_tile_chapter_data.setVisibility(View.GONE);
            }


            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            // With screen_width 1080 and dimen_10 resolving to 30 px, each side is (int) 432.0 -
            // 30 = 402 px, about two and a half tiles across the screen.
            params.height = (int) ((screen_width) / 2.5) - (int) (context.getResources().getDimension(R.dimen.dimen_10));
            params.width = (int) ((screen_width) / 2.5) - (int) (context.getResources().getDimension(R.dimen.dimen_10));
            params.setMargins((int) (context.getResources().getDimension(R.dimen.dimen_5)), (int) (context.getResources().getDimension(R.dimen.dimen_5)), (int) (context.getResources().getDimension(R.dimen.dimen_5)), (int) (context.getResources().getDimension(R.dimen.dimen_5)));
            frame_list_data.setLayoutParams(params);

            LinearLayout.LayoutParams params_button = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            // With screen_width 1080 each button is (int) 308.57 = 308 px square, with dimen_5
            // margins on all sides.
            params_button.height = (int) ((screen_width) / 3.5);
            params_button.width = (int) ((screen_width) / 3.5);
            params_button.setMargins((int) (context.getResources().getDimension(R.dimen.dimen_5)), (int) (context.getResources().getDimension(R.dimen.dimen_5)), (int) (context.getResources().getDimension(R.dimen.dimen_5)), (int) (context.getResources().getDimension(R.dimen.dimen_5)));
            params_button.gravity = Gravity.CENTER;
            relative_learn.setLayoutParams(params_button);
            relative_practice.setLayoutParams(params_button);
            relative_test.setLayoutParams(params_button);

            // The anonymous listeners need an effectively final copy of the loop index; it is the
            // video's index in the chapter's list.
            final int finalI = i;
            frame_list_data.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chaptersData.getChapter_video_list().get(finalI).getStatus().equalsIgnoreCase("0")) {
                        if (chaptersData.getChapter_video_list().get(finalI).getVideo_id().equalsIgnoreCase("")) {
                            chapterDataClickEvent.ChapterDataClickEvent("", finalI, chaptersData.getId(), "Lock", chaptersData);
                        } else {
                            chapterDataClickEvent.ChapterDataClickEvent("", finalI, chaptersData.getId(), "Learn", chaptersData);
                        }
                    } else {
                        chapterDataClickEvent.ChapterDataClickEvent("", finalI, chaptersData.getId(), "Learn", chaptersData);
                    }
                }
            });

            frame_notes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chapterDataClickEvent.ChapterDataClickEvent("", finalI, chaptersData.getId(), "Learn", chaptersData);
                }
            });

            relative_learn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The negative positions -1, -2 and -3 let the callback tell grid buttons
                    // apart from video taps, whose index is 0 or more.
                    chapterDataClickEvent.ChapterDataClickEvent("",-1,chaptersData.getId(),"Learn", chaptersData);
                }
            });

            relative_practice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chapterDataClickEvent.ChapterDataClickEvent("",-2,chaptersData.getId(),"Practice", chaptersData);
                }
            });

            relative_test.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chapterDataClickEvent.ChapterDataClickEvent("",-3,chaptersData.getId(),"Test", chaptersData);
                }
            });

            try {
                // Same integer percentage as in onBindViewHolder, for this video alone. A zero
                // total or a failed parse leaves the bar at its inflated value and only logs.
                int full_time = Integer.parseInt(chaptersData.getChapter_video_list().get(finalI).getVideo_full_time());
                int complete_time =  Integer.parseInt(chaptersData.getChapter_video_list().get(finalI).getVideo_complete_time());
                    if(full_time!=0){
                        float progress_of_video = (complete_time *100)/full_time;
                        Log.d("Progress_of video","progress video in cpater list   "+ progress_of_video);

                        progress_bar_video.setProgress((int) progress_of_video);

                    }

            } catch (Exception e) {
                e.printStackTrace();
                Log.d("Catch data", "progress catch "+e.getMessage());
            }
            list_topics.addView(addView);
        }
    }

    /**
     * Builds a bottom-left to top-right gradient between two parsed colors with dimen_10 rounded
     * corners. A color that fails to parse leaves the background unchanged.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setBackgroundGradient(View view, String color1, String color2) {
        try {
            int[] colors = {Color.parseColor(color1), Color.parseColor(color2)};
            GradientDrawable g1 = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
            g1.setCornerRadius(context.getResources().getDimension(R.dimen.dimen_10));
            view.setBackground(g1);

        } catch (Exception ignored) {
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setBackgroundGradientInteger(View view, int color1, int color2) {
        try {
            // Only color1 goes into the gradient, so the fill is solid and color2 is used only for
            // the 2 px border.
            int[] colors = {color1, color1};
            GradientDrawable g1 = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
            g1.setCornerRadius(context.getResources().getDimension(R.dimen.dimen_10));
            g1.setStroke(2,color2);
            view.setBackground(g1);

        } catch (Exception ignored) {
        }
    }
    /**
     * The drawable gets no fill color, so only a 2 px square border in the parsed color shows. A
     * bad color string throws to the caller.
     */
    public void setBackgrooundBorder(String border_color, View view){
        GradientDrawable gd = new GradientDrawable();
        gd.setStroke(2, Color.parseColor(border_color));
        view.setBackground(gd);
    }

    /**
     * Like the plain border but with 8 px rounded corners and a 4 px stroke; used around the
     * progress area.
     */
    public void setBackgroundBorderProgress(String border_color, View view){
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(8);
        gd.setStroke(4, Color.parseColor(border_color));
        view.setBackground(gd);
    }


    /**
     * Caches one row's views so binding skips lookups; id is public so the shared header listener
     * can read it through the view's tag.
     */
    public class ChaptersDataViewHolder extends RecyclerView.ViewHolder {

        LinearLayout linear_topics_data,linear_main;
        TextView text_percentage,text_topic_name;
        LinearLayout linear_chapters_header;
         TextView text_practice,text_vo ,text_notes ;
        ProgressBar progressBar;
        public String id;
        RelativeLayout relativeLayout_progress;

        public ChaptersDataViewHolder(View view) {
            super(view);

            linear_topics_data = view.findViewById(R.id.linear_topics_list);
            text_topic_name = view.findViewById(R.id.text_topics_name);
            linear_chapters_header = view.findViewById(R.id.linear_chapter);
            relativeLayout_progress = view.findViewById(R.id.relative_progress);
            linear_main = view.findViewById(R.id.linear_main);
            progressBar = view.findViewById(R.id.progress_bar);
            text_practice = (TextView) view.findViewById(R.id.text_practice);
            text_vo = (TextView) view.findViewById(R.id.text_vo);
            text_notes = (TextView) view.findViewById(R.id.text_notes);
            text_percentage = (TextView) view.findViewById(R.id.text_percentage);


        }
    }

}
