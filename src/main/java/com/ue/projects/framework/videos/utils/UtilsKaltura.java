/*
 * Builds video and thumbnail URLs by applying String.format to three static template strings. The
 * templates are shared by all callers, and the matching setter must be called before generating.
 * Otherwise formatting fails and an empty string is returned. The dp overloads convert sizes to
 * pixels with the screen density before delegating to the pixel overloads.
 */
package com.ue.projects.framework.videos.utils;

import android.content.Context;

public class UtilsKaltura {

    /**
     * Default landscape thumbnail size in dp, 600 by 337.
     */
    private static int DEFAULT_LANDSCAPE_WIDTH = 600;
    private static int DEFAULT_LANDSCAPE_HEIGHT = 337;
    private static String mUrlPublisher;
    private static String mUrlPublisherThumbnail;
    private static String mUrlPublisherThumbnailCache;

    public static String generateVideoURLKaltura(String idKaltura) {
        String kalturaVideo = "";
        try {
            // A null template makes String.format throw NullPointerException, and a template whose
            // placeholders do not match throws a format exception. Both are caught, leaving "".
            kalturaVideo = String.format(mUrlPublisher, idKaltura);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return kalturaVideo;
    }

    public static String generateImagenURLPXKaltura(String idKaltura, int width, int height, String publishedTimestamp) {
        String kalturaImage = "";
        try {
            // Arguments fill the template in order: id, width, height, timestamp. Width and height
            // are ints, so the template needs integer-compatible placeholders for them.
            kalturaImage = String.format(mUrlPublisherThumbnailCache, idKaltura, width, height, publishedTimestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return kalturaImage;
    }

    public static String generateImagenURLPXKaltura(String idKaltura, int width, int height) {
        String kalturaImage = "";
        try {
            // Same as the cached variant, but without the timestamp argument.
            kalturaImage = String.format(mUrlPublisherThumbnail, idKaltura, width, height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return kalturaImage;
    }

    public static String generateImagenLandscapeURLKaltura(Context context, String idKaltura) {
        return generateImagenURLDPKaltura(context, idKaltura, DEFAULT_LANDSCAPE_WIDTH, DEFAULT_LANDSCAPE_HEIGHT);
    }

    public static String generateImagenLandscapeURLKaltura(Context context, String idKaltura, String publishedTimestamp) {
        return generateImagenURLDPKaltura(context, idKaltura, DEFAULT_LANDSCAPE_WIDTH, DEFAULT_LANDSCAPE_HEIGHT, publishedTimestamp);
    }

    public static String generateImagenURLDPKaltura(Context context, String idKaltura, int widthDP, int heightDP) {
        return generateImagenURLPXKaltura(idKaltura, dpToPx(context, widthDP), dpToPx(context, heightDP));
    }

    public static String generateImagenURLDPKaltura(Context context, String idKaltura, int widthDP, int heightDP, String publishedTimestamp) {
        return generateImagenURLPXKaltura(idKaltura, dpToPx(context, widthDP), dpToPx(context, heightDP), publishedTimestamp);
    }

    private static int dpToPx(Context c, int dp) {
        // Example: 600 dp at density 2.0 gives 1200 px. 337 dp at density 1.5 gives 505.5, which
        // the cast truncates to 505.
        float density = c.getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    /**
     * Static setters overwrite the templates for every caller in the process.
     */
    public static void setUrlPublisher(String urlPublisher) {
        mUrlPublisher = urlPublisher;
    }

    public static void setUrlPublisherThumbnail(String urlPublisherThumbnail) {
        mUrlPublisherThumbnail = urlPublisherThumbnail;
    }

    public static void setUrlPublisherThumbnailCache(String urlPublisherThumbnailCache) {
        mUrlPublisherThumbnailCache = urlPublisherThumbnailCache;
    }
}
