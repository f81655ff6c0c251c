package com.ue.projects.framework.uecoreeditorial.parser.urlToTab;

import java.util.List;

/**
 * Entries are checked in list order, so the first one whose URL matches wins.
 */
public class UrlJSON {
    public List<UrlListInfo> urls;

    public List<UrlListInfo> getUrls() {
        return urls;
    }

    public void setUrls(List<UrlListInfo> urls) {
        this.urls = urls;
    }

    /**
     * Extraemos la información al obtener la url deseada
     * @param url
     * @return UrlElement
     */
    public UrlElement getUrlInfo(String url) {

        for(int i = 0; i < this.getUrls().size(); i++) {

            UrlListInfo ulrInfo = this.getUrls().get(i);

            // Nos aseguramos que no sea null
            if( ulrInfo != null ) {

                // Obtenemos los datos necesarios
                String listUrl = ulrInfo.getUrl();

                // Si viniese ? lo eliminamos para que solo añada la información del slug
                if(url.lastIndexOf("?") != -1) {
                    // Everything from the last '?' on is dropped before comparing, so "a/b?x=1"
                    // matches an entry "a/b".
                    url = url.substring(0, url.lastIndexOf("?"));
                }

                // Comprobamos si coincide con la url de la lista
                if(url.equals(listUrl)) {
                    return ulrInfo.getInfo();
                }
            }
        }
        // Null when no entry matches, which includes an empty list.
        return null;
    }
}
