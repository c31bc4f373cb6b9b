// Stand-in for Google Analytics (com.google.android.gms.analytics.Tracker, play-services-analytics-impl), which
// the registry does not serve. Only the members this app calls.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * A tracker that sends nothing: each hit, with the current screen name, is only written to the verbose log.
 */
public class Tracker {

    private String screenName;

    Tracker() {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        if (screenName != null) hit.put("&cd", screenName);
        Log.v("Tracker", "hit not sent: " + hit);
    }
}
