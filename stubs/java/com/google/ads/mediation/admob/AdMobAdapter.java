// Stand-in for the Google Mobile Ads SDK's AdMob adapter (com.google.ads.mediation.admob): only the class that
// the code names as the key of its network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
