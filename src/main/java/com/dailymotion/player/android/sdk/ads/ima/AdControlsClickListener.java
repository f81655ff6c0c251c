/*
 * Turns ad-control button clicks into actions. Play and pause go straight to the ad container, and
 * the two mute buttons go to the optional player action callback. The fullscreen buttons first
 * store the ad video's current position on the container's adapter, then ask the container to
 * enter or exit fullscreen.
 */
package com.dailymotion.player.android.sdk.ads.ima;

import android.widget.VideoView;
import com.dailymotion.player.android.sdk.ads.AdsLogger;

/**
 * Bridges [AdControlsView.Callback] events to the appropriate container and
 * [ImaManager.PlayerActionCallback] actions on behalf of [AdContainerView].
 */
public final class AdControlsClickListener implements AdControlsView.Callback {

    public final AdContainerView containerView;
    public final ImaManager.PlayerActionCallback playerActionCallback;

    public AdControlsClickListener(AdContainerView containerView, ImaManager.PlayerActionCallback playerActionCallback) {
        this.containerView = containerView;
        this.playerActionCallback = playerActionCallback;
    }

    @Override
    public final void onPlayButtonClick() {
        containerView.resume();
    }

    @Override
    public final void onPauseButtonClick() {
        containerView.pause();
    }

    @Override
    public final void onMutedButtonClick() {
        // A click on the muted control asks the callback to unmute, and a click on the unmute
        // control asks it to mute. The callback may be null, so each request is dropped when no
        // callback was given.
        if (playerActionCallback != null) {
            playerActionCallback.unMute();
        }
    }

    @Override
    public final void onUnMuteButtonClick() {
        if (playerActionCallback != null) {
            playerActionCallback.mute();
        }
    }

    @Override
    public final void onFullscreenEnterButtonClick() {
        VideoAdPlayerAdapter videoAdPlayerAdapter = containerView.getVideoAdPlayerAdapter$ads_release();
        if (videoAdPlayerAdapter != null) {
            VideoView videoView = videoAdPlayerAdapter.videoView;
            if (videoView != null) {
                // The position is stored only when both the adapter and its video view exist. The
                // fullscreen switch below runs either way.
                videoAdPlayerAdapter.savedAdPosition = videoView.getCurrentPosition();
                AdsLogger.INSTANCE.logIma("savedAdPosition=" + videoAdPlayerAdapter.savedAdPosition);
            }
        }
        containerView.enterFullscreen();
    }

    @Override
    public final void onFullscreenExitButtonClick() {
        VideoAdPlayerAdapter videoAdPlayerAdapter = containerView.getVideoAdPlayerAdapter$ads_release();
        if (videoAdPlayerAdapter != null) {
            VideoView videoView = videoAdPlayerAdapter.videoView;
            if (videoView != null) {
                // Same position capture as on entering fullscreen, taken just before the container
                // leaves it.
                videoAdPlayerAdapter.savedAdPosition = videoView.getCurrentPosition();
                AdsLogger.INSTANCE.logIma("savedAdPosition=" + videoAdPlayerAdapter.savedAdPosition);
            }
        }
        containerView.exitFullscreen();
    }
}
