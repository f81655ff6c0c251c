package com.ue.projects.framework.videos.interfaces;

/**
 * Playback events a video view reports to its host.
 */
public interface UEVideoEventListener {

	void onStart();   //trigger starting event

    void onComplete(); //trigger complete event

    void onPrepared();

    void onMilestone(); // trigger milestone event

}
