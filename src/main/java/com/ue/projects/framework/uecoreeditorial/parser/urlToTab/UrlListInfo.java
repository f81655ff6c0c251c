/*
 * Pairs a url with its UrlElement; no code in this class assigns either field.
 */
package com.ue.projects.framework.uecoreeditorial.parser.urlToTab;

public class UrlListInfo {
    private String url;
    private UrlElement info;

    public String getUrl() {
        return url;
    }

    public UrlElement getInfo() {
        return info;
    }
}
