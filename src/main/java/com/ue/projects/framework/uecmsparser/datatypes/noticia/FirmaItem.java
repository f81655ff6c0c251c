/*
 * Holds a name, a location and an autocover URL as a parcelable CMSCell. writeToParcel and the
 * Parcel constructor move the three strings in the same order, and CREATOR hands the parcel to
 * that constructor.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;

public class FirmaItem extends CMSCell implements Parcelable {

    private String name;
    private String location;
    private String autocoverUrl;

    public FirmaItem() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getAutocoverUrl() {
        return autocoverUrl;
    }

    public void setAutocoverUrl(String autocoverUrl) {
        this.autocoverUrl = autocoverUrl;
    }

    // Parcelable methods
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is name, location, autocoverUrl; the Parcel constructor reads in this order, so
        // any new field must be appended on both sides.
        dest.writeString(name);
        dest.writeString(location);
        dest.writeString(autocoverUrl);
    }

    public static final Creator<FirmaItem> CREATOR = new Creator<FirmaItem>() {
        @Override
        public FirmaItem createFromParcel(Parcel in) {
            return new FirmaItem(in);
        }

        @Override
        public FirmaItem[] newArray(int size) {
            return new FirmaItem[size];
        }
    };

    /**
     * Reads the three strings in the order writeToParcel wrote them.
     */
    protected FirmaItem(Parcel in) {
        name = in.readString();
        location = in.readString();
        autocoverUrl = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (! (o instanceof FirmaItem)) return false;
        FirmaItem other = (FirmaItem) o;

        // Equality rests on name and location alone, compared null-safely; two entries that differ
        // only in autocoverUrl are equal, and a null argument gives false.
        return TextUtils.equals(name, other.name) && TextUtils.equals(location, other.location);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
