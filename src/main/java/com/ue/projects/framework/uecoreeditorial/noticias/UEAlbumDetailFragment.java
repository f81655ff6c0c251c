/*
 * Album detail screen that builds a vertical list of cells (title, bylines, an optional lead
 * paragraph, then one cell per image in the item's multimedia map) and shows it in an observable
 * RecyclerView. getCellsList records how many header cells come before the images and where the
 * byline block ends, and exposes both through getters. It also counts the images, and that count
 * is handed to every image holder at bind time. Scroll events refresh ad-slot visibility through
 * the inherited adapter and are forwarded to mListener with the first visible position. Image rows
 * and ad slots are raised by an elevation worked out in onCreate. Most click callbacks are empty
 * so subclasses can override them.
 */
package com.ue.projects.framework.uecoreeditorial.noticias;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.AlbumItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Multimedia;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntradilla;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementMediaPro;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementAlbum;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementFirmas;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementTitulo;
import com.ue.projects.framework.uecoreeditorial.holders.albumes.AlbumImagenViewHolder;
import com.ue.projects.framework.uecoreeditorial.interfaces.UEAdsInterface;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;
import com.ue.projects.framework.uecoreeditorial.views.RecyclerViewObservable;

import java.util.ArrayList;
import java.util.Map;

public class UEAlbumDetailFragment<H> extends UECMSItemDetailFragment<H> implements RecyclerViewObservable.OnScrollRecyclerObservableEventListener, UECMSItemDetailFragment.OnCMSHolderActionListener {

    /**
     * Number of image cells made by the last getCellsList. Every image holder receives it as the
     * album total.
     */
    protected int numeroMultimediaImagenes = 0;

    /**
     * Index of the first image cell in the list, which equals the number of header cells (2, or 3
     * when there is a lead paragraph).
     */
    protected int firstImagePosition = 0;

    protected RecyclerViewObservable mRecyclerView;

    /**
     * Despite the name, this holds the pixel value returned by Utils.dpToPx for 5. It stays 0 when
     * no activity was present in onCreate.
     */
    int elevationInDp;

    /**
     * count_before_elements counts the header cells before the images, and count_before_title_line
     * counts the cells up to and including the bylines.
     */
    private int count_before_elements = 0;
    private int count_before_title_line = 0;

    public UEAlbumDetailFragment() {
        super();
    }

    /**
     * Every public factory ends in the private newInstance. When not given, fromPortal defaults to
     * true and albumDetailView to null.
     */
    public static UEAlbumDetailFragment newInstance(AlbumItem advanceAlbumItem, String titleItem, String descriptionEntradilla, boolean fromPortal, String sectionId, String albumDetailView) {
        return newInstance(advanceAlbumItem, null, titleItem, descriptionEntradilla, fromPortal, sectionId, albumDetailView);
    }

    public static UEAlbumDetailFragment newInstance(AlbumItem advanceAlbumItem, String titleItem, String descriptionEntradilla, String sectionId) {
        return newInstance(advanceAlbumItem, null, titleItem, descriptionEntradilla, true, sectionId, null);
    }

    public static UEAlbumDetailFragment newInstance(AlbumItem advanceAlbumItem, String sectionId) {
        return newInstance(advanceAlbumItem, null, null, null, true, sectionId, null);
    }

    public static UEAlbumDetailFragment newInstance(AlbumItem advanceAlbumItem) {
        // The section id is read from the item, so advanceAlbumItem must not be null here.
        return newInstance(advanceAlbumItem, null, null, null, true, advanceAlbumItem.getSectionId(), null);
    }

    /**
     * Builds the fragment from a JSON string alone, with no advance item and no section id.
     */
    public static UEAlbumDetailFragment newInstance(String jsonStringCMSItem) {
        return newInstance(null, jsonStringCMSItem, null, null, true, null, null);
    }

    private static UEAlbumDetailFragment newInstance(AlbumItem advanceAlbumItem, String jsonStringCMSItem, String titleItem, String descriptionEntradilla, boolean fromPortal, String sectionId, String albumDetailView) {
        UEAlbumDetailFragment fragment = new UEAlbumDetailFragment();
        fragment.setArguments(getBundleArgs(advanceAlbumItem, jsonStringCMSItem, titleItem, descriptionEntradilla, fromPortal, sectionId, albumDetailView));

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentActivity activity = getActivity();
        if (activity != null) {
            elevationInDp = Utils.dpToPx(activity, 5);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            // The layout must contain this view, because it is used below without a null check.
            this.mRecyclerView = view.findViewById(R.id.ue_cms_item_detail_container);

            this.mRecyclerView.setOnScrollRecyclerObservableEventListener(this);
            this.mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

            // The toolbar dimension is added to the padding already set. For example, a top
            // padding of 8px and a 56px dimension give a top of 64px, so the first cells start
            // below the toolbar.
            int topToolbarPaddingPixels = (int) getResources().getDimension(getTopPaddingResource());
            this.mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), mRecyclerView.getPaddingTop() + topToolbarPaddingPixels, mRecyclerView.getPaddingRight(), mRecyclerView.getPaddingBottom());
        }
        return view;
    }

    @Override
    public View getContentView() {
        return this.mRecyclerView;
    }

    @Override
    public void sendAnalytics() {
        // Analytics here only logs a debug line.
        Log.d("UECMSItemDetailFragment", "sendAnalytics: OK");
    }

    @Override
    protected int getLayoutToLoad() {
        return R.layout.fragment_ue_album_detail;
    }

    @Override
    public void onScrollEnd() {
        if (this.mListener != null) {
            this.mListener.onScrollEnd();
        }
    }

    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        // Falls back to 5 when no ads interface is registered with UECoreManager.
        int adsRefreshTime = 5;
        UEAdsInterface adsInterface = UECoreManager.Companion.getInstance().getAdsInterface();
        if (adsInterface != null) {
            adsRefreshTime = adsInterface.getAdsRefreshTime();
        }
        // mAdapter is used without a null check, so it must be set before any scroll event
        // arrives.
        mAdapter.updateHuecosVisibility(mRecyclerView, adsRefreshTime);

        if (this.mListener != null) {
            // Stays 0 when the recycler is gone or has no LinearLayoutManager.
            int firstVisibleItemPostion = 0;
            if (this.mRecyclerView != null && this.mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) this.mRecyclerView.getLayoutManager();
                firstVisibleItemPostion = layoutManager.findFirstVisibleItemPosition();
            }
            this.mListener.onNoticiaScroll(y, oldY, firstVisibleItemPostion, cmsItem);
        }
    }

    @Override
    public void onOoyalaVideoClick(String ooyalaID) {

    }

    @Override
    public void onYoutubeVideoClick(String youtubeID) {

    }

    @Override
    public void onSumarioTitleClick(String url) {

    }

    protected AlbumItem getAlbumItem() {
        // This cast throws ClassCastException if cmsItem is not an AlbumItem.
        return (AlbumItem) cmsItem;
    }

    @Override
    public ArrayList<CMSCell> getCellsList() {
        // Both counters are rebuilt on every call so a second build does not add to the first.
        // Example: title plus bylines gives 2 and sets count_before_title_line to 2, and a lead
        // paragraph then makes count_before_elements 3.
        count_before_elements = 0;
        ArrayList<CMSCell> cells = new ArrayList<>();

        ElementTitulo elementTitulo = new ElementTitulo(this.cmsItem.getTitulo(), this.cmsItem.getCintillo());
        cells.add(elementTitulo);
        count_before_elements++;

        ElementFirmas elementFirmas = new ElementFirmas(getAlbumItem().getFirmas(), this.cmsItem.getPublishedAt());
        cells.add(elementFirmas);
        count_before_elements++;
        count_before_title_line = count_before_elements;

        if (!TextUtils.isEmpty(cmsItem.getEntradilla())) {
            ElementEntradilla elementEntradilla = new ElementEntradilla(this.cmsItem.getEntradilla());
            cells.add(elementEntradilla);
            count_before_elements++;
        }

        FragmentActivity activity = getActivity();

        numeroMultimediaImagenes = 0;
        // Set before any image is added, so it equals the header cell count.
        firstImagePosition = cells.size();

        // Without an activity only the header cells are returned and the image count stays 0.
        if (activity != null) {
            Map<String, Multimedia> multimediaMap = this.cmsItem.getMultimedia();
            // position counts every map entry, not just images. For entries image, video, image,
            // the two album cells get 1 and 3, and their order follows the map's iteration order.
            int position = 0;
            for (String key : multimediaMap.keySet()) {
                Multimedia multimedia = multimediaMap.get(key);
                position++;
                if (multimedia instanceof MultimediaImagen) {
                    ElementAlbum elementAlbum = new ElementAlbum((MultimediaImagen) multimedia, position);
                    cells.add(elementAlbum);
                    numeroMultimediaImagenes++;
                } // end if
            } // end for
        }

        return cells;
    }


    @Override
    protected void fillListWith(RecyclerView.Adapter adapter) {
        if (this.mRecyclerView != null) {
            // A null adapter is ignored, so the recycler keeps whatever adapter it already has.
            if (adapter != null) {
                this.mRecyclerView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // TYPE_CMS_CELL rows become album image holders, and other view types come from the base
        // class. Either kind is raised when an activity is attached.
        if (viewType == TYPE_CMS_CELL) {
            viewHolder = onCreateViewHolderAlbumImagenCell(parent, viewType);
        } else {
            viewHolder = super.onCreateViewHolderItem(parent, viewType);
        }
        if (getActivity() != null && viewHolder != null) {
            viewHolder.itemView.setElevation(elevationInDp);
        }
        return viewHolder;
    }

    private RecyclerView.ViewHolder onCreateViewHolderAlbumImagenCell(ViewGroup parent, final int viewType) {
        return AlbumImagenViewHolder.onCreateViewHolderAlbumImagen(parent, viewType);
    }


    @Override
    protected void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position, CMSCell cmsCell) {
        // Only album image holders are bound here, and other holders are left untouched.
        if (holder instanceof AlbumImagenViewHolder) {
            onBindViewHolderAlbumImagenCell((AlbumImagenViewHolder) holder, cmsCell);
        }
    }

    protected void onBindViewHolderAlbumImagenCell(AlbumImagenViewHolder holder, CMSCell cmsCell) {
        // The holder gets the image's map position, the album total, the share and page flags, and
        // this fragment as the action listener.
        holder.onBindViewHolderAlbumImagen(((ElementAlbum) cmsCell).getPosition(), cmsCell, numeroMultimediaImagenes, hasShareImagen(), this, hasToShowPage());
    }

    @Override
    protected void onPopulateCMSItemFinish() {
        super.onPopulateCMSItemFinish();
        // The list becomes visible once populating has finished.
        this.showContentView();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolderHueco(RecyclerView.ViewHolder holder, ViewGroup viewGroup) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Ad slot holders get the same elevation as image rows so they sit at the same level.
            holder.itemView.setElevation(elevationInDp);
        }
        return holder;
    }

    @Override
    protected View getHuecoView(int cmsCellLocation, H obj, ViewGroup parent) {
        // The base class builds the ad slot view, and this method only adds elevation to it.
        View view = super.getHuecoView(cmsCellLocation, obj, parent);
        if (view != null && getActivity() != null) {
            view.setElevation(elevationInDp);
        }
        return view;
    }


    /**
     * The setters let other code overwrite the values that getCellsList computed.
     */
    @Override
    public int getCountBeforeElements() {
        return count_before_elements;
    }

    @Override
    protected void setCountBeforeElements(int cmsCellLocation) {
        count_before_elements = cmsCellLocation;
    }


    @Override
    public int getCountBeforeTitleLine() {
        return count_before_title_line;
    }

    @Override
    protected void setCountBeforeTitleLine(int cmsCellLocation) {
        count_before_title_line = cmsCellLocation;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the adapter and the recycler reference lets the list be freed after detach.
        // getContentView then returns null.
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(null);
            mRecyclerView = null;
        }
    }

    public int getElevationInDp() {
        return this.elevationInDp;
    }

    /**
     * The album ignores these taps, and subclasses may override them.
     */
    @Override
    public void onNoticiaImageClick(View mainView, MultimediaImagen multimediaImagen) {
    }

    @Override
    public void onMultimediaVideoClick(MultimediaVideo mainView) {
    }

    @Override
    public void onMultimediaMPVideoClick(ElementMediaPro mpID) {
    }

    @Override
    public void onAlbumImageClick(View mainView, MultimediaImagen multimediaImagen) {
    }

    @Override
    public void onAlbumImageShareClick(View albumView, ImageView bodyImageView, MultimediaImagen multimediaImagen) {

    }

    @Override
    public void onSubtituloClick(String url) {
    }

    @Override
    public void onDailymotionVideoClick(String dailymotionID) {

    }

    /**
     * By default images offer sharing and no page indicator is shown. Subclasses change this by
     * overriding.
     */
    protected boolean hasShareImagen() {
        return true;
    }

    protected boolean hasToShowPage() {
        return false;
    }

    @Override
    public void onNewNoticiaDetailClick(int position) {

    }
}
