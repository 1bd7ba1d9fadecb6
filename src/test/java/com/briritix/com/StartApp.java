/*
 * Runs the app from its launch and prints each screen instead of checking it; it asserts nothing
 * and fails only if a screen or intent is missing. The splash is built from a launcher intent, and
 * the main looper is advanced past its delay. The two activities the splash started are then built
 * from their own intents. The walk-through is paged with its next arrow until it finishes, and
 * each screen's visible text is printed by a depth-first walk of its view tree.
 */
package com.briritix.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briritix.com.Activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * The README's start: the stand-in server on loopback, then SplashActivity launched as the launcher
 * launches it, printing the texts each screen shows as the app moves on (run with -Dtest=StartApp).
 */
public class StartApp extends JobTestBase {

    @Test
    public void start() {
        System.out.println("Learning server stand-in at " + server.baseUrl());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(context(), SplashActivity.class.getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        show(splash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The shadow returns the most recent start first, so the walk-through, started last, comes
        // out before sign-up.
        Intent walkThroughIntent = shadowOf(splash).getNextStartedActivity();
        Intent signUpIntent = shadowOf(splash).getNextStartedActivity();
        Activity signUp = Robolectric.buildActivity(loadClass(signUpIntent), signUpIntent).setup().get();
        Activity walkThrough = Robolectric.buildActivity(loadClass(walkThroughIntent), walkThroughIntent).setup().get();
        ViewPager pager = walkThrough.findViewById(R.id.view_pager);
        while (!walkThrough.isFinishing()) {
            show(walkThrough);
            // Seven is only the printed page count; the loop itself stops when the walk-through
            // finishes.
            System.out.println("   (page " + (pager.getCurrentItem() + 1) + " of 7)");
            walkThrough.findViewById(R.id.arrow_next).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Settles the pager at its final scroll position, so the page number printed on the
            // next pass is current.
            pager.computeScroll();
        }
        show(signUp);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> loadClass(Intent intent) {
        try {
            // Throws IllegalStateException if the started class is not on the classpath.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view is skipped together with all its children. A text view prints its text, or
        // its hint in brackets when the text is empty, and prints nothing when it has neither.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) System.out.println("   " + text.getText());
            else if (text.getHint() != null) System.out.println("   [" + text.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
