/*
 * CMS cell that stores a list of SubtituloItem entries as given and exposes it through a getter
 * and a setter.
 */
package com.ue.projects.framework.uecoreeditorial.celltype;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.SubtituloItem;

import java.util.List;

public class ElementSubTitulos extends CMSCell {
    private List<SubtituloItem> subtitulos;

    public ElementSubTitulos(List<SubtituloItem> subtitulos) {
        // The list is kept by reference, so later changes the caller makes to it show through
        // getSubtitulos.
        this.subtitulos = subtitulos;
    }

    public List<SubtituloItem> getSubtitulos() {
        return subtitulos;
    }

    public void setSubtitulos(List<SubtituloItem> subtitulos) {
        this.subtitulos = subtitulos;
    }
}
