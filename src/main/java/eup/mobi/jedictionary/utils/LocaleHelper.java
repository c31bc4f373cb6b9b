package eup.mobi.jedictionary.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Applies the app language saved in the preferences ("language", e.g. "vi" or "zh-TW"; the device
 * language while unset) to a context's resources.
 */
public class LocaleHelper {

    public static Context onAttach(Context context) {
        String language = new PreferenceHelper(context, "eup.mobi.jedictionary").getLanguageCodeDevice();
        // "zh-TW" carries a region; the other codes are a bare language.
        String[] parts = language.split("-");
        Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(language);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
