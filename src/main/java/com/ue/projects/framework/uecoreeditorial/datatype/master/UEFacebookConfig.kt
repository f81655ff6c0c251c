/*
 * Carries a Facebook app id and client token, both nullable, across a Parcel. The two strings are
 * written and read in the same order, so swapping them on only one side would exchange the values
 * after unparceling.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcel
import android.os.Parcelable

data class UEFacebookConfig(
    var appId: String?,
    var clientToken: String?
): Parcelable {
    companion object CREATOR: Parcelable.Creator<UEFacebookConfig> {
        override fun createFromParcel(parcel: Parcel): UEFacebookConfig {
            return UEFacebookConfig(parcel.readString(),parcel.readString())
        }

        override fun newArray(size: Int): Array<UEFacebookConfig?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(appId)
            writeString(clientToken)
        }
    }

}
