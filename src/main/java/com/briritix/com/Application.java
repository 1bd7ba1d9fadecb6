package com.briritix.com;

import com.briritix.com.Utils.MySharedPrefsHelper;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * Sets up the preferences helper and hands out the one analytics tracker the screens report to.
 */
public class Application extends android.app.Application {

    /** A placeholder analytics property id; no real property is set up. */
    private static final String ANALYTICS_TRACKING_ID = "UA-00000000-0";

    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // This runs before any screen starts, so MySharedPrefsHelper.getInstance() is ready
        // everywhere.
        MySharedPrefsHelper.init(this);
    }

    /**
     * The tracker is made on first use. Synchronized so callers on different threads share one
     * tracker.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(ANALYTICS_TRACKING_ID);
        }
        return mTracker;
    }
}
