/*
 * Extends CMSItem with one extra string, antetitulo, and keeps it through copying, parceling and
 * equality. Each constructor and writeToParcel calls the CMSItem version first and then handles
 * antetitulo, so in a parcel that string always comes after all the base fields. equals adds a
 * null-tolerant comparison of antetitulo to the base check, while hashCode stays the inherited one
 * built from id alone.
 */
package com.ue.projects.framework.uecmsparser.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class AlbumItem extends CMSItem
{
	private String antetitulo;

	public AlbumItem()
	{
		super();
	}

	public AlbumItem(AlbumItem source)
	{
		super(source);
		this.antetitulo = source.antetitulo;
	}

	public String getAntetitulo()
	{
		return antetitulo;
	}

	public void setAntetitulo(String antetitulo)
	{
		this.antetitulo = antetitulo;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeString(this.antetitulo);
	}

	protected AlbumItem(Parcel in)
	{
		super(in);
		this.antetitulo = in.readString();
	}

	public static final Parcelable.Creator<AlbumItem> CREATOR = new Parcelable.Creator<AlbumItem>()
	{
		@Override
		public AlbumItem createFromParcel(Parcel source)
		{
			return new AlbumItem(source);
		}

		@Override
		public AlbumItem[] newArray(int size)
		{
			return new AlbumItem[size];
		}
	};

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof AlbumItem))
		{
			return false;
		}

		AlbumItem compared = (AlbumItem) o;

		return super.equals(o)
				&& TextUtils.equals(antetitulo, compared.antetitulo);
	}
}
