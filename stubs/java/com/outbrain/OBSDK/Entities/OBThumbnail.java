// Stand-in for the Outbrain SDK (com.outbrain.OBSDK), written from its callers in this app: no recommendation is ever returned.
package com.outbrain.OBSDK.Entities;

public final class OBThumbnail {
    private final String url;

    public OBThumbnail(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
