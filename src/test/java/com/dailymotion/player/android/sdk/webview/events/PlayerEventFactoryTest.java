/*
 * Each test creates a player through Dailymotion.createPlayer with a PlayerListener and a
 * VideoListener that copy their arguments into fields. It then finds the WebView inside the
 * PlayerView and the PlayerBridge registered on it under PlayerBridge.NAME, and posts a JSON
 * message into that bridge. Finally it checks which field the matching callback wrote. The main
 * looper is idled after setup and again after the message, because both stages finish on the main
 * thread.
 */
package com.dailymotion.player.android.sdk.webview.events;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dailymotion.player.android.sdk.Dailymotion;
import com.dailymotion.player.android.sdk.PlayerParameters;
import com.dailymotion.player.android.sdk.PlayerView;
import com.dailymotion.player.android.sdk.listeners.PlayerListener;
import com.dailymotion.player.android.sdk.listeners.VideoListener;
import com.dailymotion.player.android.sdk.webview.bridge.PlayerBridge;
import com.dailymotion.player.android.sdk.webview.error.PlayerError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An event that the player page posts becomes, through PlayerEventFactory, the call that the app's listener gets. */
@RunWith(RobolectricTestRunner.class)
public class PlayerEventFactoryTest {

    /**
     * Assigned only in onPlayerSetupSuccess; send dereferences it right after the first idle, so
     * setup must succeed inside that idle or send fails with a NullPointerException.
     */
    private PlayerView player;
    /**
     * -1 is kept until onVideoSeekEnd runs, so a callback that never fires shows up as -1 in the
     * failed assertion.
     */
    private long seekEnd = -1;
    private double volume = -1;

    @Test
    public void seekedEventReachesTheVideoListenerWithItsTime() {
        // The "time" of 42 in the message arrives as the long 42L in onVideoSeekEnd.
        send("{\"event\":\"seeked\",\"time\":42}");
        assertEquals(42L, seekEnd);
    }

    @Test
    public void aVolumeChangeKeepsItsFraction() {
        send("{\"event\":\"volumechange\",\"volume\":0.5,\"muted\":false}");
        // A delta of 0 demands exactly 0.5.
        assertEquals(0.5, volume, 0);
    }

    private void send(String message) {
        Dailymotion.createPlayer(RuntimeEnvironment.getApplication(), "player", "x8q1d2e", null, new PlayerParameters(),
                new PlayerListener() {
                    @Override
                    public void onPlayerVolumeChange(PlayerView playerView, double level, boolean muted) {
                        volume = level;
                    }
                }, new VideoListener() {
                    @Override
                    public void onVideoSeekEnd(PlayerView playerView, long time) {
                        seekEnd = time;
                    }
                }, null, new Dailymotion.PlayerSetupListener() {
                    @Override
                    public void onPlayerSetupSuccess(PlayerView playerView) {
                        player = playerView;
                    }

                    @Override
                    public void onPlayerSetupFailed(PlayerError error) {
                    }
                });
        // Runs the work that setup posted to the main looper, which is where player gets assigned.
        shadowOf(Looper.getMainLooper()).idle();

        // Relies on the view tree: the PlayerView's first child is a ViewGroup whose first child
        // is the WebView. Any other layout ends in a ClassCastException.
        WebView page = (WebView) ((ViewGroup) player.getChildAt(0)).getChildAt(0);
        PlayerBridge bridge = (PlayerBridge) shadowOf(page).getJavascriptInterface(PlayerBridge.NAME);
        // Calls the bridge directly, the way script in the page would.
        bridge.sendMessage(message);
        // Delivers the listener calls that were posted to the main thread, so the fields are set
        // before the assertions read them.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
