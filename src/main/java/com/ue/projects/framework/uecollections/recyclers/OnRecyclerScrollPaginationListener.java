package com.ue.projects.framework.uecollections.recyclers;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Extendable and generic scroll pagination listener for RecyclerViews
 */
public abstract class OnRecyclerScrollPaginationListener extends RecyclerView.OnScrollListener {

    /**
     * Default number of remaining items at which loading starts.
     */
    public static final int NUM_ELEMENTS_TO_LAST = 6;

    private int mNumElementsToLast;

    public OnRecyclerScrollPaginationListener() {
        mNumElementsToLast = NUM_ELEMENTS_TO_LAST;
    }

    /**
     * With 0 or less, first + visible rarely exceeds the total, so loading may never start.
     */
    public OnRecyclerScrollPaginationListener(int numElementsToLast) {
        mNumElementsToLast = numElementsToLast;
    }

    /**
     * Example: first 90, visible 5, threshold 6 gives 101 > 100 items, so it loads. attemptLoad
     * fires on every scroll callback while inside the threshold, even with 0 items, so
     * implementations must ignore calls while a load is already running.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int firstVisibleChildPosition = getFirstVisibleChildPosition();
        int totalChilds = getTotalChilds();
        int totalVisibleChilds = getTotalVisibleChilds();

        if (firstVisibleChildPosition
                + totalVisibleChilds
                + mNumElementsToLast
                > totalChilds) {
            attemptLoad();
        }
    }

    /**
     * Required action to perform when attempt to load more is invoked.
     */
    public abstract void attemptLoad();

    /**
     * Obtain first visible child position using correct methods from {@link androidx.recyclerview.widget.RecyclerView.LayoutManager}
     * i.e: findFirstVisibleItemPosition();
     * @return The first visible child position
     */
    public abstract int getFirstVisibleChildPosition();

    /**
     * Total visible childs using correct methods from {@link androidx.recyclerview.widget.RecyclerView.LayoutManager}
     * i.e: getChildCount()
     * @return Total visible childs
     */
    public abstract int getTotalVisibleChilds();

    /**
     * Total Item count from collection
     * @return Total Item Count from total Collection to paginate
     */
    public abstract int getTotalChilds();


}
