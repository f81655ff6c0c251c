/*
 * Callbacks for toggling controls, play/pause updates and seeks.
 */
package com.ue.projects.framework.videos.controller;

public interface UEControllerListener {

    void showControl();

    void updatePlayPauseButton();

    void seekTo(int positon);

}
