package es.telvaro.gazzanet;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.squareup.picasso.PicassoProvider;
import com.ue.projects.framework.dfplibrary.dfp.interstitial.InterstitialDFPSingleton;
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPStructureContainer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import feeds.FeedServer;

/**
 * What the app's host gives it and Robolectric does not: the stand-in news servers, the providers of the
 * libraries' manifests (aapt v1 merges none) and a device id. Call {@link #setUp()} before each app test.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public static void setUp() throws Exception {
        // Each test is a new start of the app's process: the process lifecycle (which the full-screen ad waits
        // for) forgets the activities that earlier tests left started, and no full-screen ad holds the lock.
        Object owner = ProcessLifecycleOwner.get();
        // The counters are set to 0 and the pause and stop flags to true. These private fields are
        // reached by reflection.
        for (String field : new String[]{"mStartedCounter", "mResumedCounter", "mPauseSent", "mStopSent"}) {
            Field f = ProcessLifecycleOwner.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(owner, field.endsWith("Sent") ? (Object) true : (Object) 0);
        }
        InterstitialDFPSingleton.getInstance().setLocked(false);
        // This clears the ads structure parsed by a previous test.
        UEDFPStructureContainer.INSTANCE = null;
        FeedServer.start();
        // The authorities carry the application id, as they would in the app's merged manifest.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "es.telvaro.gazzanet.lifecycle-process");
        Robolectric.setupContentProvider(PicassoProvider.class, "es.telvaro.gazzanet.com.squareup.picasso");
        // A fixed device id makes anything derived from it the same in every run.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "robolectric-device");
    }

    /** Runs the main looper, while background work (downloads, async tasks) goes on, until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // The deadline is 20 s. The condition is checked before any idle, so one that already
        // holds returns without running the looper.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep lets background threads make progress between idles.
            Thread.sleep(20);
        }
    }
}
