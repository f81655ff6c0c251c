/*
 * Holds four optional login settings and moves them through an Android Parcel, writing each
 * nullable field as a presence flag followed by its value. writeToParcel and
 * CREATOR.createFromParcel must keep the same field order and flag scheme, or values shift onto
 * the wrong fields.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class UELoginConfig(
    var activateLogin: Boolean?,
    var universe: Int?,
    var control: Int?,
    var minTime: Int?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null field writes only the flag 0 and no value slot, so the reader must not consume a
        // value for it.
        if (activateLogin == null) {
            parcel.writeInt(0)
        } else {
            // Presence flag 1 precedes the value, and the Boolean itself is stored as 1 for true
            // and 0 for false.
            parcel.writeInt(1)
            parcel.writeInt(
                when {
                    activateLogin!! -> 1
                    else -> 0
                }
            )
        }
        if (universe == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(universe!!)
        }
        if (control == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(control!!)
        }
        if (minTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(minTime!!)
        }
    }

    companion object CREATOR : Parcelable.Creator<UELoginConfig> {
        override fun createFromParcel(parcel: Parcel): UELoginConfig {
            val activateLoginTemp = parcel.readInt()
            // Any nonzero flag counts as present, so for example flags 1 then 0 read back as
            // activateLogin = false.
            val activateLogin = when (activateLoginTemp) {
                0 -> null
                else -> !(parcel.readInt() == 0)
            }
            val universeTemp = parcel.readInt()
            val universe = when (universeTemp) {
                0 -> null
                else -> parcel.readInt()
            }
            val controlTemp = parcel.readInt()
            val control = when (controlTemp) {
                0 -> null
                else -> parcel.readInt()
            }
            val minTimeTemp = parcel.readInt()
            val minTime = when (minTimeTemp) {
                0 -> null
                else -> parcel.readInt()
            }
            // Arguments follow the write order activateLogin, universe, control, minTime, which
            // also matches the constructor order.
            return UELoginConfig(activateLogin, universe, control, minTime)
        }

        override fun newArray(size: Int): Array<UELoginConfig?> {
            return arrayOfNulls(size)
        }
    }
}
