/*
 * Holds the address, video id and player id of one embedded video element in a news body, and
 * moves them across Android parcels together with the fields written by ParrafoElement. The parcel
 * write and the protected parcel constructor must keep the same field order, because a Parcel is
 * read back by position.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ElementDazn extends ParrafoElement implements Parcelable {
    private String mUrl;
    private String mVideoId;
    private String mPlayerId;


    public ElementDazn(String url) {
        super();
        mUrl = url;
    }

    public ElementDazn() {
        super();
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getVideoId() {
        return mVideoId;
    }
    public void setVideoId(String videoId) {
        mVideoId = videoId;
    }

    public String getPlayerId() {
        return mPlayerId;
    }
    public void setPlayerId(String playerId) {
        this.mPlayerId = playerId;
    }

    /**
     * Two elements are equal when the superclass fields match and the url and video id match;
     * TextUtils.equals treats two nulls as equal.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ElementDazn)) return false;
        ElementDazn elementDazn = (ElementDazn) object;
        return
                super.equals(object) &&
                        TextUtils.equals(mUrl, elementDazn.mUrl) &&
                        TextUtils.equals(mVideoId, elementDazn.mVideoId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields go first so the parcel constructor can hand the same stream to
        // super(in) before it reads the three strings in this order.
        super.writeToParcel(dest, flags);
        dest.writeString(this.mUrl);
        dest.writeString(this.mVideoId);
        dest.writeString(this.mPlayerId);
    }

    protected ElementDazn(Parcel in) {
        super(in);
        this.mUrl = in.readString();
        this.mVideoId = in.readString();
        this.mPlayerId = in.readString();
    }

    public static final Parcelable.Creator<ElementDazn> CREATOR = new Parcelable.Creator<ElementDazn>() {
        public ElementDazn createFromParcel(Parcel source) {
            return new ElementDazn(source);
        }

        public ElementDazn[] newArray(int size) {
            return new ElementDazn[size];
        }
    };
}
