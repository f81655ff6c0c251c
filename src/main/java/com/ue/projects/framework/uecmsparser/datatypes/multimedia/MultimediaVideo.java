/*
 * Models a video element: the shared multimedia fields plus advertising, timing, categorisation,
 * provider and origin data, a media.pro URL with width and height, and further alternative and
 * external URL and image fields. writeToParcel writes every field declared here after the
 * Multimedia data. The Parcel constructor reads them back in the same order, and CREATOR uses that
 * constructor to rebuild instances. Equality layers four of these values on top of the parent
 * comparison.
 */
package com.ue.projects.framework.uecmsparser.datatypes.multimedia;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Class representing an element video of data received from CMS API
 * (Also used to dazn CDN for videos)
 */
public class MultimediaVideo extends Multimedia {

    /**
     * Defaults to true; isPublicidad and hasPublicidad read it and setPublicidad and
     * setHasPublicidad write it, so either pair can be used interchangeably.
     */
    private boolean publicidad = true;
    private String duration;
    private long publishedAtTimestamp;
    private String idFrame;
    private String categoria;
    private String videoTags;
    private String provider;
    private String origin;
    private String urlMediaPro;
    /**
     * Stored as plain ints, so an unset width or height reads back as 0 rather than null.
     */
    private int widthMP;
    private int heightMP;
    private String urlDazn;

    private String externalUrl;
    private String externalImg;

    public MultimediaVideo(){
        super();
    }

    protected MultimediaVideo(Parcel in) {
        // The base fields are read first. The fourteen reads below must mirror writeToParcel one
        // for one, because Parcel keeps no field names and any mismatch shifts every later value.
        super(in);
        // Non-zero means true, the inverse of the 1 or 0 byte written for the flag.
        publicidad = in.readByte() != 0;
        duration = in.readString();
        publishedAtTimestamp = in.readLong();
        idFrame = in.readString();
        categoria = in.readString();
        videoTags = in.readString();
        provider = in.readString();
        origin = in.readString();
        urlMediaPro = in.readString();
        // Width then height are read as ints between urlMediaPro and urlDazn, matching the writer.
        widthMP = in.readInt();
        heightMP = in.readInt();
        urlDazn = in.readString();
        externalUrl = in.readString();
        externalImg = in.readString();
    }

    public static final Parcelable.Creator<MultimediaVideo> CREATOR = new Parcelable.Creator<MultimediaVideo>() {
        @Override
        public MultimediaVideo createFromParcel(Parcel in) {
            return new MultimediaVideo(in);
        }

        @Override
        public MultimediaVideo[] newArray(int size) {
            return new MultimediaVideo[size];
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

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getUrlMediaPro() {
        return urlMediaPro;
    }

    public void setUrlMediaPro(String urlMediaPro) {
        this.urlMediaPro = urlMediaPro;
    }

    public String getUrlDazn() {
        return urlDazn;
    }

    public void setUrlDazn(String urlDazn) {
        this.urlDazn = urlDazn;
    }

    public int getWidthMP() {
        return widthMP;
    }

    public void setWidthMP(int widthMP) {
        this.widthMP = widthMP;
    }

    public int getHeightMP() {
        return heightMP;
    }

    public void setHeightMP(int heightMP) {
        this.heightMP = heightMP;
    }

    public String getExternalUrl() {
        return externalUrl;
    }

    public void setExternalUrl(String externalUrl) {
        this.externalUrl = externalUrl;
    }

    public String getExternalImg() {
        return externalImg;
    }

    public void setExternalImg(String externalImg) {
        this.externalImg = externalImg;
    }

    /* PARCELABLE METHODS */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The boolean is stored as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (publicidad ? 1 : 0));
        dest.writeString(duration);
        dest.writeLong(publishedAtTimestamp);
        dest.writeString(idFrame);
        dest.writeString(categoria);
        dest.writeString(videoTags);
        dest.writeString(provider);
        dest.writeString(origin);
        dest.writeString(urlMediaPro);
        // Width before height; the Parcel constructor assumes this order.
        dest.writeInt(widthMP);
        dest.writeInt(heightMP);
        dest.writeString(urlDazn);
        dest.writeString(externalUrl);
        dest.writeString(externalImg);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MultimediaVideo)) return false;

        MultimediaVideo mul = (MultimediaVideo) o;

        // Requires a MultimediaVideo on the other side and matching inherited fields. Of the
        // fields declared here only publicidad, publishedAtTimestamp, duration and idFrame take
        // part, so two videos differing only in URLs, provider, origin or size compare equal.
        return super.equals(o) && publicidad == mul.publicidad &&
                publishedAtTimestamp == mul.publishedAtTimestamp &&
                TextUtils.equals(duration, mul.duration) && TextUtils.equals(idFrame, mul.idFrame);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
