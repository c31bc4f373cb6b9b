/*
 * Holds shared constants: defaults, millisecond durations, request codes, service base URLs, URL
 * templates, and many string keys whose values repeat their names. Interface fields are implicitly
 * public static final, so implementing classes can use them unqualified.
 */
package eup.mobi.jedictionary.utils;

public interface Constants {

    int DEFAULT_PAGE_NEWS_COUNT = 10;
    int DEFAULT_FONT_SIZE = 18;

    int DEFAULT_NEXT_COUNT_LATER = 15;
    int DEFAULT_NEXT_COUNT_SHOW_RATE = 3;
    int DEFAULT_NEXT_COUNT_NO = 30;

    /**
     * Three %s slots, filled in order: source language, target language and text; String.format
     * does no URL encoding, so the text is inserted exactly as given.
     */
    String GOOGLE_URL_TRANSLATE = "https://translate.googleapis.com/translate_a/single?client=gtx&dt=t&dt=bd&dj=1&dt=ex&dt=ld&dt=md&dt=qca&dt=rw&dt=rm&dt=ss&dt=at&sl=%s&tl=%s&q=%s";
    /**
     * One %s slot for the search text, placed in an image-search query.
     */
    String GOOGLE_URL_IMAGE = "https://www.google.com/search?source=lnms&tbm=isch&q=%s";
    String USER_AGENT = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_10_1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/42.0.2311.135 Safari/537.36";

    String NEWS_NHK_URL = "https://www3.nhk.or.jp/news/html/";

    String USER_NAME_DEFAULT = "Anonymous";

    String PREFERENCE_NAME_MAZII = "eup.mobi.jedictionary";

    /**
     * From here on, most string values equal their constant names; other code sees only the value,
     * so editing a value changes what it matches, while renaming the constant does not.
     */
    String adpress = "adpress";
    String lastTimeClickAds = "lastTimeClickAds";
    String lastTimeShowAdsInter = "lastTimeShowAdsInter";
    String nextCountShowRate = "nextCountShowRate";
    String language = "language";
    String fontSize = "fontSize";
    String jlptPage = "jlptPage";

    String dialogSurvey = "dialogSurvey";

    String numTicket = "numTicket";

    String replayAudio = "replayAudio";

    String jlptType = "jlptType";
    String jlptLevel = "jlptLevel";
    String tipCopy = "tipCopy";

    String CurrentDatabaseName = "CurrentDatabaseName";
    String DefaultDatabase = "DefaultDatabase";
    String isNightMode = "isNightMode";

    String positionLanguage = "positionLanguage";

    String positionLanguageTranslateTextFrom = "positionLanguageTranslateTextFrom";
    String positionLanguageTranslateTextTo = "positionLanguageTranslateTextTo";

    String showUnderlineHighlightLevel = "showUnderlineHighlightLevel";
    String showQuickSuggestion = "showQuickSuggestion";

    String isShowRomaji = "isShowRomaji";

    String showFurigana = "showFurigana";
    String showJaJaDictionary = "showJaJaDictionary";

    String isAutoTranslate = "isAutoTranslate";
    String isAutoTranslateCopied = "isAutoTranslateCopied";
    String isExistDBKanjiStroke = "isExistDBKanjiStroke";

    String isExistDBGrammar = "isExistDBGrammar";

    String autoTranslateLanguageCode = "autoTranslateLanguageCode";
    String autoTranslateLanguageFlag = "autoTranslateLanguageFlag";
    String autoTranslateLanguage = "autoTranslateLanguage";

    String lastDayVisit = "lastDayVisit";

    /**
     * 8 × 60 × 1000 = 480,000 ms, that is, eight minutes.
     */
    int DEFAULT_INTERVALADSINTER = 8 * 60 * 1000;
    String new_feature = "new_feature";
    String showQuickSearch = "showQuickSearch";
    String showQuickSearchPermission = "showQuickSearchPermission";

    /**
     * These three request codes differ from one another, so a single result handler can tell the
     * results apart by number.
     */
    int PERMISSIONS_CAMERA_REQUEST_CODE = 456;
    int REQUEST_CODE_SEARCH_VOICE = 234;

    String audioSpeed = "audioSpeed";

    int RC_REQUEST_PURCHASE = 69;

    String SKU_PREMIUM = "eup.mobi.jedictionary.premium";
    String isPremium = "isPremium";
    String Account = "Account";
    /**
     * Each base URL ends with a slash, so a relative path resolved against it goes beneath the
     * host instead of replacing its last path segment.
     */
    String BASE_URL_MAZII = "http://dictionary.example/";
    String BASE_URL_JLPT_MAZII = "http://exam.dictionary.example/";
    String BASE_URL_GG_TRANSLATE = "https://translate.googleapis.com/";
    String BASE_URL_PIKA_SMART = "http://learning.example/";
    String BASE_URL_GG_API = "https://www.google.com/";
    /**
     * Four %s slots, filled in order: source language, target language, a tk token and the text.
     */
    String GOOGLE_TRANS_TKK_URL = "https://translate.google.com/translate_a/single?client=webapp&sl=%s&tl=%s&dt=at&dt=bd&dt=ex&dt=ld&dt=md&dt=qca&dt=rw&dt=rm&dt=ss&dt=t&dj=1&ie=UTF-8&oe=UTF-8&tk=%s&q=%s";
    String BASE_URL_API_MAZII = "http://api.dictionary.example/";

    /**
     * 8 × 60 × 60 × 1000 = 28,800,000 ms, that is, eight hours, well within int range.
     */
    int DEFAULT_ADPRESS = 8 * 60 * 60 * 1000;

    String USER_NAME = "USER_NAME";

    String typePlayAudioManager = "typePlayAudioManager";

    String deviceId = "deviceId";

    String CurrentIdCategoryWidget = "CurrentIdCategoryWidget";
    String CurrentNameCategoryWidget = "CurrentNameCategoryWidget";

    String banner = "banner";
    String interstitial = "interstitial";
    String survey = "survey";
    String idBanner = "idBanner";
    String idInterstitial = "idInterstitial";
    String idNativeMedium = "idNativeMedium";
    String currentCountOpenApp = "currentCountOpenApp";
    String intervalAdsInter = "intervalAdsInter";
    String isRepeatSentenceVideo = "isRepeatSentenceVideo";
}
