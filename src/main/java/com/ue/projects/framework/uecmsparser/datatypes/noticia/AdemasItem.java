/*
 * Holds a title and link pair as a CMSCell that can pass through an Android Parcel; CREATOR
 * rebuilds it from the two strings written by writeToParcel.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;

public class AdemasItem extends CMSCell implements Parcelable {

    private String titulo;
    private String enlace;

    public AdemasItem() {}

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getEnlace() {
        return enlace;
    }

    public void setEnlace(String enlace) {
        this.enlace = enlace;
    }

    // Parcelable methods
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // titulo goes first and enlace second; the Parcel constructor reads them back in that same
        // order, so both sides must change together.
        dest.writeString(titulo);
        dest.writeString(enlace);
    }

    public static final Creator<AdemasItem> CREATOR = new Creator<AdemasItem>() {
        @Override
        public AdemasItem createFromParcel(Parcel in) {
            return new AdemasItem(in);
        }

        @Override
        public AdemasItem[] newArray(int size) {
            return new AdemasItem[size];
        }
    };

    protected AdemasItem(Parcel in) {
        titulo = in.readString();
        enlace = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (! (o instanceof AdemasItem)) return false;

        AdemasItem other = (AdemasItem) o;
        // Both fields are compared with TextUtils.equals, so items with null titles and equal
        // links are equal; a null or non-AdemasItem argument gives false.
        return TextUtils.equals(titulo, other.titulo) && TextUtils.equals(enlace, other.enlace);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
