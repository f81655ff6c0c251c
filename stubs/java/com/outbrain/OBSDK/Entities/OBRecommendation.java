// Stand-in for the Outbrain SDK (com.outbrain.OBSDK), written from its callers in this app: no recommendation is ever returned.
package com.outbrain.OBSDK.Entities;

/** One recommended item. */
public final class OBRecommendation {
    private final String content;
    private final String author;
    private final String sourceName;
    private final OBThumbnail thumbnail;
    private final String url;

    public OBRecommendation(String content, String author, String sourceName, OBThumbnail thumbnail, String url) {
        this.content = content;
        this.author = author;
        this.sourceName = sourceName;
        this.thumbnail = thumbnail;
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public String getAuthor() {
        return author;
    }

    public String getSourceName() {
        return sourceName;
    }

    public OBThumbnail getThumbnail() {
        return thumbnail;
    }

    public String getUrl() {
        return url;
    }
}
