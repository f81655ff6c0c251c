/*
 * Holds one app entry as six final strings set once by the constructor and read through getters.
 * No value is checked or converted, so nulls pass through as given.
 */
package com.ue.projects.framework.uecoreeditorial.datatype;

/**
 * One of "our apps", as the apps list gives it
 */
public class UEAppItem {
    private final String nombre;
    private final String categoria;
    private final String imagen;
    private final String descripcion;
    private final String precio;
    private final String url;

    /**
     * Arguments are stored in declared order, and precio is kept as text, not parsed.
     */
    public UEAppItem(String nombre, String categoria, String imagen, String descripcion, String precio, String url) {
        this.nombre = nombre;
        this.categoria = categoria;
        this.imagen = imagen;
        this.descripcion = descripcion;
        this.precio = precio;
        this.url = url;
    }

    public String getNombre() {
        return nombre;
    }

    public String getCategoria() {
        return categoria;
    }

    public String getImagen() {
        return imagen;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getPrecio() {
        return precio;
    }

    public String getUrl() {
        return url;
    }
}
