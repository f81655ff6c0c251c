/*
 * Contract for reloading a fragment's data, with an optional bundle, and for passing that reload
 * on to its children.
 */
package com.ue.projects.framework.uecoreeditorial;

import android.os.Bundle;

public interface UERefreshFrame {
    void refreshData();
    void refreshData(Bundle extra);
    void refreshDataChildren();
    void refreshDataChildren(Bundle extra);
}
