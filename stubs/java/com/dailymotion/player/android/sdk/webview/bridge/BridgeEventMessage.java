// Stand-in for the Dailymotion player SDK's event message (com.dailymotion.player.android.sdk.webview.bridge), written
// from its caller PostBridgeEventAction.
package com.dailymotion.player.android.sdk.webview.bridge;

/** Posts the event [eventName] with its data (and the id that it answers, if any) to the player page. */
public final class BridgeEventMessage extends BridgeMessage {
    private final String eventName;

    public BridgeEventMessage(String eventName, String eventData, Long eventId) {
        super("event", PlayerComponent.INSTANCE, eventData, eventId, null);
        this.eventName = eventName;
    }

    @Override
    public String getEventName() {
        return eventName;
    }
}
