/*
 * Builds and caches one Retrofit client per base URL and hands out service proxies from those
 * clients. getClient is synchronized so concurrent callers share one client per URL, and the two
 * services on the same site reuse a single client. Each service getter calls create again,
 * producing a new proxy over the cached client.
 */
package es.telvaro.gazzanet.data.remote;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiUtils {

    public static final String SSL_BASE_URL = "https://www.sportnews.example/profilo/api/";
    public static final String GAZZANET_BASE_URL = "https://www.sportsite.example/";
    public static final String GOOGLEAPIS_BASE_URL = "https://iid.googleapis.com/";

    /**
     * Keyed by base URL and guarded by getClient's lock, the only place it is read or written.
     */
    private static final Map<String, Retrofit> clients = new HashMap<>();

    private ApiUtils() {
    }

    private static synchronized Retrofit getClient(String baseUrl) {
        Retrofit retrofit = clients.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    // callbacks on the main thread, as Retrofit gives them on a device
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .build();
            clients.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    public static SslService getSslService() {
        return getClient(SSL_BASE_URL).create(SslService.class);
    }

    public static GazzanetActionService getGazzanetActionService() {
        return getClient(GAZZANET_BASE_URL).create(GazzanetActionService.class);
    }

    public static NotificationGazzanetService getNotificationGazzanetService() {
        return getClient(GAZZANET_BASE_URL).create(NotificationGazzanetService.class);
    }

    public static GoogleapisService getGoogleapisService() {
        return getClient(GOOGLEAPIS_BASE_URL).create(GoogleapisService.class);
    }
}
