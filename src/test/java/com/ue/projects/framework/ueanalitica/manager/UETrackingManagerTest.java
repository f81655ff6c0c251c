/*
 * Registers a UENielsenTracker and a UEFirebaseTracker on the tracking-manager singleton and sends
 * one page view with breadcrumbs and a news id. It then checks the screen name and the
 * be_page_newsID parameter that reach the Firebase interface callback.
 */
package com.ue.projects.framework.ueanalitica.manager;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ue.projects.framework.ueanalitica.firebase.UEFirebaseTracker;
import com.ue.projects.framework.ueanalitica.nielsen.UENielsenTracker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UETrackingManagerTest {

    @After
    public void clearTrackers() {
        // The manager is a singleton, so trackers added here would otherwise keep receiving the
        // data of later tests.
        UETrackingManager.getInstance().removeAllTrackers();
    }

    @Test
    public void pageViewReachesTheStateTrackersWithTheScreenOfItsBreadcrumbs() {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> screens = new ArrayList<>();
        final List<Object> newsIds = new ArrayList<>();
        UETrackingManager manager = UETrackingManager.getInstance();
        manager.addTracker(new UENielsenTracker("app", "it"));
        manager.addTracker(new UEFirebaseTracker(context, "sportsite", null, new UEFirebaseTracker.UEFirebaseAnalyticInterface() {
            public void trackData(String screenName, HashMap<String, Object> trackParams) {
                screens.add(screenName);
                newsIds.add(trackParams.get("be_page_newsID"));
            }

            public void trackAction(String action, HashMap<String, Object> trackParams) {
            }

            public String getAppId() {
                return null;
            }

            public Map<String, Object> getExtraParams() {
                return null;
            }
        }));

        // The breadcrumbs, the id 1001 and a title are the only values given; every other argument
        // is null or false.
        manager.trackData(context, new String[]{"Calcio", "Serie A"}, "1001", "Titolo", null, null, null, null,
                null, null, null, null, null, false);

        // Worked example: the site name sportsite, then android, then each breadcrumb lower-cased,
        // all joined by colons, so Calcio and Serie A give sportsite:android:calcio:serie a. The
        // single-element list also shows this tracker received exactly one call.
        assertEquals(List.of("sportsite:android:calcio:serie a"), screens);
        assertEquals(List.of("1001"), newsIds);
    }
}
