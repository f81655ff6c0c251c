/*
 * Feeds the Android ad structure JSON to UEDFPHelper and reads it back through the helper
 * singleton. The first test checks the slot positions of a section model, the ad items at those
 * positions with their unit ids and sizes, and a custom ad picked by type and order. The second
 * test checks that a truncated JSON leaves no structure and sets a parser error.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.android.gms.ads.AdSize;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.dfplibrary.dfpparse.parser.UEDFPStructureParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UEDFPHelperTest {

    @Before
    public void freshContainer() {
        // The container is a static singleton; clearing it stops a structure built by one test
        // from carrying over into the next.
        UEDFPStructureContainer.INSTANCE = null;
    }

    @Test
    public void androidStructureGivesTheAdsOfASectionModelAtTheirPositions() throws Exception {
        // The path is resolved against the working directory of the test run.
        String json = new String(Files.readAllBytes(Paths.get("stubs/feeds/cdn.example/app/dfp-android.json")), StandardCharsets.UTF_8);
        UEDFPHelper.initAndroidStructureWithJson(RuntimeEnvironment.getApplication(), json);
        UEDFPHelper helper = UEDFPHelper.getInstance();

        // The portada model of section calciomercato has three slots, and the item list follows
        // their order, so index 2 is the item at position 8.
        assertArrayEquals(new Integer[]{0, 3, 8}, helper.getAdsPositionsByModel("calciomercato", "portada"));
        List<UEAdItem> ads = helper.getAdsListByModel("calciomercato", "portada", null);
        assertEquals(3, ads.size());
        UEAdItem banner = ads.get(0);
        assertEquals("banner", banner.getId());
        assertEquals("/6499/gazzanet/app/calciomercato", banner.getAdUnitId());
        AdSize bannerSize = banner.getSizes()[0];
        assertEquals(320, bannerSize.getWidth());
        assertEquals(50, bannerSize.getHeight());
        UEAdItem lastRoba = ads.get(2);
        assertEquals("roba", lastRoba.getId());
        assertEquals(8, lastRoba.getPosition());
        assertEquals(250, lastRoba.getSizes()[0].getHeight());

        // Order 0 selects the first interstitial of model post in section post, which has its own
        // ad unit apart from the list ads.
        UEAdItem interstitial = helper.getCustomByModelInOrder("post", "post", "interstitial", 0);
        assertEquals("/6499/gazzanet/app/articolo", interstitial.getAdUnitId());
        assertEquals(480, interstitial.getSizes()[0].getHeight());
    }

    @Test
    public void malformedStructureTakesTheParserErrorPath() {
        // The JSON ends right after an opening key, so parsing fails partway.
        UEDFPHelper.initAndroidStructureWithJson(RuntimeEnvironment.getApplication(), "{\"adunits\": {\"portada\": ");

        // The parser keeps the error code of its last run in static state, read here after the
        // failed init.
        assertEquals(3, UEDFPStructureParser.getError());
        assertFalse(UEDFPHelper.isDFPStructureAvailable());
    }
}
