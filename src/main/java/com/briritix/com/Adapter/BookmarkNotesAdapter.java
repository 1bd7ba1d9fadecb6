/*
 * Shows bookmarked chapter notes in a RecyclerView, each row with its chapter name and title. Taps
 * go to a BookmarksdataClickEvent as a position plus a tag: "Bookmark" from the bookmark icon, and
 * an empty tag from the header, a touch-down on the WebView or a link it opens. The constructor
 * adds a scroll listener that calls the OnLoadMoreListener once the last visible row nears the
 * end. It then sets isLoading, which blocks further calls until the caller invokes setLoaded. Null
 * list entries are given the loading view type.
 */
package com.briritix.com.Adapter;

import android.content.Context;
import android.graphics.Color;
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
import android.widget.TextView;

import com.briritix.com.Interfaces.BookmarksdataClickEvent;
import com.briritix.com.Interfaces.OnLoadMoreListener;
import com.briritix.com.Model.ChapterNotesModel;
import com.briritix.com.R;

import java.util.ArrayList;

public class BookmarkNotesAdapter extends RecyclerView.Adapter<BookmarkNotesAdapter.BookmarkNotesViewHolder> implements View.OnTouchListener {
    private static final int PAGE_SIZE = 5;
    String chap_color1 = "#6eb4e6";
    String chap_color2 = "#92d4f4";
    Context context;
    private boolean isLoading;
    private int lastVisibleItem;
    ArrayList<ChapterNotesModel> bookmark_question_list;
    private OnLoadMoreListener onLoadMoreListener;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Rows left after the last visible one at which loading starts; with 20 items and row 15 as
     * the last visible, 20 <= 15 + 5 fires the load.
     */
    private int visibleThreshold = 5;
    BookmarksdataClickEvent videoNotesClickEvent;
    private int totalItemCount;

    public class BookmarkNotesViewHolder extends RecyclerView.ViewHolder {
        LinearLayout relative_head;
        TextView text_chapter_name;
        TextView text_notes_title;
        TextView text_question;
        TextView text_type;
        LinearLayout linear_botton_view;
        ImageView image_bookmark;
        WebView web_notes;
        public BookmarkNotesViewHolder(View view) {
            super(view);
            this.relative_head = (LinearLayout) view.findViewById(R.id.linear_head);
            this.text_question = (TextView) view.findViewById(R.id.text_question);
            this.image_bookmark = (ImageView) view.findViewById(R.id.image_bookmark);
            this.web_notes = (WebView) view.findViewById(R.id.web_notes);
            this.text_chapter_name = (TextView) view.findViewById(R.id.text_topic_name);
            this.text_type = (TextView) view.findViewById(R.id.text_type);
            this.text_notes_title=(TextView)view.findViewById(R.id.text_title_name);
            this.linear_botton_view=(LinearLayout) view.findViewById(R.id.linear_bottom);
        }
    }

    /**
     * The RecyclerView must already have a LinearLayoutManager set, since the cast below and the
     * scroll listener both use it.
     */
    public BookmarkNotesAdapter(RecyclerView recyclerView, Context context, ArrayList<ChapterNotesModel> paginationData, BookmarksdataClickEvent videoNotesClickEvent) {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        this.context = context;
        this.bookmark_question_list = paginationData;
        this.videoNotesClickEvent = videoNotesClickEvent;
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // isLoading is checked first, so a single approach to the end asks for only one
                // page while scrolling continues.
                if (!isLoading && totalItemCount <= lastVisibleItem + visibleThreshold) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is registered, so no load request is made until
                    // setLoaded clears it.
                    isLoading = true;
                }
            }
        });
    }

    /**
     * A null entry marks the loading placeholder position; any other entry is an item row.
     */
    public int getItemViewType(int position) {
        return this.bookmark_question_list.get(position) == null ? this.VIEW_TYPE_LOADING : this.VIEW_TYPE_ITEM;
    }

    @NonNull
    public BookmarkNotesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the item view type inflates the bookmark row layout.
        if (viewType == this.VIEW_TYPE_ITEM) {
            return new BookmarkNotesViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmark_question_adapter, parent, false));
        }
        return null;
    }

    public void onBindViewHolder(final BookmarkNotesViewHolder holder, final int position) {
        if (holder instanceof BookmarkNotesViewHolder) {
            holder.image_bookmark.setImageResource(R.drawable.ic_bookmark_black_24dp);
            holder.text_type.setVisibility(View.GONE);
            // The click listeners capture position as it was at bind time and are replaced on each
            // rebind.
            holder.image_bookmark.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    videoNotesClickEvent.BookmarksdataClickEvent(position, "Bookmark");
                }
            });
            holder.relative_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoNotesClickEvent.BookmarksdataClickEvent(position, "");
                }
            });
            // Hides the bottom bar when title and chapter name match ignoring case, e.g. "Algebra"
            // and "algebra"; getTitle must not return null here.
            if(bookmark_question_list.get(position).getTitle().equalsIgnoreCase(bookmark_question_list.get(position).getChapter_name())){
                holder.linear_botton_view.setVisibility(View.GONE);
            }else{
                holder.linear_botton_view.setVisibility(View.VISIBLE);
            }
            holder.text_chapter_name.setText(bookmark_question_list.get(position).getChapter_name());

            holder.text_notes_title.setText(bookmark_question_list.get(position).getTitle());
            holder.text_notes_title.setVisibility(View.VISIBLE);
            // The WebView is hidden and the title is shown through text_notes_title, yet the
            // WebView is still configured and loaded below.
            holder.web_notes.setVisibility(View.GONE);
            // Reports an empty tag on touch-down and returns false so the WebView still receives
            // the gesture.
            holder.web_notes.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (v.getId() == R.id.web_notes) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                videoNotesClickEvent.BookmarksdataClickEvent(position,"");
                                break;
                        }
                    }
                    return false;
                }
            });
            WebViewClient webViewClient=new WebViewClient (){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    videoNotesClickEvent.BookmarksdataClickEvent(position,"");
                    return false;
                }
            };
            holder.web_notes.setWebViewClient(webViewClient);
            holder.web_notes.setBackgroundColor(context.getResources().getColor(R.color.color_blue_briritix));
            // clearCache(true) removes disk-cached files as well as the in-memory cache.
            holder.web_notes.clearCache(true);
            holder.web_notes.getSettings().setBuiltInZoomControls(true);
            holder.web_notes.getSettings().setDisplayZoomControls(false);
            holder.web_notes.setClickable(true);
            holder.web_notes.getSettings().setJavaScriptEnabled(true);
            // The title is placed inside bold HTML as is, and the null base URL gives relative
            // links no page to resolve against.
            holder.web_notes.loadDataWithBaseURL(null, "<html><body><b>" + bookmark_question_list.get(position).getTitle() +"</b></body></html>", "text/html", "utf-8", null);
             setBackgroundGradient(holder.relative_head);
        }
    }

    public int getItemCount() {
        return this.bookmark_question_list == null ? 0 : bookmark_question_list.size();
    }

    /**
     * Fills the view with a solid color by using the same color at both gradient ends, with
     * corners rounded by the dimen_5 dimension; any exception is swallowed and the old background
     * stays.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setBackgroundGradient(final View ll) {
        try {
            int color = this.context.getResources().getColor(R.color.color_blue_briritix);
            int[] colors = new int[]{color, color};
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
            gd.setCornerRadius(this.context.getResources().getDimension(R.dimen.dimen_5));
            ll.setBackground(gd);
        } catch (Exception e) {
        }
    }

    /**
     * Parses two color strings such as chap_color1 and chap_color2 into a bottom-left to top-right
     * gradient with square corners; Color.parseColor throws on an unparsable string, which is
     * caught and leaves the background unchanged.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setBackgroundGradient(final View ll, String pos_color1, String pos_color2) {
        try {
            int[] colors = new int[]{Color.parseColor(pos_color1), Color.parseColor(pos_color2)};
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
            gd.setCornerRadius(0.0f);
            ll.setBackground(gd);
        } catch (Exception e) {
        }
    }

    /**
     * To be called once a requested page has been added, re-arming the scroll listener for the
     * next load.
     */
    public void setLoaded() {
        this.isLoading = false;
    }

    /**
     * With no listener set, the scroll check still sets isLoading but requests nothing.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.web_notes) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    break;
            }
        }

        return false;
    }
}
