/*
 * Bundles six nullable strings into a Parcelable data class; writeToParcel writes them in
 * declaration order and createFromParcel reads them back in that same order.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class UEOpenApp (

    var idApp : String?,
    var urlToOpenApp : String?,
    var urlOpenStore : String?,
    var idPremium : String?,
    var idNavParent : String?,
    var idNavTab : String?

) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }



    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(idApp)
        parcel.writeString(urlToOpenApp)
        parcel.writeString(urlOpenStore)
        parcel.writeString(idPremium)
        parcel.writeString(idNavParent)
        parcel.writeString(idNavTab)
    }


    companion object CREATOR : Parcelable.Creator<UEOpenApp> {

        override fun createFromParcel(parcel: Parcel): UEOpenApp {
            // Each readString fills the next constructor parameter, so the six reads map by
            // position to idApp through idNavTab, and reordering either side swaps values without
            // any error.
            return UEOpenApp(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<UEOpenApp?> {
            return arrayOfNulls(size)
        }
    }
}
