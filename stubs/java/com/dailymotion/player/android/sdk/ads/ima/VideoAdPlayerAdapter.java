// Stand-in for the Dailymotion ads library's IMA video player (com.dailymotion.player.android.sdk.ads.ima), written
// from the first commit's callers (AdControlsClickListener, AdProgressTask): it plays the ad in a VideoView.
package com.dailymotion.player.android.sdk.ads.ima;

import android.widget.VideoView;

import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public final class VideoAdPlayerAdapter implements VideoAdPlayer {
    private static final long PROGRESS_PERIOD_MS = 250;

    public final VideoView videoView;
    public final List<VideoAdPlayerCallback> callbacks = new ArrayList<>();
    public AdMediaInfo adMediaInfo;
    public int savedAdPosition;
    private boolean muted;
    private Timer timer;

    public VideoAdPlayerAdapter(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void loadAd(AdMediaInfo adMediaInfo, AdPodInfo adPodInfo) {
        this.adMediaInfo = adMediaInfo;
        savedAdPosition = 0;
        videoView.setVideoPath(adMediaInfo.getUrl());
    }

    @Override
    public void playAd(AdMediaInfo adMediaInfo) {
        videoView.seekTo(savedAdPosition);
        videoView.start();
        stopProgress();
        timer = new Timer();
        timer.schedule(new AdProgressTask(this), PROGRESS_PERIOD_MS, PROGRESS_PERIOD_MS);
    }

    @Override
    public void pauseAd(AdMediaInfo adMediaInfo) {
        savedAdPosition = videoView.getCurrentPosition();
        videoView.pause();
        stopProgress();
    }

    @Override
    public void stopAd(AdMediaInfo adMediaInfo) {
        stopProgress();
        videoView.stopPlayback();
    }

    @Override
    public void release() {
        stopProgress();
        adMediaInfo = null;
    }

    @Override
    public void addCallback(VideoAdPlayerCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeCallback(VideoAdPlayerCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public VideoProgressUpdate getAdProgress() {
        int duration = videoView.getDuration();
        if (adMediaInfo == null || duration <= 0) {
            return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        }
        return new VideoProgressUpdate(videoView.getCurrentPosition(), duration);
    }

    @Override
    public int getVolume() {
        return muted ? 0 : 100;
    }

    void setMuted(boolean muted) {
        this.muted = muted;
    }

    private void stopProgress() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
