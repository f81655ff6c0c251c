package com.dailymotion.player.android.sdk.timeout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the tracked entries; `currentId` starts at `-1`.
 */
public final class TimeoutTracker implements TimeoutCallback {

    public List entries = new ArrayList<>();
    public int count;
    public int currentId = -1;

    /**
     * The int argument is not stored, so entries start empty and count starts at 0.
     */
    public TimeoutTracker(int i) {}
}
