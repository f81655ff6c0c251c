/*
 * Holds two nullable lists of strings and parcels them with the platform's string-list helpers,
 * writing openOut before openIn.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class UEOpenInWebConfig(

    var openOut: List<String>?,
    var openIn: List<String>?

) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(openOut)
        parcel.writeStringList(openIn)
    }

    companion object CREATOR : Parcelable.Creator<UEOpenInWebConfig> {

        override fun createFromParcel(parcel: Parcel): UEOpenInWebConfig {
            // createStringArrayList rebuilds each list as a new ArrayList in written order, and a
            // list written as null reads back as null, so openOut must be read first.
            return UEOpenInWebConfig(
                parcel.createStringArrayList(),
                parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<UEOpenInWebConfig?> {
            return arrayOfNulls(size)
        }
    }

}
