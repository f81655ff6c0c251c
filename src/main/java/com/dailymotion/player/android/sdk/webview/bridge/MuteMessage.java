/*
 * Mute command for the player. Mask 28 clears data, number and boolean.
 */
package com.dailymotion.player.android.sdk.webview.bridge;

public final class MuteMessage extends BridgeMessage {
    public MuteMessage() {
        super("mute", PlayerComponent.INSTANCE, null, null, null, 28);
    }
}
