// Stand-in for the IAB Open Measurement SDK build for Dailymotion (com.iab.omid.library.dailymotion), written from its
// callers in this app under the names that they use. It measures nothing and sends nothing over the network.
package com.iab.omid.library.dailymotion.d;

/** Argument checks. */
public final class d {
    private d() {
    }

    public static void a(com.iab.omid.library.dailymotion.adsession.a adSession) {
        if (adSession == null) {
            throw new IllegalArgumentException("AdSession is null");
        }
    }
}
