/*
 * Shows one article image, choosing a sized clip URL for the first load. After a successful load,
 * a click may swap in the variant that Utils.getPhantomImage gives with its flag set to true, and
 * then reports the tap to the detail listener. urlToLoad carries the shown URL from the bind step
 * to the click handler.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Clip;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.interfaces.AsyncLoadInterface;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSItemDetailFragment;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class ImagenViewHolder extends UEViewHolder {

    protected ImageView imageView;

    protected String urlToLoad;

    public static RecyclerView.ViewHolder onCreateViewHolderImagenCell(ViewGroup parent, int viewType) {
        // Inflates with the application context instead of the parent's, so these views carry the
        // application theme rather than the activity's.
        return new ImagenViewHolder(LayoutInflater.from(parent.getContext().getApplicationContext()).inflate(R.layout.ue_cell_image, parent, false));
    }

    protected ImagenViewHolder(View view) {
        super(view);
        imageView = view.findViewById(R.id.ue_noticia_detail_image);
    }

    @Override
    public void recycleHolder() {
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
    }

    @Override
    public boolean hasToPreload() {
        return false;
    }


    /**
     * Starts from the item URL and walks every clip in order, so the last matching clip wins. A
     * 640 clip is always taken, and a 1300 clip only on tablets. Any clip with a null size
     * switches the result to the getPhantomImage URL. Example: for clips [640, 1300], a tablet
     * gets the 1300 URL and a phone the 640 URL; for [1300, 640], both get the 640 URL.
     */
    protected String getUrlImage(MultimediaImagen item) {
        String url = item.getUrl();
        if (item.getClipUrls() != null) {
            for (Clip clip: item.getClipUrls()) {
                if (clip.getSize() != null) {
                    if (clip.getSize() == 640) {
                        url = clip.getUrl();
                    }
                    if (clip.getSize() == 1300 && getContext().getResources().getBoolean(R.bool.device_is_tablet)) {
                        url = clip.getUrl();
                    }
                } else {
                  url = Utils.getPhantomImage(getContext(), item, false);
                }
            }
        }
        return url;
    }
    public void onBindViewHolderImagenCell(CMSCell cell, final UECMSItemDetailFragment.OnCMSHolderActionListener mListener) {
        final MultimediaImagen imagen = (MultimediaImagen)cell;

        if (imageView != null) {
            if (!TextUtils.isEmpty(imagen.getUrl())) {
                // The first load uses the clip-based URL, so the first click compares the variant
                // with that clip URL and usually reloads once before notifying.
                urlToLoad = getUrlImage(imagen);
                UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), urlToLoad, imageView, new AsyncLoadInterface() {
                    @Override
                    public void onSuccess() {
                        // Attached only after the first load succeeds. The alternate variant is
                        // loaded when it differs from urlToLoad, and the listener is notified on
                        // success or failure; once urlToLoad matches the variant, clicks notify
                        // the listener at once.
                        imageView.setOnClickListener(v -> {
                            Utils.preventMultiClick(v);
                            // Keeps the view at its current height while the replacement image
                            // loads.
                            imageView.setMinimumHeight(imageView.getHeight());
                            String urlToLoadAux = Utils.getPhantomImage(getContext(), imagen, true);
                            if (getContext() != null && !TextUtils.equals(urlToLoadAux, urlToLoad)) {
                                urlToLoad = urlToLoadAux;
                                UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), urlToLoad, imageView, new AsyncLoadInterface() {
                                    @Override
                                    public void onSuccess() {
                                        if (mListener != null) {
                                            mListener.onNoticiaImageClick(v, imagen);
                                        }
                                    }

                                    @Override
                                    public void onError() {
                                        if (mListener != null) {
                                            mListener.onNoticiaImageClick(v, imagen);
                                        }
                                    }
                                });
                            } else {
                                if (mListener != null) {
                                    mListener.onNoticiaImageClick(v, imagen);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        }
    }

    public ImageView getImageView() {
        return imageView;
    }
}
