/*
 * Keeps a news lead as a single string and carries it through a parcel after the superclass
 * fields.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Entradilla de una noticia, sin tratar ninguna estructura html
 */
public class ElementEntradilla extends ParrafoElement {

    private String entradilla;

    public ElementEntradilla(String texto) {
        super();
        this.entradilla = texto;
    }

    public String getEntradilla() {
        return entradilla;
    }

    public void setEntradilla(String entradilla) {
        this.entradilla = entradilla;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the lead after the superclass fields; the parcel constructor reads it back at the
        // same position, so both must change together.
        super.writeToParcel(dest, flags);
        dest.writeString(this.entradilla);
    }

    protected ElementEntradilla(Parcel in) {
        super(in);
        this.entradilla = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a parcel; it delegates to the protected parcel
     * constructor.
     */
    public static final Parcelable.Creator<ElementEntradilla> CREATOR = new Parcelable.Creator<ElementEntradilla>() {
        public ElementEntradilla createFromParcel(Parcel source) {
            return new ElementEntradilla(source);
        }

        public ElementEntradilla[] newArray(int size) {
            return new ElementEntradilla[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
