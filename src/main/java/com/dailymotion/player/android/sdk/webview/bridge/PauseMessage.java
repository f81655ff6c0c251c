/*
 * Pause command for the player. Mask 28 clears data, number and boolean.
 */
package com.dailymotion.player.android.sdk.webview.bridge;

public final class PauseMessage extends BridgeMessage {
    public PauseMessage() {
        super("pause", PlayerComponent.INSTANCE, null, null, null, 28);
    }
}
