/*
 * Drives the app's account, web and guide flows from the main container activity against the local
 * feed server. Each test starts from AppTestSupport.setUp; most then build the main activity with
 * startMain and wait for its menu. They select menu items by id and inspect the activities the app
 * started. Robolectric queues those intents, and the started helper consumes them in order. A
 * session comes either from signing in through LoginActivity or from storeSession, which writes it
 * directly. Background work is awaited with AppTestSupport.waitUntil.
 */
package es.telvaro.gazzanet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import es.telvaro.gazzanet.activities.GazzanetWebViewActivity;
import es.telvaro.gazzanet.activities.GuideActivity;
import es.telvaro.gazzanet.activities.LoginActivity;
import es.telvaro.gazzanet.activities.MainContainerActivity;
import es.telvaro.gazzanet.data.SessionData;
import es.telvaro.gazzanet.data.register.LoginResponse;
import es.telvaro.gazzanet.fragments.MenuFragment;
import es.telvaro.gazzanet.fragments.NotificationFragment;

/** Login, logout, re-login at start, delete account, web items and the guide, from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountWebGuideTest {

    // the one account of stubs/feeds/www.sportnews.example/profilo/api/providers/gazzanet/login.rules
    private static final String EMAIL = "tifoso@sportnews.example";
    /**
     * The session id the server gives this account. The start-up test expects it to replace a
     * different stored id.
     */
    private static final String PASSWORD = "forza1908";
    private static final String SESSION = "s-tifoso-1908";

    private final Application app = RuntimeEnvironment.getApplication();
    private MainContainerActivity main;
    private MenuFragment menu;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    @Test
    public void loginStoresTheSessionAndThenOpensTheGatedItem() throws Exception {
        startMain();
        // Selecting notifications without a session makes main start LoginActivity; started fails
        // the test if it did not.
        main.onMenuItemSelected(menu.getFirstItemWithId("notificaciones"));
        Intent request = started(LoginActivity.class);

        LoginActivity login = signIn(request, EMAIL, PASSWORD);
        // The login activity finishes once the server has answered, and only then are the session
        // and province expected to be stored.
        AppTestSupport.waitUntil("the login", login::isFinishing);
        assertEquals(SESSION, SessionData.getSessionId(app));
        assertEquals("RM", SessionData.getUserProvince(app));

        // Robolectric does not deliver activity results on its own, so the login's result intent
        // is handed back to main by hand. Idling then lets main act on it.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment tagged tag_content is the notifications screen, showing that the gated item
        // opened after the login.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tag_content") instanceof NotificationFragment);
    }

    @Test
    public void aWrongPasswordShowsTheParsedError() throws Exception {
        signIn(new Intent(app, LoginActivity.class), EMAIL, "sbagliata");
        // The error dialog appears only after the server has answered, so the test waits for it
        // instead of idling once.
        AppTestSupport.waitUntil("the error", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Accesso non riuscito", shadowOf(error).getTitle().toString());
        assertEquals("Email o password non validi", shadowOf(error).getMessage().toString());
        assertFalse(SessionData.isLoged(app));
    }

    @Test
    public void anEmptyEmailSendsNothing() {
        LoginActivity login = signIn(new Intent(app, LoginActivity.class), "", PASSWORD);
        // With an empty email the field gets an error and the progress view stays hidden. Both are
        // checked right after the click, with no waiting.
        assertNotNull(((EditText) login.findViewById(R.id.login_email)).getError());
        assertEquals(View.GONE, login.findViewById(R.id.login_progress).getVisibility());
    }

    @Test
    public void logoutClearsTheSession() throws Exception {
        storeSession(SESSION);
        startMain();
        main.onMenuItemSelected(menu.getFirstItemWithId("login"));
        // With a stored session the login item shows a confirmation dialog. Its positive button
        // starts the logout, which completes in the background.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitUntil("the logout", () -> !SessionData.isLoged(app));
        // After the logout no session id remains stored.
        assertNull(SessionData.getSessionId(app));
    }

    @Test
    public void theAppLogsInAgainAtStartWhenASessionIsStored() throws Exception {
        // An id different from SESSION, so reading SESSION afterwards shows that a new login
        // happened at start; app.onCreate runs the start-up logic again.
        storeSession("s-expired");
        app.onCreate();
        AppTestSupport.waitUntil("the new session", () -> SESSION.equals(SessionData.getSessionId(app)));
        // The province arrives in a later step than the session id, so it is awaited separately.
        AppTestSupport.waitUntil("the user data", () -> "RM".equals(SessionData.getUserProvince(app)));
    }

    @Test
    public void deleteAccountOpensTheDeletionPageWithTheSession() throws Exception {
        storeSession(SESSION);
        startMain();
        main.onMenuItemSelected(menu.getFirstItemWithId("delete-account"));
        // The expected URL carries the stored session id and the email, in this exact query order.
        assertEquals("https://www.sportnews.example/profilo/cancellazione/?app_v2=true&providerId=gazzanet"
                        + "&applicationId=sportsite-android&sessionId=" + SESSION + "&email=" + EMAIL,
                loadedUrl(started(GazzanetWebViewActivity.class)));
    }

    @Test
    public void aWebItemOpensTheWebViewOnItsUrl() throws Exception {
        startMain();
        main.onMenuItemSelected(menu.getFirstItemWithId("sito"));
        // The sito item starts a separate web activity, while classifica loads into the web view
        // embedded in main. That is why the looper is idled before the embedded view's URL is
        // read.
        assertEquals("https://www.sportsite.example/", loadedUrl(started(GazzanetWebViewActivity.class)));

        main.onMenuItemSelected(menu.getFirstItemWithId("classifica"));
        shadowOf(Looper.getMainLooper()).idle();
        WebView classifica = main.findViewById(R.id.embedded_web_view);
        assertEquals("https://www.sportsite.example/classifica-serie-a/", shadowOf(classifica).getLastLoadedUrl());
    }

    @Test
    public void theWebPageKeepsItsSettingsWhenTheScreenIsMadeAgain() throws Exception {
        startMain();
        main.onMenuItemSelected(menu.getFirstItemWithId("sito"));
        GazzanetWebViewActivity page = Robolectric.buildActivity(GazzanetWebViewActivity.class,
                started(GazzanetWebViewActivity.class)).setup().recreate().get();
        WebView webView = page.findViewById(com.ue.projects.framework.uecoreeditorial.R.id.ue_webview_content);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals("https://www.sportsite.example/", webView.getUrl());
    }

    @Test
    public void contactOpensOneMailChooser() throws Exception {
        startMain();
        // Drains every intent that the start of main queued, so the next started intent can only
        // come from the contact item.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the start opened
        }
        main.onMenuItemSelected(menu.getFirstItemWithId("contacto"));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
        // The second read must be null, which shows the item started exactly one activity: the
        // chooser.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theGuideOpensOnTheFirstLaunchAndFromTheMenu() throws Exception {
        startMain();
        // The first launch of main starts the guide. Building a second main then starts nothing,
        // so the guide does not open again on its own.
        started(GuideActivity.class);
        Robolectric.buildActivity(MainContainerActivity.class).setup();
        assertNull(shadowOf(app).getNextStartedActivity());

        // From the menu, the guide opens whenever asked, and its close button finishes it.
        main.onMenuItemSelected(menu.getFirstItemWithId("guia"));
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, started(GuideActivity.class)).setup().get();
        guide.findViewById(R.id.guide_close).performClick();
        assertTrue(guide.isFinishing());
    }

    private void startMain() throws InterruptedException {
        // setup takes the activity through create, start and resume. The menu loads in the
        // background, so tests wait until the drawer fragment holds a configuration before
        // selecting items.
        main = Robolectric.buildActivity(MainContainerActivity.class).setup().get();
        menu = (MenuFragment) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        AppTestSupport.waitUntil("the menu", () -> menu.getCurrentMenuConfiguration() != null);
    }

    /** The next activity started of that class (others started before it are passed over). */
    private Intent started(Class<? extends Activity> activity) {
        // Consumes the queue of started intents. Intents for other classes are skipped and lost to
        // later calls, which is why the order of started calls in a test matters.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && activity.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        fail(activity.getSimpleName() + " was not started");
        // fail always throws, so this return is never reached.
        return null;
    }

    private LoginActivity signIn(Intent intent, String email, String password) {
        // Fills both fields and clicks. What follows depends on the field contents and runs partly
        // in the background, so callers do their own waiting.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    private void storeSession(String sessionId) {
        // Writes a session the way a successful login response would, from a minimal JSON with
        // status 0 parsed by Gson, without contacting the server.
        SessionData.login(app, EMAIL, PASSWORD, new Gson().fromJson(
                "{\"status\":0,\"sessionId\":\"" + sessionId + "\",\"user\":{\"idUser\":\"u-1908\"}}", LoginResponse.class));
    }

    private static String loadedUrl(Intent intent) {
        // Builds the web activity from the intent and returns the last URL its web view loaded, as
        // the Robolectric shadow recorded it.
        GazzanetWebViewActivity page = Robolectric.buildActivity(GazzanetWebViewActivity.class, intent).setup().get();
        WebView webView = page.findViewById(com.ue.projects.framework.uecoreeditorial.R.id.ue_webview_content);
        return shadowOf(webView).getLastLoadedUrl();
    }
}
