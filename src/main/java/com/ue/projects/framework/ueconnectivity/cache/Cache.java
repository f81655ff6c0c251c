package com.ue.projects.framework.ueconnectivity.cache;

import android.content.Context;

/**
 * Base contract shared by the string and image caches, so either can report when an entry last
 * changed.
 */
public interface Cache {
    /**
     * Gets the last modification time in milis of the object that is stored in the cache under the
     * given key
     * @param context the application context.
     * @param key Key of object.
     * @return Last modification time in milis of the object that is stored in the cache
     */
    long getLastTimeModified(Context context, String key);
}
