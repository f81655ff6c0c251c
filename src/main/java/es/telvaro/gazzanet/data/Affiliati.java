/*
 * Holds one affiliated blog's id, name, domain, logo addresses and colour strings as Gson maps
 * them from JSON keys, and carries the record between Android components as a Parcelable. Gson or
 * callers fill the fields. writeToParcel and the Parcel constructor then copy all eleven strings
 * in one fixed order, and the CREATOR uses that order to rebuild the object.
 */
package es.telvaro.gazzanet.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Affiliati implements Parcelable{

    @Expose
    @SerializedName("blog_id")
    private String blogId;

    @Expose
    @SerializedName("blogname")
    private String blogname;

    @Expose
    @SerializedName("logo")
    private String logo;

    @Expose
    @SerializedName("domain")
    private String domain;

    /**
     * The colour fields are plain strings, and no parsing or format check happens here, so
     * whatever the JSON holds is kept as given.
     */
    @Expose
    @SerializedName("headercolor")
    private String headercolor;

    @Expose
    @SerializedName("generalcolor")
    private String generalcolor;

    @Expose
    @SerializedName("secondcolor")
    private String secondcolor;

    @Expose
    @SerializedName("thirdcolor")
    private String thirdcolor;

    @Expose
    @SerializedName("logomobile")
    private String logomobile;

    @Expose
    @SerializedName("logotestatina")
    private String logotestatina;

    @Expose
    @SerializedName("testatinabkgcolor")
    private String testatinabkgcolor;


    public String getBlogId() {
        return blogId;
    }

    public void setBlogId(String blogId) {
        this.blogId = blogId;
    }

    public String getBlogname() {
        return blogname;
    }

    public void setBlogname(String blogname) {
        this.blogname = blogname;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getHeadercolor() {
        return headercolor;
    }

    public void setHeadercolor(String headercolor) {
        this.headercolor = headercolor;
    }

    public String getGeneralcolor() {
        return generalcolor;
    }

    public void setGeneralcolor(String generalcolor) {
        this.generalcolor = generalcolor;
    }

    public String getSecondcolor() {
        return secondcolor;
    }

    public void setSecondcolor(String secondcolor) {
        this.secondcolor = secondcolor;
    }

    public String getThirdcolor() {
        return thirdcolor;
    }

    public void setThirdcolor(String thirdcolor) {
        this.thirdcolor = thirdcolor;
    }

    public String getLogomobile() {
        return logomobile;
    }

    public void setLogomobile(String logomobile) {
        this.logomobile = logomobile;
    }

    public String getLogotestatina() {
        return logotestatina;
    }

    public void setLogotestatina(String logotestatina) {
        this.logotestatina = logotestatina;
    }

    public String getTestatinabkgcolor() {
        return testatinabkgcolor;
    }

    public void setTestatinabkgcolor(String testatinabkgcolor) {
        this.testatinabkgcolor = testatinabkgcolor;
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit default constructor, so this one
     * keeps new Affiliati() available for code that fills the object with setters.
     */
    public Affiliati() {
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout. The Parcel constructor reads the same eleven strings in
        // the same sequence, so adding, removing or moving a field must be mirrored there, or
        // later values shift into the wrong fields. A null string is written and read back as
        // null.
        dest.writeString(this.blogId);
        dest.writeString(this.blogname);
        dest.writeString(this.logo);
        dest.writeString(this.domain);
        dest.writeString(this.headercolor);
        dest.writeString(this.generalcolor);
        dest.writeString(this.secondcolor);
        dest.writeString(this.thirdcolor);
        dest.writeString(this.logomobile);
        dest.writeString(this.logotestatina);
        dest.writeString(this.testatinabkgcolor);
    }

    protected Affiliati(Parcel in) {
        this.blogId = in.readString();
        this.blogname = in.readString();
        this.logo = in.readString();
        this.domain = in.readString();
        this.headercolor = in.readString();
        this.generalcolor = in.readString();
        this.secondcolor = in.readString();
        this.thirdcolor = in.readString();
        this.logomobile = in.readString();
        this.logotestatina = in.readString();
        this.testatinabkgcolor = in.readString();
    }

    /**
     * Android looks up CREATOR to rebuild instances from a Parcel, so it must keep this exact
     * name. newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<Affiliati> CREATOR = new Creator<Affiliati>() {
        @Override
        public Affiliati createFromParcel(Parcel source) {
            return new Affiliati(source);
        }

        @Override
        public Affiliati[] newArray(int size) {
            return new Affiliati[size];
        }
    };
}
