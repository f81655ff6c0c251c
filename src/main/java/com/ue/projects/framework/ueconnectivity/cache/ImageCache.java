package com.ue.projects.framework.ueconnectivity.cache;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Cache for drawables keyed by string; the size limit is passed on each put rather than fixed at
 * creation.
 */
public interface ImageCache extends Cache {
    /**
     * Retrieves the image in the cache with the given key.
     * @param context the application context.
     * @param key Key of image.
     * @return Image in the cache with the given key.
     * @see #putImage(Context, String, android.graphics.drawable.Drawable, Integer, Boolean) To save image with
     * the given key
     */
    Drawable getImage(Context context, String key);

    /**
     * Puts an image with the given parameters in the cache.
     * @param context the application context.
     * @param key Key of image.
     * @param drawable Image.
     * @param maxSize Max. size of internal cache used to store images.
     * @param overwrite Whether to overwrite an object in the cache if already exists under the
     *                  given key.
     * @see #getImage(Context, String) To retrieve image
     */
    void putImage(Context context, String key, Drawable drawable, Integer maxSize, Boolean overwrite);
}
