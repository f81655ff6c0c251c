/*
 * Robolectric tests for the news detail screens. CMSDetailActivity is started on a list parsed
 * from the front-page feed file, and CMSSingleDetailActivity is started from an article URL.
 * Because content arrives asynchronously, every check first goes through page(), which polls until
 * a shown title view matches and then returns that article's page root. The views, texts and
 * comments helpers then read values from that subtree. Tests that post comments save a userID
 * first, and the not-logged-in test saves none.
 */
package es.telvaro.gazzanet.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.ue.projects.framework.uecmsparser.datatypes.CMSList;

import es.telvaro.gazzanet.AppTestSupport;
import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.data.PersistentData;
import es.telvaro.gazzanet.parser.GazzanetParse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** News detail: the pager from the front page, one article from its URL, share and comments. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

    /**
     * Tests append a two-digit folder and articolo_new.json to this base. Folder 03 yields the
     * CHAMPIONS article, and folder 09 yields the error view.
     */
    static final String ARTICLES = "http://feeds.portal.example/fragments/www.newsgroup.example/w/articles/00/07/02/40/10/";
    /**
     * Titles used to locate pages. DERBY is front-page position 0, HIGHLIGHTS is the pager's item
     * 1, and CHAMPIONS is reached through openDetail(2).
     */
    static final String DERBY = "La Roma vince il derby all'ultimo minuto";
    static final String HIGHLIGHTS = "Gli highlights del derby in video";
    static final String CHAMPIONS = "Verso la Champions: il calendario di marzo";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    /** Starts the detail as MainContainerActivity.onCMSIndexClicked does, on the front page's list. */
    static CMSDetailActivity openDetail(int position) throws Exception {
        // Read from disk relative to the working directory and decoded explicitly as UTF-8, so the
        // accented Italian text parses the same on any default charset.
        String json = new String(Files.readAllBytes(Paths.get(
                "stubs/feeds/feeds.portal.example/fragments/www.newsgroup.example/j/json/homepage.json")), "UTF-8");
        CMSList list = GazzanetParse.newInstance().parseList(RuntimeEnvironment.getApplication(), json, false);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CMSDetailActivity.class);
        // These extra keys must match the ones CMSDetailActivity reads. The position selects the
        // pager page shown first.
        i.putExtra("arg_cms_list", list);
        i.putExtra("arg_initial_position", position);
        // setup() runs create, start and resume, so the pager exists on return, but articles may
        // still be loading; callers therefore go through page().
        return Robolectric.buildActivity(CMSDetailActivity.class, i).setup().get();
    }

    /** The page (detail fragment's view) that shows the article with this title, once it has loaded. */
    static View page(Activity activity, String title) throws InterruptedException {
        // A one-element array lets the lambda hand the match out, because captured locals must be
        // effectively final.
        View[] found = new View[1];
        // The title doubles as the label given to waitUntil. The lambda is re-run until it returns
        // true.
        AppTestSupport.waitUntil(title, () -> {
            for (View t : views(activity.getWindow().getDecorView(), R.id.ue_cms_item_detail_title)) {
                // isShown() skips pages the ViewPager2 keeps laid out off screen, so a
                // neighbouring page never counts as the visible article.
                if (title.equals(((TextView) t).getText().toString()) && t.isShown()) {
                    View v = t;
                    // Precondition: the title must sit inside a noticia_detail_relativelayout.
                    // Otherwise the climb reaches a parent that is not a View, and the cast fails.
                    while (v.getId() != R.id.noticia_detail_relativelayout) {
                        v = (View) v.getParent();
                    }
                    found[0] = v;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Pre-order depth-first walk that includes the root and collects every match. The result
     * follows child order, so paragraphs come back in reading order.
     */
    static List<View> views(View root, int id) {
        List<View> out = new ArrayList<>();
        if (root.getId() == id) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    /**
     * Each match is cast to TextView, so the id must belong to text views only.
     */
    static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        for (View v : views(root, id)) {
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    /** The comments of the page, once the stand-in's have come. */
    private static ViewGroup comments(View page, int count) throws InterruptedException {
        // Replies are children of the same list as top-level comments, so count covers both.
        ViewGroup list = page.findViewById(R.id.commenti_layout);
        AppTestSupport.waitUntil("comments", () -> list.getChildCount() == count);
        return list;
    }

    @Test
    public void detailFromFrontPageShowsArticleAndSwipesToNext() throws Exception {
        CMSDetailActivity activity = openDetail(0);
        View page = page(activity, DERBY);
        // Paragraph 0 is checked by prefix only, and the list is passed as the failure message so
        // a mismatch shows all paragraphs.
        List<String> paragraphs = texts(page, R.id.ue_noticia_text_item);
        assertTrue(paragraphs.toString(), paragraphs.get(0).startsWith("Una partita decisa nel recupero"));
        assertEquals("Il primo tempo si chiude senza reti, poi la ripresa cambia tutto.", paragraphs.get(1));
        assertEquals("[La cronaca]", texts(page, R.id.ue_noticia_ladillo_text_item).toString());

        ViewPager2 pager = activity.findViewById(R.id.noticias_view_pager);
        // Swiping to index 1 passes only once the second article's title is shown.
        pager.setCurrentItem(1);
        page(activity, HIGHLIGHTS);
    }

    @Test
    public void commentsShowRepliesUnderTheirComment() throws Exception {
        // Three children: a comment, its reply at index 1, then another comment, matching the text
        // order asserted next.
        ViewGroup list = comments(page(openDetail(0), DERBY), 3);
        assertEquals("[Che emozione, derby indimenticabile!, Vero, all'ultimo respiro!, Finalmente una vittoria sofferta.]",
                texts(list, R.id.commenti_texto).toString());
        // The count heading is a sibling of the list, so it is looked up from the list's parent.
        assertEquals("Commenti (3)", ((TextView) ((View) list.getParent()).findViewById(R.id.num_comments)).getText().toString());
        // a reply is indented and cannot be answered
        assertTrue(list.getChildAt(1).getPaddingLeft() > 0);
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.commenti_respondi_btn).getVisibility());
    }

    @Test
    public void shortCommentIsRefusedAndNothingIsPosted() throws Exception {
        // A saved userID makes the comment button open the editor instead of the sign-in link, in
        // contrast with the not-logged-in test.
        PersistentData.saveParam(app, "userID", "1001");
        View page = page(openDetail(0), DERBY);
        // Waiting for the comments first ensures the page has finished building before its buttons
        // are clicked.
        comments(page, 3);
        page.findViewById(R.id.commenta_btn).performClick();
        EditText text = page.findViewById(R.id.commenta_et);
        assertTrue(text.isShown());

        // Two characters are refused, and the dialog carries commenti_not_sent.
        text.setText("ok");
        page.findViewById(R.id.comment_send_btn).performClick();
        assertEquals(app.getString(R.string.commenti_not_sent), message(ShadowAlertDialog.getLatestAlertDialog()));
        // The main looper is run for 1.5 s in 20 ms steps, so any delayed result of the refused
        // send would have time to open a second dialog; exactly one must remain.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());

        // three characters are posted, and the stand-in takes them
        text.setText("Dai");
        page.findViewById(R.id.comment_send_btn).performClick();
        // Success is checked on the latest dialog's message, which message() returns as null while
        // no dialog exists.
        AppTestSupport.waitUntil("comment sent", () -> app.getString(R.string.commenti_sent)
                .equals(message(ShadowAlertDialog.getLatestAlertDialog())));
    }

    @Test
    public void aReplyIsSentOnceAndItsBoxCloses() throws Exception {
        PersistentData.saveParam(app, "userID", "1001");
        // Child 0 is a top-level comment; child 1 is a reply, whose answer button is gone.
        View comment = comments(page(openDetail(0), DERBY), 3).getChildAt(0);
        comment.findViewById(R.id.commenti_respondi_btn).performClick();
        ((EditText) comment.findViewById(R.id.respondi_et)).setText("Dai");
        comment.findViewById(R.id.respondi_send_btn).performClick();
        // The reply box closing marks completion. Then the only dialog shown must be the success
        // message, proving the reply was sent once.
        AppTestSupport.waitUntil("reply sent", () -> !comment.findViewById(R.id.respondi_layout).isShown());
        assertEquals(app.getString(R.string.commenti_sent), message(ShadowAlertDialog.getLatestAlertDialog()));
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
    }

    @Test
    public void notLoggedInSeesAccediWhichLeadsToLoginAndBackToTheEditor() throws Exception {
        // No userID is saved here, so the page must offer accedi_per_commentare instead of the
        // editor.
        CMSDetailActivity detail = openDetail(0);
        View page = page(detail, DERBY);
        page.findViewById(R.id.commenta_btn).performClick();
        View accedi = page.findViewById(R.id.accedi_per_commentare);
        assertTrue(accedi.isShown());
        assertTrue(!page.findViewById(R.id.commenta_et).isShown());
        accedi.performClick();
        // getNextStartedActivity consumes the intent, and that same intent both starts
        // LoginActivity and serves as the request in receiveResult.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.login_email)).setText("tifoso@sportnews.example");
        ((EditText) login.findViewById(R.id.login_password)).setText("forza1908");
        login.findViewById(R.id.login_button).performClick();
        AppTestSupport.waitUntil("the sign-in", login::isFinishing);
        // The sign-in's result code and data are delivered back to the detail activity as its
        // result; only after that must the editor show and accedi hide.
        shadowOf(detail).receiveResult(next, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertTrue(page.findViewById(R.id.commenta_et).isShown());
        assertTrue(!accedi.isShown());
    }

    @Test
    public void shareSendsTitleAndLink() throws Exception {
        CMSDetailActivity activity = openDetail(2);
        page(activity, CHAMPIONS);
        // The share item is triggered through the options menu, and the activity starts a chooser
        // whose EXTRA_INTENT wraps the ACTION_SEND intent.
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(CHAMPIONS, send.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the link's prefix is checked; the whole text is the failure message.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT)
                .startsWith("https://www.sportsite.example/news/calendario-marzo-2401003/"));
    }

    private static CMSSingleDetailActivity openSingle(String url) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CMSSingleDetailActivity.class);
        i.putExtra("arg_url_cms_item", url);
        // Both extras are read by CMSSingleDetailActivity: the article's URL and its type.
        i.putExtra("arg_tipo_cms_item", "noticia");
        return Robolectric.buildActivity(CMSSingleDetailActivity.class, i).setup().get();
    }

    @Test
    public void singleDetailFromUrl() throws Exception {
        View page = page(openSingle(ARTICLES + "03/articolo_new.json"), CHAMPIONS);
        assertEquals("[Le date]", texts(page, R.id.ue_noticia_ladillo_text_item).toString());
    }

    @Test
    public void singleDetailWithoutArticleShowsErrorView() throws Exception {
        // Folder 09 gives no article, so the screen must end on its error view instead of a page.
        CMSSingleDetailActivity activity = openSingle(ARTICLES + "09/articolo_new.json");
        AppTestSupport.waitUntil("error view", () -> activity.findViewById(R.id.ue_cms_item_error_view).isShown());
    }

    static String message(AlertDialog dialog) {
        // Null-safe so it can be polled before any dialog exists. String.valueOf turns the
        // CharSequence message into a String for equality checks.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }
}
