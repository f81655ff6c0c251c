/*
 * Keeps the current clip's name, labels and duration and the current ad's id and duration. It logs
 * each playback transition through one report method, together with the consent stored by init.
 * Every report also records its progress as the current position, which adEnd reuses when
 * switching back to content.
 */
package com.ue.projects.framework.ueanalitica.comscore;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * Comscore measurement of a video stream: the clip (name and its dms/gcs labels), the ads played
 * before it, and the state and position of the playback that UETrackingManager reports.
 */
public class UEComscoreVideoTracker extends UEComscoreTracker {

    private static final String TAG = "Analitica[Comscore]";

    private String videoName;
    private String dms;
    private String gcs;
    private int durationMS;
    private String adId;
    private int adDurationMS;
    private int position;

    public void videoPlay(String videoName, String dms, String gcs, int durationMS) {
        this.videoName = videoName;
        this.dms = dms;
        this.gcs = gcs;
        this.durationMS = durationMS;
        report("playing", 0);
    }

    /**
     * A null player gives a duration of 0 instead of throwing.
     */
    public void videoPlay(String videoName, String dms, String gcs, MediaPlayer mediaPlayer) {
        videoPlay(videoName, dms, gcs, mediaPlayer != null ? mediaPlayer.getDuration() : 0);
    }

    public void adPlay(int durationMS, String id) {
        this.adId = id;
        this.adDurationMS = durationMS;
        report("ad", 0);
    }

    public void adPlay(MediaPlayer mediaPlayer, String id) {
        adPlay(mediaPlayer != null ? mediaPlayer.getDuration() : 0, id);
    }

    /**
     * Resumes content at the last reported position. Because adPlay reports with progress 0,
     * calling adEnd straight after adPlay reports content at 0.
     */
    public void adEnd() {
        adId = null;
        adDurationMS = 0;
        report("content", position);
    }

    public void mediaPause(int progress) {
        report("paused", progress);
    }

    public void mediaResume(int progress) {
        report("playing", progress);
    }

    public void mediaStop(int progress) {
        report("stopped", progress);
    }

    private void report(String event, int progress) {
        // Overwrites position on every event, including ad starts and new clips, which report 0.
        this.position = progress;
        if ("ad".equals(event)) {
            Log.d(TAG, "ad " + adId + " (" + adDurationMS + " ms), consent " + userConsent);
        } else {
            Log.d(TAG, event + " '" + videoName + "' dms=" + dms + " gcs=" + gcs + " at " + position + "/" + durationMS + " ms, consent " + userConsent);
        }
    }
}
