/*
 * Shows bookmarked subjects in a RecyclerView, each row with its name, a remote icon and a rounded
 * border in the subject's color. onCreateViewHolder inflates the row, and the holder looks up its
 * views once. onBindViewHolder fills the views, loads the icon through Universal Image Loader and
 * reports taps, with the position and subject name, to the BookmarksdataClickEvent given to the
 * constructor. setBackgroundGradient is a separate helper that paints a two-color gradient on a
 * view.
 */
package com.briritix.com.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.briritix.com.Interfaces.BookmarksdataClickEvent;
import com.briritix.com.Model.BookMarkSubjectModel;
import com.briritix.com.R;

import java.util.ArrayList;

@SuppressWarnings("all")
public class RecycleBookmarkSubjectAdapter extends RecyclerView.Adapter<RecycleBookmarkSubjectAdapter.BookmarkSubjectViewHolder> {

    Context context;
    ArrayList<BookMarkSubjectModel> bookmark_list;
    BookmarksdataClickEvent bookmarksdataClickEvent ;

    public RecycleBookmarkSubjectAdapter(Context context, ArrayList<BookMarkSubjectModel> bookmark_list,BookmarksdataClickEvent bookmarksdataClickEvent) {
        this.context = context;
        this.bookmark_list = bookmark_list;
        this.bookmarksdataClickEvent  = bookmarksdataClickEvent ;
    }

    @NonNull
    @Override
    public BookmarkSubjectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmark_subject_adapter, parent, false);
        return new RecycleBookmarkSubjectAdapter.BookmarkSubjectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BookmarkSubjectViewHolder holder, final int position) {
        final BookMarkSubjectModel bookMarkSubjectModel = bookmark_list.get(position);

        holder.textSubjectName.setText(bookMarkSubjectModel.getSubject_name());

        // Replaced on every bind; the reported position is the one captured at bind time.
        holder.linearLayoutBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookmarksdataClickEvent.BookmarksdataClickEvent(position,bookMarkSubjectModel.getSubject_name());
            }
        });


        // Built on every bind; a 300 ms fade-in and caching in memory and on disc become the
        // loader's default options.
        DisplayImageOptions networkImage = new DisplayImageOptions.Builder()
                .cacheOnDisc(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        // The disc cache limit of 100 * 1024 * 1024 is 104,857,600 bytes, and the memory cache
        // holds bitmaps through weak references.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(networkImage)
                .memoryCache(new WeakMemoryCache())
                .discCacheSize(100 * 1024 * 1024).build();
        ImageLoader.getInstance().init(config);
        ImageLoader imageLoader = ImageLoader.getInstance(); // Get singleton instance
        // These options are used for the icon in place of the defaults. resetViewBeforeLoading
        // clears the image view first, so a recycled row does not show the previous subject's
        // icon, and no placeholder images are set.
        DisplayImageOptions def = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)

                .showImageForEmptyUri(null)
                .showImageOnFail(null)
                .showImageOnLoading(null)

                .build();
        imageLoader.displayImage(bookMarkSubjectModel.getSubject_icon(), holder.subject_icon, def);
        // Only subject_color1 is used for the border.
        setBackgrooundBorder(bookMarkSubjectModel.getSubject_color1(),holder.linearLayoutBookmark);
    }

    @Override
    public int getItemCount() {
    return bookmark_list.size();
}


    public class BookmarkSubjectViewHolder extends RecyclerView.ViewHolder {

        TextView textSubjectName;
        LinearLayout linearLayoutBookmark;
        ImageView subject_icon;

        public BookmarkSubjectViewHolder(@NonNull View itemView) {
            super(itemView);

            linearLayoutBookmark = (LinearLayout) itemView.findViewById(R.id.linear_bookmarks);
            textSubjectName = (TextView) itemView.findViewById(R.id.text_subject_name);
            subject_icon = (ImageView) itemView.findViewById(R.id.subject_image);

        }
    }

    /**
     * API 16 is required because View.setBackground was added at that level.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
     public void setBackgroundGradient(View view, String startColorStr, String endColorStr) {
        try {
            // Color.parseColor throws on a string it cannot parse, and the empty catch then leaves
            // the background unchanged.
            int[] color = {Color.parseColor(startColorStr), Color.parseColor(endColorStr)};
            GradientDrawable gradient = new GradientDrawable(
                    GradientDrawable.Orientation.BL_TR, color);
            gradient.setCornerRadius(0f);
            view.setBackground(gradient);
        } catch (Exception e) {

        }
    }


     /**
      * Draws an outline, not a fill: a 4 px stroke in bordercolor with 8 px rounded corners. A bad
      * color string throws from Color.parseColor and is not caught here.
      */
     public void setBackgrooundBorder(String bordercolor, View view) {

        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(8);
        shape.setStroke(4, Color.parseColor(bordercolor));
        view.setBackground(shape);

    }
}
