// Stand-in for the IAB Open Measurement SDK build for Dailymotion (com.iab.omid.library.dailymotion), written from its
// callers in this app under the names that they use. It measures nothing and sends nothing over the network.
package com.iab.omid.library.dailymotion.adsession.media;

import com.iab.omid.library.dailymotion.adsession.a;

/** The media events of an ad session. */
public final class b {
    public final a a;

    public b(a adSession) {
        this.a = adSession;
    }
}
