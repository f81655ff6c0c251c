/*
 * Bridge event whose name is made by passing its fixed key to the shared formatter.
 */
package com.dailymotion.player.android.sdk.webview.bridge;

public final class AllAdsCompletedEvent extends BridgeEvent {
    @Override
    public final String getEventName() {
        return BridgeEvent.formatEventName("all_ads_completed");
    }
}
