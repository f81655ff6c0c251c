/*
 * Player-state request for the player component. Mask 28 clears data, number and boolean.
 */
package com.dailymotion.player.android.sdk.webview.bridge;

public final class PlayerStateMessage extends BridgeMessage {
    public PlayerStateMessage() {
        super("playerstate", PlayerComponent.INSTANCE, null, null, null, 28);
    }
}
