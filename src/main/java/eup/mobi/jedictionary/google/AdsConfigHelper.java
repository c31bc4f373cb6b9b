package eup.mobi.jedictionary.google;

import android.content.Context;

/**
 * Ad settings (unit ids, show chances, intervals) live in preferences, read by the banner, interstitial and
 * native ad helpers. They would come from the ad network's remote configuration, which this build does not
 * reach, so the preferences keep their defaults.
 */
public class AdsConfigHelper {

    public void getAdsConfig(Context context) {
    }
}
