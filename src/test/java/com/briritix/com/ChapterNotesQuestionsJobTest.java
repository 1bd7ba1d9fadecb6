/*
 * Tests a chapter's notes, NCERT solutions and video-option screens. Each test opens the chapter
 * list with chapters and a row with tapChapter, then drives the fragment or activity that the tap
 * shows or starts. Afterwards, server state is checked for analytics records and bookmarks. Two
 * tests assign the static start_time_stamp fields against a fixed clock so that the reported
 * minutes are known. Other tests build activities directly with Robolectric to check the WebView
 * lifecycle and recreation, and one test builds both question adapters by hand to check reused
 * rows.
 */
package com.briritix.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.briritix.com.Activity.NCERTSolutionsActivity;
import com.briritix.com.Activity.VideoOptionActivity;
import com.briritix.com.Activity.VideoViewTestActivity;
import com.briritix.com.Adapter.ChapterQuestionAnswerAdapter;
import com.briritix.com.Adapter.RecycleQuestionAdapter;
import com.briritix.com.Fragment.TopicVideosFragment;
import com.briritix.com.Model.ChapterQuestionAnswersModel;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;

/** J8: a chapter's notes, NCERT questions and answers, and video options. */
public class ChapterNotesQuestionsJobTest extends ChapterJobTestBase {

    /**
     * Returns the HTML last passed to the WebView's loadDataWithBaseURL, as recorded by
     * Robolectric's shadow; the view with this id must be a WebView or the cast fails.
     */
    private static String html(View root, int id) {
        return shadowOf((WebView) root.findViewById(id)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void twoNotesAreListedAndEachOpensAsHtml() throws Exception {
        paidUser("9200000001");
        chapters("1", "Physics");
        // Chapter row 0, tapped on its notes label, has two notes, so a Notes list fragment is
        // shown.
        tapChapter(0, R.id.text_notes);
        ListView notes = shown(home, "Notes").getView().findViewById(R.id.notes_lists);
        layout(notes);
        assertEquals(2, notes.getChildCount());
        assertEquals("Displacement", text(notes.getChildAt(1), R.id.text_notes));

        // Each pass opens note i and checks its HTML and close icon, then taps the cross so the
        // list is back in view for the next item click.
        for (int i = 0; i < 2; i++) {
            shadowOf(notes).performItemClick(i);
            awaitRequests();
            View note = top(home).getView();
            assertEquals(i == 0 ? "<h3>Distance</h3><p>Distance is the length of the path travelled by a body.</p>"
                    : "<h3>Displacement</h3><p>Displacement is the shortest distance from the start to the end, with a direction.</p>",
                    html(note, R.id.web_notes));
            assertEquals(View.VISIBLE, note.findViewById(R.id.cross_icon).getVisibility());
            note.findViewById(R.id.cross_icon).performClick();
            awaitRequests();
        }
    }

    @Test
    public void aSingleNoteOpensAtOnceAndAChapterWithoutNotesSaysSo() throws Exception {
        paidUser("9200000002");
        chapters("1", "Physics");
        // Chapter row 1 has a single note. It is opened from the header, and then its notes tab is
        // tapped.
        TopicVideosFragment topic = tapChapter(1, R.id.linear_chapter);
        topic.getView().findViewById(R.id.linear_notes_view).performClick();
        awaitRequests();
        // With only one note there is no Notes list. The NotesData fragment sits directly in
        // frame_question_answer inside the topic screen, which is checked through its parent
        // view's id.
        assertNull(shown(home, "Notes"));
        Fragment note = shown(topic.getActivity(), "NotesData");
        assertEquals(R.id.frame_question_answer, ((View) note.getView().getParent()).getId());
        assertEquals("<h3>Newton's laws</h3><p>F = m a.</p>", html(note.getView(), R.id.web_notes));

        // The second subject's first chapter has no notes, so the topic screen shows the no-notes
        // message in text_no instead of opening anything.
        chapters("2", "Chemistry");
        topic = tapChapter(0, R.id.text_notes);
        TextView message = topic.getView().findViewById(R.id.text_no);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(home.getString(R.string.No_Notes_Available_For_This_Chapter), message.getText().toString());
    }

    @Test
    public void ncertSolutionsShowEachAnswerAndReportTheTimeAtTheEnd() throws Exception {
        String user = paidUser("9200000003");
        chapters("1", "Physics");
        TopicVideosFragment topic = tapChapter(0, R.id.text_practice);
        // The practice label opens the topic screen with its practice section shown; linear_test
        // then starts NCERT solutions.
        assertTrue(topic.getView().findViewById(R.id.linear_practice).isShown());
        topic.getView().findViewById(R.id.linear_test).performClick();
        NCERTSolutionsActivity ncert = next(home, NCERTSolutionsActivity.class);

        // For each of the two questions, the answer starts hidden. The first tap shows it and
        // turns the button into "Next", and the second tap advances. After the second question's
        // Next, the activity finishes.
        for (int q = 1; q <= 2; q++) {
            View question = question(ncert);
            assertEquals("Q " + q, text(question, R.id.text_question_number));
            TextView button = question.findViewById(R.id.text_view_solution);
            assertEquals(View.GONE, question.findViewById(R.id.linear_answer).getVisibility());
            button.performClick();
            assertEquals(View.VISIBLE, question.findViewById(R.id.linear_answer).getVisibility());
            assertEquals("Next", button.getText().toString());
            button.performClick();
            awaitRequests();
        }
        assertEquals("<p>Motion in which a body covers equal distances in equal intervals of time.</p>", html(question(ncert), R.id.web_answer));
        assertTrue(ncert.isFinishing());
        // The closing Next stores an analytics record. The newest entry must belong to this user
        // and have type "4".
        JSONArray analytics = server.state().getJSONArray("analytics");
        JSONObject last = analytics.getJSONObject(analytics.length() - 1);
        assertEquals(user, last.getString("user_id"));
        assertEquals("4", last.getString("type"));
    }

    /** NCERT answers read, and video options done, from 23:45 to 00:05 on this device's clock report 20 minutes. */
    @Test
    public void ncertSolutionsAndVideoOptionsDoneAcrossMidnightReportTheirMinutes() throws Exception {
        paidUser("9200000008");
        chapters("1", "Physics");
        TopicVideosFragment topic = tapChapter(0, R.id.text_practice);
        topic.getView().findViewById(R.id.linear_test).performClick();
        NCERTSolutionsActivity ncert = next(home, NCERTSolutionsActivity.class);
        // The start is set 1200 seconds (20 minutes) before the clock reading at 00:05, which is
        // 23:45 on the previous day, so the elapsed time spans midnight: 15 minutes before it plus
        // 5 after.
        NCERTSolutionsActivity.start_time_stamp = clockAtFivePastMidnight() - 20 * 60;
        // Four taps, show and Next for each of the two questions, finish the screen and send the
        // report.
        for (int click = 0; click < 4; click++) {
            ((TextView) question(ncert).findViewById(R.id.text_view_solution)).performClick();
            awaitRequests();
        }
        // Type 4 with 20 minutes. Subtracting times of day alone would give 5 − 1425 = −1420
        // minutes.
        assertEquals("4 20", lastAnalytic());

        tapChapter(0, R.id.text_vo).getView().findViewById(R.id.linear_video_option).performClick();
        VideoOptionActivity vo = next(home, VideoOptionActivity.class);
        VideoOptionActivity.start_time_stamp = clockAtFivePastMidnight() - 20 * 60;
        // Each question is skipped until the screen finishes, so the test does not depend on how
        // many questions there are.
        while (!vo.isFinishing()) {
            question(vo).findViewById(R.id.text_view_skip).performClick();
            awaitRequests();
        }
        // The video-option report has type 6 and the same 20 minutes across midnight.
        assertEquals("6 20", lastAnalytic());
    }

    @Test
    public void aWrongPickShowsRedBesideTheGreenSolutionAndTheVideoPlays() throws Exception {
        paidUser("9200000004");
        chapters("1", "Physics");
        TopicVideosFragment topic = tapChapter(0, R.id.text_vo);
        topic.getView().findViewById(R.id.linear_video_option).performClick();
        VideoOptionActivity vo = next(home, VideoOptionActivity.class);
        View question = question(vo);

        // A is picked and submitted while B is the right option here, so A gets the red border and
        // "Your answer", and B gets the green border and "Solution". Both labels are padded with
        // two spaces on each side.
        question.findViewById(R.id.linear_A_view).performClick();
        question.findViewById(R.id.text_view_submit).performClick();
        assertEquals(R.drawable.green_outline_question_border, background(question, R.id.linear_B_view));
        assertEquals("  Solution  ", text(question, R.id.text_head_right_wrong_B));
        assertEquals(R.drawable.red_outline_question_border, background(question, R.id.linear_A_view));
        assertEquals("  Your answer  ", text(question, R.id.text_head_right_wrong_A));

        // After a wrong pick the video link is shown. Tapping it starts VideoViewTestActivity,
        // which is built from the recorded intent.
        assertTrue(question.findViewById(R.id.linear_video).isShown());
        question.findViewById(R.id.linear_video).performClick();
        Intent intent = shadowOf(vo).getNextStartedActivity();
        VideoViewTestActivity player = Robolectric.buildActivity(VideoViewTestActivity.class, intent).setup().get();
        assertEquals("Mo7ionVo401", ((YouTubePlayerSupportFragment) top(player)).getPlayer().getVideoId());
    }

    @Test
    public void aRightPickIsOnlyGreen() throws Exception {
        paidUser("9200000005");
        chapters("1", "Physics");
        tapChapter(0, R.id.text_vo).getView().findViewById(R.id.linear_video_option).performClick();
        View question = question(next(home, VideoOptionActivity.class));

        // Picking the right option B marks only B green; A keeps the grey border and its header
        // label stays hidden.
        question.findViewById(R.id.linear_B_view).performClick();
        question.findViewById(R.id.text_view_submit).performClick();
        assertEquals(R.drawable.green_outline_question_border, background(question, R.id.linear_B_view));
        assertEquals(R.drawable.grey_outline_border, background(question, R.id.linear_A_view));
        assertEquals(View.GONE, question.findViewById(R.id.text_head_right_wrong_A).getVisibility());
    }

    @Test
    public void aBookmarkedNoteAndQuestionAreListedByTheServer() throws Exception {
        String user = paidUser("9200000006");
        chapters("1", "Physics");
        // Chapter row 1 has one note, so the notes label opens NotesData at once, and its bookmark
        // icon saves that note.
        TopicVideosFragment topic = tapChapter(1, R.id.text_notes);
        shown(topic.getActivity(), "NotesData").getView().findViewById(R.id.bookmark_icon).performClick();
        awaitRequests();
        // Switches to the practice tab, opens NCERT solutions and bookmarks the first question.
        topic.getView().findViewById(R.id.linear_practice_view).performClick();
        awaitRequests();
        topic.getView().findViewById(R.id.linear_test).performClick();
        NCERTSolutionsActivity ncert = next(home, NCERTSolutionsActivity.class);
        question(ncert).findViewById(R.id.image_bookmark).performClick();
        awaitRequests();

        // The server's bookmarks for this user are expected in this order: note 203 with type 2,
        // then question 303 with type 1.
        assertEquals(Arrays.asList("2:203", "1:303"), bookmarks(user));
    }

    @Test
    public void aCustomVideoPausesWithItsScreenAndGoesWithIt() {
        // The "custom" video type plays the given address in a WebView instead of a YouTube
        // fragment.
        Intent intent = new Intent(context(), VideoViewTestActivity.class).putExtra("Video_Type", "custom")
                .putExtra("Video_Id", "https://videos.learning-portal.example/force-lab.mp4");
        ActivityController<VideoViewTestActivity> player = Robolectric.buildActivity(VideoViewTestActivity.class, intent).setup();
        ShadowWebView video = shadowOf((WebView) player.get().findViewById(R.id.webview_video));
        // Pausing, resuming and then destroying the activity must reach the WebView's onPause,
        // onResume and destroy, which the shadow records as flags.
        player.pause();
        assertTrue(video.wasOnPauseCalled());
        player.resume();
        assertTrue(video.wasOnResumeCalled());
        player.pause().stop().destroy();
        assertTrue(video.wasDestroyCalled());
    }

    @Test
    public void aQuestionRowReusedAfterItsAnswerWasOpenedShowsTheNextQuestionClosed() throws Exception {
        signedUpUser("9200000029", "1", "1");
        chapters("1", "Physics");
        ArrayList<ChapterQuestionAnswersModel> questions = new ArrayList<>(Arrays.asList(
                new ChapterQuestionAnswersModel("1", "What is motion?", "A change of place.", "", "0", "Motion", "", ""),
                new ChapterQuestionAnswersModel("2", "What is speed?", "Distance per time.", "", "0", "Motion", "", "")));
        // Both adapters inflate their rows into this RecyclerView, which has a layout manager
        // attached.
        RecyclerView parent = new RecyclerView(home);
        parent.setLayoutManager(new LinearLayoutManager(home));
        ChapterQuestionAnswerAdapter listed = new ChapterQuestionAnswerAdapter(home, 0, questions);
        // The list adapter builds row 0 through getView, and tapping the solution button opens the
        // answer, so the button reads "Close".
        View row = listed.getView(0, null, parent);
        row.findViewById(R.id.text_view_solution).performClick();
        assertEquals("Close", text(row, R.id.text_view_solution));
        // The RecyclerView adapter gets the same treatment: bind question 0 and open its answer.
        RecycleQuestionAdapter recycled = new RecycleQuestionAdapter(home, questions);
        RecycleQuestionAdapter.ChapterQuestionAnswerHolder holder = recycled.createViewHolder(parent, 0);
        recycled.bindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.text_view_solution).performClick();
        // The opened holder is rebound to question 1, and the opened list row is passed as
        // convertView for position 1. Both must show the button reset to "View solution" with the
        // answer hidden.
        recycled.bindViewHolder(holder, 1);
        for (View reused : new View[]{listed.getView(1, row, parent), holder.itemView}) {
            assertEquals("View solution", text(reused, R.id.text_view_solution));
            assertEquals(View.GONE, reused.findViewById(R.id.linear_answer).getVisibility());
        }
    }

    /** NCERT solutions and video options recreated by the system (as after a restart) show their first question again. */
    @Test
    public void recreatedNcertAndVideoOptionScreensShowTheirFirstQuestion() throws Exception {
        paidUser("9200000007");
        chapters("1", "Physics");
        TopicVideosFragment topic = tapChapter(0, R.id.text_practice);
        topic.getView().findViewById(R.id.linear_test).performClick();
        // recreate destroys the activity and builds it again as the system would. Idling the main
        // looper lets posted work run before the question number is read.
        ActivityController<NCERTSolutionsActivity> ncert = Robolectric.buildActivity(NCERTSolutionsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Q 1", text(question(ncert.get()), R.id.text_question_number));

        topic = tapChapter(0, R.id.text_vo);
        topic.getView().findViewById(R.id.linear_video_option).performClick();
        ActivityController<VideoOptionActivity> vo = Robolectric.buildActivity(VideoOptionActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Q 1", text(question(vo.get()), R.id.text_question_number));
    }
}
