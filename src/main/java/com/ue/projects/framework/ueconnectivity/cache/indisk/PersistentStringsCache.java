/*
 * Implements the string cache by passing each call to the Database singleton for the given
 * context. The class holds no state of its own.
 */
package com.ue.projects.framework.ueconnectivity.cache.indisk;

import android.content.Context;

import com.ue.projects.framework.ueconnectivity.cache.StringCache;
import com.ue.projects.framework.ueconnectivity.cache.indisk.database.Database;

public class PersistentStringsCache implements StringCache {

    @Override
    public String getString(Context context, String key) {
        return Database.getInstance(context).getString(key);
    }

    @Override
    public void putString(Context context, String key, String string, Long timeMilis, Boolean overwrite) {
        Database.getInstance(context).putString(key, string, timeMilis, overwrite);
    }

    @Override
    public long getLastTimeModified(Context context, String key) {
        return Database.getInstance(context).getLastTimeModified(key);
    }
}
