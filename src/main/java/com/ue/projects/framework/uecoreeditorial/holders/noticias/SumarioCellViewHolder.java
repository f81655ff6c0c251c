/*
 * Draws a summary block inside a news body: an HTML body text, an HTML title that becomes
 * clickable when the summary has a link, and an optional media item. The media item is shown by
 * building a nested holder of the matching kind inside the frame container and adding that
 * holder's item view. The flow is: the factory creates the holder, onBindViewHolderSumarioCell
 * fills it, and recycleHolder empties it. Binding only ever adds media views, so recycleHolder
 * must run between binds or the media stacks up. Font sizes are computed from a static baseline
 * plus the shared size modifier from UEViewHolder.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Sumario;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementMediaPro;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementYoutube;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.datatype.DailymotionMultimedia;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.interfaces.UEVideoFullscreenListener;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSItemDetailFragment;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

/**
 * En esta Cell se pinta un "Sumario" dentro del cuerpo de una noticia,
 * este sumario puede tener asociado un multimedia (imagen o video)
 * que se añade en el FrameLayout ue_noticia_sumario_imagen_container.
 */
public class SumarioCellViewHolder extends UEViewHolder {
    protected TextView text;
    protected TextView title;
    /**
     * Static, so every instance of this class shares one pixel baseline. Each constructor
     * overwrites it with the body text's inflated size, and bind uses it for both the body and the
     * title.
     */
    protected static float initialTextFontSize;
    /**
     * Only read here, when the MediaPro holder is created. It stays false unless a subclass sets
     * it.
     */
    protected boolean isPremiumForAds = false;
    private final LinearLayout layoutcontainer;

    /**
     * Parent for the nested media holder views. It is emptied in recycleHolder and hidden when
     * there is nothing to show.
     */
    protected FrameLayout sumarioImagenContainer;

    public SumarioCellViewHolder(View view) {
        super(view);
        text = (TextView) view.findViewById(R.id.ue_noticia_sumario_text);
        title = (TextView) view.findViewById(R.id.ue_noticia_sumario_title);

        sumarioImagenContainer = (FrameLayout) view.findViewById(R.id.ue_noticia_sumario_imagen_container);
        layoutcontainer = (LinearLayout) view.findViewById(R.id.layoutcontainer);

        if (text != null) {
            // LinkMovementMethod makes the links in the HTML from Html.fromHtml respond to taps.
            text.setMovementMethod(LinkMovementMethod.getInstance());
            // Read in the constructor, before any bind calls setTextSize, so the baseline is the
            // layout's own size and not an already adjusted one.
            initialTextFontSize = text.getTextSize();
        }
        if (title != null) {
            title.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the item view itself. The parent is
     * still passed so the layout params of the root are resolved.
     */
    public static RecyclerView.ViewHolder onCreateViewHolderSumarioCell(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ue_cell_sumario, parent, false);
        return new SumarioCellViewHolder(view);
    }

    @Override
    public void recycleHolder() {
        if (text != null) {
            // Drops any pending composing span before clearing the text, so no leftover markup
            // carries into the next bind.
            text.clearComposingText();
            text.setText(null);
        }
        if (title != null) {
            title.clearComposingText();
            title.setText(null);
        }
        // Borramos las views del contenedor multimedia para que no se añadan varias veces.
        //Image
        if (sumarioImagenContainer != null) {
            sumarioImagenContainer.removeAllViews();
        }
    }

    public void onBindViewHolderSumarioCell(final CMSCell cell, CMSCell multimedia
            , final UECMSItemDetailFragment.OnCMSHolderActionListener mListener
            , final UEVideoFullscreenListener fullscreenListener) {
        // The cast throws ClassCastException if the cell is not a Sumario.
        final Sumario sumario = (Sumario) cell;
        if (text != null) {
            if (!TextUtils.isEmpty(sumario.getBody())) {
                text.setText(Html.fromHtml(sumario.getBody()));
                // The new size is the fixed baseline plus the modifier, never the current size
                // plus the modifier. Rebinding a recycled holder therefore does not grow the text:
                // with a 42px baseline and a 6px converted modifier, every bind gives 48px.
                if (hasToResizeTextSize()) {
                    text.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialTextFontSize + Utils.spToPx(text.getContext(), UEViewHolder.getTextSizeMod()));
                }
                text.setVisibility(View.VISIBLE);
            } else {
                text.setVisibility(View.GONE);
            }
        }
        if (title != null) {
            if (!TextUtils.isEmpty(sumario.getTitle())) {
                title.setText(Html.fromHtml(sumario.getTitle()));
                if (hasToResizeTextSize()) {
                    // The title deliberately uses the body's baseline, so it is sized like the
                    // body text and not from its own layout size.
                    title.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialTextFontSize + Utils.spToPx(title.getContext(), UEViewHolder.getTextSizeMod()));
                }
                title.setVisibility(View.VISIBLE);

                // Both branches set the listener and the colour. recycleHolder does not reset
                // them, so a holder reused from a linked summary would otherwise keep that
                // summary's click handler and highlight colour.
                if (!TextUtils.isEmpty(sumario.getLink())) {
                    title.setTextColor(title.getContext().getResources().getColorStateList(getHighlightColorResource()));
                    title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Utils.preventMultiClick(v);
                            if (mListener != null) {
                                // The link is captured from this bind's Sumario, so each bound
                                // summary reports its own link to the listener.
                                mListener.onSumarioTitleClick(sumario.getLink());
                            }
                        }
                    });
                } else {
                    title.setOnClickListener(null);
                    // getColor is used here for a plain colour, while the linked case uses a
                    // ColorStateList so the highlight can change with the pressed state.
                    title.setTextColor(title.getContext().getResources().getColor(getDefaultColorResource()));
                }
            } else {
                title.setVisibility(View.GONE);
            }
        }

        // getIdMultimedia() must not return null here. When an id is present but the multimedia is
        // null, the flow falls through to the last else branch below and the container is hidden
        // anyway.
        if (sumario.getIdMultimedia().isEmpty() && multimedia == null) {
            if (sumarioImagenContainer != null) {
                sumarioImagenContainer.setVisibility(View.GONE);
            }
        } else {
            sumarioImagenContainer.setVisibility(View.VISIBLE);
            if (multimedia instanceof MultimediaImagen) {
                addMultimediaImageView(multimedia,mListener);
            } else if (multimedia instanceof MultimediaVideo){
                MultimediaVideo videoMultimedia = (MultimediaVideo)multimedia;
                // A YouTube MultimediaVideo is turned into an ElementYoutube that carries only the
                // video id. This lets it reuse the same path as a direct ElementYoutube cell.
                if (TextUtils.equals(videoMultimedia.getVideoProvider(), "youtube")) {
                    ElementYoutube elementYoutube = new ElementYoutube();
                    elementYoutube.setVideoId(videoMultimedia.getId());
                    addYoutubeVideoView(elementYoutube, mListener);
                } else if (videoMultimedia.getVideoProvider().equals("graphic")||videoMultimedia.getVideoProvider().equals("mediapro")) {
                    ElementMediaPro elementMediaPro = new ElementMediaPro();
                    elementMediaPro.setUrl(videoMultimedia.getUrlMediaPro());
                    addMediaproVideoView(elementMediaPro ,fullscreenListener);
                } else {
                    // Any other provider name falls back to the generic multimedia video holder.
                    addMultimediaVideoView(videoMultimedia,mListener);
                }
            } else if (multimedia instanceof ElementYoutube) {
                addYoutubeVideoView((ElementYoutube)multimedia,mListener);
            } else if (multimedia instanceof DailymotionMultimedia) {
                addDailymotionVideoView(multimedia,mListener);
            } else {
                // Unknown multimedia types leave the container hidden instead of showing an empty
                // frame.
                if (sumarioImagenContainer != null) {
                    sumarioImagenContainer.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Every add method follows the same three steps: create the nested holder with the container
     * as its parent, bind it, then add its item view. Each call adds one more child, and only
     * recycleHolder removes them.
     */
    protected void addMediaproVideoView(ElementMediaPro elementMediaPro, UEVideoFullscreenListener fullscreenListener) {
        //Mediapro Video
        MediaProCellViewHolder sumarioViewHolder = (MediaProCellViewHolder) MediaProCellViewHolder.onCreateViewHolderMediaProCell(sumarioImagenContainer, isPremiumForAds);
        sumarioViewHolder.onBindViewHolderMediaProCell(elementMediaPro, fullscreenListener);

        //Add the view to the container
        sumarioImagenContainer.addView(sumarioViewHolder.itemView);
    }

    protected void addDailymotionVideoView(CMSCell multimedia, UECMSItemDetailFragment.OnCMSHolderActionListener mListener) {
        //Dailymotion Video
        DailymotionCellViewHolder sumarioViewHolder = (DailymotionCellViewHolder) DailymotionCellViewHolder.onCreateViewHolderDailymotionCell(sumarioImagenContainer, true);
        sumarioViewHolder.onBindViewHolderDailymotionCell(multimedia, mListener);
        //Add the view to the container
        sumarioImagenContainer.addView(sumarioViewHolder.itemView);
    }

    protected void addYoutubeVideoView(ElementYoutube elementYoutube, UECMSItemDetailFragment.OnCMSHolderActionListener mListener) {
        //Youtube Video
        YoutubeCellViewHolder sumarioViewHolder = (YoutubeCellViewHolder) YoutubeCellViewHolder.onCreateViewHolderYoutubeCell(sumarioImagenContainer);
        sumarioViewHolder.onBindViewHolderYoutubeCell(elementYoutube, mListener);
        //Add the view to the container
        sumarioImagenContainer.addView(sumarioViewHolder.itemView);

    }

    protected void addMultimediaVideoView(MultimediaVideo videoMultimedia, UECMSItemDetailFragment.OnCMSHolderActionListener mListener) {
        //Video
        MultimediaVideoCellViewHolder sumarioViewHolder = (MultimediaVideoCellViewHolder) MultimediaVideoCellViewHolder.onCreateViewHolderMultimediaVideoCell(sumarioImagenContainer, true);
        // This nested holder is bound with this holder's own item view context and not the
        // container's.
        sumarioViewHolder.onBindViewHolderMultimediaVideoCell(itemView.getContext(),videoMultimedia,mListener);
        //Add the view to the container
        sumarioImagenContainer.addView(sumarioViewHolder.itemView);
    }

    protected void addMultimediaImageView(CMSCell multimedia,UECMSItemDetailFragment.OnCMSHolderActionListener mListener) {
        //Image
        ImagenViewHolder sumarioViewHolder = (ImagenViewHolder) ImagenViewHolder.onCreateViewHolderImagenCell(sumarioImagenContainer, 0);
        sumarioViewHolder.onBindViewHolderImagenCell(multimedia, mListener);
        //Add the view to the container
        sumarioImagenContainer.addView(sumarioViewHolder.itemView);
    }


    /**
     * Colour used for the title when it has a link. Subclasses can override it to change the
     * theme.
     */
    public int getHighlightColorResource() {
        return R.color.noticia_accent;
    }

    /**
     * Colour used for the title when it has no link. It is re-applied on every bind without a
     * link.
     */
    public int getDefaultColorResource() {
        return R.color.noticia_text;
    }

    public TextView getText() {
        return text;
    }

    @Override
    public boolean hasToPreload() {
        return true;
    }

}
