/*
 * Holds a single key/value string pair that can be sent through a Parcel and is compared by the
 * content of both strings. The private Parcel constructor is reached only through CREATOR, and the
 * read and write order is key, then value.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class UEAdParam implements Parcelable {

    private String key;
    private String value;

    public UEAdParam(){

    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    private UEAdParam(Parcel in) {
        key = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
    }

    /**
     * TextUtils.equals treats two nulls as equal, so two params with a null key and the same value
     * compare equal; a null argument fails the instanceof check and returns false.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof UEAdParam)) return false;
        UEAdParam other = (UEAdParam) o;
        return TextUtils.equals(key, other.key) && TextUtils.equals(value, other.value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * createFromParcel is the only route to the private Parcel constructor from outside the class.
     */
    public static final Parcelable.Creator<UEAdParam> CREATOR = new Parcelable.Creator<UEAdParam>() {
        @Override
        public UEAdParam createFromParcel(Parcel in) {
            return new UEAdParam(in);
        }

        @Override
        public UEAdParam[] newArray(int size) {
            return new UEAdParam[size];
        }
    };
}
