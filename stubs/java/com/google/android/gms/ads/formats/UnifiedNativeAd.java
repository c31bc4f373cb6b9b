// Stand-in for Google Mobile Ads (com.google.android.gms.ads.formats.UnifiedNativeAd, play-services-ads), which
// the registry does not serve. Only the members this app calls. The stand-in serves no native ad, so no
// instance ever exists.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {

    public abstract void destroy();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
