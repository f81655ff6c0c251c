package com.ue.projects.framework.uecollections.adapters;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecollections.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

/**
 * An adapter to support a sticky header application, mixing the items with
 * advertising slots ("huecos").
 * <p>
 * Extend it and implement the abstract methods.
 * <p>
 * If you need to customize the viewType for the items you should override
 * {@code getItemViewTypeCustomization(int)} and {@code getViewTypeCount()}.
 *
 * @param <T> item type
 * @param <V> hueco type
 */
public abstract class SectionablePublicidadRecyclerAdapter<T,V> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionableRecyclerAdapter<T>, PublicidadRecyclerAdapter<V> {

	/**
	 * Holder for advertising slots. The slot view is created once per hueco and moved between
	 * holders, so this holder only wraps a FrameLayout that receives it.
	 */
	public static final class HuecoViewHolder extends RecyclerView.ViewHolder {
		private ViewGroup mParent;
		private FrameLayout baseFrameLayout; //vista raíz inflada de hueco_adapter, no la devuelta por getHuecoView
		
		public HuecoViewHolder(View itemView, ViewGroup parent) {
			super(itemView);
			
			baseFrameLayout = (FrameLayout) itemView;
			mParent = parent;
		}
		
		/**
		 * Pone la view del hueco en el baseFrameLayout. Antes se eliminan todas las vistas de su padre anterior,
		 * de manera que al moverla de una posición a otra la view no tenga ya "parent".
		 * 
		 * @param v view que se desea añadir como nuevo elemento sobre el baseFrameLayout
		 */
		public void setHuecoView(View v) {
			// The same hueco view is cached per hueco and may be shown by another holder later, so
			// this holder drops whatever it showed before binding.
			baseFrameLayout.removeAllViews();
			
			if (v == null) return;
			
			// addView throws if the child already has a parent. The old parent is emptied
			// completely, not just of this view.
			if (v.getParent() != null) {
				((ViewGroup) v.getParent()).removeAllViews();
			}
			
			// A null view leaves the slot empty but keeps the holder.
			baseFrameLayout.addView(v);
		}
	}

    protected static final int HEADER_OFFSET = 0;
    private static final int CLASSES_COUNT = 2;

    /**
     * The inflater to inflate the views
     */
    protected LayoutInflater inflater;

    /**
     * section positions, holds all section headers positions and their value
     */
    protected final Map<Integer, T> sectionPositions = new LinkedHashMap<>();

    /**
     * Items position holds the position in the adapter and the position in the
     * list for all the items
     */
    protected final SparseIntArray itemPositions = new SparseIntArray();

    /**
     * Sections sequence
     */
    protected final ArrayList<Integer> sectionPositionsSequence = new ArrayList<>();

    /**
     * Mapa de cada hueco con la vista publicitaria que se llenará de anuncios.
     */
    protected final Map<V, View> huecosViewPositions = new LinkedHashMap<>();

    // CACHE
    protected Class<T> itemType;
    protected Class<V> huecoType;
    protected int sectionTypeId, huecoTypeId;
    protected int viewTypeCount;
    protected List<Object> items;
    protected List<T> objects;
    protected List<V> huecos;
    protected Integer[] positions;

    protected ArrayList<V> huecosToDelete = new ArrayList<>();
    protected WeakReference<ViewGroup> mParent = new WeakReference<ViewGroup>(null);
	protected int mAdsRefreshTime = 5; //segundos 
	protected boolean hasToStartLoadHuecos = false;
	/**
	 * One permit, taken by init and doPreloads so their updates to huecos and positions do not
	 * interleave.
	 */
	protected Semaphore s = new Semaphore(1);
	protected Handler mHandlerUpdateHuecos; //handler del hilo principal para programar la recarga de huecos
	protected Map<Integer, Runnable> mCallbacksToReloadHueco = new HashMap<>();
	protected Map<Integer, Integer> mHuecosPercentages = new HashMap<>();
	protected boolean mAdsRefreshDisabled;
	protected Map<Integer, V> huecosToRefresh;

    protected SectionablePublicidadRecyclerAdapter() {
    }
    
    public SectionablePublicidadRecyclerAdapter(Context context, Class<T> itemType, Class<V> huecoType) {
    	init(context, null, null, itemType, huecoType);
    }
    
    public SectionablePublicidadRecyclerAdapter(Context context, List<T> items, Class<T> itemType, Class<V> huecoType) {
    	init(context, items, null, itemType, huecoType);
    }
    
    public SectionablePublicidadRecyclerAdapter(Context context, List<V> huecos, Class<T> itemType, Class<V> huecoType, Integer... huecoPositions) {
    	init(context, null, huecos, itemType, huecoType, huecoPositions);
    }
    
    public SectionablePublicidadRecyclerAdapter(Context context, List<T> items, List<V> huecos, Class<T> itemType, Class<V> huecoType, Integer... huecoPositions) {
    	init(context, items, huecos, itemType, huecoType, huecoPositions);
    }
    
    @Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		
		// Kept weak so the adapter does not hold the RecyclerView. After detaching, getHuecoView
		// receives a null parent from doPreloads and doAnticipateRequest.
		mParent = new WeakReference<ViewGroup>(recyclerView);
		
		doPreloads();
	}
	
	@Override
	public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
		super.onDetachedFromRecyclerView(recyclerView);
		
		mParent.clear();
	}
	
	protected void init(Context context, List<T> items, List<V> huecos, Class<T> itemType, Class<V> huecoType, Integer... huecoPositions) {		
		try {s.acquire();} catch (InterruptedException e) {e.printStackTrace();}
		
		if (context != null) inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		else s.release();
		
		List<V> orderedHuecos = new ArrayList<>();
		if (huecos != null && huecoPositions != null && huecos.size() == huecoPositions.length) {
			// Each hueco is keyed by its requested position before sorting, so it stays with its
			// own position. For example, huecos [A, B] at positions [5, 2] become positions [2, 5]
			// and huecos [B, A]. A repeated position keeps the last hueco given for it, and that
			// hueco then appears once per occurrence.
			SparseArray<V> sparseHuecos = new SparseArray<>();
			for (int i = 0; i < huecos.size(); i++) {
				sparseHuecos.append(huecoPositions[i], huecos.get(i));
			}
			// This sorts the caller's varargs array in place. doMix and doPreloads rely on
			// positions[i] pairing with huecos.get(i) in ascending order.
			Arrays.sort(huecoPositions);
			
			for (Integer u: huecoPositions) {
				orderedHuecos.add(sparseHuecos.get(u));
			}
		}
		
		this.itemType = itemType;
		this.huecoType = huecoType;
		this.items = doMix(items, orderedHuecos, huecoPositions);
		// objects is the caller's list, while items is a new mixed list. getOriginalItemPosition
		// searches objects by equals.
		this.objects = items;
		this.huecos = orderedHuecos;
    	this.positions = huecoPositions;
    	
		updatePositionsCache();
		s.release();
	}
	
	/**
	 * Creates the views of huecos that ask for preloading before they are bound. Huecos that
	 * already have a view are skipped.
	 */
	private void doPreloads() {
		try {s.acquire();} catch (InterruptedException e) {e.printStackTrace();}
		
		if (huecos != null && positions != null && huecos.size() == positions.length) {
	    	for (int i = 0; i < positions.length; i++) {
	    		V hueco = huecos.get(i);
	    		
	    		if (hasToPreload(hueco) && huecosViewPositions.get(hueco) == null) {
	    			View vw = getHuecoView(positions[i], hueco, mParent.get());
		
	    			if (vw != null) {
	    				if (hasToStartLoadHuecos) startLoadHueco(vw, hueco);
	    				huecosViewPositions.put(hueco, vw);
	    			}
	    		}
	    	}
	    }
		
		s.release();
	}
	
	public void doAnticipateRequest(V hueco, int position) {
		if (hueco != null && huecosViewPositions.get(hueco) == null) {
			View vw = getHuecoView(position, hueco, mParent.get());
			
			if (vw != null) {
				if (hasToStartLoadHuecos) startLoadHueco(vw, hueco);
				huecosViewPositions.put(hueco, vw);
			}
		}
	}
	
	public LayoutInflater getInflater() {
		return inflater;
	}

    /**
     * Devuelve una lista mezclando los items con los huecos para publicidad
     * @param items
     * @param huecos
     * @param huecosPositions posiciones donde se insertarán las publicidades, de la misma medida que huecos: {@code huecos.size() == huecosPositions.length}
     * @return lista mezclada con huecos e items
     */
    @SuppressWarnings("unchecked")
    protected List<Object> doMix(List<T> items, List<V> huecos, Integer... huecosPositions) {
    	if (items == null) items = new ArrayList<>();
    	
    	if (huecos == null || huecosPositions == null || huecos.size() != huecosPositions.length) {
			return new ArrayList<>(items);
		}
    	
    	final int itemsCount = items.size() + huecos.size();
    	List<Object> result = new ArrayList<>(items.size() + huecos.size());
    	result.addAll(items);
    	
    	// Positions are indexes in the final mixed list. Inserting them in ascending order keeps
    	// earlier insertions valid. For example, items [a, b, c] with huecos at [1, 3] give a, H1,
    	// b, H2, c.
    	for (int i = 0; i < huecosPositions.length; ++i) {
    		final Integer position = huecosPositions[i];
    		
    		// A position outside 0 to items plus huecos minus 1 is skipped and its hueco is not
    		// shown. A position past the current end is appended.
    		if (position >= 0 && position < itemsCount) {
    			if (position >= result.size()) result.add(huecos.get(i));
    			else result.add(huecosPositions[i], huecos.get(i));
    		}
    	}
    	
        return result;
    }

    /**
     * <ul>
     * creates the positions cache for the adapter, by iterating through the
     * items and checking for the items that holds section attributes, each of
     * these instances is registered in the sectionPositions with its position
     * <ul>
     * for each item, we get the previous item and compare whether they belong
     * to the same section or not, if they do then continue, if they don't then
     * register a new instance of your section class
     * </ul>
     * </ul>
     */
    synchronized protected void updatePositionsCache() {
        // Rebuilds every adapter position from items. It must run after any change to items, or
        // the positions point at the wrong entries.
        sectionPositions.clear();
        itemPositions.clear();
        sectionPositionsSequence.clear();
        final int itemCount = items.size();
        int realPosition = 0;
        // Hueco and section types take the two ids above the item types. With getViewTypeCount()
        // returning 1, items are 0, hueco is 1 and section is 2. Item view types must stay below
        // getViewTypeCount() or they collide.
        viewTypeCount = getViewTypeCount() + CLASSES_COUNT;
        sectionTypeId = viewTypeCount - 1;
        huecoTypeId = viewTypeCount - 2;

        for (int i = 0; i < itemCount; i++) {
            final Object item = items.get(i);

            // Los huecos no cuentan como cabecera aunque haya 2 publicidades seguidas
            if (huecoType != null && huecoType.isInstance(item)) {
            	// Huecos get an adapter position but never a header.
            	itemPositions.put(realPosition, i);
            	++realPosition;
            	continue;
            }

            Object previousItem = null;
            
            // Huecos are skipped when looking back, so an ad between two items of the same section
            // does not start a new header.
            for (int j = i - 1; j >= 0; --j) {
                if (huecoType == null || huecoType != null && !huecoType.isInstance(items.get(j))) {
                	previousItem = items.get(j);
                	break;
                }
            }

            // For the first item, a is null. A false result there gives the list its first header,
            // which takes an adapter position of its own. For example, [x1(s1), H, x2(s1), y1(s2)]
            // map to header 0, x1 1, H 2, x2 3, header 4, y1 5.
            if (!isTheSameSection((T) previousItem, (T) item)) {
                // Saves the positions of the section headers
                sectionPositions.put(realPosition, (T) item);
                sectionPositionsSequence.add(realPosition);
                realPosition++;
            }
            
            itemPositions.put(realPosition, i);
            realPosition++;
        }
    }

    /**
     * Headers are not in itemPositions, so they are added separately.
     */
    @Override
    final synchronized public int getItemCount() {
        // We have to add the number of sections that we have
        return sectionPositions.size() + getCountCustomization();
    }
    
    synchronized public int getCountCustomization() {
		return itemPositions.size();
	}

    @Override
    synchronized public boolean isSection(int position) {
        return sectionPositions.containsKey(position);
    }

    /**
     * Obtain a view for a specific section
     *
     * @param position The section position
     * @param parent   the parent
     * @return The view created for that section
     */
    @Override
    public View getPreviousSectionView(int position, ViewGroup parent) {
    	final int previousPosition = getPreviousSectionPosition(position);
        if (previousPosition < 0) return null;

		final T section = sectionPositions.get(previousPosition);
		if (section == null) return null;

		return getSectionView(previousPosition, section, parent);
    }
    
    @Override
    public int getPreviousSectionPosition(int position) {
    	// Returns the last header position at or before the given one, or -1 when it comes before
    	// the first header.
    	int previousSecitonPosition = -1, index = sectionPositionsSequence.indexOf(position);

    	if (index > 0) {
    		previousSecitonPosition = sectionPositionsSequence.get(index);
    	} else {
    		for (Integer sectionPosition : sectionPositionsSequence) {
        		if (sectionPosition > position) {
        			break;
        		} else {
        			previousSecitonPosition = sectionPosition;
        		}
        	}
    	}

    	return previousSecitonPosition;
    }

    /**
     * Devuelve la posición original de un elemento en la lista
     *
     * @param index posición en el adapter
     * @return posición en la lista original, o -1
     */
    public Integer getOriginalItemPosition(final int index) {
    	if (objects == null || itemPositions.indexOfKey(index) < 0) return -1;
    	final Object res = items.get(itemPositions.get(index));
    	
    	return res != null ? objects.indexOf(res) : -1;
    }
    
    public void notifyItem(Object item) {
    	final int position = getPositionInAdapter(item);
    	
    	if (position != -1) {
    		notifyItemChanged(position);
    	}
    }
    
    public Integer getPositionInAdapter(final Object item) {
    	if (item == null) return -1;
    	
    	int index = -1;
    	
    	if (items != null) {
    		for (int i = 0, size = items.size(); i < size && index == -1; i++) {
    			if (item.equals(items.get(i))) index = itemPositions.keyAt(i);
    		}
    	}
    	
    	return index;
    }
    
    /**
     * Returns null for headers, out-of-range positions and entries that are not of itemType.
     */
    public Object getItem(int adapterPosition) {
    	if (adapterPosition >= getItemCount() || itemPositions.indexOfKey(adapterPosition) < 0) return null;

    	final int originalPosition = itemPositions.get(adapterPosition);
    	
    	if (originalPosition >= items.size()) return null;

    	Object resultItem = items.get(originalPosition);

    	return resultItem != null && itemType.isInstance(resultItem) ? resultItem : null;
    }
    
    public Object getHueco(int adapterPosition) {
    	if (adapterPosition >= getItemCount() || itemPositions.indexOfKey(adapterPosition) < 0) return null;
    	
    	final int originalPosition = itemPositions.get(adapterPosition);

    	if (originalPosition >= items.size()) return null;
    	Object resultItem = items.get(originalPosition);
    	
    	return resultItem != null && huecoType.isInstance(resultItem) ? resultItem : null;
    }

    /**
     * Clients has to override this one
     */
    @Override
    abstract public boolean isTheSameSection(T a, T b);

    @Override
    public abstract View getHuecoView(int position, V data, ViewGroup parent);

    @Override
    public int getItemViewType(int position) {
        // The section check comes first. Headers have no entry in itemPositions, so every other
        // check would fall to the item type.
        if (isSection(position)) {
            return sectionTypeId;
        } else if (isHueco(position)) {
        	return huecoTypeId;
        }

        return getItemViewTypeCustomization(position);
    }

    /**
     * Don't override this one, override
     * {@code SectionablePublicidadRecyclerAdapter#onCreateViewHolderItem(ViewGroup, int)}
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        
        if (viewType == sectionTypeId) {
        	viewHolder = this.onCreateViewHolderSection(parent);
        } else if (viewType == huecoTypeId) {
        	viewHolder = this.onCreateViewHolderHueco(parent);
        }

        // A null section or hueco holder falls back to the item factory.
        return viewHolder != null ? viewHolder : onCreateViewHolderItem(parent, viewType);
    }
    
    public RecyclerView.ViewHolder onCreateViewHolderHueco(ViewGroup parent) {
    	View vw = LayoutInflater.from(parent.getContext()).inflate(R.layout.hueco_adapter, parent, false);
    	final HuecoViewHolder huecoHolder = new HuecoViewHolder(vw, parent);
    	
    	return huecoHolder;
    }
    
    public int getItemViewTypeCustomization(int position) {
		return 0;
	}

    /**
     * Override this method instead of
     * {@code SectionablePublicidadRecyclerAdapter#onCreateViewHolder(ViewGroup, int)}
     */
    @Override
    public abstract RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, final int viewType);

    /**
     *
     * Creates the view holder for the sections
     * you will need to use a different inflater to create the section
     */
    @Override
    public abstract RecyclerView.ViewHolder onCreateViewHolderSection(ViewGroup parent);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isSection(position)) {
        	((SectionablePublicidadRecyclerAdapter<T,V>)this).onBindViewHolderSection(holder, position, sectionPositions.get(position));
        } else if (isHueco(position)) {
        	// One view per hueco is cached in huecosViewPositions, keyed by the hueco's equals and
        	// hashCode. Creation is only attempted when no view exists yet.
        	final V hueco = (V) items.get(itemPositions.get(position));
        	View vw = huecosViewPositions.get(hueco);
        	
        	if (vw == null) {
        		vw = getHuecoView(position, hueco, ((HuecoViewHolder) holder).mParent);
        		
        		if (vw != null) {
        			// If startLoadHuecos has not run yet, the view is only cached. startLoadHuecos
        			// loads all cached views later.
        			if (hasToStartLoadHuecos) startLoadHueco(vw, hueco);
        			huecosViewPositions.put(hueco, vw);
				}
        	}
        	
        	((HuecoViewHolder) holder).setHuecoView(vw);
        } else {
        	((SectionablePublicidadRecyclerAdapter<T,V>)this).onBindViewHolderItem(holder, position, (T) items.get(itemPositions.get(position)));
        }
    }
    
    /**
     * Obtain a view for a specific section
     *
     * @param position The section position
     * @param section  The section value
     * @param parent   the parent
     * @return The view created for that section
     */
    @Override
    public View getSectionView(int position, T section, ViewGroup parent) {
    	// Builds a fresh holder on every call instead of using the RecyclerView pool.
    	final RecyclerView.ViewHolder viewholder = this.onCreateViewHolderSection(parent);
    	onBindViewHolderSection(viewholder, position, section);
    	
    	return viewholder.itemView;
    }

    @Override
    public abstract void onBindViewHolderItem(RecyclerView.ViewHolder vh, int position, T item);

    @Override
    public abstract void onBindViewHolderSection(RecyclerView.ViewHolder vh, int position, T section);

	@Override
	public abstract void pauseHueco(View hueco);

	@Override
	public abstract void resumeHueco(View hueco);
	
	@Override
	public abstract void startLoadHueco(View hueco, V adData);

	@Override
	public synchronized boolean isHueco(Integer position) {
		if (itemPositions.indexOfKey(position) < 0) return false;
		final int originalPosition = itemPositions.get(position);
		
		return huecoType != null && originalPosition < items.size() && huecoType.isInstance(items.get(originalPosition));
	}
	
	@Override
	public boolean hasToPreload(V hueco) {
		return false;
	}

	@Override
	public final void pauseHuecos() {
		for (View adView: huecosViewPositions.values()) pauseHueco(adView);
	}

	@Override
	public final void resumeHuecos() {
		for (View adView: huecosViewPositions.values()) resumeHueco(adView);
	}

	@Override
	public void startLoadHuecos() {
		hasToStartLoadHuecos = true;
		
		for (V hueco: huecosViewPositions.keySet()) {
			startLoadHueco(huecosViewPositions.get(hueco), hueco);
		}
	}
	
	public void addAll (Collection<? extends T> collection) {
		items.addAll(collection);
		updatePositionsCache();
	}
	
	public void add (T item) {
		// Items are appended after any huecos and objects is not updated. getOriginalItemPosition
		// therefore returns -1 for them.
		items.add(item);
		updatePositionsCache();
	}
	
	public void addAll (T... items) {
		Collections.addAll(this.items, items);
		updatePositionsCache();
	}
	
	public void remove (T item) {
		items.remove(item);
		updatePositionsCache();
	}
	
	public void clear() {
		this.items.clear();
		// This empties the list passed to the constructor, because objects holds that same
		// reference. Cached hueco views in huecosViewPositions are kept.
		if (this.objects != null) this.objects.clear();
		this.huecos.clear();
		updatePositionsCache();
	}
	
	@Override
	public void hideHueco(V hueco, ViewGroup view) {
		// This only records the hueco. Removing it is left to whoever reads getHuecosToDelete.
		huecosToDelete.add(hueco);
	}
	
	/**
     * ¿Resolver si modificar los cálculos para que tengan en cuenta las cabeceras?
     */
    public void updateHuecosVisibility(ScrollView _scroll, int newSecondsTimeout) {
    	// -1 disables refreshing and returns. 0 keeps the previous refresh time.
    	mAdsRefreshDisabled = newSecondsTimeout == -1;
    	
    	if (_scroll == null || mAdsRefreshDisabled) {
			return;
		}
    	
    	if (newSecondsTimeout > 0) mAdsRefreshTime = newSecondsTimeout;
    	if (items == null) return;
    	
    	//1º recojo los huecos que me interesan (un solo recorrido)
		if (huecosToRefresh == null) {
			// Built only once. Later changes to items are not reflected in which huecos are
			// watched.
			huecosToRefresh = new HashMap<>();
    		
    		for (int i = 0; i <= items.size(); i++) {
    			if (isHueco(i)) {
    				Object object = getHueco(i);
    				
    				if (hasToRefresh((V) object)) {
						huecosToRefresh.put(i, (V) object);
					}
    			}
    		}
		}
		
		//2º leo sólo los necesarios (n subrecorridos)
		View huecoView;
    	V hueco;
    	int percentageOffset;
    	
		for (int position: huecosToRefresh.keySet()) {
			hueco = huecosToRefresh.get(position);
			huecoView = huecosViewPositions.get(hueco);

			if (huecoView != null) { //al añadir normalmente ha pasado por doPreloads pero al eliminar no tiene por qué existir en huecosViewPositions
				percentageOffset = getViewVisibilityPercent(_scroll, huecoView);
				updateHuecoVisibilityPercent(position, hueco, percentageOffset);
			}
		}
	}
	
    /**
     * 
     * @param _recycler
     * @param newSecondsTimeout si es -1 se desactiva el refresco de anuncios; si es > 0 pasa a ser el tiempo de refresco en segundos
     */
    @Override
    public void updateHuecosVisibility(RecyclerView _recycler, int newSecondsTimeout) {
    	mAdsRefreshDisabled = newSecondsTimeout == -1;
    	
    	if (_recycler == null || mAdsRefreshDisabled) {
			return;
		}
    	
    	if (newSecondsTimeout > 0) mAdsRefreshTime = newSecondsTimeout;
    	// Any layout manager that is not a LinearLayoutManager throws a ClassCastException here.
    	LinearLayoutManager mLayoutManager = (LinearLayoutManager) _recycler.getLayoutManager();
    	if (mLayoutManager == null) return;
    	
    	// This returns -1 when nothing is visible, and isHueco(-1) is false.
    	final int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
    	final int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
    	final int headerCount = getHeaderCount();
    	int pos = firstVisibleItem - headerCount; //la cabecera no cuenta para saber la posición absoluta en los items
    	// The header count is subtracted only when the result stays positive; otherwise the raw
    	// position is used. With HEADER_OFFSET 0, positions are unchanged.
    	final int startPosition = pos > 0 ? pos : firstVisibleItem;
    	pos = lastVisibleItem - headerCount;
    	final int endPosition = pos > 0 ? pos : lastVisibleItem;
    	final Rect parentRect = new Rect();
    	
    	_recycler.getGlobalVisibleRect(parentRect);
    	
    	Rect huecoRect;
    	View huecoView;
    	V hueco;
    	for (int i = startPosition; i <= endPosition; i++) {
    		if (isHueco(i)) {
    			hueco = (V) getHueco(i);

    			if (hasToRefresh(hueco)) {
    				huecoRect = new Rect();
        			huecoView = huecosViewPositions.get(hueco);
        			
        			if (huecoView != null) { //al añadir normalmente ha pasado por doPreloads pero al eliminar no tiene por qué existir en huecosViewPositions
        				huecoView.getGlobalVisibleRect(huecoRect);
            			// This is the visible height. If the slot reaches past the list's bottom,
            			// it is the list bottom minus the slot top; otherwise it is the slot
            			// bottom minus the list top. For example, a list spanning 100 to 1000 and
            			// a slot spanning 900 to 1200 give 100 of 300, which is 33%.
            			int offset = huecoRect.bottom >= parentRect.bottom ? parentRect.bottom - huecoRect.top : huecoRect.bottom - parentRect.top;
        				
            			getPositionInAdapter(huecoView);
        				
    					// A zero height gives 0 instead of dividing by zero. The result is capped
    					// at 100.
    					int percentageOffset = huecoView.getHeight() == 0 ? 0 : (offset * 100) / huecoView.getHeight();
    					percentageOffset = percentageOffset > 100 ? 100 : percentageOffset;
    					updateHuecoVisibilityPercent(i, hueco, percentageOffset);
        			}
    			}
    		}
    	}
    }

	private void updateHuecoVisibilityPercent(int position, V hueco, int percentageOffset) {
		// Created lazily on the main looper, so reloads always run on the main thread.
		if (mHandlerUpdateHuecos == null) mHandlerUpdateHuecos = new Handler(Looper.getMainLooper());
		Runnable reloadHueco = mCallbacksToReloadHueco.get(position);
		
		// Logged only when the percentage for this position changes.
		if (!mHuecosPercentages.containsKey(position) || mHuecosPercentages.get(position) != percentageOffset) {
			Log.d("AUTORELOAD_ADS", "updateHuecosVisibility: " + percentageOffset + "% pos: " + position);
		}
		
		mHuecosPercentages.put(position, percentageOffset);
		
		View adView = huecosViewPositions.get(hueco);
		
		// The countdown starts only above 50%, so exactly 50 does not start it. It also needs a
		// loaded ad, no countdown already pending for this adapter position, and an ad view that
		// is a ViewGroup. Dropping to 50% or below cancels a pending reload.
		if (percentageOffset > 50 && isHuecoLoaded(adView, hueco)) {
			if (reloadHueco == null && adView instanceof ViewGroup) {
				iniciaCuentaAtrasReloadHueco(position, hueco, (ViewGroup) adView);
			}
		} else if (reloadHueco != null) {
			Log.d("AUTORELOAD_ADS", "cancelaCuentaAtrasReloadHueco: " + position);
			mHandlerUpdateHuecos.removeCallbacks(reloadHueco);
			mCallbacksToReloadHueco.remove(position);
		}
	}

	/**
	 * The runnable reloads only if the ad is still loaded when it fires.
	 */
	private void iniciaCuentaAtrasReloadHueco(final int position, final V hueco, final ViewGroup huecoView) {
		Log.d("AUTORELOAD_ADS", "iniciaCuentaAtrasReloadHueco: " + position);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				if (isHuecoLoaded(huecoView, hueco)) reloadHueco(huecoView, hueco);
				
				mHandlerUpdateHuecos.removeCallbacks(this);
				// Removing the entry lets the next visibility update schedule another countdown. A
				// slot that stays visible is therefore reloaded repeatedly.
				mCallbacksToReloadHueco.remove(position);
			}
		};
		
		// mAdsRefreshTime is in seconds. The default of 5 gives 5000 ms.
		mHandlerUpdateHuecos.postDelayed(callback, mAdsRefreshTime * 1000);
		mCallbacksToReloadHueco.put(position, callback);
	}
    
    public ArrayList<V> getHuecosToDelete() {
		return huecosToDelete;
	}

	public void setHuecosToDelete(ArrayList<V> huecosToDelete) {
		this.huecosToDelete = huecosToDelete;
	}
	
	/**
     * Get current visibility relative to {@param boundRect}
     */
    protected int getViewVisibilityPercent(ScrollView boundRect, View child) {
        // I am interested only in Y changes
        final int[] boundsArr = new int[]{0,0};
        boundRect.getLocationOnScreen(boundsArr);
        
        final int boundsTop = boundsArr[1];
        final int boundsHeight = boundRect.getHeight();
        final int[] location = new int[] {0,0};
        
        child.getLocationOnScreen(location);
        
        final int top = location[1];
        final int height = child.getMeasuredHeight();
        final int bottom = top + height;

        final float percentageVisible;

        // Only Y is compared, in screen coordinates. For example, bounds top 0 and height 1000
        // with a child at top 900 and height 400 give 25. Negative results return 0.
        if (top >= boundsTop) {
            if (bottom >= boundsTop + boundsHeight) {
                percentageVisible = (float) (boundsHeight + boundsTop - top) / (float) height * 100;
            } else {
                percentageVisible = 100;
            }
        } else if (bottom <= boundsTop) {
            percentageVisible = 0;
        } else {
            percentageVisible = (float) (bottom - boundsTop) / (float) height * 100;
        }

        return percentageVisible > 0 ? (int) percentageVisible : 0;
    }

	public int getHeaderCount() {
		return HEADER_OFFSET;
	}
	
	/**
	 * Número de tipos de vista de los items; los tipos de sección y de hueco se añaden a continuación.
	 */
	public int getViewTypeCount() {
		return 1;
	}
}
