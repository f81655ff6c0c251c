/*
 * Holds three required strings, a name, a type id and a category id, that are parceled in a fixed
 * order.
 */
package com.ue.projects.framework.uemenu.datatypes

import android.os.Parcel
import android.os.Parcelable

data class StatisticsConfig(
    val name: String,
    val idType: String,
    val idCategory: String
): Parcelable {
    /**
     * The !! throws if the parcel holds a null string at that spot. It also fails if the reads
     * fall out of step with writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(idType)
        parcel.writeString(idCategory)
    }



    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StatisticsConfig> {
        override fun createFromParcel(parcel: Parcel): StatisticsConfig {
            return StatisticsConfig(parcel)
        }

        override fun newArray(size: Int): Array<StatisticsConfig?> {
            return arrayOfNulls(size)
        }
    }

}
