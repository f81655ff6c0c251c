/*
 * Blog entry that can be passed through a Parcel. writeToParcel writes eight nullable strings and
 * then the showInModule flag, and Creator reads them back in the same order, so the two must
 * change together.
 */
package com.ue.projects.framework.uecoreeditorial.datatype

import android.os.Parcel
import android.os.Parcelable

data class BlogItem(
	val id : String?,
	val name : String?,
	val author : String?,
	val section : String?,
	val url : String?,
	val image : String?,
	val desc : String?,
	val rss : String?,
	val showInModule : Boolean? = true

):Parcelable{
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(id)
		parcel.writeString(name)
		parcel.writeString(author)
		parcel.writeString(section)
		parcel.writeString(url)
		parcel.writeString(image)
		parcel.writeString(desc)
		parcel.writeString(rss)
		// 0 for null, otherwise a presence flag (1) followed by the value
		parcel.writeInt(if(showInModule==null) 0 else{parcel.writeInt(1);if(showInModule!!)1 else 0 })
	}

	companion object {
		@JvmField val CREATOR: Parcelable.Creator<BlogItem> = Creator()
	}

	class Creator : Parcelable.Creator<BlogItem> {
		override fun createFromParcel(parcel: Parcel): BlogItem {
			// Reads the fields in write order. A first int of 0 yields a null showInModule; any
			// other first int is followed by a second int that gives the value, for example ints 1
			// then 0 give false.
			return BlogItem(
				parcel.readString(),
				parcel.readString(),
				parcel.readString() ,
				parcel.readString() ,
				parcel.readString() ,
				parcel.readString(),
				parcel.readString() ,
				parcel.readString(),
				(if(parcel.readInt()==0)null else{parcel.readInt()!=0}))
		}

		override fun newArray(size: Int): Array<BlogItem?> {
			return arrayOfNulls(size)
		}
	}
}
