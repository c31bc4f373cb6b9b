/*
 * Persists the app's user settings and bookkeeping values (display toggles, JLPT position,
 * language choice, audio, ad and rating counters, widget and dictionary database selection) in one
 * named SharedPreferences store. Every getter reads one key and returns a fixed default when the
 * key is absent. Every setter writes one key through an editor and calls apply(), which updates
 * the in-memory store at once and writes to disk in the background. If the helper was built with a
 * null Context, no store exists: getters return hard-coded fallbacks and setters do nothing, with
 * no exception.
 */
package eup.mobi.jedictionary.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.provider.Settings;

import eup.mobi.jedictionary.R;

import java.util.Locale;

/**
 * Values are keyed by fixed string literals, so two helpers opened on the same preference name see
 * each other's writes.
 */
public class PreferenceHelper {

    /**
     * Stays null when the constructor gets a null Context; every method tests it before touching
     * the store.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Assigned in the same step as the store, so whenever the store is non-null this is non-null
     * too; the language, flag, device-id and widget-name methods rely on that.
     */
    private Context context;

    /**
     * A null context returns early, leaving both fields null and putting the helper in its
     * do-nothing mode.
     */
    public PreferenceHelper(Context context, String PREFERENCE_NAME) {
        if(context == null){
            return;
        }
        // Mode 0 is Context.MODE_PRIVATE, so the file is readable only by this app.
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, 0);
        this.context = context;
    }

    /**
     * Defaults to false both with no store and with the key absent.
     */
    public boolean isPremium() {
        if (sharedPreferences == null) {
            return false;
        }
        return sharedPreferences.getBoolean("isPremium", false);
    }

    /**
     * The setters take a boxed Boolean, which is unboxed for putBoolean, so passing null throws
     * NullPointerException once a store exists.
     */
    public void setPremium(Boolean isPremium) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean("isPremium", isPremium).apply();
    }

    /**
     * Furigana display defaults to true, including when there is no store.
     */
    public boolean isShowFurigana() {
        if (sharedPreferences == null) {
            return true;
        }
        return sharedPreferences.getBoolean("showFurigana", true);
    }

    public void setShowFurigana(Boolean isShowFurigana) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean("showFurigana", isShowFurigana).apply();
    }
    public boolean isShowQuickSearch() {
        if (sharedPreferences == null) {
            return true;
        }
        return sharedPreferences.getBoolean("showQuickSearch", true);
    }

    public void setShowQuickSearch(Boolean isShowQuickSearch) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean("showQuickSearch", isShowQuickSearch).apply();
    }

    /**
     * Stored under "showQuickSearchPermission", a key separate from "showQuickSearch", so the
     * permission flag and the feature flag change independently.
     */
    public boolean isSettingPermissionQuickSearch() {
        if (sharedPreferences == null) {
            return true;
        }
        return sharedPreferences.getBoolean("showQuickSearchPermission", true);
    }

    public void setSettingPermissionQuickSearch(Boolean isSettingPermissionQuickSearch) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean("showQuickSearchPermission", isSettingPermissionQuickSearch).apply();
    }

    public boolean isShowQuickSuggestion() {
        if (sharedPreferences == null) {
            return true;
        }
        return sharedPreferences.getBoolean("showQuickSuggestion", true);
    }

    /**
     * Writes the same "showQuickSuggestion" key that isShowQuickSuggestion reads, despite the
     * parameter name.
     */
    public void setShowQuickSuggestion(Boolean isShowQuickSearch) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean("showQuickSuggestion", isShowQuickSearch).apply();
    }

    public boolean isShowJaJaDictionary() {
        if (sharedPreferences == null) {
            return true;
        }
        return sharedPreferences.getBoolean("showJaJaDictionary", true);
    }

    public void setShowJaJaDictionary(Boolean isShowJaJaDictionary) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean("showJaJaDictionary", isShowJaJaDictionary).apply();
    }
    public void setJLPTType(int jlptType) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putInt("jlptType", jlptType).apply();
    }

    /**
     * The type defaults to 0, while level and page below default to 1.
     */
    public int getJLPTType() {
        if (sharedPreferences == null) {
            return 0;
        }
        return sharedPreferences.getInt("jlptType", 0);
    }
    /**
     * Writes "jlptLevel", which getJLPTLevel reads back with default 1.
     */
    public void setJLPTLevel(int jlptType) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putInt("jlptLevel", jlptType).apply();
    }

    public int getJLPTLevel() {
        if (sharedPreferences == null) {
            return 1;
        }
        return sharedPreferences.getInt("jlptLevel", 1);
    }



    public void setJLPTPage(int jlptPage) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putInt("jlptPage", jlptPage).apply();
    }

    public int getJLPTPage() {
        if (sharedPreferences == null) {
            return 1;
        }
        return sharedPreferences.getInt("jlptPage", 1);
    }

    public void setUserName(String userName) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putString("USER_NAME", userName).apply();
    }

    /**
     * Returns "Anonymous" until a name is stored.
     */
    public String getUserName() {
        if (sharedPreferences == null) {
            return "Anonymous";
        }
        return sharedPreferences.getString("USER_NAME", "Anonymous");
    }


    /**
     * The default comes from Constants, so changing DEFAULT_FONT_SIZE changes what new installs
     * see.
     */
    public int getFontSize() {
        if (sharedPreferences == null) {
            return Constants.DEFAULT_FONT_SIZE;
        }
        return sharedPreferences.getInt("fontSize", Constants.DEFAULT_FONT_SIZE);
    }

    public void setFontSize(int fontSize) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putInt("fontSize", fontSize).apply();
    }


    /**
     * With no store the fixed "English" is returned; with a store but no saved value the name
     * comes from LanguageHelper using the context, so the two fallbacks can differ.
     */
    public String getCurrentLanguageName() {
        if (sharedPreferences == null) {
            return "English";
        }
        return sharedPreferences.getString("autoTranslateLanguage", LanguageHelper.getDefaultLanguageName(context));
    }

    /**
     * Name, code, position and flag are separate keys written by separate setters; nothing here
     * keeps them consistent with each other.
     */
    public void setCurrentLanguageName(String language) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putString("autoTranslateLanguage", language).apply();
    }

    public int getShowUnderLineHighLightLevel() {
        if (sharedPreferences == null) {
            return 5;
        }
        return sharedPreferences.getInt("showUnderlineHighlightLevel", 5);
    }

    public void setShowUnderLineHighLightLevel(int level) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putInt("showUnderlineHighlightLevel", level).apply();
    }

    /**
     * Without a store this is always "en"; otherwise an unsaved code falls back to
     * LanguageHelper's default code.
     */
    public String getCurrentLanguageCode() {
        if (sharedPreferences == null) {
            return "en";
        }
        return sharedPreferences.getString("autoTranslateLanguageCode", LanguageHelper.getDefaultLanguageCode());
    }

    public void setCurrentLanguageCode(String languageCode) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putString("autoTranslateLanguageCode", languageCode).apply();
    }

    /**
     * The no-store path returns the literal 19, while the stored path falls back to
     * LanguageHelper.getDefaultPositionLanguage().
     */
    public int getCurrentLanguagePosition() {
        if (sharedPreferences == null) {
            return 19;
        }
        return sharedPreferences.getInt("positionLanguage", LanguageHelper.getDefaultPositionLanguage());
    }

    public void setCurrentLanguagePosition(int position) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putInt("positionLanguage", position).apply();
    }

    /**
     * Falls back to LanguageHelper.getDefaultFlag(context) when a store exists but holds no flag.
     */
    public String getCurrentFlag() {
        if (sharedPreferences == null) {
            return "🏴󠁧󠁢󠁥󠁮󠁧󠁿";
        }
        return sharedPreferences.getString("autoTranslateLanguageFlag", LanguageHelper.getDefaultFlag(context));
    }

    /**
     * languageCode must be non-null, because contains is called on it before anything is written.
     */
    public void setCurrentFlag(String flag, String languageCode) {
        if (sharedPreferences == null) {
            return;
        }
        // For Chinese the flag follows the device's region
        if (languageCode.contains("zh")){
            // The region comes from the system-wide Resources configuration rather than this app's
            // context, so app-level locale overrides do not affect it. For example, code "zh-CN"
            // on a device whose region is "HK" stores the HK branch's flag and discards the flag
            // argument.
            switch (Resources.getSystem().getConfiguration().locale.getCountry()){
                case "TW":

                    flag = "\uD83C\uDDF9\uD83C\uDDFC";
                    break;
                case "HK":
                    flag = "\uD83C\uDDED\uD83C\uDDF0";
                    break;
                case "MO":
                    flag = "\uD83C\uDDF2\uD83C\uDDF4";
                    break;
                // Any other region, including an empty country, lands here; the caller's flag is
                // never kept for a code containing "zh".
                default:
                    flag = "\uD83C\uDDE8\uD83C\uDDF3";
                    break;
            }

        }
        // Non-Chinese codes store the argument unchanged.
        sharedPreferences.edit().putString("autoTranslateLanguageFlag", flag).apply();
    }

    public boolean isReplayAudio() {
        if (sharedPreferences == null) {
            return false;
        }
        return sharedPreferences.getBoolean("replayAudio", false);
    }

    public void setReplayAudio(Boolean isReplay) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean("replayAudio", isReplay).apply();
    }

    /**
     * Speed is a plain int with default 5; no range is enforced on read or write.
     */
    public int getAudioSpeed() {
        if (sharedPreferences == null) {
            return 5;
        }
        return sharedPreferences.getInt("audioSpeed", 5);
    }

    public void setAudioSpeed(int audioSpeed) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putInt("audioSpeed", audioSpeed).apply();
    }

    /**
     * Returns null with no store. Otherwise the ID is read from the system once and cached, so
     * later calls keep returning the first value.
     */
    public String getDeviceId() {
        if (sharedPreferences == null) {
            return null;
        }
        // contains, rather than a null check on the result, decides whether the cached value is
        // used.
        if (sharedPreferences.contains("deviceId")) {
            return sharedPreferences.getString("deviceId", null);
        }
        // Settings.Secure.ANDROID_ID is read through the context's ContentResolver, which is
        // non-null here because it was set together with the store.
        String deviceId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        sharedPreferences.edit().putString("deviceId", deviceId).apply();
        return deviceId;
    }

    /**
     * The key is the caller's prefix plus "CurrentPage"; for example "grammar" maps to
     * "grammarCurrentPage". An empty prefix gives the bare key "CurrentPage".
     */
    public int getCurrentPageSpecialized(String specializedPrefs) {
        if (sharedPreferences == null) {
            return 1;
        }
        return sharedPreferences.getInt(specializedPrefs + "CurrentPage", 1);
    }

    /**
     * Must be given the same prefix as the getter, or the page is stored under a different key.
     */
    public void setCurrentPageSpecialized(String specializedPrefs, int page) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putInt(specializedPrefs + "CurrentPage", page).apply();
    }


    public void setPositionTranslateTextFrom(int position) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putInt("positionLanguageTranslateTextFrom", position).apply();
    }

    /**
     * Both paths use 41 as the default, unlike getPositionTranslateTextTo.
     */
    public int getPositionTranslateTextFrom() {
        if (sharedPreferences == null) {
            return 41;
        }
        return sharedPreferences.getInt("positionLanguageTranslateTextFrom", 41);
    }

    public void setPositionTranslateTextTo(int position) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putInt("positionLanguageTranslateTextTo", position).apply();
    }

    /**
     * Without a store the literal 19 is returned; with one, an unsaved value falls back to
     * LanguageHelper.getDefaultPositionLanguage().
     */
    public int getPositionTranslateTextTo() {
        if (sharedPreferences == null) {
            return 19;
        }
        return sharedPreferences.getInt("positionLanguageTranslateTextTo", LanguageHelper.getDefaultPositionLanguage());
    }

    /**
     * The default string is returned until setIdBanner stores an ID.
     */
    public String getIdBanner() {
        if (sharedPreferences == null) {
            return "YOUR_BANNER_AD_UNIT_ID";
        }
        return sharedPreferences.getString("idBanner", "YOUR_BANNER_AD_UNIT_ID");
    }

    public void setIdBanner(String idBanner) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putString("idBanner", idBanner).apply();
    }

    public String getIdNativeMedium() {
        if (sharedPreferences == null) {
            return "YOUR_NATIVE_MEDIUM_AD_UNIT_ID";
        }
        return sharedPreferences.getString("idNativeMedium", "YOUR_NATIVE_MEDIUM_AD_UNIT_ID");
    }

    public void setIdNativeMedium(String idNativeMedium) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putString("idNativeMedium", idNativeMedium).apply();
    }


    public String getIdInterstitial() {
        if (sharedPreferences == null) {
            return "YOUR_INTERSTITIAL_AD_UNIT_ID";
        }
        return sharedPreferences.getString("idInterstitial", "YOUR_INTERSTITIAL_AD_UNIT_ID");
    }

    public void setIdInterstitial(String idInterstitial) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putString("idInterstitial", idInterstitial).apply();
    }

    /**
     * getFloat throws ClassCastException when "banner" holds a value of another type; that case is
     * caught and also yields 1.
     */
    public float getBanner() {
        if (sharedPreferences == null) {
            return 1;
        }
        try {
            return sharedPreferences.getFloat("banner", 1);
        } catch (ClassCastException e){
            return 1;
        }
    }

    public void setBanner(float banner) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putFloat("banner", banner).apply();
    }

    /**
     * Reads "interstitial" as a float, with default 1.
     */
    public float getInterstitial() {
        if (sharedPreferences == null) {
            return 1;
        }
        return sharedPreferences.getFloat("interstitial", 1);
    }

    public void setInterstitial(float interstitial) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putFloat("interstitial", interstitial).apply();
    }

    /**
     * Both the no-store and missing-key paths use Constants.DEFAULT_ADPRESS.
     */
    public int getAdpress() {
        if (sharedPreferences == null) {
            return Constants.DEFAULT_ADPRESS;
        }
        return sharedPreferences.getInt("adpress", Constants.DEFAULT_ADPRESS);
    }

    public void setAdPress(int adPress) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putInt("adpress", adPress).apply();
    }

    /**
     * The interval comes from Constants.DEFAULT_INTERVALADSINTER until one is stored; no unit is
     * applied here.
     */
    public int getIntervalAdsInter() {
        if (sharedPreferences == null) {
            return Constants.DEFAULT_INTERVALADSINTER;
        }
        return sharedPreferences.getInt("intervalAdsInter", Constants.DEFAULT_INTERVALADSINTER);
    }

    public void setIntervalAdsInter(int interval) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putInt("intervalAdsInter", interval).apply();
    }

    /**
     * Stored as a long; 0 is returned until a time has been saved.
     */
    public long getLastTimeClickAds() {
        if (sharedPreferences == null) {
            return 0;
        }
        return sharedPreferences.getLong("lastTimeClickAds", 0);
    }

    public void setLastTimeClickAds(long lastTimeClickAds) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putLong("lastTimeClickAds", lastTimeClickAds).apply();
    }

    /**
     * Kept under its own key, separate from the ad-click time above.
     */
    public long getLastTimeShowAdsInter() {
        if (sharedPreferences == null) {
            return 0;
        }
        return sharedPreferences.getLong("lastTimeShowAdsInter", 0);
    }
    public void setLastTimeShowAdsInter(long lastTimeShowAdsInter) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putLong("lastTimeShowAdsInter", lastTimeShowAdsInter).apply();
    }
    /**
     * Defaults to Constants.DEFAULT_NEXT_COUNT_SHOW_RATE and is returned exactly as it was stored.
     */
    public int getNextCountShowRate() {
        if (sharedPreferences == null) {
            return Constants.DEFAULT_NEXT_COUNT_SHOW_RATE;
        }
        return sharedPreferences.getInt("nextCountShowRate", Constants.DEFAULT_NEXT_COUNT_SHOW_RATE);
    }

    public void setNextCountShowRate(int rate) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putInt("nextCountShowRate", rate).apply();
    }

    /**
     * Stored under "currentCountOpenApp". The setter overwrites it, so any incrementing happens in
     * the caller.
     */
    public int getCountOpenApp() {
        if (sharedPreferences == null) {
            return 0;
        }
        return sharedPreferences.getInt("currentCountOpenApp", 0);
    }

    public void setCountOpenApp(int appOpen) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putInt("currentCountOpenApp", appOpen).apply();
    }

    /**
     * Stored under "new_feature"; 0 means no version has been recorded.
     */
    public int getNewFeatureVersion() {
        if (sharedPreferences == null) {
            return 0;
        }
        return sharedPreferences.getInt("new_feature", 0);
    }

    public void setNewFeatureVersion(int version) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putInt("new_feature", version).apply();
    }



    /**
     * -1 is returned when no category has been chosen, including when there is no store.
     */
    public int getCurrentIdCategoryWidget() {
        if (sharedPreferences == null) {
            return -1;
        }
        return sharedPreferences.getInt("CurrentIdCategoryWidget", -1);
    }

    public void setCurrentIdCategoryWidget(int id) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putInt("CurrentIdCategoryWidget", id).apply();
    }

    /**
     * With no store the literal "History" is used; otherwise the default is the localized
     * R.string.history resource read through the context.
     */
    public String getCurrentNameCategoryWidget() {
        if (sharedPreferences == null) {
            return "History";
        }
        return sharedPreferences.getString("CurrentNameCategoryWidget", context.getResources().getString(R.string.history));
    }

    public void setCurrentNameCategoryWidget(String name) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putString("CurrentNameCategoryWidget", name).apply();
    }


    /**
     * The default is computed before the store check, so it is available even in do-nothing mode.
     */
    public String getCurrentDatabaseName() {
        // Default dictionary database depends on the device language
        String databaseName;
        // Codes are matched exactly. For example "vi" gives "ja_vi", while "zh" or "en" fall
        // through to "jaen3".
        switch (LanguageHelper.getDefaultLanguageCode()){
            case "ko":
                databaseName = "ja_ko";
                break;
            case "zh-CN":
                databaseName = "ja_cn";
                break;
            case "zh-TW":
                databaseName = "ja_tw";
                break;
            case "vi":
                databaseName = "ja_vi";
                break;
            default:
                databaseName = "jaen3";
        }

        if (sharedPreferences == null) {
            return databaseName;
        }
        // Once a name has been saved it wins over the computed default, even if LanguageHelper
        // later reports a different code.
        return sharedPreferences.getString("CurrentDatabaseName", databaseName);
    }

    public void setCurrentDatabaseName(String name) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putString("CurrentDatabaseName", name).apply();
    }

    /**
     * The database name itself is the key, so it shares one namespace with every other key here; a
     * database named like an existing key would overwrite that setting.
     */
    public boolean isExistsDatabase(String databaseName) {
        if (sharedPreferences == null) {
            return false;
        }
        return sharedPreferences.getBoolean(databaseName, false);
    }

    /**
     * Uses the same bare-name key as isExistsDatabase; a null isExists throws on unboxing.
     */
    public void setExistsDatabase(String databaseName, Boolean isExists) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean(databaseName, isExists).apply();
    }

    /**
     * The empty string is the default both with no store and with no saved account.
     */
    public String getAccount() {
        if (sharedPreferences == null) {
            return "";
        }
        return sharedPreferences.getString("Account", "");
    }

    public void setAccount(String account) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putString("Account", account).apply();
    }

    /**
     * Night mode defaults to false.
     */
    public boolean isNightMode() {
        if (sharedPreferences == null) {
            return false;
        }
        return sharedPreferences.getBoolean("isNightMode", false);
    }


    public void setNightMode(Boolean isNightMode) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean("isNightMode", isNightMode).apply();
    }

    /**
     * Stored as an int, 0 until set; the meaning of the day number is up to the callers.
     */
    public int getLastDayVisit() {
        if (sharedPreferences == null) {
            return 0;
        }
        return sharedPreferences.getInt("lastDayVisit", 0);
    }

    public void setLastDayVisit(int day) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putInt("lastDayVisit", day).apply();
    }

    /**
     * Defaults to 0 and is overwritten, never incremented, here.
     */
    public int getNumberTicket() {
        if (sharedPreferences == null) {
            return 0;
        }
        return sharedPreferences.getInt("numTicket", 0);
    }

    public void setNumberTicket(int numberTicket) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putInt("numTicket", numberTicket).apply();
    }

    public boolean isRepeatSentenceVideo() {
        if (sharedPreferences == null) {
            return false;
        }
        return sharedPreferences.getBoolean("isRepeatSentenceVideo", false);
    }

    public void setRepeatSentenceVideo(Boolean isRepeatSentenceVideo) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean("isRepeatSentenceVideo", isRepeatSentenceVideo).apply();
    }

    /**
     * Romaji display defaults to true.
     */
    public boolean isShowRomaji() {
        if (sharedPreferences == null) {
            return true;
        }
        return sharedPreferences.getBoolean("isShowRomaji", true);
    }

    public void setShowRomaji(Boolean isShowRomaji) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean("isShowRomaji", isShowRomaji).apply();
    }

    /**
     * The play type is an int with default 0; no set of allowed values is checked here.
     */
    public int getTypePlayAudioManager() {
        if (sharedPreferences == null) {
            return 0;
        }
        return sharedPreferences.getInt("typePlayAudioManager", 0);
    }

    public void setTypePlayAudioManager(int isTypePlayAudioManager) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putInt("typePlayAudioManager", isTypePlayAudioManager).apply();
    }

    /**
     * Falls back to Locale.getDefault().getLanguage(), a bare language code such as "ja", and
     * reads it again on each call while nothing is stored.
     */
    public String getLanguageCodeDevice() {
        if (sharedPreferences == null) {
            return Locale.getDefault().getLanguage();
        }
        return sharedPreferences.getString("language", Locale.getDefault().getLanguage());
    }

    public void setLanguageCodeDevice(String languageCodeDevice) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putString("language", languageCodeDevice).apply();
    }

    /**
     * Defaults to true, so auto-translation is on until set otherwise.
     */
    public boolean isAutoTranslateCopied() {
        if (sharedPreferences == null) {
            return true;
        }
        return sharedPreferences.getBoolean("isAutoTranslateCopied", true);
    }

    public void setAutoTranslateCopied(Boolean isAutoTranslateCopied) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean("isAutoTranslateCopied", isAutoTranslateCopied).apply();
    }

    /**
     * With no store the result is false, but a store lacking the "survey" key yields true.
     */
    public boolean isSurvey() {
        if (sharedPreferences == null) {
            return false;
        }
        return sharedPreferences.getBoolean("survey", true);
    }

    public void setSurvey(Boolean isSurvey) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean("survey", isSurvey).apply();
    }

    /**
     * Same split as isSurvey: false with no store, true when the key is absent from a store.
     */
    public boolean isDialogSurvey() {
        if (sharedPreferences == null) {
            return false;
        }
        return sharedPreferences.getBoolean("dialogSurvey", true);
    }

    public void setDialogSurvey(Boolean isDialogSurvey) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean("dialogSurvey", isDialogSurvey).apply();
    }
    
}
