/*
 * Describes an image element with a url, pixel size, description and a list of crops, on top of
 * the Multimedia fields. Parceling appends these fields after the superclass's data, and equality
 * adds four of them to the superclass's check.
 */
package com.ue.projects.framework.uecmsparser.datatypes.multimedia;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

/**
 * Class representing an element image of data received from CMS API
 */
public class MultimediaImagen extends Multimedia {

    private String url;
    private int width;
    private int height;
    private String description;
    /**
     * Stays null unless setClipUrls is called or a parcel carrying a list is read.
     */
    private List<Clip> clipUrls;

    public MultimediaImagen(){
        super();
    }

    public MultimediaImagen(String url){
        super();
        this.url = url;
    }

    protected MultimediaImagen(Parcel in) {
        super(in);
        url = in.readString();
        width = in.readInt();
        height = in.readInt();
        description = in.readString();
        // createTypedArrayList rebuilds each Clip with Clip.CREATOR, and returns null when the
        // writer sent a null list.
        clipUrls = in.createTypedArrayList(Clip.CREATOR);
    }

    public static final Parcelable.Creator<MultimediaImagen> CREATOR = new Parcelable.Creator<MultimediaImagen>() {
        @Override
        public MultimediaImagen createFromParcel(Parcel in) {
            return new MultimediaImagen(in);
        }

        @Override
        public MultimediaImagen[] newArray(int size) {
            return new MultimediaImagen[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<Clip> getClipUrls() {
        return clipUrls;
    }

    /**
     * The list is kept by reference, so later changes made by the caller show through getClipUrls.
     */
    public void setClipUrls(List<Clip> clipUrls) {
        this.clipUrls = clipUrls;
    }

    /* PARCELABLE METHODS */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(url);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(description);
        // Written last, and paired with createTypedArrayList, which reads it at the same position
        // in the Parcel constructor.
        dest.writeTypedList(clipUrls);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MultimediaImagen)) return false;

        MultimediaImagen mul = (MultimediaImagen) o;

        // Compares width, height, url and description after the superclass. clipUrls takes no
        // part, so images that differ only in their crops count as equal.
        return super.equals(o) && width == mul.width && height == mul.height &&
                TextUtils.equals(url, mul.url) && TextUtils.equals(description, mul.description);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
