/*
 * Play command for the player. Mask 28 clears data, number and boolean.
 */
package com.dailymotion.player.android.sdk.webview.bridge;

public final class PlayMessage extends BridgeMessage {
    public PlayMessage() {
        super("play", PlayerComponent.INSTANCE, null, null, null, 28);
    }
}
