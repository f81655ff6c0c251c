/*
 * Holds the heading shown above a glossary as one string, which is compared and parceled after the
 * superclass fields.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ElementGlosarioTitle extends ParrafoElement implements Parcelable {

    private String mTitle;


    public ElementGlosarioTitle(String title) {
        super();
        this.mTitle = title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The title follows the superclass fields; the parcel constructor reads it at the same
        // position, so the two must change together.
        super.writeToParcel(dest, flags);
        dest.writeString(this.mTitle);
    }

    protected ElementGlosarioTitle(Parcel in) {
        super(in);
        this.mTitle = in.readString();
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ElementGlosarioTitle)) return false;
        ElementGlosarioTitle elementGlosarioTitle = (ElementGlosarioTitle) object;
        // The superclass comparison runs first, and TextUtils.equals treats two null titles as
        // equal.
        return super.equals(object) && TextUtils.equals(mTitle, elementGlosarioTitle.mTitle);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Android uses this to rebuild instances; it delegates to the protected parcel constructor.
     */
    public static final Creator<ElementGlosarioTitle> CREATOR = new Creator<ElementGlosarioTitle>() {
        public ElementGlosarioTitle createFromParcel(Parcel in) {
            return new ElementGlosarioTitle(in);
        }

        public ElementGlosarioTitle[] newArray(int size) {
            return new ElementGlosarioTitle[size];
        }
    };
}
