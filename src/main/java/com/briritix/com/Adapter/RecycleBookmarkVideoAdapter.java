/*
 * Shows bookmarked videos in a RecyclerView, one row per ChapterVideoModel, and asks for more data
 * as the user nears the end of the list. The constructor attaches a scroll listener that calls the
 * OnLoadMoreListener once, then blocks further calls through isLoading until setLoaded is called.
 * Null list entries are reported as a loading view type. Each bound row gets a two-colour gradient
 * that an asynchronously loaded thumbnail then replaces. Clicks on the bookmark icon or the header
 * go back through VideoNotesClickEvent. When type is "Video Option", the row shows the model's
 * HTML in a WebView instead of the title text.
 */
package com.briritix.com.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.briritix.com.Interfaces.OnLoadMoreListener;
import com.briritix.com.Interfaces.VideoNotesClickEvent;
import com.briritix.com.Model.ChapterVideoModel;
import com.briritix.com.R;
import com.briritix.com.Utils.Util;

import java.util.ArrayList;

public class RecycleBookmarkVideoAdapter extends RecyclerView.Adapter<RecycleBookmarkVideoAdapter.BookmarkVideosViewHolder> {

    Context context;
    ArrayList<ChapterVideoModel> bookmark_videos_list;
    /**
     * Start and end colours of the placeholder gradient drawn behind each row's thumbnail.
     */
    String chap_color1 = "#6eb4e6";
    String chap_color2 = "#92d4f4";
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Set by the scroll listener after it requests more data and cleared only by setLoaded, so one
     * page request is made per load.
     */
    private boolean isLoading;
    private int lastVisibleItem, totalItemCount;
    private final int VIEW_TYPE_ITEM = 0, VIEW_TYPE_LOADING = 1;
    /**
     * How many rows from the end of the list the last visible row may be before more data is
     * requested.
     */
    private int visibleThreshold = 5;
    VideoNotesClickEvent videoNotesClickEvent;
    /**
     * Chooses between the plain video row and the "Video Option" row with its WebView, compared
     * case-insensitively.
     */
    String type;
    String chapter_name;

    public RecycleBookmarkVideoAdapter(RecyclerView recyclerView, Context context,
                                       ArrayList<ChapterVideoModel> bookmark_videos_list, VideoNotesClickEvent videoNotesClickEvent, String type){

        this.context = context;
        this.bookmark_videos_list = bookmark_videos_list;
        this.videoNotesClickEvent = videoNotesClickEvent;
        this.type = type;
        // The RecyclerView must already have a LinearLayoutManager set when this adapter is built,
        // because the listener below reads positions from it.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Example: with 20 items and row 15 the last visible, 20 <= 15 + 5 holds, so more
                // data is requested. At row 14 it does not fire yet.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is registered, so scrolling stays quiet until
                    // setLoaded is called.
                    isLoading = true;
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {

        // A null entry in the list stands for the loading row at the end.
        return bookmark_videos_list.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @NonNull
    @Override
    public BookmarkVideosViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        BookmarkVideosViewHolder viewHolder = null;

        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmark_video_adapter, parent, false);
            viewHolder  = new BookmarkVideosViewHolder(view);

        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BookmarkVideosViewHolder viewHolder, final int position) {
        if (viewHolder instanceof BookmarkVideosViewHolder){

            // The model and position are captured as finals for the click and image callbacks
            // below, so they refer to the position at bind time.
            final ChapterVideoModel chapterVideoModel = bookmark_videos_list.get(position);

            int color = Color.parseColor(chap_color2);

            viewHolder.text_video_name.setText(chapterVideoModel.getTitle());
            try {

                Util.darken(color);

            }catch (Exception e){

            }

            // Holders are reused, so every visibility is set again on each bind rather than
            // relying on what the inflated layout started with.
            viewHolder.image_bookmark.setVisibility(View.VISIBLE);
            viewHolder.video_play_icon.setVisibility(View.GONE);
            viewHolder.text_notes.setVisibility(View.GONE);
            viewHolder.text_video_name.setText(chapterVideoModel.getTitle());
            // In a plain row this second line shows the video's completion time, not a chapter
            // name.
            viewHolder.text_chapter_name.setText(chapterVideoModel.getVideo_complete_time());
            viewHolder.text_chapter_name.setVisibility(View.VISIBLE);

            // The gradient is drawn first so the row has a background while the thumbnail is still
            // loading.
            setBackgroundGradient(viewHolder.relative_image,chap_color1,chap_color2);

            // The thumbnail loads asynchronously; the row is tagged with it, so a holder recycled
            // before the load completes keeps its new video's image.
            viewHolder.relative_image.setTag(chapterVideoModel.getVideo_thumb());
            // loadImage is not bound to a view, so the listener applies the bitmap itself as the
            // row background.
            ImageLoader.getInstance().loadImage(chapterVideoModel.getVideo_thumb(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);

                    // TextUtils.equals also treats two nulls as equal, so a null thumbnail URL
                    // still matches its own tag.
                    if (TextUtils.equals(imageUri, (String) viewHolder.relative_image.getTag())) {
                        viewHolder.relative_image.setBackgroundDrawable(new BitmapDrawable(loadedImage));
                    }

                }
            });

            viewHolder.image_bookmark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The literal "Bookmark" as the third argument tells the handler the bookmark
                    // icon was tapped.
                    videoNotesClickEvent.videoNotesClickEvent(position,chapterVideoModel,"Bookmark");
                }
            });

            viewHolder.linear_header_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A header tap passes the video's id in the same slot, so the handler tells
                    // the two taps apart by that argument.
                    videoNotesClickEvent.videoNotesClickEvent(position,chapterVideoModel,chapterVideoModel.getId());
                }
            });

            if (type.equalsIgnoreCase("Video Option")){

                // The title view is hidden and the title moves to the second text line, while the
                // WebView shows the question HTML.
                viewHolder.webView_question.setVisibility(View.VISIBLE);
                viewHolder.text_video_name.setVisibility(View.GONE);

                viewHolder.webView_question.clearCache(true);
                viewHolder.webView_question.getSettings().setBuiltInZoomControls(true);
                viewHolder.webView_question.getSettings().setDisplayZoomControls(false);
                viewHolder.webView_question.setWebViewClient(new WebViewClient());
                viewHolder.webView_question.getSettings().setJavaScriptEnabled(true);
                // The model's video URL field is loaded as an HTML string with no base URL, not as
                // an address to fetch.
                viewHolder.webView_question.loadDataWithBaseURL(null, chapterVideoModel.getVideo_url(), "text/html", "utf-8",null);
                viewHolder.text_chapter_name.setText(chapterVideoModel.getTitle());
                viewHolder.text_chapter_name.setVisibility(View.VISIBLE);

            }else {

                // Plain rows hide the WebView and show the title again, undoing any "Video Option"
                // state left on a reused holder.
                viewHolder.webView_question.setVisibility(View.GONE);
                viewHolder.text_video_name.setVisibility(View.VISIBLE);
                viewHolder.text_chapter_name.setVisibility(View.VISIBLE);
            }

    }
    }



    @Override
    public int getItemCount() {

        // A null list gives zero rows rather than an exception.
        return bookmark_videos_list == null ? 0 : bookmark_videos_list.size();
    }

    /**
     * Holds the views of one bookmark_video_adapter row, looked up once when the holder is
     * created.
     */
    public class BookmarkVideosViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout relative_image;
        TextView text_video_name, text_notes, text_chapter_name;
        LinearLayout linear_header_view;
        ImageView video_play_icon, image_bookmark;
        ProgressBar progressBar_video;
        WebView webView_question;

        public BookmarkVideosViewHolder(View itemView) {
            super(itemView);
            relative_image = (RelativeLayout)itemView.findViewById(R.id.relative_player);
            text_video_name = (TextView)itemView.findViewById(R.id.text_topic_video_name);
            text_notes = (TextView)itemView.findViewById(R.id.text_author);
            video_play_icon = (ImageView)itemView.findViewById(R.id.video_play_icon);
            linear_header_view = (LinearLayout)itemView.findViewById(R.id.linear_header);
            image_bookmark = (ImageView)itemView.findViewById(R.id.bookmark_imageView);
            progressBar_video = (ProgressBar) itemView.findViewById(R.id.progress_bar_video);
            webView_question = (WebView)itemView.findViewById(R.id.web_view);
            text_chapter_name = (TextView)itemView.findViewById(R.id.text_chapter_name);
        }
    }


    /**
     * Parses both colour strings and sets a bottom-left to top-right gradient as the view's
     * background. An unparseable colour throws inside the try, so the background is simply left as
     * it was.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setBackgroundGradient(View relative_layout,String chap_color1,String chap_color2){

        try {

            int[] colors = {Color.parseColor(chap_color1),Color.parseColor(chap_color2)};

            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR,colors);
            // A radius of zero keeps the thumbnail area square.
            gradientDrawable.setCornerRadius(0f);

            relative_layout.setBackground(gradientDrawable);
        }catch(Exception e) {
        }
    }

    /**
     * The caller invokes this after adding the next page, which lets the scroll listener fire
     * again.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * May be set after construction, because the scroll listener reads the field each time it
     * fires.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }
}
