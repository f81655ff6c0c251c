/*
 * Hands out shared cache objects by CacheType. An eagerly created singleton holds one volatile
 * image cache, one volatile string cache and one persistent string cache, so callers asking for
 * the same type share one instance. NONE returns null, so callers must check before use.
 */
package com.ue.projects.framework.ueconnectivity.cache;

import com.ue.projects.framework.ueconnectivity.cache.indisk.PersistentStringsCache;
import com.ue.projects.framework.ueconnectivity.cache.inmemory.VolatileImagesCache;
import com.ue.projects.framework.ueconnectivity.cache.inmemory.VolatileStringsCache;

public class CacheManager {
    private static CacheManager INSTANCE = new CacheManager();
    private VolatileImagesCache volatileImagesCache = new VolatileImagesCache();
    private VolatileStringsCache volatileStringCache = new VolatileStringsCache();
    private PersistentStringsCache persistentStringCache = new PersistentStringsCache();
    public enum CacheType {
        NONE, PERSISTENT, VOLATILE
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * PERSISTENT gives the database-backed cache and VOLATILE the in-memory one. A null cacheType
     * throws in the switch.
     */
    public StringCache getStringCacheInstance(CacheType cacheType) {

        switch (cacheType) {

            case PERSISTENT:
                return persistentStringCache;

            case VOLATILE:
                return volatileStringCache;

            case NONE:
                return null;

        }

        // Return volatile one by default if an unknown one was given
        return volatileStringCache;
    }

    /**
     * Images have no persistent store: PERSISTENT is not matched, so it falls through and gets the
     * volatile image cache.
     */
    public ImageCache getImageCacheInstance(CacheType cacheType) {

        switch (cacheType) {

            case VOLATILE:
                return volatileImagesCache;

            case NONE:
                return null;

        }

        // Return volatile one by default if an unknown one was given
        return volatileImagesCache;
    }
}
