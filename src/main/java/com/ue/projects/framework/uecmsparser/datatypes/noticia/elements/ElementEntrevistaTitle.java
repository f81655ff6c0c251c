/*
 * Holds one title string as a ParrafoElement, fixed at construction. It is parceled after the
 * superclass's data and compared on top of the superclass's equality.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ElementEntrevistaTitle extends ParrafoElement implements Parcelable {

    private String mTitle;

    public ElementEntrevistaTitle(String title) {
        super();
        this.mTitle = title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass data goes first so that super(in) in the Parcel constructor finds it before
        // the title.
        super.writeToParcel(dest, flags);
        dest.writeString(this.mTitle);
    }

    protected ElementEntrevistaTitle(Parcel in) {
        super(in);
        this.mTitle = in.readString();
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ElementEntrevistaTitle)) return false;
        ElementEntrevistaTitle element = (ElementEntrevistaTitle) object;
        // A null title equals only another null title.
        return super.equals(object) && TextUtils.equals(mTitle, element.mTitle);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Android reads this field to rebuild the element from a Parcel.
     */
    public static final Creator<ElementEntrevistaTitle> CREATOR = new Creator<ElementEntrevistaTitle>() {
        public ElementEntrevistaTitle createFromParcel(Parcel in) {
            return new ElementEntrevistaTitle(in);
        }

        public ElementEntrevistaTitle[] newArray(int size) {
            return new ElementEntrevistaTitle[size];
        }
    };
}
