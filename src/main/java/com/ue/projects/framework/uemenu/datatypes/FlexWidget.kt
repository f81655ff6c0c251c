/*
 * A CustomView data class for a widget that loads its content from jsonUrl and lays it out in
 * rows, with cell design and colors, plus mutable title, link and icon properties that have
 * defaults. writeToParcel writes the constructor values, then params, then the nine var strings,
 * and the private Parcel constructor reads them back in that order, so both must change together.
 * Since the var properties are declared in the body, they take no part in the generated equals,
 * hashCode, toString or copy.
 */
package com.ue.projects.framework.uemenu.datatypes

import android.os.Parcel
import android.os.Parcelable

data class FlexWidget(
    override val position: Int,
    override val contarParaDFP: Boolean = false,
    val jsonUrl: String,
    val rows: Int,
    val cellDesign: String,
    val textCellColor: String,
    val bgCellColor: String,
    val params: Map<String, String>?
) : CustomView(position, contarParaDFP), Parcelable {

    var iconUrl: String = ""
    var title: String = ""
    var titleColor: String = "#000000"
    var titleBgColor: String = ""
    var idParent: String = ""
    var idNav: String = ""
    var linkUrl: String = ""
    var link: String = ""
    var linkColor: String = "#ffffff"

    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        readParams(parcel)
    ) {
        // These vars are non-null, so a value written by writeToParcel is never null and the !!
        // does not throw for it.
        iconUrl = parcel.readString()!!
        title = parcel.readString()!!
        titleColor = parcel.readString()!!
        titleBgColor = parcel.readString()!!
        idParent = parcel.readString()!!
        idNav = parcel.readString()!!
        linkUrl = parcel.readString()!!
        link = parcel.readString()!!
        linkColor = parcel.readString()!!
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(position)
        out.writeInt(if (contarParaDFP) 1 else 0)
        out.writeString(jsonUrl)
        out.writeInt(rows)
        out.writeString(cellDesign)
        out.writeString(textCellColor)
        out.writeString(bgCellColor)
        // A size of -1 marks null params, which keeps it distinct from an empty map with size 0.
        out.writeInt(params?.size ?: -1)
        params?.forEach { (key, value) ->
            out.writeString(key)
            out.writeString(value)
        }
        listOf(iconUrl, title, titleColor, titleBgColor, idParent, idNav, linkUrl, link, linkColor)
            .forEach { out.writeString(it) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FlexWidget> {

        private fun readParams(parcel: Parcel): Map<String, String>? {
            val size = parcel.readInt()
            if (size < 0) return null
            // Each pass reads a key and then its value. With size 2 that is k1, v1, k2, v2, and a
            // repeated key keeps its last value.
            return (0 until size).associate { parcel.readString()!! to parcel.readString()!! }
        }

        override fun createFromParcel(parcel: Parcel): FlexWidget {
            return FlexWidget(parcel)
        }

        override fun newArray(size: Int): Array<FlexWidget?> {
            return arrayOfNulls(size)
        }
    }
}
