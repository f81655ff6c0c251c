/*
 * Bridge event whose name comes from formatting its fixed key.
 */
package com.dailymotion.player.android.sdk.webview.bridge;

public final class ResumeEvent extends BridgeEvent {
    @Override
    public final String getEventName() {
        return BridgeEvent.formatEventName("resume");
    }
}
