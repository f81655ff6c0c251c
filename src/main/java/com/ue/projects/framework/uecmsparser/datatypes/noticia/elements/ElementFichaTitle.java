/*
 * Holds a title and a subtitle as a ParrafoElement, fixed at construction. Both are parceled after
 * the superclass's data and compared on top of the superclass's equality.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ElementFichaTitle extends ParrafoElement implements Parcelable {

    private String mTitle;
    /**
     * Has no getter here, but it is parceled and takes part in equals.
     */
    private String mSubtitle;

    public ElementFichaTitle(String title, String subtitle) {
        super();
        this.mTitle = title;
        this.mSubtitle = subtitle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is superclass, title, subtitle, matching the reads in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(this.mTitle);
        dest.writeString(this.mSubtitle);
    }

    protected ElementFichaTitle(Parcel in) {
        super(in);
        this.mTitle = in.readString();
        this.mSubtitle = in.readString();
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ElementFichaTitle)) return false;
        ElementFichaTitle element = (ElementFichaTitle) object;
        // Two elements with the same title but different subtitles are not equal.
        return super.equals(object) && TextUtils.equals(mTitle, element.mTitle)
                && TextUtils.equals(mSubtitle, element.mSubtitle);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Used by Android to recreate the element from a Parcel.
     */
    public static final Creator<ElementFichaTitle> CREATOR = new Creator<ElementFichaTitle>() {
        public ElementFichaTitle createFromParcel(Parcel in) {
            return new ElementFichaTitle(in);
        }

        public ElementFichaTitle[] newArray(int size) {
            return new ElementFichaTitle[size];
        }
    };
}
