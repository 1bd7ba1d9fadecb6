/*
 * Lists the notes of the current chapter and opens the chosen one in a NotesFragment. The list is
 * not built here: it is the static chapterNoteslist held by TopicVideosFragment, which must be
 * filled before this screen opens. A tap stores the note's HTML and a No flag in shared
 * preferences, which NotesFragment reads, and passes the rest as fragment arguments. The new
 * fragment is added on top of this one and put on the back stack, so back returns to this list.
 */
package com.briritix.com.Fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.briritix.com.Adapter.NotesListAdapter;
import com.briritix.com.Application;
import com.briritix.com.Model.ChapterNotesModel;
import com.briritix.com.R;
import com.briritix.com.Utils.MyConstats;
import com.briritix.com.Utils.MySharedPrefsHelper;
import com.briritix.com.Utils.Util;

import java.util.ArrayList;

public class NotesListFragment extends Fragment {
    ListView notes_listview;
    ImageView backImage;
    TextView text_chapter_name;
     /**
      * Points at the shared static list, so the row index used on click matches the rows the
      * adapter shows.
      */
     ArrayList<ChapterNotesModel> notesArrayList;
    NotesListAdapter notesListAdapter;
    Tracker mTracker;
    String chapter_name = "";
    String topic_id = "";
    MySharedPrefsHelper mySharedPrefsHelper;

    // Marks the state as saved, then drops its contents
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
        outState.clear();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView;
        rootView = inflater.inflate(R.layout.notes_list_fragment, container, false);
        notes_listview = (ListView) rootView.findViewById(R.id.notes_lists);
        backImage = (ImageView) rootView.findViewById(R.id.back);
        text_chapter_name = (TextView) rootView.findViewById(R.id.text_chapter_name);
        try {
            mTracker = ((Application) getContext().getApplicationContext()).getDefaultTracker();

            backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    getActivity().onBackPressed();


                }
            });

            mySharedPrefsHelper = MySharedPrefsHelper.getInstance();

            Bundle Bundle = getArguments();
            if (Bundle != null) {
                 // Keeps the empty default when ChapterName is missing; the same name is forwarded
                 // to every note opened from here.
                 chapter_name = Bundle.getString("ChapterName", chapter_name);
                 topic_id = Bundle.getString("Topic_Id","");
                text_chapter_name.setText(chapter_name);
                try
                {
                    mTracker.setScreenName(MyConstats.Notes_List_fragment_screen+" NotesList "+chapter_name);
                    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                }
                catch (Exception ex)
                {

                }
            }
            notesArrayList = new ArrayList<ChapterNotesModel>();
            notesArrayList = TopicVideosFragment.chapterNoteslist;

            // A null list closes the screen, while an empty one only shows a message and leaves
            // the empty list on screen.
            if (notesArrayList == null) {
                Toast.makeText(getActivity(), "There is no found notes in this chapter", Toast.LENGTH_LONG).show();
                getActivity().onBackPressed();
            } else {

                notesListAdapter = new NotesListAdapter(getActivity(), R.layout.notes_list_adapter, notesArrayList);
                notes_listview.setAdapter(notesListAdapter);
                if (notesArrayList.size() == 0) {
                    Toast.makeText(getActivity(), "There is no found notes in this chapter", Toast.LENGTH_LONG).show();
                }
            }
            notes_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    try {
                        // The click position indexes directly into the same list that was given to
                        // the adapter.
                        ChapterNotesModel ChapterNotesModel = notesArrayList.get(i);
                        NotesFragment notesFragment = new NotesFragment();
                        Bundle bundle = new Bundle();
                        // need to set value in sharepref. for notes page load

                        mySharedPrefsHelper.save(MySharedPrefsHelper.Notes_data, ChapterNotesModel.getTopic_notes());
                        // No makes NotesFragment show its close button and title.
                        mySharedPrefsHelper.save(MySharedPrefsHelper.Notes_Sigles, "No");

                        bundle.putString("ChapterName", chapter_name);
                        bundle.putString("NotesID", ChapterNotesModel.getId());
                        bundle.putString("IsBookmark", ChapterNotesModel.getIs_bookmark());
                        bundle.putString("Topic_Id",topic_id);
                        bundle.putString("Bookmark_Id", ChapterNotesModel.getBookmark_id());
                        // The whole model travels as JSON under Notes, and NotesFragment parses it
                        // back to get the bookmark id used for removal.
                        String bookmarkjson= Util.getGsonParser().toJson(ChapterNotesModel);
                        bundle.putString("Notes", bookmarkjson);
                        notesFragment.setArguments(bundle);
                        // Key 0 adds rather than replaces, so this list stays alive beneath the
                        // note.
                        openFragment(notesFragment, "Notes", 0);
                    }catch (Exception ex)
                    {

                    }

                }
            });

        } catch (Exception ex) {

        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            mTracker.setScreenName(MyConstats.Notes_List_fragment_screen);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception ex) {

        }
    }

    public void openFragment(Fragment fragment, String name, int key) {
        try {
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            // Only key 1 replaces the container's fragment; any other value adds on top of it.
            if (key == 1) {
                ft.replace(R.id.framelayout, fragment, name);
            } else {
                ft.add(R.id.framelayout, fragment, name);

            }

            // Pressing back reverses this transaction and removes the fragment it added.
            ft.addToBackStack(null);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.commit();
        } catch (Exception ex) {

        }
    }
}
