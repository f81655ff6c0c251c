/*
 * Specialises the list element for unordered lists. Parsing, storage and Parcel handling all come
 * from ElementList, and its own CREATOR makes unparceling rebuild this subclass rather than the
 * parent type.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;

public class ElementUList extends ElementList {

    public static final Creator<ElementUList> CREATOR = new Creator<ElementUList>() {
        @Override
        public ElementUList createFromParcel(Parcel in) {
            return new ElementUList(in);
        }

        @Override
        public ElementUList[] newArray(int size) {
            return new ElementUList[size];
        }
    };

    public ElementUList(String texto) {
        super(texto);
    }

    protected ElementUList(Parcel in) {
        super(in);
    }

    public ElementUList() {
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }
}
