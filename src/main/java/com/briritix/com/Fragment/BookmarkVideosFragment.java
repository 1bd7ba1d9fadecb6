/*
 * Supplies videos to the shared bookmark list: type "0", open type "Learn", and one
 * ChapterVideoModel per item. Its RecycleBookmarkVideoAdapter, built in "Videos" mode, reports
 * taps through VideoNotesClickEvent.
 */
package com.briritix.com.Fragment;

import android.support.v7.widget.RecyclerView;

import com.briritix.com.Adapter.RecycleBookmarkVideoAdapter;
import com.briritix.com.Interfaces.VideoNotesClickEvent;
import com.briritix.com.Model.ChapterVideoModel;

import org.json.JSONObject;

/**
 * Learn tab of BookmarkDescriptionListActivity: the bookmarked videos (type "0") of the activity's
 * subject; a row tap plays it.
 */
public class BookmarkVideosFragment extends BookmarkListFragment<ChapterVideoModel> implements VideoNotesClickEvent {

    @Override
    String bookmarkType() {
        return "0";
    }

    @Override
    String openType() {
        return "Learn";
    }

    @Override
    RecyclerView.Adapter makeAdapter() {
        return new RecycleBookmarkVideoAdapter(recycle_bookmarks, getActivity(), bookmarkList, this, "Videos");
    }

    @Override
    ChapterVideoModel makeModel(JSONObject item) {
        return new ChapterVideoModel(item.optString("id"), item.optString("video_id"),
                item.optString("video_url"), item.optString("title"), item.optString("video_locked"),
                item.optString("video_thumb"), item.optString("video_type"), "1",
                item.optString("total_time"), item.optString("complete_time"), item.optString("bookmark_id"));
    }

    @Override
    public void videoNotesClickEvent(int position, ChapterVideoModel videoModel, String action) {
        // Drops the model and hands the position and action to the base handler, so the icon
        // removes the bookmark and a row tap opens it, both by position in the raw reply.
        BookmarksdataClickEvent(position, action);
    }
}
