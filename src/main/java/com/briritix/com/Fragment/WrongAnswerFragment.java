/*
 * Shows an answer explanation as a full-screen dialog that the user can leave only through its
 * Next button. The answer text is saved in the fragment's arguments and read back in onCreateView.
 * There it is drawn twice: in the MathView and, as HTML, in the WebView. Pressing Next hands the
 * text back to the target fragment through SelectUserData and dismisses the dialog. Each onResume
 * reports a screen view to the analytics tracker.
 */
package com.briritix.com.Fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.briritix.com.Application;
import com.briritix.com.Interfaces.SelectUserData;
import com.briritix.com.R;
import com.briritix.com.Utils.MyConstats;
import com.briritix.com.Utils.MySharedPrefsHelper;

import io.github.kexanie.library.MathView;

/**
 * Created through the three-argument constructor, which hands it the answer text (kept in its
 * arguments) and the callback fragment (kept as its target); the empty one is what the system uses
 * to recreate it, and both come back from there.
 */
@SuppressLint("ValidFragment")
public class WrongAnswerFragment extends DialogFragment{

    String sub_color1,sub_color2;
    Button button_next_button;
    /**
     * Starts as "" so it is never null before onCreateView, which replaces it with the "Answer"
     * argument.
     */
    String answerType="";
    WebView web_explanation_data;
    /**
     * Set only by the three-argument constructor, so a fragment recreated through the empty
     * constructor keeps it null.
     */
    Context context;
    /**
     * Read again from the target fragment in onCreateView, so it is set even after the system
     * recreates the dialog.
     */
    SelectUserData selectUserData;
    Tracker mTracker;
    MathView mathview_explanation;
    MySharedPrefsHelper mySharedPrefsHelper;

    public WrongAnswerFragment(){
    }

    @SuppressLint("ValidFragment")
    public WrongAnswerFragment(Context context,String answerType,SelectUserData selectUserdata){
        this.context=context;
        this.selectUserData=selectUserdata;
        this.answerType=answerType;
        Bundle bundle=new Bundle();
        bundle.putString("Answer",answerType);
        setArguments(bundle);
        // The cast needs selectUserdata to be a Fragment; any other SelectUserData implementation
        // throws ClassCastException here.
        setTargetFragment((Fragment) selectUserdata,0);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.wrong_answer_fragment,container,false);
        button_next_button=(Button)view.findViewById(R.id.button_next);
        web_explanation_data=(WebView)view.findViewById(R.id.web_explanation);
        mathview_explanation=(MathView) view.findViewById(R.id.mathview_explanation);
        // The cast needs the app's application object to be Application; the tracker fetched here
        // is the one onResume uses, which the lifecycle runs after onCreateView.
        mTracker = ((Application) getContext().getApplicationContext()).getDefaultTracker();
        // Read from the arguments and target fragment rather than the fields, so a recreated
        // dialog shows the same text and reports to the same fragment.
        answerType=getArguments().getString("Answer");
        selectUserData=(SelectUserData) getTargetFragment();
        mathview_explanation.setText(answerType);

        // The cache is cleared, pinch zoom works without on-screen zoom buttons, and a plain
        // WebViewClient keeps link navigation inside this WebView instead of handing it to another
        // app.
        web_explanation_data.clearCache(true);
        web_explanation_data.getSettings().setBuiltInZoomControls(true);
        web_explanation_data.getSettings().setDisplayZoomControls(false);
        web_explanation_data.setWebViewClient(new WebViewClient());
        web_explanation_data.getSettings().setJavaScriptEnabled(true);
        // The same string given to the MathView is loaded as UTF-8 HTML, so any markup in it is
        // rendered, not shown as text.
        web_explanation_data.loadData(answerType,"text/html; charset=utf-8","UTF-8");

        button_next_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the answer text with the fixed type "Explation" to the target fragment,
                // then closes the dialog.
                selectUserData.selecteduserdata(answerType,"Explation");
                getDialog().dismiss();
            }
        });

        mySharedPrefsHelper=MySharedPrefsHelper.getInstance();
        // Colors come from shared preferences, with hex fallbacks in the form
        // setBackgroundGradientFill accepts.
        sub_color1 = mySharedPrefsHelper.get(MySharedPrefsHelper.SubjectColor1,"#92d4f4");
        sub_color2 = mySharedPrefsHelper.get(MySharedPrefsHelper.SubjectColor1,"#6eb4e6");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so coming back to the dialog sends another screen-view hit.
        mTracker.setScreenName(MyConstats.Wrong_Answer_fragment_screen);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle("");
        // Requested here because window features must be set before the dialog gets its content
        // view, which happens later.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With cancel off, back presses and outside taps leave the dialog open; only Next
        // dismisses it.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null)
        {
            // Applied again because DialogFragment copies its own cancelable flag, true unless
            // changed, onto the dialog after onCreateDialog.
            dialog.setCancelable(false);
            // Done after super.onStart, once the dialog is shown and has its window; the window
            // then fills the screen both ways.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Paints v with a bottom-left to top-right gradient between two color strings, such as
     * "#92d4f4" and "#6eb4e6", with corners rounded by dimen_5. Color.parseColor throws on a
     * string it cannot read; the catch then leaves v's background as it was.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setBackgroundGradientFill(View v, String leftGradientColor, String rightGradientColor) {

        try {
            getActivity().getResources().getDimension(R.dimen.dimen_10);
            int[] colors = new int[]{
                    Color.parseColor(leftGradientColor),
                    Color.parseColor(rightGradientColor)
            };

            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
            gradientDrawable.setCornerRadius(getResources().getDimension(R.dimen.dimen_5));
            v.setBackground(gradientDrawable);
        } catch (Exception ex) {

        }
    }



}
