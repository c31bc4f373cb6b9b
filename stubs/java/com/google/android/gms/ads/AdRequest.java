// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdRequest, play-services-ads), which the registry
// does not serve. Only the members this app calls.
package com.google.android.gms.ads;

public class AdRequest {

    /** The request went through but no ad was available. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
