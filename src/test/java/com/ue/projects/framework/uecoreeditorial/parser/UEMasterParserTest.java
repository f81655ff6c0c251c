/*
 * Parses the master JSON read from the test classpath. It checks which edition is picked for a
 * given app version and what a truncated or empty master yields.
 */
package com.ue.projects.framework.uecoreeditorial.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ue.projects.framework.uecoreeditorial.datatype.master.Edition;
import com.ue.projects.framework.uecoreeditorial.datatype.master.VersionEdition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class UEMasterParserTest {

    /**
     * The resource is read as UTF-8 on every call, so each parse starts from the same text. If the
     * path is not on the classpath, getResourceAsStream returns null and readAllBytes throws.
     */
    private static String master() throws Exception {
        try (InputStream in = UEMasterParserTest.class.getClassLoader().getResourceAsStream("master/master-android.json")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void editionOfTheAppVersionGivesMenuAndAdsUrls() throws Exception {
        Edition edition = UEMasterParser.getMasterFromData(master(), 0).getEditions().get(0);
        assertEquals("https://cdn.example/app/menu-android.json", edition.getUrlMenu());
        assertEquals("https://cdn.example/app/dfp-android.json", edition.getUrlDfp());
        assertEquals("true", edition.getConfiguration().get("saveTooLargeExc"));

        // Version 600 selects an edition with its own menu URL, while version 0 gives the plain
        // one.
        assertEquals("https://cdn.example/app/menu-android-500.json",
                UEMasterParser.getMasterFromData(master(), 600).getEditions().get(0).getUrlMenu());
    }

    @Test
    public void malformedMasterGivesNoEdition() {
        // Truncated JSON still yields an object, only without editions, whereas an empty string
        // yields no object at all.
        VersionEdition versionEdition = UEMasterParser.getMasterFromData("{\"versiones\": [", 0);
        assertNull(versionEdition.getEditions());
        assertNull(UEMasterParser.getMasterFromData("", 0));
    }
}
