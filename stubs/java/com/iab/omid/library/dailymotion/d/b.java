// Stand-in for the IAB Open Measurement SDK build for Dailymotion (com.iab.omid.library.dailymotion), written from its
// callers in this app under the names that they use. It measures nothing and sends nothing over the network.
package com.iab.omid.library.dailymotion.d;

import org.json.JSONException;
import org.json.JSONObject;

/** JSON helpers. */
public final class b {
    private b() {
    }

    public static void a(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // a value that JSON cannot hold is left out
        }
    }
}
