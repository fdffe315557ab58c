package com.alvavik.websocket.tool;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.alvavik.websocket.R;

import java.util.Arrays;
import java.util.Currency;
import java.util.Locale;

/**
 * The app's own language choice: the code saved under "languages_new" (one of
 * R.array.languageArray_position, such as "en", "de" or "zh_CN") is applied to the resources,
 * and gives the currency symbol of the electricity price.
 */
public class LanguageUtil {

    /**
     * Applies the saved language (default "en") to the resources of context and of the
     * application; a saved code that is not in R.array.languageArray_position counts as "en".
     */
    public static void initLanguage(Context context) {
        String language = (String) Preferences.getParam(context, "languages_new", "en");
        String[] languages = context.getResources().getStringArray(R.array.languageArray_position);
        if (!Arrays.asList(languages).contains(language)) {
            language = "en";
        }
        Locale locale = toLocale(language);
        apply(context.getResources(), locale);
        apply(context.getApplicationContext().getResources(), locale);
    }

    private static void apply(Resources resources, Locale locale) {
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * "en", "zh_CN", "zh-CN" and "zh-rCN" give the language and, if named, the country.
     */
    private static Locale toLocale(String language) {
        String[] parts = language.split("[_-]r?", 2);
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    /**
     * Currency symbol for a language code: the currency of its country when the code names one,
     * otherwise the one most used with the language.
     */
    public static String getSymbol(String language) {
        Locale locale = toLocale(language);
        if (!locale.getCountry().isEmpty()) {
            try {
                return Currency.getInstance(locale).getSymbol(locale);
            } catch (IllegalArgumentException e) {
                // not a country with a currency: fall back to the language
            }
        }
        switch (locale.getLanguage()) {
            case "zh":
            case "ja":
                return "¥";
            case "ko":
                return "₩";
            case "ru":
                return "₽";
            case "en":
                return "$";
            default:
                return "€";
        }
    }
}
