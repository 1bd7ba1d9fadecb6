/*
 * Shows boards as radio rows and keeps one chosen board. Each row's checked state comes from the
 * item's radio flag. A click saves the board id under Board_id through MySharedPrefsHelper, moves
 * the flag to the clicked board and has the list bound again. The field selected is shared by all
 * rows, holds the button clicked last and decides whether the flags are cleared first.
 */
package com.briritix.com.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briritix.com.Model.UserBoard;
import com.briritix.com.R;
import com.briritix.com.Utils.MySharedPrefsHelper;

import java.util.ArrayList;

@SuppressWarnings("all")
public class RadioUserDataSelectAdapter extends ArrayAdapter {

    Context context;
    ArrayList<UserBoard> boardlist;
    MySharedPrefsHelper mySharedPrefsHelper;
    /**
     * Null until the first click, so that click clears no flags; from the second click on, every
     * board's flag is cleared before the new one is set.
     */
    private RadioButton selected = null;
    Holder holder = null;

    public RadioUserDataSelectAdapter(@NonNull Context context, int resource, ArrayList<UserBoard> boardlist) {
        super(context, resource);
        this.boardlist = boardlist;
        this.context = context;
    }

    /**
     * The superclass is given no items, so the count is the size of boardlist.
     */
    @Override
    public int getCount() {
        return boardlist.size();
    }

    class Holder {

        TextView text_data;
        RadioButton radioButton;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        final UserBoard userBoard = boardlist.get(position);
        LayoutInflater mLayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        holder = new Holder();

        // A row is inflated only when no recycled view is offered; the Holder kept in its tag
        // spares later binds the view lookups.
        if (convertView == null) {

            convertView = mLayoutInflater.inflate(R.layout.radio_user_select_adapter, null);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.radio_button_user);
            holder.text_data = (TextView) convertView.findViewById(R.id.text_data);
            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.text_data.setText(userBoard.getBoard_name());
        // Set on every bind, since a recycled button still shows the state of its previous item.
        holder.radioButton.setChecked(userBoard.isRadio_button());

        mySharedPrefsHelper = MySharedPrefsHelper.getInstance();

        // Replaced on each bind, so a recycled button acts for the board now at this position.
        holder.radioButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (selected != null) {

                    selected.setChecked(false);
                    // Clears the flag of every board, the earlier clicked one's among them; the
                    // rows are bound again from the flags below.
                    for (UserBoard board : boardlist) {
                        board.setRadio_button(false);
                    }

                }
                // the clicked button itself, not the holder of the row bound last
                ((RadioButton) v).setChecked(true);
                selected = (RadioButton) v;
                // After clicks on board one and then board three, the second click clears all
                // flags and sets board three's, so only board three is checked after the rebind.
                userBoard.setRadio_button(true);
                mySharedPrefsHelper.save(MySharedPrefsHelper.Board_id, userBoard.getBoard_id());
                notifyDataSetChanged();
            }
        });

        return convertView;

    }


}
