/*
 * Models a media.pro video entry: the shared multimedia fields plus advertising, timing and
 * descriptive data such as type, url, category and tags. The Parcel constructor and writeToParcel
 * first delegate to Multimedia, then handle publicidad, duration, idFrame and publishedAtTimestamp
 * in that same order. The other fields are filled only through setters. CREATOR rebuilds instances
 * through the Parcel constructor. equals extends the parent comparison with the same four
 * parcelled values.
 */
package com.ue.projects.framework.uecmsparser.datatypes.multimedia;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Class representing an element media.pro of data received from CMS API
 */
public class MultimediaMediaPro extends Multimedia {

    private String type;
    /**
     * Defaults to true, so a freshly built item counts as carrying advertising until a setter
     * clears it; isPublicidad and hasPublicidad both read this field, and both setters write it.
     */
    private boolean publicidad = true;
    private String idFrame;
    private String duration;
    private String[] videoData;
    private String graphic;
    private String url;
    private String categoria;
    private String videoTags;
    private String provider;
    /**
     * Kept as a raw long; it stays 0 when nothing sets it.
     */
    private long publishedAtTimestamp;

    public MultimediaMediaPro(){
        super();
    }

    protected MultimediaMediaPro(Parcel in) {
        // super(in) has to run first because the base Multimedia fields occupy the front of the
        // parcel.
        super(in);
        // Any non-zero byte reads as true, matching the 1 or 0 written by writeToParcel.
        publicidad = in.readByte() != 0;
        duration = in.readString();
        idFrame = in.readString();
        publishedAtTimestamp = in.readLong();
    }

    public static final Parcelable.Creator<MultimediaMediaPro> CREATOR = new Parcelable.Creator<MultimediaMediaPro>() {
        @Override
        public MultimediaMediaPro createFromParcel(Parcel in) {
            return new MultimediaMediaPro(in);
        }

        @Override
        public MultimediaMediaPro[] newArray(int size) {
            return new MultimediaMediaPro[size];
        }
    };

    public boolean isPublicidad() {
        return publicidad;
    }

    public void setPublicidad(boolean publicidad) {
        this.publicidad = publicidad;
    }

    public long getPublishedAtTimestamp() {
        return publishedAtTimestamp;
    }

    public void setPublishedAtTimestamp(long publishedAtTimestamp) {
        this.publishedAtTimestamp = publishedAtTimestamp;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public boolean hasPublicidad() {
        return publicidad;
    }

    public void setHasPublicidad(boolean publicidad) {
        this.publicidad = publicidad;
    }

    public String getIdFrame() {
        return idFrame;
    }

    public void setIdFrame(String idFrame) {
        this.idFrame = idFrame;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String[] getVideoData() {
        return videoData;
    }

    public void setVideoData(String[] videoData) {
        this.videoData = videoData;
    }

    public String getGraphic() {
        return graphic;
    }

    public void setGraphic(String graphic) {
        this.graphic = graphic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public String getVideoTags() {
        return videoTags;
    }

    public void setVideoTags(String videoTags) {
        this.videoTags = videoTags;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    /* PARCELABLE METHODS */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The flag travels as a single byte, 1 for true and 0 for false, decoded by the Parcel
        // constructor.
        dest.writeByte((byte) (publicidad ? 1 : 0));
        dest.writeString(duration);
        dest.writeString(idFrame);
        // Written last, so the Parcel constructor reads the long after idFrame; adding a field
        // means appending it here and after that read.
        dest.writeLong(publishedAtTimestamp);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MultimediaMediaPro)) return false;

        MultimediaMediaPro mul = (MultimediaMediaPro) o;

        // Both sides must be MultimediaMediaPro and the inherited fields must match. publicidad,
        // publishedAtTimestamp, duration and idFrame must also agree, with duration and idFrame
        // compared null-safely.
        return super.equals(o) && publicidad == mul.publicidad &&
                publishedAtTimestamp == mul.publishedAtTimestamp &&
                TextUtils.equals(duration, mul.duration) && TextUtils.equals(idFrame, mul.idFrame);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
