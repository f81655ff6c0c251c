/*
 * Holds an ad width and height plus a sizeHash string, and travels through a Parcel as a
 * Parcelable. Instances come from the empty constructor with setters, from the three-argument
 * constructor, or from CREATOR.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

public class UEAdSize implements Parcelable {

    private int width;
    private int height;
    private String sizeHash;

    public UEAdSize(){

    }

    /**
     * The arguments go width first, then height; the Parcel layout below uses the opposite order.
     */
    public UEAdSize(int width, int height, String sizeHash){
        this.width = width;
        this.height = height;
        this.sizeHash = sizeHash;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof UEAdSize)) return false;
        UEAdSize other = (UEAdSize) o;
        // Only the two dimensions are compared, so for example 300x250 with sizeHash "a" equals
        // 300x250 with sizeHash "b".
        return width == other.width && height == other.height;
    }

    public String getSizeHash() {
        return sizeHash;
    }

    public void setSizeHash(String sizeHash) {
        this.sizeHash = sizeHash;
    }

    /**
     * Reads height before width, the same order writeToParcel uses; the order only has to agree
     * with writeToParcel, not with the constructor.
     */
    protected UEAdSize(Parcel in) {
        height = in.readInt();
        width = in.readInt();
        sizeHash = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(height);
        dest.writeInt(width);
        dest.writeString(sizeHash);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UEAdSize> CREATOR = new Creator<UEAdSize>() {
        @Override
        public UEAdSize createFromParcel(Parcel in) {
            return new UEAdSize(in);
        }

        @Override
        public UEAdSize[] newArray(int size) {
            return new UEAdSize[size];
        }
    };
}
