/*
 * Holds one url as a ParrafoElement, set after construction. It is parceled after the superclass's
 * data and compared on top of the superclass's equality.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ElementInstagram extends ParrafoElement implements Parcelable {

    /**
     * Declared before the field, which does not matter: Android only needs this static field to be
     * present to unparcel the element.
     */
    public static final Creator<ElementInstagram> CREATOR = new Creator<ElementInstagram>() {
        @Override
        public ElementInstagram createFromParcel(Parcel in) {
            return new ElementInstagram(in);
        }

        @Override
        public ElementInstagram[] newArray(int size) {
            return new ElementInstagram[size];
        }
    };

    private String mUrl;

    /**
     * mUrl stays null until setUrl is called.
     */
    public ElementInstagram() {
        // Empty
    }

    protected ElementInstagram(Parcel in) {
        super(in);
        mUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mUrl);
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ElementInstagram)) return false;

        ElementInstagram instagram = (ElementInstagram) o;

        // Matches only when the superclass check passes and both urls are equal, with null
        // matching null.
        return super.equals(o) && TextUtils.equals(mUrl, instagram.mUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
