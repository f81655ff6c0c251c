/*
 * Wraps one plain text fragment of article body as a paragraph element. The text crosses an
 * Android Parcel after the parent fields and is also what toString returns.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ElementTexto extends ParrafoElement {

    public static final Creator<ElementTexto> CREATOR = new Creator<ElementTexto>() {
        @Override
        public ElementTexto createFromParcel(Parcel in) {
            return new ElementTexto(in);
        }

        @Override
        public ElementTexto[] newArray(int size) {
            return new ElementTexto[size];
        }
    };
    private String mTexto;

    public ElementTexto() {
        // Empty
    }

    public ElementTexto(String texto) {
        mTexto = texto;
    }

    public String getTexto() {
        return mTexto;
    }

    public void setTexto(String texto) {
        mTexto = texto;
    }

    public ElementTexto(Parcel in) {
        super(in);
        mTexto = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mTexto);
    }

    @Override
    public String toString() {
        // Returns the raw text, so an element with no text yields null here.
        return mTexto;
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals treats two null texts as equal. The cast runs only after the parent
        // comparison has returned true.
        return super.equals(o) &&
                TextUtils.equals(mTexto, ((ElementTexto) o).getTexto());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
