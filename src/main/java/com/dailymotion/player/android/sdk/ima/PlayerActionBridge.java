/*
 * Carries out mute and unmute requests by setting the mute flag on the host's player view. The
 * view is fetched through the host's reference on each call.
 */
package com.dailymotion.player.android.sdk.ima;

import com.dailymotion.player.android.sdk.PlayerView;
import com.dailymotion.player.android.sdk.ads.ima.ImaManager;

/**
 * Concrete [ImaManager.PlayerActionCallback] that forwards mute / unmute requests to the [ImaWrapper]'s [PlayerView].
 */
public final class PlayerActionBridge implements ImaManager.PlayerActionCallback {

    public final ImaWrapper host;

    public PlayerActionBridge(ImaWrapper host) {
        this.host = host;
    }

    @Override
    public final void mute() {
        // When the reference yields no player view, the request is dropped without any error.
        PlayerView playerView = (PlayerView) host.playerViewRef.get();
        if (playerView != null) {
            playerView.setMute(true);
        }
    }

    @Override
    public final void unMute() {
        PlayerView playerView = (PlayerView) host.playerViewRef.get();
        if (playerView != null) {
            playerView.setMute(false);
        }
    }
}
