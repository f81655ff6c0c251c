/*
 * Holds one parsing rule as three strings (its rule text, its producto and its type), all filled
 * through setters; getTextoElements receives these grouped in lists under string keys.
 */
package com.ue.projects.framework.uecmsparser.datatypes;

public class Regla {

    private String regla;
    private String producto;

    public String getRegla() {
        return regla;
    }

    public void setRegla(String regla) {
        this.regla = regla;
    }

    public String getProducto() {
        return producto;
    }

    public void setProducto(String producto) {
        this.producto = producto;
    }

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
