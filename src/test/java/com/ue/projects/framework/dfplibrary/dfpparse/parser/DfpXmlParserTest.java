/*
 * Checks that getDefaultsFromXml turns the dfp_slots_average XML resource into a map with one
 * entry per slot, each value kept as the string written in the file rather than as a number.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.parser;

import static org.junit.Assert.assertEquals;

import com.ue.projects.framework.dfplibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DfpXmlParserTest {

    @Test
    public void slotsAverageXmlGivesTheAverageOfEachAmazonSlot() {
        Map<String, Object> averages = DfpXmlParser.getDefaultsFromXml(RuntimeEnvironment.getApplication(), R.xml.dfp_slots_average);
        assertEquals(3, averages.size());
        assertEquals("4.1", averages.get("a1b2c3d4-0002-4000-8000-000000000002"));
    }
}
