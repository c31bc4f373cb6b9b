// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdListener, play-services-ads), which the registry
// does not serve. Only the members this app calls or overrides.
package com.google.android.gms.ads;

/**
 * Told how an ad request ended. The stand-in ads never load, so only onAdFailedToLoad is ever called.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }
}
