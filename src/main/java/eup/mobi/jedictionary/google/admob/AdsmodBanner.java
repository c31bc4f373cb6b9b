package eup.mobi.jedictionary.google.admob;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import de.greenrobot.event.EventBus;

import eup.mobi.jedictionary.utils.PreferenceHelper;

import java.util.Random;

/**
 * Requests a banner for a screen's ad container. The container is shown only once an ad has loaded; a screen
 * that is a BannerEvent then keeps its content clear of the bottom banner.
 */
public class AdsmodBanner {
    private final Activity activity;
    private final PreferenceHelper preferenceHelper;

    public AdsmodBanner(Activity activity) {
        this.activity = activity;
        preferenceHelper = new PreferenceHelper(activity, "eup.mobi.jedictionary");
    }

    /**
     * isMedium asks for a medium rectangle inside the content instead of the bottom banner.
     */
    public void createBanner(ViewGroup container, boolean isMedium) {
        if (!isShowAble()) {
            container.setVisibility(View.GONE);
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdSize(isMedium ? AdSize.MEDIUM_RECTANGLE : AdSize.SMART_BANNER);
        adView.setAdUnitId(preferenceHelper.getIdBanner());
        container.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                container.setVisibility(View.VISIBLE);
                if (!isMedium && activity instanceof BannerEvent) {
                    // The height is known after the next layout pass.
                    container.post(() -> ((BannerEvent) activity).updateContentViewWithBanner(container.getHeight()));
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                container.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {
                // A click on an ad hides banners everywhere for the next adpress milliseconds.
                preferenceHelper.setLastTimeClickAds(System.currentTimeMillis());
                EventBus.getDefault().post(new AdsmobHelper(AdsmobHelper.State.REMOVE_ADS));
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Never for premium users, nor within adpress milliseconds of an ad click; otherwise with the chance
     * 1 - banner (the preference is the chance of hiding it).
     */
    private boolean isShowAble() {
        if (preferenceHelper.isPremium()) return false;
        if (System.currentTimeMillis() < preferenceHelper.getLastTimeClickAds() + preferenceHelper.getAdpress()) {
            return false;
        }
        return preferenceHelper.getBanner() <= new Random().nextFloat();
    }
}
