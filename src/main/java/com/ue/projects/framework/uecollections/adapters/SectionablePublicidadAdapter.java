/*
 * Builds one list adapter over a merged list of data items of type T and inserted huecos of type
 * V, and adds section headers between data items whose sections differ. init places the huecos
 * into the data at the given positions through doMix. updatePositionsCache then walks that merged
 * list and records, for each global position, either a header or an index into the merged list.
 * getCount, getItemViewType and getView all read those caches, so every change to items must be
 * followed by updatePositionsCache. Hueco views are built once, cached per hueco object, and
 * paused, resumed or started as a group.
 */
package com.ue.projects.framework.uecollections.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @param <T> : Tipo de datos Secciones
 * @param <V> : Tipo de datos Publicidad
 */
public abstract class SectionablePublicidadAdapter<T, V> extends ArrayAdapter<T> implements SectionableAdapter<T>, PublicidadAdapter<V> {

	/**
	 * Checked with isInstance in getItem, which returns null for any element not of this type.
	 */
	private Class<T> itemType;
	/**
	 * When null, no element counts as a hueco, so every element is sectioned as a data item.
	 */
	private Class<V> huecoType;

	/** Lista de todos los items (items + huecos)
	 * 
	 * Los items se guardan en una lista de Objetos porque se mezclan items de tipo T y huecos de tipo V
	 * */
	protected List<Object> items;

	/** Lista de items sin huecos ni secciones */
	protected List<T> objects;
	protected List<V> huecos;
	/**
	 * Hueco positions as passed in, sorted ascending by init; each is an index into the merged
	 * list, where headers are not counted.
	 */
	protected Integer[] positions;

	protected LayoutInflater inflater;
	/**
	 * Custom types plus two: the last type is for headers and the one before it is for huecos, as
	 * used by getItemViewType.
	 */
	protected int viewTypeCount;

	/**
	 * Maps a global position, headers included, to the item that opens that section; insertion
	 * order is ascending position.
	 */
	protected final Map<Integer, T> sectionPositions = new LinkedHashMap<Integer, T>();
	/**
	 * Maps a global position to an index in items, for data items and huecos alike; header
	 * positions are absent, so lookups with a -1 default detect them.
	 */
	protected final SparseIntArray itemPositions = new SparseIntArray();
	/**
	 * Header positions in ascending order, scanned by getPreviousSectionPosition.
	 */
	protected final ArrayList<Integer> sectionPositionsSequence = new ArrayList<Integer>();

	/**
	 * View cache keyed by the hueco object itself, so a hueco keeps the same view wherever it
	 * moves and convertView is never used for it.
	 */
	protected final Map<V, View> huecosViewPositions = new LinkedHashMap<V, View>();

	/**
	 * Set by startLoadHuecos; from then on each newly built hueco view is started when it is
	 * created.
	 */
	private boolean hasToStartLoadHuecos = false;

	public SectionablePublicidadAdapter(Context context, int resource, Class<T> itemType, Class<V> huecoType) {
		super(context, resource);
		init(context, null, null, itemType, huecoType);
	}

	public SectionablePublicidadAdapter(Context context, int resource, List<T> objects, Class<T> itemType, Class<V> huecoType) {
		super(context, resource);
		init(context, objects, null, itemType, huecoType);
	}

	public SectionablePublicidadAdapter(Context context, int resource, List<V> huecos, Class<T> itemType, Class<V> huecoType, Integer... positions) {
		super(context, resource);
		init(context, null, huecos, itemType, huecoType, positions);
	}

	public SectionablePublicidadAdapter(Context context, int resource, List<T> objects, List<V> huecos, Class<T> itemType, Class<V> huecoType, Integer... positions) {
		super(context, resource);
		init(context, objects, huecos, itemType, huecoType, positions);
	}

	/**
	 * Each constructor calls this right after super, and it must run before any other use because
	 * it fills items and the caches. The count of huecos must equal the count of positions;
	 * otherwise the huecos are dropped and items is just the data list.
	 */
	protected void init(Context context, List<T> objects, List<V> huecos, Class<T> itemType, Class<V> huecoType, Integer... positions) {

		if (context != null) {
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		List<V> finalHuecos = new ArrayList<V>();
		if (huecos != null && positions != null && huecos.size() == positions.length) {

			// Ordenamos los huecos
			SparseArray<V> sparseArrayHuecos = new SparseArray<V>();
			// Keying each hueco by its position lets the sorted keys reorder them, so huecos [X,
			// Y] at positions [5, 2] become [Y, X] with positions [2, 5]; with a duplicate
			// position, both entries get the hueco stored last.
			for (int i = 0; i < huecos.size(); i++) {
				sparseArrayHuecos.append(positions[i], huecos.get(i));
			}

			// Sorts the passed array itself, so positions and finalHuecos line up by index
			// afterwards.
			Arrays.sort(positions);

			for (Integer key : positions) {
				finalHuecos.add(sparseArrayHuecos.get(key));
			}
		}

		this.itemType = itemType;
		this.huecoType = huecoType;

		// When no huecos are mixed in, items is the very objects list, or a new empty list if
		// objects is null, so later changes to items also show in objects.
		items = doMix(objects, finalHuecos, positions);
		this.objects = objects;
		this.huecos = finalHuecos;
		this.positions = positions;

		if (huecos != null && positions != null && huecos.size() == positions.length) {
			for (int i = 0; i < positions.length; i++) {
				V hueco = finalHuecos.get(i);// Se añaden en tiempo de añadirlos ya ordenados
				finalHuecos.add(hueco);
				// Only huecos that ask for preloading get a view here, built with no parent and
				// with their merged-list index as position; the others are built lazily in
				// getView.
				if (hasToPreload(hueco) && huecosViewPositions.get(hueco) == null) {
					View huecoView = getHuecoView(positions[i], hueco, null);
					if (hasToStartLoadHuecos) {
						startLoadHueco(huecoView, hueco);
					}
					huecosViewPositions.put(hueco, huecoView);
				}
			}
		}

		// Must follow the mix, since every count, type and view lookup reads the caches built
		// here.
		updatePositionsCache();
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	protected List<Object> doMix(List<T> objects, List<V> huecos, Integer... taxonomyList) {

		if (objects == null)
			objects = new ArrayList<T>();

		// A null hueco list, null positions or a size mismatch returns the data list itself, cast
		// rather than copied.
		if (huecos == null || taxonomyList == null || huecos.size() != taxonomyList.length)
			return (List<Object>) objects;

		int totalSize = objects.size() + huecos.size();
		List<Object> finalList = new ArrayList<Object>(objects.size() + huecos.size());

		finalList.addAll(objects);
		for (int i = 0; i < taxonomyList.length; i++) {
			int position = taxonomyList[i];
			// Inserting in ascending order keeps each hueco at its own index: with data [a, b, c]
			// and positions [0, 2], X goes to 0 giving [X, a, b, c], then Y goes to 2 giving [X,
			// a, Y, b, c]. A position outside zero to total size minus one leaves that hueco out.
			if (position >= 0 && position < totalSize) {
				if (position >= finalList.size()) {
					finalList.add(huecos.get(i));
				} else {
					finalList.add(taxonomyList[i], huecos.get(i));
				}
			}
		}
		return finalList;
	}

	/**
	 * Walks items once and gives each element a global position, with a header before any data
	 * item whose section differs from the nearest earlier data item. With [A1, H, A2, B1], where
	 * A1 and A2 share a section and isTheSameSection(null, A1) is false, headers land at 0 and 4
	 * and the elements at 1, 2, 3 and 5, for six rows.
	 */
	protected synchronized void updatePositionsCache() {

		sectionPositions.clear();
		itemPositions.clear();
		sectionPositionsSequence.clear();

		int size = items.size();
		viewTypeCount = getViewTypeCountCustomization() + 2;

		int counter = 0;
		for (int i = 0; i < size; i++) {

			Object object = items.get(i);

			boolean isHueco = huecoType != null && huecoType.isInstance(object);
			if (isHueco) {
				itemPositions.put(counter, i);
			} else {

				// Find the previous item that is not a hueco
				T previousItem = null;
				// Scanning back past huecos stops a hueco from splitting a section. For the first
				// data item previousItem stays null, and isTheSameSection alone decides whether it
				// gets a header.
				for (int previousSection = i - 1; previousSection >= 0; previousSection--) {
					if (huecoType == null || !huecoType.isInstance(items.get(previousSection))) {
						previousItem = (T) items.get(previousSection);
						break;
					}
				}
				boolean isTheSameSection = isTheSameSection(previousItem, (T) object);

				if (!isTheSameSection) {
					sectionPositions.put(counter, (T) object);
					sectionPositionsSequence.add(Integer.valueOf(counter));
					counter++;
				}

				itemPositions.put(counter, i);
			}
			counter++;
		}
	}

	@Override
	public final synchronized int getCount() {
		// getCountCustomization may be overridden to change the second term, but getCount itself
		// is final.
		return sectionPositions.size() + getCountCustomization();
	}

	protected synchronized int getCountCustomization() {
		return itemPositions.size();
	}

	@Override
	public synchronized boolean isSection(int position) {
		return sectionPositions.containsKey(position);
	}

	/**
	 * Builds a fresh header view, with no convertView, for the section covering position; returns
	 * null when no header lies at or before it.
	 */
	@Override
	public View getPreviousSectionView(int position, ViewGroup parent) {
		int previousSectionPosition = getPreviousSectionPosition(position);
		if (previousSectionPosition < 0) {
			return null;
		} else {
			T section = sectionPositions.get(previousSectionPosition);
			if (section == null) {
				return null;
			} else {
				return getSectionView(previousSectionPosition, section, null, parent);
			}
		}
	}

	/**
	 * Returns position itself when it is a header, otherwise the largest header position below it,
	 * or -1 if there is none. With headers at 0 and 4, position 3 gives 0 and position 7 gives 4.
	 * The first header falls through the early return, and the loop still yields it.
	 */
	@Override
	public int getPreviousSectionPosition(int position) {

		int elementIndex = sectionPositionsSequence.indexOf(Integer.valueOf(position));
		if (elementIndex > 0) {
			return sectionPositionsSequence.get(elementIndex).intValue();
		}

		int previusSection = -1;

		for (Integer sectionPosition : sectionPositionsSequence) {
			if (sectionPosition > position) {
				break;
			}
			previusSection = sectionPosition;
		}
		return previusSection;
	}

	/**
	 * Finds the element by equals through indexOf, so the first equal element in objects wins;
	 * headers, elements not in objects and a null objects list give -1.
	 */
	public Integer getOriginalItemPosition(int position) {

		Integer pos = itemPositions.get(position, -1);
		Object original = pos >= 0 ? items.get(pos) : null;
		return original != null && objects != null ? objects.indexOf(original) : -1;
	}

	@Override
	public T getItem(int position) {
		// Headers, huecos and unmapped positions all yield null.
		int index = itemPositions.get(position, -1);
		Object object = index >= 0 ? items.get(index) : null;
		if (object != null && itemType.isInstance(object)) {
			return (T) object;
		} else {
			return null;
		}
	}

	@Override
	public int getItemViewType(int position) {
		// With the default customization count of 1, data items use type 0, huecos type 1 and
		// headers type 2.
		if (isSection(position)) {
			return viewTypeCount - 1;
		} else if (isHueco(position)) {
			return viewTypeCount - 2;
		} else {
			return getItemViewTypeCustomization(position);
		}
	}

	@Override
	public final int getViewTypeCount() {
		return viewTypeCount;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		if (isSection(position)) {
			return getSectionView(position, sectionPositions.get(position), convertView, parent);
		} else if (isHueco(position)) {
			// Ignores convertView and returns the cached view if there is one; otherwise it builds
			// one with the real parent, starts it if loading has begun, and caches it.
			Object hueco = items.get(itemPositions.get(position));
			View view = huecosViewPositions.get(hueco);
			if (view != null) {
				return view;
			} else {
				view = getHuecoView(position, (V) hueco, parent);
				if (hasToStartLoadHuecos) {
					startLoadHueco(view, (V) hueco);
				}
				huecosViewPositions.put((V) hueco, view);
			}

			return view;
		} else {
			// A position with no mapping still reaches getItemView, with -1 and a null item.
			if (itemPositions.get(position, -1) != -1) {
				return getItemView(position, itemPositions.get(position), (T) items.get(itemPositions.get(position)), convertView, parent);
			} else {
				return getItemView(position, -1, null, convertView, parent);
			}
		}
	}

	@Override
	public synchronized boolean isHueco(Integer position) {
		Integer itemIndex = itemPositions.get(position, -1);
		return huecoType != null && itemIndex >= 0 ? huecoType.isInstance(items.get(itemIndex)) : false;
	}

	@Override
	public final void pauseHuecos() {
		for (View view : huecosViewPositions.values()) {
			pauseHueco(view);
		}
	}

	@Override
	public final void resumeHuecos() {
		for (View view : huecosViewPositions.values()) {
			resumeHueco(view);
		}
	}

	@Override
	public void startLoadHuecos() {
		// Setting the flag first means hueco views built later in getView are started too.
		hasToStartLoadHuecos = true;
		for (V hueco : huecosViewPositions.keySet()) {
			startLoadHueco(huecosViewPositions.get(hueco), hueco);
		}
	}

	@Override
	public void addAll(Collection<? extends T> collection) {
		// These edit items only and rebuild the caches; they do not call notifyDataSetChanged.
		items.addAll(collection);
		updatePositionsCache();
	}

	@Override
	public void add(T object) {
		items.add(object);
		updatePositionsCache();
	}

	@Override
	public void addAll(T... items) {
		for (T item : items) {
			this.items.add(item);
		}
		updatePositionsCache();
	}

	@Override
	public void remove(T object) {
		items.remove(object);
		updatePositionsCache();
	}

	@Override
	public void clear() {
		// Cached hueco views stay in huecosViewPositions after this.
		items.clear();
		if (objects != null) {
			objects.clear();
		}
		huecos.clear();
		updatePositionsCache();
	}

	@Override
	public void hideHueco(V hueco, ViewGroup parent) {
		// With a parent, the hueco loses its row and the list refreshes, but its cached view
		// stays; with a null parent, only the cached view is dropped and the row remains.
		if (parent != null) {

			items.remove(hueco);
			updatePositionsCache();
			notifyDataSetChanged();

		} else {
			huecosViewPositions.remove(hueco);
		}
	}

	@Override
	public boolean hasToPreload(V object) {
		// No hueco is preloaded unless a subclass overrides this.
		return false;
	}

	@Override
	public void startLoadHueco(View view, V hueco) {
	}

	/**
	 * @param position
	 *            Posición global de la vista (secciones + items)
	 * */
	@Override
	public abstract View getHuecoView(int position, V hueco, ViewGroup parent);

	@Override
	public abstract void pauseHueco(View view);

	@Override
	public abstract void resumeHueco(View view);

	/**
	 * @param realSectionPosition
	 *            Posición global de la sección (secciones + items)
	 * */
	@Override
	public abstract View getSectionView(int realSectionPosition, T section, View convertView, ViewGroup parent);

	/**
	 * @param position
	 *            Posición global del item (secciones + items)
	 * @param itemPosition
	 *            Posición sin secciones del item (realPositionOfItem)
	 * @param item
	 *            Item sin secciones en la posición del item (itemPosition)
	 * */
	@Override
	public abstract View getItemView(int position, int itemPosition, T item, View convertView, ViewGroup parent);

	@Override
	public abstract boolean isTheSameSection(T previous, T current);

	/**
	 * Number of view types for data items; getViewTypeCount adds two for huecos and headers.
	 */
	public int getViewTypeCountCustomization() {
		return 1;
	}

	/**
	 * Must return a value from 0 to getViewTypeCountCustomization minus one, since higher types
	 * belong to huecos and headers.
	 */
	public int getItemViewTypeCustomization(int position) {
		return 0;
	}
}
