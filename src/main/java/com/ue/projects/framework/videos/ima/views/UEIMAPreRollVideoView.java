/*
 * Implements the IMA VideoAdPlayer on top of the MediaPlayer owned by the inherited UEVideoView.
 * loadAd points that view at the ad URL and prepares it. Play, pause and stop act on the
 * MediaPlayer only when it exists and is in a suitable state. getAdProgress and isPlaying read the
 * same player, and release tears the inner view down through destroy.
 */
package com.ue.projects.framework.videos.ima.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;

import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.ue.projects.framework.videos.views.UEPreRollVideoView;

import java.util.ArrayList;

public class UEIMAPreRollVideoView extends UEPreRollVideoView implements VideoAdPlayer {

    private static String TAG = "UEIMAPreRollVideoView";

    /**
     * Registered IMA callbacks. Because this is an ArrayList, a callback added twice is stored
     * twice, and removeCallback drops only the first match.
     */
    private final ArrayList<VideoAdPlayerCallback> adCallbacks = new ArrayList<>();

    public UEIMAPreRollVideoView(Context context) {
        super(context);
    }

    public UEIMAPreRollVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UEIMAPreRollVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UEIMAPreRollVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void loadAd(AdMediaInfo adMediaInfo, AdPodInfo adPodInfo) {
        // Sets the ad media URL on the inner view and then prepares it. The inner view is created
        // with autoplay on, so playback may start once preparation completes.
        getUeVideoView().setVideoUrl(adMediaInfo.getUrl());
        getUeVideoView().createPreparePlayer();
    }

    @Override
    public void playAd(AdMediaInfo adMediaInfo) {
        Log.d(TAG, "[" + TAG + "][playAd]Init");
        MediaPlayer mp = getUeVideoView().getMediaPlayer();
        // Starts only when the inner view reports a good state. A call made before preparation
        // finishes does nothing.
        if (mp != null && getUeVideoView().isGoodState())
            mp.start();
    }

    @Override
    public void pauseAd(AdMediaInfo adMediaInfo) {
        MediaPlayer mp = getUeVideoView().getMediaPlayer();
        // Pausing is skipped unless the player is currently playing.
        if (mp != null && mp.isPlaying())
            mp.pause();
    }

    @Override
    public void stopAd(AdMediaInfo adMediaInfo) {
        MediaPlayer mp = getUeVideoView().getMediaPlayer();
        // As with pause, stop is issued only on a playing player. A paused ad is therefore not
        // stopped.
        if (mp != null && mp.isPlaying())
            mp.stop();
    }

    @Override
    public void release() {
        // Delegates to the inherited destroy, which destroys the inner UEVideoView.
        destroy();
    }

    @Override
    public void addCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
        adCallbacks.add(videoAdPlayerCallback);
    }

    @Override
    public void removeCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
        adCallbacks.remove(videoAdPlayerCallback);
    }

    @Override
    public VideoProgressUpdate getAdProgress() {
        MediaPlayer mp = getUeVideoView().getMediaPlayer();
        if (mp != null) {
            try {
                if (mp.isPlaying()) {
                    int duration = mp.getDuration();
                    // MediaPlayer reports a non-positive duration when it is unknown, for example
                    // -1 on a live stream.
                    if (duration <= 0) {
                        return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                    }
                    return new VideoProgressUpdate(mp.getCurrentPosition(), duration);
                }
            } catch (Exception e) {
                return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
            }
        }
        return null;
    }

    public boolean isPlaying() {
        // Defaults to false when no MediaPlayer exists yet.
        boolean isPlaying = false;
        MediaPlayer mp = getUeVideoView().getMediaPlayer();
        if (mp != null)
            isPlaying = mp.isPlaying();
        return isPlaying;
    }

    @Override
    public int getVolume() {
        return 0;
    }
}
