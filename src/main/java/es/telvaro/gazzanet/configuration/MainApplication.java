/*
 * Sets up process-wide services when the app process starts and holds shared constants: HTML page
 * templates, feed URL formats and the key for a stored device id. onCreate runs a fixed sequence:
 * consent SDK, a preference reset, Firebase, the analytics trackers, a silent re-login if a
 * session is stored, the process lifecycle observer, and then the adapters that route the core
 * editorial library's network and image requests into app helpers. Ad requests get a
 * publisher-provided id that is read lazily and cached in uniquePPID. Static helpers store and
 * read a rules JSON in the private "NoticeRules" preferences.
 */
package es.telvaro.gazzanet.configuration;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.android.volley.VolleyError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.firebase.FirebaseApp;
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPStructureContainer;
import com.ue.projects.framework.dfplibrary.interfaces.UEDFPAdBuilderInterface;
import com.ue.projects.framework.ueanalitica.manager.UETrackingManager;
import com.ue.projects.framework.ueanalitica.nielsen.UENielsenTracker;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Tag;
import com.ue.projects.framework.ueconnectivity.VolleyConnection;
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.interfaces.AsyncLoadInterface;
import com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionDataInterface;
import com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionsInterface;
import com.ue.projects.framework.uecoreeditorial.interfaces.ImageLoaderInterface;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.analitica.GazzanetOmnitureTracker;
import es.telvaro.gazzanet.data.PersistentData;
import es.telvaro.gazzanet.data.SessionData;
import es.telvaro.gazzanet.data.register.LoginRequest;
import es.telvaro.gazzanet.data.register.LoginResponse;
import es.telvaro.gazzanet.data.remote.ApiUtils;
import es.telvaro.gazzanet.data.user.GetUserDataRequest;
import es.telvaro.gazzanet.data.user.GetUserDataResponse;
import es.telvaro.gazzanet.interfaces.ImageListener;
import es.telvaro.gazzanet.parser.LoginParse;
import es.telvaro.gazzanet.utils.DidomiUtils;
import es.telvaro.gazzanet.utils.UEImageLoader;
import es.telvaro.gazzanet.utils.Utils;

import io.didomi.sdk.Didomi;

import java.io.IOException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainApplication extends MultiDexApplication {

    /**
     * Page template whose only %s sits inside body and is filled with String.format. The content
     * is passed as an argument, so percent signs inside it are not read as format codes. It
     * declares an ISO-8859-15 charset and locks the viewport scale at 1.0 with user zoom off.
     */
    public static final String HTML_WEBVIEW =
            "<!DOCTYPE html lang=\"es\">" +
                    "<head>" +
                    "<meta name=\"viewport\" " +
                    "content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no\">" +
                    "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-15\"/>" +
                    "<link rel=\"stylesheet\" type=\"text/css\" href=\"http://static.news-assets.example/includes2013/LIBS/css/font.css\">" +
                    "<link rel=\"stylesheet\" type=\"text/css\" href=\"http://static.news-assets.example/includes2013/LIBS/css/mobile-videogazzetta.css\">" +
                    "<link rel=\"stylesheet\" type=\"text/css\" href=\"http://static.news-assets.example/player/css/rcs-video.min.css\">" +
                    "<body style=\"font: 15px Lato-Regular; background-color:#fff\">%s</body>" +
                    "</html>";

    /**
     * Same stylesheets, body style and single %s slot as HTML_WEBVIEW, but it starts at the html
     * tag with no doctype and declares UTF-8.
     */
    public static final String HTML_VIDEOWEBVIEW =
            "<html lang=\"es\"><head>" +
                    "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no\">" +
                    "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>" +
                    "<link rel=\"stylesheet\" type=\"text/css\" href=\"http://static.news-assets.example/includes2013/LIBS/css/font.css\">" +
                    "<link rel=\"stylesheet\" type=\"text/css\" href=\"http://static.news-assets.example/includes2013/LIBS/css/mobile-videogazzetta.css\">" +
                    "<link rel=\"stylesheet\" type=\"text/css\" href=\"http://static.news-assets.example/player/css/rcs-video.min.css\">" +
                    "<body style=\"font: 15px Lato-Regular; background-color:#fff\">%s</body>" +
                    "</html>";

    /**
     * Shared host prefix for URL_JSON_DETAIL and URL_JSON_COMMENTI.
     */
    public static final String JSON_DETAIL_BASE_URL = "http://feeds.news-assets.example/";

    /** The Constant JSON_SEARCH_BASE_URL. */
    public static final String JSON_SEARCH_BASE_URL = "http://search.news-portal.example/webapi/rest/cerca/titolo?titolo=%s&start=%s";

    /** The Constant JSON_SEARCH_BASE_URL_BLOG. */
    //blogos
    public static final String JSON_SEARCH_BASE_URL_BLOG = "http://search.news-portal.example/webapi/rest/cerca/titolo?idblog=%s&titolo=%s&start=%s";

    /**
     * Key within the "INIT_CONFIGURATION" preferences under which loadUniquePPID keeps the device
     * id hash, so the same value is reused across launches.
     */
    public static final String UNIQUE_DEVICE_ID = "uniqueDeviceId";

    /**
     * Mutable static, overwritten in each onCreate with the value persisted under
     * "TOKEN_FIREBASE"; any code reading it before onCreate sees the default null.
     */
    public static String firebaseToken;

    /**
     * The single %s is the path segment placed under articles/; the comments URL below has the
     * same shape but ends in commenti.json.
     */
    public static final String URL_JSON_DETAIL = JSON_DETAIL_BASE_URL + "fragments/www.news-network.example/w/articles/%s/articolo_new.json";
    public static final String URL_JSON_COMMENTI = JSON_DETAIL_BASE_URL + "fragments/www.news-network.example/w/articles/%s/commenti.json";

    /**
     * Empty means not loaded yet; setPPID fills it on the first ad request and keeps it in memory
     * for the life of the process.
     */
    private String uniquePPID = "";

    /**
     * Registered with ProcessLifecycleOwner, so it fires when the app as a whole gains or loses
     * the foreground, not for each activity. The audience tracker is set to manual lifecycle
     * management in onCreate, so it only learns of foreground and background changes through these
     * calls.
     */
    private LifecycleObserver lifecycleObserver = new LifecycleObserver() {
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void onResume() {
            UETrackingManager.getInstance().getNielsenTracker().appInForeground();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        public void onStop() {
            UETrackingManager.getInstance().getNielsenTracker().appInBackground();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        // Consent setup runs before the other SDKs; the ready callback is empty and any exception
        // is printed so the rest of startup still runs.
        DidomiUtils.init(this);
        try {
            Didomi.getInstance().onReady(() -> {
                // Didomi SDK ready
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Rewrites SWIPES_TO_INTERSTITIAL on every launch, replacing whatever value was stored;
        // apply() writes to disk asynchronously.
        int swipes = 9999;
        editor.putInt("SWIPES_TO_INTERSTITIAL", swipes);
        editor.apply();

        //iniciar Firebase
        FirebaseApp.initializeApp(this);

        //guarda token de Firebase en variable estática
        firebaseToken = PersistentData.getParam(this,"TOKEN_FIREBASE");

        //Tracker Omniture
        GazzanetOmnitureTracker omnitureTracker = new GazzanetOmnitureTracker(getApplicationContext(), getString(R.string.app_name), null);
        // Both trackers are added before UETrackingManager.init is called below.
        UETrackingManager.getInstance().addTracker(omnitureTracker);

        //Tracker Nielsen
        UENielsenTracker nielsenTracker = new UENielsenTracker("NIELSEN_APP_ID", "it");
        // Manual lifecycle management is why lifecycleObserver forwards foreground and background
        // events to this tracker.
        nielsenTracker.setAppName(getString(R.string.app_name)).setAppVersion("5.0.11").setManualLifecycleManagement(true).setDebugModeEnabled(false);
        UETrackingManager.getInstance().addTracker(nielsenTracker);

        //Tracker Init
        UETrackingManager.getInstance().init(getApplicationContext(), "1", "1", "1");

        // Only a stored login triggers the background re-login that refreshes the session id;
        // logged-out users skip the network call.
        if(SessionData.isLoged(getApplicationContext())) {
            updateSessionId();
        }

        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);

        // Core adapters are registered before the ad builder; neither depends on the login call
        // above, which finishes asynchronously.
        initCore();
        loadDFPImpl();
    }

    /**
     * Installs one builder hook on the shared ad container. Both the interstitial and the regular
     * path ignore their boolean flag, add the PPID and return the same builder instance.
     */
    public void loadDFPImpl() {
        UEDFPStructureContainer.getInstance().setAdBuilderInterface(new UEDFPAdBuilderInterface() {
            @Override
            public AdManagerAdRequest.Builder appManagementInterstitialBuilder(AdManagerAdRequest.Builder builder, boolean isFullInter) {
                setPPID(builder);
                return builder;
            }

            @Override
            public AdManagerAdRequest.Builder appManagementBuilder(AdManagerAdRequest.Builder builder, boolean isStaticRules) {
                setPPID(builder);
                return builder;
            }
        });
    }

    /**
     * Replays the stored email and password against the login endpoint. On HTTP success with
     * status 0, SessionData.login stores the new session and only then is getFullUserData started,
     * because that request reads the session id just stored. A non-2xx response parses the error
     * body and shows an alert. A transport failure is ignored.
     */
    private void updateSessionId() {
        final String mail = SessionData.getUserEmail(this);
        final String pass = SessionData.getUserPass(this);
        LoginRequest loginRequest = new LoginRequest(this, mail, pass);

        Call<LoginResponse> call = ApiUtils.getSslService().loginPost(getString(R.string.providerId), loginRequest);
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (response.isSuccessful()) {
                    //Handle successful login action
                    LoginResponse loginResponse = response.body();
                    // A null body, or any status other than 0, leaves the stored session as it is.
                    if (loginResponse != null && loginResponse.getStatus() == 0) {
                        //Login successful, update login response into system
                        SessionData.login(getApplicationContext(), mail, pass, loginResponse);
                        getFullUserData(getApplicationContext());
                    }
                } else {
                    //Error Handling
                    try {
                        if (response.errorBody() != null) {
                            // The error body is read fully into a string; a read error raises
                            // IOException, which is caught and printed.
                            String errorBodyString = response.errorBody().string();
                            LoginParse.parseErrorAndShowAlert(getApplicationContext(), errorBodyString);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Builds the user data request from the app and provider ids in resources plus the current
     * session id, and sends the user id as a separate call argument. A successful body, even a
     * null one, is handed to SessionData.setUserData. Non-2xx responses are dropped and transport
     * failures are only logged.
     */
    private static void getFullUserData(final Context context) {

        GetUserDataRequest getUserDataRequest = new GetUserDataRequest();
        getUserDataRequest.setApplicationId(context.getString(R.string.appId));
        getUserDataRequest.setProviderId(context.getString(R.string.providerId));
        getUserDataRequest.setSessionId(SessionData.getSessionId(context));
        String userId = SessionData.getUserId(context);

        Call<GetUserDataResponse> call =
                ApiUtils.getSslService().getUserData(userId, getUserDataRequest);

        call.enqueue(new Callback<GetUserDataResponse>() {
            @Override
            public void onResponse(Call<GetUserDataResponse> call,
                                   Response<GetUserDataResponse> response) {
                if (response.isSuccessful()) {
                    GetUserDataResponse userDataResponse = response.body();
                    SessionData.setUserData(context, userDataResponse);
                }
            }

            @Override
            public void onFailure(Call<GetUserDataResponse> call, Throwable t) {
                Log.d("MainApp", "onFailure: getUserData");
            }
        });

    }

    /**
     * Connects the core editorial library to the app: one interface turns its string requests into
     * Volley GETs, the other sends its image requests to UEImageLoader. Both wrap the library's
     * callbacks one-to-one.
     */
    private void initCore() {
        // Añadimos interface de carga de conexiones
        UECoreManager.Companion.getInstance().addConnectionDataInterface(new ConnectionDataInterface() {
            @Override
            public void onUrlClicked(View view, String url, Tag tag) {
                // The tag argument is not passed on; only the view and URL reach
                // Utils.onUrlClicked.
                Utils.onUrlClicked(view, url);
            }

            @Override
            public void getStringRequest(String url, boolean isCacheable, final ConnectionsInterface connectionsInterface) {
                VolleyConnection.Companion.getInstance(getApplicationContext()).createGetRequest(url, true, false, new VolleyConnectionListener() {
                    @Override
                    public void onSuccess(String response) {
                        connectionsInterface.onSuccess(response);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // Passes only the VolleyError message, which can be null when Volley has
                        // no detail text.
                        connectionsInterface.onError(error.getMessage());
                    }
                });
            }

            @Override
            public void getStringRequestWithHeaders(String url, Map<String, String> headers, final ConnectionsInterface connectionsInterface) {
                VolleyConnection.Companion.getInstance(getApplicationContext()).createGetRequest(url, true, false, headers, new VolleyConnectionListener() {
                    @Override
                    public void onSuccess(String response) {
                        connectionsInterface.onSuccess(response);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        connectionsInterface.onError(error.getMessage());
                    }
                });
            }
        });
        // Añadimos interface de carga de imágenes
        UECoreManager.Companion.getInstance().addImageLoaderInterface(new ImageLoaderInterface() {
            @Override
            public Bitmap getImage(String url) throws IOException {
                // Uses the application context, not a caller's, because this variant receives
                // none.
                return UEImageLoader.getImage(getApplicationContext(), url);
            }

            @Override
            public void loadImage(Context context, String url, ImageView imageView) {
                UEImageLoader.loadImage(context, url, imageView);
            }

            @Override
            public void loadImage(Context context, String url, ImageView imageView, int error) {
                UEImageLoader.loadImage(context, url, imageView, error);
            }

            @Override
            public void loadImage(Context context, String url, ImageView imageView, final AsyncLoadInterface asyncLoadInterface) {
                // Adapts the library's AsyncLoadInterface to the app's ImageListener; the
                // overloads below do the same and differ only in the error and placeholder
                // resources they pass.
                UEImageLoader.loadImage(context, url, imageView, new ImageListener() {
                    @Override
                    public void onSuccess() {
                        asyncLoadInterface.onSuccess();
                    }

                    @Override
                    public void onError() {
                        asyncLoadInterface.onError();
                    }
                });
            }

            @Override
            public void loadImage(Context context, String url, ImageView imageView, int error, final AsyncLoadInterface asyncLoadInterface) {
                UEImageLoader.loadImage(context, url, imageView, error, new ImageListener() {
                    @Override
                    public void onSuccess() {
                        asyncLoadInterface.onSuccess();
                    }

                    @Override
                    public void onError() {
                        asyncLoadInterface.onError();
                    }
                });
            }

            @Override
            public void loadImage(Context context, String url, ImageView imageView, int error, int placeholder, final AsyncLoadInterface asyncLoadInterface) {
                UEImageLoader.loadImage(context, url, imageView, error, placeholder, new ImageListener() {
                    @Override
                    public void onSuccess() {
                        asyncLoadInterface.onSuccess();
                    }

                    @Override
                    public void onError() {
                        asyncLoadInterface.onError();
                    }
                });
            }
        });
    }

    /**
     * A null json or context returns without writing, so any previously stored rules stay in
     * place. Otherwise the string replaces RULES_JSON and is written asynchronously.
     */
    public static void setParseJsonRules(Context context, String json) {

        if (null == json) {
            return;
        }
        if (null == context) {
            return;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences("NoticeRules", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("RULES_JSON", json);
        editor.apply();

    }

    /**
     * Returns null only for a null context; when nothing has been stored yet it returns an empty
     * string, so callers must handle both.
     */
    public static String getNoticeJsonRules(Context context) {

        if (null == context) {
            return null;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences("NoticeRules", Context.MODE_PRIVATE);
        return sharedPreferences.getString("RULES_JSON", "");

    }

    /**
     * Loads the id whenever the cached value is empty, then sets it on the builder; later requests
     * reuse the cached string without touching preferences.
     */
    private void setPPID(AdManagerAdRequest.Builder requestBuilder) {
        if (TextUtils.isEmpty(uniquePPID)) {
            loadUniquePPID();
        }
        requestBuilder.setPublisherProvidedId(uniquePPID);
    }

    /**
     * First run: the stored value is "", so the hash is computed from the content resolver, saved
     * under UNIQUE_DEVICE_ID and cached. Later runs read the saved hash directly, so the PPID
     * stays stable across restarts.
     */
    private void loadUniquePPID() {
        SharedPreferences sp = getSharedPreferences("INIT_CONFIGURATION", MODE_PRIVATE);
        String deviceId = sp.getString(UNIQUE_DEVICE_ID, "");

        if (deviceId.isEmpty()) {
            deviceId = Utils.getDeviceIdHash(getContentResolver());
            sp.edit().putString(UNIQUE_DEVICE_ID, deviceId).apply();
        }

        uniquePPID = deviceId;
    }
}
