/*
 * Stand-in for Google Play services' GoogleAnalytics: hands out Tracker stand-ins that send
 * nothing anywhere.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    /**
     * New instance each call; Play services returns a shared one.
     */
    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}
