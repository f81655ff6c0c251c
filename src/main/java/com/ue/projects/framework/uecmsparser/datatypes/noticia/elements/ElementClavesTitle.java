/*
 * Holds a title and a subtitle as a ParrafoElement of the body, both fixed at construction.
 * Parceling and equality extend the superclass's: its data comes first, then the two strings.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ElementClavesTitle extends ParrafoElement implements Parcelable {

    private String mTitle;
    private String mSubtitle;

    public ElementClavesTitle(String title, String subtitle) {
        super();
        this.mTitle = title;
        this.mSubtitle = subtitle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass data must come before the title and subtitle, because the Parcel
        // constructor calls super(in) before reading them.
        super.writeToParcel(dest, flags);
        dest.writeString(this.mTitle);
        dest.writeString(this.mSubtitle);
    }

    protected ElementClavesTitle(Parcel in) {
        super(in);
        this.mTitle = in.readString();
        this.mSubtitle = in.readString();
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ElementClavesTitle)) return false;
        ElementClavesTitle element = (ElementClavesTitle) object;
        // Both strings must match on top of super.equals; two null subtitles count as equal.
        return super.equals(object) && TextUtils.equals(mTitle, element.mTitle)
                && TextUtils.equals(mSubtitle, element.mSubtitle);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Android uses this field to rebuild instances from a Parcel; without it, unparceling fails.
     */
    public static final Creator<ElementClavesTitle> CREATOR = new Creator<ElementClavesTitle>() {
        public ElementClavesTitle createFromParcel(Parcel in) {
            return new ElementClavesTitle(in);
        }

        public ElementClavesTitle[] newArray(int size) {
            return new ElementClavesTitle[size];
        }
    };
}
