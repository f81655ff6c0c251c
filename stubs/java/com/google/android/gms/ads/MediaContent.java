// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), written from its callers in this app: no ad is ever served.
package com.google.android.gms.ads;

public interface MediaContent {
    VideoController getVideoController();
}
