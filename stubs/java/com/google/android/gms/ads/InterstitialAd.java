// Stand-in for Google Mobile Ads (com.google.android.gms.ads.InterstitialAd, play-services-ads), which the
// registry does not serve. Only the members this app calls.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad that never loads: requests get no fill, isLoaded stays false and show has nothing to
 * show.
 */
public class InterstitialAd {

    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        if (adUnitId == null) {
            throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
