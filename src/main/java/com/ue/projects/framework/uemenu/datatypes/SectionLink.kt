/*
 * Describes a CustomView link entry with text, light and dark images with their sizes, and
 * navigation targets (parent id, nav id, webview URL, event id). The entry is copied to and from a
 * Parcel field by field. The short constructor builds a navigation-only link, with text, images
 * and event left null and the sizes set to 0.
 */
package com.ue.projects.framework.uemenu.datatypes

import android.os.Parcel
import android.os.Parcelable

data class SectionLink(
    override val position: Int,
    override val contarParaDFP: Boolean = false,
    val text: String?,
    val imageUrl: String?,
    val imageHeight: Int,
    val imageWidth: Int,
    val imageUrlDark: String?,
    val imageHeightDark: Int,
    val imageWidthDark: Int,
    val idParent: String?,
    val idNav: String?,
    val urlWebview: String?,
    val idEvent: String?
) : CustomView(position,contarParaDFP), Parcelable {

    /** Constructor con solo los datos de navegación */
    constructor(position: Int, idParent: String?, idNav: String?, urlWebview: String?) : this(
        position,
        false,
        null,
        null,
        0,
        0,
        null,
        0,
        0,
        idParent,
        idNav,
        urlWebview,
        null
    )

    /**
     * Reads the thirteen values in exactly the order writeToParcel writes them. A field added to
     * one side must be added at the same spot in the other, or every later value is misread.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(position)
        // Booleans are stored as an int, 1 for true and 0 for false.
        parcel.writeInt(if (contarParaDFP) 1 else 0)
        parcel.writeString(text)
        parcel.writeString(imageUrl)
        parcel.writeInt(imageHeight)
        parcel.writeInt(imageWidth)
        parcel.writeString(imageUrlDark)
        parcel.writeInt(imageHeightDark)
        parcel.writeInt(imageWidthDark)
        parcel.writeString(idParent)
        parcel.writeString(idNav)
        parcel.writeString(urlWebview)
        parcel.writeString(idEvent)
    }

    /**
     * Naming the companion CREATOR exposes it to the platform as the static CREATOR field that
     * Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<SectionLink> {
        override fun createFromParcel(parcel: Parcel): SectionLink {
            return SectionLink(parcel)
        }

        override fun newArray(size: Int): Array<SectionLink?> {
            return arrayOfNulls(size)
        }
    }


}
