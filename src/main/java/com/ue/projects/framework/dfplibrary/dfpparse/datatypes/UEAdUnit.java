/*
 * Represents one ad unit: a type id compared against UEAdUnitTypes constants, an adUnitId string,
 * and an array of UEAdItem entries, each carrying its own position and params. Lookups can go by
 * array index (getParams, getPosition, getItem) or by the item's position value
 * (getItemWithPosition, getCustomItems). setAdUnitId pushes the id down to every current item, so
 * items must be set before it. The class also supports Parcel round trips and a deep clone that
 * copies each item.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.datatypes;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UEAdUnit implements Parcelable {

    private String id;
    private String adUnitId;
    /**
     * Can be null; the index-based lookups check for null and bounds before reading it.
     */
    private UEAdItem[] items;

    public UEAdUnit() {

    }

    /**
     * readParcelableArray returns a Parcelable[] that cannot be cast straight to UEAdItem[];
     * Arrays.copyOf with UEAdItem[].class builds a properly typed copy. A null array leaves items
     * null.
     */
    private UEAdUnit(Parcel in) {
        id = in.readString();
        adUnitId = in.readString();
        Parcelable[] array = in.readParcelableArray(UEAdItem.class.getClassLoader());
        if (array != null) items = Arrays.copyOf(array, array.length, UEAdItem[].class);
    }

    /**
     * position is an array index, not an item position value; out-of-range indices, a null array
     * or a null slot all give null.
     */
    public Bundle getParams(int position) {
        if (items != null && position >= 0 && position < items.length && items[position] != null) {
            return items[position].getParams();
        }
        return null;
    }

    /**
     * Returns the position stored in the item at array slot index, or -1 when the slot is out of
     * range or empty.
     */
    public int getPosition(int index) {
        if (items != null && index >= 0 && index < items.length && items[index] != null) {
            return items[index].getPosition();
        }
        return -1;
    }

    /**
     * One entry per item in array order, for example items at positions 3, 7 and -1 give [3, 7,
     * -1]; null when there are no items.
     */
    public Integer[] getPositionsList() {
        if (items != null) {
            Integer[] positionsArray = new Integer[items.length];
            for (int i = 0; i < positionsArray.length; ++i) {
                positionsArray[i] = items[i].getPosition();
            }
            return positionsArray;
        }
        return null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
//        Se propaga el adUnitId (con sus posibles segmentos) a los items
        if (items != null && items.length > 0) {
            List<UEAdItem> itemList = getItemList();
            for (UEAdItem itemIt : itemList) {
                itemIt.setAdUnitIdCheckingSegment(adUnitId);
            }
            setItemList(itemList);
        }
    }

    public UEAdItem[] getItems() {
        return items;
    }

    public void setItems(UEAdItem[] items) {
        this.items = items;
    }

    /**
     * Collects the items whose position equals CUSTOM_DEFAULT (-1), in array order; the result is
     * an empty array, not null, when there are no items or none match.
     */
    public UEAdItem[] getCustomItems() {
        List<UEAdItem> itemsCustom = new ArrayList<>();
        if (items != null) {
            for (UEAdItem item : items) {
                if (item.getPosition() == UEAdUnitTypes.CUSTOM_DEFAULT) {
                    itemsCustom.add(item);
                }
            }
        }
        return itemsCustom.toArray(new UEAdItem[itemsCustom.size()]);
    }

    public UEAdItem getItem(int pos) {
        return items[pos];
    }

    /**
     * Arrays.asList returns a fixed-size view backed by items, so set writes through to the array
     * while add and remove throw UnsupportedOperationException.
     */
    public List<UEAdItem> getItemList() {
        return Arrays.asList(items);
    }

    public void setItemList(List<UEAdItem> items) {
        setItems(items.toArray(new UEAdItem[items.size()]));
    }

    /**
     * Returns the first item, in array order, whose position equals the argument, or null when
     * none matches.
     */
    public UEAdItem getItemWithPosition(int position) {
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (items[i].getPosition() == position) return items[i];
            }
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(adUnitId);
        // Stores each element's class name with its data, which is why the Parcel constructor
        // passes UEAdItem's class loader when reading.
        dest.writeParcelableArray(items, flags);
    }

    /**
     * True only for the six list and native type ids checked below; every other id, including the
     * plain banner and roba types, gives false.
     */
    public boolean isListType() {
        return (
                id.equals(UEAdUnitTypes.DFP_ADUNIT_BANNER_LIST) ||
                        id.equals(UEAdUnitTypes.DFP_ADUNIT_ROBA_AUTOPROMO_LIST) ||
                        id.equals(UEAdUnitTypes.DFP_ADUNIT_ROBA_LIST) ||
                        id.equals(UEAdUnitTypes.DFP_ADUNIT_NATIVE_APPINSTALL) ||
                        id.equals(UEAdUnitTypes.DFP_ADUNIT_NATIVE_CONTENT) ||
                        id.equals(UEAdUnitTypes.DFP_ADUNIT_NATIVE)
        );
    }

    /**
     * Uses TextUtils.equals, so a null type matches only a null id.
     */
    public boolean isThisType(String type) {
        return TextUtils.equals(type, id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The copy's setAdUnitId runs while the copy has no items yet, so nothing is propagated; the
     * cloned items keep whatever adUnitId each original held.
     */
    @Override
    public UEAdUnit clone() {
        UEAdUnit newObject = new UEAdUnit();
        newObject.setAdUnitId(getAdUnitId());
        newObject.setId(getId());
//        Se clonan los items uno a uno
        List<UEAdItem> items = getItemList();
        List<UEAdItem> itemsTo = new ArrayList<>();
        for (UEAdItem it : items) {
            itemsTo.add(it.clone());
        }
        newObject.setItemList(itemsTo);
        return newObject;
    }

    public static final Creator<UEAdUnit> CREATOR = new Creator<UEAdUnit>() {
        @Override
        public UEAdUnit createFromParcel(Parcel in) {
            return new UEAdUnit(in);
        }

        @Override
        public UEAdUnit[] newArray(int size) {
            return new UEAdUnit[size];
        }
    };
}
