/*
 * Binds a CMS video item into a news-detail list cell. The cell shows a thumbnail with a play
 * icon, passes taps to a listener, and has an optional caption with title and author. The static
 * factories inflate the cell layout and build the holder. The bind method asks the videos
 * interactor held by UEMaster for a landscape thumbnail URL and passes it to the core image
 * loader. When the video has no id the whole cell is hidden, and recycleHolder drops the previous
 * thumbnail so a reused cell does not keep showing it.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSItemDetailFragment;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class MultimediaVideoCellViewHolder extends UEViewHolder {

    protected ImageView image;
    protected ImageView play;
    /**
     * Set from the factory argument; the int viewType factory always passes true.
     */
    protected boolean isViewVisible;
    /**
     * Wraps the caption; when the layout lacks it, the whole caption block is skipped on bind.
     */
    private final View bottomView;
    protected TextView tituloText;
    protected TextView authorText;

    public MultimediaVideoCellViewHolder(View view, boolean isViewVisible) {
        super(view);

        image = view.findViewById(R.id.ue_cms_item_detail_multimedia_video);
        play = view.findViewById(R.id.ue_cms_item_detail_multimedia_video_play);
        bottomView = view.findViewById(R.id.ue_noticias_detail_imagen_text_container);
        tituloText = view.findViewById(R.id.ue_noticias_detail_imagen_title);
        authorText = view.findViewById(R.id.ue_noticias_detail_imagen_autor);
        this.isViewVisible = isViewVisible;
    }

    /**
     * RecyclerView-style factory; viewType is not used and the holder is always built with
     * isViewVisible true.
     */
    public static RecyclerView.ViewHolder onCreateViewHolderMultimediaVideoCell(ViewGroup parent, int viewType) {
        return onCreateViewHolderMultimediaVideoCell(parent, true);
    }

    public static RecyclerView.ViewHolder onCreateViewHolderMultimediaVideoCell(ViewGroup parent, boolean isViewVisible) {
        View v = LayoutInflater.from(
                parent.getContext()).inflate(R.layout.ue_cell_multimedia_video, parent, false);
        return new MultimediaVideoCellViewHolder(v, isViewVisible);
    }

    public static int getVideoIconResource() {
        return R.drawable.ic_icon_video_xl;
    }

    /**
     * Clearing the drawable keeps a holder reused for another video from showing the previous
     * thumbnail while the new one loads.
     */
    @Override
    public void recycleHolder() {
        if (image != null) {
            image.setImageDrawable(null);
        }
    }

    @Override
    public boolean hasToPreload() {
        return false;
    }

    /**
     * The thumbnail part runs only with a non-null ImageView and a registered videos interactor;
     * without the interactor it only logs, then still binds the caption below.
     */
    public void onBindViewHolderMultimediaVideoCell(Context context, MultimediaVideo video, UECMSItemDetailFragment.OnCMSHolderActionListener listener) {
        if (UEMaster.getUeVideosInteractor() == null) {
            Log.e("UECore", "ERROR UeVideos no implementado");
        }
        if (image != null && UEMaster.getUeVideosInteractor() != null) {
            if (!TextUtils.isEmpty(video.getId())) {
                itemView.setVisibility(View.VISIBLE);
                image.setVisibility(View.VISIBLE);

                // The URL is built only when the video id and the edition's publisher URL are
                // non-empty and context is non-null; otherwise it stays empty and no load starts,
                // leaving the drawable cleared by recycleHolder.
                String urlVideo = !TextUtils.isEmpty(video.getId()) && !TextUtils.isEmpty(UEMaster.getMaster(getContext()).getEdition().getUrlPublisher()) && context != null ? UEMaster.getUeVideosInteractor().generateImagenLandscapeURLKaltura(context, video.getId(), String.valueOf(video.getPublishedAtTimestamp())) : "";

                if (!TextUtils.isEmpty(urlVideo)) {
                    UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(),
                            urlVideo,
                            image,
                            800);
                }

                if (play != null) {
                    play.setVisibility(View.VISIBLE);
                    play.setImageResource(getVideoIconResource());
                }

                // Each tap goes through Utils.preventMultiClick before the listener, which may be
                // null, receives the video.
                image.setOnClickListener(view -> {
                    Utils.preventMultiClick(view);
                    if (listener != null)
                        listener.onMultimediaVideoClick(video);
                });
            } else {
                // An empty id collapses the whole cell to GONE so it leaves no blank space; the
                // caption is still bound afterwards.
                itemView.setVisibility(View.GONE);
            }
        }
        if (bottomView != null) {

            // Everything is hidden first because holders are reused, then each part is shown only
            // if its text is non-empty; a video with a title and no author shows the container and
            // title but keeps the author GONE.
            bottomView.setVisibility(View.GONE);
            tituloText.setVisibility(View.GONE);
            authorText.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(video.getTitulo())) {
                bottomView.setVisibility(View.VISIBLE);
                tituloText.setVisibility(View.VISIBLE);
                tituloText.setText(video.getTitulo());
            }

            if (!TextUtils.isEmpty(video.getAutor())) {
                bottomView.setVisibility(View.VISIBLE);
                authorText.setVisibility(View.VISIBLE);
                authorText.setText(video.getAutor());
            }
        }
    }

    public ImageView getImage() {
        return image;
    }

    public ImageView getPlay() {
        return play;
    }
}
