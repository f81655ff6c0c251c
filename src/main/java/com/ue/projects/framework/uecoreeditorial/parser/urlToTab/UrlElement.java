/*
 * Plain holder for four string fields (tabName, idTab, idParent, nombreEnlace), each null until
 * its setter runs. UrlJSON.getUrlInfo returns one of these when an entry's URL matches the one
 * asked for.
 */
package com.ue.projects.framework.uecoreeditorial.parser.urlToTab;

public class UrlElement {
    private String tabName;
    private String idTab;
    private String idParent;
    private String nombreEnlace;

    public UrlElement() {
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getIdTab() {
        return idTab;
    }

    public void setIdTab(String idTab) {
        this.idTab = idTab;
    }

    public String getIdParent() {
        return idParent;
    }

    public void setIdParent(String idParent) {
        this.idParent = idParent;
    }

    public String getNombreEnlace() {
        return nombreEnlace;
    }

    public void setNombreEnlace(String nombreEnlace) {
        this.nombreEnlace = nombreEnlace;
    }
}
