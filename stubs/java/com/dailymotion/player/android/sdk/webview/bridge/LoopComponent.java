// Stand-in for the Dailymotion player SDK's bridge target LoopComponent
// (com.dailymotion.player.android.sdk.webview.bridge), written from the first commit's messages that name it.
package com.dailymotion.player.android.sdk.webview.bridge;

/** The part of the player page that a message is for: looping at the end of the video. */
public final class LoopComponent extends BridgeComponent {
    public static final LoopComponent INSTANCE = new LoopComponent();

    private LoopComponent() {
    }
}
