// Stand-in for the Taboola Android SDK (com.taboola.android), written from its callers in this app: no content is ever fetched.
package com.taboola.android;

import android.content.Context;

import com.taboola.android.listeners.TBLClassicListener;

/** A page of the app on which recommendation units are placed. */
public final class TBLClassicPage {
    private final String pageUrl;
    private final String pageType;

    TBLClassicPage(String pageUrl, String pageType) {
        this.pageUrl = pageUrl;
        this.pageType = pageType;
    }

    public TBLClassicUnit build(Context context, String placement, String mode, int placementType, TBLClassicListener listener) {
        return new TBLClassicUnit(context, this, placement, mode, placementType, listener);
    }
}
