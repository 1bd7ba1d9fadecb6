/*
 * Runs a swipeable "how it works" pager with a fixed row of seven dot indicators plus skip, next
 * and previous controls. onPageSelected highlights the dot for the current page. onPageScrolled
 * reattaches the arrow listeners on every scroll callback so that they capture the latest
 * position. The next arrow closes the screen from position 6.
 */
package com.briritix.com.Activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritix.com.Adapter.WorksItImageAdapter;
import com.briritix.com.R;

public class HowItWorksActivity extends AppCompatActivity{

    ViewPager viewPager;
    WorksItImageAdapter works_it_image_adapter;
    /**
     * Seven indicator images are created in setUiPageViewController, and dotsCount holds how many
     * there are.
     */
    private ImageView[] dots;
    LinearLayout circle_image_layout;
    int dotsCount;
    ImageView image_next, image_previous;
    TextView skip,next_text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_how_it_works);
        getSupportActionBar().hide();
        // The walkthrough is locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        try {

            viewPager = (ViewPager) findViewById(R.id.view_pager);
            skip = (TextView)findViewById(R.id.text_skip);
            next_text = (TextView)findViewById(R.id.next_text);
            circle_image_layout = (LinearLayout) findViewById(R.id.pagerIndicator_how);
            image_next = (ImageView) findViewById(R.id.arrow_next);
            image_previous = (ImageView) findViewById(R.id.arrow_previous);


            // The adapter is given the layout for each page; the page count comes from the
            // adapter.
            works_it_image_adapter = new WorksItImageAdapter(this, R.layout.full_image_works_layout);


            viewPager.setAdapter(works_it_image_adapter);

            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skip closes this activity at any page.
                    HowItWorksActivity.this.finish();
                }
            });

            final ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    try {
                        // Resets every dot to unselected and then highlights the dot at the
                        // selected position.
                        for (int i = 0; i < dotsCount; i++) {
                            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.non_selected_item));
                        }

                        dots[position].setImageDrawable(getResources().getDrawable(R.drawable.selected_item));
                    }catch (Exception e){

                    }
                }

                @Override
                public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {

                   try{


                       image_next.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {

                               // Position 6 is the seventh page, matching the seventh dot, and
                               // next finishes the activity there.
                               if (position == 6) {
                                   HowItWorksActivity.this.finish();
                               }
                               viewPager.setCurrentItem(position + 1);

                           }
                       });

                       image_previous.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {

                               // On the first page, previous does nothing.
                               if (position == 0) {


                               } else {
                                   viewPager.setCurrentItem(position - 1);
                               }
                           }
                       });

                   }catch (Exception e){

                   }

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };

            // onPageSelected does not fire for the initial page, so setUiPageViewController
            // highlights dot 0 itself.
            viewPager.setOnPageChangeListener(viewPagerPageChangeListener);
            setUiPageViewController();


        }catch (Exception e){

        }

}

    private void setUiPageViewController() {
    try {
        // Fixed at 7; the next arrow treats index 6 as the last page.
        dotsCount = 7;
        dots = new ImageView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.non_selected_item));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );






            // Margins are raw pixels: 4 px on the left and right, none above or below.
            params.setMargins(4, 0, 4, 0);

            circle_image_layout.addView(dots[i], params);
        }

        // Highlights the dot for the page shown first.
        dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selected_item));
    }catch (Exception e){

    }
    }

}
