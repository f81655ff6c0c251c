// Stand-in for the Nielsen App SDK (com.nielsen.app.sdk), written from its callers in this app: it records what it
// is called with and sends nothing.
package com.nielsen.app.sdk;

import android.content.Context;

/** Records whether the app is in the foreground. */
public final class AppLaunchMeasurementManager {
    private static boolean inForeground;

    private AppLaunchMeasurementManager() {
    }

    public static void appInForeground(Context context) {
        inForeground = true;
    }

    public static void appInBackground(Context context) {
        inForeground = false;
    }
}
