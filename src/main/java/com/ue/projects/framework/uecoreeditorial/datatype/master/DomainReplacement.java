/*
 * Holds a domain, the text that replaces it, and a universal flag, with a Parcelable form so
 * instances can be passed between Android components. The two public constructors and the setters
 * fill the fields. writeToParcel and the protected Parcel constructor must handle the same three
 * values in the same order: domain, replacement, then the flag as one byte.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Represent the data for
 * retrieving domains that need to replace the application domain
 */
public class DomainReplacement implements Parcelable {
    // ---------------------------------------
    // Properties
    // ---------------------------------------
    private String mDomain;
    private String mReplacement;
    /**
     * Only stored, read and parceled here; the shown code never consults it when matching or
     * replacing a domain.
     */
    private boolean mUniversal;

    public DomainReplacement(String domain, String replacement, boolean universal) {
        mDomain = domain;
        mReplacement = replacement;
        mUniversal = universal;
    }

    /**
     * Shorthand for the three-argument form with universal set to false.
     */
    public DomainReplacement(String domain, String replacement) {
        mDomain = domain;
        mReplacement = replacement;
        mUniversal = false;
    }

    // ---------------------------------------
    // Parcelable specs
    // ---------------------------------------
    protected DomainReplacement(Parcel in) {
        mDomain = in.readString();
        mReplacement = in.readString();
        // Any nonzero byte is true; writeToParcel emits only 1 or 0.
        mUniversal = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDomain);
        dest.writeString(mReplacement);
        // Booleans are written as a single byte, 1 for true and 0 for false, and decoded by the
        // byte-reading constructor.
        dest.writeByte((byte) (mUniversal ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DomainReplacement> CREATOR = new Creator<DomainReplacement>() {
        @Override
        public DomainReplacement createFromParcel(Parcel in) {
            return new DomainReplacement(in);
        }

        @Override
        public DomainReplacement[] newArray(int size) {
            return new DomainReplacement[size];
        }
    };

    // ---------------------------------------
    // Getters & Setters
    // ---------------------------------------
    public String getDomain() {
        return mDomain;
    }

    public void setDomain(String domain) {
        mDomain = domain;
    }

    public String getReplacement() {
        return mReplacement;
    }

    public void setReplacement(String replacement) {
        mReplacement = replacement;
    }

    public boolean isUniversal() {
        return mUniversal;
    }

    public void setUniversal(boolean universal) {
        mUniversal = universal;
    }
}
