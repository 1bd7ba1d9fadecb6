/*
 * Shows a progress screen: a list backed by ProgressListAdapter, plus the user's first name and
 * class name read from the shared-preferences singleton with empty strings as defaults. Tapping
 * the progress panel swaps a graph fragment into the activity's main container, and the swap goes
 * on the back stack so Back brings this screen again.
 */
package com.briritix.com.Fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briritix.com.Adapter.ProgressListAdapter;
import com.briritix.com.R;
import com.briritix.com.Utils.MySharedPrefsHelper;

public class MyProgressFragment extends Fragment{

    TextView text_user_name,text_class;
    ListView listview_progress_list;
    RelativeLayout relative_progress;
    ProgressListAdapter progressListAdapter;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View viewl = inflater.inflate(R.layout.my_progress_fragment,container,false);

        listview_progress_list = (ListView)viewl.findViewById(R.id.progress_list);
        relative_progress = (RelativeLayout)viewl.findViewById(R.id.relative_progress);

        text_user_name = (TextView)viewl.findViewById(R.id.user_name);
        text_class = (TextView)viewl.findViewById(R.id.user_class_name);

        // The adapter gets only the activity and the row layout here; nothing in this fragment
        // adds rows to it.
        progressListAdapter = new ProgressListAdapter(getActivity(),R.layout.progress_list_adapter);

        listview_progress_list.setAdapter(progressListAdapter);

        relative_progress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProgressInChartGraphFragment progressInChartGraphFragment = new ProgressInChartGraphFragment();
                // The tag lets the new fragment be found again through the fragment manager's
                // lookup by tag.
                openFragment(progressInChartGraphFragment, "Progress Graph");
            }
        });
        MySharedPrefsHelper mySharedPrefsHelper = MySharedPrefsHelper.getInstance();

        String Token_no = mySharedPrefsHelper.get(MySharedPrefsHelper.Token_no, "");
        String User_Name = mySharedPrefsHelper.get(MySharedPrefsHelper.USER_FName, "");
        String User_Image = mySharedPrefsHelper.get(MySharedPrefsHelper.USER_Image, "");
        String Class_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_name, "");

        // A missing preference reads as an empty string, so the label shows blank.
        text_user_name.setText(User_Name);
        text_class.setText(Class_name);

        return viewl;
    }
    /**
     * Replaces whatever sits in R.id.framelayout with the given fragment; getActivity() must be
     * non-null, so call this only while the fragment is attached, as from a click on its own view.
     */
    public void openFragment(final Fragment fragment, final String tag) {


        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.framelayout, fragment, tag);
        // Recording the transaction lets Back undo the replace and show this screen again; with a
        // null name the entry can only be popped in order, not by name.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

    }
}
