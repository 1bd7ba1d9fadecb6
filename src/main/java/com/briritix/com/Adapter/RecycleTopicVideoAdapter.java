/*
 * Lists a chapter's videos as rows tinted with one chapter colour, each showing a title, a
 * thumbnail background, a lock or play icon, a bookmark toggle and a watched-progress bar.
 * onBindViewHolder reads each ChapterVideoModel and picks the icons from its status, video id and
 * bookmark strings. Taps on the bookmark or the row header go to the VideoNotesClickEvent callback
 * with the position, the model and an action string. Thumbnails arrive asynchronously from
 * ImageLoader, and each row is tagged with its own thumbnail URL so a late image is applied only
 * if it still matches.
 */
package com.briritix.com.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.briritix.com.Interfaces.VideoNotesClickEvent;
import com.briritix.com.Model.ChapterVideoModel;
import com.briritix.com.R;

import java.util.ArrayList;

public class RecycleTopicVideoAdapter extends RecyclerView.Adapter<RecycleTopicVideoAdapter.TopicVideosViewHolder> {

    Context context;
    ArrayList<ChapterVideoModel> chapterVideoList;
    String chap_color1 = "#6eb4e6";
    VideoNotesClickEvent videoNotesClickEvent;
    /**
     * Overwritten on every bind, so it reflects the bookmark state of whichever row was bound
     * last, not of any one row.
     */
    boolean is_image_bookmark = false;
    String chapter_name;

    public RecycleTopicVideoAdapter(Context context, ArrayList<ChapterVideoModel> categoryList, String chapter_name, String chap_color1, VideoNotesClickEvent videoNotesClickEvent) {
        this.context = context;
        this.chapterVideoList = categoryList;
        this.chap_color1 = chap_color1;
        this.videoNotesClickEvent = videoNotesClickEvent;
        this.chapter_name = chapter_name;
    }

    @NonNull
    @Override
    public TopicVideosViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.topic_video_adapter, viewGroup, false);
        return new TopicVideosViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TopicVideosViewHolder viewHolder, int position) {
        final ChapterVideoModel chapterVideoModel = chapterVideoList.get(position);
        // Parsed outside any try, so a chapter colour that Color.parseColor cannot read throws
        // from the bind.
        int color1 = Color.parseColor(chap_color1);
        viewHolder.text_video_name.setText(chapterVideoModel.getTitle());

        viewHolder.progressBar_video.getProgressDrawable().setColorFilter(color1, PorterDuff.Mode.SRC_IN);

        viewHolder.text_video_name.setTextColor(color1);

        // Both icons are made visible first because a recycled holder may still have GONE from a
        // locked row; the branch below hides the bookmark again where needed.
        viewHolder.image_bookmark.setVisibility(View.VISIBLE);
        viewHolder.video_play_icon.setVisibility(View.VISIBLE);

        // A row is locked only when status is "0" and the video id is empty, which shows the lock
        // icon and no bookmark. Status "0" with an id, or any other status, shows the play icon.
        if (chapterVideoModel.getStatus().equalsIgnoreCase("0")) {
            if (chapterVideoModel.getVideo_id().equalsIgnoreCase("")) {
                viewHolder.video_play_icon.setImageResource(R.drawable.ic_lock_black_24dp);
                viewHolder.image_bookmark.setVisibility(View.GONE);
            } else {
                viewHolder.video_play_icon.setImageResource(R.drawable.video);
                viewHolder.image_bookmark.setVisibility(View.VISIBLE);

            }
        } else {
            viewHolder.video_play_icon.setImageResource(R.drawable.video);
        }

        // Only "1" counts as bookmarked; any other value shows the outline icon.
        if (chapterVideoModel.getIs_bookmark().equalsIgnoreCase("1")) {
            viewHolder.image_bookmark.setImageResource(R.drawable.ic_bookmark_black_24dp);
            is_image_bookmark = true;
        } else {
            viewHolder.image_bookmark.setImageResource(R.drawable.ic_bookmark_border_black_24dp);
            is_image_bookmark = false;
        }
        viewHolder.text_notes.setVisibility(View.GONE);

        viewHolder.text_video_name.setText(chapterVideoModel.getTitle());
        setBackgroundGradient(viewHolder.relative_image, chap_color1, chap_color1);

        // The listener is asynchronous; the row is tagged with its thumbnail, so a holder recycled
        // before the thumbnail arrives keeps the image of the item bound by then.
        viewHolder.relative_image.setTag(chapterVideoModel.getVideo_thumb());
        ImageLoader.getInstance().loadImage(chapterVideoModel.getVideo_thumb(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                if (TextUtils.equals(imageUri, (String) viewHolder.relative_image.getTag())) {
                    viewHolder.relative_image.setBackgroundDrawable(new BitmapDrawable(loadedImage));
                }
            }
        });
        // The model's flag and the icon flip before the callback runs, so the row already shows
        // the new state. The callback receives "Bookmark-Add" or "Bookmark-Remove" together with
        // the bind-time position.
        viewHolder.image_bookmark.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                if (chapterVideoModel.getIs_bookmark().equalsIgnoreCase("0")) {
                    viewHolder.image_bookmark.setImageResource(R.drawable.ic_bookmark_black_24dp);
                    chapterVideoModel.setIs_bookmark("1");
                    videoNotesClickEvent.videoNotesClickEvent(position, chapterVideoModel, "Bookmark-Add");
                } else {
                    viewHolder.image_bookmark.setImageResource(R.drawable.ic_bookmark_border_black_24dp);
                    chapterVideoModel.setIs_bookmark("0");
                    videoNotesClickEvent.videoNotesClickEvent(position, chapterVideoModel, "Bookmark-Remove");

                }
            }
        });

        viewHolder.linear_header_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same lock test as the icon. A locked row reports "Lock", and any other
                // row passes the model's id as the action string, so the receiver tells the two
                // apart by value.
                if (chapterVideoModel.getStatus().equalsIgnoreCase("0")) {
                    if (chapterVideoModel.getVideo_id().equalsIgnoreCase("")) {
                        videoNotesClickEvent.videoNotesClickEvent(position, chapterVideoModel, "Lock");
                    } else {
                        videoNotesClickEvent.videoNotesClickEvent(position, chapterVideoModel, chapterVideoModel.getId());
                    }
                } else {
                    videoNotesClickEvent.videoNotesClickEvent(position, chapterVideoModel, chapterVideoModel.getId());
                }

            }
        });


        // Non-numeric or zero times leave the bar empty.
        viewHolder.progressBar_video.setProgress(0);
        try {
            int full_View_ts = Integer.parseInt(chapterVideoModel.getVideo_full_time());
            int vid_viewed = Integer.parseInt(chapterVideoModel.getVideo_complete_time());
            if (full_View_ts != 0) {
                // Integer division happens before the float conversion, so the percentage is
                // truncated: 37 viewed of 120 full gives 3700 / 120 = 30, not 30.8.
                float p = vid_viewed * 100 / full_View_ts;

                viewHolder.progressBar_video.setProgress((int) p);

            }

        } catch (Exception e) {

        }

    }

    @Override
    public int getItemCount() {
        return chapterVideoList.size();
    }

    public class TopicVideosViewHolder extends RecyclerView.ViewHolder {

        TextView text_video_name, text_notes;
        RelativeLayout relative_image;
        ImageView video_play_icon, image_bookmark;
        LinearLayout linear_header_view;
        ProgressBar progressBar_video;

        public TopicVideosViewHolder(@NonNull View itemView) {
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
     * Both gradient stops use first_color, so end_color has no effect and the view gets a flat,
     * square-cornered fill. An unparsable colour is swallowed and the old background stays.
     */
    @android.support.annotation.RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setBackgroundGradient(View relativeLayout, String first_color, String end_color) {
        try {

            int[] colors = {Color.parseColor(first_color), Color.parseColor(first_color)};
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);

            gd.setCornerRadius(0);

            relativeLayout.setBackground(gd);
        } catch (Exception e) {

        }
    }

    /**
     * Shows a cancelable dialog with the message and a positive button, labelled with the Ok
     * string, that cancels it. The buttons exist only once show() has run, so their text colour is
     * set afterwards. Any exception along the way is caught and ignored.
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
