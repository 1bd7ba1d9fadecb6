/*
 * Shows one row per subject in a RecyclerView. Each row gets the subject's name, an icon loaded by
 * Universal Image Loader and a rounded border stroked in the subject's first color. A tap on the
 * row reports the bound position and subject name to the BookmarksdataClickEvent callback passed
 * to the constructor. The list is held by reference, so the caller must notify the adapter after
 * changing it.
 */
package com.briritix.com.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.briritix.com.Interfaces.BookmarksdataClickEvent;
import com.briritix.com.Model.SubjectsData;
import com.briritix.com.R;

import java.util.ArrayList;

public class TestPaperSubjectAdapter extends RecyclerView.Adapter<TestPaperSubjectAdapter.SubjectDataViewHolder> {

    Context context;
    ArrayList<SubjectsData> subject_list;
    BookmarksdataClickEvent bookmarksdataClickEvent;

    public TestPaperSubjectAdapter(Context context, ArrayList<SubjectsData> subject_list,BookmarksdataClickEvent bookmarksdataClickEvent) {
        this.context = context;
        this.subject_list = subject_list;
        this.bookmarksdataClickEvent=bookmarksdataClickEvent;
    }
    @NonNull
    @Override
    public SubjectDataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the item's layout params, and
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmark_subject_adapter,parent,false);
        SubjectDataViewHolder subjectDataViewHolder = new SubjectDataViewHolder(view);
        return subjectDataViewHolder;
    }


    @Override
    public void onBindViewHolder(final SubjectDataViewHolder holder, final int position) {
        final SubjectsData subjectsData = subject_list.get(position);
        holder.textSubjectName.setText(subjectsData.getSubject_name());
        holder.linearLayoutBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this row was bound, along with that row's
                // subject name.
                bookmarksdataClickEvent.BookmarksdataClickEvent(position,subjectsData.getSubject_name());
            }
        });

        final ImageLoader imageLoader = ImageLoader.getInstance();
        // Images are cached in memory and on disc. resetViewBeforeLoading clears a recycled row's
        // old icon before the new one arrives. The null loading, empty and fail images mean
        // nothing is drawn in those states.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(null)
                .showImageOnFail(null)
                .showImageOnLoading(null).build();
        // Loads the subject's image URL into this row's icon view, asynchronously.
        imageLoader.displayImage(subjectsData.getImage(), holder.subject_icon, options);


        // Color.parseColor throws IllegalArgumentException on an unrecognized color string, and
        // nothing here catches it, so a bad sub_color_1 fails the bind.
        setBackgrooundBorder(subjectsData.getSub_color_1(),holder.linearLayoutBookmark);
        Color.parseColor(subjectsData.getSub_color_1());

    }

    /**
     * Builds a new bitmap with the same size and config as the source. It writes it pixel by
     * pixel, then shows it in the given ImageView. The loops read every pixel once, so the cost
     * grows with width times height.
     */
    public void change_color(ImageView fileImage, Bitmap sourceBitmap, int color) {
        Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),
                sourceBitmap.getHeight(), sourceBitmap.getConfig());

        // Keep each pixel's alpha, tint it blue
        for (int x = 0; x < sourceBitmap.getWidth(); x++) {
            for (int y = 0; y < sourceBitmap.getHeight(); y++) {
                resultBitmap.setPixel(x, y, Color.argb(Color.alpha(sourceBitmap.getPixel(x, y)), 0, 0, color + 150));
            }
        }

        fileImage.setImageBitmap(resultBitmap);
    }
    @Override
    public int getItemCount() {
        // The row count is read straight from the list held at construction.
        return subject_list.size();
    }

    /**
     * Looks up the three child views once per inflated row, so binding does not repeat
     * findViewById.
     */
    public class SubjectDataViewHolder extends RecyclerView.ViewHolder{

        ImageView subject_icon;
        TextView textSubjectName;
        LinearLayout linearLayoutBookmark;
        public SubjectDataViewHolder(View itemView) {
            super(itemView);
            linearLayoutBookmark=itemView.findViewById(R.id.linear_bookmarks);
            textSubjectName=itemView.findViewById(R.id.text_subject_name);
            subject_icon = itemView.findViewById(R.id.subject_image);
        }
    }


        /**
         * Paints a two-color gradient from the bottom-left to the top-right with square corners.
         * Any exception, such as an unparseable color, is swallowed and leaves the old background.
         * The API 16 requirement matches View.setBackground.
         */
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public void setBackgroundGradient(View view, String color1, String color2){

            try {

                int[] colors = {Color.parseColor(color1), Color.parseColor(color2)};

                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
                gradientDrawable.setCornerRadius(0f);
                view.setBackground(gradientDrawable);
            }catch (Exception e){

            }

        }

    /**
     * GradientDrawable takes the corner radius of 8 and stroke width of 4 in pixels, not dp. With
     * no fill color set, only the outline is drawn.
     */
    public void setBackgrooundBorder(String color1, View view ) {
        // Rounded border stroked in the given color
        GradientDrawable shape = new GradientDrawable();

        shape.setCornerRadius(8);
        shape.setStroke(4, Color.parseColor(color1));

        view.setBackground(shape);
    }

}
