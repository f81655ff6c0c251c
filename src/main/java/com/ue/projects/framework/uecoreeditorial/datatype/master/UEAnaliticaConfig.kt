/*
 * Carries two nullable Boolean settings, sendGoogle and sendOmniture, through an Android Parcel.
 * Each is written as a presence int, followed by a 0 or 1 value only when present. Creator reads
 * them back in the same order, and CREATOR is the field the framework uses to reach it.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcel
import android.os.Parcelable

data class UEAnaliticaConfig(
    var sendGoogle: Boolean?,
    var sendOmniture: Boolean?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable values are preceded by a presence flag (0 = null, 1 = present)
        val sendGoogle = this.sendGoogle
        if (sendGoogle == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (sendGoogle) 1 else 0)
        }
        val sendOmniture = this.sendOmniture
        if (sendOmniture == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (sendOmniture) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<UEAnaliticaConfig> {
        override fun createFromParcel(parcel: Parcel): UEAnaliticaConfig {
            // The two branch forms behave the same way: the flag is read first, and the value int
            // is read only when the flag is nonzero. For example, the ints 0, 1, 1 give sendGoogle
            // null and sendOmniture true.
            return UEAnaliticaConfig(
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            )
        }

        override fun newArray(size: Int): Array<UEAnaliticaConfig?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UEAnaliticaConfig> = Creator()
    }
}
