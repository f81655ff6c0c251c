package tv.melsadex.sdk.android.infeed.core.jsEngine.bridges

import android.content.ContentValues.TAG
import android.content.Context
import android.preference.PreferenceManager
import android.webkit.JavascriptInterface
import tv.melsadex.logger.ConsoleLog

internal class Preferences(context: Context) : PreferencesInterface {

    /* Private */

    private val context: Context

    /* Init */

    init {
        this.context = context.applicationContext
    }

    /* SP values methods */

    /**
     * Return a SP value as a String.
     * @param key the key to which the value is associated.
     * @return a string or "" if there are no preferences.
     */
    @JavascriptInterface
    fun get(key: String): String {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)

        // The stored type is unknown, so each typed getter is tried in turn; a mismatch throws and
        // falls through to the next. A missing key returns "" from the first getter. Int 3 gives
        // "3" and Boolean true gives "true". Long and Float values end as "".
        try {return preferences.getString(key, "") ?: ""} catch(e: Exception) {}
        try {return preferences.getInt(key, 0).toString()} catch(e: Exception) {}
        try {return preferences.getBoolean(key, false).toString()} catch(e: Exception) {}
        return ""
    }

    /**
     * Set the [value] associated with the given [key].
     * @param key the key to associate the value.
     * @param value the value to set.
    * */
    @JavascriptInterface
    fun set(key: String, value: String) {

        // Values are always stored as strings, so anything written here is read back by the first
        // getter in get.
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()

        editor?.also {
            it.putString(key, value)
            it.apply()
        } ?: ConsoleLog.w(TAG, "SP Editor is null when trying to set the $key value")
    }
}
