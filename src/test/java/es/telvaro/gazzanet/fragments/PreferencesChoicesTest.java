package es.telvaro.gazzanet.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import es.telvaro.gazzanet.AppTestSupport;
import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.activities.CMSSingleDetailActivity;
import es.telvaro.gazzanet.activities.MainContainerActivity;
import es.telvaro.gazzanet.adapter.NotificationItemAdapter;
import es.telvaro.gazzanet.configuration.FirebaseMsgService;
import es.telvaro.gazzanet.configuration.MainApplication;
import es.telvaro.gazzanet.data.SessionData;
import es.telvaro.gazzanet.data.notifications.Category;
import es.telvaro.gazzanet.data.register.LoginResponse;
import es.telvaro.gazzanet.data.remote.ApiUtils;
import es.telvaro.gazzanet.listeners.NotificationListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/** The login-gated preference screens of the menu, and push messages. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesChoicesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
        context.getSharedPreferences("Gazzanet", Context.MODE_PRIVATE).edit()
                .putBoolean(MainContainerActivity.FIRST_TIME_LAUNCH, true).commit();
        SessionData.login(context, "user@example.com", "secret", new Gson().fromJson(
                "{\"sessionId\":\"s1\",\"user\":{\"idUser\":\"u1\"}}", LoginResponse.class));
    }

    private MainContainerActivity start() throws InterruptedException {
        MainContainerActivity activity = Robolectric.buildActivity(MainContainerActivity.class).setup().get();
        MenuFragment menu = (MenuFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        AppTestSupport.waitUntil("the menu", () -> menu.getCurrentMenuConfiguration() != null);
        return activity;
    }

    private static MenuItem menuItem(MainContainerActivity activity, String id) {
        MenuFragment menu = (MenuFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        for (MenuItem item : menu.getCurrentMenuConfiguration().getItems()) {
            if (item.getId().equals(id)) {
                return item;
            }
        }
        throw new AssertionError("no menu item " + id);
    }

    private static Fragment open(MainContainerActivity activity, String id) {
        activity.onMenuItemSelected(menuItem(activity, id));
        shadowOf(activity.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag("tag_content");
    }

    private static RecyclerView list(Fragment fragment) throws InterruptedException {
        RecyclerView list = fragment.requireView().findViewById(R.id.list);
        AppTestSupport.waitUntil("the list", () -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    private static boolean on(RecyclerView list, int row, int selectedId) {
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(selectedId).getVisibility() == View.VISIBLE;
    }

    @Test
    public void preferencesShowCategoriesWithSubscribedTopicsAndAllExcludesTheOthers() throws Exception {
        MainApplication.firebaseToken = "prefs-token";
        RecyclerView list = list(open(start(), "notificaciones"));

        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.notif_name)).getText().toString());
        }
        assertEquals(List.of("Roma", "Video", "Serie A", "Lazio"), names);
        assertTrue(on(list, 0, R.id.select_image_topnews));
        assertFalse(on(list, 0, R.id.select_image_tutte));
        assertTrue(on(list, 2, R.id.select_image_tutte));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.unselect_image_tutte).performClick();
        assertTrue(on(list, 0, R.id.select_image_tutte));
        assertFalse(on(list, 0, R.id.select_image_topnews));
        assertFalse(on(list, 0, R.id.select_image_nessuna));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("roma_tutte"));
    }

    @Test
    public void aTopicsFailureShowsTheConnectionError() throws Exception {
        // the stand-in server drops the connection on a path that it cannot name
        MainApplication.firebaseToken = "\u0000";
        open(start(), "notificaciones");
        AppTestSupport.waitUntil("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(context.getString(R.string.error_conexion), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anErrorStatusForTheTopicsShowsTheConnectionError() throws Exception {
        MainApplication.firebaseToken = "no-such-token";
        Fragment preferences = open(start(), "notificaciones");
        AppTestSupport.waitUntil("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(context.getString(R.string.error_conexion), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, preferences.requireView().findViewById(R.id.progress_view).getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theCategoriesAnswerAfterThePreferencesWereLeftChangesNothing() throws Exception {
        MainApplication.firebaseToken = "prefs-token";
        MainContainerActivity activity = start();
        activity.onMenuItemSelected(menuItem(activity, "notificaciones"));
        activity.getSupportFragmentManager().executePendingTransactions();
        Fragment preferences = activity.getSupportFragmentManager().findFragmentByTag("tag_content");
        activity.onMenuItemSelected(menuItem(activity, "seleccion-homepage"));
        activity.getSupportFragmentManager().executePendingTransactions();

        Field clients = ApiUtils.class.getDeclaredField("clients");
        clients.setAccessible(true);
        Retrofit site = ((Map<String, Retrofit>) clients.get(null)).get(ApiUtils.GAZZANET_BASE_URL);
        Dispatcher calls = ((OkHttpClient) site.callFactory()).dispatcher();
        AppTestSupport.waitUntil("the categories' answer", () -> calls.runningCallsCount() == 0);
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(preferences.isAdded());
    }

    @Test
    public void aFailedSubscriptionChangeLeavesTheChoicesAsTheyWere() throws Exception {
        MainApplication.firebaseToken = "prefs-token";
        NotificationFragment preferences = (NotificationFragment) open(start(), "notificaciones");
        RecyclerView list = list(preferences);
        NotificationFragment.OnSubscribeListener offline = new NotificationFragment.OnSubscribeListener() {
            @Override
            public void notificationSubscribe(String topic, NotificationListener listener) {
                listener.onFailure("offline");
            }

            @Override
            public void notificationUnsubscribe(String topic, NotificationListener listener) {
                listener.onFailure("offline");
            }
        };
        Category roma = new Category();
        roma.setName("Roma");
        roma.setSlug("roma");
        list.setAdapter(new NotificationItemAdapter(List.of(roma), new ArrayList<>(List.of("roma_top_news")), offline, preferences));
        shadowOf(list.getContext().getMainLooper()).idle();

        // choosing "all" first takes "top news" away, and both changes fail
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.unselect_image_tutte).performClick();
        shadowOf(list.getContext().getMainLooper()).idle();
        assertTrue(on(list, 0, R.id.select_image_topnews));
        assertFalse(on(list, 0, R.id.select_image_tutte));
    }

    @Test
    public void aPushMessageOpensItsArticleOrTheMainScreen() {
        FirebaseMsgService service = Robolectric.setupService(FirebaseMsgService.class);
        String url = "https://feeds.portal.example/article.html";
        Intent article = tapOf(service, Map.of("mensaje", "Gol!", "u", url));
        assertEquals(CMSSingleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(url, article.getStringExtra("arg_url_cms_item"));
        Intent main = tapOf(service, Map.of("mensaje", "Calciomercato"));
        assertEquals(MainContainerActivity.class.getName(), main.getComponent().getClassName());
    }

    private Intent tapOf(FirebaseMsgService service, Map<String, String> data) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.cancelAll();
        service.onMessageReceived(new RemoteMessage("sender", data));
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        return shadowOf(posted.get(0).contentIntent).getSavedIntent();
    }

    @Test
    public void twoTeamsBecomeTabsAThirdCannotBeChosenAndRemovingTheHomeTeamResetsIt() throws Exception {
        MainContainerActivity activity = start();
        RecyclerView list = list(open(activity, "seleccion-squadra"));
        for (int i = 0; i < 3; i++) {
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
            shadowOf(activity.getMainLooper()).idle();
        }
        SharedPreferences sp = context.getSharedPreferences("INIT_CONFIGURATION", Context.MODE_PRIVATE);
        assertEquals("101;102", sp.getString("SQUADRA_CUORE", ""));

        EMTabsFragment tabs = (EMTabsFragment) open(activity, "tabs-portada");
        assertEquals(0, tabs.getPositionOfTab("101"));
        assertEquals(1, tabs.getPositionOfTab("102"));

        sp.edit().putString(MainContainerActivity.INITIAL_TAB, "101").commit();
        list = list(open(activity, "seleccion-squadra"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("102", sp.getString("SQUADRA_CUORE", ""));
        assertFalse(sp.contains(MainContainerActivity.INITIAL_TAB));
    }

    @Test
    public void theChosenHomeTabOpensTheAppAtTheNextStart() throws Exception {
        MainContainerActivity activity = start();
        RecyclerView list = list(open(activity, "seleccion-homepage"));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        String chosen = activity.getPossibleMenuItemInitialTabs().get(1).getId();

        MainContainerActivity next = start();
        AppTestSupport.waitUntil("the front page tabs", () ->
                next.getSupportFragmentManager().findFragmentByTag("tag_content") instanceof EMTabsFragment);
        EMTabsFragment tabs = (EMTabsFragment) next.getSupportFragmentManager().findFragmentByTag("tag_content");
        assertEquals(tabs.getPositionOfTab(chosen), tabs.getTabSelected());
    }
}
