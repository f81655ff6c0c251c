/*
 * Base widget type holding a list position and a flag for whether it counts toward DFP; subclasses
 * override both properties and write the same two ints first when parcelled.
 */
package com.ue.projects.framework.uemenu.datatypes

import android.os.Parcel
import android.os.Parcelable

open class CustomView(open val position: Int, open val contarParaDFP: Boolean = false): Parcelable {

    /**
     * Reads the position, then the flag stored as an int where nonzero means true.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt() != 0
    ) {
    }

    /**
     * Java-style getter returning the same value as the property.
     */
    fun isContarParaDFP(): Boolean {
        return contarParaDFP
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(position)
        out.writeInt(if (contarParaDFP) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CustomView> {

        override fun createFromParcel(parcel: Parcel): CustomView {
            return CustomView(parcel)
        }

        override fun newArray(size: Int): Array<CustomView?> {
            return arrayOfNulls(size)
        }
    }


}
