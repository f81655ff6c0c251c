/*
 * Hosts SearchActivityFragment under TAG_SEARCH and drives it from the search field. The keyboard
 * search action sends the field text to the fragment with 0 as the second argument and reports the
 * search to the tracker. A tapped result opens CMSSingleDetailActivity with the item parcelled
 * under arg_cms_item. The fragment is added only on first creation and is found again by tag on
 * each action, so a restored fragment is the one used.
 */
package es.telvaro.gazzanet.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ue.projects.framework.ueanalitica.manager.UETrackingManager;
import com.ue.projects.framework.ueanalitica.omniture.UEOmnitureTracker;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.analitica.GazzanetOmnitureTracker;
import es.telvaro.gazzanet.listeners.SearchActivityListener;

/**
 * Pantalla de búsqueda: aloja {@link SearchActivityFragment}, le pasa el texto del campo de búsqueda y abre en
 * el detalle el resultado pulsado.
 */
public class SearchActivity extends BaseActivity implements SearchActivityListener {

    private static final String TAG_SEARCH = "tag_search";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.search_container, SearchActivityFragment.newInstance(), TAG_SEARCH)
                    .commit();
        }

        EditText searchField = findViewById(R.id.search_field);
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any other IME action returns false, so the editor handles it in its default way.
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                // Looked up by tag on each action rather than held in a field, so the instance
                // restored after recreation is the one searched.
                SearchActivityFragment fragment = (SearchActivityFragment) getSupportFragmentManager().findFragmentByTag(TAG_SEARCH);
                if (fragment != null) {
                    // A new search from the field always passes 0 as the second argument.
                    fragment.search(v.getText().toString(), 0);
                }
                UEOmnitureTracker tracker = UETrackingManager.getInstance().getOmnitureTracker();
                if (tracker != null && tracker instanceof GazzanetOmnitureTracker) {
                    ((GazzanetOmnitureTracker) tracker).trackSearchState(SearchActivity.this, v.getText().toString());
                }
                // Consumes the action even when no fragment was found.
                return true;
            }
        });
    }

    @Override
    protected int getMainLayout() {
        return R.layout.activity_search;
    }

    @Override
    public void refreshData() {
        refreshDataChildren();
    }

    @Override
    public void onNoticiaClicked(CMSItem noticiaItem) {
        Intent intent = new Intent(this, CMSSingleDetailActivity.class);
        // Same literal key as CMSSingleDetailActivity.ARG_CMS_ITEM.
        intent.putExtra("arg_cms_item", noticiaItem);
        startActivity(intent);
    }
}
