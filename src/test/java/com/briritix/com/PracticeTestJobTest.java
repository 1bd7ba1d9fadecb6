/*
 * Robolectric tests that drive a topic's practice test and its server-checked quiz through the
 * app's own screens, then check what the `server` object stored. The practice test goes through
 * three activities before questions appear: a forwarding `PracticeTextActivity`, then
 * `PreviousPracticeTestResultActivity`, then the real test. The test ends on
 * `PracticetextScoredActivity`, whose Review button replays the answers. The quiz runs inside
 * `HomeActivity` as a fragment tagged "Quiz", with answer dialogs tagged "Correct" and "Wrong" and
 * a result tagged "QuizData". The tests share static state with the app, namely
 * `PracticetextScoredActivity.Review`, `PracticeTextActivity.start_time_stamp` and
 * `PracticeQuestionTestFragment.end_time_stamp`, and set these directly wherever the outcome
 * depends on them.
 */
package com.briritix.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.briritix.com.Activity.HomeActivity;
import com.briritix.com.Activity.PracticeTextActivity;
import com.briritix.com.Activity.PracticetextScoredActivity;
import com.briritix.com.Activity.PreviousPracticeTestResultActivity;
import com.briritix.com.Fragment.CorrectAnswerPageFragment;
import com.briritix.com.Fragment.MultipleQuestionAnswerFragment;
import com.briritix.com.Fragment.PracticeQuestionTestFragment;
import com.briritix.com.Fragment.SubscriptionExpireFragment;
import com.briritix.com.Fragment.TopicVideosFragment;
import com.briritix.com.Fragment.WrongAnswerFragment;
import com.briritix.com.Model.ChaptersData;
import com.briritix.com.Model.TopicsData;
import com.briritix.com.Utils.MySharedPrefsHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import io.github.kexanie.library.MathView;

/** J9: a topic's practice test, started from the topic screen's practice-test tile. */
public class PracticeTestJobTest extends JobTestBase {

    /** Home with the topic screen of chapter 1 (Motion, topic 11) opened as MainSubjectFragment opens it. */
    private static HomeActivity topicScreen() {
        // Home is launched first because the topic fragment is added into its framelayout.
        HomeActivity home = launch(HomeActivity.class, null);
        MySharedPrefsHelper prefs = MySharedPrefsHelper.getInstance();
        prefs.save(MySharedPrefsHelper.Subject_Id, "1");
        ArrayList<TopicsData> topics = new ArrayList<>();
        topics.add(new TopicsData("11"));
        // The chapter holds a single topic, "11", so the topic screen's tiles act on topic 11, the
        // same id that the direct launches further down pass as Topic_Id.
        ChaptersData chapter = new ChaptersData("1", "Motion", topics, "#6eb4e6", "#92d4f4", "", new ArrayList<>());
        Bundle bundle = new Bundle();
        bundle.putString("ID", "1");
        bundle.putSerializable("Chapters", chapter);
        bundle.putString("Type", "Learn");
        bundle.putInt("Position", 0);
        TopicVideosFragment topic = new TopicVideosFragment();
        topic.setArguments(bundle);
        // The tag "Topics" and the back-stack entry let a finished quiz pop back to this fragment;
        // the quiz test checks exactly that.
        home.getSupportFragmentManager().beginTransaction().add(R.id.framelayout, topic, "Topics").addToBackStack(null).commit();
        // Commit only schedules the transaction, so these chapter prefs are stored before the
        // fragment actually starts while `awaitRequests` runs.
        prefs.save(MySharedPrefsHelper.Chapter_Id, "1");
        prefs.save(MySharedPrefsHelper.Chapter_Name, "Motion");
        awaitRequests();
        return home;
    }

    @Test
    public void practiceTestIsAnsweredScoredSavedAndReviewed() throws Exception {
        // The package runs until 2999-01-01, so it cannot lapse during the test; `me` is the user
        // id that saved scores are looked up by.
        String me = userHoldingPackage("9000000901", "2999-01-01");
        HomeActivity home = topicScreen();
        home.findViewById(R.id.linear_objective_question).performClick();
        // This first `PracticeTextActivity` only forwards: it finishes at once and hands over to
        // the previous-result screen.
        PracticeTextActivity forward = next(home, PracticeTextActivity.class);
        assertTrue(forward.isFinishing());
        PreviousPracticeTestResultActivity previous = next(forward, PreviousPracticeTestResultActivity.class);
        // With no earlier result for this user, the previous-result screen also finishes at once
        // and opens the real test. The end of this test shows the opposite case.
        assertTrue(previous.isFinishing());
        PracticeTextActivity test = next(previous, PracticeTextActivity.class);

        // Q1 (right answer b): picked and submitted, it is marked green as the solution.
        View q = question(test);
        // The topic has three questions, so each page counts "n of 3".
        assertEquals("Total question: 1 of 3", text(q, R.id.text_total_question));
        q.findViewById(R.id.linear_B_view).performClick();
        // Submit appears only once an option has been picked.
        assertEquals(View.VISIBLE, q.findViewById(R.id.text_view_submit).getVisibility());
        q.findViewById(R.id.text_view_submit).performClick();
        // A right pick gets the green border and the "Solution" heading, with no red anywhere.
        assertEquals(R.drawable.green_outline_question_border, background(q, R.id.linear_B_view));
        assertEquals("Solution", text(q, R.id.text_head_right_wrong_B).trim());
        q.findViewById(R.id.text_view_next).performClick();
        // Next changes the page through posted work, so the main looper is idled before the next
        // question view is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Q2 (right answer b): a wrong pick a is red, b green.
        q = question(test);
        assertEquals("Total question: 2 of 3", text(q, R.id.text_total_question));
        q.findViewById(R.id.linear_A_view).performClick();
        q.findViewById(R.id.text_view_submit).performClick();
        // A wrong pick shows both states at once: the chosen option red and headed "Your answer",
        // and the right option green.
        assertEquals(R.drawable.red_outline_question_border, background(q, R.id.linear_A_view));
        assertEquals(R.drawable.green_outline_question_border, background(q, R.id.linear_B_view));
        assertEquals("Your answer", text(q, R.id.text_head_right_wrong_A).trim());
        q.findViewById(R.id.text_view_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Q3 skipped: the last question leads to the score.
        q = question(test);
        assertEquals("Total question: 3 of 3", text(q, R.id.text_total_question));
        // Skip on the last question ends the test instead of moving on.
        q.findViewById(R.id.text_view_skip).performClick();
        PracticetextScoredActivity score = next(test, PracticetextScoredActivity.class);
        assertEquals("1 Correct", text(score, R.id.text_correct));
        assertEquals("1 Incorrect", text(score, R.id.text_incorrect));
        assertEquals("1 Unanswered", text(score, R.id.text_unanswer));
        // Accuracy is correct answers over all questions: 1 of 3 is 33.3%, shown as 33.
        assertEquals("33", text(score, R.id.text_accuracy));
        assertEquals("Practice Test", text(score, R.id.text_subject_name));
        // Exactly one score record is stored for this user after one finished test.
        assertEquals(1, scores(me).size());
        JSONObject saved = scores(me).get(0);
        // The three stored counts are joined into one string so a single assertion checks total 3,
        // right 1 and wrong 1 together.
        assertEquals("3 1 1", saved.getString("total_question") + " " + saved.getString("right_question") + " " + saved.getString("wrong_question"));

        // Review replays the answers read-only and saves nothing again.
        score.findViewById(R.id.text_view_review).performClick();
        // Review closes the score screen and reopens the test in read-only mode.
        assertTrue(score.isFinishing());
        PracticeTextActivity review = next(score, PracticeTextActivity.class);
        // Each of the three questions is replayed. The options are disabled and Submit is gone,
        // and question 2 still shows the earlier wrong pick in red.
        for (int i = 1; i <= 3; i++) {
            q = question(review);
            assertFalse(q.findViewById(R.id.linear_A_view).isEnabled());
            assertEquals(View.GONE, q.findViewById(R.id.text_view_submit).getVisibility());
            if (i == 2) assertEquals(R.drawable.red_outline_question_border, background(q, R.id.linear_A_view));
            q.findViewById(R.id.text_view_next).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Next on the last reviewed question leads back to a score screen showing the same result.
        PracticetextScoredActivity again = next(review, PracticetextScoredActivity.class);
        assertEquals("1 Correct", text(again, R.id.text_correct));
        // The count is still one, so the review did not store a second score.
        assertEquals(1, scores(me).size());
        again.findViewById(R.id.text_view_quit).performClick();

        // Starting the test again shows that result first.
        home.findViewById(R.id.linear_objective_question).performClick();
        // The forwarding activity hands over as before, but this time the previous-result screen
        // stays open because a stored result exists.
        previous = next(next(home, PracticeTextActivity.class), PreviousPracticeTestResultActivity.class);
        assertFalse(previous.isFinishing());
        assertEquals("1 Correct", text(previous, R.id.text_correct));
        assertEquals("1 Unanswered", text(previous, R.id.text_unanswer));
        assertEquals("33", text(previous, R.id.text_accuracy));
        assertEquals("Practice Test", text(previous, R.id.text_subject_name));
    }

    @Test
    public void serverCheckedQuizShowsRightAndWrongAnswersThenTheResult() throws Exception {
        userHoldingPackage("9000000902", "2999-01-01");
        HomeActivity home = topicScreen();
        // The ncert tile opens the quiz fragment tagged "Quiz", whose answers are checked by the
        // server.
        home.findViewById(R.id.linear_ncert).performClick();
        awaitRequests();
        View quiz = shown(home, "Quiz").getView();
        assertEquals("Question 1/3", text(quiz, R.id.text_question_number));
        quiz.findViewById(R.id.linear_next_button).performClick();
        // Next with nothing selected only shows this toast; the question number stays at 1.
        assertEquals("Please Select Any Answer", ShadowToast.getTextOfLatestToast());

        // A right answer (b) opens CorrectAnswerPageFragment; its Next moves on.
        quiz.findViewById(R.id.linear_option_b_view).performClick();
        quiz.findViewById(R.id.linear_next_button).performClick();
        // The answer goes to the server first, so the dialog exists only after the request
        // completes.
        awaitRequests();
        DialogFragment right = (DialogFragment) shown(home, "Correct");
        assertTrue(right instanceof CorrectAnswerPageFragment);
        assertEquals("Right answer", text(right.getView(), R.id.text_heading));
        right.getView().findViewById(R.id.button_next).performClick();
        awaitRequests();
        assertEquals("Question 2/3", text(quiz, R.id.text_question_number));

        // A wrong answer (a) opens WrongAnswerFragment with the right answer.
        quiz.findViewById(R.id.linear_option_a_view).performClick();
        quiz.findViewById(R.id.linear_next_button).performClick();
        awaitRequests();
        DialogFragment wrong = (DialogFragment) shown(home, "Wrong");
        assertTrue(wrong instanceof WrongAnswerFragment);
        assertEquals("Wrong answer", text(wrong.getView(), R.id.text_heading));
        // The wrong-answer dialog carries the explanation of the right answer in its MathView.
        assertEquals("<p>Speed = distance / time.</p>", ((MathView) wrong.getView().findViewById(R.id.mathview_explanation)).getText());
        wrong.getView().findViewById(R.id.button_next).performClick();
        awaitRequests();
        assertEquals("Question 3/3", text(quiz, R.id.text_question_number));

        // Skipping the last question ends the quiz with its result; Replay starts again at 1.
        quiz.findViewById(R.id.text_skip_data).performClick();
        awaitRequests();
        View result = shown(home, "QuizData").getView();
        assertEquals("Right : 1", text(result, R.id.text_right));
        assertEquals("Wrong : 1", text(result, R.id.text_wrong));
        assertEquals("Skipped : 1", text(result, R.id.text_skip));
        result.findViewById(R.id.button_replay).performClick();
        awaitRequests();
        // Replay reuses the same quiz view and returns it to question 1.
        assertEquals("Question 1/3", text(quiz, R.id.text_question_number));

        // Finish closes the quiz, back to the topic screen.
        for (int i = 0; i < 3; i++) {
            quiz.findViewById(R.id.text_skip_data).performClick();
            awaitRequests();
        }
        result = shown(home, "QuizData").getView();
        assertEquals("Skipped : 3", text(result, R.id.text_skip));
        result.findViewById(R.id.button_finish).performClick();
        awaitRequests();
        assertNull(shown(home, "Quiz"));
        // Finish removes the quiz, which leaves the topic fragment in the framelayout again.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.framelayout) instanceof TopicVideosFragment);

        // Leaving by the back arrow after a right answer: a quiz started again counts from zero.
        home.findViewById(R.id.linear_ncert).performClick();
        awaitRequests();
        quiz = shown(home, "Quiz").getView();
        quiz.findViewById(R.id.linear_option_b_view).performClick();
        quiz.findViewById(R.id.linear_next_button).performClick();
        awaitRequests();
        shown(home, "Correct").getView().findViewById(R.id.button_next).performClick();
        awaitRequests();
        // The back arrow leaves the quiz after one right answer, with the quiz not yet finished.
        quiz.findViewById(R.id.back).performClick();
        awaitRequests();
        assertNull(shown(home, "Quiz"));
        home.findViewById(R.id.linear_ncert).performClick();
        awaitRequests();
        quiz = shown(home, "Quiz").getView();
        for (int i = 0; i < 3; i++) {
            quiz.findViewById(R.id.text_skip_data).performClick();
            awaitRequests();
        }
        result = shown(home, "QuizData").getView();
        // The new quiz shows "Right : 0", so the right answer from the abandoned quiz was not
        // kept.
        assertEquals("Right : 0", text(result, R.id.text_right));
        assertEquals("Skipped : 3", text(result, R.id.text_skip));
    }

    /** Without a package the questions are a demo: the end leads to the subscription screen and no score is saved. */
    @Test
    public void demoTestEndsOnTheSubscriptionScreenWithoutAScore() throws Exception {
        // The user has no package, so the questions run as a demo.
        String me = signedUpUser("9000000904", "1", "1").getString("user_id");
        // No topic screen ran here, so the chapter id is stored by hand.
        MySharedPrefsHelper.getInstance().save(MySharedPrefsHelper.Chapter_Id, "1");
        // Review is a static field, so it is set explicitly instead of relying on what an earlier
        // test left in it.
        PracticetextScoredActivity.Review = "false";
        // Unlike the bare Topic_Id launch in `forwardingScreenPostsNoPracticeTime`, this launch
        // includes From_score. With it, the activity shows the questions rather than finishing at
        // once.
        PracticeTextActivity test = launch(PracticeTextActivity.class, new Intent().putExtra("Topic_Id", "11")
                .putExtra("Title", "Practice Test").putExtra("Chapter_Id", "1").putExtra("From_score", "Yes"));
        skipQuestions(test, 3);
        assertTrue(test.isFinishing());
        // At the end of the demo the activity finishes and starts `HomeActivity` with the Fragment
        // extra "Subscription".
        Intent started = shadowOf(test).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Subscription", started.getStringExtra("Fragment"));
        awaitRequests();
        // Zero score records: a demo ending stores nothing.
        assertEquals(0, scores(me).size());
        // Building home from that exact intent shows that the extra selects
        // `SubscriptionExpireFragment`.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started).setup().get();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.framelayout) instanceof SubscriptionExpireFragment);
    }

    /** A screen that only forwards to the previous result times no attempt. */
    @Test
    public void forwardingScreenPostsNoPracticeTime() throws Exception {
        String me = signedUpUser("9000000905", "1", "1").getString("user_id");
        PracticetextScoredActivity.Review = "false";
        // Only Topic_Id is passed, so this activity forwards and finishes during setup.
        ActivityController<PracticeTextActivity> forward = Robolectric.buildActivity(PracticeTextActivity.class, new Intent().putExtra("Topic_Id", "11")).setup();
        assertTrue(forward.get().isFinishing());
        // Driving the lifecycle to destroy is where a timed attempt would be reported. The loop
        // below then checks that no analytics entry carries this user's id.
        forward.pause().stop().destroy();
        awaitRequests();
        JSONArray analytics = server.state().getJSONArray("analytics");
        for (int i = 0; i < analytics.length(); i++) assertFalse(me.equals(analytics.getJSONObject(i).getString("user_id")));
    }

    /** A practice test taken from 23:45 to 00:05 on this device's clock reports 20 minutes. */
    @Test
    public void practiceTestTakenAcrossMidnightReportsItsMinutes() throws Exception {
        userHoldingPackage("9000000907", "2999-01-01");
        HomeActivity home = topicScreen();
        home.findViewById(R.id.linear_objective_question).performClick();
        // The three `next` calls pass the forwarding screen and the previous-result screen and
        // reach the question screen.
        PracticeTextActivity test = next(next(next(home, PracticeTextActivity.class), PreviousPracticeTestResultActivity.class), PracticeTextActivity.class);
        // Timestamps are in seconds: five past midnight minus 20 × 60 is 23:45 on the previous
        // evening. This overrides the start recorded when the test opened, so the span crosses
        // midnight.
        PracticeTextActivity.start_time_stamp = clockAtFivePastMidnight() - 20 * 60;
        skipQuestions(test, 3);
        awaitRequests();
        // The reported minutes are 20, taken from the difference of the two timestamps.
        assertEquals("3 20", lastAnalytic());
    }

    @Test
    public void scoreOfATestOverAnHourCountsItsHours() throws Exception {
        String me = signedUpUser("9000000906", "1", "1").getString("user_id");
        PracticetextScoredActivity.Review = "false";
        // Both timestamps are set before launch: 10:00 and 75 minutes later, 11:15.
        PracticeTextActivity.start_time_stamp = todayAt(10, 0);
        PracticeQuestionTestFragment.end_time_stamp = PracticeTextActivity.start_time_stamp + 75 * 60;
        PracticetextScoredActivity score = launch(PracticetextScoredActivity.class, new Intent().putExtra("Chapter_Id", "1"));
        // The time taken is shown as 75 whole minutes, not reduced to the 15 past the hour.
        assertEquals("75", text(score, R.id.text_time_taken));
        // The stored score carries the same 75 in time_taken.
        assertEquals("75", scores(me).get(0).getString("time_taken"));
    }

    /** A question screen and the wrong-answer dialog recreated by the system (as after a restart) carry on. */
    @Test
    public void recreatedQuestionScreenAndWrongAnswerDialogCarryOn() throws Exception {
        userHoldingPackage("9000000930", "2999-01-01");
        PracticetextScoredActivity.Review = "false";
        ActivityController<PracticeTextActivity> test = Robolectric.buildActivity(PracticeTextActivity.class, new Intent()
                .putExtra("Topic_Id", "11").putExtra("Title", "Practice Test").putExtra("Chapter_Id", "1").putExtra("From_score", "Yes")).setup();
        awaitRequests();
        // The question screen is recreated after its questions loaded, and it must still show
        // question 1 of 3.
        test.recreate();
        awaitRequests();
        assertEquals("Total question: 1 of 3", text(question(test.get()), R.id.text_total_question));

        // The quiz, opened as the topic screen opens it: a wrong answer, then the system recreates home.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        awaitRequests();
        Bundle args = new Bundle();
        args.putString("Subject_ID", "1");
        args.putString("Topic_ID", "11");
        args.putString("Chapter_ID", "1");
        args.putString("Chapter_Name", "Motion");
        MultipleQuestionAnswerFragment quiz = new MultipleQuestionAnswerFragment();
        quiz.setArguments(args);
        // The quiz is added with the same arguments, tag and back-stack entry that the topic
        // screen uses.
        controller.get().getSupportFragmentManager().beginTransaction().add(R.id.framelayout, quiz, "Quiz").addToBackStack(null).commit();
        awaitRequests();
        quiz.getView().findViewById(R.id.linear_option_a_view).performClick();
        quiz.getView().findViewById(R.id.linear_next_button).performClick();
        awaitRequests();
        // The explanation shown before recreation is kept so the restored dialog can be compared
        // with it.
        String answer = ((MathView) shown(controller.get(), "Wrong").getView().findViewById(R.id.mathview_explanation)).getText();
        controller.recreate();
        awaitRequests();
        HomeActivity home = controller.get();
        // After recreation the dialog is found again by its tag, with the same explanation.
        DialogFragment wrong = (DialogFragment) shown(home, "Wrong");
        assertEquals(answer, ((MathView) wrong.getView().findViewById(R.id.mathview_explanation)).getText());
        wrong.getView().findViewById(R.id.button_next).performClick();
        awaitRequests();
        // Next closes the restored dialog just as it closes a fresh one.
        assertNull(shown(home, "Wrong"));
    }
}
