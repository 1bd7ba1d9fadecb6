/*
 * Shows the stored first name and class name from MySharedPrefsHelper in two text views; it reads
 * nothing else and sends no request.
 */
package com.briritix.com.Fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briritix.com.R;
import com.briritix.com.Utils.MySharedPrefsHelper;

/**
 * Opened from MyProgressFragment's progress panel with no arguments, so it shows the same stored
 * user name and class as that screen.
 */
public class ProgressInChartGraphFragment extends Fragment {

    TextView text_user_name, text_class;

    public ProgressInChartGraphFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.progress_in_chart_graph_fragment, container, false);

        text_user_name = (TextView) view.findViewById(R.id.user_name);
        text_class = (TextView) view.findViewById(R.id.user_class_name);

        // The same keys MyProgressFragment reads.
        MySharedPrefsHelper mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
        // Both values default to an empty string, so a missing key shows a blank field rather than
        // failing.
        String User_Name = mySharedPrefsHelper.get(MySharedPrefsHelper.USER_FName, "");
        String Class_name = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_name, "");

        text_user_name.setText(User_Name);
        text_class.setText(Class_name);

        return view;
    }
}
