/*
 * Carries two nullable strings, beforeCMP and afterCMP, through an Android Parcel. writeToParcel
 * and Creator.createFromParcel must keep beforeCMP first and afterCMP second, and CREATOR is the
 * field the framework resolves.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcel
import android.os.Parcelable

data class UECMPConfig(
    var beforeCMP: String?,
    var afterCMP: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(beforeCMP)
        parcel.writeString(afterCMP)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<UECMPConfig> {
        override fun createFromParcel(parcel: Parcel): UECMPConfig {
            return UECMPConfig(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<UECMPConfig?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UECMPConfig> = Creator()
    }
}
