/*
 * Robolectric tests for home's search tab. A signed-up user opens the search dialog, types a query
 * and presses the keyboard's search key. The answer appears in a list on `SearchResultFragment`,
 * which has its own search box for later queries. Tapping a chapter row opens its topic list, and
 * tapping a subject row opens the subject's chapter screen. Other tests cover an empty query, a
 * query with no match, filtering by the user's class, and a row whose colour value cannot be read.
 */
package com.briritix.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.briritix.com.Activity.HomeActivity;
import com.briritix.com.Adapter.SearchListAdapter;
import com.briritix.com.Fragment.MainSubjectFragment;
import com.briritix.com.Fragment.SearchDialogFragment;
import com.briritix.com.Fragment.SearchResultFragment;
import com.briritix.com.Fragment.TopicVideosFragment;
import com.briritix.com.Model.SearchDataModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

/** J11: home's search tab finds chapters and subjects, and a result opens them. */
public class SearchJobTest extends JobTestBase {

    /**
     * The search dialog needs a signed-up user in the given class on the subjects home. The looper
     * is idled so that the dialog is on screen before it is looked up.
     */
    private static HomeActivity homeWithSearchOpen(String mobile, String classId) throws Exception {
        signedUpUser(mobile, classId, "1");
        HomeActivity home = subjectsHome();
        home.findViewById(R.id.linear_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static SearchDialogFragment dialog(HomeActivity home) {
        // The search dialog is shown under the tag "Login", so that is the tag it is looked up by.
        return (SearchDialogFragment) shown(home, "Login");
    }

    /** Types the query into this search box and presses the keyboard's search key. */
    private static void search(View box, String query) {
        EditText edit = box.findViewById(R.id.edit_search);
        edit.setText(query);
        // `onEditorAction` with IME_ACTION_SEARCH delivers the keyboard's search key to the box's
        // listener; `awaitRequests` then lets the server's reply arrive.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitRequests();
    }

    private static ListView results(HomeActivity home) {
        return shown(home, "SearchResult").getView().findViewById(R.id.search_listview);
    }

    private static void open(ListView list, int position) {
        // The list is not scrolled, so child index, adapter position and item id are all the same
        // number.
        list.performItemClick(list.getChildAt(position), position, position);
        awaitRequests();
    }

    @Test
    public void aChapterAndASubjectAreFoundAndOpened() throws Exception {
        HomeActivity home = homeWithSearchOpen("9200000001", "1");
        search(dialog(home).getView(), "Atoms");

        assertTrue(shown(home, "SearchResult") instanceof SearchResultFragment);
        ListView list = results(home);
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        // The chapter label keeps a trailing space after the chapter name.
        assertEquals("Chapter : Atoms And Molecules ", text(row, R.id.text_chapter_name));
        assertEquals("Subject : Chemistry", text(row, R.id.text_subjects_name));
        assertEquals("Class : 9th", text(row, R.id.text_class_name));

        open(list, 0);
        TopicVideosFragment videos = (TopicVideosFragment) shown(home, "Topics");
        // The chapter result opens its topic list, holding the chapter's one topic.
        assertEquals(1, ((RecyclerView) videos.getView().findViewById(R.id.recycle_topics_videos)).getAdapter().getItemCount());

        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Back returns to the results screen, and the second query uses that screen's own search
        // box.
        search(shown(home, "SearchResult").getView(), "physics");
        list = results(home);
        assertEquals("Subject : Physics", text(list.getChildAt(0), R.id.text_subjects_name));
        // A subject result hides the chapter label.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.text_chapter_name).getVisibility());
        open(list, 0);
        assertTrue(shown(home, "Main Subject") instanceof MainSubjectFragment);
        RecyclerView chapters = home.findViewById(R.id.recycle_chapter);
        // The Physics subject opens with its two chapters, Motion first.
        assertEquals(2, chapters.getChildCount());
        assertEquals("Motion", text(chapters.getChildAt(0), R.id.text_topics_name));
    }

    @Test
    public void aQueryMatchingNothingShowsTheServersMessageAndAnEmptyListAndAnEmptyOneSendsNothing() throws Exception {
        HomeActivity home = homeWithSearchOpen("9200000002", "1");
        // An empty query sends nothing: there is no toast and no results screen appears.
        search(dialog(home).getView(), "");
        assertNull(ShadowToast.getLatestToast());
        assertNull(shown(home, "SearchResult"));

        search(dialog(home).getView(), "motion");
        assertEquals(2, results(home).getChildCount());
        search(shown(home, "SearchResult").getView(), "zebra");
        // For a query with no match, the toast text is the server's message.
        assertEquals("No result found for \"zebra\"", ShadowToast.getTextOfLatestToast());
        // Both the adapter and the visible rows are checked, so stale rows from "motion" cannot
        // remain.
        assertEquals(0, results(home).getAdapter().getCount());
        assertEquals(0, results(home).getChildCount());
    }

    @Test
    public void onlyTheUsersClassIsSearched() throws Exception {
        // This user is in class 2, so "mat" matches only the class-10th Mathematics subject.
        HomeActivity home = homeWithSearchOpen("9200000003", "2");
        search(dialog(home).getView(), "mat");
        ListView list = results(home);
        assertEquals(1, list.getChildCount());
        assertEquals("Subject : Mathematics", text(list.getChildAt(0), R.id.text_subjects_name));
        assertEquals("Class : 10th", text(list.getChildAt(0), R.id.text_class_name));
    }

    @Test
    public void aResultWhoseSecondColourCannotBeReadIsStillListed() throws Exception {
        signedUpUser("9200000029", "1", "1");
        HomeActivity home = subjectsHome();
        // The second colour lacks the leading # that the first one has, so it cannot be parsed as
        // a colour.
        SearchListAdapter adapter = new SearchListAdapter(home, R.layout.search_list_adapter, new ArrayList<>(Collections.singletonList(
                new SearchDataModel("1", "Physics", "", "", "1", "9th", "1", "motion", "chapter", "#6eb4e6", "2f80c2", "11"))));
        // The adapter is called directly with no view to recycle, and the row must still be built
        // with its chapter label.
        View row = adapter.getView(0, null, new ListView(home));
        assertEquals("Chapter : Motion ", text(row, R.id.text_chapter_name));
    }
}
