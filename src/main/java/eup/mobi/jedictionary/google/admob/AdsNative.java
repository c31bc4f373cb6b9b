/*
 * Requests a native ad into a caller-supplied ad view and card, and keeps the last ad received so
 * it can be released. Each newly arrived ad destroys the previous one before taking its place. The
 * caller uses destroy() to release the one still held.
 */
package eup.mobi.jedictionary.google.admob;

import android.app.Activity;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import eup.mobi.jedictionary.utils.PreferenceHelper;

/**
 * The native ad card of a screen: requested on each load, shown only once an ad has come, never for premium
 * users.
 */
public class AdsNative {
    private final Activity activity;
    private final PreferenceHelper preferenceHelper;
    private UnifiedNativeAd nativeAd;

    public AdsNative(Activity activity) {
        this.activity = activity;
        // Reads the premium flag and ad unit id from the same preference file used by the other ad
        // helpers.
        preferenceHelper = new PreferenceHelper(activity, "eup.mobi.jedictionary");
    }

    public void loadNativeAds(CardView container, UnifiedNativeAdView adView) {
        // Premium users get the card hidden and no request is made.
        if (preferenceHelper.isPremium()) {
            container.setVisibility(View.GONE);
            return;
        }
        new AdLoader.Builder(activity, preferenceHelper.getIdNativeMedium())
                .forUnifiedNativeAd(ad -> {
                    // The old ad is released before the new one replaces it.
                    destroy();
                    nativeAd = ad;
                    adView.setNativeAd(ad);
                    container.setVisibility(View.VISIBLE);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // On failure the card is hidden; an ad received earlier stays held until
                        // destroy().
                        container.setVisibility(View.GONE);
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /**
     * Releases the ad shown, if any.
     */
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
