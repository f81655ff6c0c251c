/*
 * Extends the rated cell with a record's company and interpreter and parcels the five values with
 * the base fields first, reading them back in that order in the Parcel constructor.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia

import android.os.Parcel
import android.os.Parcelable

/**
 * Añadimos celdas a la interfaz genérica
 */
class RatingMusicCell (
        override val name: String? = null,
        override val rating: Float=0.0f,
        override val genre: String? = null,
        val company: String? = null,
        val interpreter: String? = null
) : RatingCell(name, rating, genre), Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readFloat(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
    ) {
    }

    /**
     * Name, rating and genre are written here rather than by the base class, so any field added to
     * RatingCell must also be written here.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeFloat(rating)
        parcel.writeString(genre)
        parcel.writeString(company)
        parcel.writeString(interpreter)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Its own CREATOR makes unparcelling yield a RatingMusicCell.
     */
    companion object CREATOR : Parcelable.Creator<RatingMusicCell> {
        override fun createFromParcel(parcel: Parcel): RatingMusicCell {
            return RatingMusicCell(parcel)
        }

        override fun newArray(size: Int): Array<RatingMusicCell?> {
            return arrayOfNulls(size)
        }
    }
}
