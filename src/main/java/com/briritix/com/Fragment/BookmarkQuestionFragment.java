/*
 * Supplies questions to the shared bookmark list under type "1" and open type "Practice". Each
 * reply item becomes a ChapterQuestionAnswersModel with its id, question, answer, chapter name and
 * bookmark id.
 */
package com.briritix.com.Fragment;

import android.support.v7.widget.RecyclerView;

import com.briritix.com.Adapter.BookmarkQuestionAdapter;
import com.briritix.com.Model.ChapterQuestionAnswersModel;

import org.json.JSONObject;

/**
 * Practice tab of BookmarkDescriptionListActivity: the bookmarked questions (type "1", both NCERT
 * question_type "1" and practice MCQ "2") of the activity's subject.
 */
public class BookmarkQuestionFragment extends BookmarkListFragment<ChapterQuestionAnswersModel> {

    @Override
    String bookmarkType() {
        return "1";
    }

    @Override
    String openType() {
        return "Practice";
    }

    @Override
    RecyclerView.Adapter makeAdapter() {
        return new BookmarkQuestionAdapter(recycle_bookmarks, getActivity(), bookmarkList, this);
    }

    @Override
    ChapterQuestionAnswersModel makeModel(JSONObject item) {
        ChapterQuestionAnswersModel questionModel = new ChapterQuestionAnswersModel(item.optString("id"),
                item.optString("question"), item.optString("answer"), "", "1",
                item.optString("chapter_name"), "", item.optString("bookmark_id"));
        // The item's question_type is kept on the model; the base class also passes it on as
        // Question_Type when the item is opened.
        questionModel.setQuestion_type(item.optString("question_type"));
        return questionModel;
    }
}
