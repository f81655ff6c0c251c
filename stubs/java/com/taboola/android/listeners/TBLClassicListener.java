// Stand-in for the Taboola Android SDK (com.taboola.android), written from its callers in this app: no content is ever fetched.
package com.taboola.android.listeners;

public abstract class TBLClassicListener {
    /** @return true to let the SDK open the clicked item itself. */
    public boolean onItemClick(String placementName, String itemId, String clickUrl, boolean isOrganic, String customData) {
        return true;
    }
}
