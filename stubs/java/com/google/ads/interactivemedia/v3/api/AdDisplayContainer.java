// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3), written from its callers in this app: no ad is ever served.
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

/** The view group in which the ads would be shown. */
public final class AdDisplayContainer {
    private ViewGroup adContainer;

    AdDisplayContainer() {
    }

    public void setAdContainer(ViewGroup adContainer) {
        this.adContainer = adContainer;
    }
}
