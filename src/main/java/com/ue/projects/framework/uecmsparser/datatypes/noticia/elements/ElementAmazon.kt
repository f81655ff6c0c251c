/*
 * Carries a product's identifier, price, discount, currency, availability and link as a paragraph
 * element that can be parcelled, with each nullable Boolean encoded as a presence flag followed by
 * its value.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements

import android.os.Parcel
import android.os.Parcelable

class ElementAmazon(
        var asin: String? = null,
        var valid: Boolean? = null,
        var price: String? = null,
        var discount: String? = null,
        var currency: String? = "EUR",
        var available: Boolean? = null,
        var url: String? = null

): ParrafoElement(), Parcelable {
    /**
     * Each Boolean takes one or two ints: a 0 flag means null and nothing more is read; otherwise
     * the next int gives the value, so valid=false is written as 1 then 0.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            if (parcel.readInt()==0) null else parcel.readInt()!=0,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt()==0) null else parcel.readInt()!=0,
            parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(asin)
        if (valid==null) parcel.writeInt(0) else{ parcel.writeInt(1); parcel.writeInt(if(valid!!) 1 else 0)}
        parcel.writeString(price)
        parcel.writeString(discount)
        // currency defaults to "EUR" only at construction; a null stored here unparcels as null.
        parcel.writeString(currency)
        if (available==null) parcel.writeInt(0) else{ parcel.writeInt(1); parcel.writeInt(if(available!!) 1 else 0)}
        parcel.writeString(url)
    }



    companion object CREATOR : Parcelable.Creator<ElementAmazon> {
        override fun createFromParcel(parcel: Parcel): ElementAmazon {
            return ElementAmazon(parcel)
        }

        override fun newArray(size: Int): Array<ElementAmazon?> {
            return arrayOfNulls(size)
        }
        const val ASINS ="ASINS="
    }
}
