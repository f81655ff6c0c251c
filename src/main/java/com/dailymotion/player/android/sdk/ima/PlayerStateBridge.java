/*
 * Answers mute and fullscreen queries from the host's player view, which is fetched through the
 * host's reference on every call.
 */
package com.dailymotion.player.android.sdk.ima;

import com.dailymotion.player.android.sdk.PlayerView;
import com.dailymotion.player.android.sdk.ads.ima.ImaManager;

/**
 * Concrete [ImaManager.PlayerStateCallback] that reads the state of the [ImaWrapper]'s [PlayerView].
 */
public final class PlayerStateBridge implements ImaManager.PlayerStateCallback {

    public final ImaWrapper host;

    public PlayerStateBridge(ImaWrapper host) {
        this.host = host;
    }

    @Override
    public final boolean isMuted() {
        PlayerView playerView = (PlayerView) host.playerViewRef.get();
        // A missing player view reports false, so callers see it as unmuted and not in fullscreen.
        return playerView != null && playerView.isMuted$sdk_release();
    }

    @Override
    public final boolean isInFullscreen() {
        PlayerView playerView = (PlayerView) host.playerViewRef.get();
        return playerView != null && playerView.isInFullscreen$sdk_release();
    }
}
