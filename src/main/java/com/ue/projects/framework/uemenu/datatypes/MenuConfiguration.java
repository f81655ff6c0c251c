/*
 * Holds a menu's ordered list of MenuItem entries, a string key/value configuration map, and app
 * and version strings, and carries all of them between Android components as a Parcelable. Most
 * item methods pass straight through to the backing ArrayList. The flattening methods build new
 * lists from each item's own expanded list. After unparcelling, every item is linked back to this
 * configuration as its parent.
 */
package com.ue.projects.framework.uemenu.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MenuConfiguration implements Parcelable {

	public static final int ELEMENT_TYPE_NORMAL = 15;
	public static final int ELEMENT_TYPE_SEPARATOR = 16;
	public static final int ELEMENT_TYPE_HEADER = 17;
	public static final int ELEMENT_TYPE_HIGHLIGHT = 18;
	public static final int ELEMENT_TYPE_NIVEL2 = 20;
	public static final int ELEMENT_TYPE_TAB = 21;
	public static final int ELEMENT_TYPE_HEADER2 = 22;
	public static final int ELEMENT_TYPE_SUBMENU = 23;
	public static final int ELEMENT_TYPE_MARCATV = 24;
	public static final int ELEMENT_TYPE_SPECIAL = 25;

	private ArrayList<MenuItem> mItems;
	private Map<String, String> mConf;
	private String mApp;
	private String mVersion;

	/**
	 * Default constructor
	 */
	public MenuConfiguration() {
		this.mItems = new ArrayList<MenuItem>();
		this.mConf = new HashMap<String, String>();
	}

	public void add(MenuItem item) {
		this.mItems.add(item);
	}

	public void add(String confKey, String confValue) {
		this.mConf.put(confKey, confValue);
	}

	public void add(int index, MenuItem object) {
		this.mItems.add(index, object);
	}

	public int size() {
		return this.mItems.size();
	}

	public MenuItem get(int index) {
		return this.mItems.get(index);
	}

	public MenuItem remove(int index) {
		return this.mItems.remove(index);
	}

	public boolean remove(MenuItem object) {
		return this.mItems.remove(object);
	}

	public MenuItem set(int index, MenuItem object) {
		return this.mItems.set(index, object);
	}

	/**
	 * Returns the live list rather than a copy, so changes made through it change this
	 * configuration.
	 */
	public ArrayList<MenuItem> getItems() {
		return mItems;
	}

	/**
	 * Stores the given list reference as is; a null list makes size, get and the flattening
	 * methods throw.
	 */
	public void setItems(ArrayList<MenuItem> items) {
		this.mItems = items;
	}

	public boolean isEmpty() {
		return this.mItems.isEmpty();
	}

	public boolean contains(MenuItem object) {
		return this.mItems.contains(object);
	}

	public int indexOf(MenuItem object) {
		return this.mItems.indexOf(object);
	}

	/**
	 * Concatenates each top-level item's getAsUniqueList result in menu order; an empty
	 * configuration yields an empty list.
	 */
	public ArrayList<MenuItem> getAsUniqueList() {
		final ArrayList<MenuItem> lista = new ArrayList<MenuItem>();
		for (MenuItem item : this.mItems) {
			lista.addAll(item.getAsUniqueList());
		}
		return lista;
	}

	public ArrayList<MenuItem> getAsUniqueListDirectChilds() {
		final ArrayList<MenuItem> lista = new ArrayList<MenuItem>();
		for (MenuItem item : this.mItems) {
			// Nested items that have children are replaced by their getAsAnidadoList expansion;
			// every other item, including nested ones without children, is added as itself.
			if (item.isAnidado() && item.hasChildren()) {
				lista.addAll(item.getAsAnidadoList());
			} else {
				lista.add(item);
			}
		}
		return lista;
	}

	/**
	 * Returns the menu position of the first clickable item, not its index in the list; returns -1
	 * when the list is empty or nothing is clickable.
	 */
	public static int getFirstSelectableItem(final ArrayList<MenuItem> uniqueList) {
		int retorno = -1;
		for (MenuItem item : uniqueList) {
			if (item.isClickable()) {
				retorno = item.getPositionInMenu();
				break;
			}
		}
		return retorno;
	}

	public Map<String, String> getConf() {
		return mConf;
	}

	public void setConf(Map<String, String> conf) {
		this.mConf = conf;
	}

	public String getApp() {
		return mApp;
	}

	public void setApp(String app) {
		this.mApp = app;
	}

	public String getVersion() {
		return mVersion;
	}

	public void setVersion(String version) {
		this.mVersion = version;
	}

	/**
	 * Runs only from the parcel constructor, so items read back from a Parcel point to the
	 * configuration that now holds them.
	 */
	private void updateParentInItems() {
		for (MenuItem items : mItems) {
			items.setParent(this);
		}
	}

	// Parcelable stuff
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the read order in the parcel constructor: app, version, items,
		// then the conf map.
		dest.writeString(this.mApp);
		dest.writeString(this.mVersion);
		dest.writeList(this.mItems);
		dest.writeMap(this.mConf);
	}
	
	private MenuConfiguration(Parcel in) {
		this.mApp = in.readString();
		this.mVersion = in.readString();
		// readList and readMap fill an existing collection, so a fresh list and map are created
		// before each read.
		this.mItems = new ArrayList<MenuItem>();
		in.readList(this.mItems, 
				MenuItem.class.getClassLoader());
		this.mConf = new HashMap<String, String>();
		in.readMap(this.mConf, String.class.getClassLoader());
		this.updateParentInItems();
	}
	
	public static final Parcelable.Creator<MenuConfiguration> CREATOR = new Parcelable.Creator<MenuConfiguration>() {
		@Override
		public MenuConfiguration createFromParcel(Parcel source) {
			return new MenuConfiguration(source);
		}
		@Override
		public MenuConfiguration[] newArray(int size) {
			return new MenuConfiguration[size];
		}
	};

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		MenuConfiguration that = (MenuConfiguration) o;

		// Equality and hashCode compare app, version and items but ignore mConf, so two
		// configurations that differ only in conf are equal.
		if (mApp != null ? !mApp.equals(that.mApp) : that.mApp != null) return false;
		if (mVersion != null ? !mVersion.equals(that.mVersion) : that.mVersion != null) return false;
		return mItems != null ? mItems.equals(that.mItems) : that.mItems == null;
	}

	@Override
	public int hashCode() {
		int result = mApp != null ? mApp.hashCode() : 0;
		result = 31 * result + (mVersion != null ? mVersion.hashCode() : 0);
		result = 31 * result + (mItems != null ? mItems.hashCode() : 0);
		return result;
	}
}
