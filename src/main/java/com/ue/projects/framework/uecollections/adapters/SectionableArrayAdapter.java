/*
 * Wraps a list of items in an ArrayAdapter that puts a section row before every item that
 * isTheSameSection does not join to the previous one. On each change, updateSectionCache rebuilds
 * three structures from items: section positions with the item that opens each section, the
 * ordered list of those positions, and a map from each displayed item position to its index in
 * items. Subclasses supply the section test and the section and item views, may add view types,
 * and may widen the count through getCountCustomization.
 */
package com.ue.projects.framework.uecollections.adapters;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class SectionableArrayAdapter<T> extends ArrayAdapter<T> implements SectionableAdapter<T> {

    protected int viewTypeCount;
    /**
     * Section row position to the first item of that section, which getView and
     * getPreviousSectionView hand to getSectionView.
     */
    protected final Map<Integer, T> sectionPositions;
    /**
     * Display position to index in items; section positions have no entry.
     */
    protected final SparseIntArray itemPositions;
    protected final ArrayList<Integer> sectionPositionsSequence;
    protected List<T> items;

    public SectionableArrayAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        sectionPositions = new LinkedHashMap<>();
        itemPositions = new SparseIntArray();
        sectionPositionsSequence = new ArrayList<>();
        init(null);
    }

    public SectionableArrayAdapter(Context context, int textViewResourceId, List<T> objects) {
        super(context, textViewResourceId);
        sectionPositions = new LinkedHashMap<>();
        itemPositions = new SparseIntArray();
        sectionPositionsSequence = new ArrayList<>();
        init(objects);
    }

    /**
     * Called from both constructors, so isTheSameSection and getViewTypeCountCustomization run
     * before the subclass's own field initialisers.
     */
    protected void init(List<T> items) {
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
        updateSectionCache();
    }

    /**
     * With items A1, A2, B1, where only A1 and A2 share a section, this gives section rows at 0
     * and 3 and item mappings 1->0, 2->1 and 4->2, for a count of 5.
     */
    protected synchronized void updateSectionCache() {
        sectionPositions.clear();
        itemPositions.clear();
        sectionPositionsSequence.clear();
        final int itemsCount = items.size();
        int j = 0;
        int pY = 0;
        viewTypeCount = getViewTypeCountCustomization() + 1;
        while (j < itemsCount) {
            T currentItem = items.get(j);
            int previousItemPosition = j - 1;
            T previousItem = previousItemPosition >= 0 && previousItemPosition < items.size() ? items.get(previousItemPosition) : null;
            // The first item is compared against null, so isTheSameSection must accept a null
            // first argument; returning true there leaves the list without a leading section row.
            if (!isTheSameSection(previousItem, currentItem)) {
                sectionPositions.put(pY, currentItem);
                sectionPositionsSequence.add(pY++);
            }
            itemPositions.put(pY++, j);
            ++j;
        }
    }


    @Override
    public final synchronized int getCount() {
        return sectionPositions.size() + getCountCustomization();
    }

    /**
     * Subclasses can return more than the item count to add rows; getView gives such unmapped
     * positions index -1 and a null item.
     */
    public synchronized int getCountCustomization() {
        return itemPositions.size();
    }

    @Override
    public final synchronized T getItem(int position) {
        if (isSection(position)) {
            return null;
        } else {
            int linkedPosition = getLinkedPosition(position);
            return items.get(linkedPosition);
        }
    }

    @Override
    public synchronized boolean isSection(int position) {
        return sectionPositions.containsKey(position);
    }

    @Override
    public View getPreviousSectionView(int position, ViewGroup parent) {
        int lastSectionIndex = getPreviousSectionPosition(position);
        if (lastSectionIndex < 0)
            return null;

        T lastSectionItem = sectionPositions.get(lastSectionIndex);
        if (lastSectionItem == null)
            return null;

        // A new section view is built on each call, with no convertView to reuse.
        return getSectionView(lastSectionIndex, lastSectionItem, null, parent);
    }

    /**
     * Returns the position itself when it is a section row, otherwise the last section position
     * met before a larger one, or -1 if none.
     */
    public int getPreviousSectionPosition(int position) {
        int previousHuecopPositionIndex = sectionPositionsSequence.indexOf(position);
        if (previousHuecopPositionIndex > 0)
            return sectionPositionsSequence.get(sectionPositionsSequence.indexOf(position));

        int previous = -1;
        for (Integer current : sectionPositionsSequence) {
            if (current > position)
                break;

            previous = current;
        }
        return previous;
    }

    protected Integer getLinkedPosition(int position) {
        return itemPositions.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        if (isSection(position)) {
            // The section type is the last one, so custom item types must stay below viewTypeCount
            // - 1.
            return viewTypeCount - 1;
        } else {
            return getItemViewTypeCustomization(position);
        }
    }

    public int getViewTypeCountCustomization() {
        return 1;
    }

    public int getItemViewTypeCustomization(int position) {
        return 0;
    }

    @Override
    public final int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (isSection(position)) {
            return getSectionView(position, sectionPositions.get(position), convertView, parent);
        } else {
            // -1 is used as the missing-key default because a plain get would return 0 and point
            // at the first item.
            if (itemPositions.get(position, -1) != -1) {
                return getItemView(position, itemPositions.get(position), items.get(itemPositions.get(position)), convertView, parent);
            } else {
                return getItemView(position, -1, null, convertView, parent);
            }
        }

    }

    @Override
    public abstract View getSectionView(int position, T item, View convertView, ViewGroup parent);

    @Override
    public abstract View getItemView(int position, int mapPosition, T item, View convertView, ViewGroup parent);

    @Override
    public void addAll(Collection<? extends T> collection) {
        // The cache is rebuilt but notifyDataSetChanged is not called by these mutators, so
        // callers that need a redraw must call it themselves.
        items.addAll(collection);
        updateSectionCache();
    }

    @Override
    public void add(T object) {
        items.add(object);
        updateSectionCache();
    }

    @Override
    public void addAll(T... objects) {
        Collections.addAll(items, objects);
        updateSectionCache();
    }

    @Override
    public void remove(T object) {
        items.remove(object);
        updateSectionCache();
    }

    @Override
    public void clear() {
        items.clear();
        updateSectionCache();
    }

}
