/*
 * Carries one required URL string through a Parcel, written by writeToParcel and read back by the
 * Parcel constructor.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcel
import android.os.Parcelable

data class UrlRegistro(
    val urlGetAllPidsSubs: String
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(urlGetAllPidsSubs)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UrlRegistro> {
        override fun createFromParcel(parcel: Parcel): UrlRegistro {
            return UrlRegistro(parcel)
        }

        override fun newArray(size: Int): Array<UrlRegistro?> {
            return arrayOfNulls(size)
        }
    }
}
