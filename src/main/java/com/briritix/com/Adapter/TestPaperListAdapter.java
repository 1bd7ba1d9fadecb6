/*
 * Shows test papers in a RecyclerView, one test_paper_list_adapter row for each
 * TestPaperListModel, displaying its title. onCreateViewHolder inflates a row, and the view holder
 * looks up its two views once. onBindViewHolder fills in the title and connects a click on the
 * row's main layout to the BookmarksdataClickEvent callback. The item count is the size of the
 * list given to the constructor.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritix.com.Interfaces.BookmarksdataClickEvent;
import com.briritix.com.Model.TestPaperListModel;
import com.briritix.com.R;

import java.util.ArrayList;

public class TestPaperListAdapter extends RecyclerView.Adapter<TestPaperListAdapter.TestPaperListViewHolder> {

    Context context;
    ArrayList<TestPaperListModel> test_paper_list;
    BookmarksdataClickEvent bookmarksdataClickEvent;

    public TestPaperListAdapter(Context context, ArrayList<TestPaperListModel> test_paper_list,
                                BookmarksdataClickEvent bookmarksdataClickEvent) {
        this.context = context;
        this.test_paper_list = test_paper_list;
        this.bookmarksdataClickEvent = bookmarksdataClickEvent;
    }

    @NonNull
    @Override
    public TestPaperListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with parent and false gives the row the RecyclerView's layout params and
        // leaves attaching the row to the RecyclerView.
        final View adapterView = LayoutInflater.from(parent.getContext()).inflate(R.layout.test_paper_list_adapter, parent, false);
        return new TestPaperListViewHolder(adapterView);
    }

    @Override
    public void onBindViewHolder(TestPaperListViewHolder holder, final int position) {
        final TestPaperListModel testPaperListModel = test_paper_list.get(position);

        holder.textpaperName.setText(testPaperListModel.getTitle());

        holder.linearLayoutmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookmarksdataClickEvent.BookmarksdataClickEvent(position, testPaperListModel.getTitle());
            }
        });
    }

    @Override
    public int getItemCount() {
        return test_paper_list.size();
    }

    /**
     * Parses two color strings and applies a bottom-left to top-right gradient with square corners
     * (radius 0); a color string Color.parseColor cannot read is caught and leaves the background
     * unchanged.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setBackgroundGradient(View view, String mcolor1, String mcolor2) {
        try {
            int p_color1 = Color.parseColor(mcolor1);
            int p_color2 = Color.parseColor(mcolor2);
            int[] mColors = {p_color1, p_color2};

            final GradientDrawable mGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, mColors);
            mGradientDrawable.setCornerRadius(0f);
            view.setBackground(mGradientDrawable);
        } catch (Exception ex) {
        }
    }

    /**
     * Finds the clickable main layout and the title text once for each created row.
     */
    public class TestPaperListViewHolder extends RecyclerView.ViewHolder {
        TextView textpaperName;
        LinearLayout linearLayoutmain;
        public TestPaperListViewHolder(View itemView) {
            super(itemView);
            linearLayoutmain=itemView.findViewById(R.id.linear_test_paper);
            textpaperName=itemView.findViewById(R.id.text_paper_name);
        }
    }
}
