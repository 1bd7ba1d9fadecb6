/*
 * Follows a test paper from home's entry through the subjects, the paper list and the
 * previous-result screen to the question screen. From there it goes on to the scorecard, the
 * review and the reopened result; the other tests check timing and reset rules. State passes
 * through statics. TestPaperQuestionActivity.start_time_stamp and
 * TestQuestionPapersFragment.end_time_stamp give the times the scorecard and analytics use.
 * ScorecardSolutionActivity.Review chooses between review and a fresh attempt, and the fragment's
 * answer lists hold the picks. Tests set these before launching a screen; results reach the
 * server's scores and analytics.
 */
package com.briritix.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briritix.com.Activity.HomeActivity;
import com.briritix.com.Activity.ObjectiveTestPaperActivity;
import com.briritix.com.Activity.PreviousTestResultActivity;
import com.briritix.com.Activity.ScorecardSolutionActivity;
import com.briritix.com.Activity.TestPaperQuestionActivity;
import com.briritix.com.Activity.TestPapersListActivity;
import com.briritix.com.Activity.VideoViewTestActivity;
import com.briritix.com.Fragment.TestQuestionPapersFragment;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;


/** J10: test papers, from home's test-paper entry to the scorecard and the previous result. */
public class TestPaperJobTest extends JobTestBase {

    /** Taps row `position` of a list laid out on screen. */
    private static void tapRow(Activity a, int listId, int position, int rowId) {
        // The list must be laid out first, or no view holder exists for the position and the call
        // throws a NullPointerException.
        RecyclerView list = a.findViewById(listId);
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(rowId).performClick();
    }

    @Test
    public void paperIsTakenScoredSavedReviewedAndShownAgain() throws Exception {
        String me = userHoldingPackage("9000001001", "2999-01-01");
        HomeActivity home = launch(HomeActivity.class, null);
        home.findViewById(R.id.text_objective_question).performClick();
        ObjectiveTestPaperActivity subjects = next(home, ObjectiveTestPaperActivity.class);
        tapRow(subjects, R.id.recycle_subjects, 0, R.id.linear_bookmarks);
        TestPapersListActivity papers = next(subjects, TestPapersListActivity.class);
        assertEquals("Physics", text(papers, R.id.text_question_paper_title));
        tapRow(papers, R.id.recycleTestpaerList, 0, R.id.linear_test_paper);
        PreviousTestResultActivity previous = next(papers, PreviousTestResultActivity.class);
        // With no stored result, the previous-result screen finishes at once and starts the
        // question screen.
        assertTrue(previous.isFinishing());
        TestPaperQuestionActivity test = next(previous, TestPaperQuestionActivity.class);

        // Q1 (right answer b, with a related video): submitted right, green, and its solution shows.
        View q = question(test);
        assertEquals("Total question: 1 of 3", text(q, R.id.text_total_question));
        q.findViewById(R.id.linear_B_view).performClick();
        q.findViewById(R.id.text_view_submit).performClick();
        assertEquals(R.drawable.green_outline_question_border, background(q, R.id.linear_B_view));
        assertEquals(View.VISIBLE, q.findViewById(R.id.linear_answer).getVisibility());
        q.findViewById(R.id.linear_video).performClick();
        VideoViewTestActivity player = next(test, VideoViewTestActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        YouTubePlayerSupportFragment youTube = (YouTubePlayerSupportFragment) player.getSupportFragmentManager().findFragmentById(R.id.youtube_fragment);
        // The player screen puts the question's video id into the YouTube fragment once the looper
        // idles.
        assertEquals("Mo7ionVid01", youTube.getPlayer().getVideoId());
        q.findViewById(R.id.text_view_next).performClick();
        // Idling lets the screen move to the next question before question(test) reads it.
        shadowOf(Looper.getMainLooper()).idle();

        // Q2 (right answer a): a wrong pick b is red.
        q = question(test);
        q.findViewById(R.id.linear_B_view).performClick();
        q.findViewById(R.id.text_view_submit).performClick();
        assertEquals(R.drawable.red_outline_question_border, background(q, R.id.linear_B_view));
        assertEquals(R.drawable.green_outline_question_border, background(q, R.id.linear_A_view));
        q.findViewById(R.id.text_view_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Q3 skipped: the scorecard shows the counts and the time, and the server keeps them.
        question(test).findViewById(R.id.text_view_skip).performClick();
        ScorecardSolutionActivity score = next(test, ScorecardSolutionActivity.class);
        assertEquals("1 Correct", text(score, R.id.text_correct));
        assertEquals("1 Incorrect", text(score, R.id.text_incorrect));
        assertEquals("1 Unanswered", text(score, R.id.text_unanswer));
        // One correct answer out of three gives 33: 1 divided by 3 as a whole percent.
        assertEquals("33", text(score, R.id.text_accuracy));
        assertEquals("Less than 1", text(score, R.id.text_time_taken));
        // Exactly one score record is saved: three questions, score 1, one wrong, 0 minutes.
        assertEquals(1, scores(me).size());
        JSONObject saved = scores(me).get(0);
        assertEquals("1", saved.getString("of"));
        assertEquals("3 1 1 0", saved.getString("total_question") + " " + saved.getString("score") + " "
                + saved.getString("wrong_question") + " " + saved.getString("time_spend"));

        // Review replays the answers read-only and saves nothing again.
        score.findViewById(R.id.text_view_review).performClick();
        TestPaperQuestionActivity review = next(score, TestPaperQuestionActivity.class);
        // In review every option is disabled and submit is hidden; question 2 still shows the
        // wrong pick in red.
        for (int i = 1; i <= 3; i++) {
            q = question(review);
            assertFalse(q.findViewById(R.id.linear_A_view).isEnabled());
            assertEquals(View.GONE, q.findViewById(R.id.text_view_submit).getVisibility());
            if (i == 2) assertEquals(R.drawable.red_outline_question_border, background(q, R.id.linear_B_view));
            q.findViewById(R.id.text_view_next).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        ScorecardSolutionActivity again = next(review, ScorecardSolutionActivity.class);
        assertEquals("1 Correct", text(again, R.id.text_correct));
        // Still one record, so the review's scorecard saved nothing again.
        assertEquals(1, scores(me).size());
        again.findViewById(R.id.text_view_quit).performClick();

        // Opening the paper again shows that result.
        tapRow(papers, R.id.recycleTestpaerList, 0, R.id.linear_test_paper);
        previous = next(papers, PreviousTestResultActivity.class);
        // Now that a stored result exists, this screen stays open and shows it.
        assertFalse(previous.isFinishing());
        assertEquals("1 Correct", text(previous, R.id.text_correct));
        assertEquals("1 Unanswered", text(previous, R.id.text_unanswer));
        assertEquals("Physics Test Paper 1", text(previous, R.id.text_subject_name));
    }

    /** The minutes of a paper started at 12:58 and ended at 13:03 are counted on the 24-hour clock. */
    @Test
    public void scorecardTimesAPaperTakenAcrossOneOClock() throws Exception {
        userHoldingPackage("9000001003", "2999-01-01");
        TestPaperQuestionActivity.start_time_stamp = todayAt(12, 58);
        // Timestamps here are in seconds, so the end is the start plus 300.
        TestQuestionPapersFragment.end_time_stamp = TestPaperQuestionActivity.start_time_stamp + 5 * 60;
        ScorecardSolutionActivity card = launch(ScorecardSolutionActivity.class, new Intent().putExtra("subject_paper_id", "2"));
        assertEquals("5", text(card, R.id.text_time_taken));
    }

    @Test
    public void attemptOverAnHourIsTimedWithItsHours() throws Exception {
        String me = userHoldingPackage("9000001004", "2999-01-01");
        // Review set to false makes the screen a fresh attempt.
        ScorecardSolutionActivity.Review = "false";
        ActivityController<TestPaperQuestionActivity> test = Robolectric.buildActivity(TestPaperQuestionActivity.class,
                new Intent().putExtra("subject_paper_id", "1").putExtra("Class", "1")).setup();
        awaitRequests();
        // Moving the start back 75 minutes after setup makes the teardown report a 75-minute
        // session.
        TestPaperQuestionActivity.start_time_stamp -= 75 * 60;
        test.pause().stop().destroy();
        awaitRequests();
        JSONArray analytics = server.state().getJSONArray("analytics");
        JSONObject last = analytics.getJSONObject(analytics.length() - 1);
        // The last analytics entry carries the user id, type 5 and the minutes.
        assertEquals(me + " 5 75", last.getString("user_id") + " " + last.getString("type") + " " + last.getString("minutes"));

        TestPaperQuestionActivity.start_time_stamp = todayAt(10, 0);
        // 10:00 to 11:15 must show 75, with the hour folded into the minutes, and be saved that
        // way.
        TestQuestionPapersFragment.end_time_stamp = TestPaperQuestionActivity.start_time_stamp + 75 * 60;
        ScorecardSolutionActivity card = launch(ScorecardSolutionActivity.class, new Intent().putExtra("subject_paper_id", "2"));
        assertEquals("75", text(card, R.id.text_time_taken));
        assertEquals("75", scores(me).get(0).getString("time_spend"));
    }

    /** A paper taken from 23:45 to 00:05 on this device's clock reports 20 minutes. */
    @Test
    public void paperTakenAcrossMidnightReportsItsMinutes() throws Exception {
        userHoldingPackage("9000001007", "2999-01-01");
        ScorecardSolutionActivity.Review = "false";
        TestPaperQuestionActivity test = launch(TestPaperQuestionActivity.class, new Intent().putExtra("subject_paper_id", "1").putExtra("Class", "1"));
        // Starts twenty minutes before five past midnight, at 23:45, so the attempt crosses the
        // day boundary.
        TestPaperQuestionActivity.start_time_stamp = clockAtFivePastMidnight() - 20 * 60;
        // Skipping all three questions ends the paper and sends its analytics.
        skipQuestions(test, 3);
        awaitRequests();
        assertEquals("5 20", lastAnalytic());
    }

    /** A paper with no stored result starts a fresh attempt, even after a review left its answers behind. */
    @Test
    public void paperWithoutAResultStartsAFreshAttempt() throws Exception {
        userHoldingPackage("9000001006", "2999-01-01");
        // Leftover review state and answers are planted before launch. Opening a paper with no
        // result must reset Review to false and empty both lists.
        ScorecardSolutionActivity.Review = "true";
        TestQuestionPapersFragment.user_answer_list.add("b");
        TestQuestionPapersFragment.user_select_answer_list.add("b");
        PreviousTestResultActivity previous = launch(PreviousTestResultActivity.class, new Intent().putExtra("subject_paper_id", "1").putExtra("Class", "1"));
        assertTrue(previous.isFinishing());
        assertEquals("false", ScorecardSolutionActivity.Review);
        assertTrue(TestQuestionPapersFragment.user_answer_list.isEmpty() && TestQuestionPapersFragment.user_select_answer_list.isEmpty());
    }

    /** A paper's question screen recreated by the system (as after a restart) shows its question again. */
    @Test
    public void recreatedPaperScreenShowsItsQuestion() throws Exception {
        userHoldingPackage("9000001030", "2999-01-01");
        ScorecardSolutionActivity.Review = "false";
        ActivityController<TestPaperQuestionActivity> test = Robolectric.buildActivity(TestPaperQuestionActivity.class,
                new Intent().putExtra("subject_paper_id", "1").putExtra("Class", "1")).setup();
        awaitRequests();
        // Recreate destroys and rebuilds the activity; awaiting again lets its requests fill in
        // the question.
        test.recreate();
        awaitRequests();
        assertEquals("Total question: 1 of 3", text(question(test.get()), R.id.text_total_question));
    }
}
