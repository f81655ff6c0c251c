/*
 * A placeholder CMS list item whose only state is the type tag "blank", set by its constructor.
 * The creator reads nothing from the parcel and returns a new instance, so a restored element
 * carries just that tag.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.cmslist;

import android.os.Parcel;
import android.os.Parcelable;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;

public class BlankElement extends CMSItem {
    public BlankElement() {
        this.type = "blank";
    }

    // To create an object of the Parcelable class
    public static final Parcelable.Creator<BlankElement> CREATOR = new Parcelable.Creator<BlankElement>() {
        @Override
        public BlankElement createFromParcel(Parcel parcel) {
            // The parcel is not read here, so whatever CMSItem fields were written are dropped and
            // only the constructor's type tag is present.
            return new BlankElement();
        }

        @Override
        public BlankElement[] newArray(int i) {
            return new BlankElement[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
