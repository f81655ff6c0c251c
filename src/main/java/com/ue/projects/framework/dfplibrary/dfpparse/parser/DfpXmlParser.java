/*
 * Reads a compiled XML resource with a pull parser in one pass and collects key and value texts
 * into a HashMap. The loop remembers which element is open, keeps text seen inside key or value,
 * and commits the pair when the entry element closes. Values stay raw strings and are not
 * converted to numbers.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.parser;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads an xml resource of entries (key, value) into a map: the average value of each Amazon slot, by slot id.
 * <pre>
 * &lt;defaultsMap&gt;
 *     &lt;entry&gt;&lt;key&gt;slot id&lt;/key&gt;&lt;value&gt;2.5&lt;/value&gt;&lt;/entry&gt;
 * &lt;/defaultsMap&gt;
 * </pre>
 */
public class DfpXmlParser {

    private static final String TAG = "DfpXmlParser";
    private static final String ENTRY = "entry";
    private static final String KEY = "key";
    private static final String VALUE = "value";

    /**
     * Never returns null: a parse or I/O error is logged, and the entries committed before it are
     * still returned.
     */
    public static Map<String, Object> getDefaultsFromXml(Context context, int resourceId) {
        Map<String, Object> defaults = new HashMap<>();
        try {
            XmlResourceParser parser = context.getResources().getXml(resourceId);
            String tag = null;
            String key = null;
            String value = null;
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (eventType == XmlPullParser.END_TAG) {
                    if (ENTRY.equals(parser.getName())) {
                        if (key != null && value != null) {
                            // Example: an entry with key a and value 2.5 stores "a" mapped to the
                            // String "2.5". A repeated key replaces the earlier value, and an
                            // entry lacking key or value text is dropped.
                            defaults.put(key, value);
                        }
                        key = null;
                        value = null;
                    }
                    // Clearing the tag on every end tag keeps whitespace between elements from
                    // being read as a key or value.
                    tag = null;
                } else if (eventType == XmlPullParser.TEXT && tag != null) {
                    if (KEY.equals(tag)) {
                        key = parser.getText();
                    } else if (VALUE.equals(tag)) {
                        value = parser.getText();
                    }
                }
                eventType = parser.next();
            }
            parser.close();
        } catch (XmlPullParserException | IOException e) {
            Log.e(TAG, "Error reading the xml resource " + resourceId, e);
        }
        return defaults;
    }
}
