/*
 * Bridge event that names itself by passing its fixed key through the shared formatter.
 */
package com.dailymotion.player.android.sdk.webview.bridge;

public final class ContentResumeRequestedEvent extends BridgeEvent {
    @Override
    public final String getEventName() {
        return BridgeEvent.formatEventName("content_resume_requested");
    }
}
