/*
 * Binds a list of ChapterVideoModel entries to RecyclerView rows that show a title, a play or lock
 * icon, and a thumbnail laid over a two-color gradient. Row taps go to a VideoNotesClickEvent
 * callback. The two chapter colors from the constructor drive both the gradient and the title
 * color, so every row shares one palette. onBindViewHolder sets the gradient first and then starts
 * an asynchronous ImageLoader fetch whose bitmap replaces it, so the gradient acts as the
 * placeholder until the image arrives. The bookmark and notes views in the row layout are always
 * hidden here.
 */
package com.briritix.com.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.briritix.com.Interfaces.VideoNotesClickEvent;
import com.briritix.com.Model.ChapterVideoModel;
import com.briritix.com.R;
import com.briritix.com.Utils.Util;

import java.util.ArrayList;

public class BookmarkVideoAdapter extends RecyclerView.Adapter<BookmarkVideoAdapter.TopicVideosViewHolder> {

    /**
     * Used only by the dialog in alertDialogShow; row views are inflated from the parent's context
     * instead.
     */
    Context context;
    /**
     * Kept by reference and not copied, so the caller's later changes show up on the next bind.
     * getItemCount reads its size directly, so it must be non-null.
     */
    ArrayList<ChapterVideoModel> chapterVideoList ;

    /**
     * These defaults are replaced by the constructor. Both values must be strings Color.parseColor
     * accepts, because chap_color2 is parsed in onBindViewHolder outside any try.
     */
    String chap_color1 = "#6eb4e6", chap_color2 = "#92d4f4";
    VideoNotesClickEvent videoNotesClickEvent;
    String chapter_name;


    public BookmarkVideoAdapter(Context context, ArrayList<ChapterVideoModel> chapterVideoList, String chapter_name, String chap_color1, String chap_color2, VideoNotesClickEvent videoNotesClickEvent) {

        this.context=context;
        this.chapterVideoList= chapterVideoList;
        this.chap_color1 = chap_color1;
        this.chap_color2 = chap_color2;
        this.videoNotesClickEvent = videoNotesClickEvent;
        this.chapter_name = chapter_name;
    }

    @NonNull
    @Override
    public TopicVideosViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with attachToRoot false leaves it to the RecyclerView to add the row when it
        // lays it out.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.topic_video_adapter, viewGroup, false);
        return new TopicVideosViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TopicVideosViewHolder viewHolder, final int position) {
        final ChapterVideoModel chapterVideoModel = chapterVideoList.get(position);

        // The title color starts from the lighter gradient color. If Util.darken throws, the empty
        // catch keeps this undarkened value instead of failing the bind.
        int back_color = Color.parseColor(chap_color2);
        viewHolder.text_video_name.setText(chapterVideoModel.getTitle());
        try {
            back_color = Util.darken(back_color);
        } catch (Exception e) {
        }
        viewHolder.text_video_name.setTextColor(back_color);

        viewHolder.image_bookmark.setVisibility(View.GONE);

        // Icon rule: status "0" with an empty video id shows the lock drawable. Status "0" with
        // any other id, and every other status, shows the video drawable, so status "1" with an
        // empty id still gets the play icon. Every branch sets an image, so a recycled row never
        // keeps its previous icon.
        viewHolder.video_play_icon.setVisibility(View.VISIBLE);
        if(chapterVideoModel.getStatus().equalsIgnoreCase("0")){
            if(chapterVideoModel.getVideo_id().equalsIgnoreCase("")){
                viewHolder.video_play_icon.setImageResource(R.drawable.ic_lock_black_24dp);
            }else{
                viewHolder.video_play_icon.setImageResource(R.drawable.video);
            }
        }else{
            viewHolder.video_play_icon.setImageResource(R.drawable.video);
        }
        viewHolder.text_notes.setVisibility(View.GONE);
        viewHolder.text_video_name.setText(chapterVideoModel.getTitle());
        // The gradient goes on before the thumbnail load starts, so it stays visible until
        // onLoadingComplete swaps in the bitmap.
        setBackgroundGradient(viewHolder.relative_image, chap_color1, chap_color2);
        // The load runs asynchronously and captures this holder; the row is tagged with its
        // thumbnail, so a row recycled before the load finishes keeps its new video's image.
        viewHolder.relative_image.setTag(chapterVideoModel.getVideo_thumb());
        ImageLoader.getInstance().loadImage(chapterVideoModel.getVideo_thumb(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // TextUtils.equals compares without throwing when either the tag or the loaded uri
                // is null.
                if (TextUtils.equals(imageUri, (String) viewHolder.relative_image.getTag())) {
                    viewHolder.relative_image.setBackgroundDrawable(new BitmapDrawable(loadedImage));
                }

            }
        });


        // Tap rules mirror the icon rules. A row showing the lock icon ignores taps; every other
        // row reports its bind-time position, the model and the model's id to the callback.
        viewHolder.linear_header_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(chapterVideoModel.getStatus().equalsIgnoreCase("0")){
                    // Locked videos without an id are not playable
                    if(!chapterVideoModel.getVideo_id().equalsIgnoreCase("")){
                        videoNotesClickEvent.videoNotesClickEvent(position, chapterVideoModel, chapterVideoModel.getId());
                    }
                }else{
                    videoNotesClickEvent.videoNotesClickEvent(position, chapterVideoModel, chapterVideoModel.getId());
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return chapterVideoList.size();
    }

    /**
     * Looks up the row's child views once per inflated row, so later binds skip repeated
     * findViewById calls.
     */
    public class TopicVideosViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relative_image;
        TextView text_video_name, text_notes;
        LinearLayout linear_header_view;
        ImageView video_play_icon, image_bookmark;

        public TopicVideosViewHolder(View itemView) {
            super(itemView);
            relative_image = itemView.findViewById(R.id.relative_player);
            text_video_name = itemView.findViewById(R.id.text_topic_video_name);
            text_notes = itemView.findViewById(R.id.text_notes);
            video_play_icon = itemView.findViewById(R.id.video_play_icon);
            linear_header_view = itemView.findViewById(R.id.linear_header);
            image_bookmark = itemView.findViewById(R.id.bookmark_imageView);
        }
    }

    /**
     * Paints a linear gradient from bottom-left to top-right with square corners. If either color
     * fails to parse, or anything else throws, the view keeps its existing background.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setBackgroundGradient(View view, String colorStart, String colorEnd) {
        try {
            int startColor = Color.parseColor(colorStart);
            int endColor = Color.parseColor(colorEnd);
            int[] colors = {startColor, endColor};
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
            gradientDrawable.setCornerRadius(0);
            view.setBackground(gradientDrawable);
        } catch (Exception e) {
        }
    }

    /**
     * Shows a cancellable message dialog whose OK button closes it. It uses the stored context and
     * swallows any exception, so a failure produces neither a dialog nor an error.
     */
    public void alertDialogShow(String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message);
            builder.setCancelable(true);
            builder.setPositiveButton(
                    context.getResources().getString(R.string.Ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });


            AlertDialog alert11 = builder.create();
            alert11.show();
            Button okButton = alert11.getButton(AlertDialog.BUTTON_POSITIVE);
            Button cancelButton= alert11.getButton(AlertDialog.BUTTON_NEGATIVE);
            okButton.setTextColor(context.getResources().getColor(R.color.color_accent));
            cancelButton.setTextColor(context.getResources().getColor(R.color.color_accent));
        }catch (Exception e){}
    }

}
