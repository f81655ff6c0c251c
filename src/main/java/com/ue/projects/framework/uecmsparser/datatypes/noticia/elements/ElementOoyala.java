/*
 * Holds a name and a video id for an embedded video, filled through setters, and parcels just
 * those two strings.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;

public class ElementOoyala extends ParrafoElement implements Parcelable {
    private String name;
    private String videoId;

    public ElementOoyala() {
        super();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the name, then the video id, and nothing from the superclass; the parcel
        // constructor reads exactly these two in the same order, so both sides must change
        // together.
        dest.writeString(this.name);
        dest.writeString(this.videoId);
    }

    protected ElementOoyala(Parcel in) {
        this.name = in.readString();
        this.videoId = in.readString();
    }

    /**
     * Android uses this to rebuild instances; it delegates to the protected parcel constructor.
     */
    public static final Parcelable.Creator<ElementOoyala> CREATOR = new Parcelable.Creator<ElementOoyala>() {
        @Override
        public ElementOoyala createFromParcel(Parcel source) {
            return new ElementOoyala(source);
        }

        @Override
        public ElementOoyala[] newArray(int size) {
            return new ElementOoyala[size];
        }
    };
}
