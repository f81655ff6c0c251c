/*
 * Declares the contract for trackers that send page-state data. On top of UETracker's init, an
 * implementer builds parameter maps from a content item's fields and accepts a map of the same
 * Object-valued type in trackData.
 */
package com.ue.projects.framework.ueanalitica.manager;

import android.content.Context;

import java.util.HashMap;

public interface UEStateTracker extends UETracker {

    void trackData(HashMap<String, Object> cdata);

    HashMap<String, Object> createTrackParams(Context context, String appVersion, String[] navigatorBreadcrumbs,
                                              String newsId, String newsTitle, String tags, String multimedia,
                                              String contentType, String theme, String navigationType, String scrollType,
                                              String source, String author, String iabTaxonomies, boolean isCMSList);

    /**
     * Takes the same arguments as createTrackParams plus three flags: isPremiumNews, isPreviewNews
     * and isSignwallType.
     */
    HashMap<String, Object> createTrackParamsWithPayWallAndSignWall(Context context, String appVersion, String[] navigatorBreadcrumbs,
                                                                    String newsId, String newsTitle, String tags, String multimedia,
                                                                    String contentType, String theme, String navigationType, String scrollType,
                                                                    String source, String author, String iabTaxonomies, boolean isCMSList,
                                                                    boolean isPremiumNews, boolean isPreviewNews, boolean isSignwallType);

    /**
     * Works on String-valued maps, unlike the Object-valued maps of the other builders; how the
     * two inputs combine is left to the implementation.
     */
    HashMap<String, String> createAdditionalTrackParams(HashMap<String, String> trackParams, HashMap<String, String> additionalTrackParams);

    HashMap<String, Object> createCommonTrackParams(String appVersion);
}
