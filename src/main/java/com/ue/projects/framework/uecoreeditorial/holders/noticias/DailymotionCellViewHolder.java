/*
 * Shows a video cell as a thumbnail built from the cell's video id, and once that thumbnail loads
 * it adds a play icon and a click handler that hand the video id to the detail fragment's
 * listener. The static factory inflates the cell layout and creates the holder,
 * onBindViewHolderDailymotionCell fills it, and recycleHolder clears the thumbnail before reuse.
 * Each bind hides the play icon first and shows it only on load success, while a load error hides
 * both views. Subclasses can change the icon through getVideoIconResource.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.datatype.DailymotionMultimedia;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.interfaces.AsyncLoadInterface;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSItemDetailFragment;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class DailymotionCellViewHolder extends UEViewHolder {

    protected ImageView image;
    protected ImageView play;

    private boolean isViewVisible = false;

    /**
     * Either view may be missing from the inflated layout, so both fields can be null and every
     * use below checks them.
     */
    public DailymotionCellViewHolder(View itemView, boolean isVisible) {
        super(itemView);
        this.image = itemView.findViewById(R.id.ue_cms_item_detail_dailymotion);
        this.play = itemView.findViewById(R.id.ue_cms_item_detail_dailymotion_play);

        isViewVisible = isVisible;
    }

    /**
     * The layout is inflated with attachToRoot false because RecyclerView attaches item views
     * itself.
     */
    public static RecyclerView.ViewHolder onCreateViewHolderDailymotionCell(final ViewGroup parent,
                                                                            boolean isVisible) {
        View noticia = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.ue_cell_dailymotion, parent, false);
        return new DailymotionCellViewHolder(noticia, isVisible);
    }

    /**
     * Dropping the drawable keeps a reused holder from showing the previous cell's thumbnail while
     * the next one loads.
     */
    @Override
    public void recycleHolder() {
        if (image != null) {
            image.setImageDrawable(null);
        }
    }

    /**
     * The cell must be a DailymotionMultimedia, or the cast throws ClassCastException; a null
     * listener makes taps do nothing.
     */
    public void onBindViewHolderDailymotionCell(final CMSCell cell, final UECMSItemDetailFragment.OnCMSHolderActionListener listener) {
        final DailymotionMultimedia elementDailymotion = (DailymotionMultimedia) cell;

        // Hidden at the start of every bind so a recycled holder shows no play icon before its own
        // thumbnail has loaded.
        if (play != null) {
            play.setVisibility(View.GONE);
        }
        if (image != null) {
            if (!TextUtils.isEmpty(elementDailymotion.getVideoId())) {
                image.setVisibility(View.VISIBLE);
                // The video id fills the placeholder of the thumbnail URL format resource.
                String thumbnail = String.format(getContext().getString(R.string.dailymotion_thumb_url),
                        elementDailymotion.getVideoId());
                if (!TextUtils.isEmpty(thumbnail)) {
                    // The click handler is installed only in onSuccess, so the thumbnail becomes
                    // tappable only after an image has loaded for this bind.
                    UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), thumbnail, image, 500, new AsyncLoadInterface() {
                        @Override
                        public void onSuccess() {
                            image.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Utils.preventMultiClick(v);
                                    if (listener != null) {
                                        listener.onDailymotionVideoClick(elementDailymotion.getVideoId());
                                    }
                                }
                            });
                            if (play != null) {
                                play.setVisibility(View.VISIBLE);
                                // Goes through the overridable getter so subclasses can supply
                                // their own icon.
                                play.setImageResource(getVideoIconResource());
                            }
                        }

                        @Override
                        public void onError() {
                            // Both views are hidden so a cell whose thumbnail fails shows nothing.
                            if (image != null) {
                                image.setVisibility(View.GONE);
                            }
                            if (play != null) {
                                play.setVisibility(View.GONE);
                            }
                        }
                    });

                }
            } else {
                // Without a video id no load starts and the thumbnail is hidden; the play icon was
                // already hidden above.
                image.setVisibility(View.GONE);
            }
        }
    }

    public int getVideoIconResource() {
        return R.drawable.ic_icon_video_xl;
    }


    /**
     * Returns false, whereas the text-based holders in this package return true.
     */
    @Override
    public boolean hasToPreload() {
        return false;
    }


    public ImageView getImage() {
        return image;
    }

    public ImageView getPlay() {
        return play;
    }
}
