package com.ue.projects.framework.ueconnectivity.cache;

import android.content.Context;

/**
 * Cache for strings keyed by string; the time to keep each entry is passed on each put.
 */
public interface StringCache extends Cache {
    /**
     * Retrieves the string in the cache with the given key.
     * @param context the application context.
     * @param key Key of string.
     * @return String in the cache with the given key.
     * @see #putString(Context, String, String, java.lang.Long, Boolean) To save object with
     * the given key
     */
    String getString(Context context, String key);

    /**
     * Puts a string with the given parameters in the cache.
     * @param context the application context.
     * @param key Key of object.
     * @param string String.
     * @param timeMilis Time in milis the string will remain in disk without refreshing.
     * @param overwrite Whether to overwrite an object in the cache if already exists under the
     *                  given key.
     * @see #getString(Context, String) To retrieve string
     */
    void putString(Context context, String key, String string, Long timeMilis, Boolean overwrite);
}
