/*
 * Unmute command for the player. Mask 28 clears data, number and boolean.
 */
package com.dailymotion.player.android.sdk.webview.bridge;

public final class UnmuteMessage extends BridgeMessage {
    public UnmuteMessage() {
        super("unmute", PlayerComponent.INSTANCE, null, null, null, 28);
    }
}
