/*
 * Widget describing separate mobile and tablet URLs with a height for each, on top of CustomView's
 * position and ad-count flag.
 */
package com.ue.projects.framework.uemenu.datatypes

import android.os.Parcel
import android.os.Parcelable

data class HtmlWidget(
    override val position: Int,
    override val contarParaDFP: Boolean = false,
    val urlMobile: String,
    val urlTablet: String,
    val heightMobile: Int,
    val heightTablet: Int
) : CustomView(position, contarParaDFP), Parcelable {

    /**
     * Fields are read in exactly the order writeToParcel writes them: position, flag, both URLs,
     * then both heights; swapping two writes of the same type, such as the heights, would silently
     * swap their values.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(position)
        out.writeInt(if (contarParaDFP) 1 else 0)
        out.writeString(urlMobile)
        out.writeString(urlTablet)
        out.writeInt(heightMobile)
        out.writeInt(heightTablet)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HtmlWidget> {

        override fun createFromParcel(parcel: Parcel): HtmlWidget {
            return HtmlWidget(parcel)
        }

        override fun newArray(size: Int): Array<HtmlWidget?> {
            return arrayOfNulls(size)
        }
    }

}
