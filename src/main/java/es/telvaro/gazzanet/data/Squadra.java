/*
 * Describes one record with an id, a name, a slug, a parent value and PNG and SVG logo addresses,
 * as Gson maps them from JSON keys. The record is carried between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor copy the six strings in the same order, and
 * the CREATOR rebuilds instances from that data.
 */
package es.telvaro.gazzanet.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Squadra implements Parcelable {

    @Expose
    @SerializedName("term_id")
    private String termId;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("slug")
    private String slug;

    /**
     * parent is kept as a plain String, so no other Squadra is looked up or linked here.
     */
    @Expose
    @SerializedName("parent")
    private String parent;

    @Expose
    @SerializedName("logopng")
    private String logopng;

    @Expose
    @SerializedName("logosvg")
    private String logosvg;

    public String getTermId() {
        return termId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getLogopng() {
        return logopng;
    }

    public void setLogopng(String logopng) {
        this.logopng = logopng;
    }

    public String getLogosvg() {
        return logosvg;
    }

    public void setLogosvg(String logosvg) {
        this.logosvg = logosvg;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these six strings back in the same order, so any change to
        // one list must be made to the other.
        dest.writeString(this.termId);
        dest.writeString(this.name);
        dest.writeString(this.slug);
        dest.writeString(this.parent);
        dest.writeString(this.logopng);
        dest.writeString(this.logosvg);
    }

    /**
     * Declaring the Parcel constructor removes the implicit default constructor, so this one keeps
     * an empty instance available for filling with setters.
     */
    public Squadra() {
    }

    protected Squadra(Parcel in) {
        this.termId = in.readString();
        this.name = in.readString();
        this.slug = in.readString();
        this.parent = in.readString();
        this.logopng = in.readString();
        this.logosvg = in.readString();
    }

    /**
     * Rebuilds a Squadra through the protected Parcel constructor. newArray only allocates an
     * array of nulls.
     */
    public static final Parcelable.Creator<Squadra> CREATOR = new Parcelable.Creator<Squadra>() {
        @Override
        public Squadra createFromParcel(Parcel source) {
            return new Squadra(source);
        }

        @Override
        public Squadra[] newArray(int size) {
            return new Squadra[size];
        }
    };
}
