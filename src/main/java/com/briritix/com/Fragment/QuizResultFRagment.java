/*
 * A result dialog that cannot be cancelled. onCreateView fills in the title and three counts read
 * from MultipleQuestionAnswerFragment's static counters. Each button calls selecteduserdata with
 * the title and either "Replay" or "Finish", then dismisses the dialog. The title and callback
 * come only from the three-argument constructor and live in fields.
 */
package com.briritix.com.Fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.briritix.com.Interfaces.SelectUserData;
import com.briritix.com.R;

/**
 * Shown when the server-checked quiz runs out of questions: the title and
 * MultipleQuestionAnswerFragment's right, wrong and skipped counts, with Replay and Finish, which
 * go back as the action (second argument) of selecteduserdata.
 */
@SuppressLint("ValidFragment")
public class QuizResultFRagment extends DialogFragment {

    Context context;
    String title = "";
    /**
     * Set only by the three-argument constructor; both buttons call it.
     */
    SelectUserData selectUserData;
    TextView text_title, text_right, text_wrong, text_skip;
    Button button_replay, button_finish;

    public QuizResultFRagment() {
    }

    @SuppressLint("ValidFragment")
    public QuizResultFRagment(Context context, String title, SelectUserData selectUserData) {
        this.context = context;
        this.title = title;
        this.selectUserData = selectUserData;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quiz_result_fragment, container, false);
        text_title = (TextView) view.findViewById(R.id.text_title);
        text_right = (TextView) view.findViewById(R.id.text_right);
        text_wrong = (TextView) view.findViewById(R.id.text_wrong);
        text_skip = (TextView) view.findViewById(R.id.text_skip);
        button_replay = (Button) view.findViewById(R.id.button_replay);
        button_finish = (Button) view.findViewById(R.id.button_finish);

        // The counters are read before either button resets them.
        text_title.setText(title);
        // Each count is shown after its label, so with 7 right, 2 wrong and 1 skipped the lines
        // read "Right : 7", "Wrong : 2" and "Skipped : 1".
        text_right.setText("Right : " + MultipleQuestionAnswerFragment.right_answer_counter);
        text_wrong.setText("Wrong : " + MultipleQuestionAnswerFragment.wrong_answer_counter);
        text_skip.setText("Skipped : " + MultipleQuestionAnswerFragment.skip_answer_counter);

        button_replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so the caller acts while the dialog is still
                // showing.
                selectUserData.selecteduserdata(title, "Replay");
                getDialog().dismiss();
            }
        });

        button_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectUserData.selecteduserdata(title, "Finish");
                getDialog().dismiss();
            }
        });

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Called before the dialog is shown, since requestWindowFeature must come before any
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Replay or Finish is the only way out, so the counters are always reset.
        dialog.setCancelable(false);
        return dialog;
    }
}
