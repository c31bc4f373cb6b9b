// Stand-in for Google Mobile Ads (com.google.android.gms.ads.formats.UnifiedNativeAdView, play-services-ads),
// which the registry does not serve. Only the members this app calls.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The layout a native ad is shown in; a plain container here, as no native ad is ever served.
 */
public class UnifiedNativeAdView extends FrameLayout {

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
    }
}
