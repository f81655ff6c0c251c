/*
 * Fullscreen-change notice for the player component. It carries no values, since mask 28 clears
 * all three.
 */
package com.dailymotion.player.android.sdk.webview.bridge;

public final class NotifyFullscreenChangedMessage extends BridgeMessage {
    public NotifyFullscreenChangedMessage() {
        super("notifyFullscreenChanged", PlayerComponent.INSTANCE, null, null, null, 28);
    }
}
