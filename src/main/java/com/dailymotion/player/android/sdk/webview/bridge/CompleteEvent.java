/*
 * Bridge event whose name is built by formatting its fixed key.
 */
package com.dailymotion.player.android.sdk.webview.bridge;

public final class CompleteEvent extends BridgeEvent {
    @Override
    public final String getEventName() {
        return BridgeEvent.formatEventName("complete");
    }
}
