/*
 * Holds a title, a link and a description as a CMSCell that can be passed in a Parcel and compared
 * field by field.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;

public class ApoyoItem extends CMSCell implements Parcelable {

    private String titulo;
    private String enlace;
    private String descripcion;

    /**
     * All three fields stay null until the setters run.
     */
    public ApoyoItem() {}

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    /**
     * The link can be set, and it is parceled and compared, but this class has no getter for it.
     */
    public void setEnlace(String enlace) {
        this.enlace = enlace;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    // Parcelable methods
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only these three strings, in the order the Parcel constructor reads them back; no
        // CMSCell state is written here.
        dest.writeString(titulo);
        dest.writeString(enlace);
        dest.writeString(descripcion);
    }

    public static final Creator<ApoyoItem> CREATOR = new Creator<ApoyoItem>() {
        @Override
        public ApoyoItem createFromParcel(Parcel in) {
            return new ApoyoItem(in);
        }

        @Override
        public ApoyoItem[] newArray(int size) {
            return new ApoyoItem[size];
        }
    };

    protected ApoyoItem(Parcel in) {
        titulo = in.readString();
        enlace = in.readString();
        descripcion = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        // Returns false for null or any other type. All three fields must match, with two nulls
        // counting as equal.
        if (! (o instanceof ApoyoItem)) return false;

        ApoyoItem other = (ApoyoItem) o;
        return TextUtils.equals(titulo, other.titulo) && TextUtils.equals(enlace, other.enlace)
                && TextUtils.equals(descripcion, other.descripcion);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
