package eup.mobi.jedictionary.google.admob;

/**
 * A screen with a bottom banner: it keeps its content clear of the banner's height (0 once there is none).
 */
public interface BannerEvent {
    void updateContentViewWithBanner(int bannerHeight);
}
