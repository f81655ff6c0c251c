/*
 * Holds one image crop in one of two shapes: a numeric size with a url, or a name with a url and
 * pixel dimensions. It moves between components as a Parcelable.
 */
package com.ue.projects.framework.uecmsparser.datatypes.multimedia;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One of the crops of an image: by size ("clipUrls") or by name with its dimensions ("clips")
 */
public class Clip implements Parcelable {

    /**
     * Boxed so that a named clip keeps size null, which tells the two shapes apart.
     */
    private Integer size;
    private String name;
    private String url;
    private int w;
    private int h;

    public Clip(int size, String url) {
        this.size = size;
        this.url = url;
    }

    public Clip(String name, String url, int w, int h) {
        this.name = name;
        this.url = url;
        this.w = w;
        this.h = h;
    }

    public Integer getSize() {
        return size;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getW() {
        return w;
    }

    protected Clip(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them; readValue restores a
        // null size as null.
        size = (Integer) in.readValue(Integer.class.getClassLoader());
        name = in.readString();
        url = in.readString();
        w = in.readInt();
        h = in.readInt();
    }

    public static final Parcelable.Creator<Clip> CREATOR = new Parcelable.Creator<Clip>() {
        @Override
        public Clip createFromParcel(Parcel in) {
            return new Clip(in);
        }

        @Override
        public Clip[] newArray(int size) {
            return new Clip[size];
        }
    };

    /* PARCELABLE METHODS */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue, unlike writeInt, records a type marker, so a null size survives the round
        // trip.
        dest.writeValue(size);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeInt(w);
        dest.writeInt(h);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
