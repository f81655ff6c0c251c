/*
 * A CMSCell holding a titulo and a cintillo set by the constructor. There are getters and no
 * setters, so both stay as built.
 */
package com.ue.projects.framework.uecoreeditorial.celltype;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;

public class ElementTitulo extends CMSCell {
    private String titulo;
    private String cintillo;

    public ElementTitulo(String titulo, String cintillo) {
        this.titulo = titulo;
        this.cintillo = cintillo;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getCintillo() {
        return cintillo;
    }
}
