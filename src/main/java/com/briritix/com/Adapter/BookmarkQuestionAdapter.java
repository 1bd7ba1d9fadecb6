/*
 * Shows bookmarked questions in a RecyclerView, each row carrying the chapter name, a type label
 * chosen from the question type, and the question's HTML in a WebView. The bookmark icon reports
 * its position to a BookmarksdataClickEvent with the tag "Bookmark", and the arrow reports it with
 * an empty tag. Null entries are shown as progress rows and left unbound. Paging uses a scroll
 * listener that calls OnLoadMoreListener near the end, sets isLoading, and waits for setLoaded
 * before asking again.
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
import com.briritix.com.Model.ChapterQuestionAnswersModel;
import com.briritix.com.R;

import java.util.ArrayList;

public class BookmarkQuestionAdapter extends RecyclerView.Adapter<BookmarkQuestionAdapter.BookmarkQuestionViewHolder> {
    Context context;
    private boolean isLoading;
    private int lastVisibleItem;
    ArrayList<ChapterQuestionAnswersModel> bookmark_question_list;
    private OnLoadMoreListener onLoadMoreListener;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Load threshold in rows; with 30 items and row 25 last visible, 30 <= 25 + 5 is true and a
     * load is requested.
     */
    private int visibleThreshold = 5;
    BookmarksdataClickEvent videoNotesClickEvent;
    private int totalItemCount;

    public class ProgressDataViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public ProgressDataViewHolder(View view) {
            super(view);
            this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }

    public class BookmarkQuestionViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linear_head;
        TextView text_chapter_name;
        ImageView image_bookmark;
        ImageView image_arrow_view;
        TextView text_question;
        TextView text_type;
        WebView webView;
        public BookmarkQuestionViewHolder(View view) {
            super(view);
            this.linear_head = (LinearLayout) view.findViewById(R.id.linear_head);
            this.text_question = (TextView) view.findViewById(R.id.text_question);
            this.image_bookmark = (ImageView) view.findViewById(R.id.image_bookmark);
            this.webView = (WebView) view.findViewById(R.id.web_notes);
            this.text_chapter_name = (TextView) view.findViewById(R.id.text_topic_name);
            this.text_type = (TextView) view.findViewById(R.id.text_type);
            this.image_arrow_view = (ImageView) view.findViewById(R.id.image_arrow);
        }
    }
    /**
     * Requires a LinearLayoutManager already set on recyclerView, since the cast and the scroll
     * listener rely on it.
     */
    public BookmarkQuestionAdapter(RecyclerView recyclerView, Context context, ArrayList<ChapterQuestionAnswersModel> paginationData, BookmarksdataClickEvent videoNotesClickEvent) {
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
                if (!isLoading && totalItemCount <= lastVisibleItem + visibleThreshold) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // Stays true until setLoaded, so further scrolling near the end requests
                    // nothing more.
                    isLoading = true;
                }
            }
        });
    }

    /**
     * A null entry marks the progress placeholder; other entries are question rows.
     */
    public int getItemViewType(int position) {
        return this.bookmark_question_list.get(position) == null ? this.VIEW_TYPE_LOADING : this.VIEW_TYPE_ITEM;
    }

    @NonNull
    public BookmarkQuestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == this.VIEW_TYPE_ITEM) {
            return new BookmarkQuestionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmark_question_adapter, parent, false));
        }
        // A null list entry gets the progress row, whose holder has none of the item's views.
        return new BookmarkQuestionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false));
    }

    public void onBindViewHolder(final BookmarkQuestionViewHolder holder, final int position) {
        // Binding happens only for non-null entries, so the item views are never touched on a
        // progress row.
        if (this.bookmark_question_list.get(position) != null) {
            final ChapterQuestionAnswersModel bookmarkQuestionModel = this.bookmark_question_list.get(position);
            holder.image_bookmark.setImageResource(R.drawable.ic_bookmark_black_24dp);
            // Each listener captures the position at bind time and is replaced on rebind.
            holder.image_bookmark.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    videoNotesClickEvent.BookmarksdataClickEvent(position, "Bookmark");
                }
            });
            holder.image_arrow_view.setVisibility(View.VISIBLE);
            holder.image_arrow_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoNotesClickEvent.BookmarksdataClickEvent(position, "");
                }
            });
            holder.text_chapter_name.setText(bookmarkQuestionModel.getChapter_name());
            // Type "2" in any case is labelled Practice Test, and every other value, including an
            // empty one, Subjective Questions; getQuestion_type must not return null.
            if(bookmarkQuestionModel.getQuestion_type().equalsIgnoreCase("2")){
                holder.text_type.setText("Practice Test");
            }else{
                holder.text_type.setText("Subjective Questions");
            }

            // Returns false in all cases, so every touch still reaches the WebView.
            holder.webView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (v.getId() == R.id.web_notes) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_UP:
                                break;
                        }
                    }
                    return false;
                }
            });
            // Returning false lets the WebView load a tapped link itself, with no click reported.
            WebViewClient webViewClient= new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }
            };
            holder.webView.setWebViewClient(webViewClient);
            // The WebView background is set to the same blue used for the header fill.
            holder.webView.setBackgroundColor(context.getResources().getColor(R.color.color_blue_briritix));
            // clearCache(true) drops disk-cached files too, before the question loads.
            holder.webView.clearCache(true);
            holder.webView.getSettings().setBuiltInZoomControls(true);
            holder.webView.getSettings().setDisplayZoomControls(false);
            holder.webView.setClickable(true);
            holder.webView.getSettings().setJavaScriptEnabled(true);
            // The question text is loaded as HTML with no base URL, so relative links have no page
            // to resolve against.
            holder.webView.loadDataWithBaseURL(null, bookmarkQuestionModel.getQuestion() , "text/html", "utf-8", null);
            setBackgroundGradient(holder.linear_head);
        }
    }

    public int getItemCount() {
        return this.bookmark_question_list == null ? 0 : bookmark_question_list.size();
    }

    /**
     * Solid fill from the same color at both ends of the gradient, rounded by the dimen_5
     * dimension; exceptions are swallowed and the previous background remains.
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
     * The caller invokes this after appending a page, letting the scroll listener request the next
     * one.
     */
    public void setLoaded() {
        this.isLoading = false;
    }

    /**
     * Without a listener, reaching the end still sets isLoading but requests nothing.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }
}
