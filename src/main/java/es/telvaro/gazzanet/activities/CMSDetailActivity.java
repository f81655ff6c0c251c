/*
 * Pages through a list of news items passed in the intent, inside one pager fragment that asks
 * this activity for the list, the current page and the "more news" list. mCurrentPosition follows
 * the pager through onPageSelected and is range-checked before each use for sharing, favourites
 * and the snackbar. Back first leaves an embedded full-screen video of the visible page before
 * closing. Static helpers toggle a favourite in the local database and build the "more news" list
 * from JSON arrays saved in PersistentData.
 */
package es.telvaro.gazzanet.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.ue.projects.framework.ueanalitica.manager.UETrackingManager;
import com.ue.projects.framework.ueanalitica.omniture.UEOmnitureTracker;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.analitica.GazzanetOmnitureTracker;
import es.telvaro.gazzanet.data.NoticiaItemLite;
import es.telvaro.gazzanet.data.PersistentData;
import es.telvaro.gazzanet.database.favoritos.DatabaseNoticias;
import es.telvaro.gazzanet.dfp.AdHelper;
import es.telvaro.gazzanet.fragments.CMSPagerFragment;
import es.telvaro.gazzanet.interfaces.BaseInterface;
import es.telvaro.gazzanet.interfaces.DailymotionVideoListener;
import es.telvaro.gazzanet.interfaces.VideoFullscreenListener;
import es.telvaro.gazzanet.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Detalle de noticias: pagina con {@link CMSPagerFragment} por la lista de la que se ha pulsado una noticia
 * ({@code MainContainerActivity.onCMSIndexClicked}).
 */
public class CMSDetailActivity extends BaseActivity implements CMSPagerFragment.OnCMSPagerListener,
        CMSPagerFragment.OnGetCMSListListener, VideoFullscreenListener, BaseInterface {

    /**
     * Intent extra keys: the parcelable list of items, the starting page index (default 0) and the
     * parcelable menu item given to the pager.
     */
    public static final String ARG_CMS_LIST = "arg_cms_list";
    public static final String ARG_INITIAL_POSITION = "arg_initial_position";
    public static final String ARG_SELECTION_SELECTED = "arg_selection_selected";

    /**
     * Tag the pager is added under, so onBackPressed can find it again.
     */
    private static final String TAG_PAGER = "tag_cms_pager";

    private CMSList mCMSList;
    private MenuItem mMenuItem;
    /**
     * Built on the first getMoreNews call and reused; a null result from loadMoreNews leaves it
     * null, so the next call tries again.
     */
    private CMSList mMoreNews;
    /**
     * Index of the visible page: starts at the intent value and follows onPageSelected.
     */
    private int mCurrentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // la lista se lee antes de que se restauren los fragments, que la piden al adjuntarse
        mCMSList = getIntent().getParcelableExtra(ARG_CMS_LIST);
        mMenuItem = getIntent().getParcelableExtra(ARG_SELECTION_SELECTED);
        mCurrentPosition = getIntent().getIntExtra(ARG_INITIAL_POSITION, 0);

        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Only on a fresh start; after recreation the fragment manager restores the pager, and
        // replacing it would throw away that restored instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.cms_detail_container, CMSPagerFragment.newInstance(mCurrentPosition, mMenuItem), TAG_PAGER)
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
        // Pending full-screen ads are cancelled whenever the screen is left.
        AdHelper.getInstance().cancelPendingFullAds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_noticia_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.action_share) {
            // Sharing is skipped when the list is missing or the index is out of range, but the
            // item still counts as handled.
            if (mCMSList != null && mCurrentPosition >= 0 && mCurrentPosition < mCMSList.size()) {
                Utils.shareCMSItem(this, mCMSList.get(mCurrentPosition));
            }
            return true;
        }
        // action_fav lo atiende el fragment de la noticia visible
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // un video de Dailymotion a pantalla completa (en la noticia visible) sale de ella antes de cerrar el detalle
        Fragment pager = getSupportFragmentManager().findFragmentByTag(TAG_PAGER);
        Fragment current = pager instanceof CMSPagerFragment ? ((CMSPagerFragment) pager).getCurrentFragment() : null;
        Fragment child = current != null ? getChildFullscreenVideoDailymotion(current) : null;
        // Both conditions are needed: a child that can leave full screen and a visible full-screen
        // container; otherwise back closes the detail as usual.
        if (child instanceof DailymotionVideoListener && getFullscreenContainer().getVisibility() == View.VISIBLE) {
            ((DailymotionVideoListener) child).exitFullscreenVideoDailymotion();
            return;
        }
        super.onBackPressed();
    }

    // implements CMSPagerFragment.OnGetCMSListListener
    @Override
    public CMSList getCMSList() {
        return mCMSList;
    }

    // implements CMSPagerFragment.OnCMSPagerListener
    @Override
    public void onNoticiaScroll(int scrollY, int maxHeight, int menuScrollY, CMSItem cmsItem) {
        // Nothing to do.
    }

    @Override
    public void onNoticiaImageClick(View view, MultimediaImagen multimediaImagen) {
        if (multimediaImagen != null) {
            Utils.openOnChromeCustomTab(this, multimediaImagen.getUrl());
        }
    }

    @Override
    public void onCMSItemFavClicked(CMSItem cmsItem, String pageId) {
        // las páginas contiguas (offscreenPageLimit 1) también reciben action_fav: solo cuenta la noticia visible
        if (mCMSList != null && mCurrentPosition >= 0 && mCurrentPosition < mCMSList.size()
                && TextUtils.equals(mCMSList.get(mCurrentPosition).getId(), cmsItem.getId())) {
            // The second argument is saved as the item's JSON in the favourites database.
            toggleFavorito(this, findViewById(R.id.cms_detail_container), cmsItem, pageId);
        }
    }

    @Override
    public CMSList getMoreNews() {
        if (mMoreNews == null) {
            // Loaded on demand from saved front-page data.
            mMoreNews = loadMoreNews(this);
        }
        return mMoreNews;
    }

    @Override
    public void onScrollEnd() {
        // Nothing to do.
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPosition = position;
    }

    @Override
    public void onShowFavSnackBar(View view) {
        if (view != null && mCMSList != null && mCurrentPosition >= 0 && mCurrentPosition < mCMSList.size()) {
            // The database is open only for this check; the snackbar appears only when the visible
            // item is already a favourite.
            DatabaseNoticias database = new DatabaseNoticias(this);
            database.open();
            boolean favorito = DatabaseNoticias.checkFavorito(database, mCMSList.get(mCurrentPosition));
            database.close();
            if (favorito) {
                Snackbar.make(view, R.string.fav_snackbar, Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    // implements VideoFullscreenListener
    @Override
    public ViewGroup getFullscreenContainer() {
        return findViewById(R.id.fullscreen_container);
    }

    // implements BaseInterface
    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * Marca o desmarca la noticia como favorita (con el JSON de la noticia) y avisa del resultado.
     */
    static void toggleFavorito(Context context, View view, CMSItem cmsItem, String itemJson) {
        DatabaseNoticias database = new DatabaseNoticias(context);
        database.open();
        // The database is open only around toggle_fav, and the returned code picks the message.
        int result = DatabaseNoticias.toggle_fav(context, database, cmsItem, itemJson);
        database.close();

        int message;
        if (result == DatabaseNoticias.FAV_ADDED) {
            message = R.string.fav_added;
            UEOmnitureTracker tracker = UETrackingManager.getInstance().getOmnitureTracker();
            // A bookmark is tracked only for a new favourite, only with the app's tracker subclass
            // and only for a NoticiaItem.
            if (tracker != null && tracker instanceof GazzanetOmnitureTracker && cmsItem instanceof NoticiaItem) {
                ((GazzanetOmnitureTracker) tracker).trackBookmark(context, cmsItem.getSectionName(), (NoticiaItem) cmsItem);
            }
        } else if (result == DatabaseNoticias.MAX_FAV_IN_DATABASE_FLAG) {
            message = R.string.fav_max;
        } else {
            // Any other result code falls here and shows the removed message.
            message = R.string.fav_removed;
        }
        if (view != null) {
            Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Noticias que se muestran debajo del detalle, de las listas que guarda la portada
     * ({@code MainContainerActivity}): el video, cuatro noticias ("consigliati") y las destacadas ("in evidenza").
     */
    static CMSList loadMoreNews(Context context) {
        CMSList moreNews = new CMSList();
        // Order sets the layout: the first video, up to four news items, then every highlighted
        // item.
        addLiteNews(context, moreNews, "PortadaVideoList", 1);
        addLiteNews(context, moreNews, "PortadaNewsList", 4);
        addLiteNews(context, moreNews, "DestacadasList", Integer.MAX_VALUE);
        // An empty result becomes null, so callers treat it as no extra news.
        return moreNews.isEmpty() ? null : moreNews;
    }

    private static void addLiteNews(Context context, CMSList list, String key, int max) {
        String json = PersistentData.getString(context, key);
        // A key with no saved JSON adds nothing.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // Gson returns null for a JSON null; the loop's null check then adds nothing.
        NoticiaItemLite[] items = new Gson().fromJson(json, NoticiaItemLite[].class);
        // max caps how many items are copied from this key; Integer.MAX_VALUE copies them all.
        for (int i = 0; items != null && i < items.length && i < max; i++) {
            list.add(toNoticiaItem(items[i]));
        }
    }

    private static NoticiaItem toNoticiaItem(NoticiaItemLite lite) {
        NoticiaItem item = new NoticiaItem();
        item.setId(lite.getId());
        item.setTitulo(lite.getTitulo());
        item.setType(lite.getType());
        item.setCintillo(lite.getCintillo());
        item.setEntradilla(lite.getEntradilla());
        item.setAntetitulo(lite.getAntetitulo());
        item.setSectionId(lite.getSectionId());
        item.setSectionName(lite.getSectionName());
        item.setLink(lite.getLink());
        item.setLinkRedireccion(lite.getLinkRedireccion());
        // Marks the item as built from the reduced saved data rather than a full article.
        item.setLiteVersion(true);
        if (lite.getPublishedAt() > 0) {
            // Saved epoch milliseconds are formatted in CMSItem's input date format with the
            // English locale, so the text keeps one fixed form on any device; zero or negative
            // leaves the date unset.
            item.setPublishedAt(new SimpleDateFormat(CMSItem.DEFAULT_IN_DATE_FORMAT_2, Locale.ENGLISH).format(new Date(lite.getPublishedAt())));
        }
        // The thumbnail is preferred over the full image; either one is stored under multimedia
        // key "1", which setThumbnail then points to.
        String image = !TextUtils.isEmpty(lite.getThumbnail()) ? lite.getThumbnail() : lite.getImage();
        if (!TextUtils.isEmpty(image)) {
            MultimediaImagen thumbnail = new MultimediaImagen(image);
            thumbnail.setId("1");
            item.getMultimedia().put("1", thumbnail);
            item.setThumbnail("1");
        }
        return item;
    }
}
