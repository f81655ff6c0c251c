/*
 * Wraps a single title as a ParrafoElement whose value is fixed once built. It is parceled after
 * the superclass's data and compared on top of the superclass's equality.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ElementRankingTitle extends ParrafoElement implements Parcelable {

    private String mTitle;

    public ElementRankingTitle(String title) {
        super();
        this.mTitle = title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass data must go first, since the Parcel constructor calls super(in) before
        // reading the title.
        super.writeToParcel(dest, flags);
        dest.writeString(this.mTitle);
    }

    protected ElementRankingTitle(Parcel in) {
        super(in);
        this.mTitle = in.readString();
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ElementRankingTitle)) return false;
        ElementRankingTitle element = (ElementRankingTitle) object;
        // A null argument or another type returns false; a null title equals only another null
        // title.
        return super.equals(object) && TextUtils.equals(mTitle, element.mTitle);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Android uses this field to recreate the element from a Parcel.
     */
    public static final Creator<ElementRankingTitle> CREATOR = new Creator<ElementRankingTitle>() {
        public ElementRankingTitle createFromParcel(Parcel in) {
            return new ElementRankingTitle(in);
        }

        public ElementRankingTitle[] newArray(int size) {
            return new ElementRankingTitle[size];
        }
    };
}
