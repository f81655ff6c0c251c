/*
 * Binds one album image cell: a title with an optional "position/total" prefix, an HTML
 * description and author, and an image whose height follows the picture's aspect ratio.
 * getUrlImage picks the first URL to load, preferring a clip of size 640, or of size 1300 on
 * tablets. The author/share container, the image click handler and the share button are set up
 * only once that first load succeeds. Each click handler may load a different URL into the same
 * ImageView before calling the listener. The field urlToLoad records the URL loaded last, so a
 * repeated click skips the reload and notifies the listener at once.
 */
package com.ue.projects.framework.uecoreeditorial.holders.albumes;

import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Clip;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementAlbum;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.interfaces.AsyncLoadInterface;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSItemDetailFragment;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class AlbumImagenViewHolder extends UEViewHolder {

    protected TextView author;
    protected TextView title;
    protected TextView descripcion;
    protected ImageView imageView;
    protected ImageView shareView;
    protected View autorAndShareContainer;
    protected String urlToLoad;
    /**
     * Static, so it holds the title size read by the most recently built holder, and all holders
     * use it as the base the text-size offset is added to.
     */
    protected static float initialTitleFontSize;

    public AlbumImagenViewHolder(View itemView) {
        super(itemView);

        author = itemView.findViewById(R.id.ue_album_author_item);
        imageView = itemView.findViewById((R.id.ue_album_image_item));
        title = itemView.findViewById(R.id.ue_album_title_item);
        descripcion = itemView.findViewById(R.id.ue_album_descripcion_item);
        shareView = itemView.findViewById(R.id.ue_album_share);
        autorAndShareContainer = itemView.findViewById(R.id.ue_album_autor_share_container);

        // LinkMovementMethod makes links in the Spanned text from Html.fromHtml respond to taps.
        if (author != null) author.setMovementMethod(LinkMovementMethod.getInstance());
        if(title != null) {
            title.setMovementMethod(LinkMovementMethod.getInstance());
            // Read from a freshly inflated view, before any offset is applied, so bind sizing
            // starts from the layout size and repeated binds do not compound the offset.
            initialTitleFontSize = title.getTextSize();
        }
    }

    @Override
    public void recycleHolder() {
        // Clears text and image so a reused holder shows nothing stale; click listeners and
        // visibility are left as the last bind set them.
        if (author != null) {
            author.clearComposingText();
            author.setText(null);
        }
        if(title != null) {
            title.clearComposingText();
            title.setText(null);
        }
        if (descripcion != null) {
            descripcion.clearComposingText();
            descripcion.setText(null);
        }
        if (imageView != null) imageView.setImageDrawable(null);
    }

    /**
     * Inflates without attaching to parent because RecyclerView attaches the view itself; viewType
     * is not used.
     */
    public static RecyclerView.ViewHolder onCreateViewHolderAlbumImagen(ViewGroup parent, int viewType){
        AlbumImagenViewHolder holder = new AlbumImagenViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ue_cell_album,parent,false));

        return holder;
    }

    /**
     * cell must be an ElementAlbum, or the cast throws ClassCastException. position is printed as
     * given, so the caller decides whether it counts from 0 or 1.
     */
    public void onBindViewHolderAlbumImagen(int position, CMSCell cell, final int total, final boolean showShare, final UECMSItemDetailFragment.OnCMSHolderActionListener mListener, final boolean showPosition) {

        final MultimediaImagen multimediaImagen = ((ElementAlbum)cell).getMultimediaImagen();
        if(title != null) {
            String titulo = multimediaImagen.getTitulo();
            // Example: position 3, total 10 and title "Sunset" give "3/10 - Sunset"; an empty or
            // null title gives just "3/10".
            if(showPosition){
                StringBuilder positionAlbumBuilder = new StringBuilder();
                positionAlbumBuilder.append(position);
                positionAlbumBuilder.append("/");
                positionAlbumBuilder.append(total);
                String positionAlbum = positionAlbumBuilder.toString();

                if (!TextUtils.isEmpty(titulo)) {
                    positionAlbumBuilder = new StringBuilder();
                    positionAlbumBuilder.append(positionAlbum);
                    positionAlbumBuilder.append(" - ");
                    // Appending the Spanned copies only its characters, so HTML tags in the title
                    // become plain text here.
                    positionAlbumBuilder.append(Html.fromHtml(titulo));
                    titulo = positionAlbumBuilder.toString();
                } else {
                    titulo = positionAlbum;
                }
            }
            // Without the position prefix the raw title string is set unchanged; null becomes an
            // empty string.
            title.setText(titulo != null ? titulo : "");
            // The size is set in pixels as the static base plus the offset converted from sp, so
            // it is recomputed from the same base on every bind rather than added to the current
            // size.
            if (hasToResizeTextSize())
                title.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        initialTitleFontSize + Utils.spToPx(title.getContext(), getTextSizeMod()));
        }

        if (descripcion != null) {
            String description = multimediaImagen.getDescription();
            // An empty description sets nothing, so the view keeps any text left from an earlier
            // bind unless recycleHolder cleared it.
            if (!TextUtils.isEmpty(description)) {
                descripcion.setText(Html.fromHtml(description));
            }
        }

        // The share button and the container start hidden and are shown only from the success
        // callback below.
        if(shareView!=null){
            shareView.setVisibility(View.GONE);
        }

        if(autorAndShareContainer!=null){
            autorAndShareContainer.setVisibility(View.GONE);
        }

        if(imageView!=null) {
            imageView.setImageDrawable(null);
            // A zero width would divide by zero, so the height is then left unchanged. Example:
            // 800 wide by 600 high gives ratio 0.75.
            if (multimediaImagen.getWidth() > 0) {
                final float ratio = (float) multimediaImagen.getHeight()
                        / (float) multimediaImagen.getWidth();
                // Posted so the height change runs on a later pass of the UI thread, after this
                // bind has returned.
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        int autoSize = Utils.getAutoSizeImagen(imageView, ratio);
                        Utils.setHeightImagen(imageView, autoSize);
                    }
                });
            }

            // The screen width in pixels is passed to the loader as the target width.
            DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
            // Kept in a field so both click handlers can compare their target URL with the one
            // loaded last.
            urlToLoad = getUrlImage(multimediaImagen);
            // With no URL nothing is loaded, so the container and share button stay hidden and no
            // new click handler is attached.
            if (!TextUtils.isEmpty(urlToLoad)) {
                UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(
                        getContext(), urlToLoad, imageView, displayMetrics.widthPixels,
                        new AsyncLoadInterface() {
                            @Override
                            public void onSuccess() {

                                if(autorAndShareContainer != null)
                                    autorAndShareContainer.setVisibility(View.VISIBLE);
                                // A tap loads multimediaImagen.getUrl into the same view if a
                                // different URL was loaded last, then notifies the listener
                                // whether that load succeeds or fails. If that URL is already
                                // loaded, the listener is notified at once.
                                imageView.setOnClickListener(v -> {
                                    Utils.preventMultiClick(v);

                                    // With a null context the reload is skipped and the else
                                    // branch just notifies the listener.
                                    if (getContext() != null &&
                                            !TextUtils.equals(multimediaImagen.getUrl(), urlToLoad)) {
                                        urlToLoad = multimediaImagen.getUrl();
                                        UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(
                                                getContext(), urlToLoad, imageView,
                                                new AsyncLoadInterface() {
                                                    @Override
                                                    public void onSuccess() {
                                                        if (mListener != null)
                                                            mListener.onAlbumImageClick(v, multimediaImagen);
                                                    }

                                                    @Override
                                                    public void onError() {
                                                        if (mListener != null)
                                                            mListener.onAlbumImageClick(v, multimediaImagen);
                                                    }
                                                });
                                    } else {
                                        if (mListener != null) {
                                            mListener.onAlbumImageClick(v, multimediaImagen);
                                        }
                                    }
                                });
                                // The share handler is attached only when the caller asked for
                                // sharing and the layout has a share view.
                                if (shareView != null && showShare) {
                                    shareView.setOnClickListener(v -> {
                                        Utils.preventMultiClick(v);

                                        //Evitamos que se redimensione el layout al cargar la nueva imagen
                                        imageView.setMinimumHeight(imageView.getHeight());

                                        // Loads the URL from getPhantomImage(..., true) unless it
                                        // was loaded last, then calls onAlbumImageShareClick with
                                        // imageView after success or failure alike.
                                        String imageToShare = Utils.getPhantomImage(getContext(), multimediaImagen, true);
                                        if (getContext() != null && !TextUtils.equals(imageToShare, urlToLoad)) {
                                            urlToLoad = imageToShare;
                                            UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(
                                                    getContext(), urlToLoad, imageView,
                                                    new AsyncLoadInterface() {
                                                        @Override
                                                        public void onSuccess() {
                                                            if (mListener != null)
                                                                mListener.onAlbumImageShareClick(v, imageView, multimediaImagen);
                                                        }

                                                        @Override
                                                        public void onError() {
                                                            if (mListener != null)
                                                                mListener.onAlbumImageShareClick(v, imageView, multimediaImagen);
                                                        }
                                                    });
                                        } else {
                                            if (mListener != null) {
                                                mListener.onAlbumImageShareClick(v, imageView, multimediaImagen);
                                            }
                                        }
                                    });
                                    // Shown only after its click listener is set, so a visible
                                    // share button always has a handler.
                                    shareView.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onError() {
                                // A failed load keeps the container hidden, and the image and
                                // share handlers are not attached here.
                                autorAndShareContainer.setVisibility(View.GONE);
                            }
                        }
                );
            }
        }
        if (author != null) {
            String autor = multimediaImagen.getAutor();
            // Unlike the title, the author keeps its Spanned form, so links stay tappable through
            // the movement method set in the constructor.
            author.setText(Html.fromHtml(autor));
        }
    }

    /**
     * Obtiene la url de imagen indicada en el album
     */
    protected String getUrlImage(MultimediaImagen multimediaImagen){
        // Starts from getUrl, then scans every clip in order, so a later match overrides an
        // earlier one. Example: clips of size 640 and 1300 give the 1300 URL on a tablet and the
        // 640 URL on a phone. A clip with no size sets the getPhantomImage URL, which a later
        // sized clip can still replace.
        String urlImagen = multimediaImagen.getUrl();
        if(multimediaImagen.getClipUrls()!=null){
            for (Clip clip : multimediaImagen.getClipUrls()) {
                if(clip.getSize()!=null) {
                    if (clip.getSize() == 640) {
                        urlImagen = clip.getUrl();
                    }
                    if (clip.getSize() == 1300 &&
                            getContext().getResources().getBoolean(R.bool.device_is_tablet)) {
                        urlImagen = clip.getUrl();
                    }
                }else{
                    urlImagen = Utils.getPhantomImage(getContext(), multimediaImagen, false);
                }
            }
        }
        return urlImagen;
    }

    public TextView getAuthor() {
        return author;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getDescripcion() {
        return descripcion;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public ImageView getShareView() {
        return shareView;
    }

    /**
     * Returns false, so this holder reports that it needs no preloading.
     */
    @Override
    public boolean hasToPreload() {
        return false;
    }
}
