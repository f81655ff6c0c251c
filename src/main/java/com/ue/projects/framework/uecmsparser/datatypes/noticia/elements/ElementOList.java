/*
 * A concrete ordered-list element that reuses the parsing, parceling and equality of ElementList
 * and adds only the parcel CREATOR that the abstract base cannot provide.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;

public class ElementOList extends ElementList {

    public ElementOList(String texto) {
        super(texto);
    }

    protected ElementOList(Parcel in) {
        super(in);
    }

    /**
     * Implicitly calls the superclass no-argument constructor, so the item list starts empty.
     */
    public ElementOList() {
    }

    public static final Parcelable.Creator<ElementOList> CREATOR = new Parcelable.Creator<ElementOList>() {
        @Override
        public ElementOList createFromParcel(Parcel in) {
            return new ElementOList(in);
        }

        @Override
        public ElementOList[] newArray(int size) {
            return new ElementOList[size];
        }
    };

    @Override
    public boolean equals(Object object) {
        return super.equals(object);
    }
}
