/*
 * Robolectric tests of the home screen opened on the subjects view, run against the server that
 * JobTestBase starts. Each test first sets up a user on the server, either with direct posts or by
 * editing the server's state, and then launches home through subjectsHome. It then taps views and
 * waits with awaitRequests or a looper idle before checking views, fragments found by tag, started
 * intents, saved preferences and the static subject list. The helpers subjects, openSubject and
 * tile find the subject grid, a subject's chapter list, and one video tile inside a chapter row.
 */
package com.briritix.com;

import org.json.JSONArray;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.briritix.com.Activity.HomeActivity;
import com.briritix.com.Fragment.MainSubjectFragment;
import com.briritix.com.Adapter.HorizontalSubjectListAdapter;
import com.briritix.com.Adapter.RecycleChaptersAdapters;
import com.briritix.com.Adapter.TopicsListAdapter;
import com.briritix.com.Fragment.SearchDialogFragment;
import com.briritix.com.Fragment.SubjectListFragment;
import com.briritix.com.Fragment.SubscriptionExpireDialogFragment;
import com.briritix.com.Fragment.SubscriptionExpireFragment;
import com.briritix.com.Fragment.TopicVideosFragment;
import com.briritix.com.Model.ChapterVideoModel;
import com.briritix.com.Model.ChaptersData;
import com.briritix.com.Model.UserBoard;
import com.briritix.com.Payment.SubcriptionPlanActivity;
import com.briritix.com.Utils.MyConstats;
import com.briritix.com.Utils.MySharedPrefsHelper;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/** J6: home's class and subjects, a subject's chapters with their progress and locks, and the expired branch. */
public class HomeSubjectsJobTest extends JobTestBase {

    private static RecyclerView subjects(HomeActivity home) {
        return home.findViewById(R.id.recycle_subjects);
    }

    /** Taps the subject tile at this index and returns the chapter list it opens. */
    private static RecyclerView openSubject(HomeActivity home, int index) {
        // The click starts the chapters request, so the test must wait for it before
        // recycle_chapter holds any rows; the list is looked up on the activity only after that.
        subjects(home).getChildAt(index).findViewById(R.id.linear_bookmarks).performClick();
        awaitRequests();
        return home.findViewById(R.id.recycle_chapter);
    }

    private static View tile(RecyclerView chapters, int chapter, int video) {
        // Walks from a chapter row to its linear_topics_list and takes the video at that index;
        // both indexes count the child views that are laid out, not adapter positions.
        return ((ViewGroup) chapters.getChildAt(chapter).findViewById(R.id.linear_topics_list)).getChildAt(video).findViewById(R.id.frame_topics_data);
    }

    @Test
    public void homeShowsTheClassSubjectsAndAChaptersProgressAndAChapterOpensItsVideos() throws Exception {
        signedUpUser("9100000001", "1", "1");
        // Progress for video 101 is saved on the server before home is launched, so the first
        // chapter's percentage already includes it.
        post("usersVideoProgress", new JSONObject().put("payload", payload()).put("video_id", "101").put("time_complete", "300"));
        HomeActivity home = subjectsHome();

        assertTrue(text(home, R.id.text_class_name).contains("9th"));
        RecyclerView grid = subjects(home);
        assertEquals(2, grid.getChildCount());
        assertEquals("Physics", text(grid.getChildAt(0), R.id.text_subject_name));
        assertEquals("Chemistry", text(grid.getChildAt(1), R.id.text_subject_name));
        // The second subject tile's bookmark background is a GradientDrawable, and its stroke
        // colour is read through the Robolectric shadow.
        GradientDrawable border = (GradientDrawable) grid.getChildAt(1).findViewById(R.id.linear_bookmarks).getBackground();
        assertEquals(Color.parseColor("#8bc34a"), shadowOf(border).getStrokeColor());

        RecyclerView chapters = openSubject(home, 0);
        // Opening a subject recolours relative_main with a plain ColorDrawable, which the cast
        // relies on.
        assertEquals(Color.parseColor("#6eb4e6"), ((ColorDrawable) home.findViewById(R.id.relative_main).getBackground()).getColor());
        assertEquals(2, chapters.getChildCount());
        View motion = chapters.getChildAt(0);
        assertEquals("Motion", text(motion, R.id.text_topics_name));
        assertEquals("Practice", text(motion, R.id.text_practice));
        assertEquals(View.VISIBLE, motion.findViewById(R.id.text_notes).getVisibility());
        // 300 of the chapter's 300 + 420 + 360 seconds watched
        assertEquals("27%", text(motion, R.id.text_percentage));
        assertEquals(3, ((ViewGroup) motion.findViewById(R.id.linear_topics_list)).getChildCount());
        assertEquals("What is motion", text(tile(chapters, 0, 0), R.id.text_video_number));
        assertEquals("0%", text(chapters.getChildAt(1), R.id.text_percentage));

        // Tapping the chapter row itself, rather than a video tile, opens the fragment tagged
        // "Topics" with every video of that chapter.
        motion.findViewById(R.id.linear_chapter).performClick();
        awaitRequests();
        assertTrue(shown(home, "Topics") instanceof TopicVideosFragment);
        RecyclerView videos = shown(home, "Topics").getView().findViewById(R.id.recycle_topics_videos);
        assertEquals(3, videos.getAdapter().getItemCount());
    }

    @Test
    public void withTwoClassesInThePackagesTheClassSpinnerChangesTheSubjects() throws Exception {
        signedUpUser("9100000002", "1", "1");
        for (String pkg : new String[]{"1", "2"}) {
            // Confirming two packages gives the user two classes, which is what makes the class
            // spinner and its row visible.
            post("package_confirmation", new JSONObject().put("payload", payload()).put("package_id", pkg));
        }
        HomeActivity home = subjectsHome();

        Spinner classes = home.findViewById(R.id.spinner_class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.linear_class).getVisibility());
        assertEquals(2, classes.getCount());
        assertEquals("Physics", text(subjects(home).getChildAt(0), R.id.text_subject_name));

        // Choosing the second class loads that class's subjects with a new request, so the test
        // waits before reading the grid and the saved Class_id.
        classes.setSelection(1);
        awaitRequests();
        assertEquals(1, subjects(home).getChildCount());
        assertEquals("Mathematics", text(subjects(home).getChildAt(0), R.id.text_subject_name));
        assertEquals("2", MySharedPrefsHelper.getInstance().get(MySharedPrefsHelper.Class_id, ""));
    }

    @Test
    public void withoutAnActivePackageALockedTileAsksForASubscription() throws Exception {
        // No package is confirmed, so every video of a topic except the first is locked.
        signedUpUser("9100000003", "1", "1");
        HomeActivity home = subjectsHome();
        RecyclerView chapters = openSubject(home, 0);

        tile(chapters, 0, 1).performClick();
        // The dialog appears without any request, so running the main looper is enough here.
        shadowOf(Looper.getMainLooper()).idle();
        SubscriptionExpireDialogFragment dialog = (SubscriptionExpireDialogFragment) shown(home, "Subscription Dialog");
        assertNull(shown(home, "Topics"));
        // linear_later closes the dialog and opens nothing.
        dialog.getView().findViewById(R.id.linear_later).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shown(home, "Subscription Dialog"));

        // The first video of a topic stays open.
        tile(chapters, 0, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Learn", shown(home, "Topics").getArguments().getString("Type"));

        tile(chapters, 0, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Continue leaves for the plan screen and finishes home, so no "Topics" fragment is
        // checked after it.
        shown(home, "Subscription Dialog").getView().findViewById(R.id.button_continue).performClick();
        assertEquals(SubcriptionPlanActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void aPaidUsersSecondVideoOpens() throws Exception {
        // paidUser confirms and pays for package 1, so locked tiles open.
        paidUser("9100000004");
        HomeActivity home = subjectsHome();
        RecyclerView chapters = openSubject(home, 0);

        tile(chapters, 0, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shown(home, "Subscription Dialog"));
        assertEquals("Learn", shown(home, "Topics").getArguments().getString("Type"));
        // Position carries the index of the tapped video inside its chapter.
        assertEquals(1, shown(home, "Topics").getArguments().getInt("Position"));
    }

    @Test
    public void anExpiredSubscriptionOpensTheExpiredScreenAndKeepsSearchShut() throws Exception {
        // The package's end date is already past, so home treats the subscription as expired.
        userHoldingPackage("9100000005", "2021-01-01");
        HomeActivity home = subjectsHome();

        assertTrue(home.isFinishing());
        Intent expired = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), expired.getComponent().getClassName());
        assertEquals("Subscription", expired.getStringExtra("Fragment"));
        // The restart clears the task, so the old screens cannot be reached with back.
        assertTrue((expired.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // The started intent is launched by hand to check the screen it leads to.
        HomeActivity again = launch(HomeActivity.class, expired);
        assertTrue(shown(again, "Subscription Expire") instanceof SubscriptionExpireFragment);
        again.findViewById(R.id.linear_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // While expired, search adds no SearchDialogFragment at all.
        assertFalse(again.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SearchDialogFragment));
        again.findViewById(R.id.button_continue).performClick();
        assertEquals(SubcriptionPlanActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachSubjectKeepsItsOwnChaptersAndAChapterWithNoTopicSetIsStillListed() throws Exception {
        signedUpUser("9100000006", "1", "1");
        HomeActivity home = subjectsHome();
        // The static subjects_data_list keeps a separate chapter list for each subject, in grid
        // order.
        assertEquals("Motion", SubjectListFragment.subjects_data_list.get(0).getChapters_list().get(0).getChapter_name());
        assertEquals("Matter in Our Surroundings", SubjectListFragment.subjects_data_list.get(1).getChapters_list().get(0).getChapter_name());

        openSubject(home, 0);
        // The same chapters reply the app would get is fetched directly, so that one field can be
        // changed before the fragment sees it.
        JSONObject reply = post("chapters", new JSONObject().put("subject_id", "1").put("payload", payload()));
        reply.getJSONObject("data").getJSONArray("chapters").getJSONObject(0).put("topic_set", "");
        ((MainSubjectFragment) shown(home, "Main Subject")).onSuccess(reply.toString(), MyConstats.Chapters);
        awaitRequests();
        RecyclerView chapters = home.findViewById(R.id.recycle_chapter);
        // The chapter with an empty topic_set is still one of the two rows.
        assertEquals(2, chapters.getChildCount());
        assertEquals("Motion", text(chapters.getChildAt(0), R.id.text_topics_name));
    }

    @Test
    public void withTwoBoardsInThePackagesTheBoardSpinnerGivesItsSelectedBoard() throws Exception {
        signedUpUser("9100000029", "1", "1");
        for (String pkg : new String[]{"1", "3"}) {
            // Packages 1 and 3 give two boards, so the board spinner lists both.
            post("package_confirmation", new JSONObject().put("payload", payload()).put("package_id", pkg));
        }
        Spinner boards = subjectsHome().findViewById(R.id.spinner_board);
        assertEquals(2, boards.getCount());
        assertEquals("CBSE", ((UserBoard) boards.getSelectedItem()).getBoard_name());
    }

    @Test
    public void aReusedChapterRowShowsItsOwnProgressAndTiles() throws Exception {
        signedUpUser("9100000030", "1", "1");
        HomeActivity home = subjectsHome();
        RecyclerView parent = subjects(home);
        // A chapter half watched, then one with no videos yet.
        ArrayList<ChaptersData> chapters = new ArrayList<>(Arrays.asList(
                new ChaptersData("1", "Motion", null, "#6eb4e6", "#92d4f4", "", new ArrayList<>(Arrays.asList(
                        new ChapterVideoModel("101", "v", "", "What is motion", "1", "", "1", "0", "300", "150", "")))),
                new ChaptersData("2", "Force", null, "#6eb4e6", "#92d4f4", "", new ArrayList<ChapterVideoModel>())));
        // The adapter is built directly, with a width of 1080 and null for its last two arguments,
        // so holders can be bound in turn.
        RecycleChaptersAdapters recycled = new RecycleChaptersAdapters(home, R.layout.topics_list_adapter, 1080, chapters, null, null);
        RecycleChaptersAdapters.ChaptersDataViewHolder holder = recycled.createViewHolder(parent, 0);
        // Binding position 0 gives the half-watched chapter 50%.
        recycled.bindViewHolder(holder, 0);
        assertEquals("50%", text(holder.itemView, R.id.text_percentage));
        // The same holder is bound again to the chapter with no videos; unless binding resets it,
        // the row would still show 50% and a part-filled bar.
        recycled.bindViewHolder(holder, 1);
        TopicsListAdapter listed = new TopicsListAdapter(home, 0, 1080, chapters, null, "List", null);
        // Passing the row from position 0 as the convertView for position 1 uses ListView's reuse
        // path, so both adapters are checked for the same reset.
        for (View row : new View[]{holder.itemView, listed.getView(1, listed.getView(0, null, parent), parent)}) {
            assertEquals("0%", text(row, R.id.text_percentage));
            assertEquals(0, ((ProgressBar) row.findViewById(R.id.progress_bar)).getProgress());
        }

        HorizontalSubjectListAdapter tiles = new HorizontalSubjectListAdapter(home, 0, 1080);
        // The subject tile adapter is checked the same way: the row reused for position 1 must end
        // with 10 children in linear_subject_list.
        View row = tiles.getView(1, tiles.getView(0, null, parent), parent);
        assertEquals(10, ((ViewGroup) row.findViewById(R.id.linear_subject_list)).getChildCount());
    }

    /** Seven packages of one board (the same package renewed) show that board once, with no board picker. */
    @Test
    public void manyPackagesOfOneBoardShowTheBoardOnce() throws Exception {
        String me = signedUpUser("9100000306", "1", "1").getString("user_id");
        JSONArray users = server.state().getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            // Only the new user's record is changed; other users in the shared server state stay
            // as they were.
            if (!users.getJSONObject(i).getString("user_id").equals(me)) continue;
            for (int k = 0; k < 7; k++) {
                // All seven added entries are active package 1 with a far end date, so there is
                // only one board among them.
                users.getJSONObject(i).getJSONArray("packages").put(new JSONObject().put("package_id", "1")
                        .put("added_date", "2020-01-01").put("end_date", "2999-01-01").put("is_active", "1"));
            }
        }
        HomeActivity home = subjectsHome();
        assertEquals(1, ((Spinner) home.findViewById(R.id.spinner_board)).getCount());
        // With a single board the picker row is hidden, and the board name is shown as text
        // instead.
        assertEquals(View.GONE, home.findViewById(R.id.linear_board).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.text_board_name).getVisibility());
    }
}
