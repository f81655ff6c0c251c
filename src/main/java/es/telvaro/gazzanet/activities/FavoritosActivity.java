/*
 * Hosts the favourites fragment, adding it only on first creation so that a restored one is kept.
 * When an item is tapped, it starts CMSSingleDetailActivity with the item parcelled under the
 * arg_cms_item key.
 */
package es.telvaro.gazzanet.activities;

import android.content.Intent;
import android.os.Bundle;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.fragments.FavoritosFragment;
import es.telvaro.gazzanet.listeners.FavoritosActivityListener;

/**
 * Pantalla de favoritos: aloja {@link FavoritosFragment} y abre en el detalle la noticia pulsada.
 */
public class FavoritosActivity extends BaseActivity implements FavoritosActivityListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.favoritos_container, FavoritosFragment.newInstance())
                    .commit();
        }
    }

    @Override
    protected int getMainLayout() {
        return R.layout.activity_favoritos;
    }

    @Override
    public void refreshData() {
        refreshDataChildren();
    }

    @Override
    public void onNoticiaClicked(CMSItem noticiaItem) {
        Intent intent = new Intent(this, CMSSingleDetailActivity.class);
        // The literal key must equal CMSSingleDetailActivity.ARG_CMS_ITEM. A NoticiaItem opens
        // directly there; any other CMSItem type takes that screen's URL branch.
        intent.putExtra("arg_cms_item", noticiaItem);
        startActivity(intent);
    }
}
