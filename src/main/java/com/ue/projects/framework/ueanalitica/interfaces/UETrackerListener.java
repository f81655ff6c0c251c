/*
 * Contract exposing whether the user is premium, a user id and a loaded-mode string.
 */
package com.ue.projects.framework.ueanalitica.interfaces;

public interface UETrackerListener {

    boolean isPremium();
    String getUserId();
    String getModeLoaded();
}
