/*
 * Supplies account list rows that pair an icon resource from icons_list with a text from
 * account_data_list at the same position. The row count comes from the text list, so icons_list
 * needs an entry for every text position. getView inflates a row and caches its image and text
 * views in a Holder tag only when no recycled row is passed in. Otherwise it reads the Holder back
 * from the recycled row's tag.
 */
package com.briritix.com.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briritix.com.R;

import java.util.ArrayList;

public class AccountListAdapter extends ArrayAdapter {
    Context context;
    ArrayList<String> account_data_list;
    ArrayList<Integer> icons_list;
    Holder holder = null;

    public AccountListAdapter(Context context, int resource, ArrayList<String> account_data_list, ArrayList<Integer> icons_list) {
        // The lists are not passed to ArrayAdapter, so its own storage stays empty and getCount
        // below supplies the row count instead.
        super(context, resource);
        this.context = context;
        this.account_data_list = account_data_list;
        this.icons_list = icons_list;
    }

    public int getCount() {
        return this.account_data_list.size();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.holder = new Holder();
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.account_list_adapter, null);
            this.holder.image_account = (ImageView) convertView.findViewById(R.id.account_image);
            this.holder.text_account_data = (TextView) convertView.findViewById(R.id.account_text);
            convertView.setTag(this.holder);
        } else {
            this.holder = (Holder) convertView.getTag();
        }
        this.holder.image_account.setImageResource(this.icons_list.get(position));
        this.holder.text_account_data.setText(this.account_data_list.get(position));
        return convertView;
    }

    class Holder {
        ImageView image_account;
        TextView text_account_data;

        Holder() {
        }
    }
}
