/*
 * Adds an embedded HTML graphic and its url to the fields of Multimedia, and extends the
 * superclass's parceling and equality with these two strings.
 */
package com.ue.projects.framework.uecmsparser.datatypes.multimedia;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Class representing an element graphic (embedded html) of data received from CMS API
 */
public class MultimediaGraphic extends Multimedia {

    private String graphic;
    private String url;

    public MultimediaGraphic(){
        super();
    }

    /**
     * The superclass must read its fields first because writeToParcel writes them before graphic
     * and url; swapping either side would misalign every later read.
     */
    protected MultimediaGraphic(Parcel in) {
        super(in);
        graphic = in.readString();
        url = in.readString();
    }

    public static final Parcelable.Creator<MultimediaGraphic> CREATOR = new Parcelable.Creator<MultimediaGraphic>() {
        @Override
        public MultimediaGraphic createFromParcel(Parcel in) {
            return new MultimediaGraphic(in);
        }

        @Override
        public MultimediaGraphic[] newArray(int size) {
            return new MultimediaGraphic[size];
        }
    };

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

    /* PARCELABLE METHODS */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(graphic);
        dest.writeString(url);
    }

    @Override
    public boolean equals(Object o) {
        // A null or non-graphic argument fails the instanceof test and returns false before any
        // cast.
        if (!(o instanceof MultimediaGraphic)) return false;

        MultimediaGraphic mul = (MultimediaGraphic) o;

        // TextUtils.equals counts two null strings as equal, so two graphics with no url still
        // match if everything else does.
        return super.equals(o) && TextUtils.equals(graphic, mul.graphic) && TextUtils.equals(url, mul.url);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
