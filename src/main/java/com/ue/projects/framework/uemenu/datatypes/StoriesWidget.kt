/*
 * Holds the settings for a CustomView widget entry and lets it travel between components as an
 * Android Parcel. writeToParcel flattens the thirteen constructor properties in declaration order,
 * and CREATOR.createFromParcel rebuilds an instance by reading them back in exactly that order, so
 * the two methods share one implicit layout.
 */
package com.ue.projects.framework.uemenu.datatypes

import android.os.Parcel
import android.os.Parcelable

data class StoriesWidget(
        override val position: Int,
        override val contarParaDFP: Boolean = false,
        val apiKey:String,
        val idAccount:String,
        val idBar:String,
        val endPointBar:String,
        val endPointScene:String,
        val domain:String,
        val timeScene:Int,
        val timeSceneAd:Int,
        val percentageUser:Int,
        val domainApiEvent:String,
        val providerUrl:String
):CustomView(position, contarParaDFP), Parcelable {

    /**
     * The order of these writes is the wire format: createFromParcel reads the same types in the
     * same sequence, so adding, removing or reordering a property means changing both methods
     * together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(position)
        // Parcel has no Boolean write here, so the flag goes out as 1 or 0; the reader treats any
        // nonzero int as true.
        parcel.writeInt(if (contarParaDFP) 1 else 0)
        parcel.writeString(apiKey)
        parcel.writeString(idAccount)
        parcel.writeString(idBar)
        parcel.writeString(endPointBar)
        parcel.writeString(endPointScene)
        parcel.writeString(domain)
        parcel.writeInt(timeScene)
        parcel.writeInt(timeSceneAd)
        parcel.writeInt(percentageUser)
        parcel.writeString(domainApiEvent)
        parcel.writeString(providerUrl)
    }
    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StoriesWidget> {
        override fun createFromParcel(parcel: Parcel): StoriesWidget {
            // Each readString()!! throws NullPointerException if the slot held null; the writer
            // only ever writes the non-nullable String properties, so a matching parcel never hits
            // it.
            return StoriesWidget(
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<StoriesWidget?> {
            return arrayOfNulls(size)
        }
    }
}
