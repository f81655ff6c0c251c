/*
 * Keeps a chosen language code and a country code in default shared preferences and applies the
 * language to a Context's resources. Both onCreate overloads read the stored language, falling
 * back to the device locale's language or the given default. They pass it to setLocale, which
 * writes it back and then pushes a new locale into the resource configuration. The country is only
 * stored and read, never applied, and getCountry falls back to the device country while nothing
 * non-empty is stored.
 */
package com.ue.projects.framework.uecoreeditorial.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import java.util.Locale;

public class LanguageHelper {

    private final static String SELECTED_LANGUAGE = "LanguageHelper";
    private static final String SELECTED_COUNTRY    = "SELECTED_COUNTRY_KEY";

    public static void onCreate(Context context) {
        String lang = getLanguagePersistedData(context, Locale.getDefault().getLanguage());
        setLocale(context, lang);
    }

    public static void onCreate(Context context, String defaultLanguage) {
        String lang = getLanguagePersistedData(context, defaultLanguage);
        setLocale(context, lang);
    }

    public static String getLanguage(Context context) {
        return getLanguagePersistedData(context, Locale.getDefault().getLanguage());
    }

    /**
     * Persisting first means a later getLanguage returns this code; apply() writes to disk in the
     * background but the in-memory value changes at once.
     */
    public static void setLocale(Context context, String language) {
        persistLanguage(context, language);
        updateResources(context, language);
    }

    private static String getLanguagePersistedData(Context context, String defaultLanguage) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(SELECTED_LANGUAGE, defaultLanguage);
    }

    private static void persistLanguage(Context context, String language) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(SELECTED_LANGUAGE, language);
        editor.apply();
    }

    private static void updateResources(final Context context, final String language) {
        final Locale locale = new Locale(language);

        // Works on a copy so that only the locale differs when it is pushed back.
        final Configuration configuration = new Configuration(context.getResources().getConfiguration());

        // "en" maps to the Locale.ENGLISH constant; any other code, e.g. "es", uses the
        // language-only Locale built above.
        if (language.equals(Locale.ENGLISH.getLanguage())) {
            configuration.locale = Locale.ENGLISH;
        } else {
            configuration.locale = locale;
        }

        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }

    public static void setCountry(Context context, String country) {
        persistCountry(context, country);
    }

    public static String getCountry(Context context) {

        // An empty default lets a missing key and a stored empty string both fall back to the
        // device country.
        String country = getCountryPersistedData(context, "");

        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }

        return country;
    }

    private static String getCountryPersistedData(Context context, String defaultCountry) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(SELECTED_COUNTRY, defaultCountry);
    }

    private static void persistCountry(Context context, String language) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(SELECTED_COUNTRY, language);
        editor.apply();
    }
}
