/*
 * Keeps three nullable strings, projectId, apiKey and namespace, and passes them through a Parcel
 * in that fixed order.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class UEPermutiveConfig(

    var projectId: String?,
    var apiKey: String?,
    var namespace: String?

) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(projectId)
        parcel.writeString(apiKey)
        parcel.writeString(namespace)
    }

    companion object CREATOR : Parcelable.Creator<UEPermutiveConfig> {

        override fun createFromParcel(parcel: Parcel): UEPermutiveConfig {
            // Reads mirror writeToParcel one for one, and a null string written by writeString
            // comes back as null from readString.
            return UEPermutiveConfig(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<UEPermutiveConfig?> {
            return arrayOfNulls(size)
        }
    }

}
