/*
 * Models one node of a menu tree. Each item carries display, URL, ad, analytics and widget data,
 * an ordered list of child items, and a parent that is null, another MenuItem or a
 * MenuConfiguration. The list-style methods act directly on the children list. getAsUniqueList and
 * getAsAnidadoList flatten the tree depth-first, and both stop descending at any item whose action
 * type starts with "tabs". Items cross Android component boundaries as Parcelables: writeToParcel
 * and the Parcel constructor must handle fields in the same order, and because the parent is never
 * written, the reader relinks children to the item being rebuilt.
 */
package com.ue.projects.framework.uemenu.datatypes;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class MenuItem implements Parcelable {
	/**
	 * These constants are compared against mActionType. "anidado" makes isAnidado true and
	 * isClickable false. "tabs" is matched as a prefix by hasTabs but exactly by isInTab.
	 * "submenu" is matched exactly by isSubMenu.
	 */
	public static final String ACTION_TYPE_ANIDADO = "anidado";
	public static final String ACTION_TYPE_TABS = "tabs";
	public static final String ACTION_TYPE_SUBMENU = "submenu";


	private String mActionType;
	private int mElementType;
	private String mName;
	private String mId;
	private String mAdModel;
	private String mIdAnalitica;
	private int mPositionInMenu;
	private int mPositionInLevel;
	private int mLevel;
	private String mUrl;
	private String mUrlWeb;
	private String mUrlJSON;
	private String mUrlJSONAPI;
	private List<PositionAPIColor> mPositionAPIColors;
	private String mAndroidScheme;
	private String titleNav;
	private String permissions;
	private String mIcono;
	private String mPreset;
	private String mIdEquipo;

	private String mForceOpenPremium;
	private Bundle extras;

	private List<SectionLink> mSectionLinks;
	private List<FlexWidget> mFlexWidgets;
	private List<HtmlWidget> mHtmlWidgets;
	private List<ModuloPremiumWidget> mPremiumWidgets;
	private List<BloqueMasLeidosWidget> mBloqueMasLeidos;
	private BlogsWidget mBlogsWidget;
	private StoriesWidget mStoriesWidget;
	private List<StatisticsConfig> mStatisticsConfig;
	private NavegacionContinuaMenuItem[] mNavegacionContinuaMenuItem;


	private Object mParent; // null, a MenuItem or a MenuConfiguration

	private String mTabSelected;

    /**
     * Starts as true for the no-argument constructor. The Parcel constructor also sets true first,
     * then overwrites it with the byte it reads.
     */
    private boolean selectable = true;

	/**
	 * The public constructors start this empty. setmChildren and the Parcel constructor replace it
	 * with the given or read list, and hasChildren treats null as having no children.
	 */
	private ArrayList<MenuItem> mChildren;

	/**
	 * Leaves every field other than the children list and selectable at its Java default, for the
	 * setters to fill in.
	 */
	public MenuItem() {
		mChildren = new ArrayList<>();
	}

	/**
	 * Same as the full constructor, with extras left null.
	 */
	public MenuItem(String mActionType, int mElementType, String mName, int mPositionInMenu,
			 int mPositionInLevel, int mLevel, Object mParent, String mId, String adModel,
					String idAnalitica, String urlXml, String urlWeb, String urlJSON, String tabSeleccionado, String androidScheme,
					boolean mSelectable) {
		this(mActionType, mElementType, mName, mPositionInMenu, mPositionInLevel,
				mLevel, mParent, mId, adModel, idAnalitica, urlXml, urlWeb, urlJSON, tabSeleccionado, androidScheme, mSelectable, null);

	}

	/**
	 * Stores each argument as given, with urlXml going to mUrl, which getUrl returns. This item is
	 * not added to mParent's children here, so callers must link it into the tree themselves.
	 */
	public MenuItem(String mActionType, int mElementType, String mName, int mPositionInMenu,
			 int mPositionInLevel, int mLevel, Object mParent, String mId, String adModel,
					String idAnalitica, String urlXml, String urlWeb, String urlJSON, String tabSeleccionado, String androidScheme,
					boolean mSelectable, Bundle extras) {
		this.mActionType = mActionType;
		this.mElementType = mElementType;
		this.mName = mName;
		this.mPositionInMenu = mPositionInMenu;
		this.mPositionInLevel = mPositionInLevel;
		this.mParent = mParent;
		this.mLevel = mLevel;
		this.mId = mId;
        this.selectable = mSelectable;

		mAndroidScheme = androidScheme;

		mUrl = urlXml;
		mUrlWeb = urlWeb;
		mUrlJSON = urlJSON;

		mTabSelected = tabSeleccionado;

		mAdModel = adModel;
		mIdAnalitica = idAnalitica;
		this.extras = extras;

		mChildren = new ArrayList<>();
	}

	/**
	 * Delegates with an empty string as the selected tab, so getInitialTabSelected returns ""
	 * rather than null for items built this way.
	 */
	public MenuItem(String mActionType, int mElementType, String mName, int mPositionInMenu,
			 int mPositionInLevel, int mLevel, Object mParent, String mId, String adModel,
					String idAnalitica, String urlXml, String urlWeb, String urlJSON, String androidScheme,
					boolean mSelectable) {
		this(mActionType, mElementType, mName, mPositionInMenu, mPositionInLevel,
				mLevel, mParent, mId, adModel, idAnalitica, urlXml, urlWeb, urlJSON, "", androidScheme, mSelectable);
	}

	/**
	 * Two items are equal when their id, action type, element type, all three positions, name and
	 * selectable flag match. URLs, extras, parent and children are not compared. contains, indexOf
	 * and remove(Object) on a children list all match by this rule.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof MenuItem)) return false;
		final MenuItem otherItem = (MenuItem) o;

		return TextUtils.equals(mId, otherItem.mId) &&
				TextUtils.equals(mActionType, otherItem.mActionType) &&
				mElementType == otherItem.mElementType &&
				this.mPositionInLevel == otherItem.mPositionInLevel &&
				this.mLevel == otherItem.mLevel &&
				this.mPositionInMenu == otherItem.mPositionInMenu &&
				TextUtils.equals(this.mName, otherItem.mName) &&
                this.selectable == otherItem.selectable;
	}

	/**
	 * Folds fields with the usual multiply-by-31 step, where a null string adds 0 and selectable
	 * adds 1 or 0. For example, a null action type and element type 2 give 31*0+2 = 2 before the
	 * name is folded in. The children list's hashCode calls each child's hashCode, so the whole
	 * subtree is hashed.
	 */
	@Override
	public int hashCode() {
		int result = mActionType != null ? mActionType.hashCode() : 0;
		result = 31 * result + mElementType;
		result = 31 * result + (mName != null ? mName.hashCode() : 0);
		result = 31 * result + (mId != null ? mId.hashCode() : 0);
		result = 31 * result + mPositionInMenu;
		result = 31 * result + mPositionInLevel;
		result = 31 * result + mLevel;
		result = 31 * result + (mUrl != null ? mUrl.hashCode() : 0);
		result = 31 * result + (mUrlJSON != null ? mUrlJSON.hashCode() : 0);
		result = 31 * result + (mAndroidScheme != null ? mAndroidScheme.hashCode() : 0);
		result = 31 * result + (this.selectable ? 1 : 0);
		result = 31 * result + (mChildren != null ? mChildren.hashCode() : 0);
		return result;
	}

	/**
	 * The instanceof test also rules out null. This is true only when the parent's action type is
	 * exactly "tabs", while hasTabs on that parent would also accept longer values that begin with
	 * "tabs".
	 */
	public boolean isInTab() {
    	return mParent != null && mParent instanceof MenuItem &&
				ACTION_TYPE_TABS.equals(((MenuItem)mParent).mActionType);
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public void setId(String id) {
		this.mId = id;
	}
	
	public String getId() {
		return mId;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String urlXML) {
		this.mUrl = urlXML;
	}

	public String getUrlWeb() {
		return mUrlWeb;
	}

	public void setUrlWeb(String mUrlWeb) {
		this.mUrlWeb = mUrlWeb;
	}

	public String getUrlJSON() {
		return mUrlJSON;
	}

	public void setUrlJSON(String urlJSON) {
		this.mUrlJSON = urlJSON;
	}

	public String getUrlJSONAPI() {
		return mUrlJSONAPI;
	}

	public void setUrlJSONAPI(String mUrlJSONAPI) {
		this.mUrlJSONAPI = mUrlJSONAPI;
	}

	public List<PositionAPIColor> getPositionColors() {
		return mPositionAPIColors;
	}

	public void setPositionColors(List<PositionAPIColor> val) {
		this.mPositionAPIColors = val;
	}

	public String getActionType() {
		return mActionType;
	}

	public void setActionType(String mActionType) {
		this.mActionType = mActionType;
	}

	public int getElementType() {
		return mElementType;
	}

	public void setElementType(int mElementType) {
		this.mElementType = mElementType;
	}

	public String getName() {
		return mName;
	}

	public void setName(String mName) {
		this.mName = mName;
	}

	/**
	 * These list methods act on the children list only. They do not set the added item's parent,
	 * so callers must call setParent themselves.
	 */
	public boolean add(MenuItem object) {
		return mChildren.add(object);
	}
	

	public void add(int index, MenuItem object) {
		mChildren.add(index, object);
	}
	
	public MenuItem get(int index) {
		return mChildren.get(index);
	}
	
	public int size() {
		return mChildren.size();
	}

	public boolean isEmpty() {
		return mChildren.isEmpty();
	}

	public boolean contains(Object object) {
		return mChildren.contains(object);
	}

	public int indexOf(Object object) {
		return mChildren.indexOf(object);
	}

	public MenuItem remove(int index) {
		return mChildren.remove(index);
	}

	public boolean remove(Object object) {
		return mChildren.remove(object);
	}

	public MenuItem set(int index, MenuItem object) {
		return mChildren.set(index, object);
	}

	public int getPositionInMenu() {
		return mPositionInMenu;
	}

	public void setPositionInMenu(int mPositionInMenu) {
		this.mPositionInMenu = mPositionInMenu;
	}

	public int getPositionInLevel() {
		return mPositionInLevel;
	}

	public void setPositionInLevel(int mPositionInLevel) {
		this.mPositionInLevel = mPositionInLevel;
	}

	/**
	 * Returns the live list, not a copy, so changes made through it change this item's children.
	 */
	public ArrayList<MenuItem> getChildren() {
		return mChildren;
	}

	/**
	 * Replaces the list without updating the children's parent references. updateParentInChildren
	 * is private and only runs when rebuilding from a Parcel.
	 */
	public void setmChildren(ArrayList<MenuItem> mChildren) {
		this.mChildren = mChildren;
	}

	public boolean hasChildren() { return mChildren != null && !mChildren.isEmpty(); }
	
	public Object getParent() {
		return mParent;
	}

	public void setParent(Object mParent) {
		this.mParent = mParent;
	}

	public int getLevel() {
		return mLevel;
	}

	public void setLevel(int mLevel) {
		this.mLevel = mLevel;
	}

	public String getAndroidScheme() {
		return mAndroidScheme;
	}

	public void setAndroidScheme(String mAndroidScheme) {
		this.mAndroidScheme = mAndroidScheme;
	}

	public String getInitialTabSelected() {
		return mTabSelected;
	}

	public void setTabSelected(String mTabSelected) {
		this.mTabSelected = mTabSelected;
	}

	public String getIdEquipo() {
		return mIdEquipo;
	}

	public void setIdEquipo(String mIdEquipo) {
		this.mIdEquipo = mIdEquipo;
	}

	public String getForceOpenPremium() {
		return mForceOpenPremium;
	}

	public void setForceOpenPremium(String mForceOpenPremium) {
		this.mForceOpenPremium = mForceOpenPremium;
	}

	public String getAdModel() {
		return mAdModel;
	}

	public void setAdModel(String mAdModel) {
		this.mAdModel = mAdModel;
	}

	public String getIdAnalitica() {
		return mIdAnalitica;
	}

	public void setIdAnalitica(String idAnalitica) {
		this.mIdAnalitica = idAnalitica;
	}

	public String getTitleNav() {
		return titleNav;
	}

	public void setTitleNav(String titleNav) { this.titleNav = titleNav; }

	public String getPermissions() { return permissions; }

	public void setPermissions(String pe) { this.permissions = pe; }

	public String getIcono() {
		return mIcono;
	}

	public void setIcono(String icono) {
		this.mIcono = icono;
	}

	/**
	 * True for any non-empty action type except exactly "anidado". For example, "tabs" gives true,
	 * while null or "" gives false.
	 */
	public boolean isClickable() {
		return !TextUtils.isEmpty(mActionType) && !TextUtils.equals(mActionType, ACTION_TYPE_ANIDADO);
	}

	public Bundle getExtras() {
		return extras;
	}

	public void setExtras(Bundle extras) {
		this.extras = extras;
	}

	public boolean isAnidado() {
		return TextUtils.equals(mActionType, ACTION_TYPE_ANIDADO);
	}

	public boolean isSelectable() {
		return selectable;
	}

	/**
	 * Needed after unparcelling because mParent is not written to the Parcel. Each grandchild has
	 * already been relinked while its own parent was being rebuilt.
	 */
	private void updateParentInChildren() {
		for (MenuItem item : mChildren) {
			item.setParent(this);
		}
	}

	public String getPreset() {
		return mPreset;
	}

	public void setPreset(String mPreset) {
		this.mPreset = mPreset;
	}

	public NavegacionContinuaMenuItem[] getNavegacionContinuaMenuItem() {
		return mNavegacionContinuaMenuItem;
	}

	public void setNavegacionContinuaMenuItem (NavegacionContinuaMenuItem[] item) {
		this.mNavegacionContinuaMenuItem = item;
	}

	public List<SectionLink> getSectionLinks() {
		return mSectionLinks;
	}

	public void setSectionLinks(List<SectionLink> sectionLinks) {
		this.mSectionLinks = sectionLinks;
	}

	public List<FlexWidget> getFlexWidgets() {
		return mFlexWidgets;
	}

	public void setFlexWidgets(List<FlexWidget> flexWidgets) {
		this.mFlexWidgets = flexWidgets;
	}

	public List<HtmlWidget> getHtmlWidgets() {
		return mHtmlWidgets;
	}

	public List<ModuloPremiumWidget> getModuloPremiumWidgets() {
		return mPremiumWidgets;
	}

	public void setHtmlWidgets(List<HtmlWidget> htmlWidgets) {
		this.mHtmlWidgets = htmlWidgets;
	}

	public void setModuloPremiumWidgets(List<ModuloPremiumWidget> premiumWidgets) {
		this.mPremiumWidgets = premiumWidgets;
	}

	public List<BloqueMasLeidosWidget> getBloqueMasLeidos() {
		return mBloqueMasLeidos;
	}

	public void setBloqueMasLeidos(List<BloqueMasLeidosWidget> bloqueMasLeidos) {
		this.mBloqueMasLeidos = bloqueMasLeidos;
	}

	public BlogsWidget getBlogsWidget() {
		return mBlogsWidget;
	}

	public void setBlogsWidget(BlogsWidget mBlogsWidget) {
		this.mBlogsWidget = mBlogsWidget;
	}

	public StoriesWidget getStoriesWidget() {
		return mStoriesWidget;
	}

	public void setStoriesWidget(StoriesWidget mStoriesWidget) {
		this.mStoriesWidget = mStoriesWidget;
	}

	public List<StatisticsConfig> getStatisticsConfig() {
		return mStatisticsConfig;
	}

	public void setStatisticsConfig(List<StatisticsConfig> statistics) {
		this.mStatisticsConfig = statistics;
	}

	/**
	 * Builds a pre-order list: this item first, then each child's full list in order. An item with
	 * tabs is listed without any of its descendants. Example: a root with children A (tabs, with
	 * A1 and A2) and B gives [root, A, B].
	 */
	public ArrayList<MenuItem> getAsUniqueList() {
		ArrayList<MenuItem> items = new ArrayList<>();

		// Add myself
		items.add(this);

		// Add Children
		if (!hasTabs()) {
			for (MenuItem item : mChildren) {
				items.addAll(item.getAsUniqueList());
			}
		}

		return items;
	}

	/**
	 * Walks in the same pre-order, but descends only through items that are "anidado" and have
	 * children. Any other child is listed, but its own children are not. Example: an anidado root
	 * with A (anidado, child A1) and B (submenu, child B1) gives [root, A, A1, B].
	 */
	public ArrayList<MenuItem> getAsAnidadoList() {
		ArrayList<MenuItem> items = new ArrayList<>();

		// Add myself
		items.add(this);

		// Add Children (only for an "Anidado" item without tabs)
		if (!hasTabs() && isAnidado() && hasChildren()) {
			for (MenuItem item : mChildren) {
				items.addAll(item.getAsAnidadoList());
			}
		}

		return items;
	}

	/**
	 * Reports brothers (up to one level above)
	 * @return the list of brothers or null if there is no known parent
	 */
	public ArrayList<MenuItem> getBrothers() {
		// For a MenuItem parent, the result is the parent's live children list, which also
		// contains this item.
		if (mParent == null) return null;
		if (mParent instanceof MenuItem) {
			return ((MenuItem) mParent).getChildren();
		} else if (mParent instanceof MenuConfiguration) {
			return ((MenuConfiguration) mParent).getItems();
		} else return null;
	}

	/**
	 * Reports own position in brothers (up to one level above)
	 * @return the position of the element in brothers list or -1 if there is no known parent
	 */
	public int getOwnPositionInParent() {
		// For a MenuItem parent, indexOf matches by equals. The result is therefore the first
		// sibling equal to this one, which is not necessarily this instance, and it is -1 if none
		// matches.
		if (mParent == null) return -1;
		if (mParent instanceof MenuItem) {
			return ((MenuItem) mParent).indexOf(this);
		} else if (mParent instanceof MenuConfiguration) {
			return ((MenuConfiguration) mParent).getItems().indexOf(this);
		} else return -1;
	}

	/**
	 * A prefix match, so both "tabs" and "tabs" followed by any suffix count.
	 */
	public boolean hasTabs() {
		return mActionType != null && mActionType.startsWith(ACTION_TYPE_TABS);
	}

	public boolean isSubMenu() {
		return TextUtils.equals(mActionType, ACTION_TYPE_SUBMENU);
	}

	/**
	 * Looks up the key in this item's own extras first. Only when that yields null and
	 * fromSuperIfNull is set does it try the direct parent's extras, and then only if the parent
	 * is a MenuItem; it goes up one level at most. Example: if the key is missing here and the
	 * parent maps it to "v", the result is "v" with true and null with false.
	 */
	public String getExtra(String key, boolean fromSuperIfNull) {
		String value = null;
		if (getExtras() != null) value = getExtras().getString(key);

		if (value == null &&
				fromSuperIfNull &&
				getParent() instanceof MenuItem &&
				((MenuItem)getParent()).getExtras() != null) {
			value = ((MenuItem)getParent()).getExtras().getString(key);
		}

		return value;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Fields are written in a fixed order that the Parcel constructor reads back one for one.
	 * Reordering, adding or removing a write without the matching read shifts every later value.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mActionType);
		dest.writeInt(mElementType);
		dest.writeString(mName);
		dest.writeString(mId);
		dest.writeString(mAdModel);
		dest.writeString(mIdAnalitica);
		dest.writeInt(mPositionInMenu);
		dest.writeInt(mPositionInLevel);
		dest.writeInt(mLevel);

		dest.writeString(mUrl);
		dest.writeString(mUrlWeb);
		dest.writeString(mUrlJSON);
		dest.writeString(mUrlJSONAPI);
		dest.writeTypedList(mPositionAPIColors);
		dest.writeString(mAndroidScheme);
		dest.writeString(mTabSelected);

		// Written as a single byte, 1 or 0, which is read back as true for any nonzero value.
		dest.writeByte(selectable ? (byte) 1 : (byte) 0);

		dest.writeString(titleNav);
		dest.writeString(permissions);
		dest.writeString(mIcono);
		dest.writeString(mPreset);
		dest.writeString(mIdEquipo);
		dest.writeString(mForceOpenPremium);

		dest.writeBundle(extras);
		dest.writeTypedArray(mNavegacionContinuaMenuItem, flags);

		dest.writeTypedList(mSectionLinks);
		dest.writeTypedList(mFlexWidgets);
		dest.writeTypedList(mHtmlWidgets);
		dest.writeTypedList(mPremiumWidgets);
		dest.writeTypedList(mBloqueMasLeidos);
		dest.writeParcelable(mBlogsWidget, flags);
		dest.writeParcelable(mStoriesWidget, flags);
		// Each child writes itself through this same method, so the whole subtree is written
		// recursively, without parent references.
		dest.writeTypedList(mChildren);
		dest.writeTypedList(mStatisticsConfig);
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them.
	 */
	protected MenuItem(Parcel in) {
        selectable = true; // by default

		mActionType = in.readString();
		mElementType = in.readInt();
		mName = in.readString();
		mId = in.readString();
		mAdModel = in.readString();
		mIdAnalitica = in.readString();
		mPositionInMenu = in.readInt();
		mPositionInLevel = in.readInt();
		mLevel = in.readInt();

		mUrl = in.readString();
		mUrlWeb = in.readString();
		mUrlJSON = in.readString();
		mUrlJSONAPI = in.readString();
		mPositionAPIColors = in.createTypedArrayList(PositionAPIColor.CREATOR);
		mAndroidScheme = in.readString();
		mTabSelected = in.readString();

		this.selectable = in.readByte() != 0;

		titleNav = in.readString();
		permissions = in.readString();
		mIcono = in.readString();
		mPreset = in.readString();
		mIdEquipo = in.readString();
		mForceOpenPremium = in.readString();

		// The class loader lets Parcelable values stored inside the extras Bundle be rebuilt.
		extras = in.readBundle(getClass().getClassLoader());
		mNavegacionContinuaMenuItem = in.createTypedArray(NavegacionContinuaMenuItem.CREATOR);

		mSectionLinks = in.createTypedArrayList(SectionLink.CREATOR);
		mFlexWidgets = in.createTypedArrayList(FlexWidget.CREATOR);
		mHtmlWidgets = in.createTypedArrayList(HtmlWidget.CREATOR);
		mPremiumWidgets = in.createTypedArrayList(ModuloPremiumWidget.CREATOR);
		mBloqueMasLeidos = in.createTypedArrayList(BloqueMasLeidosWidget.CREATOR);
		mBlogsWidget = in.readParcelable(BlogsWidget.class.getClassLoader());
		mStoriesWidget = in.readParcelable(BlogsWidget.class.getClassLoader());
		// Each child is built by this same constructor, so its full subtree is rebuilt before the
		// next line links these children back to this item.
		mChildren = in.createTypedArrayList(CREATOR);
		if (mChildren != null) updateParentInChildren();
		mStatisticsConfig = in.createTypedArrayList(StatisticsConfig.CREATOR);
	}

	/**
	 * Parcel reads use this to build MenuItem instances, including recursively for the children
	 * list in the Parcel constructor.
	 */
	public static final Creator<MenuItem> CREATOR = new Creator<MenuItem>() {
		@Override
		public MenuItem createFromParcel(Parcel in) {
			return new MenuItem(in);
		}

		@Override
		public MenuItem[] newArray(int size) {
			return new MenuItem[size];
		}
	};
}
