/*
 * Adds a per-position custom-view check to the recycler hueco contract.
 */
package com.ue.projects.framework.uecollections.adapters;

public interface PublicidadRecyclerWithCustomViewAdapter<T> extends PublicidadRecyclerAdapter<T> {

    boolean isCustomView(Integer position);

}
