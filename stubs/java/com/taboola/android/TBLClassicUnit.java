// Stand-in for the Taboola Android SDK (com.taboola.android), written from its callers in this app: no content is ever fetched.
package com.taboola.android;

import android.content.Context;
import android.widget.FrameLayout;

import com.taboola.android.listeners.TBLClassicListener;

/** A recommendation unit: it fetches nothing, so it stays an empty view. */
public class TBLClassicUnit extends FrameLayout {
    private final TBLClassicPage page;
    private final String placement;
    private final String mode;
    private final int placementType;
    private final TBLClassicListener listener;

    TBLClassicUnit(Context context, TBLClassicPage page, String placement, String mode, int placementType,
                   TBLClassicListener listener) {
        super(context);
        this.page = page;
        this.placement = placement;
        this.mode = mode;
        this.placementType = placementType;
        this.listener = listener;
    }

    /** No recommendation is ever returned: the unit keeps no content. */
    public void fetchContent() {
    }
}
