/*
 * Holds one text string for an ad element in a news body. It carries that string through an
 * Android Parcel after the parent's fields and compares instances by parent equality plus the
 * text.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Elemento de cuerpo de noticia para ads.
 */
public class ElementAd extends ParrafoElement {

    public static final Parcelable.Creator<ElementAd> CREATOR = new Parcelable.Creator<ElementAd>() {
        @Override
        public ElementAd createFromParcel(Parcel source) {
            return new ElementAd(source);
        }

        @Override
        public ElementAd[] newArray(int size) {
            return new ElementAd[size];
        }
    };
    private String mTexto;
    public ElementAd(String texto) {
        mTexto = texto;
    }

    public ElementAd() {
    }


    public String getTexto() {
        return mTexto;
    }

    public void setTexto(String texto) {
        mTexto = texto;
    }


    public ElementAd(Parcel source) {
        super(source);
        mTexto = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mTexto);
    }

    @Override
    public String toString() {
        // Returns the raw text, which is null when the no-argument constructor was used and no
        // text was set.
        return mTexto;
    }

    @Override
    public boolean equals(Object o) {
        // Parent equality is checked before the type test, and TextUtils.equals treats two null
        // texts as equal.
        if (!super.equals(o)) return false;
        if (!(o instanceof ElementAd)) return false;

        ElementAd that = (ElementAd) o;
        return TextUtils.equals(this.mTexto, that.getTexto());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
