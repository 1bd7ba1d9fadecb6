/*
 * Tests the bookmark flow. Each test signs up a user, stores bookmarks on the server through post,
 * and then drives the screens from HomeActivity through UserBookmarksActivity to
 * BookmarkDescriptionListActivity. openPhysicsBookmarks, list and open are used in turn: the first
 * returns the tab screen, the second switches tab and returns its list, and the third taps a row,
 * checks the route and launches the HomeActivity the tap asked for. The field user is assigned at
 * the start of each test, and both bookmark and the direct server query read it. The last test
 * replaces the static class list and, as its final step, sets it back to an empty list.
 */
package com.briritix.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.briritix.com.Activity.BookmarkDescriptionListActivity;
import com.briritix.com.Activity.HomeActivity;
import com.briritix.com.Activity.PracticeTextActivity;
import com.briritix.com.Activity.UserBookmarksActivity;
import com.briritix.com.Activity.VideoOptionActivity;
import com.briritix.com.Fragment.SubjectListFragment;
import com.briritix.com.Model.PackageClassModel;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/** J12: home's bookmarks list the bookmarked subjects; each subject's four tabs list and open their items. */
public class BookmarksJobTest extends JobTestBase {

    /**
     * Assigned at the start of each test; every addBookmark and getBookmarkDetails post takes its
     * payload from here, so it must be set before bookmark is called.
     */
    private JSONObject user;

    /**
     * The type code sent here decides which tab lists the item. The first test pairs them as "0"
     * with videos, "1" with practice, "3" with VO and "2" with notes.
     */
    private void bookmark(String type, String id) throws Exception {
        post("addBookmark", new JSONObject().put("payload", user.getString("payload")).put("type", type).put("bookmark_data_id", id));
    }

    /** Home's bookmark entry lists only Physics (the class's other subject has none); tapping it opens its tabs. */
    private BookmarkDescriptionListActivity openPhysicsBookmarks() {
        HomeActivity home = launch(HomeActivity.class, null);
        home.findViewById(R.id.text_bookmark).performClick();
        UserBookmarksActivity subjects = next(home, UserBookmarksActivity.class);
        RecyclerView grid = subjects.findViewById(R.id.recycle_bookmark_subjects);
        assertEquals(1, grid.getChildCount());
        assertEquals("Physics", text(grid.getChildAt(0), R.id.text_subject_name));
        grid.getChildAt(0).findViewById(R.id.linear_bookmarks).performClick();
        // Robolectric only records the intent that the tap started, so the tab screen is built
        // from that intent here.
        return launch(BookmarkDescriptionListActivity.class, shadowOf(subjects).getNextStartedActivity());
    }

    /**
     * Tab 0 keeps the tab shown on opening, which is the video tab in these tests. Any other value
     * is the id of a tab view, which is clicked and followed by awaitRequests so the new tab's
     * items have loaded. Every tab is read through the one id R.id.recycle_bookmarks.
     */
    private RecyclerView list(BookmarkDescriptionListActivity tabs, int tab) {
        if (tab != 0) {
            tabs.findViewById(tab).performClick();
            awaitRequests();
        }
        return tabs.findViewById(R.id.recycle_bookmarks);
    }

    /** Taps the row's view, checks the bookmark route's extras, and starts HomeActivity with them. */
    private HomeActivity open(BookmarkDescriptionListActivity tabs, View tap, String type, String id) {
        tap.performClick();
        Intent intent = shadowOf(tabs).getNextStartedActivity();
        assertEquals("Videos", intent.getStringExtra("Fragment"));
        // All four bookmarked items in these tests are expected to route to topic 11 and chapter
        // 1.
        assertEquals("11", intent.getStringExtra("Topic_Id"));
        assertEquals("1", intent.getStringExtra("Chapter_Id"));
        assertEquals(type, intent.getStringExtra("Type"));
        assertEquals(id, intent.getStringExtra("Video_Id"));
        return launch(HomeActivity.class, intent);
    }

    @Test
    public void eachTabListsItsBookmarkAndOpensIt() throws Exception {
        user = signedUpUser("9000001201", "1", "1");
        // The bookmarks are stored in a different order from the tabs, and each tab must still
        // list only its own item.
        bookmark("0", "101");
        bookmark("1", "501");
        bookmark("3", "401");
        bookmark("2", "201");
        BookmarkDescriptionListActivity tabs = openPhysicsBookmarks();

        RecyclerView videos = list(tabs, 0);
        assertEquals(1, videos.getChildCount());
        assertEquals("What is motion", text(videos.getChildAt(0), R.id.text_topic_video_name));
        // The video row opens through its header, while the practice and VO rows open through
        // their arrow and the note row through its head; the route type for a video is "Learn".
        HomeActivity home = open(tabs, videos.getChildAt(0).findViewById(R.id.linear_header), "Learn", "101");
        Fragment topic = shown(home, "Topics");
        YouTubePlayerSupportFragment player = (YouTubePlayerSupportFragment) topic.getChildFragmentManager().findFragmentById(R.id.youtube_fragment);
        // HomeActivity must show the Topics fragment with the bookmarked item's video id loaded in
        // its YouTube player.
        assertEquals("Mo7ionVid01", player.getPlayer().getVideoId());

        RecyclerView questions = list(tabs, R.id.linear_practice_view);
        assertEquals(1, questions.getChildCount());
        assertEquals("Practice Test", text(questions.getChildAt(0), R.id.text_type));
        home = open(tabs, questions.getChildAt(0).findViewById(R.id.image_arrow), "Practice", "501");
        // For practice and VO items, HomeActivity starts a further activity and passes the item id
        // as "ID".
        Intent test = shadowOf(home).getNextStartedActivity();
        assertEquals(PracticeTextActivity.class.getName(), test.getComponent().getClassName());
        assertEquals("501", test.getStringExtra("ID"));

        RecyclerView vo = list(tabs, R.id.linear_vo_view);
        assertEquals(1, vo.getChildCount());
        home = open(tabs, vo.getChildAt(0).findViewById(R.id.image_arrow), "VO", "401");
        Intent voQuestion = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoOptionActivity.class.getName(), voQuestion.getComponent().getClassName());
        assertEquals("401", voQuestion.getStringExtra("ID"));

        RecyclerView notes = list(tabs, R.id.linear_notes_view);
        assertEquals(1, notes.getChildCount());
        assertEquals("Distance", text(notes.getChildAt(0), R.id.text_title_name));
        home = open(tabs, notes.getChildAt(0).findViewById(R.id.linear_head), "Notes", "201");
        // A note opens as a NotesData fragment whose arguments carry the note id.
        assertEquals("201", shown(home, "NotesData").getArguments().getString("NotesID"));
    }

    @Test
    public void removingABookmarkTakesItOffTheListAndTheServer() throws Exception {
        user = signedUpUser("9000001202", "1", "1");
        bookmark("0", "101");
        bookmark("0", "103");
        // Two video bookmarks give two rows before the removal.
        RecyclerView videos = list(openPhysicsBookmarks(), 0);
        assertEquals(2, videos.getChildCount());
        // The first row is item 101. Tapping its bookmark icon sends the removal, and
        // awaitRequests lets that call finish.
        videos.getChildAt(0).findViewById(R.id.bookmark_imageView).performClick();
        awaitRequests();
        // The row is dropped from the screen, and the remaining title shows that it is item 103.
        assertEquals(1, videos.getChildCount());
        assertEquals("Speed and velocity", text(videos.getChildAt(0), R.id.text_topic_video_name));
        // The server is queried directly for the user's type "0" bookmarks in subject "1", so the
        // removal must have reached the server and not only the list.
        JSONObject left = post("getBookmarkDetails", new JSONObject().put("payload", user.getString("payload")).put("subject_id", "1").put("type", "0"));
        assertEquals(1, left.getJSONArray("data").length());
        assertEquals("103", left.getJSONArray("data").getJSONObject(0).getString("id"));
    }

    /** Choosing a class without bookmarks empties the grid, so no tap reaches the earlier class's subjects. */
    @Test
    public void classWithoutBookmarksEmptiesTheGrid() throws Exception {
        user = signedUpUser("9000001203", "1", "1");
        bookmark("0", "101");
        // The static list feeds the class spinner. Position 1 is the second class, which has no
        // bookmarks in this test.
        SubjectListFragment.class_list = new ArrayList<>(Arrays.asList(new PackageClassModel("1", "9th", ""), new PackageClassModel("2", "10th", "")));
        UserBookmarksActivity subjects = launch(UserBookmarksActivity.class, null);
        RecyclerView grid = subjects.findViewById(R.id.recycle_bookmark_subjects);
        // The grid is laid out before each count so that its children reflect the current data.
        layout(grid);
        assertEquals(1, grid.getChildCount());
        ((Spinner) subjects.findViewById(R.id.spinner_class)).setSelection(1);
        // awaitRequests lets the subject fetch for the newly selected class complete.
        awaitRequests();
        layout(grid);
        // Zero children shows that the earlier class's row was removed and not left tappable.
        assertEquals(0, grid.getChildCount());
        // The static list outlives this test, so it is reset for later tests in the same process.
        SubjectListFragment.class_list = new ArrayList<>();
    }
}
