/*
 * Checks video in the news detail. The Dailymotion cell on the first article's page is checked for
 * its player page and a video start event. A player shadow whose setup never finishes drives the
 * cell's retry, error and reload path. The IMA video screen is opened from a swiped-to article.
 * Pages come from NewsDetailTest's openDetail and page helpers. Each test starts from
 * AppTestSupport.setUp and first loads the ads structure from the dfp JSON under stubs/feeds, as
 * the splash does.
 */
package es.telvaro.gazzanet.activities;

import static es.telvaro.gazzanet.activities.NewsDetailTest.DERBY;
import static es.telvaro.gazzanet.activities.NewsDetailTest.HIGHLIGHTS;
import static es.telvaro.gazzanet.activities.NewsDetailTest.openDetail;
import static es.telvaro.gazzanet.activities.NewsDetailTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.viewpager2.widget.ViewPager2;

import com.dailymotion.player.android.sdk.Dailymotion;
import com.dailymotion.player.android.sdk.PlayerParameters;
import com.dailymotion.player.android.sdk.listeners.AdListener;
import com.dailymotion.player.android.sdk.listeners.PlayerListener;
import com.dailymotion.player.android.sdk.listeners.VideoListener;
import com.dailymotion.player.android.sdk.webview.bridge.PlayerBridge;
import com.google.android.exoplayer2.ExoPlayer;
import com.ue.projects.framework.videos.ima.UEIMAVideoActivity;
import com.ue.projects.framework.videos.views.UEVideoView;

import es.telvaro.gazzanet.AppTestSupport;
import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.dfp.AdHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Video in the detail: the Dailymotion cell and the IMA video screen. */
@RunWith(RobolectricTestRunner.class)
public class DetailVideoTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
        // the ads structure, as the splash loads it (ParseDFPTask)
        AdHelper.initAndroidStructureWithJson(RuntimeEnvironment.getApplication(),
                new String(Files.readAllBytes(Paths.get("stubs/feeds/cdn.example/app/dfp-android.json")), "UTF-8"));
    }

    /**
     * Collects every view of the given class under root, root included, depth-first.
     */
    private static <T extends View> List<T> ofClass(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(ofClass(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    @Test
    public void dailymotionCellPlaysTheArticlesVideoAndHearsVideoStart() throws Exception {
        // The derby article's cell; the first WebView inside its Dailymotion container is the
        // player page.
        View cell = page(openDetail(0), DERBY).findViewById(R.id.frame_layout_container);
        WebView web = ofClass(cell.findViewById(R.id.dailymotion_container), WebView.class).get(0);
        // The assertions read the video id and the ad unit path from the query parameters of the
        // URL the player page loaded.
        Uri page = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertEquals("x8q1d2e", page.getQueryParameter("video"));
        assertEquals("/6499/gazzanet/app/video_dailymotion", page.getQueryParameter("customConfig[dynamiciu]"));

        ((PlayerBridge) shadowOf(web).getJavascriptInterface(PlayerBridge.NAME)).sendMessage("{\"event\":\"video_start\"}");
        // The bridge message is handled through the main looper, so the looper is idled before the
        // log is searched.
        shadowOf(Looper.getMainLooper()).idle();
        // The log line under the cell's tag is the only sign here that the video-start listener
        // ran.
        assertTrue(ShadowLog.getLogsForTag("DailymotionViewHolder").stream().anyMatch(l -> l.msg.equals("onVideoStart")));
    }

    /** A Dailymotion player whose setup never completes: it only counts the attempts. */
    @Implements(Dailymotion.class)
    public static class NeverReadyPlayer {
        /**
         * Counts calls of createPlayer. It is static because the shadowed method is static, and
         * the test resets it before use.
         */
        static int created;

        @Implementation
        protected static void createPlayer(Context context, String playerId, String videoId, String playlistId,
                                           PlayerParameters parameters, PlayerListener playerListener,
                                           VideoListener videoListener, AdListener adListener,
                                           Dailymotion.PlayerSetupListener setupListener) {
            // The setup listener is never called, so the cell never gets a ready player.
            created++;
        }
    }

    @Test
    @Config(shadows = NeverReadyPlayer.class, instrumentedPackages = "com.dailymotion.player.android.sdk")
    public void playerNeverReadyShowsErrorAfterRetryAndReloads() throws Exception {
        NeverReadyPlayer.created = 0;
        View cell = page(openDetail(0), DERBY).findViewById(R.id.frame_layout_container);
        View error = cell.findViewById(R.id.error_message_layout);
        // Opening the page made the first attempt.
        assertEquals(1, NeverReadyPlayer.created);

        // After 10 seconds of looper time the cell has retried once and still hides the error.
        // After another 10 it shows the error and hides the progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("retried once", 2, NeverReadyPlayer.created);
        assertTrue(!error.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(error.isShown());
        assertTrue(!cell.findViewById(R.id.dailymotion_progress).isShown());

        // Reload makes a third attempt at once and returns the cell to its loading state: error
        // hidden, progress shown.
        cell.findViewById(R.id.dailymotion_reload).performClick();
        assertEquals(3, NeverReadyPlayer.created);
        assertTrue(!error.isShown());
        assertTrue(cell.findViewById(R.id.dailymotion_progress).isShown());
    }

    @Test
    public void videoClickOnASwipedToPageStartsImaScreenThatPlaysContentAfterAdError() throws Exception {
        CMSDetailActivity detail = openDetail(0);
        page(detail, DERBY);
        ((ViewPager2) detail.findViewById(R.id.noticias_view_pager)).setCurrentItem(1);
        // After swiping to the second page, clicking its video view starts the IMA activity with
        // the video and ad URLs as extras.
        page(detail, HIGHLIGHTS).findViewById(R.id.ue_cms_item_detail_multimedia_video).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UEIMAVideoActivity.class.getName(), intent.getComponent().getClassName());
        // resolveActivity finds the activity only if the manifest declares it.
        assertNotNull("declared in the manifest", RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        String url = "https://video.portal.example/media/2024/03/highlights-derby.mp4";
        assertEquals(url, intent.getStringExtra("url_video"));
        assertTrue(intent.getStringExtra("url_ads").startsWith("https://ads.example/gampad/ads?"));

        // The test waits for a content player and expects an ad error in the log, after which the
        // screen plays the content URL.
        UEIMAVideoActivity video = Robolectric.buildActivity(UEIMAVideoActivity.class, intent).setup().get();
        AppTestSupport.waitUntil("content player", () -> ofClass(video.getWindow().getDecorView(), UEVideoView.class)
                .stream().anyMatch(v -> v.getExoPlayer() != null));
        assertTrue(ShadowLog.getLogsForTag("TAG").stream().anyMatch(l -> l.msg.startsWith("EventJ Ad Error")));
        ExoPlayer player = ofClass(video.getWindow().getDecorView(), UEVideoView.class).stream()
                .filter(v -> v.getExoPlayer() != null).findFirst().get().getExoPlayer();
        // The content player's current item must be the article's video URL passed as url_video.
        assertEquals(Uri.parse(url), player.getCurrentMediaItem().localConfiguration.uri);
    }
}
