// Stand-in for the Taboola Android SDK (com.taboola.android), written from its callers in this app: no content is ever fetched.
package com.taboola.android;

public final class TBLPublisherInfo {
    private final String publisherName;

    public TBLPublisherInfo(String publisherName) {
        this.publisherName = publisherName;
    }
}
