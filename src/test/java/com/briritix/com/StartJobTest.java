/*
 * Checks what the splash screen starts and where each start leads. A new user gets two starts, a
 * saved login gets one start to home, and a splash left early gets none. splashLeadsTo builds the
 * splash, advances the main looper four seconds past its delay, and drains the given number of
 * started intents into launch order. The update-prompt test changes the version the static test
 * server publishes and restores it in a finally block, since that server outlives the test.
 */
package com.briritix.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.briritix.com.Activity.HomeActivity;
import com.briritix.com.Activity.HowItWorksActivity;
import com.briritix.com.Activity.SignUpActivity;
import com.briritix.com.Activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** J1: the splash leads a new user to sign-up under the walk-through, and a saved login home. */
public class StartJobTest extends JobTestBase {

    private Intent[] splashLeadsTo(int count) {
        // Four seconds outlasts the splash delay, and by then the splash must be finishing.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(splash.isFinishing());
        // The array is filled back to front, so started[0] is the earliest start. With a count of
        // 2, the first call returns the walk-through, stored at index 1, and the second returns
        // sign-up, stored at index 0.
        Intent[] started = new Intent[count];
        // The shadow hands back the most recent start first.
        for (int i = count - 1; i >= 0; i--) started[i] = shadowOf(splash).getNextStartedActivity();
        return started;
    }

    @Test
    public void newUserGetsSignUpUnderTheWalkThroughWhichPagesOnToItsEnd() {
        Intent[] started = splashLeadsTo(2);
        assertEquals(SignUpActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(HowItWorksActivity.class.getName(), started[1].getComponent().getClassName());

        HowItWorksActivity walkThrough = Robolectric.buildActivity(HowItWorksActivity.class, started[1]).setup().get();
        android.support.v4.view.ViewPager pager = walkThrough.findViewById(R.id.view_pager);
        // Seven pages, numbered 0 to 6: six taps reach the last page, and the tap after the loop
        // finishes the activity instead of paging.
        for (int page = 1; page < 7; page++) {
            walkThrough.findViewById(R.id.arrow_next).performClick();
            // The page scrolls over the next frames; the last frame draws it in place.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            pager.computeScroll();
            assertEquals(page, pager.getCurrentItem());
        }
        walkThrough.findViewById(R.id.arrow_next).performClick();
        assertTrue(walkThrough.isFinishing());

        // A second instance built from the same intent checks that skip finishes the walk-through
        // from its first page.
        HowItWorksActivity skipped = Robolectric.buildActivity(HowItWorksActivity.class, started[1]).setup().get();
        skipped.findViewById(R.id.text_skip).performClick();
        assertTrue(skipped.isFinishing());
    }

    @Test
    public void savedLoginGoesStraightHomeToTheSubjectsOfTheUsersClass() throws Exception {
        signedUpUser("9000000001", "1", "1");
        // With a saved login the splash starts home alone and asks for the Subject fragment.
        Intent home = splashLeadsTo(1)[0];
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Subject", home.getStringExtra("Fragment"));
        RecyclerView subjects = launch(HomeActivity.class, home).findViewById(R.id.recycle_subjects);
        // Lays the list out so its rows exist as children; the first two rows are read in order.
        layout(subjects);
        assertEquals("Physics", text(subjects.getChildAt(0), R.id.text_subject_name));
        assertEquals("Chemistry", text(subjects.getChildAt(1), R.id.text_subject_name));
    }

    /** The dialog asking for an update, or null when none was shown. */
    private static AlertDialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            // Matched by message prefix among all dialogs shown, so other dialogs such as progress
            // dialogs are passed over.
            if (message != null && message.getText().toString().startsWith("A new version")) return (AlertDialog) dialog;
        }
        return null;
    }

    @Test
    public void signUpAsksForAnUpdateOnlyWhenTheStorePublishesANewerVersion() {
        // With the version the server publishes by default, no prompt appears.
        launch(SignUpActivity.class, null);
        assertNull(updateDialog());

        // Publishing 1.1 makes the store's version newer than the app's; the finally block puts
        // 1.0 back for the tests that follow.
        server.publish("com.briritix.com", "1.1");
        try {
            SignUpActivity signUp = launch(SignUpActivity.class, null);
            updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the work the click posted, so the store intent is recorded before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent store = shadowOf(signUp).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            // The store link is the server's store URL with the package name appended.
            assertEquals(server.storeUrl() + "com.briritix.com", store.getDataString());
        } finally {
            server.publish("com.briritix.com", "1.0");
        }
    }

    @Test
    public void splashLeftWithinItsDelayOpensNothing() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back and the full teardown both happen before the delay ends; advancing the clock
        // afterwards must start nothing.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
