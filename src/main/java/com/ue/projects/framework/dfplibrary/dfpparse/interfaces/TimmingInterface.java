/*
 * Declares how per-ad timing values are stored and read, keyed by id, ad unit and JSON position,
 * along with recycling ads and reading the last shared timing.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.interfaces;

import android.content.Context;

public interface TimmingInterface {
    void setTimming(Context ctx, String id, String adUnit, int positionInJson, long timming, long timeGap);

    long getTimming(Context ctx, String id, String adUnit, int positionInJson);

    void recycleAds(Context ctx, long difTime, long differenceToInstance);

    long getLastSharedTimming(Context ctx);
}
