/*
 * Robolectric tests for ad requests and analytics. A list helper checks which ad unit and size the
 * front-page list shows at each position. Interstitial loads are counted from DFPInterstitial log
 * lines against a baseline taken before each action. States sent to Omniture are captured by a
 * tracker subclass that setUp installs after removing any left in the UETrackingManager singleton.
 * Each test starts MainContainerActivity and waits for its menu, and usually for the front-page
 * list, before acting.
 */
package es.telvaro.gazzanet.dfp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.ue.projects.framework.ueanalitica.manager.UETrackingManager;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;

import es.telvaro.gazzanet.AppTestSupport;
import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.activities.CMSDetailActivity;
import es.telvaro.gazzanet.activities.MainContainerActivity;
import es.telvaro.gazzanet.activities.SplashStartTest;
import es.telvaro.gazzanet.analitica.GazzanetOmnitureTracker;
import es.telvaro.gazzanet.fragments.MenuFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The ads that the lists ask for, the interstitial's swipe count, and the Omniture state events. */
@RunWith(RobolectricTestRunner.class)
public class AdsAnalyticsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Sections reported to the tracker, in call order. An article adds "section/id", for example
     * "portada/2401001".
     */
    private final List<String> states = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
        // Written before any activity of these tests starts, so every start reads it.
        context.getSharedPreferences("Gazzanet", Context.MODE_PRIVATE).edit()
                .putBoolean(MainContainerActivity.FIRST_TIME_LAUNCH, true).commit();
        UETrackingManager manager = UETrackingManager.getInstance();
        // the trackers of the earlier tests' applications stay in the manager's singleton
        while (manager.getOmnitureTracker() != null) {
            manager.removeTracker(manager.getOmnitureTracker());
        }
        // Each override records the call and then delegates, so normal tracking still runs.
        manager.addTracker(new GazzanetOmnitureTracker(context, "Gazzanet", null) {
            @Override
            public void trackState(Context c, String section) {
                states.add(section);
                super.trackState(c, section);
            }

            @Override
            public void trackArticolo(Context c, String section, NoticiaItem item) {
                states.add(section + "/" + item.getId());
                super.trackArticolo(c, section, item);
            }
        });
    }

    private MainContainerActivity start() throws InterruptedException {
        MainContainerActivity activity = Robolectric.buildActivity(MainContainerActivity.class).setup().get();
        // The menu fragment's configuration marks the menu as loaded.
        MenuFragment menu = (MenuFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        AppTestSupport.waitUntil("the menu", () -> menu.getCurrentMenuConfiguration() != null);
        return activity;
    }

    private static RecyclerView frontPage(MainContainerActivity activity) throws InterruptedException {
        // The content fragment must exist and have a view before its tree is searched. The first
        // RecyclerView found is taken as the front-page list.
        AppTestSupport.waitUntil("the front page", () -> activity.getSupportFragmentManager().findFragmentByTag("tag_content") != null
                && activity.getSupportFragmentManager().findFragmentByTag("tag_content").getView() != null);
        RecyclerView list = find(activity.getSupportFragmentManager().findFragmentByTag("tag_content").requireView(), RecyclerView.class);
        // More than 9 items guarantees that adapter positions 0 to 9 exist for the ad checks.
        AppTestSupport.waitUntil("the list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 9);
        return list;
    }

    /** The ad view that the list shows at an adapter position: "unit WxH", or null. */
    private static String adAt(RecyclerView list, int position) {
        // Scrolling and then idling the main looper lets the position be laid out and bound, so
        // findViewHolderForAdapterPosition returns a holder.
        list.scrollToPosition(position);
        shadowOf(list.getContext().getMainLooper()).idle();
        AdManagerAdView ad = find(list.findViewHolderForAdapterPosition(position).itemView, AdManagerAdView.class);
        if (ad == null) {
            return null;
        }
        // Only the first requested size is reported, for example "/6499/gazzanet/app/portada
        // 320x50".
        AdSize size = ad.getAdSizes()[0];
        return ad.getAdUnitId() + " " + size.getWidth() + "x" + size.getHeight();
    }

    @Test
    public void theFrontPageListAsksForItsAdUnitsAndSizesAtTheStructurePositions() throws Exception {
        RecyclerView list = frontPage(start());
        List<String> ads = new ArrayList<>();
        for (int p = 0; p <= 9; p++) {
            ads.add(adAt(list, p));
        }
        // Over positions 0 to 9, ads appear at 0 (320x50) and at 3 and 8 (300x250). Every other
        // position is null.
        assertEquals(Arrays.asList("/6499/gazzanet/app/portada 320x50", null, null, "/6499/gazzanet/app/portada 300x250",
                null, null, null, null, "/6499/gazzanet/app/portada 300x250", null), ads);
    }

    @Test
    public void theInterstitialIsRequestedAtTheConfiguredSwipeAndNotBefore() throws Exception {
        // the app is in the foreground (the process lifecycle that the interstitial checks)
        ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).setCurrentState(Lifecycle.State.RESUMED);
        MainContainerActivity activity = start();
        frontPage(activity);
        // The first ViewPager in the content view holds the tabs.
        ViewPager tabs = find(activity.getSupportFragmentManager().findFragmentByTag("tag_content").requireView(), ViewPager.class);
        long before = interstitialLoads();
        List<Long> loads = new ArrayList<>();
        for (int swipe = 1; swipe <= 6; swipe++) {
            // Toggling between items 0 and 1 makes every iteration a page change. Each swipe is
            // followed by one second of main-looper time before the loads are counted.
            tabs.setCurrentItem(1 - tabs.getCurrentItem());
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
            loads.add(interstitialLoads() - before);
        }
        // the start asked for its own; the next comes once swipeInterstitial (5) views have passed
        assertEquals(Arrays.asList(0L, 0L, 0L, 0L, 0L, 1L), loads);
    }

    @Test
    public void anInterstitialWithoutAdUnitEndsAsAFailedLoadAndTheNextStartGoesOn() throws Exception {
        ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).setCurrentState(Lifecycle.State.RESUMED);
        MainContainerActivity activity = start();
        frontPage(activity);
        long before = interstitialLoads();
        // a chosen team's tab asks for the interstitial of its own id, which the ads structure has no unit for
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("SWIPES_TO_INTERSTITIAL", 9999).commit();
        AdHelper.getInstance().requestFullScreenAds(activity, "101", "portadilla", "");
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // No new "Loading ad" line may appear for that request.
        assertEquals(before, interstitialLoads());

        // A later start through the splash must log exactly one new load, showing that the failed
        // request did not block the next one.
        Intent next = SplashStartTest.startFromSplash(new Intent());
        assertEquals(MainContainerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(before + 1, interstitialLoads());
    }

    private static long interstitialLoads() {
        // ShadowLog keeps every line for the test, so callers compare against a baseline instead
        // of using the absolute count.
        return ShadowLog.getLogsForTag("DFPInterstitial").stream().filter(l -> l.msg.startsWith("Loading ad")).count();
    }

    @Test
    public void theFrontPageAndAnArticleOpenedFromItSendTheirStatesToOmniture() throws Exception {
        MainContainerActivity main = start();
        RecyclerView list = frontPage(main);
        // Position 1 holds the derby. Its click starts the detail, and that started intent is used
        // to build CMSDetailActivity.
        list.scrollToPosition(1);
        shadowOf(main.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Robolectric.buildActivity(CMSDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // More than one state means the article has been reported after the front page.
        AppTestSupport.waitUntil("the article's state", () -> states.size() > 1);
        // the section is the front page's menu item, the article is the derby
        assertEquals(Arrays.asList("portada", "portada/2401001"), states);
    }

    /**
     * Depth-first search that checks the root first and returns the first view of the type in
     * child order, or null.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
