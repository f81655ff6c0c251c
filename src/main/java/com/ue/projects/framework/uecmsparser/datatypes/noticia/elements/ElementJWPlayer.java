/*
 * Holds a title and a video id as a ParrafoElement. Both are only settable here and travel in a
 * Parcel after the superclass's data.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Does not override equals, so equality comes from ParrafoElement and this class's fields are not
 * compared here.
 */
public class ElementJWPlayer extends ParrafoElement implements Parcelable {
    private String title;
    private String videoId;

    public ElementJWPlayer() {
        super();
    }

    public void setTitle(String title) {
        this.title = title;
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
        // The order is superclass, title, videoId, the same order the Parcel constructor reads.
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeString(this.videoId);
    }

    protected ElementJWPlayer(Parcel in) {
        super(in);
        this.title = in.readString();
        this.videoId = in.readString();
    }

    public static final Parcelable.Creator<ElementJWPlayer> CREATOR = new Parcelable.Creator<ElementJWPlayer>() {
        @Override
        public ElementJWPlayer createFromParcel(Parcel source) {
            return new ElementJWPlayer(source);
        }

        @Override
        public ElementJWPlayer[] newArray(int size) {
            return new ElementJWPlayer[size];
        }
    };
}
