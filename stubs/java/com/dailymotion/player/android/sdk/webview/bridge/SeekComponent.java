// Stand-in for the Dailymotion player SDK's bridge target SeekComponent
// (com.dailymotion.player.android.sdk.webview.bridge), written from the first commit's messages that name it.
package com.dailymotion.player.android.sdk.webview.bridge;

/** The part of the player page that a message is for: the playback position. */
public final class SeekComponent extends BridgeComponent {
    public static final SeekComponent INSTANCE = new SeekComponent();

    private SeekComponent() {
    }
}
