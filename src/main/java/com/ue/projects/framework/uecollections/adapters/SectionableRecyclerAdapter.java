package com.ue.projects.framework.uecollections.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter whose items are grouped in sections, each one preceded by a header view.
 *
 * @param <T> item type
 */
public interface SectionableRecyclerAdapter<T> {

    /**
     * True at the positions of section headers, which map to no item.
     */
    boolean isSection(int position);

    /**
     * Implementations put a header before item when this returns false.
     */
    boolean isTheSameSection(T currentItem, T item);

    View getSectionView(int position, T item, ViewGroup parent);

    View getPreviousSectionView(int position, ViewGroup parent);

    int getPreviousSectionPosition(int position);

    RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType);

    RecyclerView.ViewHolder onCreateViewHolderSection(ViewGroup parent);

    void onBindViewHolderItem(RecyclerView.ViewHolder vh, int position, T item);

    void onBindViewHolderSection(RecyclerView.ViewHolder vh, int position, T section);

}
