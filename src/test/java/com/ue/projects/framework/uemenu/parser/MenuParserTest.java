/*
 * Parses the menu JSON resource with a white list of action types and checks the resulting tree.
 * The first test covers the app name, the top-level item count, children with their level and
 * parent link, selectability, and a separator entry. The counts it expects show what the parser
 * keeps from the resource. A truncated document must give null rather than a partial menu.
 */
package com.ue.projects.framework.uemenu.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ue.projects.framework.uemenu.datatypes.MenuConfiguration;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuParserTest {

    /**
     * Action types handed to the parser. Both tests pass the same list, and the first expects a
     * top-level item of type tabs-portada to survive.
     */
    private static final List<String> WHITE_LIST = Arrays.asList("tabs-portada", "portada", "submenu");

    /**
     * Package-private helper that reads a classpath resource as UTF-8. A path that is not on the
     * classpath makes getResourceAsStream return null and readAllBytes throw.
     */
    static String resource(String path) throws Exception {
        try (InputStream in = MenuParserTest.class.getClassLoader().getResourceAsStream(path)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void menuKeepsWhiteListedVisibleItemsWithChildrenAndDropsEmptyTabs() throws Exception {
        MenuConfiguration menu = MenuParser.getMenuFromJSON(resource("menu/menu.json"), WHITE_LIST);

        assertEquals("gazzanet", menu.getApp());
        // Three top-level items are expected, the third being a separator, so the filtering and
        // the separator handling both show in this count.
        assertEquals(3, menu.size());
        MenuItem home = menu.get(0);
        assertEquals("Home", home.getName());
        assertEquals("tabs-portada", home.getActionType());
        assertEquals("https://cdn.example/app/portada.json", home.getUrlJSON());
        assertEquals(2, home.size());
        assertEquals("Video", home.get(1).getName());

        MenuItem calcio = menu.get(1);
        assertFalse(calcio.isSelectable());
        assertEquals(1, calcio.size());
        MenuItem serieA = calcio.get(0);
        assertEquals("Serie A", serieA.getName());
        // A child of a top-level item is at level 1 and links back to that exact MenuItem, which
        // assertSame checks by identity.
        assertEquals(1, serieA.getLevel());
        assertSame(calcio, serieA.getParent());
        assertTrue(serieA.isSelectable());

        assertEquals(MenuConfiguration.ELEMENT_TYPE_SEPARATOR, menu.get(2).getElementType());
    }

    @Test
    public void malformedMenuGivesNoConfiguration() {
        assertNull(MenuParser.getMenuFromJSON("{\"elementos\": [", WHITE_LIST));
    }
}
