/*
 * Shows a main image with an optional title and author overlay. Binding sets the texts and their
 * visibility, then loads a first image URL from Utils.getPhantomImage. Only after that load
 * succeeds does the image become clickable. A click may first swap in a second URL variant and
 * then tells the detail listener which image was tapped. urlToLoad is the state shared between the
 * bind step and the click handler.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.interfaces.AsyncLoadInterface;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSItemDetailFragment;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class ImagenPrincipalVerticalViewHolder extends UEViewHolder {

    protected ImageView imageView;
    protected TextView title;
    protected TextView author;
    protected View textContainer;

    /**
     * The URL last requested for the image view. The click handler compares it with the alternate
     * variant to decide whether to reload before notifying the listener.
     */
    protected String urlToLoad;

    public static RecyclerView.ViewHolder onCreateViewHolderImagenPrincipalVertical(ViewGroup parent, int viewType) {
        return new ImagenPrincipalVerticalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ue_cell_image_principal_vertical, parent, false));
    }

    public ImagenPrincipalVerticalViewHolder(View view) {
        super(view);

        imageView = view.findViewById(R.id.ue_noticia_detail_image_principal_vertical);
        title = view.findViewById(R.id.ue_noticia_detail_image_principal_vertical_title_item);
        author = view.findViewById(R.id.ue_noticia_detail_image_principal_vertical_author_item);
        textContainer = view.findViewById(R.id.ue_noticia_detail_image_principal_vertical_text_container_item);

        if (title != null) {
            title.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (author != null) {
            author.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Clears both texts and the image so a reused holder shows nothing from its previous item.
     */
    @Override
    public void recycleHolder() {
        if (title != null) {
            title.clearComposingText();
            title.setText(null);
        }
        if (author != null) {
            author.clearComposingText();
            author.setText(null);
        }
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
    }

    public void onBindViewHolderImagenPrincipalVertical(CMSCell cell, final UECMSItemDetailFragment.OnCMSHolderActionListener mListener) {
        MultimediaImagen multimediaImagen = (MultimediaImagen)cell;
        String mainTitle = multimediaImagen.getTitulo();
        String mainAuthor = multimediaImagen.getAutor();
        // The container is shown if either text exists, then each text view is hidden on its own
        // when empty. Example: title "X" with an empty author shows the container and the title,
        // and hides the author.
        if (!TextUtils.isEmpty(mainTitle) || !TextUtils.isEmpty(mainAuthor)) {
            if (textContainer != null) {
                textContainer.setVisibility(View.VISIBLE);
            }
            if (title != null) {
                title.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mainTitle)) {
                    title.setText(mainTitle);
                } else {
                    title.setVisibility(View.GONE);
                }
            }
            if (author != null) {
                author.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mainAuthor)) {
                    author.setText(mainAuthor);
                } else {
                    author.setVisibility(View.GONE);
                }
            }
        } else {
            if (textContainer != null) {
                textContainer.setVisibility(View.GONE);
            }
        }

        // With no item URL nothing is loaded and no click listener is set by this bind.
        if (imageView != null) {
            if (!TextUtils.isEmpty(multimediaImagen.getUrl())) {
                urlToLoad = Utils.getPhantomImage(getContext(), multimediaImagen, false);
                UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), urlToLoad, imageView, 800, new AsyncLoadInterface() {
                    @Override
                    public void onSuccess() {
                        // The click handler is attached only once the first load succeeds; after
                        // an error the image does not respond to clicks from this bind.
                        imageView.setOnClickListener(v -> {
                            Utils.preventMultiClick(v);
                            // Pins the minimum height to the current height so the view does not
                            // shrink while the replacement image loads.
                            imageView.setMinimumHeight(imageView.getHeight());
                            String urlToLoadAux = Utils.getPhantomImage(getContext(), multimediaImagen, true);
                            // The alternate variant (flag true) is loaded only if it differs from
                            // what is shown. Because urlToLoad is then updated, later clicks match
                            // it and go straight to the listener.
                            if (getContext() != null && !TextUtils.equals(urlToLoadAux, urlToLoad)) {
                                urlToLoad = urlToLoadAux;
                                UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), urlToLoad, imageView, new AsyncLoadInterface() {
                                    @Override
                                    public void onSuccess() {
                                        // Success and error both notify the listener, so a failed
                                        // reload still opens the image.
                                        if (mListener != null) {
                                            mListener.onNoticiaImageClick(v, multimediaImagen);
                                        }
                                    }

                                    @Override
                                    public void onError() {
                                        if (mListener != null) {
                                            mListener.onNoticiaImageClick(v, multimediaImagen);
                                        }
                                    }
                                });
                            } else {
                                if (mListener != null) {
                                    mListener.onNoticiaImageClick(v, multimediaImagen);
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

    public TextView getTitle() {
        return title;
    }

    public TextView getAuthor() {
        return author;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public View getTextContainer() {
        return textContainer;
    }

    @Override
    public boolean hasToPreload() {
        return false;
    }
}
