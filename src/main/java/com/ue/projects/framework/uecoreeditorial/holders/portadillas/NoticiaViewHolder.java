/*
 * Binds a news item from a CMS list into a row made of a title, a section label, a thumbnail and
 * an overlay icon. onCreate inflates the row, and the constructor looks up each view; any of them
 * may be missing from the layout. onBind checks the item type, sets the click callback, then fills
 * the title and section and loads the thumbnail. Still images go through getUrlImage and
 * loadImage, whose callback reaches imageLoaded and asignResourceFromHasIcon. Videos get a
 * generated preview URL instead. Subclasses change sizes, fonts and icons by overriding the
 * protected hooks.
 */
package com.ue.projects.framework.uecoreeditorial.holders.portadillas;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Clip;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uecoreeditorial.interfaces.AsyncLoadInterface;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;
import com.ue.projects.framework.ueviews.text.TextViewCustomFont;
import com.ue.projects.framework.ueviews.text.Typefaces;

public class NoticiaViewHolder extends UEPortadillaViewHolder {

    protected TextView title;
    protected ImageView image;
    protected ImageView imageIcon;
    protected TextView section;

    /**
     * Read by getUrlImage to prefer medium or large clips over the small one.
     */
    protected boolean mHeader;

    protected NoticiaViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.ue_cms_list_item_title);
        image = itemView.findViewById(R.id.ue_cms_list_item_image);
        section = itemView.findViewById(R.id.ue_cms_list_item_section);
        imageIcon = itemView.findViewById(R.id.ue_cms_list_item_image_icon);
    }

    public static NoticiaViewHolder onCreate(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ue_cms_list_noticias_item, parent, false);
        return new NoticiaViewHolder(v);
    }

    /**
     * Items that are not a NoticiaItem leave the row untouched. The click lambda keeps the
     * position passed at bind time.
     */
    public void onBind(final int position, final CMSItem item, final ViewOutlineProvider imageOutlineProvider, final UECMSListInteractionListener interactionListener) {

        if (item instanceof NoticiaItem) {

            NoticiaItem noticia = (NoticiaItem) item;

            //Click
            if (interactionListener != null) {
                itemView.setOnClickListener(v -> {
                    Utils.preventMultiClick(v);
                    interactionListener.onNoticiaClick(position, itemView);
                });
            }

            // An empty title leaves whatever text the view already had, while onBindSection hides
            // an empty section.
            onBindTitle(item);
            onBindSection(item);

            //Image
            if (image != null) {

                //Reset icon
                if (imageIcon != null)
                    imageIcon.setVisibility(View.GONE);

                if (noticia.getThumbnail() != null && noticia.getThumbnail() instanceof MultimediaImagen) {
                   
                    image.setVisibility(View.VISIBLE);

                    // Without setClipToOutline the provider would only shape the outline, not clip
                    // the drawn image.
                    if (imageOutlineProvider != null) {
                        image.setOutlineProvider(imageOutlineProvider);
                        image.setClipToOutline(true);
                    }

                    MultimediaImagen imagen = ((MultimediaImagen) noticia.getThumbnail());
                    String url = getUrlImage(imagen);

                    // With an empty URL nothing is loaded, but the image stays visible.
                    if (!TextUtils.isEmpty(url)) {

                        // The icon kind is passed along with the load so imageLoaded can choose
                        // the overlay once the bitmap arrives.
                        final String hasIcon = imagen.getHasIcon();
                        loadImage(hasIcon, url);

                    }
                } else if (noticia.getThumbnail() != null && noticia.getThumbnail() instanceof MultimediaVideo) {

                    image.setVisibility(View.VISIBLE);

                    if (imageOutlineProvider != null) {
                        image.setOutlineProvider(imageOutlineProvider);
                        image.setClipToOutline(true);
                    }

                    // A missing video interactor is only logged; the image stays visible and
                    // nothing is loaded into it.
                    if (UEMaster.getUeVideosInteractor() == null) {
                        Log.e("UECore", "ERROR UeVideos no implementado");
                    }

                    if (UEMaster.getUeVideosInteractor() != null) {

                        // Sizes come from dimension resources, not from getWidthImageSize, and the
                        // larger side goes to the loader: 300 px wide and 200 px high passes 300.
                        final int anchoPx = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.noticias_list_image_width);
                        final int altoPx = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.noticias_list_image_height);
                        String url = UEMaster.getUeVideosInteractor().generateImagenURLPXKaltura(noticia.getThumbnail().getId(), anchoPx, altoPx, String.valueOf(noticia.getPublishedAtTimestamp()));

                        if (!TextUtils.isEmpty(url)) {
                            // On success the play icon is always set directly, without
                            // asignResourceFromHasIcon; on error the whole image is hidden.
                            UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), url, image, Math.max(anchoPx, altoPx), new AsyncLoadInterface() {
                                @Override
                                public void onSuccess() {
                                    imageIcon.setImageResource(getPlayIconResource());
                                    imageIcon.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onError() {
                                    image.setVisibility(View.GONE);
                                }
                            });
                        }

                    }

                } else
                    image.setVisibility(View.GONE);
                
            }
        }

    }

    protected void onBindTitle(CMSItem item) {

        if (title != null && !TextUtils.isEmpty(item.getTitulo()))
            title.setText(item.getTitulo());

    }

    /**
     * Takes one of two paths depending on the title's type. A custom-font title switches to the
     * cursive font only when the item sets isOmitirCursiva and a cursive name is given. Any
     * exception while loading the typeface is swallowed, so the title keeps its current font.
     */
    protected void onBindTitleFont(CMSItem item, String fontComponent, String cursiveFontComponent) {

        if (title instanceof TextViewCustomFont) {

            if (!TextUtils.isEmpty(fontComponent)) {

                try {

                    String fontSource = fontComponent;

                    if (item.isOmitirCursiva()
                            && !TextUtils.isEmpty(cursiveFontComponent))
                        fontSource = cursiveFontComponent;

                    String fontName = fontSource;

                    Typeface typeFace = Typefaces.getTypeFace(getContext().getApplicationContext(), fontName);
                    if (typeFace != null)
                        title.setTypeface(typeFace);

                } catch (Exception e) {
                }

            }

        } else {

            // A plain TextView has its style edited instead. With isOmitirCursiva set, BOLD_ITALIC
            // becomes NORMAL and then BOLD, so bold survives and the italics are dropped; NORMAL
            // and BOLD are left unchanged.
            boolean boldStyle = (title.getTypeface().getStyle() == Typeface.BOLD
                    || title.getTypeface().getStyle() == Typeface.BOLD_ITALIC);

            if ((title.getTypeface().getStyle() == Typeface.ITALIC
                    || title.getTypeface().getStyle() == Typeface.BOLD_ITALIC)
                    && item.isOmitirCursiva()) {

                title.setTypeface(title.getTypeface(), Typeface.NORMAL);
                if (boldStyle)
                    title.setTypeface(title.getTypeface(), Typeface.BOLD);

            }

        }

    }

    /**
     * Starts from the full URL and lets each matching clip override it, so the last match in list
     * order wins. On a phone, a row that is not a header matches only small. On a tablet, such a
     * row matches small and medium: clips ordered small, medium give medium, and medium, small
     * give small. A tablet header matches medium and large.
     */
    protected String getUrlImage(MultimediaImagen imagen) {

        String url = imagen.getUrl();

        if (imagen.getClipUrls() != null) {
            for (Clip clip : imagen.getClipUrls()) {
                if ("small".equals(clip.getName()) && !mHeader) {
                    url = clip.getUrl();
                }
                if ("medium".equals(clip.getName())
                        && (mHeader || getContext().getResources().getBoolean(R.bool.device_is_tablet))) {
                    url = clip.getUrl();
                }
                if ("large".equals(clip.getName())
                        && mHeader && getContext().getResources().getBoolean(R.bool.device_is_tablet)) {
                    url = clip.getUrl();
                }
            }
        }

        return url;
    }

    public void onBindSection(CMSItem item) {
        if (section != null) {
            if (!TextUtils.isEmpty(item.getCintillo())) {
                section.setText(item.getCintillo());
                section.setVisibility(View.VISIBLE);
            } else
                section.setVisibility(View.GONE);
        }
    }

    /**
     * Width and height passed to the loader for still images; subclasses may override them, and
     * the base height is 0.
     */
    protected int getWidthImageSize() {
        return 300;
    }

    protected int getHeightImageSize() {
        return 0;
    }

    protected void loadImage(final String hasIcon, String url) {

        UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), url, image,
                getWidthImageSize(), getHeightImageSize(),
                new AsyncLoadInterface() {
                    @Override
                    public void onSuccess() {

                        imageLoaded(true, hasIcon);
                    }

                    @Override
                    public void onError() {

                        imageLoaded(false, hasIcon);
                    }
                });

    }

    /**
     * On success the icon is shown only when asignResourceFromHasIcon recognised the kind. On
     * failure the image is hidden and the icon keeps the hidden state onBind gave it.
     */
    protected void imageLoaded(boolean isSuccess, String hasIcon) {
        if (isSuccess) {

            if (imageIcon != null && asignResourceFromHasIcon(imageIcon, hasIcon))
                imageIcon.setVisibility(View.VISIBLE);

            image.setVisibility(View.VISIBLE);


        } else {
            image.setVisibility(View.GONE);
        }

    }

    /**
     * Compares against the shared DEFAULT_HASICON values, "video" for the play icon and "album"
     * for the album icon. TextUtils.equals accepts a null kind. Any other value returns false and
     * leaves the view untouched.
     */
    public boolean asignResourceFromHasIcon(ImageView imageIcon, String hasicon) {

        if (imageIcon != null) {

            if (TextUtils.equals(hasicon, DEFAULT_HASICON_VIDEO)) {

                imageIcon.setImageResource(getPlayIconResource());

                return true;

            } else if (TextUtils.equals(hasicon, DEFAULT_HASICON_ALBUM)) {

                imageIcon.setImageResource(getAlbumIconResource());

                return true;

            }

        }

        return false;

    }
}
