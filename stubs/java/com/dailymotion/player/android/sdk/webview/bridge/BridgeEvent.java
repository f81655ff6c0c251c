// Stand-in for the Dailymotion player SDK's native ad events (com.dailymotion.player.android.sdk.webview.bridge),
// the base of the first commit's *Event classes in this package.
package com.dailymotion.player.android.sdk.webview.bridge;

/** An event of the native ad player that is posted to the player page under its formatted name. */
public abstract class BridgeEvent {
    public abstract String getEventName();

    /** The name under which the page receives the native ad event [name]. */
    public static String formatEventName(String name) {
        return "ima_" + name;
    }
}
