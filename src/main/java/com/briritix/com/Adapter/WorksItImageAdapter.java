/*
 * Supplies a ViewPager with one page per drawable in works_images, each inflated from the given
 * layout with its image view set to that drawable. Each page is added to the container when
 * created and removed when destroyed. The page view itself is the key object, which
 * isViewFromObject matches by identity.
 */
package com.briritix.com.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briritix.com.R;

/**
 * Pages of the how-it-works walk-through: one image a page, seven pages, as HowItWorksActivity's
 * dots and last-page check assume.
 */
public class WorksItImageAdapter extends PagerAdapter {

    Context context;
    int layout;
    /**
     * Order here is page order, and the number of entries is the page count.
     */
    int[] works_images = {R.drawable.tutor_mate_logo, R.drawable.home_icon_new, R.drawable.video,
            R.drawable.search_icon_new, R.drawable.ic_bookmark_black_24dp, R.drawable.my_progress, R.drawable.logo};

    public WorksItImageAdapter(Context context, int layout) {
        this.context = context;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        return works_images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(layout, container, false);
        ImageView image_works = (ImageView) view.findViewById(R.id.image_works);
        image_works.setImageResource(works_images[position]);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
