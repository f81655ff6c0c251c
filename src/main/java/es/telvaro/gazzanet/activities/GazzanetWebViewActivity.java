package es.telvaro.gazzanet.activities;

import com.ue.projects.framework.uecoreeditorial.activities.UEWebViewActivity;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

/**
 * Web del item del menú seleccionado ({@link MainContainerActivity#ARG_CURRENT_SELECTED_ITEM}): items "web",
 * política de privacidad y borrado de la cuenta.
 */
public class GazzanetWebViewActivity extends UEWebViewActivity {

    @Override
    protected String getLoadUrl() {
        // The intent must carry the menu item under this key. Without it, getUrl is called on null
        // and throws.
        MenuItem selectedItem = getIntent().getParcelableExtra(MainContainerActivity.ARG_CURRENT_SELECTED_ITEM);
        return selectedItem.getUrl();
    }
}
