// Stand-in for Google Analytics (com.google.android.gms.analytics.GoogleAnalytics, play-services-analytics-impl),
// which the registry does not serve. Only the members this app calls.
package com.google.android.gms.analytics;

import android.content.Context;

import androidx.annotation.XmlRes;

public class GoogleAnalytics {

    private static GoogleAnalytics sInstance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    /**
     * The configuration resource names the property hits would go to; this stand-in sends none.
     */
    public Tracker newTracker(@XmlRes int configResId) {
        return new Tracker();
    }
}
