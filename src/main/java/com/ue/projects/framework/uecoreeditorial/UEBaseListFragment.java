/*
 * Links a ListView's empty view to the empty_state child of a container, and does nothing if the
 * container or that child is missing.
 */
package com.ue.projects.framework.uecoreeditorial;

import android.view.View;
import android.widget.ListView;

public abstract class UEBaseListFragment extends UEBaseFragment {

	
	protected void setEmptyView(ListView listView, View viewContainer) {
		if (viewContainer != null) {
			View vEmptyState = viewContainer.findViewById(R.id.empty_state);
			if(vEmptyState != null) listView.setEmptyView(vEmptyState);	
		}
	}

}
