/*
 * Holds a cintillo, a title and a link as a parcelable CMSCell. writeToParcel and the Parcel
 * constructor move the three strings in matching order, and CREATOR rebuilds items from them.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;

public class SubtituloItem extends CMSCell implements Parcelable {

    private String mCintillo;
    private String mTitulo;
    private String mLink;

    public SubtituloItem(){
    }

    public String getCintillo() {
        return mCintillo;
    }

    public void setCintillo(String mCintillo) {
        this.mCintillo = mCintillo;
    }

    public String getTitulo() {
        return mTitulo;
    }

    public void setTitulo(String mTitulo) {
        this.mTitulo = mTitulo;
    }

    public String getLink() {
        return mLink;
    }

    public void setLink(String mLink) {
        this.mLink = mLink;
    }


    // Parcelable methods
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as cintillo, titulo, link; the Parcel constructor reads the same sequence, so
        // both sides must change together.
        dest.writeString(mCintillo);
        dest.writeString(mTitulo);
        dest.writeString(mLink);
    }

    public static final Creator<SubtituloItem> CREATOR = new Creator<SubtituloItem>() {
        @Override
        public SubtituloItem createFromParcel(Parcel in) {
            return new SubtituloItem(in);
        }

        @Override
        public SubtituloItem[] newArray(int size) {
            return new SubtituloItem[size];
        }
    };

    /**
     * Mirrors writeToParcel exactly: cintillo first, then title, then link.
     */
    protected SubtituloItem(Parcel in) {
        mCintillo = in.readString();
        mTitulo = in.readString();
        mLink = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (! (o instanceof SubtituloItem)) return false;

        SubtituloItem item = (SubtituloItem) o;
        // Only title and link decide equality, compared null-safely. Items that differ just in
        // cintillo are equal, and a null or foreign argument gives false.
        return TextUtils.equals(mTitulo, item.mTitulo) && TextUtils.equals(mLink, item.mLink);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
