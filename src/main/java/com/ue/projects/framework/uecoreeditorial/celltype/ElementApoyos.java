/*
 * CMS cell that holds a list of ApoyoItem entries, storing the list reference it is given and
 * returning that same reference.
 */
package com.ue.projects.framework.uecoreeditorial.celltype;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.ApoyoItem;

import java.util.List;

public class ElementApoyos extends CMSCell {
    private List<ApoyoItem> apoyos;

    public ElementApoyos(List<ApoyoItem> apoyos) {
        this.apoyos = apoyos;
    }

    public List<ApoyoItem> getApoyos() {
        return apoyos;
    }

    public void setApoyos(List<ApoyoItem> apoyos) {
        this.apoyos = apoyos;
    }
}
