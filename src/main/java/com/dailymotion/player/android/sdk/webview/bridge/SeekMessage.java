/*
 * Seek command that carries the amount as its number. Mask 20, which is 4 plus 16, clears data and
 * boolean.
 */
package com.dailymotion.player.android.sdk.webview.bridge;

/**
 * `data = null`, `booleanValue = null`.
 */
public final class SeekMessage extends BridgeMessage {
    public SeekMessage(long amount) {
        super("seek", SeekComponent.INSTANCE, null, Long.valueOf(amount), null, 20);
    }
}
