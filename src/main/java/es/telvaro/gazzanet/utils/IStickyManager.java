/*
 * Contract for a sticky ad slot: initialised with a view, given its slot item, loaded, and queried
 * for load, initialisation and enablement state.
 */
package es.telvaro.gazzanet.utils;

import android.view.View;

import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;

import java.util.List;

public interface IStickyManager  {
    void init(View view);

    void loadSticky();

    void setHuecoSticky(UEAdItem adItem);

    boolean isStickyLoaded();

    boolean isStickyInitialized();

    boolean isAdUnitSticky(UEAdItem adItem);

    boolean isStickyFlavorEnabled();

    void setFixedPosition(List<UEAdItem> albumes);
}
