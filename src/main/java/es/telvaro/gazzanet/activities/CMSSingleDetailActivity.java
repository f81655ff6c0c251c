/*
 * Shows one news detail in a NoticiaDetailFragment. The fragment is built from a parcelled CMSItem
 * extra when that extra is a NoticiaItem; otherwise it is built from the URL and origin extras,
 * and the fragment loads the news itself. The activity answers the fragment through
 * OnNoticiaDetailListener (image taps, favourite toggling, a lazily loaded more-news list) and
 * lends it the fullscreen container for video. mCMSItem is read once in onCreate and decides both
 * which fragment factory is used and whether the share action is shown. The back key first leaves
 * a visible Dailymotion fullscreen video before closing the screen.
 */
package es.telvaro.gazzanet.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.dfp.AdHelper;
import es.telvaro.gazzanet.fragments.NoticiaDetailFragment;
import es.telvaro.gazzanet.interfaces.BaseInterface;
import es.telvaro.gazzanet.interfaces.DailymotionVideoListener;
import es.telvaro.gazzanet.interfaces.VideoFullscreenListener;
import es.telvaro.gazzanet.utils.Utils;

/**
 * Detalle de una sola noticia, desde su URL ({@code arg_url_cms_item}: splash, notificaciones, Taboola) o desde
 * la noticia ({@code arg_cms_item}: noticias relacionadas, favoritos).
 */
public class CMSSingleDetailActivity extends BaseActivity implements NoticiaDetailFragment.OnNoticiaDetailListener,
        VideoFullscreenListener, BaseInterface {

    /**
     * Intent extra keys. FavoritosActivity and SearchActivity write the arg_cms_item key as a
     * literal string, so its value must stay in step with ARG_CMS_ITEM.
     */
    public static final String ARG_URL_CMS_ITEM = "arg_url_cms_item";
    public static final String ARG_TIPO_CMS_ITEM = "arg_tipo_cms_item";
    public static final String ARG_FROM = "arg_from";
    public static final String ARG_CMS_ITEM = "arg_cms_item";

    /**
     * Tag under which the detail fragment is added to cms_detail_container.
     */
    private static final String TAG_DETAIL = "tag_cms_detail";

    /**
     * Null when the screen is opened from a URL; then the share item stays hidden and the fragment
     * loads the news.
     */
    private CMSItem mCMSItem;
    /**
     * Cached after the first getMoreNews call, so the list is loaded at most once per activity
     * instance unless the load gives null.
     */
    private CMSList mMoreNews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // A null or non-NoticiaItem extra falls through to the URL branch below.
        mCMSItem = getIntent().getParcelableExtra(ARG_CMS_ITEM);

        // Only on first creation: after recreation the fragment manager restores the fragment
        // under TAG_DETAIL, and replacing it again would discard its restored state.
        if (savedInstanceState == null) {
            NoticiaDetailFragment fragment;
            if (mCMSItem instanceof NoticiaItem) {
                fragment = NoticiaDetailFragment.newInstance((NoticiaItem) mCMSItem);
            } else {
                // solo hay detalle de noticia: arg_tipo_cms_item siempre llega como "noticia"
                fragment = NoticiaDetailFragment.newInstance(null, getIntent().getStringExtra(ARG_URL_CMS_ITEM),
                        null, null, true, null, getIntent().getStringExtra(ARG_FROM));
            }
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.cms_detail_container, fragment, TAG_DETAIL)
                    .commit();
        }
    }

    @Override
    protected int getMainLayout() {
        return R.layout.activity_cms_detail;
    }

    @Override
    public void refreshData() {
        refreshDataChildren();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels full-screen ads still pending whenever this screen goes to the background.
        AdHelper.getInstance().cancelPendingFullAds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_noticia_detail, menu);
        // desde una URL no se tiene la noticia hasta que la carga el fragment
        menu.findItem(R.id.action_share).setVisible(mCMSItem != null);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.action_share) {
            // Only reachable with a non-null mCMSItem, since onCreateOptionsMenu hides the share
            // item otherwise.
            Utils.shareCMSItem(this, mCMSItem);
            return true;
        }
        // action_fav lo atiende el fragment
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // un video de Dailymotion a pantalla completa sale de ella antes de cerrar la noticia
        Fragment current = getCurrentFragment();
        // A null current fragment skips the child lookup, so back falls through to the default
        // handling.
        Fragment child = current != null ? getChildFullscreenVideoDailymotion(current) : null;
        // Both checks are needed: the child must be able to leave fullscreen and the fullscreen
        // container must be visible. Otherwise back closes the screen as usual.
        if (child instanceof DailymotionVideoListener && getFullscreenContainer().getVisibility() == View.VISIBLE) {
            ((DailymotionVideoListener) child).exitFullscreenVideoDailymotion();
            return;
        }
        super.onBackPressed();
    }

    // implements NoticiaDetailFragment.OnNoticiaDetailListener
    @Override
    public void onNoticiaImageClick(View v, MultimediaImagen image) {
        // A tap with no image does nothing; otherwise the image URL opens in a Chrome Custom Tab.
        if (image != null) {
            Utils.openOnChromeCustomTab(this, image.getUrl());
        }
    }

    @Override
    public void onNoticiaFavClick(CMSItem item, String url) {
        // Delegates to the static toggle shared with CMSDetailActivity, passing the detail
        // container as its view argument.
        CMSDetailActivity.toggleFavorito(this, findViewById(R.id.cms_detail_container), item, url);
    }

    @Override
    public void onNoticiaShowFavSnackBar(View view) {
        // Solo se pide con seccion (getMenuItem), que aqui no hay.
    }

    @Override
    public MenuItem getMenuItem() {
        // Null because this screen is not tied to any menu section.
        return null;
    }

    @Override
    public CMSList getMoreNews() {
        // Lazy load; if loadMoreNews returns null, the load is tried again on the next call.
        if (mMoreNews == null) {
            mMoreNews = CMSDetailActivity.loadMoreNews(this);
        }
        return mMoreNews;
    }

    // implements VideoFullscreenListener
    @Override
    public ViewGroup getFullscreenContainer() {
        // Looked up on each call rather than cached; onBackPressed also reads its visibility, so
        // the layout must contain fullscreen_container.
        return findViewById(R.id.fullscreen_container);
    }

    // implements BaseInterface
    @Override
    public Toolbar getToolbar() {
        // mToolbar is the toolbar field inherited from the base activity.
        return mToolbar;
    }
}
