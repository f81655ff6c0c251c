// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3), written from its callers in this app: no ad is ever served.
package com.google.ads.interactivemedia.v3.api.player;

public final class VideoProgressUpdate {
    /** The player does not know its position or duration yet. */
    public static final VideoProgressUpdate VIDEO_TIME_NOT_READY = new VideoProgressUpdate(-1L, -1L);

    private final long currentTimeMs;
    private final long durationMs;

    public VideoProgressUpdate(long currentTimeMs, long durationMs) {
        this.currentTimeMs = currentTimeMs;
        this.durationMs = durationMs;
    }
}
