/*
 * Timer task that, on each run, reads the adapter's current ad progress and sends it, together
 * with the adapter's current ad media info, to every registered player callback.
 */
package com.dailymotion.player.android.sdk.ads.ima;

import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TimerTask;

/**
 * Pushes the current [VideoProgressUpdate] from [adapter] to its registered callbacks.
 */
public final class AdProgressTask extends TimerTask {

    public final VideoAdPlayerAdapter adapter;

    public AdProgressTask(VideoAdPlayerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        // Progress is read before media info is checked. When media info is null, nothing is sent
        // on this run.
        VideoProgressUpdate currentProgress = adapter.getAdProgress();
        AdMediaInfo mediaInfo = adapter.adMediaInfo;
        if (mediaInfo != null) {
            // The callbacks list is cast to ArrayList, so the adapter must hold one there. Every
            // callback gets the same media info captured above, even if the field changes
            // mid-loop.
            Iterator<VideoAdPlayer.VideoAdPlayerCallback> it = ((ArrayList<VideoAdPlayer.VideoAdPlayerCallback>) adapter.callbacks).iterator();
            while (it.hasNext()) {
                it.next().onAdProgress(mediaInfo, currentProgress);
            }
        }
    }
}
