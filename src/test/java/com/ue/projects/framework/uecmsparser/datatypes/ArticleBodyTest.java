/*
 * Parses a saved article body with the reglas-gazzanet rules asset into NoticiaItem cells and
 * checks their order and types. A second case shows that rules with an empty validaciones_html
 * list leave the body whole.
 */
package com.ue.projects.framework.uecmsparser.datatypes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementLadillo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTexto;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTwitterTweet;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementUList;
import com.ue.projects.framework.uecmsparser.utils.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/** The body of an article (contentarticlev2) becomes its elements through the rules asset, as GazzanetParse asks. */
@RunWith(RobolectricTestRunner.class)
public class ArticleBodyTest {

    private static final String DERBY = "stubs/feeds/feeds.portal.example/fragments/www.newsgroup.example/w/articles/00/07/02/40/10/01/articolo_new.json";

    @Test
    public void paragraphsSubtitleImageTweetAndListComeInOrder() throws Exception {
        // The body is the HTML string under contentarticlev2 of the article JSON, read from a path
        // relative to the working directory.
        String body = new JSONObject(Files.readString(Paths.get(DERBY))).getString("contentarticlev2");
        NoticiaItem noticia = new NoticiaItem();
        noticia.setTextoElements(body, Utils.getResourceFromTestAssets(getClass(), "reglas-gazzanet.json"), false);

        List<CMSCell> cells = noticia.getElementsArray();
        assertEquals(6, cells.size());
        // The paragraph keeps its inline HTML, such as the strong tag around the minute.
        assertTrue(((ElementTexto) cells.get(0)).getTexto().contains("<strong>93'</strong>"));
        assertEquals("La cronaca", ((ElementLadillo) cells.get(1)).getTexto());
        assertTrue(((MultimediaImagen) cells.get(2)).getUrl().endsWith("/derby-esultanza.jpg"));
        // The paragraph after the image stays a text cell of its own, separate from the first one.
        assertTrue(cells.get(3) instanceof ElementTexto);
        assertEquals("1764390012345678901", ((ElementTwitterTweet) cells.get(4)).getId());
        // The three list items end up inside one ElementUList, not as three cells.
        assertEquals(3, ((ElementUList) cells.get(5)).getTexts().size());
    }

    @Test
    public void rulesWithoutTagsKeepTheBodyAsOneText() {
        NoticiaItem noticia = new NoticiaItem();
        // With no tags in the rules, neither the p nor the h2 is split out, so the whole body
        // becomes one text cell with its markup unchanged.
        noticia.setTextoElements("<p>Uno</p><h2>Due</h2>", "{\"validaciones_html\": []}", false);

        List<CMSCell> cells = noticia.getElementsArray();
        assertEquals(1, cells.size());
        assertEquals("<p>Uno</p><h2>Due</h2>", ((ElementTexto) cells.get(0)).getTexto());
    }
}
