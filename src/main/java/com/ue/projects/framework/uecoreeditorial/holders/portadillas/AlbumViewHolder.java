/*
 * Binds a CMS album item to a list row with title, section strap, first author and thumbnail.
 * onBind sets the row click, then fills each view that exists in the inflated layout. The
 * thumbnail URL comes from getUrlImage, which picks a clip size from the mHeader flag and the
 * device_is_tablet resource. The overlay icon stays hidden until the image loader reports success,
 * so it only appears over a loaded image.
 */
package com.ue.projects.framework.uecoreeditorial.holders.portadillas;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Clip;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.interfaces.AsyncLoadInterface;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class AlbumViewHolder extends UEPortadillaViewHolder {

    protected TextView title, section, author;

    protected ImageView image, imageIcon;

    /**
     * When true, getUrlImage prefers the medium and large clips over the small one.
     */
    protected boolean mHeader;

    public AlbumViewHolder(View itemView) {
        super(itemView);

        title = itemView.findViewById(R.id.ue_cms_list_item_title);
        image = itemView.findViewById(R.id.ue_cms_list_item_image);
        section = itemView.findViewById(R.id.ue_cms_list_item_section);
        author = itemView.findViewById(R.id.ue_cms_list_item_author);
        imageIcon = itemView.findViewById(R.id.ue_cms_list_item_image_icon);
    }

    public static AlbumViewHolder onCreate(ViewGroup parent) {
        return new AlbumViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ue_cms_list_album_item, parent, false));
    }

    public void onBind(final int position, final CMSItem cmsItem, ViewOutlineProvider viewOutlineProviderCompat, final UECMSListInteractionListener listener) {

        // ACTION CLICK
        if (listener != null) {
            itemView.setOnClickListener(v -> {
                Utils.preventMultiClick(v);
                // The position is captured at bind time, so the click reports the position this
                // row was bound with.
                listener.onAlbumClick(position, itemView);
            });
        }

        // CONTENT
        if (cmsItem != null) {

            if (imageIcon != null) {
                imageIcon.setImageResource(getAlbumIconResource());
                // The album icon is set but kept hidden until the thumbnail loads in onSuccess.
                imageIcon.setVisibility(View.GONE);
            }

            if (title != null && !TextUtils.isEmpty(cmsItem.getTitulo())) {
                title.setText(cmsItem.getTitulo());
            }

            if (section != null) {
                // Only null hides the section; an empty strap still leaves the view visible.
                if (cmsItem.getCintillo() != null) {
                    section.setText(cmsItem.getCintillo());
                    section.setVisibility(View.VISIBLE);
                } else {
                    section.setVisibility(View.GONE);
                }
            }

            if (author != null) {
                // Only the first signature is shown, with its name parsed as HTML; a missing list,
                // an empty list or an empty name hides the author view.
                if (cmsItem.getFirmas() != null && cmsItem.getFirmas().size() > 0) {
                    if (!TextUtils.isEmpty(cmsItem.getFirmas().get(0).getName())) {
                        author.setVisibility(View.VISIBLE);
                        author.setText(Html.fromHtml(cmsItem.getFirmas().get(0).getName()));
                    } else {
                        author.setVisibility(View.GONE);
                    }
                } else {
                    author.setVisibility(View.GONE);
                }
            }

            if (image != null) {
                // Only MultimediaImagen thumbnails are loaded; any other thumbnail type, or none,
                // hides the image.
                if (cmsItem.getThumbnail() != null && cmsItem.getThumbnail() instanceof MultimediaImagen) {
                    image.setVisibility(View.VISIBLE);

                    // With a provider given, the image is clipped to that outline; with null, the
                    // image's current outline settings stay as they are.
                    if (viewOutlineProviderCompat != null) {
                        image.setOutlineProvider(viewOutlineProviderCompat);
                        image.setClipToOutline(true);
                    }

                    MultimediaImagen multimediaImagen = (MultimediaImagen) cmsItem.getThumbnail();

                    UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(
                            getContext(),
                            getUrlImage(multimediaImagen),
                            image,
                            300,
                            new AsyncLoadInterface() {
                                @Override
                                public void onSuccess() {

                                    if (imageIcon != null) {
                                        imageIcon.setVisibility(View.VISIBLE);
                                    }

                                    image.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onError() {
                                    image.setVisibility(View.GONE);
                                }
                            }
                    );

                } else {
                    image.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Starts from the full image URL and walks every clip, so a later matching clip overrides an
     * earlier one. On a phone list row only "small" matches. On a phone header only "medium"
     * matches. On a tablet list row both "small" and "medium" match, and whichever comes later in
     * the list wins. On a tablet header "medium" and "large" both match, again the later one wins.
     * With no clips, or no match, the full URL is returned.
     */
    protected String getUrlImage(MultimediaImagen multimediaImagen) {
        String ret = multimediaImagen.getUrl();
        if (multimediaImagen.getClipUrls() != null) {

            for (Clip clip : multimediaImagen.getClipUrls()) {

                if ("small".equals(clip.getName()) && !mHeader) {
                    ret = clip.getUrl();
                }

                if ("medium".equals(clip.getName()) && (mHeader || getContext().getResources().getBoolean(R.bool.device_is_tablet))) {
                    ret = clip.getUrl();
                }

                if ("large".equals(clip.getName()) && mHeader && getContext().getResources().getBoolean(R.bool.device_is_tablet)) {
                    ret = clip.getUrl();
                }
            }
        }
        return ret;
    }

}
