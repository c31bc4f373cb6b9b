// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdSize, play-services-ads), which the registry
// does not serve. Only the members this app uses.
package com.google.android.gms.ads;

public class AdSize {

    /** A banner as wide as the screen. */
    public static final AdSize SMART_BANNER = new AdSize();
    /** A 300x250 dp rectangle. */
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }
}
