/*
 * Holds an identified, titled list of CMSItem entries with an optional UEAuthor, and exposes list
 * operations that delegate straight to cmsList. writeToParcel and CREATOR.createFromParcel must
 * stay in lockstep: three strings, an item count, each item, then a 0/1 author flag followed by
 * the author's own fields.
 */
package com.ue.projects.framework.uecmsparser.datatypes

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

data class CMSList(var id: String?,
                   var titulo: String?,
                   var idSeccion: String?,
                   var cmsList: ArrayList<CMSItem>,
                   var author: UEAuthor?): Parcelable {

	constructor(): this(null,null, null, arrayListOf(), null)
	/**
	 * Builds a list with no id or author; the list argument comes first here but fourth in the
	 * primary constructor.
	 */
	constructor(list: ArrayList<CMSItem>, titulo: String?, idSeccion: String?): this(null, titulo, idSeccion, list, null)


	fun getCMSList(): ArrayList<CMSItem> = cmsList
	fun setCMSList(list: ArrayList<CMSItem>) { this.cmsList = list }
	fun add(item: CMSItem): Boolean = cmsList.add(item)
	fun add(index: Int, item: CMSItem) = cmsList.add(index, item)
	fun addAll(elements: Collection<CMSItem>): Boolean = cmsList.addAll(elements)
	fun addAll(index: Int, elements: Collection<CMSItem>): Boolean = cmsList.addAll(index, elements)
	fun clear() = cmsList.clear()
	operator fun get(index: Int): CMSItem = cmsList[index]
	fun size(): Int = cmsList.size
	fun isEmpty(): Boolean = cmsList.isEmpty()
	fun contains(element: Any?): Boolean = cmsList.contains(element)
	fun indexOf(element: Any?): Int = cmsList.indexOf(element)
	fun remove(index: Int): CMSItem = cmsList.removeAt(index)
	fun remove(item: Any?): Boolean = cmsList.remove(item)
	operator fun set(index: Int, element: CMSItem): CMSItem = cmsList.set(index, element)

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<CMSList> = object : Parcelable.Creator<CMSList> {

			// Items are kept exactly as read, including null entries.
			@Suppress("UNCHECKED_CAST")
			override fun createFromParcel(parcel: Parcel): CMSList {
				val id = parcel.readString()
				val titulo = parcel.readString()
				val idSeccion = parcel.readString()
				val length = parcel.readInt()
				val items = ArrayList<CMSItem?>(length)
				for (i in 0 until length)
					// Each item was written with its class name by writeParcelable, and is
					// resolved here with this class's loader.
					items.add(parcel.readParcelable(CMSList::class.java.classLoader))
				val hasAuthor = parcel.readInt()
				// The author is read inline through UEAuthor.CREATOR rather than readParcelable,
				// because writeToParcel writes its fields directly with no class name before them.
				val author = if (hasAuthor == 0) null else UEAuthor.CREATOR.createFromParcel(parcel)

				return CMSList(id, titulo, idSeccion, items as ArrayList<CMSItem>, author)
			}

			override fun newArray(size: Int): Array<CMSList?> = arrayOfNulls(size)
		}
	}

	/**
	 * Only id, idSeccion and the items decide equality, so two lists that differ only in titulo or
	 * author compare equal.
	 */
	override fun equals(other: Any?): Boolean {
		return if (other !is CMSList) false else
			this.id == other.id && TextUtils.equals(this.idSeccion, other.idSeccion) && this.cmsList == other.cmsList
	}

	override fun describeContents(): Int = 0

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		val listLength = cmsList.size
		parcel.writeString(id)
		parcel.writeString(titulo)
		parcel.writeString(idSeccion)

		parcel.writeInt(listLength)
		cmsList.forEach { parcel.writeParcelable(it, flags) }

		// The 0/1 flag lets a null author round-trip, since UEAuthor writes its fields without any
		// null marker of its own.
		if (author == null)
			parcel.writeInt(0)
		else {
			parcel.writeInt(1)
			(author as UEAuthor).writeToParcel(parcel, flags)
		}
	}







}
