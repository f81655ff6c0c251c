/*
 * Contract for an adapter that places hueco views among items of type T: it says which positions
 * are huecos, builds their views, starts loading them, and pauses, resumes or hides them.
 */
package com.ue.projects.framework.uecollections.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface PublicidadAdapter<T> {

	boolean isHueco(Integer position);

	boolean hasToPreload(T item);

	void pauseHueco(View hueco);

	void pauseHuecos();

	void resumeHueco(View hueco);

	void resumeHuecos();

	View getHuecoView(int position, T item, ViewGroup parent);

	void startLoadHuecos();

	void startLoadHueco(View hueco, T currentItem);

    void hideHueco(T currentItem, ViewGroup parent);
}
