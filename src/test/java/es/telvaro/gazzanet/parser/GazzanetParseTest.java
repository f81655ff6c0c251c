/*
 * Robolectric tests that feed JSON files read from disk to GazzanetParse. They cover the
 * front-page list and its size limit, an article parsed into a NoticiaItem with body elements, and
 * malformed input. They also test GazzanetHTMLUtils, which swaps video tags in an article body for
 * numbered placeholders, and a GazzanetMultimediaVideo written to and read back from a Parcel.
 */
package es.telvaro.gazzanet.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTexto;

import es.telvaro.gazzanet.data.GazzanetMultimediaVideo;
import es.telvaro.gazzanet.utils.GazzanetHTMLUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

/** Lists and articles of the stand-in feeds, as the list and detail screens hand them to GazzanetParse. */
@RunWith(RobolectricTestRunner.class)
public class GazzanetParseTest {

    /**
     * Relative to the working directory; read appends the feed path.
     */
    private static final String FEEDS = "stubs/feeds/feeds.portal.example/fragments/www.newsgroup.example/";

    private final Context context = RuntimeEnvironment.getApplication();

    private static String read(String path) throws Exception {
        return Files.readString(Paths.get(FEEDS + path));
    }

    @Test
    public void frontPageGivesItsItemsInOrderAndStopsAtTheLimit() throws Exception {
        String homepage = read("j/json/homepage.json");
        // Without a limit the homepage feed yields all 13 items, in feed order.
        CMSList all = GazzanetParse.newInstance().parseList(context, homepage, false);
        assertEquals(13, all.size());
        CMSItem first = all.get(0);
        assertEquals("La Roma vince il derby all'ultimo minuto", first.getTitulo());
        assertEquals("7", first.getSectionId());
        // The thumbnail must point at the resized image, not the original upload.
        assertTrue(((MultimediaImagen) first.getThumbnail()).getUrl().endsWith("/derby-761x508.jpg")); // the sized copy of an upload

        // The overload with a limit stops after 10 items.
        assertEquals(10, GazzanetParse.newInstance().parseList(context, homepage, false, 10).size());
    }

    @Test
    public void articleBecomesANoticiaWithItsBodyElements() throws Exception {
        // The parsing rules come from the app's assets on the test classpath.
        String rules = new String(getClass().getClassLoader().getResourceAsStream("assets/reglas-gazzanet.json").readAllBytes());
        CMSItem item = new GazzanetParse().parseItem(context, read("w/articles/00/07/02/40/10/03/articolo_new.json"), false, rules);
        NoticiaItem noticia = (NoticiaItem) item;
        assertTrue(noticia.getElementsArray().size() > 1);
        assertTrue(noticia.getElementsArray().get(0) instanceof ElementTexto);
    }

    @Test
    public void malformedJsonGivesAnEmptyListAndNoItem() {
        // A truncated array gives an empty list rather than an exception; HTML given to parseItem
        // gives null.
        assertEquals(0, GazzanetParse.newInstance().parseList(context, "{\"documentiHpSito\": [", false).size());
        assertNull(new GazzanetParse().parseItem(context, "<html>", false, null));
    }

    @Test
    public void bodyVideosKeepTheirPlaceAndTheTextAfterThem() {
        // Each gazzanet-video element, with or without attributes, becomes replaced-content-N,
        // numbered from 0 in order; the text between them, newline included, stays in place.
        Map<String, Object> result = GazzanetHTMLUtils.replaceHtmlEntitiesWhitIdentifiers(
                "<p>a</p><gazzanet-video id=\"1\">v1</gazzanet-video><p>b</p>\n<p>c</p><gazzanet-video>v2</gazzanet-video>", "gazzanet-video");
        assertEquals("<p>a</p><replaced-content-0/><p>b</p>\n<p>c</p><replaced-content-1/>", result.get(GazzanetHTMLUtils.HTML_REPLACED_KEY));
        // The map of replacements is keyed by placeholder name; the second entry holds the
        // element's content wrapped in a document ending in </body>.
        assertTrue(((Map<?, ?>) result.get(GazzanetHTMLUtils.HTML_REPLAMENTS_KEY)).get("replaced-content-1").toString().contains(">v2</body>"));
    }

    @Test
    public void aVideoComesBackWholeFromAParcelAndWhatFollowsItStaysInStep() {
        GazzanetMultimediaVideo video = new GazzanetMultimediaVideo();
        video.setHtmlContent("<iframe src=\"https://www.sportsite.example/video/1\"></iframe>");
        Parcel parcel = Parcel.obtain();
        // A string written after the video checks that reading the video back consumes exactly
        // what it wrote, so the next read still gives "next".
        parcel.writeParcelable(video, 0);
        parcel.writeString("next");
        // Rewinds the parcel so the reads start from the video.
        parcel.setDataPosition(0);
        GazzanetMultimediaVideo copy = parcel.readParcelable(getClass().getClassLoader());
        assertEquals(video.getHtmlContent(), copy.getHtmlContent());
        assertEquals("next", parcel.readString());
    }
}
