/*
 * A Parcelable holder for a country and two GAM id strings, an original one and a new one, with
 * plain getters and setters.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Null fields are written and read back as null by Parcel's string methods.
 */
public class UEAdGeoDFP implements Parcelable
{

    private String country;
    private String originalGamId;
    private String newGamId;

    public UEAdGeoDFP(){

    }

    /**
     * Reads the strings in the same order writeToParcel writes them, so the two methods must
     * change together.
     */
    private UEAdGeoDFP(Parcel in) {
        country = in.readString();
        originalGamId = in.readString();
        newGamId = in.readString();
    }


    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getOriginalGamId() {
        return originalGamId;
    }

    public void setOriginalGamId(String originalGamId) {
        this.originalGamId = originalGamId;
    }

    public String getNewGamId() {
        return newGamId;
    }

    public void setNewGamId(String newGamId) {
        this.newGamId = newGamId;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(country);
        dest.writeString(originalGamId);
        dest.writeString(newGamId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild single instances and arrays when the object is read back from a
     * Parcel.
     */
    public static final Creator<UEAdGeoDFP> CREATOR = new Creator<UEAdGeoDFP>() {
        @Override
        public UEAdGeoDFP createFromParcel(Parcel in) {
            return new UEAdGeoDFP(in);
        }

        @Override
        public UEAdGeoDFP[] newArray(int size) {
            return new UEAdGeoDFP[size];
        }
    };
}
