/*
 * Colour pair for light and dark themes that can travel in a Parcel; either value may be null.
 */
package com.ue.projects.framework.uemenu.datatypes

import android.os.Parcel
import android.os.Parcelable

data class APIColor(var light: String? = null,
                    var dark: String? = null)
    : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them, light then dark, so a null that was
     * written comes back as null.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(light)
        out.writeString(dark)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<APIColor> {

        override fun createFromParcel(parcel: Parcel): APIColor {
            return APIColor(parcel)
        }

        override fun newArray(size: Int): Array<APIColor?> {
            return arrayOfNulls(size)
        }
    }


}
