// Stand-in for the Taboola Android SDK (com.taboola.android), written from its callers in this app: no content is ever fetched.
package com.taboola.android;

/** Entry point: keeps the publisher that the app initialises it with. */
public final class Taboola {
    private static TBLPublisherInfo publisherInfo;

    private Taboola() {
    }

    public static void init(TBLPublisherInfo info) {
        publisherInfo = info;
    }

    public static TBLClassicPage getClassicPage(String pageUrl, String pageType) {
        return new TBLClassicPage(pageUrl, pageType);
    }
}
