package eup.mobi.jedictionary.google.admob;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import eup.mobi.jedictionary.utils.PreferenceHelper;

import java.util.Random;

/**
 * Interstitial ads between screens. One is requested when this is made (never for premium users) and shown
 * at most once every intervalAdsInter milliseconds.
 */
public class AdsInterval {
    private final PreferenceHelper preferenceHelper;
    private InterstitialAd interstitialAd;

    public AdsInterval(Context context) {
        preferenceHelper = new PreferenceHelper(context, "eup.mobi.jedictionary");
        if (preferenceHelper.isPremium()) return;
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(preferenceHelper.getIdInterstitial());
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the interstitial if one has loaded, the interval since the last one has passed and the draw
     * passes (the interstitial preference is the chance of skipping it). Returns whether it was shown.
     */
    public boolean showIntervalAds() {
        if (interstitialAd == null || preferenceHelper.isPremium()) return false;
        long now = System.currentTimeMillis();
        if (now < preferenceHelper.getLastTimeShowAdsInter() + preferenceHelper.getIntervalAdsInter()) return false;
        if (preferenceHelper.getInterstitial() > new Random().nextFloat()) return false;
        if (!interstitialAd.isLoaded()) return false;
        interstitialAd.show();
        preferenceHelper.setLastTimeShowAdsInter(now);
        return true;
    }
}
