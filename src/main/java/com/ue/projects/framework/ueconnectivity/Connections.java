/*
 * Downloads text from a URL with HttpURLConnection, either in the calling thread or on AsyncTask's
 * thread pool with the result posted to the main thread. Both paths use download. It takes any
 * cached copy from the StringCache that CacheManager returns for the cache type and, under
 * MODIFICATION_TIME_CHECK, sends If-Modified-Since so that a 304 answer returns that copy. A 200
 * body is read, stored with the server's Last-Modified time, and returned; any other code throws
 * ResponseCodeException with that code. The synchronous path turns failures into null, and the
 * async path turns them into onConnectionError.
 */
package com.ue.projects.framework.ueconnectivity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ue.projects.framework.ueconnectivity.cache.CacheManager;
import com.ue.projects.framework.ueconnectivity.cache.StringCache;
import com.ue.projects.framework.ueconnectivity.interfaces.ConnectionResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Connections {

    private static final String TAG = "Connections";
    /**
     * Reported to onConnectionError when no HTTP code is known, for example when an IOException
     * happens before or while reading a response.
     */
    private static final int NO_RESPONSE = -1;

    public enum CachePolicy {
        /**
         * The cached copy is sent again only while the server answers that it has not been modified
         * since its last modification time (If-Modified-Since / 304).
         */
        MODIFICATION_TIME_CHECK
    }

    /**
     * Downloads the content of the url in this thread.
     * @return the content, or null when it could not be had.
     */
    public static String getJSONFromURLConnection(Context context, String url, CacheManager.CacheType cacheType, CachePolicy cachePolicy, boolean recycle) {
        try {
            return download(context, url, "UTF-8", cacheType, cachePolicy, recycle);
        } catch (ResponseCodeException e) {
            Log.d(TAG, "getJSONFromURLConnection: " + url + " answered " + e.code);
        } catch (IOException e) {
            Log.d(TAG, "getJSONFromURLConnection: " + url + " " + e);
        }
        return null;
    }

    /**
     * Downloads the content of the url in the background and gives it to the listener in the main thread.
     */
    public static void getJsonAsyncFromURLConnection(final Context context, final String url, final String encoding,
                                                     final CacheManager.CacheType cacheType, final CachePolicy cachePolicy,
                                                     final boolean recycle, final ConnectionResult listener) {
        // The handler is bound to the main looper, so the listener runs on the main thread
        // whatever thread calls this method.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String result = null;
                int errorCode = NO_RESPONSE;
                try {
                    result = download(context, url, encoding, cacheType, cachePolicy, recycle);
                } catch (ResponseCodeException e) {
                    // Only HTTP status failures set a code; other IOExceptions leave NO_RESPONSE.
                    errorCode = e.code;
                } catch (IOException e) {
                    Log.d(TAG, "getJsonAsyncFromURLConnection: " + url + " " + e);
                }
                final String finalResult = result;
                final int finalErrorCode = errorCode;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The download still runs, and fills the cache, when the listener is null.
                        if (listener == null)
                            return;
                        // An empty body counts as success. Only a null result, which comes from an
                        // exception, goes to onConnectionError.
                        if (finalResult != null)
                            listener.onConnectionSuccess(finalResult);
                        else
                            listener.onConnectionError(finalErrorCode);
                    }
                });
            }
        });
    }

    private static String download(Context context, String url, String encoding, CacheManager.CacheType cacheType,
                                   CachePolicy cachePolicy, boolean recycle) throws IOException {
        // With no cache there is no cached copy, no If-Modified-Since header and nothing stored.
        StringCache cache = CacheManager.getInstance().getStringCacheInstance(cacheType);
        String cached = cache != null ? cache.getString(context, url) : null;

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Other policies, including null, always fetch the full body even when a cached copy
            // exists.
            if (cached != null && cachePolicy == CachePolicy.MODIFICATION_TIME_CHECK)
                connection.setIfModifiedSince(cache.getLastTimeModified(context, url));

            int code = connection.getResponseCode();
            // A 304 with no cached copy falls through to the next check and throws
            // ResponseCodeException(304).
            if (code == HttpURLConnection.HTTP_NOT_MODIFIED && cached != null)
                return cached;
            if (code != HttpURLConnection.HTTP_OK)
                throw new ResponseCodeException(code);

            String body = read(connection.getInputStream(), encoding);
            if (cache != null)
                cache.putString(context, url, body, connection.getLastModified(), recycle);
            return body;
        } finally {
            // The disconnect in finally runs on every path, including the return of the cached
            // copy and thrown exceptions.
            connection.disconnect();
        }
    }

    private static String read(InputStream in, String encoding) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The body is read in 8192-byte chunks and held whole in memory. A null encoding falls
            // back to UTF-8.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1)
                out.write(buffer, 0, n);
            return out.toString(encoding != null ? encoding : "UTF-8");
        } finally {
            // The stream is closed even when reading or decoding fails.
            in.close();
        }
    }

    private static class ResponseCodeException extends IOException {
        final int code;

        ResponseCodeException(int code) {
            super("HTTP " + code);
            this.code = code;
        }
    }
}
