/*
 * A full-screen dialog that cannot be cancelled and shows one explanation string both as math in a
 * MathView and as HTML in a WebView. The constructor stores the string in the arguments and sets
 * the caller as the target, and that caller must be a Fragment implementing SelectUserData.
 * onCreateView reads both values back from there rather than from the fields. Next then hands the
 * string back with the action "Explation" and closes the dialog.
 */
package com.briritix.com.Fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.briritix.com.Interfaces.SelectUserData;
import com.briritix.com.R;

import io.github.kexanie.library.MathView;

/**
 * The right-answer counterpart of WrongAnswerFragment: shows the answer's explanation in the same
 * layout under the heading "Right answer", and Next moves the quiz on through the same "Explation"
 * callback. As there, the answer is kept in its arguments and the callback as its target, so a
 * dialog the system recreates carries on.
 */
@SuppressLint("ValidFragment")
public class CorrectAnswerPageFragment extends DialogFragment {

    Button button_next_button;
    /**
     * Replaced in onCreateView by the "Answer" argument, which is the value used from then on.
     */
    String answerType = "";
    WebView web_explanation_data;
    Context context;
    SelectUserData selectUserData;
    MathView mathview_explanation;

    public CorrectAnswerPageFragment() {
    }

    @SuppressLint("ValidFragment")
    public CorrectAnswerPageFragment(Context context, String answerType, SelectUserData selectUserdata) {
        this.context = context;
        this.selectUserData = selectUserdata;
        this.answerType = answerType;
        Bundle bundle = new Bundle();
        bundle.putString("Answer", answerType);
        setArguments(bundle);
        setTargetFragment((Fragment) selectUserdata, 0);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wrong_answer_fragment, container, false);
        button_next_button = (Button) view.findViewById(R.id.button_next);
        web_explanation_data = (WebView) view.findViewById(R.id.web_explanation);
        mathview_explanation = (MathView) view.findViewById(R.id.mathview_explanation);
        ((TextView) view.findViewById(R.id.text_heading)).setText("Right answer");
        answerType = getArguments().getString("Answer");
        selectUserData = (SelectUserData) getTargetFragment();
        mathview_explanation.setText(answerType);

        // The cache is cleared and JavaScript turned on before the HTML loads; zooming works by
        // pinch, with the on-screen zoom buttons hidden.
        web_explanation_data.clearCache(true);
        web_explanation_data.getSettings().setBuiltInZoomControls(true);
        web_explanation_data.getSettings().setDisplayZoomControls(false);
        web_explanation_data.setWebViewClient(new WebViewClient());
        web_explanation_data.getSettings().setJavaScriptEnabled(true);
        // loadData treats the string itself as the page content, encoded as UTF-8.
        web_explanation_data.loadData(answerType, "text/html; charset=utf-8", "UTF-8");

        button_next_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectUserData.selecteduserdata(answerType, "Explation");
                getDialog().dismiss();
            }
        });

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle("");
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Next is the only way to close it, so the quiz always moves on.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(false);
            // Sizing is applied each time the dialog starts, filling the screen in both
            // directions, and setCancelable is repeated here as well.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
