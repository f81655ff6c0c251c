/*
 * Shows a YouTube element as a tappable thumbnail rather than an embedded player. On bind the play
 * icon is hidden and the thumbnail URL is built from the video id. The image loader is asked for
 * that thumbnail, and its callback decides the row's state. On success the image gets a click
 * handler that passes the element's URL to the listener and the play icon is shown. On error both
 * views are hidden. An element with no video id hides the image at once.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementYoutube;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.interfaces.AsyncLoadInterface;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSItemDetailFragment;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class YoutubeCellViewHolder extends UEViewHolder {

    public static final String YOUTUBE_THUMBNAIL_URL = "http://img.youtube.com/vi/%s/hqdefault.jpg";

    public static final String YOUTUBE_VIDEO_URL = "https://www.youtube.com/watch?v=%s";

    protected ImageView image, play;

    public YoutubeCellViewHolder(View itemView) {
        super(itemView);

        image = itemView.findViewById(R.id.ue_cms_item_detail_youtube);
        play = itemView.findViewById(R.id.ue_cms_item_detail_youtube_play);
    }

    public static RecyclerView.ViewHolder onCreateViewHolderYoutubeCell(ViewGroup parent) {
        return new YoutubeCellViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ue_cell_youtube, parent, false));

    }

    @Override
    public boolean hasToPreload() {
        return false;
    }

    /**
     * Dropping the drawable keeps a reused row from showing the previous video's thumbnail while
     * the new one loads.
     */
    @Override
    public void recycleHolder() {
        if (image != null) {
            image.setImageDrawable(null);
        }
    }

    public void onBindViewHolderYoutubeCell(ElementYoutube elementYoutube, UECMSItemDetailFragment.OnCMSHolderActionListener listener) {

        // The play icon stays hidden until the thumbnail has loaded, so it never floats over an
        // empty area.
        if (play != null) {
            play.setVisibility(View.GONE);
        }

        if (image != null) {
            if (!TextUtils.isEmpty(elementYoutube.getVideoId())) {
                image.setVisibility(View.VISIBLE);

                String url = String.format(YOUTUBE_THUMBNAIL_URL, elementYoutube.getVideoId());
                if (TextUtils.isEmpty(elementYoutube.getUrl())) {
                    elementYoutube.setUrl(String.format(YOUTUBE_VIDEO_URL, elementYoutube.getVideoId()));
                }

                if (!TextUtils.isEmpty(url)) {
                    UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(
                            getContext(),
                            url,
                            image,
                            700,
                            new AsyncLoadInterface() {
                                @Override
                                public void onSuccess() {
                                    // The click handler is attached only after a successful load,
                                    // so a thumbnail that failed to load is not clickable through
                                    // this bind.
                                    image.setOnClickListener(view -> {
                                        Utils.preventMultiClick(view);

                                        if (listener != null) {
                                            listener.onYoutubeVideoClick(elementYoutube.getUrl());
                                        }
                                    });

                                    if (play != null) {
                                        play.setVisibility(View.VISIBLE);
                                        play.setImageResource(getVideoIconResource());
                                    }
                                }

                                @Override
                                public void onError() {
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
                image.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Subclasses can override this to use a different play icon; it is read each time a thumbnail
     * loads.
     */
    public int getVideoIconResource() {
        return R.drawable.ic_youtube_icon_full_color;
    }

    public ImageView getImage() {
        return image;
    }

    public ImageView getPlay() {
        return play;
    }
}
