/*
 * Fills a ListView with numbered question rows whose answers start hidden and open or close in
 * place when the row's solution label is tapped. Question and answer strings are parsed as HTML
 * before display. Rows are reused through a holder stored in each row's tag. The open state lives
 * only in the label text, so it resets whenever a row is rebound.
 */
package com.briritix.com.Adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briritix.com.Model.ChapterQuestionAnswersModel;
import com.briritix.com.R;

import java.util.ArrayList;

/**
 * The constructor passes no items to ArrayAdapter, so its own storage stays empty; getCount and
 * getView read questionAnswerList instead.
 */
public class ChapterQuestionAnswerAdapter  extends ArrayAdapter {

    Context context;
    ArrayList<ChapterQuestionAnswersModel> questionAnswerList ;
    /**
     * Reassigned on every getView call, so it points only at the holder of the most recently bound
     * row.
     */
    Holder holder = null;

    public ChapterQuestionAnswerAdapter(@NonNull Context context, int resource, ArrayList<ChapterQuestionAnswersModel> questionAnswerList) {
        super(context, resource);
        this.context = context;
        this.questionAnswerList = questionAnswerList;
    }

    @Override
    public int getCount() {
        return questionAnswerList.size();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        ChapterQuestionAnswersModel questionAnswersModel = questionAnswerList.get(position);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The first use of a row inflates the layout and caches its child views in the tag; a
        // recycled row reads them back from the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.chapter_question_answer_adapter, null);
            holder.text_question_number = convertView.findViewById(R.id.text_question_number);
            holder.text_question = convertView.findViewById(R.id.text_question);
            holder.text_answer = convertView.findViewById(R.id.text_answer);
            holder.text_view_solution = convertView.findViewById(R.id.text_view_solution);
            holder.linear_answer = convertView.findViewById(R.id.linear_answer);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.text_question.setText(Html.fromHtml(questionAnswersModel.getQuestion()));
        holder.text_answer.setText(Html.fromHtml(questionAnswersModel.getAnswer()));

        // API 24 and above take the overload with an explicit mode, here FROM_HTML_MODE_LEGACY;
        // older releases only offer the single-argument form.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.N) {
            holder.text_question.setText(Html.fromHtml(questionAnswersModel.getQuestion(), Html.FROM_HTML_MODE_LEGACY) );
            holder.text_answer.setText(Html.fromHtml(questionAnswersModel.getAnswer(), Html.FROM_HTML_MODE_LEGACY) );
        }else{
            holder.text_question.setText(Html.fromHtml(questionAnswersModel.getQuestion()));
            holder.text_answer.setText(Html.fromHtml(questionAnswersModel.getAnswer()));
        }

        // Numbering is 1-based, so position 0 shows "1." and position 9 shows "10.".
        holder.text_question_number.setText((position+1) + ".");
        // A recycled row starts closed, whatever the previous question left open.
        holder.linear_answer.setVisibility(View.GONE);
        // Resetting the label matters as much as hiding the answer, because the click handler
        // reads this text to decide which way to toggle.
        holder.text_view_solution.setText(context.getResources().getString(R.string.View_solution));


        // Bind the listener to this row's holder, not the last one bound
        final Holder rowHolder = holder;
        holder.text_view_solution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text itself holds the open or closed state.
                if(rowHolder.text_view_solution.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.View_solution))){
                    rowHolder.linear_answer.setVisibility(View.VISIBLE);
                    rowHolder.text_view_solution.setText(context.getResources().getString(R.string.Close));
                }else{
                    rowHolder.linear_answer.setVisibility(View.GONE);
                    rowHolder.text_view_solution.setText(context.getResources().getString(R.string.View_solution));
                }
            }
        });



        return convertView;
    }

    class Holder{
        TextView text_question, text_answer, text_question_number, text_view_solution;
        LinearLayout linear_answer;
    }
}
