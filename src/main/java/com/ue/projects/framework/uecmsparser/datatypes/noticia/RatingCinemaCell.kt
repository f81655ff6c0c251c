/*
 * Extends the rated cell with film credits, all optional text, and parcels them: the base name,
 * rating and genre come first, then the five film strings, and the Parcel constructor reads them
 * back in that same sequence.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia

import android.os.Parcel
import android.os.Parcelable

/**
 * Añadimos celdas a la interfaz genérica
 */
class RatingCinemaCell (

        override val name: String? = null,
        override val rating: Float=0.0f,
        override val genre: String? = null,
        val manager: String? = null,
        val year: String? = null,
        val duration: String? = null,
        val nationality: String? = null,
        val actors : String? = null

) : RatingCell(name, rating, genre), Parcelable {
    /**
     * Eight reads match the eight writes below; a null written by writeString comes back as null,
     * so absent credits survive the round trip.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readFloat(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeFloat(rating)
        parcel.writeString(genre)
        parcel.writeString(manager)
        parcel.writeString(year)
        parcel.writeString(duration)
        parcel.writeString(nationality)
        parcel.writeString(actors)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A CREATOR of its own lets Android rebuild a RatingCinemaCell rather than the base
     * RatingCell.
     */
    companion object CREATOR : Parcelable.Creator<RatingCinemaCell> {
        override fun createFromParcel(parcel: Parcel): RatingCinemaCell {
            return RatingCinemaCell(parcel)
        }

        override fun newArray(size: Int): Array<RatingCinemaCell?> {
            return arrayOfNulls(size)
        }
    }
}
