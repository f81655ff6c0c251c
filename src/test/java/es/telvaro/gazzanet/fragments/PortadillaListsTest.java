/*
 * Robolectric tests of the main screen that the start sequence opens: its front-page tabs, the
 * headline list against the JSON feed file on disk, a section whose download fails and then
 * reloads on tap, and where a tap on a list row leads. Before each test, setUp builds a fresh main
 * activity. The two titles helpers turn the feed file and the fragment's CMSList into comparable
 * title lists. find and cell locate a shown row by its text so that it can be clicked.
 */
package es.telvaro.gazzanet.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import es.telvaro.gazzanet.AppTestSupport;
import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.activities.CMSDetailActivity;
import es.telvaro.gazzanet.activities.MainContainerActivity;
import es.telvaro.gazzanet.activities.SplashStartTest;

/** The front page's tabs and the news lists, from the main screen that the start opens. */
@RunWith(RobolectricTestRunner.class)
public class PortadillaListsTest {

    /**
     * Relative to the test's working directory; titles appends the file name to it.
     */
    private static final String JSON = "stubs/feeds/feeds.portal.example/fragments/www.newsgroup.example/j/json/";

    private MainContainerActivity main;

    @Before
    public void setUp() throws Exception {
        // newProcess runs before startMain, so every test gets its own main activity; the empty
        // Intent carries no extras.
        SplashStartTest.newProcess();
        main = SplashStartTest.startMain(new Intent());
    }

    /**
     * Reads the feed file, takes the array under key (such as "documentiHpSito" for homepage.json)
     * and collects each element's "titolo" in order; a missing key or field throws JSONException
     * and fails the test.
     */
    private static List<String> titles(String file, String key) throws Exception {
        JSONArray docs = new JSONObject(Files.readString(Path.of(JSON + file))).getJSONArray(key);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < docs.length(); i++) {
            titles.add(docs.getJSONObject(i).getString("titolo"));
        }
        return titles;
    }

    /**
     * Titles in list order; an item without a title adds null, which the first test checks for.
     */
    private static List<String> titles(CMSList list) {
        List<String> titles = new ArrayList<>();
        for (CMSItem item : list.getCMSList()) {
            titles.add(item.getTitulo());
        }
        return titles;
    }

    /** The shown view with this text (laid out by the list). */
    private static View find(View view, String text) {
        // Matches only a shown TextView whose text has the same characters, so rows not laid out
        // or hidden are skipped; contentEquals also accepts styled text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        // Depth-first search over the children in order, returning the first match; for a view
        // that is not a ViewGroup the loop never runs.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        // null means not found yet, which the waitUntil conditions poll on.
        return null;
    }

    private static View cell(View child) {
        // Climbs to the RecyclerView's direct child, the row's item view, which takes the click;
        // the view passed in must lie inside a RecyclerView.
        while (!(child.getParent() instanceof RecyclerView)) {
            child = (View) child.getParent();
        }
        return child;
    }

    @Test
    public void theFrontPageShowsTheMenuTabsAndTenHeadlinesThenShowMoreAddsTheRest() throws Exception {
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Home", tabs.getTabAt(0).getText().toString());
        assertEquals("Serie A", tabs.getTabAt(1).getText().toString());

        PortadillaListFragment front = SplashStartTest.frontPage(main);
        List<String> expected = titles("homepage.json", "documentiHpSito");
        List<String> shown = titles(front.getCMSList());
        // The first ten shown titles must equal the feed's first ten, and the eleventh entry must
        // be the show-more placeholder rather than a headline.
        assertEquals(expected.subList(0, 10), shown.subList(0, 10));
        assertEquals(PortadillaListFragment.SHOW_MORE, front.getCMSList().get(10).getId());

        RecyclerView list = front.getView().findViewById(R.id.cms_list);
        // Scrolling to the last position makes the list lay out the show-more row; find only sees
        // shown views, so the test waits for it.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppTestSupport.waitUntil("the show-more button", () -> find(list, main.getString(R.string.title_show_more_button)) != null);
        find(list, main.getString(R.string.title_show_more_button)).performClick();
        // After the click, the list must begin with every feed title in order; entries after them
        // are not checked.
        assertEquals(expected, titles(front.getCMSList()).subList(0, expected.size()));
        assertTrue(titles(front.getCMSList()).stream().noneMatch(title -> title == null));
    }

    @Test
    public void aSectionWhoseDownloadFailsShowsTheErrorTextWhichReloadsOnTap() throws Exception {
        MenuItem section = SplashStartTest.drawer(main).stream()
                .filter(item -> "calciomercato".equals(item.getId())).findFirst().get();
        String url = section.getUrlJSON();
        // Renames the file in the section's URL so that its download fails; the original url is
        // kept to restore it before the tap.
        section.setUrlJSON(url.replace("calciomercato.json", "calciomercato-oggi.json"));
        main.onMenuItemSelected(section);
        AppTestSupport.waitUntil("the error text", () -> main.findViewById(R.id.ue_cms_item_error_text) != null
                && main.findViewById(R.id.ue_cms_item_error_text).isShown());
        PortadillaListFragment list = (PortadillaListFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        // A failed load leaves the list null or empty.
        assertTrue(list.getCMSList() == null || list.getCMSList().size() == 0);

        list.getMenuItem().setUrlJSON(url); // the server has the section now
        // The tap on the error text reloads the section from the restored URL.
        list.getView().findViewById(R.id.ue_cms_item_error_text).performClick();
        List<String> expected = titles("calciomercato.json", "documentiSezione");
        AppTestSupport.waitUntil("the section's list", () -> list.getCMSList() != null && list.getCMSList().size() > 0);
        assertEquals(expected.get(0), list.getCMSList().get(0).getTitulo());
        assertTrue(!list.getView().findViewById(R.id.ue_cms_item_error_text).isShown());
    }

    @Test
    public void aClickStartsTheDetailWithTheListAndThePositionOrTheBrowserForARedirect() throws Exception {
        RecyclerView list = SplashStartTest.frontPage(main).getView().findViewById(R.id.cms_list);
        String title = "Verso la Champions: il calendario di marzo";
        cell(find(list, title)).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(CMSDetailActivity.class.getName(), detail.getComponent().getClassName());
        CMSList items = detail.getParcelableExtra("arg_cms_list");
        // The -1 default makes a missing extra fail at items.get instead of matching a title.
        int position = detail.getIntExtra("arg_initial_position", -1);
        assertEquals(title, items.get(position).getTitulo());

        // This row leads to the browser: the click starts ACTION_VIEW with the page URL, which
        // keeps its webview=1 query.
        cell(find(list, "Gli highlights del derby in video")).performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.sportsite.example/highlights-derby-2401002/?webview=1", browser.getDataString());
    }
}
