/*
 * Holds a qualification position, an optional qualification type and an optional color, and
 * converts them to and from an Android Parcel. The Parcel constructor must read fields in the same
 * order writeToParcel writes them: position, type, a 0/1 color flag, then the color's own data
 * only when the flag is 1. A position of -1 is the default when none is given.
 */
package com.ue.projects.framework.uemenu.datatypes

import android.os.Parcel
import android.os.Parcelable

data class PositionAPIColor(
    var qualificationPosition: Int = -1,
    var qualificationType: String? = null,
    var color: APIColor? = null

) : Parcelable {
    /**
     * Reading the flag before the color lets a null color take no space beyond that one int.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        // Un entero 0/1 indica si le sigue un color
        if (parcel.readInt() == 0) null else APIColor.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(qualificationPosition)
        dest.writeString(qualificationType)
        // A local copy lets the null check smart-cast the mutable color property.
        val color = this.color
        if (color == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            color.writeToParcel(dest, flags)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PositionAPIColor> =
            object : Parcelable.Creator<PositionAPIColor> {
                override fun createFromParcel(parcel: Parcel): PositionAPIColor =
                    PositionAPIColor(parcel)

                override fun newArray(size: Int): Array<PositionAPIColor?> = arrayOfNulls(size)
            }
    }
}
