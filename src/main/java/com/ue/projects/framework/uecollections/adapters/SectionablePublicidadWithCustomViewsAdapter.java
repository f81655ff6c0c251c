/*
 * Builds the adapter list for a RecyclerView out of items, custom views and advertising huecos,
 * with a header before each section. doMix copies the items, lets the subclass's
 * fillListWithCustomViews place the custom views, then passes that list to the superclass's doMix,
 * which places the huecos. updatePositionsCache walks the mixed items list and maps each adapter
 * position either to a section header or to an index in that list. getItemViewType,
 * onCreateViewHolder and onBindViewHolder send custom-view positions to the abstract custom-view
 * methods and all other positions to the superclass.
 */
package com.ue.projects.framework.uecollections.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link SectionablePublicidadRecyclerAdapter} whose list also holds custom views (widgets) among the items.
 * The custom views are placed first ({@link #fillListWithCustomViews(List, List)}), then the advertising slots
 * ("huecos") at their positions, counted over the items and the custom views.
 *
 * @param <T> item type
 * @param <V> hueco type
 * @param <C> custom view type
 */
public abstract class SectionablePublicidadWithCustomViewsAdapter<T, V, C> extends SectionablePublicidadRecyclerAdapter<T, V> implements PublicidadRecyclerWithCustomViewAdapter<V> {

    /**
     * isCustomViewObject uses this class to tell custom views apart in the mixed list. When it is
     * null, no element counts as a custom view.
     */
    protected Class<C> customViewType;
    protected List<C> customViews;
    /**
     * Set in updatePositionsCache to viewTypeCount - 3, just below the hueco and section ids.
     */
    protected int customViewTypeId;

    public SectionablePublicidadWithCustomViewsAdapter(Context context, List<T> items, List<V> huecos, List<C> customViews, Class<T> itemType, Class<V> huecoType, Class<C> customViewType, Integer... huecoPositions) {
        init(context, items, huecos, customViews, itemType, huecoType, customViewType, huecoPositions);
    }

    /**
     * The custom-view fields are assigned before the superclass init runs. doMix and
     * isCustomViewObject read them, so they must already be set if that init reaches either one.
     */
    protected void init(Context context, List<T> items, List<V> huecos, List<C> customViews, Class<T> itemType, Class<V> huecoType, Class<C> customViewType, Integer... huecoPositions) {
        this.customViewType = customViewType;
        this.customViews = customViews;
        init(context, items, huecos, itemType, huecoType, huecoPositions);
    }

    /**
     * Mixes the custom views into the items, then the huecos into the result.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected List<Object> doMix(List<T> items, List<V> huecos, Integer... huecosPositions) {
        // Copying into a new list leaves the caller's items untouched. Null items give an empty
        // list, and the custom views are still added to it.
        List<Object> withCustomViews = new ArrayList<>();
        if (items != null) withCustomViews.addAll(items);
        withCustomViews = fillListWithCustomViews(withCustomViews, customViews);

        // The cast through List<?> passes the mixed list to the superclass as List<T>. Because of
        // erasure nothing is checked at runtime, so custom views pass through unchanged.
        return super.doMix((List<T>) (List<?>) withCustomViews, huecos, huecosPositions);
    }

    /**
     * Puts the custom views in the list of items, where each one belongs.
     */
    public abstract List<Object> fillListWithCustomViews(List<Object> originalList, List<C> customViews);

    /**
     * As {@link #isTheSameSection(Object, Object)}, when one of both is a custom view.
     */
    public abstract boolean isTheSameSectionCustomView(Object object1, Object object2);

    public abstract RecyclerView.ViewHolder onCreateViewHolderCustomView(ViewGroup parent);

    public abstract void onBindViewHolderCustomView(RecyclerView.ViewHolder vh, int position, C customView);

    private boolean isCustomViewObject(Object object) {
        return customViewType != null && customViewType.isInstance(object);
    }

    @Override
    @SuppressWarnings("unchecked")
    synchronized protected void updatePositionsCache() {
        // The cache is cleared and rebuilt from scratch on each call. For example, if
        // getViewTypeCount() returns 2, viewTypeCount becomes 5, with section id 4, hueco id 3 and
        // custom view id 2.
        sectionPositions.clear();
        itemPositions.clear();
        sectionPositionsSequence.clear();
        viewTypeCount = getViewTypeCount() + 3;
        sectionTypeId = viewTypeCount - 1;
        huecoTypeId = viewTypeCount - 2;
        customViewTypeId = viewTypeCount - 3;

        int realPosition = 0;
        // previousItem starts as null, so the first non-hueco element is compared with null.
        Object previousItem = null;
        for (int i = 0; i < items.size(); i++) {
            final Object item = items.get(i);

            // Los huecos no cuentan como cabecera
            if (huecoType != null && huecoType.isInstance(item)) {
                // A hueco takes one position and never gets a header. previousItem is not updated,
                // so the element after a hueco is compared with the one before it.
                itemPositions.put(realPosition++, i);
                continue;
            }

            // When either element is a custom view, the subclass's isTheSameSectionCustomView
            // decides, and previousItem may be null there.
            final boolean sameSection = isCustomViewObject(previousItem) || isCustomViewObject(item)
                    ? isTheSameSectionCustomView(previousItem, item)
                    : isTheSameSection((T) previousItem, (T) item);
            if (!sameSection) {
                // The header keeps the element only when it is of itemType. A custom view that
                // opens a section gets a null section.
                sectionPositions.put(realPosition, itemType != null && itemType.isInstance(item) ? (T) item : null);
                // With items A1, A2, B1 in sections A and B, the positions are: header 0, A1 1, A2
                // 2, header 3, B1 4.
                sectionPositionsSequence.add(realPosition++);
            }

            itemPositions.put(realPosition++, i);
            previousItem = item;
        }
    }

    @Override
    public synchronized boolean isCustomView(Integer position) {
        // Headers and positions missing from itemPositions, such as those past the end, are not
        // custom views.
        if (isSection(position) || itemPositions.indexOfKey(position) < 0) return false;

        final int originalPosition = itemPositions.get(position);
        // This guards against a cached index that has gone past the end of items.
        return originalPosition < items.size() && isCustomViewObject(items.get(originalPosition));
    }

    @Override
    public int getItemViewType(int position) {
        return isCustomView(position) ? customViewTypeId : super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only custom-view positions report customViewTypeId from getItemViewType, so only they
        // reach onCreateViewHolderCustomView.
        return viewType == customViewTypeId ? onCreateViewHolderCustomView(parent) : super.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isCustomView(position)) {
            // The adapter position is mapped back to its index in the mixed list before the
            // unchecked cast to C.
            onBindViewHolderCustomView(holder, position, (C) items.get(itemPositions.get(position)));
        } else {
            super.onBindViewHolder(holder, position);
        }
    }
}
