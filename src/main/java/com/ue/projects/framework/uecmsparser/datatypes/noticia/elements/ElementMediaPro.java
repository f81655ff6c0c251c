/*
 * Holds a video id, a url and a pixel size as a ParrafoElement. Parceling appends all four after
 * the superclass's data, while equality compares only the id and url on top of the superclass's
 * check.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * A media.pro video of the body, played in a web view from its url
 */
public class ElementMediaPro extends ParrafoElement implements Parcelable {
    private String videoId;
    private String url;
    /**
     * Width and height stay 0 unless set; they have setters but no getters here.
     */
    private int width;
    private int height;

    public ElementMediaPro() {
        super();
    }

    /**
     * Leaves videoId null and the size at 0.
     */
    public ElementMediaPro(String url) {
        super();
        this.url = url;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ElementMediaPro)) return false;

        ElementMediaPro mediaPro = (ElementMediaPro) o;

        // Width and height are ignored, so the same video at different sizes counts as equal.
        return super.equals(o) && TextUtils.equals(videoId, mediaPro.videoId) && TextUtils.equals(url, mediaPro.url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is superclass, videoId, url, width, height; the Parcel constructor must read
        // the two strings before the two ints in this sequence.
        super.writeToParcel(dest, flags);
        dest.writeString(this.videoId);
        dest.writeString(this.url);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    protected ElementMediaPro(Parcel in) {
        super(in);
        this.videoId = in.readString();
        this.url = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    public static final Parcelable.Creator<ElementMediaPro> CREATOR = new Parcelable.Creator<ElementMediaPro>() {
        @Override
        public ElementMediaPro createFromParcel(Parcel source) {
            return new ElementMediaPro(source);
        }

        @Override
        public ElementMediaPro[] newArray(int size) {
            return new ElementMediaPro[size];
        }
    };
}
