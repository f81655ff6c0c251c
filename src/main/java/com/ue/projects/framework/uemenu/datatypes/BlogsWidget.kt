/*
 * Widget entry that carries only a position and an ad-count flag, reusing CustomView's fields and
 * its two-int parcel layout.
 */
package com.ue.projects.framework.uemenu.datatypes

import android.os.Parcel
import android.os.Parcelable

data class BlogsWidget(
    override val position: Int,
    override val contarParaDFP: Boolean = false
) : CustomView(position, contarParaDFP), Parcelable {

    /**
     * The flag travels as an int, so any nonzero value reads back as true; the read order must
     * match writeToParcel.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt() != 0
    ) {
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(position)
        out.writeInt(if (contarParaDFP) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up CREATOR on the concrete class, so this one rebuilds a BlogsWidget rather
     * than a plain CustomView.
     */
    companion object CREATOR : Parcelable.Creator<BlogsWidget> {

        override fun createFromParcel(parcel: Parcel): BlogsWidget {
            return BlogsWidget(parcel)
        }

        override fun newArray(size: Int): Array<BlogsWidget?> {
            return arrayOfNulls(size)
        }
    }

}
