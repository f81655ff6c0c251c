/*
 * Tracker capability that records an asset event from an action, an id and a target.
 */
package com.ue.projects.framework.ueanalitica.manager;

public interface UEAssetTracker extends UETracker {

    void trackAsset(String action, String id, String target);
}
