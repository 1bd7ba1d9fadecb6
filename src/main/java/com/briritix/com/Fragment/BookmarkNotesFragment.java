/*
 * Supplies notes to the shared bookmark list: type "2", open type "Notes", and one
 * ChapterNotesModel per item with its id, title, notes text, chapter name and bookmark id.
 */
package com.briritix.com.Fragment;

import android.support.v7.widget.RecyclerView;

import com.briritix.com.Adapter.BookmarkNotesAdapter;
import com.briritix.com.Model.ChapterNotesModel;

import org.json.JSONObject;

/**
 * Notes tab of BookmarkDescriptionListActivity: the bookmarked notes (type "2") of the activity's
 * subject.
 */
public class BookmarkNotesFragment extends BookmarkListFragment<ChapterNotesModel> {

    @Override
    String bookmarkType() {
        return "2";
    }

    @Override
    String openType() {
        return "Notes";
    }

    @Override
    RecyclerView.Adapter makeAdapter() {
        return new BookmarkNotesAdapter(recycle_bookmarks, getActivity(), bookmarkList, this);
    }

    @Override
    ChapterNotesModel makeModel(JSONObject item) {
        ChapterNotesModel notesModel = new ChapterNotesModel(item.optString("id"), item.optString("title"),
                item.optString("topic_notes"), "1", item.optString("bookmark_id"));
        // Every field except the chapter name goes through the constructor, and the chapter name
        // is set afterwards.
        notesModel.setChapter_name(item.optString("chapter_name"));
        return notesModel;
    }
}
