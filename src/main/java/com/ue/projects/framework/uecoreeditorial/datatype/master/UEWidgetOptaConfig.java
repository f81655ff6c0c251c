/*
 * Parcelable pair of an enabled flag and a URL for a widget configuration; the flag is a Boolean
 * object, so "not set" (null) can be told apart from false.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master;

import android.os.Parcel;
import android.os.Parcelable;

public class UEWidgetOptaConfig implements Parcelable {

    /**
     * Boxed and nullable; callers must handle null as well as true and false.
     */
    private Boolean mEnabled;
    private String mUrl;

    public UEWidgetOptaConfig() {
    }

    public UEWidgetOptaConfig(Boolean enabled, String url) {
        this.mEnabled = enabled;
        this.mUrl = url;
    }
    public Boolean getEnabled() {
        return this.mEnabled;
    }

    public void setEnabled(Boolean enabled) {
        this.mEnabled = enabled;
    }

    public String getUrl() {
        return this.mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type marker with the value, so a null flag comes back as null
        // through readValue rather than failing.
        dest.writeValue(mEnabled);
        dest.writeString(mUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected UEWidgetOptaConfig(Parcel in) {
        // Reads in the same order as writeToParcel: the flag, then the URL.
        mEnabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        mUrl = in.readString();
    }

    public static final Creator<UEWidgetOptaConfig> CREATOR = new Creator<UEWidgetOptaConfig>() {
        @Override
        public UEWidgetOptaConfig createFromParcel(Parcel in) {
            return new UEWidgetOptaConfig(in);
        }

        @Override
        public UEWidgetOptaConfig[] newArray(int size) {
            return new UEWidgetOptaConfig[size];
        }
    };
}
