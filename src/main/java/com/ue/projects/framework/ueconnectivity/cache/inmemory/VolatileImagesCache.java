/*
 * Keeps drawables in an in-process LRU cache keyed by URL, each wrapped with a last-modification
 * time; nothing survives the process. Capacity is an eighth of the VM heap limit in kilobytes.
 * sizeOf estimates each entry so the LRU evicts the least recently used images once that budget is
 * passed. The short overloads are synchronized and pass a null context, which is not used.
 */
package com.ue.projects.framework.ueconnectivity.cache.inmemory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.collection.LruCache;

import com.ue.projects.framework.ueconnectivity.cache.ImageCache;

public class VolatileImagesCache implements ImageCache {

    private LruCache<String, VolatileObject<Drawable>> drawableCache;

    public VolatileImagesCache() {
        init();
    }

    private void init(){
        if (drawableCache == null) {

            // Get max available VM memory, exceeding this amount will throw an
            // OutOfMemory exception. Stored in kilobytes as LruCache takes an
            // Integer in its constructor.
            final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

            // Use 1/8th of the available memory for this memory cache.
            final int cacheSize = maxMemory / 8;

            // With a 256 MB heap limit, maxMemory is 262,144 KB, so the cache budget is 32,768 KB.
            drawableCache = new LruCache<String, VolatileObject<Drawable>>(cacheSize) {

                // Measure cache size in kilobytes rather than number of items.
                @Override
                protected int sizeOf(final String key, final VolatileObject<Drawable> bitmapDrawable) {
                    // Bitmap-backed drawables count width*height*bytes-per-pixel/1024, so a
                    // 100x100 ARGB_8888 bitmap is 40,000/1024 = 39 KB. Any other drawable counts 4
                    // bytes per intrinsic pixel plus 8, so one reporting -1 for both sizes counts
                    // 8.
                    if (bitmapDrawable.getData() instanceof BitmapDrawable && ((BitmapDrawable)bitmapDrawable.getData()).getBitmap() != null)
                        return ((BitmapDrawable)bitmapDrawable.getData()).getBitmap().getWidth() *
                                ((BitmapDrawable)bitmapDrawable.getData()).getBitmap().getHeight() *
                                getBytesPerPixel(((BitmapDrawable)bitmapDrawable.getData()).getBitmap().getConfig()) / 1024;
                    else
                        return (bitmapDrawable.getData().getIntrinsicHeight() * bitmapDrawable.getData().getIntrinsicWidth() * 4) / 1024 + 8;
                }
            };
        }
    }

    /**
     * Any config not listed, null included, counts as 1 byte per pixel.
     */
    static int getBytesPerPixel(Bitmap.Config config) {
        int bytesPerPixel;
        if (config == Bitmap.Config.ARGB_8888) {
            bytesPerPixel = 4;
        } else if (config == Bitmap.Config.RGB_565) {
            bytesPerPixel = 2;
        } else if (config == Bitmap.Config.ARGB_4444) {
            bytesPerPixel = 2;
        } else if (config == Bitmap.Config.ALPHA_8) {
            bytesPerPixel = 1;
        } else {
            bytesPerPixel = 1;
        }
        return bytesPerPixel;
    }

    public synchronized Drawable getImage(final String urlName) {
        return getImage(null, urlName);
    }

    public synchronized void putImage(final String urlName, Drawable imageDrawable) {
        putImage(null, urlName, imageDrawable, null, null);
    }

    /**
     * On a miss get returns null, and the resulting NullPointerException is caught and turned into
     * a null result.
     */
    @Override
    public Drawable getImage(Context context, String urlName) {
        if (drawableCache == null) init();
        try {
            return drawableCache.get(urlName).getData();
        }
        catch (NullPointerException e) {
            return null;
        }
    }

    @Override
    public void putImage(Context context, String urlName, Drawable imageDrawable, Integer lastModificationTime, Boolean recycle) {
        if (drawableCache == null) init();
        // A null lastModificationTime is stored as 0; recycle is not used.
        drawableCache.put(urlName, new VolatileObject<Drawable>(imageDrawable, lastModificationTime != null ? lastModificationTime : 0));
    }

    /**
     * Returns 0 for an uncached URL, through the same caught NullPointerException.
     */
    @Override
    public long getLastTimeModified(Context context, String urlName) {
        try {
            return drawableCache.get(urlName).getLastModificationTime();
        }
        catch (NullPointerException e) {
            return 0;
        }
    }
}
