/*
 * A CustomView data class carrying a premium module's title, description and icon URL, together
 * with its position and contarParaDFP flag. writeToParcel writes the position, the flag as 1 or 0,
 * then the three strings. The private Parcel constructor reads them in that same order, so any
 * change must be made in both places.
 */
package com.ue.projects.framework.uemenu.datatypes

import android.os.Parcel
import android.os.Parcelable

data class ModuloPremiumWidget(
    override val position: Int,
    override val contarParaDFP: Boolean = false,
    val title: String,
    val description: String,
    val iconUrl: String
) : CustomView(position, contarParaDFP), Parcelable {

    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(position)
        out.writeInt(if (contarParaDFP) 1 else 0)
        out.writeString(title)
        out.writeString(description)
        out.writeString(iconUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ModuloPremiumWidget> {

        override fun createFromParcel(parcel: Parcel): ModuloPremiumWidget {
            return ModuloPremiumWidget(parcel)
        }

        override fun newArray(size: Int): Array<ModuloPremiumWidget?> {
            return arrayOfNulls(size)
        }
    }
}
