/*
 * Robolectric tests for app start-up: SplashActivity asks for consent, then starts
 * MainContainerActivity, or CMSSingleDetailActivity when launched with a "u" extra.
 * startFromSplash presses the consent dialog's positive button and returns the intent the splash
 * started. startMain builds the main screen and waits until the drawer has items and the
 * front-page tab lists news. Tests that change shared files or the UEMaster singleton put them
 * back in finally blocks. The static helpers are public so other test classes can reuse this start
 * sequence.
 */
package es.telvaro.gazzanet.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;
import com.ue.projects.framework.ueversioncontrol.datatypes.UEAccessRule;
import com.ue.projects.framework.ueversioncontrol.parser.VersionControlParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import es.telvaro.gazzanet.AppTestSupport;
import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.fragments.PortadillaListFragment;

/** The start, from SplashActivity to the main screen with its menu. Also the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {

    /**
     * Directory of the feed files that tests read directly, and in one test move aside.
     */
    static final String FEEDS = "stubs/feeds/";

    @Before
    public void setUp() throws Exception {
        // newProcess is public so other test classes can reset the same way before a start.
        newProcess();
    }

    public static void newProcess() throws Exception {
        AppTestSupport.setUp();
    }

    /** The intent that SplashActivity starts, once consent is agreed (a dialog is shown while no choice is kept). */
    public static Intent startFromSplash(Intent launch) throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // A dialog is expected here because each test starts with no consent choice kept.
        AppTestSupport.waitUntil("the consent dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // peek does not consume the intent, so the getNextStartedActivity call below still returns
        // it after the finishing check.
        AppTestSupport.waitUntil("the next screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    /** MainContainerActivity started, once its drawer is filled and the front page lists its news. */
    public static MainContainerActivity startMain(Intent intent) throws Exception {
        MainContainerActivity main = Robolectric.buildActivity(MainContainerActivity.class, intent).setup().get();
        // Checks are ordered so that frontPage() and getCMSList() are only dereferenced once
        // non-null. The condition holds only after both the drawer and the front page are filled.
        AppTestSupport.waitUntil("the front page", () -> !drawer(main).isEmpty() && frontPage(main) != null
                && frontPage(main).getCMSList() != null && frontPage(main).getCMSList().size() > 0);
        return main;
    }

    public static List<MenuItem> drawer(Activity main) {
        List<MenuItem> items = new ArrayList<>();
        // Returns an empty list while the drawer has no adapter, and skips entries that are not
        // MenuItem.
        ListAdapter adapter = ((ListView) main.findViewById(R.id.menu_listview)).getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof MenuItem) {
                items.add((MenuItem) adapter.getItem(i));
            }
        }
        return items;
    }

    /** The shown tab's list: the front page. */
    public static PortadillaListFragment frontPage(MainContainerActivity main) {
        // The container holds a fragment whose child fragments are the tabs. The front page is the
        // PortadillaListFragment whose menu item id is "portada"; null means it is not there yet.
        Fragment content = main.getSupportFragmentManager().findFragmentById(R.id.container);
        if (content == null || !content.isAdded()) {
            return null;
        }
        for (Fragment page : content.getChildFragmentManager().getFragments()) {
            if (page instanceof PortadillaListFragment && "portada".equals(((PortadillaListFragment) page).getMenuItem().getId())) {
                return (PortadillaListFragment) page;
            }
        }
        return null;
    }

    static boolean shows(View view, String text) {
        // Only shown TextViews count. contentEquals compares the displayed CharSequence without
        // converting it to a String first.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // The instanceof test sits in the loop condition, so leaf views skip the loop and return
        // false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    static List<String> names(List<MenuItem> items) {
        List<String> names = new ArrayList<>();
        items.forEach(item -> names.add(item.getName()));
        return names;
    }

    @Test
    public void firstStartAsksConsentThenShowsTheMenuAndTheFrontPage() throws Exception {
        Intent next = startFromSplash(new Intent());
        assertEquals(MainContainerActivity.class.getName(), next.getComponent().getClassName());
        MainContainerActivity main = startMain(next);

        // The expected drawer is each "texto" of the menu file's "elementos" array, in order,
        // followed by the version label the app appends last.
        JSONArray menu = new JSONObject(Files.readString(Path.of(FEEDS + "cdn.example/app/menu-android.json"))).getJSONArray("elementos");
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < menu.length(); i++) {
            expected.add(menu.getJSONObject(i).getString("texto"));
        }
        expected.add("5.0.11 (137)");
        List<String> shown = names(drawer(main));
        assertEquals(expected, shown);

        List<String> headlines = new ArrayList<>();
        frontPage(main).getCMSList().getCMSList().forEach(item -> headlines.add(item.getTitulo()));
        assertEquals("La Roma vince il derby all'ultimo minuto", headlines.get(0));

        // The main screen's menu and headlines are printed to standard output. Items without a
        // title print as [more].
        System.out.println("MAIN SCREEN\nMenu:");
        shown.forEach(name -> System.out.println("  " + name));
        System.out.println("Front page:");
        headlines.forEach(title -> System.out.println("  " + (title == null ? "[more]" : title)));
    }

    @Test
    public void aFirstStartWithoutTheMasterStillOpensTheMainScreen() throws Exception {
        // Reflection reaches UEMaster's singleton and clears its edition, so the start below
        // cannot reuse a master from an earlier test.
        Field instance = UEMaster.class.getDeclaredField("ourInstance");
        Field edition = UEMaster.class.getDeclaredField("mEdition");
        instance.setAccessible(true);
        edition.setAccessible(true);
        edition.set(instance.get(null), null); // no master kept by an earlier test
        Path master = Path.of(FEEDS + "cdn.example/app/master-android.json");
        Path aside = master.resolveSibling("master-android.json.aside");
        // With the master file moved aside, the start must still reach MainContainerActivity. The
        // file is moved back even if the assertion fails.
        Files.move(master, aside);
        try {
            assertEquals(MainContainerActivity.class.getName(), startFromSplash(new Intent()).getComponent().getClassName());
        } finally {
            Files.move(aside, master);
        }
    }

    @Test
    public void aFailedMenuDownloadUsesTheMenuCachedByTheEarlierStart() throws Exception {
        // the master's only edition is Italian: the second start keeps the edition it has, with its bad menu URL
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("LanguageHelper", "it").commit();
        // The first start records the drawer names. The edition's menu URL is then pointed at a
        // file that does not exist.
        MainContainerActivity main = startMain(new Intent());
        List<String> first = names(drawer(main));
        String menuUrl = UEMaster.getMaster(main).getEdition().getUrlMenu();
        UEMaster.getMaster(main).getEdition().setUrlMenu(menuUrl.replace("menu-android", "missing-menu"));
        try {
            // The second start must show the same names. The URL still contains missing-menu
            // afterwards, so the edition was kept and the menu came from what the first start
            // stored; the finally block restores the URL.
            assertEquals(first, names(drawer(startMain(new Intent()))));
            assertTrue(UEMaster.getMaster(main).getEdition().getUrlMenu().contains("missing-menu"));
        } finally {
            UEMaster.getMaster(main).getEdition().setUrlMenu(menuUrl);
        }
    }

    @Test
    public void aBlockingVersionRuleFinishesTheMainScreen() throws Exception {
        MainContainerActivity main = startMain(new Intent());
        // The first rule in the version-control file must be blocking; it is passed straight to
        // onVersionControlMatch.
        UEAccessRule rule = VersionControlParser.getUEAccessRules(
                Files.readString(Path.of(FEEDS + "apps.example/version-control/android/app/version.json"))).get(0);
        assertTrue(rule.isBloqued());
        main.onVersionControlMatch(rule);
        AppTestSupport.waitUntil("the version dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog shows the rule's own message, and its positive button must finish the main
        // screen.
        assertEquals(rule.getMessage(), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitUntil("the activity to finish", main::isFinishing);
    }

    @Test
    public void aStartWithTheUExtraOpensThatArticle() throws Exception {
        String url = "http://feeds.portal.example/fragments/www.newsgroup.example/w/articles/00/07/02/40/10/01/articolo_new.json";
        // A "u" extra makes the splash open that article directly. The URL is passed on unchanged
        // as arg_url_cms_item, and the derby's title must then be shown.
        Intent next = startFromSplash(new Intent().putExtra("u", url));
        assertEquals(CMSSingleDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(url, next.getStringExtra("arg_url_cms_item"));
        CMSSingleDetailActivity detail = Robolectric.buildActivity(CMSSingleDetailActivity.class, next).setup().get();
        AppTestSupport.waitUntil("the article", () -> shows(detail.getWindow().getDecorView(), "La Roma vince il derby all'ultimo minuto"));
    }
}
