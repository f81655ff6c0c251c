/*
 * Builds a table from IMA ad event type ordinals to case numbers 1 through 13, so a switch can
 * branch on a plain int. Event types not listed keep the default 0.
 */
package com.dailymotion.player.android.sdk.ads.ima;

import com.google.ads.interactivemedia.v3.api.AdEvent;

/**
 * Maps each handled [AdEvent.AdEventType] ordinal to its switch case.
 */
public abstract class AdEventTypeMap {
    public static final int[] $SwitchMap$com$google$ads$interactivemedia$v3$api$AdEvent$AdEventType;

    static {
        // Sizing the array to every enum value lets any ordinal index it. Entries that are never
        // assigned stay 0.
        int[] map = new int[AdEvent.AdEventType.values().length];
        // Each assignment catches NoSuchFieldError, so if the IMA library in use lacks one of
        // these constants, only that entry stays 0 and the others still load.
        try {
            map[AdEvent.AdEventType.LOADED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[AdEvent.AdEventType.CONTENT_RESUME_REQUESTED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[AdEvent.AdEventType.ALL_ADS_COMPLETED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[AdEvent.AdEventType.CLICKED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[AdEvent.AdEventType.STARTED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            map[AdEvent.AdEventType.COMPLETED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            map[AdEvent.AdEventType.FIRST_QUARTILE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            map[AdEvent.AdEventType.MIDPOINT.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            map[AdEvent.AdEventType.THIRD_QUARTILE.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            map[AdEvent.AdEventType.PAUSED.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            map[AdEvent.AdEventType.RESUMED.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            map[AdEvent.AdEventType.SKIPPED.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        // The table is published only after every entry is filled. For example, the slot at
        // SKIPPED's ordinal holds 13.
        $SwitchMap$com$google$ads$interactivemedia$v3$api$AdEvent$AdEventType = map;
    }
}
