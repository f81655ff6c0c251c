/*
 * Bridge event that names itself by passing its fixed key through the shared formatter.
 */
package com.dailymotion.player.android.sdk.webview.bridge;

public final class ContentPauseRequestedEvent extends BridgeEvent {
    @Override
    public final String getEventName() {
        return BridgeEvent.formatEventName("content_pause_requested");
    }
}
