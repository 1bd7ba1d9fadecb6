/*
 * Lists chapter notes by title, painting each row in one subject color read from shared
 * preferences. That color is passed to setBackgroundGradient as both start and end, which gives a
 * flat fill with corners rounded by dimen_5. Rows are reused through a holder kept in the view
 * tag.
 */
package com.briritix.com.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briritix.com.Model.ChapterNotesModel;
import com.briritix.com.R;
import com.briritix.com.Utils.MySharedPrefsHelper;

import java.util.ArrayList;

/**
 * The count and titles come from notesArrayList; ArrayAdapter's own item storage stays empty.
 */
public class NotesListAdapter extends ArrayAdapter {

    Context context;
    ArrayList<ChapterNotesModel> notesArrayList ;
    /**
     * Reassigned in each getView call to the holder of the row being bound.
     */
    Holder holder = null;

    public NotesListAdapter(Context context, int simple_list_item_1, ArrayList<ChapterNotesModel> notesArrayList){
        super(context, simple_list_item_1);

        this.context = context;
        this.notesArrayList = notesArrayList;
    }

    @Override
    public int getCount() {
        return notesArrayList.size();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.notes_list_adapter, null);
            holder.text_notes_title = convertView.findViewById(R.id.text_notes);
            holder.linear_notes_main = convertView.findViewById(R.id.notes_linear_main);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Read on every bind, so a change to the stored color shows as rows are rebound. "#24b5d4"
        // is used when nothing is stored under SubjectColor1.
        String subject_color = MySharedPrefsHelper.getInstance().get(MySharedPrefsHelper.SubjectColor1,"#24b5d4");
        setBackgroundGradient(holder.linear_notes_main, subject_color, subject_color);

        holder.text_notes_title.setText(notesArrayList.get(position).getTitle());
        return convertView;
    }

    class Holder{
        TextView text_notes_title;
        LinearLayout linear_notes_main;
    }

    /**
     * An unparseable color is caught and leaves the row's current background, which on a recycled
     * row is the fill from its previous bind.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setBackgroundGradient(View view, String colorStart, String colorEnd) {
        try {
            int startColor = Color.parseColor(colorStart);
            int endColor = Color.parseColor(colorEnd);
            int[] colors = {startColor, endColor};
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
            gradientDrawable.setCornerRadius(context.getResources().getDimension(R.dimen.dimen_5));
            view.setBackground(gradientDrawable);
        } catch (Exception e) {
        }
    }
}
