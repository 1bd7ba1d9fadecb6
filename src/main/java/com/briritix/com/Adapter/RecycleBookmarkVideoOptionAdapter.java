/*
 * Lists bookmarked video-option questions in a RecyclerView, rendering each entry's HTML in a
 * WebView above a rounded, single-colour header. The constructor's scroll listener calls
 * OnLoadMoreListener when the last visible row is within five of the end, then waits for setLoaded
 * before calling again. A null list entry is a loading row inflated from progress_item and left
 * unbound. Taps on the bookmark icon and on the arrow both go to BookmarksdataClickEvent with the
 * row position, told apart by "Bookmark" versus an empty string.
 */
package com.briritix.com.Adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.briritix.com.Interfaces.BookmarksdataClickEvent;
import com.briritix.com.Interfaces.OnLoadMoreListener;
import com.briritix.com.Model.ChapterVideoModel;
import com.briritix.com.R;

import java.util.ArrayList;

public class RecycleBookmarkVideoOptionAdapter extends RecyclerView.Adapter<RecycleBookmarkVideoOptionAdapter.BookmarkVideoOptionViewHolder> {

    Context context;
    ArrayList<ChapterVideoModel> bookmark_videoOption_list;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * True from the moment more data is requested until setLoaded is called, which keeps one
     * request per page.
     */
    private boolean isLoading;
    private int lastVisibleItem, totalItemCount;
    private final int VIEW_TYPE_ITEM = 0, VIEW_TYPE_LOADING = 1;
    /**
     * Rows from the end at which the next page is requested.
     */
    private int visibleThreshold = 5;
    /**
     * Receives the row position and an action string for both tap targets in a row.
     */
    BookmarksdataClickEvent videoNotesClickEvent;

    public RecycleBookmarkVideoOptionAdapter(RecyclerView recyclerView, Context context,
                                             ArrayList<ChapterVideoModel> bookmark_videoOption_list, BookmarksdataClickEvent videoNotesClickEvent){

        this.context = context;
        this.bookmark_videoOption_list = bookmark_videoOption_list;
        this.videoNotesClickEvent = videoNotesClickEvent;
        // The cast needs the RecyclerView to have a LinearLayoutManager already set.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Example: 12 items with row 7 last visible gives 12 <= 7 + 5, so the load fires.
                // With row 6 last visible it does not.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // Set whether or not a listener exists, so no further calls happen until
                    // setLoaded.
                    isLoading = true;
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {

        // Null entries mark the loading row appended while the next page loads.
        return bookmark_videoOption_list.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @NonNull
    @Override
    public BookmarkVideoOptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        BookmarkVideoOptionViewHolder viewHolder = null;

        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmark_question_adapter, parent, false);
            viewHolder  = new BookmarkVideoOptionViewHolder(view);

        } else if (viewType == VIEW_TYPE_LOADING) {
            // The progress row is wrapped in the same holder class, so onBindViewHolder must not
            // touch its fields.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
            viewHolder  = new BookmarkVideoOptionViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BookmarkVideoOptionViewHolder holder, final int position) {
        // The progress row of a null entry is left as it is.
        if (bookmark_videoOption_list.get(position) != null){

            final ChapterVideoModel chapterVideoModelOp = bookmark_videoOption_list.get(position);

            // The icon is reset on every bind so a reused holder always shows the filled bookmark.
            holder.image_bookmark.setImageResource(R.drawable.ic_bookmark_black_24dp);

            holder.image_bookmark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // "Bookmark" tells the handler the icon was tapped.
                    videoNotesClickEvent.BookmarksdataClickEvent(position,"Bookmark");
                }
            });
            holder.image_arrow_view.setVisibility(View.VISIBLE);

            holder.image_arrow_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // An empty action string marks a tap on the arrow, as opposed to the bookmark
                    // icon.
                    videoNotesClickEvent.BookmarksdataClickEvent(position,"");
                }
            });

            holder.text_chapter_name.setText(chapterVideoModelOp.getTitle());
            holder.text_type.setVisibility(View.GONE);

            // Every branch returns false, so no touch is consumed and the WebView keeps its own
            // scrolling and zooming.
            holder.webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    switch (view.getId()) {
                        case R.id.web_notes:
                            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
                                return false;
                            }
                            return false;
                    }
                    return false;
                }
            });


            // Returning false lets the WebView load tapped links itself inside the row.
            final WebViewClient webViewClient = new WebViewClient()
            {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {

                    return false;
                }
            };

            holder.webView.setWebViewClient(webViewClient);
            // The WebView is painted the same blue as the header gradient.
            holder.webView.setBackgroundColor(context.getResources().getColor(R.color.color_blue_briritix));
            holder.webView.clearCache(true);
            holder.webView.getSettings().setBuiltInZoomControls(true);
            holder.webView.getSettings().setDisplayZoomControls(false);
            holder.webView.setClickable(true);
            holder.webView.getSettings().setJavaScriptEnabled(true);
            // The question HTML is stored in the model's video URL field and loaded as a string
            // with no base URL.
            holder.webView.loadDataWithBaseURL(null, chapterVideoModelOp.getVideo_url(), "text/html", "utf-8",null);
            // Applied on every bind, so reused holders keep the rounded header.
            setBackgroundGradient(holder.relative_head);

        }
    }

    @Override
    public int getItemCount() {

        // A null list yields no rows.
        return bookmark_videoOption_list == null ? 0 : bookmark_videoOption_list.size();
    }

    /**
     * Holds the views of one bookmark_question_adapter row, found once when the holder is created.
     */
    public class BookmarkVideoOptionViewHolder extends RecyclerView.ViewHolder{

        LinearLayout relative_head;
        TextView text_question, text_chapter_name, text_type;
        WebView webView;
        ImageView image_arrow_view;
        ImageView image_bookmark;

        public BookmarkVideoOptionViewHolder(View itemView) {
            super(itemView);

            relative_head = (LinearLayout) itemView.findViewById(R.id.linear_head);
            text_question = (TextView) itemView.findViewById(R.id.text_question);
            image_bookmark = (ImageView)itemView.findViewById(R.id.image_bookmark);
            webView = (WebView) itemView.findViewById(R.id.web_notes);
            text_chapter_name = (TextView) itemView.findViewById(R.id.text_topic_name);
            text_type = (TextView) itemView.findViewById(R.id.text_type);
            image_arrow_view = (ImageView)itemView.findViewById(R.id.image_arrow);
        }
    }

    public class ProgressDataViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressDataViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Passes the same colour twice, so the gradient is solid, and rounds the corners by the
     * dimen_5 resource. Any exception is swallowed and the background stays unchanged.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setBackgroundGradient(View relative_layout){

        int[] colors;

        try {

            int color = context.getResources().getColor(R.color.color_blue_briritix);

             colors = new int[] {
                     color,
                     color};

            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR,colors);
            gradientDrawable.setCornerRadius(context.getResources().getDimension(R.dimen.dimen_5));

            relative_layout.setBackground(gradientDrawable);
        }catch(Exception e) {

        }
    }

    /**
     * Call after the new page has been added so the scroll listener can request the next one.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Read on each scroll event, so it can be set or replaced at any time after construction.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }
}
