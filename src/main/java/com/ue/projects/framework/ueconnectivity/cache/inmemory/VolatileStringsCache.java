package com.ue.projects.framework.ueconnectivity.cache.inmemory;

import android.content.Context;

import androidx.collection.LruCache;

import com.ue.projects.framework.ueconnectivity.cache.StringCache;

/**
 * In-memory LRU string cache sized in kilobytes. The context and recycle arguments are ignored.
 */
public class VolatileStringsCache implements StringCache {

    private LruCache<String, VolatileObject<String>> stringCache;

    public VolatileStringsCache() {
        init();
    }

    private void init(){
        if (stringCache == null) {

            // Get max available VM memory, exceeding this amount will throw an
            // OutOfMemory exception. Stored in kilobytes as LruCache takes an
            // Integer in its constructor.
            final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

            // Use 1/8th of the available memory for this memory cache.
            final int cacheSize = maxMemory / 8;

            stringCache = new LruCache<String, VolatileObject<String>>(cacheSize) {

                // Measure cache size in kilobytes rather than number of items.
                @Override
                protected int sizeOf(final String key, final VolatileObject<String> s) {
                    // Example: 10,000 chars give 80,000/1024 = 78, plus 8, which is 86 KB. An
                    // empty string still costs 8 KB.
                    return (s.getData().length() * 8) / 1024 + 8;
                }
            };
        }
    }

    public synchronized String getString(final String urlName) {
        return getString(null, urlName);
    }

    public synchronized void putString(final String urlName, String s) {
        putString(null, urlName, s, null, null);
    }

    @Override
    public String getString(Context context, String urlName) {
        if (stringCache == null) init();
        try {
            return stringCache.get(urlName).getData();
        }
        catch (NullPointerException e) {
            return null;
        }
    }

    @Override
    public void putString(Context context, String urlName, String string, Long lastModificationTime, Boolean recycle) {
        // A null lastModificationTime is stored as 0L.
        if (stringCache == null) init();
        stringCache.put(urlName, new VolatileObject<String>(string, lastModificationTime != null ? lastModificationTime : 0L));
    }

    @Override
    public long getLastTimeModified(Context context, String urlName) {
        try {
            return stringCache.get(urlName).getLastModificationTime();
        }
        catch (NullPointerException e) {
            return 0;
        }
    }

}
