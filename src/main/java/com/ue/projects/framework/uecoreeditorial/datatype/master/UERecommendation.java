/*
 * Parcelable holder of recommendation settings: a partner key, separate ids and sponsored values
 * for phone and tablet, and two integer indexes. The parcel constructor reads the fields in
 * exactly the order writeToParcel writes them.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master;

import android.os.Parcel;
import android.os.Parcelable;

public class UERecommendation implements Parcelable{
    private String mPartnerKey;
    private String mIdPhone;
    private String mSponsoredPhone;
    private String mIdTablet;
    private String mSponsoredTablet;
    private int mIndex;
    private int mSponsoredIndex;

    public UERecommendation() {}
    /**
     * Must mirror writeToParcel field for field, five strings then two ints; adding or reordering
     * a field means changing both methods together, or the values shift into the wrong fields.
     */
    protected UERecommendation(Parcel in) {
        mPartnerKey = in.readString();
        mIdPhone = in.readString();
        mSponsoredPhone = in.readString();
        mIdTablet = in.readString();
        mSponsoredTablet = in.readString();
        mIndex = in.readInt();
        mSponsoredIndex = in.readInt();
    }

    public String getPartnerKey() {
        return this.mPartnerKey;
    }

    public void setPartnerKey(String partnerKey) {
        this.mPartnerKey = partnerKey;
    }

    public String getIdPhone() {
        return this.mIdPhone;
    }

    public void setIdPhone(String idPhone) {
        this.mIdPhone = idPhone;
    }

    public String getSponsoredPhone() {
        return this.mSponsoredPhone;
    }

    public void setSponsoredPhone(String sponsoredPhone) {
        this.mSponsoredPhone = sponsoredPhone;
    }

    public String getIdTablet() {
        return this.mIdTablet;
    }

    public void setIdTablet(String idTablet) {
        this.mIdTablet = idTablet;
    }

    public String getSponsoredTablet() {
        return this.mSponsoredTablet;
    }

    public void setSponsoredTablet(String sponsoredTablet) {
        this.mSponsoredTablet = sponsoredTablet;
    }

    public int getIndex() {
        return this.mIndex;
    }

    public void setIndex(int index) {
        this.mIndex = index;
    }

    public int getSponsoredIndex() {
        return this.mSponsoredIndex;
    }

    public void setSponsoredIndex(int sponsoredIndex) {
        this.mSponsoredIndex = sponsoredIndex;
    }

    /**
     * Strings are written first, then the two ints, matching the order the parcel constructor
     * reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPartnerKey);
        dest.writeString(mIdPhone);
        dest.writeString(mSponsoredPhone);
        dest.writeString(mIdTablet);
        dest.writeString(mSponsoredTablet);
        dest.writeInt(mIndex);
        dest.writeInt(mSponsoredIndex);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild instances and arrays of them from a Parcel, through the protected
     * constructor.
     */
    public static final Creator<UERecommendation> CREATOR = new Creator<UERecommendation>() {
        @Override
        public UERecommendation createFromParcel(Parcel in) {
            return new UERecommendation(in);
        }

        @Override
        public UERecommendation[] newArray(int size) {
            return new UERecommendation[size];
        }
    };
}
