// Stand-in for the Dailymotion player SDK's bridge target PlayerComponent
// (com.dailymotion.player.android.sdk.webview.bridge), written from the first commit's messages that name it.
package com.dailymotion.player.android.sdk.webview.bridge;

/** The part of the player page that a message is for: the player itself (play, pause, mute, fullscreen, state). */
public final class PlayerComponent extends BridgeComponent {
    public static final PlayerComponent INSTANCE = new PlayerComponent();

    private PlayerComponent() {
    }
}
