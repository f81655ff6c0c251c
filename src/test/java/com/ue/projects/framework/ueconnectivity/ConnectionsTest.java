/*
 * Checks the connectivity layer against the local feed server, which is started once for the
 * class. It covers three paths: a blocking download under the modification-time cache policy, an
 * asynchronous download whose error must arrive on the main looper, and a Volley GET. The two
 * asynchronous tests share await, which polls an AtomicReference while draining the main looper so
 * that callbacks posted there can run. The cache test relies on its first download having stored
 * the master in the persistent string cache before it rewrites that entry.
 */
package com.ue.projects.framework.ueconnectivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.ue.projects.framework.ueconnectivity.cache.CacheManager;
import com.ue.projects.framework.ueconnectivity.cache.StringCache;
import com.ue.projects.framework.ueconnectivity.interfaces.ConnectionResult;
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import feeds.FeedServer;

/** Downloads from the stand-in news server (stubs/feeds), through stubs/hosts and its certificate. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionsTest {

    // The master that SplashActivity starts from.
    private static final String MASTER = "https://cdn.example/app/master-android.json";
    /**
     * Every call in the cache test uses this type, so the download, the getStringCacheInstance
     * lookup and the rewritten entries all refer to the same cache.
     */
    private static final CacheManager.CacheType PERSISTENT = CacheManager.CacheType.PERSISTENT;
    private static final Connections.CachePolicy MODIFICATION_TIME_CHECK = Connections.CachePolicy.MODIFICATION_TIME_CHECK;

    /**
     * Runs once before any test of the class, so the server stays up for all three tests.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        FeedServer.start();
    }

    @Test
    public void masterIsDownloadedThenServedAsItsModificationTimeSays() {
        Context context = RuntimeEnvironment.getApplication();
        // The first download: the assertion message is the body itself, so a failure prints what
        // the server sent.
        String master = Connections.getJSONFromURLConnection(context, MASTER, PERSISTENT, MODIFICATION_TIME_CHECK, false);
        assertTrue(master, master.contains("\"url_menu\": \"https://cdn.example/app/menu-android.json\""));

        StringCache cache = CacheManager.getInstance().getStringCacheInstance(PERSISTENT);
        // The first download stored the master with a modification time. A positive value shows
        // that time was recorded, and the next two steps plant entries relative to it.
        long modified = cache.getLastTimeModified(context, MASTER);
        assertTrue(modified > 0);
        // Not modified since the cached copy: the server answers 304 and the cached copy is given.
        cache.putString(context, MASTER, "{\"cached\": true}", modified, false);
        // Only the planted text can match here, so equality shows the cached copy was returned
        // instead of a new download.
        assertEquals("{\"cached\": true}", Connections.getJSONFromURLConnection(context, MASTER, PERSISTENT, MODIFICATION_TIME_CHECK, false));
        // Modified since: downloaded again.
        cache.putString(context, MASTER, "{\"cached\": true}", modified - 1000, false);
        // The entry is planted 1000 ms older than the stored time, so it counts as stale and the
        // full master comes back, equal to the first download.
        assertEquals(master, Connections.getJSONFromURLConnection(context, MASTER, PERSISTENT, MODIFICATION_TIME_CHECK, false));
    }

    @Test
    public void unknownPathReachesTheErrorPathInTheMainThread() throws Exception {
        // The callback publishes the code to the test thread through this reference; null means no
        // callback has run yet, which is what await polls for.
        AtomicReference<Integer> error = new AtomicReference<>();
        Connections.getJsonAsyncFromURLConnection(RuntimeEnvironment.getApplication(), "https://cdn.example/app/none.json", "UTF-8",
                PERSISTENT, MODIFICATION_TIME_CHECK, false, new ConnectionResult() {
                    @Override
                    public void onConnectionSuccess(String result) {
                        fail(result);
                    }

                    @Override
                    public void onConnectionError(int errorCode) {
                        // The error callback must run on the main thread, and here that happens
                        // only while await idles the main looper.
                        assertEquals(Looper.getMainLooper(), Looper.myLooper());
                        error.set(errorCode);
                    }
                });
        await(error);
        // The 404 the server gives for the unknown path reaches the callback unchanged as the
        // error code.
        assertEquals(Integer.valueOf(404), error.get());
    }

    @Test
    public void volleyFetchesTheMaster() throws Exception {
        AtomicReference<String> body = new AtomicReference<>();
        // Both callbacks set body, so await stops on either one. The error case becomes a text
        // that fails the later contains check and shows the error in the message.
        VolleyConnection.Companion.getInstance(RuntimeEnvironment.getApplication()).createGetRequest(MASTER, true, new VolleyConnectionListener() {
            @Override
            public void onSuccess(String json) {
                body.set(json);
            }

            @Override
            public void onError(VolleyError error) {
                body.set("error: " + error);
            }
        });
        await(body);
        assertTrue(body.get(), body.get().contains("\"url_dfp\": \"https://cdn.example/app/dfp-android.json\""));
    }

    /** Waits for the background thread, running what it posts to the main looper. */
    private static void await(AtomicReference<?> result) throws InterruptedException {
        // At most 200 rounds of 50 ms, about 10 seconds, ending early once a callback has set the
        // value. On timeout the result stays null and the caller's assertions fail.
        for (int i = 0; i < 200 && result.get() == null; i++) {
            Thread.sleep(50);
            // Idling after each sleep runs whatever the background thread posted to the main
            // looper, including the callbacks themselves.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
