// Stand-in for the IAB Open Measurement SDK build for Dailymotion (com.iab.omid.library.dailymotion), written from its
// callers in this app under the names that they use. It measures nothing and sends nothing over the network.
package com.iab.omid.library.dailymotion.b;

/** The device's state that OMID reports. */
public final class f {
    private static final f INSTANCE = new f();

    /** The device volume, from 0 to 1. */
    public float a = 1f;

    private f() {
    }

    public static f a() {
        return INSTANCE;
    }
}
