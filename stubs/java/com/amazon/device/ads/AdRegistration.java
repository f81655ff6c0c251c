// Stand-in for the Amazon Publisher Services ads SDK (com.amazon.device.ads), written from its callers in this app: no bid is ever returned.
package com.amazon.device.ads;

import android.content.Context;

/** The app-wide settings of the SDK, kept as the code sets them. */
public final class AdRegistration {
    private static AdRegistration instance;
    private static boolean loggingEnabled;
    private static boolean testMode;
    private static boolean locationEnabled;

    private final String appKey;
    private final Context context;

    private AdRegistration(String appKey, Context context) {
        this.appKey = appKey;
        this.context = context.getApplicationContext();
    }

    public static synchronized AdRegistration getInstance(String appKey, Context context) {
        if (instance == null) {
            instance = new AdRegistration(appKey, context);
        }
        return instance;
    }

    /**
     * Only stored and never read here, whereas the SDK turns on its own logging.
     */
    public static void enableLogging(boolean enabled) {
        loggingEnabled = enabled;
    }

    public static void enableTesting(boolean enabled) {
        testMode = enabled;
    }

    public static void useGeoLocation(boolean enabled) {
        locationEnabled = enabled;
    }

    public static boolean isLocationEnabled() {
        return locationEnabled;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    /** The version of this stand-in. */
    public static String getVersion() {
        return "stand-in";
    }
}
