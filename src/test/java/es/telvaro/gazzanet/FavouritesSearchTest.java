/*
 * Robolectric tests for two flows. In the first, articles are marked as favourites from the detail
 * screen, listed, removed and opened. In the second, a search shows a count and a first page that
 * "show more" extends. Each step drives a real activity and then polls with
 * AppTestSupport.waitUntil until the asynchronous answer shows in the views. The helpers titles
 * and texts read the results by walking the view tree for a view id and collecting text, and
 * titles lays out the list first so its rows exist. The search tests that expect nothing to change
 * wait for every AsyncTask download to finish and then drain the main looper before they check.
 */
package es.telvaro.gazzanet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import es.telvaro.gazzanet.activities.CMSDetailActivity;
import es.telvaro.gazzanet.activities.CMSSingleDetailActivity;
import es.telvaro.gazzanet.activities.FavoritosActivity;
import es.telvaro.gazzanet.activities.SearchActivity;
import es.telvaro.gazzanet.parser.GazzanetParse;

/** Favourites added from the detail, their list and opening one; search with paging. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesSearchTest {

    /**
     * The titles of the articles these tests load, which the assertions compare in list order.
     */
    private static final String DERBY = "La Roma vince il derby all'ultimo minuto";
    private static final String HIGHLIGHTS = "Gli highlights del derby in video";
    private static final String CHAMPIONS = "Verso la Champions: il calendario di marzo";
    private static final String PRESS = "Roma, la conferenza stampa dell'allenatore";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one starts from the state that AppTestSupport sets up.
        AppTestSupport.setUp();
    }

    @Test
    public void favouritesFromTheDetailAreListedNewestFirstRemovedAndOpened() throws Exception {
        toggleFavourite(0, R.string.fav_added);   // the derby, 20:45
        toggleFavourite(2, R.string.fav_added);   // the Champions calendar, 21:15
        FavoritosActivity favourites = Robolectric.buildActivity(FavoritosActivity.class).setup().get();
        RecyclerView list = favourites.findViewById(R.id.favoritos_list);
        AppTestSupport.waitUntil("two favourites", () -> titles(list, R.id.favorito_title).size() == 2);
        // The Champions calendar was added second yet comes first, which is the newest-first
        // order.
        assertEquals(Arrays.asList(CHAMPIONS, DERBY), titles(list, R.id.favorito_title));

        // A second toggle of the same article removes it, and the snackbar must show fav_removed
        // instead of fav_added.
        toggleFavourite(0, R.string.fav_removed);
        // A fresh FavoritosActivity is built so the list is loaded again after the removal.
        favourites = Robolectric.buildActivity(FavoritosActivity.class).setup().get();
        RecyclerView left = favourites.findViewById(R.id.favoritos_list);
        AppTestSupport.waitUntil("one favourite", () -> titles(left, R.id.favorito_title).size() == 1);
        assertEquals(Arrays.asList(CHAMPIONS), titles(left, R.id.favorito_title));

        // Tapping the remaining row should start CMSSingleDetailActivity. The intent it records is
        // then used to build that activity for real.
        left.getChildAt(0).performClick();
        Intent open = waitForStart(CMSSingleDetailActivity.class);
        Activity detail = Robolectric.buildActivity(CMSSingleDetailActivity.class, open).setup().get();
        AppTestSupport.waitUntil("the article's text", () -> articleShown(detail, CHAMPIONS));
    }

    @Test
    public void aQueryShowsTheCountAndTheFirstPageAndShowMoreAppendsTheNext() throws Exception {
        SearchActivity search = search("roma");
        TextView count = search.findViewById(R.id.search_result_tv);
        RecyclerView results = search.findViewById(R.id.recycler_result);
        AppTestSupport.waitUntil("the first page", () -> count.getText().length() > 0);
        // The count reports 3 results while only two rows appear, so the rest must wait behind the
        // show-more row.
        assertEquals("3 risultati per \"roma\"", count.getText().toString());
        assertEquals(Arrays.asList(DERBY, HIGHLIGHTS), titles(results, R.id.ue_cms_list_item_title));

        // The show-more row is looked up by its button id inside the results.
        results.findViewById(R.id.ue_button_text_item).performClick();
        AppTestSupport.waitUntil("the second page", () -> titles(results, R.id.ue_cms_list_item_title).size() == 3);
        assertEquals(Arrays.asList(DERBY, HIGHLIGHTS, PRESS), titles(results, R.id.ue_cms_list_item_title));
        // Once every result is shown, the show-more row is gone.
        assertNull(results.findViewById(R.id.ue_button_text_item));
    }

    @Test
    public void aQueryWithoutResultsShowsTheEmptyResult() throws Exception {
        SearchActivity search = search("nessuno");
        TextView count = search.findViewById(R.id.search_result_tv);
        AppTestSupport.waitUntil("the answer", () -> count.getText().length() > 0);
        assertEquals("0 risultati per \"nessuno\"", count.getText().toString());
        // No rows are shown for a query that matches nothing.
        assertEquals(0, titles(search.findViewById(R.id.recycler_result), R.id.ue_cms_list_item_title).size());
    }

    @Test
    public void anEmptyQueryIsSentAndItsMissingAnswerChangesNothing() throws Exception {
        // Search downloads run on AsyncTask's pool. When its completed count equals its task
        // count, every submitted download has finished.
        ThreadPoolExecutor downloads = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        SearchActivity search = search("");
        AppTestSupport.waitUntil("the empty query's answer", () -> downloads.getCompletedTaskCount() == downloads.getTaskCount());
        // The pool's finish only means the background work is done. Idling the main looper runs
        // whatever the answer posted back before the assertions.
        shadowOf(search.getMainLooper()).idle();
        assertEquals("", ((TextView) search.findViewById(R.id.search_result_tv)).getText().toString());
        // An empty count and no adapter at all mean the answer left the screen untouched.
        assertNull(((RecyclerView) search.findViewById(R.id.recycler_result)).getAdapter());
    }

    @Test
    public void anAnswerThatComesAfterTheResultsWereLeftChangesNothing() throws Exception {
        ThreadPoolExecutor downloads = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        SearchActivity search = search("roma");
        Fragment results = search.getSupportFragmentManager().findFragmentById(R.id.search_container);
        // The results fragment is removed right away with commitNow, before its answer can arrive.
        search.getSupportFragmentManager().beginTransaction().remove(results).commitNow();
        AppTestSupport.waitUntil("the answer", () -> downloads.getCompletedTaskCount() == downloads.getTaskCount());
        shadowOf(search.getMainLooper()).idle();
        // The answer arriving for a removed fragment must not add it back, and any exception it
        // raised in the idle above would fail the test.
        assertFalse(results.isAdded());
    }

    /** Opens the front page's article at that position in the detail (as the front page does) and taps action_fav. */
    private void toggleFavourite(int position, int message) throws Exception {
        // The path is relative to the working directory the tests run from. The parsed list is
        // passed to the detail as the front page would pass it.
        String json = new String(Files.readAllBytes(Paths.get(
                "stubs/feeds/feeds.portal.example/fragments/www.newsgroup.example/j/json/homepage.json")), "UTF-8");
        CMSList list = GazzanetParse.newInstance().parseList(app, json, false);
        Intent intent = new Intent(app, CMSDetailActivity.class);
        intent.putExtra("arg_cms_list", list);
        intent.putExtra("arg_initial_position", position);
        CMSDetailActivity detail = Robolectric.buildActivity(CMSDetailActivity.class, intent).setup().get();
        // The article at position must show its own title and body before the favourite action is
        // tapped.
        AppTestSupport.waitUntil("the article's text", () -> articleShown(detail, list.get(position).getTitulo()));

        shadowOf(detail).clickMenuItem(R.id.action_fav);
        // shownOnly is false because the snackbar can be in the tree before it counts as shown
        // while it animates in.
        AppTestSupport.waitUntil("the snackbar", () -> texts(detail.getWindow().getDecorView(),
                com.google.android.material.R.id.snackbar_text, false).contains(app.getString(message)));
    }

    private SearchActivity search(String query) {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText field = search.findViewById(R.id.search_field);
        field.setText(query);
        // Triggers the field's editor-action handling with the search action, as the keyboard's
        // search key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return search;
    }

    private Intent waitForStart(Class<? extends Activity> activity) throws InterruptedException {
        // The lambda cannot assign a local variable, so a one-element array holds the intent.
        // getNextStartedActivity consumes each intent it returns.
        Intent[] started = new Intent[1];
        AppTestSupport.waitUntil(activity.getSimpleName(), () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(activity.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** The page shows the article's title and its body text (the parsed detail, not only the list's item). */
    private static boolean articleShown(Activity activity, String title) {
        View root = activity.getWindow().getDecorView();
        // A body view must also be shown, which separates the loaded detail from the list item's
        // title alone.
        return texts(root, R.id.ue_cms_item_detail_title, true).contains(title) && !texts(root, R.id.ue_noticia_text_item, true).isEmpty();
    }

    /** The texts of the views with that id in the list's rows, laid out at a phone's size. */
    private static List<String> titles(RecyclerView list, int id) {
        // A RecyclerView only creates rows for the space it has been laid out in, so it is
        // measured and laid out at 1080 by 6000 pixels before it is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return texts(list, id, true);
    }

    /**
     * Walks the tree depth-first, parents before children, so texts come back in layout order. A
     * matching view that is not a TextView throws a ClassCastException.
     */
    private static List<String> texts(View root, int id, boolean shownOnly) {
        List<String> out = new ArrayList<>();
        // With shownOnly, isShown also excludes views that are hidden through an ancestor.
        if (root.getId() == id && (root.isShown() || !shownOnly)) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((android.view.ViewGroup) root).getChildAt(i), id, shownOnly));
            }
        }
        return out;
    }
}
