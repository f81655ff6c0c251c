/*
 * Holds a rated item's name, score and genre and flattens them into an Android Parcel; the Parcel
 * constructor and the CREATOR companion rebuild it by reading the same three values in the order
 * writeToParcel writes them.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia

import android.os.Parcel
import android.os.Parcelable

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell

/**
 * Añadimos celdas a la interfaz genérica
 */
open class RatingCell(
    open val name: String? = null,
    open val rating: Float,
    open val genre: String? = null
) : CMSCell(), Parcelable {
    /**
     * Reads must follow writeToParcel's order, string then float then string, or every field comes
     * back shifted.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readFloat(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeFloat(rating)
        parcel.writeString(genre)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RatingCell> {
        override fun createFromParcel(parcel: Parcel): RatingCell {
            return RatingCell(parcel)
        }

        override fun newArray(size: Int): Array<RatingCell?> {
            return arrayOfNulls(size)
        }
    }
}
