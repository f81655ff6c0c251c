/*
 * Carries an author profile of eleven optional strings plus optional tags, and round-trips it
 * through an Android Parcel. writeToParcel and CREATOR.createFromParcel must handle the fields in
 * the same order. CMSList calls both directly to embed an author inside its own parcel.
 */
package com.ue.projects.framework.uecmsparser.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Tag

data class UEAuthor(
		val name: String?, val image: String?, val position: String?, val localization: String?,
		val intro: String?, val text: String?, val lang: String?, val mail: String?, val twitter: String?,
		val linkedIn: String?, val instagram: String?, val tags: List<Tag>?): Parcelable {

	override fun describeContents(): Int = 0

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(this.name)
		parcel.writeString(this.image)
		parcel.writeString(this.position)
		parcel.writeString(this.localization)
		parcel.writeString(this.intro)
		parcel.writeString(this.text)
		parcel.writeString(this.lang)
		parcel.writeString(this.mail)
		parcel.writeString(this.twitter)
		parcel.writeString(this.linkedIn)
		parcel.writeString(this.instagram)
		// The flag keeps null apart from empty: null tags write just 0, while an empty list writes
		// 1 and then a size of 0, and reads back as an empty list.
		if (tags == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(tags.size)
			// Each tag is written with its class name, which readParcelable needs when reading it
			// back.
			tags.forEach{ parcel.writeParcelable(it, flags) }
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<UEAuthor> = object : Parcelable.Creator<UEAuthor> {

			// Tags are kept exactly as read, including null entries.
			@Suppress("UNCHECKED_CAST")
			override fun createFromParcel(parcel: Parcel): UEAuthor {
				val name = parcel.readString()
				val image = parcel.readString()
				val position = parcel.readString()
				val localization = parcel.readString()
				val intro = parcel.readString()
				val text = parcel.readString()
				val lang = parcel.readString()
				val mail = parcel.readString()
				val twitter = parcel.readString()
				val linkedIn = parcel.readString()
				val instagram = parcel.readString()
				val hastags = parcel.readInt()
				val tags: List<Tag>? = if (hastags == 0) null else {
					val lenght = parcel.readInt()
					val list = ArrayList<Tag?>(lenght)
					// The loop reads exactly the count written before the tags, resolving each one
					// with this class's loader.
					for (i in 0 until lenght) list.add(parcel.readParcelable(UEAuthor::class.java.classLoader))
					list as List<Tag>
				}

				return UEAuthor(name, image, position, localization, intro, text, lang, mail, twitter, linkedIn, instagram, tags)
			}

			override fun newArray(size: Int): Array<UEAuthor?> = arrayOfNulls(size)
		}
	}
}
