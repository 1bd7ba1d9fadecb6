package com.briritix.com.Fragment;

import android.support.v7.widget.RecyclerView;

import com.briritix.com.Adapter.RecycleBookmarkVideoOptionAdapter;
import com.briritix.com.Model.ChapterVideoModel;

import org.json.JSONObject;

/**
 * VO tab of BookmarkDescriptionListActivity: the bookmarked video-option questions (type "3") of
 * the activity's subject, carried in ChapterVideoModel with the question HTML as video_url and the
 * topic name as title, as RecycleBookmarkVideoOptionAdapter shows them.
 */
public class BookmarkVOFragment extends BookmarkListFragment<ChapterVideoModel> {

    @Override
    String bookmarkType() {
        // Sent both to load and to remove this tab's bookmarks.
        return "3";
    }

    @Override
    String openType() {
        return "VO";
    }

    @Override
    RecyclerView.Adapter makeAdapter() {
        return new RecycleBookmarkVideoOptionAdapter(recycle_bookmarks, getActivity(), bookmarkList, this);
    }

    @Override
    ChapterVideoModel makeModel(JSONObject item) {
        // The slots follow BookmarkVideosFragment's order. The lock is "0", and the thumbnail and
        // both times are blank, as a question has none.
        return new ChapterVideoModel(item.optString("id"), item.optString("video_id"),
                item.optString("question"), item.optString("title"), "0", "",
                item.optString("video_type"), "1", "", "", item.optString("bookmark_id"));
    }
}
