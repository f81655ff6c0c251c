// Stand-in for Firebase (com.google.firebase), written from its callers in this app. It reaches no server.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** A push message: it carries the data map that it is made with, and no notification payload. */
public final class RemoteMessage {
    /** The sender set no priority. */
    public static final int PRIORITY_UNKNOWN = 0;

    private final String from;
    private final Map<String, String> data;

    public RemoteMessage(String from, Map<String, String> data) {
        this.from = from;
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return null;
    }

    /**
     * Always unknown here; the real message reports the priority that the sender set.
     */
    public int getPriority() {
        return PRIORITY_UNKNOWN;
    }

    /** The notification payload of a message. */
    public static final class Notification {
        private final String title;
        private final String body;

        private Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
