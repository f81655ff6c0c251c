/*
 * Adds huecos to a sectioned array adapter, setting their positions after construction in a
 * sequence that counts data items and huecos but not headers. updateSectionCache walks the data
 * items and places a hueco wherever that header-free counter matches a stored position, adding
 * headers where sections change. getItemView serves huecos from a per-position view cache and
 * sends other rows to getCustomItemView. Each data change, setHuecosPosition or hideHueco rebuilds
 * the caches using the stored positions.
 */
package com.ue.projects.framework.uecollections.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A diferencia de {@link SectionablePublicidadAdapter}, la inserción de huecos en su posición correcta se realiza <b>después</b> de la
 * creación del objeto.
 * 
 * @param <T>
 *            : Tipo de datos Secciones
 * */
@Deprecated
public abstract class SectionablePublicidadArrayAdapter<T> extends SectionableArrayAdapter<T> {

	/**
	 * Hueco views keyed by global position; every rebuild empties it, so pauseHuecos and
	 * resumeHuecos reach only views built since the last rebuild.
	 */
	private final Map<Integer, View> huecosPositions = new LinkedHashMap<Integer, View>();
	/**
	 * Global positions, headers included, where huecos fell in the last rebuild, in ascending
	 * order.
	 */
	private final ArrayList<Integer> huecosPositionSequence = new ArrayList<Integer>();
	/**
	 * Positions in the header-free sequence; the default is a single hueco at the top.
	 */
	private ArrayList<Integer> posicionesInicialesHuecos = new ArrayList<Integer>(Arrays.asList(Integer.valueOf(0))); // Sin secciones

	public SectionablePublicidadArrayAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
		updateSectionCache();
	}

	public SectionablePublicidadArrayAdapter(Context context, int resource, List<T> objects) {
		super(context, resource, objects);
		updateSectionCache();
	}

	public SectionablePublicidadArrayAdapter(Context context, int resource, List<T> objects, Integer... huecosPosition) {
		super(context, resource, objects);
		updateSectionCache(huecosPosition);
	}

	public SectionablePublicidadArrayAdapter(Context context, int resource, Integer... huecosPosition) {
		super(context, resource);
		updateSectionCache(huecosPosition);
	}

	@Override
	protected void init(List<T> objects) {
		if (objects == null) {
			items = new ArrayList<T>();
		} else {
			items = objects;
		}
	}

	@Override
	protected synchronized void updateSectionCache() {
		// Passing null keeps the stored hueco positions.
		updateSectionCache((Integer[]) null);
	}

	protected synchronized void updateSectionCache(Integer... huecos) {

		sectionPositions.clear();
		itemPositions.clear();
		sectionPositionsSequence.clear();
		huecosPositionSequence.clear();
		huecosPositions.clear();

		int size = items.size();
		viewTypeCount = getViewTypeCountCustomization() + 2;

		if (huecos != null) {
			posicionesInicialesHuecos.clear();
			posicionesInicialesHuecos.addAll(Arrays.asList(huecos));
		}

		int i = 0;
		// Posición sin secciones (items + huecos)
		int counterSinSecciones = 0;
		int counter = 0;
		while (i < size) {
			T object = items.get(i);

			if (i == 0) {

				// A hueco slot takes a position without using up the current item, because
				// continue skips i++, so the same item is tried again at the next position. From
				// [0], with items A1, A2 and B1 where only B1 changes section and the first item
				// gets a header, the hueco sits at 0, headers at 1 and 4, and items at 2, 3 and 5.
				// Stored positions past the last item are never reached.
				if (posicionesInicialesHuecos != null && posicionesInicialesHuecos.contains(counterSinSecciones)) {
					huecosPositionSequence.add(Integer.valueOf(counter));
					counter++;
					counterSinSecciones++;
					continue;
				}

				// The first item gets a header only when getSectionView, probed with no
				// convertView or parent, returns a view.
				if (getSectionView(0, object, null, null) != null) {
					sectionPositions.put(counter, object);
					sectionPositionsSequence.add(Integer.valueOf(counter));
					counter++;
				}

				itemPositions.put(counter, i);
			} else {
				T previousItem = items.get(i - 1);

				if (posicionesInicialesHuecos != null && posicionesInicialesHuecos.contains(counterSinSecciones)) {
					huecosPositionSequence.add(Integer.valueOf(counter));
					counter++;
					counterSinSecciones++;
					continue;
				}

				boolean isTheSameSection = isTheSameSection(previousItem, object);

				if (!isTheSameSection) {
					sectionPositions.put(counter, object);
					sectionPositionsSequence.add(Integer.valueOf(counter));
					counter++;
				}
				itemPositions.put(counter, i);
			}
			counter++;
			counterSinSecciones++;
			i++;
		}
	}

	public abstract View getCustomItemView(int position, int itemPosition, T item, View convertView, ViewGroup parent);

	public abstract View getHuecoView(int position, ViewGroup parent);

	@Override
	public final View getItemView(int position, int itemPosition, T item, View convertView, ViewGroup parent) {
		if (isHueco(position)) {
			View view = huecosPositions.get(position);
			if (view != null) {
				return view;
			}

			// The n-th hueco met in the sequence is built with the n-th stored position, which is
			// its header-free position rather than its global one.
			view = getHuecoView(posicionesInicialesHuecos.get(huecosPositionSequence.indexOf(position)), parent);
			huecosPositions.put(position, view);
			return view;
		} else {
			return getCustomItemView(position, itemPositions.get(position), items.get(itemPositions.get(position)), convertView, parent);
		}
	}

	@Override
	public final synchronized int getCountCustomization() {
		int counter = 0;
		for (Integer position : huecosPositionSequence) {
			// A hueco counts only if its position lies within the rows counted so far; with three
			// mapped items and a hueco at 0, 0 ≤ 3 holds and the count is 4.
			if (position <= itemPositions.size() + counter) {
				counter++;
			}
		}
		return counter + itemPositions.size();
	}

	public synchronized boolean isHueco(Integer position) {
		return huecosPositionSequence.contains(position);
	}

	@Override
	public int getItemViewType(int position) {
		if (isHueco(position)) {
			return viewTypeCount - 2;
		} else {
			return super.getItemViewType(position);
		}
	}

	public abstract void pauseHueco(View view);

	public abstract void resumeHueco(View view);

	public final void pauseHuecos() {
		for (View view : huecosPositions.values()) {
			pauseHueco(view);
		}
	}

	public final void resumeHuecos() {
		for (View view : huecosPositions.values()) {
			resumeHueco(view);
		}
	}

	/**
	 * Replaces the stored positions and redraws; the rebuild also discards the cached hueco views.
	 */
	public final void setHuecosPosition(Integer... huecos) {
		updateSectionCache(huecos);
		notifyDataSetChanged();
	}

	@Override
	public void addAll(Collection<? extends T> collection) {
		// Each data change rebuilds with the current hueco positions.
		super.addAll(collection);
		updateSectionCache();
	}

	@Override
	public void add(T object) {
		super.add(object);
		updateSectionCache();
	}

	@Override
	public void addAll(T... items) {
		super.addAll(items);
		updateSectionCache();
	}

	@Override
	public void remove(T object) {
		super.remove(object);
		updateSectionCache();
	}

	@Override
	public void clear() {
		super.clear();
		updateSectionCache();
	}

	public void hideHueco(final Integer position, ViewGroup parent) {

		// Runs later on the parent's message queue, so parent must not be null. Because position
		// is an Integer, remove deletes that value from the stored positions rather than the entry
		// at that index.
		parent.post(new Runnable() {

			@Override
			public void run() {
				posicionesInicialesHuecos.remove(position);
				updateSectionCache();
				notifyDataSetChanged();
			}
		});
	}
}
