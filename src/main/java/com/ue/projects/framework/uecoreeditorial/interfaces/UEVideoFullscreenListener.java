/*
 * Contract through which one component asks its listener to turn fullscreen video playback on or
 * off.
 */
package com.ue.projects.framework.uecoreeditorial.interfaces;

public interface UEVideoFullscreenListener {

    void setVideoFullscreen(boolean toEnableFullscreen);

}
