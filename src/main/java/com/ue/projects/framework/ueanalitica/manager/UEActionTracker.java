/*
 * Tracker capability for named actions with a data map, plus building sharing-event parameters.
 */
package com.ue.projects.framework.ueanalitica.manager;

import java.util.HashMap;

public interface UEActionTracker extends UETracker {

    void trackAction(String action, HashMap<String, Object> cdata);
    HashMap<String, Object> createTrackSharingParams(String appVersion, String appName);
}
