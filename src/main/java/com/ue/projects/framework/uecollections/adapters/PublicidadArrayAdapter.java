/*
 * Wraps a list of items in an ArrayAdapter that shows hueco rows at given display positions and
 * shifts items around them. The hueco position list is the source of truth. updateLinkedPositions
 * rebuilds from it a map from each displayed item position to its index in items, and every
 * mutator, setHuecosPosition and hideHueco rebuilds that map before notifying. Hueco views are
 * built once through getHuecoView and cached per position; pauseHuecos and resumeHuecos walk that
 * cache. Subclasses supply item and hueco views and may add item view types, with the hueco type
 * always the last one.
 */
package com.ue.projects.framework.uecollections.adapters;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class PublicidadArrayAdapter<T> extends ArrayAdapter<T> {

    /**
     * Hueco views already built, keyed by position in creation order; filled by getView, emptied
     * by updateHuecosCache and trimmed by hideHueco.
     */
    private final Map<Integer, View> huecosPositions;
    /**
     * Display position to index in items; hueco positions have no entry.
     */
    private final SparseIntArray itemPositions;
    /**
     * Hueco positions in the order they were supplied; isHueco, getCount and
     * getPreviousHuecoPosition read this list.
     */
    private final ArrayList<Integer> huecosPositionSequence;
    /**
     * The superclass constructors receive no objects, so item storage and lookups go through this
     * list.
     */
    private final List<T> items;
    protected LayoutInflater inflater;
    private int viewTypeCount;

    public PublicidadArrayAdapter(Context context, int layoutResourceID) {
        super(context, layoutResourceID);
        huecosPositions = new LinkedHashMap<>();
        itemPositions = new SparseIntArray();
        huecosPositionSequence = new ArrayList<>();
        items = new ArrayList<>();
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // getViewTypeCountCustomization is called from here during construction, so an override
        // runs before the subclass's own field initialisers.
        updateHuecosCache();
    }

    public PublicidadArrayAdapter(final Context context, final int textViewResourceId,
                                  final List<T> objects) {
        super(context, textViewResourceId);
        huecosPositions = new LinkedHashMap<>();
        itemPositions = new SparseIntArray();
        huecosPositionSequence = new ArrayList<>();
        if (objects == null) {
            items = new ArrayList<>();
        } else {
            // The caller's list is kept by reference, so edits made to it directly are only mapped
            // after a mutator or setHuecosPosition rebuilds positions.
            items = objects;
        }
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        updateHuecosCache();
    }

    public PublicidadArrayAdapter(Context context, int textViewResourceId, Integer... huecosPosition) {
        super(context, textViewResourceId);
        huecosPositions = new LinkedHashMap<>();
        itemPositions = new SparseIntArray();
        huecosPositionSequence = new ArrayList<>();
        items = new ArrayList<>();
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Calling this with no positions passes an empty array and gives no huecos, unlike the
        // two-argument constructor's hueco at 0.
        updateHuecosCache(huecosPosition);
    }

    public PublicidadArrayAdapter(final Context context, final int textViewResourceId,
                                  final List<T> objects, Integer... huecosPosition) {
        super(context, textViewResourceId);
        huecosPositions = new LinkedHashMap<>();
        itemPositions = new SparseIntArray();
        huecosPositionSequence = new ArrayList<>();
        if (objects == null) {
            items = new ArrayList<>();
        } else {
            items = objects;
        }
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        updateHuecosCache(huecosPosition);
    }

    public final void pauseHuecos() {
        for (View hueco : huecosPositions.values()) {
            pauseHueco(hueco);
        }
    }

    public abstract void pauseHueco(View hueco);

    public final void resumeHuecos() {
        for (View hueco : huecosPositions.values()) {
            resumeHueco(hueco);
        }
    }

    public abstract void resumeHueco(View hueco);

    /**
     * Replaces all hueco positions and drops every cached hueco view, so hueco views are rebuilt
     * by the next getView calls.
     */
    public final void setHuecosPosition(Integer... huecosPosition) {
        updateHuecosCache(huecosPosition);
        notifyDataSetChanged();
    }

    // Default layout: a single hueco at the first position
    private synchronized void updateHuecosCache() {
        updateHuecosCache(0);
    }

    private synchronized void updateHuecosCache(Integer... huecosPosition) {
        huecosPositions.clear();
        huecosPositionSequence.clear();
        // With the default customization of 1 this gives 2 types: items use 0 and huecos use 1.
        viewTypeCount = getViewTypeCountCustomization() + 1;
        if (huecosPosition != null) {
            huecosPositionSequence.addAll(Arrays.asList(huecosPosition));
        }
        updateLinkedPositions();
    }

    /**
     * Walks display positions and skips huecos while placing items in order. With huecos [0, 3]
     * and four items this maps 1->0, 2->1, 4->2 and 5->3.
     */
    private synchronized void updateLinkedPositions() {
        final int itemsCount = items.size();
        int j = 0;
        int pY = 0;
        itemPositions.clear();
        // The loop stops once every item is placed, so a hueco beyond the last item gets no
        // mapping here; getCount decides whether it shows.
        while (j < itemsCount) {
            if (isHueco(pY)) {
                ++pY;
            } else {
                itemPositions.put(pY++, j);
                ++j;
            }
        }
    }

    public LayoutInflater getInflater(){
        return inflater;
    }

    @Override
    public final synchronized int getCount() {
        int numberOfHuecos = 0;
        for (Integer huecoPosition : huecosPositionSequence) {
            if (huecoPosition <= itemPositions.size() + numberOfHuecos) {
                numberOfHuecos++;
            }
        }
        return numberOfHuecos + itemPositions.size();
    }

    @Override
    public final synchronized T getItem(int position) {
        // Hueco positions have no item and give null.
        if (isHueco(position)) {
            return null;
        } else {
            int linkedPosition = getLinkedPosition(position);
            return items.get(linkedPosition);
        }
    }

    public synchronized boolean isHueco(Integer position) {
        return huecosPositionSequence.contains(position);
    }


    /**
     * Returns the position itself when it is a hueco, otherwise the last hueco met before a larger
     * one in list order, or -1 if none. With huecos [0, 5], position 3 gives 0 and position 7
     * gives 5.
     */
    public int getPreviousHuecoPosition(int position) {
        int previousHuecopPositionIndex = huecosPositionSequence.indexOf(position);
        if (previousHuecopPositionIndex > 0)
            return huecosPositionSequence.get(huecosPositionSequence.indexOf(position));

        int previous = -1;
        for (Integer current : huecosPositionSequence) {
            if (current > position)
                break;

            previous = current;
        }
        return previous;
    }

    /**
     * SparseIntArray.get yields 0 for a missing key, so a hueco or out-of-range position maps to 0
     * rather than null.
     */
    public Integer getLinkedPosition(int position) {
        return itemPositions.get(position);
    }

    @Override
    public final int getItemViewType(int position) {
        // Custom item types must stay below viewTypeCount - 1, which is reserved for huecos.
        if (isHueco(position)) {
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
        // convertView is ignored for huecos; each hueco position always gets back the same cached
        // view object.
        if (isHueco(position)) {
            View huecoView = huecosPositions.get(position);
            if (huecoView != null) {
                return huecoView;
            } else {
                huecoView = getHuecoView(position, parent);
                huecosPositions.put(position, huecoView);
                return huecoView;
            }
        } else
            return getItemView(position, itemPositions.get(position), items.get(itemPositions.get(position)), convertView, parent);
    }

    public abstract View getHuecoView(int position, ViewGroup parent);

    public abstract View getItemView(int position, int linkedposition, T item, View convertView, ViewGroup parent);

    @Override
    public void addAll(Collection<? extends T> collection) {
        // Each mutator rebuilds the position map before notifying, so getCount and getView never
        // read a stale mapping after these calls.
        items.addAll(collection);
        updateLinkedPositions();
        notifyDataSetChanged();
    }

    @Override
    public void add(T object) {
        items.add(object);
        updateLinkedPositions();
        notifyDataSetChanged();
    }

    @Override
    public void addAll(T... objects) {
        Collections.addAll(items, objects);
        updateLinkedPositions();
        notifyDataSetChanged();
    }

    @Override
    public void remove(T object) {
        items.remove(object);
        updateLinkedPositions();
        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        items.clear();
        updateLinkedPositions();
        notifyDataSetChanged();
    }


    /**
     * The change is posted to the parent's message queue and runs later on the UI thread. Because
     * position is an Integer, remove takes out that value, not an index: with huecos [0, 5],
     * hideHueco(5) leaves [0], and the cached view for 5 is dropped as well.
     */
    public void hideHueco(final Integer position, final ViewGroup parent) {
        parent.post(new Runnable() {
            @Override
            public void run() {
                huecosPositions.remove(position);
                huecosPositionSequence.remove(position);
                updateLinkedPositions();
                notifyDataSetChanged();
            }
        });
    }
}
