/*
 * Shows video-option rows using the same row layout as the topic video list. Every row gets the
 * same look: a play icon, no bookmark, no notes, a darkened title colour and a background gradient
 * between the two chapter colours. A tap on any row's header reports "VideoOption" to the
 * VideoNotesClickEvent callback with a null model.
 */
package com.briritix.com.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briritix.com.Interfaces.VideoNotesClickEvent;
import com.briritix.com.Model.VideoOptionModel;
import com.briritix.com.R;
import com.briritix.com.Utils.Util;

import java.util.ArrayList;

public class RecycleVideoOptionAdapter extends RecyclerView.Adapter<RecycleVideoOptionAdapter.TopicVideosOptionViewHolder> {

    Context context;
    ArrayList<VideoOptionModel> chapterVideoList;
    /**
     * The constructor always replaces both values with its arguments, so these literals never
     * reach the views.
     */
    String chap_color1 = "#6eb4e6", chap_color2 = "#92d4f4";
    VideoNotesClickEvent videoNotesClickEvent;
    String chapter_name;

    public RecycleVideoOptionAdapter(Context context, ArrayList<VideoOptionModel> categoryList, String chapter_name, String chap_color1, String chap_color2, VideoNotesClickEvent videoNotesClickEvent) {
        this.context = context;
        this.chapterVideoList = categoryList;
        this.chap_color1 = chap_color1;
        this.chap_color2 = chap_color2;
        this.videoNotesClickEvent = videoNotesClickEvent;
        this.chapter_name = chapter_name;
    }

    @NonNull
    @Override
    public TopicVideosOptionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.topic_video_adapter, viewGroup, false);
        return new TopicVideosOptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TopicVideosOptionViewHolder viewHolder, final int position) {
        final VideoOptionModel chapterVideoModel = chapterVideoList.get(position);
        // chap_color2 tints the progress drawable as given. The title then uses Util.darken of the
        // same colour, and if that call throws the title keeps the undarkened value.
        int color1 = Color.parseColor(chap_color2);
        viewHolder.progressBar_video.getProgressDrawable().setColorFilter(color1, PorterDuff.Mode.SRC_IN);

        try {
            color1 = Util.darken(color1);

        } catch (Exception e) {

        }
        viewHolder.text_video_name.setTextColor(color1);

        // The bookmark is hidden and the play icon fixed for every row, so these views do not
        // depend on the item's state.
        viewHolder.image_bookmark.setVisibility(View.GONE);
        viewHolder.video_play_icon.setVisibility(View.VISIBLE);

        viewHolder.video_play_icon.setImageResource(R.drawable.video);

        viewHolder.text_notes.setVisibility(View.GONE);

        // The gradient runs from chap_color1 at bottom-left to chap_color2 at top-right; the video
        // list uses a single colour instead.
        setBackgroundGradient(viewHolder.relative_image, chap_color1, chap_color2);

        viewHolder.linear_header_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The model argument is null for this action, so a receiver handling "VideoOption"
                // cannot read item data from it. The position is the one captured when the row was
                // bound.
                videoNotesClickEvent.videoNotesClickEvent(position, null, "VideoOption");
            }
        });

    }

    @Override
    public int getItemCount() {
        return chapterVideoList.size();
    }

    public class TopicVideosOptionViewHolder extends RecyclerView.ViewHolder {

        TextView text_video_name, text_notes;
        RelativeLayout relative_image;
        ImageView video_play_icon, image_bookmark;
        LinearLayout linear_header_view;
        ProgressBar progressBar_video;

        public TopicVideosOptionViewHolder(@NonNull View itemView) {
            super(itemView);
            relative_image = itemView.findViewById(R.id.relative_player);
            text_video_name = itemView.findViewById(R.id.text_topic_video_name);
            text_notes = itemView.findViewById(R.id.text_notes);
            video_play_icon = itemView.findViewById(R.id.video_play_icon);
            linear_header_view = itemView.findViewById(R.id.linear_header);
            image_bookmark = itemView.findViewById(R.id.bookmark_imageView);
            progressBar_video = itemView.findViewById(R.id.progress_bar_video);


        }
    }

    /**
     * Builds a square-cornered two-stop gradient. A colour that Color.parseColor cannot read is
     * swallowed, and the previous background stays.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setBackgroundGradient(View relativeLayout, String first_color, String end_color) {
        try {

            int[] colors = {Color.parseColor(first_color), Color.parseColor(end_color)};
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);

            gd.setCornerRadius(0);

            relativeLayout.setBackground(gd);
        } catch (Exception e) {

        }
    }

    /**
     * Shows a cancelable dialog whose positive button cancels it. Button colours are set after
     * show() because the buttons exist only then, and any exception is ignored.
     */
    public void alertDialogShow(String message) {

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            // Set the message show for the Alert time
            builder.setMessage(message);
            builder.setCancelable(true);
            builder.setPositiveButton(context.getResources().getString(R.string.Ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    dialog.cancel();
                }
            });


            // Create the Alert dialog
            AlertDialog alertDialog = builder.create();
            // Show the Alert Dialog box
            alertDialog.show();
            Button buttonbackground = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            Button buttonbackground2 = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            buttonbackground.setTextColor(context.getResources().getColor(R.color.color_accent));
            buttonbackground2.setTextColor(context.getResources().getColor(R.color.color_accent));

        } catch (Exception e) {
        }
    }

}
