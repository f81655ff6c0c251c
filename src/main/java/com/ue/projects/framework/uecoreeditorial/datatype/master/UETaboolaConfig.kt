/*
 * Holds optional Taboola settings so they can travel between Android components in a Parcel.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor reads them back in
 * the same order, so the two must change together. The nullable Boolean and Int are written as a
 * presence int followed by the value, while strings rely on Parcel's own null support.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcel
import android.os.Parcelable

data class UETaboolaConfig(
    var usaTaboola:Boolean?,
    var mode:String?,
    var publisher:String?,
    var publisherEn:String?,
    var pageType:String?,
    var placement:String?,
    var modeSubscriptor:String?,
    var placementSuscriptor:String?,
    var nItemsNative:Int?
):Parcelable {
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() != 0) {parcel.readInt() != 0} else {null },
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) {parcel.readInt()} else {null }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (usaTaboola == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if(usaTaboola!!) 1 else 0)
        }
        parcel.writeString(mode)
        parcel.writeString(publisher)
        parcel.writeString(publisherEn)
        parcel.writeString(pageType)
        parcel.writeString(placement)
        parcel.writeString(modeSubscriptor)
        parcel.writeString(placementSuscriptor)
        // Same scheme as usaTaboola: 5 is written as 1 then 5, and null as a single 0.
        if (nItemsNative == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(nItemsNative!!)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UETaboolaConfig> {
        override fun createFromParcel(parcel: Parcel): UETaboolaConfig {
            return UETaboolaConfig(parcel)
        }

        override fun newArray(size: Int): Array<UETaboolaConfig?> {
            return arrayOfNulls(size)
        }
    }
}
