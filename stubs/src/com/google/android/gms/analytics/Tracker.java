/*
 * Stand-in for Google Play services' analytics Tracker: send reports nothing; it keeps the screen
 * name and the last hit sent, for tests to read.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    private String screenName;
    private Map<String, String> lastHit;

    Tracker() {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        lastHit = hit;
    }

    public String getScreenName() {
        return screenName;
    }

    public Map<String, String> getLastHit() {
        return lastHit;
    }
}
