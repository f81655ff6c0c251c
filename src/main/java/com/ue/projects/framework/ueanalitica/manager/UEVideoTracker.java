/*
 * Declares a tracker that, besides UETracker's init, takes each player action with the video's
 * identifiers and the user and navigation context in one call.
 */
package com.ue.projects.framework.ueanalitica.manager;

import android.content.Context;

public interface UEVideoTracker extends UETracker {

    void trackVideoAction(Context context, String action, String videoTitle, String dominio, String hubId, String contentId,
                          String multimediaType, boolean isLive, String userState, String userStatus, String section,
                          String origen, String tab, String weather);
}
