package com.briritix.com;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.briritix.com.Activity.HomeActivity;
import com.briritix.com.Fragment.MainSubjectFragment;
import com.briritix.com.Fragment.TopicVideosFragment;
import com.briritix.com.Utils.MySharedPrefsHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What the chapter-screen job tests share: a chapter opened as the app opens it:
 * HomeActivity, the subject's chapter list as SubjectListFragment opens it, then a tap on a chapter row.
 */
public abstract class ChapterJobTestBase extends JobTestBase {

    /**
     * This is set only by chapters(), so chapterList() and tapChapter() must run after it.
     */
    protected HomeActivity home;

    /** The subject's chapter list (Physics "1", Chemistry "2"), opened as SubjectListFragment opens it. */
    protected RecyclerView chapters(String subjectId, String subjectName) {
        home = subjectsHome();
        // The colour and subject id are stored as SubjectListFragment stores them before it opens
        // the chapter list.
        MySharedPrefsHelper.getInstance().save(MySharedPrefsHelper.SubjectColor1, "#6eb4e6");
        MySharedPrefsHelper.getInstance().save(MySharedPrefsHelper.Subject_Id, subjectId);
        Bundle bundle = new Bundle();
        bundle.putString("ID", subjectId);
        bundle.putString("Subject_Name", subjectName);
        MainSubjectFragment chapters = new MainSubjectFragment(home, subjectId, subjectName);
        chapters.setArguments(bundle);
        // chapterList() finds the fragment by this "Main Subject" tag.
        home.getSupportFragmentManager().beginTransaction().add(R.id.framelayout, chapters, "Main Subject").addToBackStack(null).commit();
        awaitRequests();
        return chapterList();
    }

    protected RecyclerView chapterList() {
        RecyclerView list = shown(home, "Main Subject").getView().findViewById(R.id.recycle_chapter);
        // Without a layout pass the list has no child rows to index.
        layout(list);
        return list;
    }

    /** Taps a chapter row's header (R.id.linear_chapter) or one of its labels below the video tiles, and returns the chapter screen. */
    protected TopicVideosFragment tapChapter(int row, int viewId) {
        // The row index counts laid-out children, so it reaches only rows the layout has created.
        ViewGroup chapter = (ViewGroup) chapterList().getChildAt(row);
        // the tiles reuse the labels' ids, so a label is looked up in the row's last part only
        (viewId == R.id.linear_chapter ? chapter : chapter.getChildAt(chapter.getChildCount() - 1)).findViewById(viewId).performClick();
        awaitRequests();
        TopicVideosFragment topic = (TopicVideosFragment) shown(home, "Topics");
        layout(topic.getView());
        return topic;
    }

    /** The server's bookmarks of the user, each as "type:item id". */
    protected static List<String> bookmarks(String userId) throws Exception {
        List<String> out = new ArrayList<>();
        // The state holds every user's bookmarks in the order the server stored them. Callers
        // compare that order directly.
        JSONArray all = server.state().getJSONArray("bookmarks");
        for (int i = 0; i < all.length(); i++) {
            JSONObject b = all.getJSONObject(i);
            // Rows of other users are skipped, so tests sharing the server do not see each other's
            // bookmarks.
            if (b.getString("user_id").equals(userId)) out.add(b.getString("type") + ":" + b.getString("bookmark_data_id"));
        }
        return out;
    }
}
