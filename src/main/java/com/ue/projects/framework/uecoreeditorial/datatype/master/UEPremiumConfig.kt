/*
 * Groups an optional list of SubscriptionWeb entries with optional SpecialOffer and UrlRegistro
 * values and parcels the whole tree. Each part is preceded by a presence flag, and present parts
 * delegate to their own writeToParcel. createFromParcel reads the flags and nested CREATOR objects
 * back in the same order, so both sides must change together.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class UEPremiumConfig(

    var subscriptionWeb : List<SubscriptionWeb>?,
    var specialOffer : SpecialOffer?,
    var urlsRegistro : UrlRegistro?

) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (subscriptionWeb == null){
            parcel.writeInt(0)
        }else {
            parcel.writeInt(1)
            // A present list also writes its element count so the reader knows how many nested
            // records follow; an empty list writes flag 1 and size 0 and reads back as an empty
            // list, not null.
            parcel.writeInt(subscriptionWeb!!.size)
            subscriptionWeb!!.forEach{
                it.writeToParcel(parcel,flags)
            }
        }
        if (specialOffer == null) {
            parcel.writeInt(0)
        }else {
            parcel.writeInt(1)
            specialOffer!!.writeToParcel(parcel,flags)
        }
        if (urlsRegistro == null) {
            parcel.writeInt(0)
        }else {
            parcel.writeInt(1)
            urlsRegistro!!.writeToParcel(parcel,flags)
        }
    }

    companion object CREATOR: Parcelable.Creator<UEPremiumConfig> {

        override fun createFromParcel(parcel: Parcel): UEPremiumConfig {
            val subscriptionWebTemp = parcel.readInt()
            val subscriptionWebPre = when (subscriptionWebTemp) {
                0 -> null
                else ->  {
                    // With size 2 the loop calls the SubscriptionWeb creator twice, each call
                    // reading the next element from the parcel.
                    val size = parcel.readInt()
                    (0 until size).map {
                        SubscriptionWeb.CREATOR.createFromParcel(parcel) as SubscriptionWeb
                    }
                }
            }
            val specialOfferTemp = parcel.readInt()
            val specialOfferPre = when (specialOfferTemp) {
                0 -> null
                else ->  {
                    SpecialOffer.CREATOR.createFromParcel(parcel)
                }
            }
            val urlsRegistroTemp = parcel.readInt()
            val urlsRegistroPre = when (urlsRegistroTemp) {
                0 -> null
                else ->  {
                    UrlRegistro.createFromParcel(parcel)
                }
            }
            // The mapped list is copied into an ArrayList, while a null list stays null.
            return UEPremiumConfig(subscriptionWebPre?.let { ArrayList(it) },specialOfferPre,urlsRegistroPre)
        }

        override fun newArray(size: Int): Array<UEPremiumConfig?> {
            return arrayOfNulls(size)
        }
    }
}
