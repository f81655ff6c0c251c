/*
 * Reads Set-Cookie headers from Volley responses and keeps selected cookies in the app's default
 * SharedPreferences. A cookie is kept only when its Domain attribute appears inside the string
 * stored by setDomainsToSave, so that string must be set before responses arrive or nothing is
 * saved. Each cookie's value, domain and expiry are stored under keys built from its name, while
 * "COOKIES_STORED" holds a "name=value;" list that records which names exist. getCookies takes
 * names from that list and fields from the per-name keys, and setCookie updates both. All state
 * lives in preferences, so every method takes a Context and the singleton holds none itself.
 */
package com.ue.projects.framework.ueconnectivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.android.volley.Header;
import com.android.volley.NetworkResponse;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class UECookiesManager {

    private static final String COOKIE_SEPARATOR = ";";
    private static final String COOKIE_EQUAL_CHAR = "=";

    /**
     * Created lazily by the first get() call; later calls return the same object.
     */
    private static UECookiesManager _INSTANCE;

    public static UECookiesManager get() {

        if (_INSTANCE == null)
            _INSTANCE = new UECookiesManager();

        return _INSTANCE;
    }

    /**
     * Handles each header on its own, e.g. "sid=abc; Domain=d; Path=/" gives name sid, value abc,
     * domain d, and ignores Path. The url argument plays no part in the result.
     */
    public void parseNetworkResponse(Context context, String url, NetworkResponse networkResponse) {

        String cookie;

        String cookieKey;
        String cookieValue;
        String []splitKeyValEqual;

        String fragmentTrimmed;
        String []cookieContents;

        // Read once per response. When no domains were ever set this is "", so no non-empty Domain
        // value can match.
        String mDomainsToSave = getCookieDomainsToSave(context);

        for (Header header : networkResponse.allHeaders) {

            // String.equals is case-sensitive, so a header sent as "set-cookie" is not handled
            // here.
            if (header.getName().equals("Set-Cookie")) {

                // Reset for each header so attributes from one cookie never leak into the next.
                String mCookieDomain = null;
                String mCookieName = null;
                String mCookieExpires = null;
                String mCookieValue = null;

                cookie = header.getValue();

                cookieContents = cookie.split(COOKIE_SEPARATOR);

                for (int i = 0; i < cookieContents.length; i++) {

                    fragmentTrimmed = cookieContents[i].trim();

                    // Skips the empty fragment left by a trailing ";" or by ";;".
                    if (!TextUtils.isEmpty(fragmentTrimmed)) {

                        // Limit 2 keeps later '=' in the value ("t=a=b" gives t and "a=b"); a bare
                        // flag such as "Secure" gets value "".
                        splitKeyValEqual = fragmentTrimmed.split(COOKIE_EQUAL_CHAR, 2);

                        cookieKey = splitKeyValEqual[0];
                        if (splitKeyValEqual.length > 1) {
                            cookieValue = splitKeyValEqual[1];
                        }
                        else {
                            cookieValue = "";
                        }

                        // Only the first fragment is read as the cookie's name and value; later
                        // fragments are attributes.
                        if (i == 0) {
                            // Cookie name and value
                            mCookieName = cookieKey;
                            mCookieValue = cookieValue;
                        }
                        else if (cookieKey.equalsIgnoreCase("domain")) {
                            // Cookie domain
                            mCookieDomain = cookieValue;
                        }
                        else if (cookieKey.equalsIgnoreCase("expires")) {
                            // Cookie expire time
                            mCookieExpires = cookieValue;
                        }
                    }

                    // Runs after every fragment, so once Domain is known each later fragment calls
                    // setCookie again with the fields read so far, overwriting the same keys. The
                    // match is a substring test: with stored "a.test,b.test", Domain=b.test is
                    // saved. A cookie with no Domain attribute is never saved.
                    if (mCookieDomain != null)
                        if (mDomainsToSave.contains(mCookieDomain))
                            if (mCookieName != null)
                                if (mCookieValue != null)
                                    setCookie(
                                            context,
                                            mCookieName,
                                            mCookieValue,
                                            mCookieDomain,
                                            mCookieExpires
                                    );
                }
            }
        }
    }

    /**
     * Replaces the whole stored string. Matching is a substring check, so any separator works.
     */
    public void setDomainsToSave(Context context, String domains) {

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = prefs.edit();

        editor.putString("COOKIES_DOMAINS_TO_SAVE", domains);
        editor.apply();
    }

    public String getCookieDomainsToSave(Context context) {

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        return prefs.getString("COOKIES_DOMAINS_TO_SAVE", "");
    }

    /**
     * Rewrites only the "COOKIES_STORED" list; the per-name keys stay untouched. {sid→abc,
     * lang→es} becomes "sid=abc;lang=es;" in map iteration order, and null entries are left out.
     */
    public void setCookies(Context context, Map<String, UECookie> cookies) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = prefs.edit();

        String cookieName;
        UECookie cookie;

        StringBuilder stringBuilderCookies = new StringBuilder("");

        for (String key: cookies.keySet()) {

            cookie = cookies.get(key);

            if (cookie != null) {

                cookieName = key;

                stringBuilderCookies.append(cookieName);
                stringBuilderCookies.append("=");
                stringBuilderCookies.append(cookie.getValue());
                stringBuilderCookies.append(";");


            }
        }

        editor.putString("COOKIES_STORED", stringBuilderCookies.toString());
        editor.apply();
    }

    public String getStringCookies(Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("COOKIES_STORED", "");
    }

    /**
     * Takes names from the stored list and re-reads every field from the per-name keys, so values
     * in the list itself are not used. An empty list gives an empty map.
     */
    public Map<String, UECookie> getCookies(Context context) {

        Map<String, UECookie> mapCookies = new HashMap<>();

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        String strCookies = prefs.getString("COOKIES_STORED", "");

        String []cookiesArray = strCookies.split(";");

        String cookieName;

        for (String c : cookiesArray) {
            if (!TextUtils.isEmpty(c)) {
                // Keeps only the part before the first '=' as the name.
                cookieName = c.split("=")[0];
                mapCookies.put(cookieName, getCookie(context, cookieName));
            }
        }


        return mapCookies;
    }


    /**
     * Loads the current cookies before writing, then adds or replaces this name, so a repeated
     * name keeps one entry. setCookies applies its own editor for the list first; the per-name
     * keys are applied afterwards by this editor.
     */
    public void setCookie(Context context, String name, String value, String domain, String expires) {

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        Map<String, UECookie> mapCookies = getCookies(context);

        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString("COOKIE_" + name, value);
        editor.putString("COOKIE_DOMAIN_" + name, domain);
        editor.putString("COOKIE_EXPIRES_" + name, expires);

        UECookie uc = new UECookie(name, value, domain, expires);
        mapCookies.put(name, uc);

        setCookies(context, mapCookies);

        editor.apply();
    }

    /**
     * For name sid and value abc this gives "sid=abc;"; with nothing stored it gives "sid=;".
     */
    public String getCookieStr(Context context, String name) {
        return name + "=" + getCookieValue(context, name) + ";";
    }

    /**
     * Any key not stored becomes "".
     */
    public UECookie getCookie(Context context, String name) {

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        String value = prefs.getString("COOKIE_" + name, "");
        String domain = prefs.getString("COOKIE_DOMAIN_" + name, "");
        String expires = prefs.getString("COOKIE_EXPIRES_" + name, "");

        return new UECookie(name, value, expires, domain);
    }

    /**
     * Parses the stored expiry as an HTTP date in GMT and compares it with the current time. A
     * date earlier than now returns true, a later one false.
     */
    public boolean isCookieExpired(Context context, String name) {

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        String expiresStr = prefs.getString("COOKIE_EXPIRES_" + name, "");

        DateFormat dateFormat =
                new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        try {
            Date date = dateFormat.parse(expiresStr);
            if (date != null)
                return date.before(Calendar.getInstance().getTime());
        }
        catch (ParseException pe) {
            Log.d("UECookiesPersistence", "isCookieExpired: " + pe.toString());
            // An expiry that cannot be parsed, including "" when none was stored, counts as
            // expired.
            return true;
        }

        return true;

    }

    public String getCookieValue(Context context, String name) {

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        return prefs.getString("COOKIE_" + name, "");
    }

    public String getCookieDomain(Context context, String name) {

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        return prefs.getString("COOKIE_DOMAIN_" + name, "");
    }

    public String getCookieExpires(Context context, String name) {

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        return prefs.getString("COOKIE_EXPIRES_" + name, "");
    }

    /**
     * Stores a flag under its own key; isEnabledCookiesSaveForStringRequest reads it back and
     * returns false until it is set.
     */
    public void enableCookiesSaveForStringRequest(Context context, boolean enable) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        final SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean("COOKIES_TO_SAVE_STRIN_REQ", enable);

        editor.apply();
    }

    public boolean isEnabledCookiesSaveForStringRequest(Context context) {

        return PreferenceManager.getDefaultSharedPreferences(context).
                getBoolean("COOKIES_TO_SAVE_STRIN_REQ", false);
    }

    /**
     * Inner, non-static class, so each instance needs an enclosing manager; the fields are set
     * once in the constructor.
     */
    public class UECookie {

        String value;
        String name;
        String expires;
        String domain;

        public UECookie(String name, String value, String expires, String domain) {
            this.value = value;
            this.name = name;
            this.expires = expires;
            this.domain = domain;
        }

        public String getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        public String getExpires() {
            return expires;
        }

        public String getDomain() {
            return domain;
        }
    }

}
