/*
 * CMS cell that pairs a list of FirmaItem entries with a published-at string, storing both exactly
 * as passed in.
 */
package com.ue.projects.framework.uecoreeditorial.celltype;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.FirmaItem;

import java.util.ArrayList;
import java.util.List;

public class ElementFirmas extends CMSCell {
    private List<FirmaItem> firmas;
    private String publishedAt;

    public ElementFirmas(List<FirmaItem> firmas, String publishedAt) {
        this.firmas = firmas;
        this.publishedAt = publishedAt;
    }

    public List<FirmaItem> getFirmas() {
        return firmas;
    }

    /**
     * The setter takes an ArrayList, while the constructor accepts any List.
     */
    public void setFirmas(ArrayList<FirmaItem> firmas) {
        this.firmas = firmas;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }
}
