package eup.mobi.jedictionary.utils;

import android.content.Context;

import eup.mobi.jedictionary.model.LanguageItem;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The translation languages (code as the translate API takes it, English name, flag) listed by
 * position, which is what the preferences store, and the Japanese script tests.
 */
public class LanguageHelper {

    private static final int ENGLISH = 19;

    private static final String[][] LANGUAGES = {
            {"af", "Afrikaans", "🇿🇦"}, {"sq", "Albanian", "🇦🇱"}, {"ar", "Arabic", "🇸🇦"},
            {"hy", "Armenian", "🇦🇲"}, {"az", "Azerbaijani", "🇦🇿"}, {"eu", "Basque", "🇪🇸"},
            {"be", "Belarusian", "🇧🇾"}, {"bn", "Bengali", "🇧🇩"}, {"bs", "Bosnian", "🇧🇦"},
            {"bg", "Bulgarian", "🇧🇬"}, {"ca", "Catalan", "🇪🇸"}, {"ceb", "Cebuano", "🇵🇭"},
            {"ny", "Chichewa", "🇲🇼"}, {"zh-CN", "Chinese Simplified", "🇨🇳"},
            {"zh-TW", "Chinese Traditional", "🇹🇼"}, {"hr", "Croatian", "🇭🇷"}, {"cs", "Czech", "🇨🇿"},
            {"da", "Danish", "🇩🇰"}, {"nl", "Dutch", "🇳🇱"}, {"en", "English", "🏴󠁧󠁢󠁥󠁮󠁧󠁿"},
            {"eo", "Esperanto", "🌍"}, {"et", "Estonian", "🇪🇪"}, {"tl", "Filipino", "🇵🇭"},
            {"fi", "Finnish", "🇫🇮"}, {"fr", "French", "🇫🇷"}, {"gl", "Galician", "🇪🇸"},
            {"ka", "Georgian", "🇬🇪"}, {"de", "German", "🇩🇪"}, {"el", "Greek", "🇬🇷"},
            {"gu", "Gujarati", "🇮🇳"}, {"ht", "Haitian Creole", "🇭🇹"}, {"ha", "Hausa", "🇳🇬"},
            {"iw", "Hebrew", "🇮🇱"}, {"hi", "Hindi", "🇮🇳"}, {"hmn", "Hmong", "🇱🇦"},
            {"hu", "Hungarian", "🇭🇺"}, {"is", "Icelandic", "🇮🇸"}, {"ig", "Igbo", "🇳🇬"},
            {"id", "Indonesian", "🇮🇩"}, {"ga", "Irish", "🇮🇪"}, {"it", "Italian", "🇮🇹"},
            {"ja", "Japanese", "🇯🇵"}, {"jw", "Javanese", "🇮🇩"}, {"kn", "Kannada", "🇮🇳"},
            {"kk", "Kazakh", "🇰🇿"}, {"km", "Khmer", "🇰🇭"}, {"ko", "Korean", "🇰🇷"},
            {"lo", "Lao", "🇱🇦"}, {"la", "Latin", "🇻🇦"}, {"lv", "Latvian", "🇱🇻"},
            {"lt", "Lithuanian", "🇱🇹"}, {"mk", "Macedonian", "🇲🇰"}, {"mg", "Malagasy", "🇲🇬"},
            {"ms", "Malay", "🇲🇾"}, {"ml", "Malayalam", "🇮🇳"}, {"mt", "Maltese", "🇲🇹"},
            {"mi", "Maori", "🇳🇿"}, {"mr", "Marathi", "🇮🇳"}, {"mn", "Mongolian", "🇲🇳"},
            {"my", "Myanmar (Burmese)", "🇲🇲"}, {"ne", "Nepali", "🇳🇵"}, {"no", "Norwegian", "🇳🇴"},
            {"fa", "Persian", "🇮🇷"}, {"pl", "Polish", "🇵🇱"}, {"pt", "Portuguese", "🇵🇹"},
            {"pa", "Punjabi", "🇮🇳"}, {"ro", "Romanian", "🇷🇴"}, {"ru", "Russian", "🇷🇺"},
            {"sr", "Serbian", "🇷🇸"}, {"st", "Sesotho", "🇱🇸"}, {"si", "Sinhala", "🇱🇰"},
            {"sk", "Slovak", "🇸🇰"}, {"sl", "Slovenian", "🇸🇮"}, {"so", "Somali", "🇸🇴"},
            {"es", "Spanish", "🇪🇸"}, {"su", "Sundanese", "🇮🇩"}, {"sw", "Swahili", "🇹🇿"},
            {"sv", "Swedish", "🇸🇪"}, {"tg", "Tajik", "🇹🇯"}, {"ta", "Tamil", "🇮🇳"},
            {"te", "Telugu", "🇮🇳"}, {"th", "Thai", "🇹🇭"}, {"tr", "Turkish", "🇹🇷"},
            {"uk", "Ukrainian", "🇺🇦"}, {"ur", "Urdu", "🇵🇰"}, {"uz", "Uzbek", "🇺🇿"},
            {"vi", "Vietnamese", "🇻🇳"}, {"cy", "Welsh", "🏴󠁧󠁢󠁷󠁬󠁳󠁿"}, {"yi", "Yiddish", "🇮🇱"},
            {"yo", "Yoruba", "🇳🇬"}, {"zu", "Zulu", "🇿🇦"}
    };

    public static String getLanguageCode(int position) {
        return LANGUAGES[position][0];
    }

    public static String getLanguageName(int position) {
        return LANGUAGES[position][1];
    }

    /**
     * Languages whose name contains the search text, ignoring case; an empty search gives all.
     * Each item keeps its position in the full list. LanguageItem reads the code at index 0, the
     * name at 1 and the flag at 4.
     */
    public static ArrayList<LanguageItem> getListLanguage(String search) {
        ArrayList<LanguageItem> list = new ArrayList<>();
        String query = search.trim().toLowerCase(Locale.ENGLISH);
        for (int i = 0; i < LANGUAGES.length; i++) {
            if (LANGUAGES[i][1].toLowerCase(Locale.ENGLISH).contains(query)) {
                list.add(new LanguageItem(new String[]{LANGUAGES[i][0], LANGUAGES[i][1], null, null, LANGUAGES[i][2]}, i));
            }
        }
        return list;
    }

    /**
     * Position of the device language (Locale.getDefault()); English when it is not listed.
     */
    public static int getDefaultPositionLanguage() {
        Locale locale = Locale.getDefault();
        String code = locale.getLanguage();
        switch (code) {
            case "zh":
                String country = locale.getCountry();
                code = country.equals("TW") || country.equals("HK") || country.equals("MO") ? "zh-TW" : "zh-CN";
                break;
            case "in":
                code = "id";
                break;
            case "he":
                code = "iw";
                break;
            case "ji":
                code = "yi";
                break;
        }
        for (int i = 0; i < LANGUAGES.length; i++) {
            if (LANGUAGES[i][0].equals(code)) return i;
        }
        return ENGLISH;
    }

    public static String getDefaultLanguageCode() {
        return LANGUAGES[getDefaultPositionLanguage()][0];
    }

    /**
     * The context is not needed: like the code, the default follows the device language.
     */
    public static String getDefaultLanguageName(Context context) {
        return LANGUAGES[getDefaultPositionLanguage()][1];
    }

    public static String getDefaultFlag(Context context) {
        return LANGUAGES[getDefaultPositionLanguage()][2];
    }

    /**
     * The meaning language of a dictionary database; English for jaen3 and any other name.
     */
    public static String getCurrentLanguageCodeByDatabaseName(String databaseName) {
        switch (databaseName) {
            case "ja_vi":
                return "vi";
            case "ja_cn":
                return "zh-CN";
            case "ja_tw":
                return "zh-TW";
            case "ja_ko":
                return "ko";
            default:
                return "en";
        }
    }

    /** CJK ideographs (with extension A and compatibility forms) and the repeat mark 々. */
    public static boolean isKanji(char c) {
        return (c >= '\u4E00' && c <= '\u9FFF') || (c >= '\u3400' && c <= '\u4DBF')
                || (c >= '\uF900' && c <= '\uFAFF') || c == '々';
    }

    /** True when the text holds at least one kanji. */
    public static boolean isKanji(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (isKanji(text.charAt(i))) return true;
        }
        return false;
    }

    /** True when the text holds at least one katakana letter (the long-vowel mark ー alone is not). */
    public static boolean isKatakana(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'ァ' && c <= 'ヺ') || (c >= 'ｦ' && c <= 'ﾝ')) return true;
        }
        return false;
    }

    /** True when the text holds any hiragana, katakana or kanji; punctuation does not count. */
    public static boolean stringContainsJapaneseText(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'ぁ' && c <= 'ゟ') || (c >= '゠' && c <= 'ヿ') || (c >= 'ｦ' && c <= 'ﾝ') || isKanji(c)) {
                return true;
            }
        }
        return false;
    }
}
