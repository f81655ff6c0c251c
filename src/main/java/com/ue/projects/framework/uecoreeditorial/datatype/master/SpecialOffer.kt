/*
 * Carries an offer's text, icon, button text and link across an Android Parcel as four strings.
 * Creator reads them back in the order they were written, and CREATOR is the field the framework
 * uses to reach it.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcel
import android.os.Parcelable

data class SpecialOffer(val text: String, val icon: String, val textButton: String, val link:String) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(icon)
        parcel.writeString(textButton)
        parcel.writeString(link)
    }

    class Creator : Parcelable.Creator<SpecialOffer> {
        override fun createFromParcel(parcel: Parcel): SpecialOffer {
            // Reads must follow the order used in writeToParcel. The non-null assertions hold
            // because all four fields are non-null Strings when written.
            return SpecialOffer(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SpecialOffer?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SpecialOffer> = Creator()
    }
}
