/*
 * Extends the rated cell with a restaurant's place, price and four sub-scores, each defaulting to
 * 0.0f, and parcels them after the base name, rating and genre; the Parcel constructor reads the
 * same nine values in the same order.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia

import android.os.Parcel
import android.os.Parcelable

/**
 * Añadimos celdas a la interfaz genérica
 */
class RatingGastroCell (
        override val name: String? = null,
        override val rating: Float=0.0f,
        override val genre: String? = null,
        val locale: String? = null,
        val price: String? = null,
        val ratingKitchen: Float=0.0f,
        val ratingWinery: Float=0.0f,
        val ratingService: Float=0.0f,
        val ratingDecoration: Float=0.0f

) : RatingCell(name, rating, genre), Parcelable {
    /**
     * The two strings come before the four floats, mirroring writeToParcel; swapping any read
     * would misalign every later field.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readFloat(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readFloat(),
            parcel.readFloat(),
            parcel.readFloat(),
            parcel.readFloat()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeFloat(rating)
        parcel.writeString(genre)
        parcel.writeString(locale)
        parcel.writeString(price)
        // The sub-scores go in the order kitchen, winery, service, decoration, which the Parcel
        // constructor relies on.
        parcel.writeFloat(ratingKitchen)
        parcel.writeFloat(ratingWinery)
        parcel.writeFloat(ratingService)
        parcel.writeFloat(ratingDecoration)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RatingGastroCell> {
        override fun createFromParcel(parcel: Parcel): RatingGastroCell {
            return RatingGastroCell(parcel)
        }

        override fun newArray(size: Int): Array<RatingGastroCell?> {
            return arrayOfNulls(size)
        }
    }
}
