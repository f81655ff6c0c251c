/*
 * Holds the display fields of a post preview: thumbnail URL, title, author URL and author name.
 * The response constructors keep the request URL, and optionally an original URL, and then parse a
 * JSON string once, reading the keys thumbnail_url, title, author_url and author_name. The
 * author-only constructor and the setters fill fields directly instead.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.noticias;

import android.text.TextUtils;

import com.ue.projects.framework.uecmsparser.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class InstagramCell {



    private String urlImage;

    private String title;

    private String authorUrl;

    private String author;

    private String requestUrl;

    private String originalUrl;

    /**
     * Only the author is set here; every other field stays null until a setter is called.
     */
    public InstagramCell(String author) {
        this.author = author;
    }

    public InstagramCell(String response, String url) {
        this.requestUrl = url;
        parse(response);
    }

    public InstagramCell(String response, String url, String originalUrl) {
        this.requestUrl = url;
        this.originalUrl = originalUrl;
        parse(response);
    }

    /**
     * A null or empty response skips parsing and leaves the four parsed fields null; each key is
     * read through Utils.optString with an empty-string fallback.
     */
    private void parse(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                this.urlImage = Utils.optString(jsonObject, "thumbnail_url", "");
                this.title = Utils.optString(jsonObject, "title", "");
                this.authorUrl = Utils.optString(jsonObject, "author_url", "");
                this.author = Utils.optString(jsonObject, "author_name", "");

            } catch (JSONException e) {
                // Malformed JSON is only logged, so the object is still built and callers must
                // cope with null fields.
                e.printStackTrace();
            }
        }
    }


    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthorUrl() {
        return authorUrl;
    }

    public void setAuthorUrl(String authorUrl) {
        this.authorUrl = authorUrl;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }
}
