/*
 * Contract for an adapter that shows section rows among items of type T, finding section
 * boundaries by comparing neighbouring items and building section, item and previous-section
 * views.
 */
package com.ue.projects.framework.uecollections.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface SectionableAdapter<T> {

    public boolean isSection(int position);

    public boolean isTheSameSection(T currentItem, T item);

    public View getSectionView(int position, T item, View convertView, ViewGroup parent);

    public View getItemView(int position, int mapPosition, T item, View convertView, ViewGroup parent);

    public View getPreviousSectionView(int position, ViewGroup parent);

    int getPreviousSectionPosition(int position);

}
