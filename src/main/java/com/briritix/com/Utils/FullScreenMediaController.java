/*
 * Adds a full-screen button to the standard media controller; a click reports "y" and the button's
 * id to a SelectUserData listener and saves that id in MySharedPrefsHelper under FullViewImage.
 */
package com.briritix.com.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.MediaController;

import com.briritix.com.Interfaces.SelectUserData;
import com.briritix.com.R;

public class FullScreenMediaController extends MediaController {

    private ImageButton fullScreen;
    SelectUserData selectUserData;
    String full_view;
    private String isFullScreen;

    /**
     * Stores the listener and the string argument; no views exist until setAnchorView runs.
     */
    public FullScreenMediaController(Context context,SelectUserData selectUserData,String fullscreViews) {
        super(context);
        this.selectUserData=selectUserData;
        this.full_view=fullscreViews;


    }

    @Override
    public void setAnchorView(View view) {
        // The parent builds the controller's views first, so the button added below sits on top of
        // them.
        super.setAnchorView(view);

        fullScreen = new ImageButton(super.getContext());

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.RIGHT;
        lp.rightMargin = 60;
        addView(fullScreen, lp);

        // getContext() must be an Activity, otherwise this cast throws.
        Intent intent = ((Activity) getContext()).getIntent();
        isFullScreen = intent.getStringExtra("fullScreenInd");
        MySharedPrefsHelper.getInstance().get(MySharedPrefsHelper.FullViewImage, 5454);

       fullScreen.setImageResource(R.drawable.ic_fullscreen_exit_black_24dp);

        // The click handler reads this id back, so the listener and the saved preference both
        // receive 5555.
        fullScreen.setId(5555);
        fullScreen.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MySharedPrefsHelper  myShared = MySharedPrefsHelper.getInstance();
                int buttonId=fullScreen.getId();

                selectUserData.selecteduserdata("y", String.valueOf(buttonId));

                myShared.save(MySharedPrefsHelper.FullViewImage, buttonId);


            }
        });
    }
}
