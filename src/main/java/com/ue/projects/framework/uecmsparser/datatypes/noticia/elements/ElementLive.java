/*
 * Holds the address of a live feed embedded in a news body and carries it through a parcel after
 * the superclass fields.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;

public class ElementLive extends ParrafoElement implements Parcelable {
    private String liveUrl;

    /**
     * Java still runs the superclass no-argument constructor first, even without an explicit call.
     */
    public ElementLive(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The url follows the superclass fields; the parcel constructor reads it at the same
        // position.
        super.writeToParcel(dest, flags);
        dest.writeString(this.liveUrl);
    }

    public ElementLive() {
        super();
    }

    protected ElementLive(Parcel in) {
        super(in);
        this.liveUrl = in.readString();
    }

    public static final Parcelable.Creator<ElementLive> CREATOR = new Parcelable.Creator<ElementLive>() {
        public ElementLive createFromParcel(Parcel source) {
            return new ElementLive(source);
        }

        public ElementLive[] newArray(int size) {
            return new ElementLive[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
