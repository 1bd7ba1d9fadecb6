/*
 * Backs a ListView of chapter videos. Row 0 is always shown as a "Notes" entry on a gradient of
 * the two chapter colors. Every other row shows the video's title, author and play icon, with the
 * thumbnail loaded into the row layout's background. Views are recycled through a tag-stored
 * Holder. The holder field is overwritten on each getView call, which is why the async thumbnail
 * callback keeps its own reference. Row text is tinted with the second chapter color.
 */
package com.briritix.com.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.briritix.com.Model.ChapterVideoModel;
import com.briritix.com.R;

import java.util.ArrayList;

public class TopicVideosAdapter extends ArrayAdapter {



    //Context
    Context context;

    //ArrayList
    ArrayList<ChapterVideoModel> chapterVideoList;


    //Strings
    String chap_color1="#6eb4e6";
    /**
     * These defaults are always replaced by the colors passed to the constructor.
     */
    String chap_color2="#92d4f4";

    //Holder
    Holder holder;



    public TopicVideosAdapter(Context context, int resource,ArrayList<ChapterVideoModel> chapterVideoList, String chap_color1, String chap_color2) {
        // The items are not passed to ArrayAdapter, so its own storage stays empty. The counts and
        // items come from chapterVideoList instead.
        super(context, resource);
        this.context=context;
        this.chapterVideoList=chapterVideoList;
        this.chap_color1=chap_color1;
        this.chap_color2=chap_color2;
    }

    @Override
    public int getCount() {
        // Counting the private list is what makes the ListView show any rows, because the
        // superclass holds none.
        return chapterVideoList.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The model is read for row 0 as well; its title and author are set below and then
        // replaced by the Notes layout.
        final ChapterVideoModel chapterVideoModel=chapterVideoList.get(position);

        if (convertView == null) {

            holder = new Holder();
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent drops the root layout params declared in the XML.
            convertView = (View) inflater.inflate(R.layout.topic_video_adapter, null);

            //RelativeLayout
            holder.relative_image=convertView.findViewById(R.id.relative_player);

            //TextViews
            holder.text_video_name=convertView.findViewById(R.id.text_topic_video_name);
            holder.text_author=convertView.findViewById(R.id.text_author);
            holder.text_notes=convertView.findViewById(R.id.text_notes);

            //ImageViews

            holder.video_play_icon=convertView.findViewById(R.id.video_play_icon);


            // Storing the holder on the view lets a recycled convertView skip the findViewById
            // lookups.
            convertView.setTag(holder);

        }
        else //we get the holder which has already been created
        {
            holder = (Holder) convertView.getTag();
        }

        // Color.parseColor throws on an unrecognized string, and this call is outside any try, so
        // a bad chap_color2 fails getView.
        int chap_color_trans_orig = Color.parseColor(chap_color2);

        holder.text_video_name.setText(chapterVideoModel.getTitle());
        holder.text_author.setText(chapterVideoModel.getAuthor());
        holder.text_video_name.setTextColor(chap_color_trans_orig);
        holder.text_author.setTextColor(chap_color_trans_orig);

        // Position 0 is the Notes row. The play icon and author are hidden, the notes label is
        // shown, and the name becomes the R.string.Notes text. The background becomes a gradient
        // from chap_color1 at the bottom-left to chap_color2 at the top-right.
        if(position==0){
            holder.text_notes.setTextColor(chap_color_trans_orig);
            holder.video_play_icon.setVisibility(View.GONE);
            holder.text_notes.setVisibility(View.VISIBLE);
            holder.text_video_name.setText(context.getResources().getString(R.string.Notes));
            holder.text_author.setVisibility(View.GONE);
            // Clearing the tag means a thumbnail still loading for this view's previous row no
            // longer matches, so it is not applied over the gradient.
            holder.relative_image.setTag(null);
            setBackgroundGradient(holder.relative_image,chap_color1,chap_color2);

        }
        else{

            // A recycled view may have been the Notes row, so every visibility that row changes is
            // set back here.
            holder.video_play_icon.setVisibility(View.VISIBLE);
            holder.text_notes.setVisibility(View.GONE);
            holder.text_author.setVisibility(View.VISIBLE);
            holder.text_video_name.setText(chapterVideoModel.getTitle());
            holder.text_author.setText(chapterVideoModel.getAuthor());

            // The shared field changes as other rows bind; keep this row's holder
            final Holder rowHolder = holder;
            // The thumbnail goes into the layout's background rather than an ImageView, and there
            // is no placeholder, so a recycled row keeps its previous background until this load
            // completes. The row is tagged with its thumbnail, so a load that finishes after the
            // row is reused for another row is dropped.
            rowHolder.relative_image.setTag(chapterVideoModel.getVideo_thumb());
            ImageLoader.getInstance().loadImage(chapterVideoModel.getVideo_thumb(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    BitmapDrawable image = new BitmapDrawable(loadedImage);
                    // TextUtils.equals handles a null tag, so a view retagged to null for the
                    // Notes row compares unequal and the bitmap is dropped.
                    if (TextUtils.equals(imageUri, (String) rowHolder.relative_image.getTag())) {
                        rowHolder.relative_image.setBackgroundDrawable(image);
                    }

                }
            });

        }

        return convertView;
    }


    /**
     * Same gradient as on the Notes row: bottom-left to top-right with square corners. Exceptions
     * from bad colors are swallowed, leaving whatever background the recycled view had.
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
     * Per-row view references, created once per inflated view and kept in its tag.
     */
    class Holder{

        TextView text_video_name,text_notes,text_author;

        RelativeLayout relative_image;

        ImageView video_play_icon;

    }
}
