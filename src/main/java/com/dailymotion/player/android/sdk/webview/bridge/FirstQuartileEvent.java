/*
 * Bridge event whose name is built by formatting its fixed key.
 */
package com.dailymotion.player.android.sdk.webview.bridge;

public final class FirstQuartileEvent extends BridgeEvent {
    @Override
    public final String getEventName() {
        return BridgeEvent.formatEventName("first_quartile");
    }
}
