/*
 * Loop command for the loop component. Mask 12, which is 4 plus 8, clears data and number and
 * keeps the boolean.
 */
package com.dailymotion.player.android.sdk.webview.bridge;

/**
 * `data = null`, `number = null`.
 */
public final class LoopMessage extends BridgeMessage {
    public LoopMessage(boolean endedBoolean) {
        super("loop", LoopComponent.INSTANCE, null, null, Boolean.valueOf(endedBoolean), 12);
    }
}
