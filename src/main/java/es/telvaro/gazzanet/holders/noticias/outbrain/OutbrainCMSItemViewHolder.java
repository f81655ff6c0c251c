/*
 * Shows a block of sponsored Outbrain recommendations inside a list cell.
 * onCreateViewHolderOutbrainCMSItem inflates the cell layout and wraps it in this holder, whose
 * constructor looks up the logo, the header title and the row container.
 * onBindViewHolderOutbrainCMSItems then empties the container and inflates one row for each
 * OBRecommendation held by an OutbrainCMSItem. Each row gets its title, author, source and a
 * Picasso thumbnail, and its clicks go to an OnOutbrainItemClickListener. recycleHolder removes
 * those rows so that a reused holder does not keep rows from an earlier bind.
 */
package es.telvaro.gazzanet.holders.noticias.outbrain;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.outbrain.OBSDK.Entities.OBRecommendation;
import com.outbrain.OBSDK.Outbrain;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;

import es.telvaro.gazzanet.R;

import java.util.ArrayList;

/**
 * {@link RecyclerView.ViewHolder} para representar un Item Noticia Sponsored.
 */
public class OutbrainCMSItemViewHolder extends UEViewHolder {

    ///////////////////////////////////////////////////////////////////////////
    // PROPIEDADES
    ///////////////////////////////////////////////////////////////////////////

    private View mOutbrainTitle;
    private TextView mTitle;
    /**
     * Holds one inflated row per recommendation; rows are added at bind time and removed on
     * recycle or at the start of the next bind.
     */
    private LinearLayout mOutbrainContainer;

    ///////////////////////////////////////////////////////////////////////////
    // CONSTRUCTORES
    ///////////////////////////////////////////////////////////////////////////

    public OutbrainCMSItemViewHolder(View holderItem) {
        super(holderItem);

        // Obtiene las referencias a todos los elementos del layout
        mOutbrainContainer = holderItem.findViewById(R.id.noticia_detail_outbrain_cell_container);
        mTitle = holderItem.findViewById(R.id.noticia_detail_outbrain_cell_title);
        // This logo view is the one wired to report the privacy policy URL when clicked.
        mOutbrainTitle = holderItem.findViewById(R.id.noticia_detail_outbrain_cell_logo);
    }


    ///////////////////////////////////////////////////////////////////////////
    // OVERRIDE METHODS
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public boolean hasToPreload() {
        return false;
    }

    ///////////////////////////////////////////////////////////////////////////
    // MÉTODOS ESTÁTICOS
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Crea el {@link OutbrainCMSItemViewHolder} para estra celda.
     * @param parent {@link ViewGroup} padre.
     * @return {@link RecyclerView.ViewHolder}
     */
    public static RecyclerView.ViewHolder onCreateViewHolderOutbrainCMSItem (ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView attaches the view itself; passing parent
        // still lets the root's layout params be resolved.
        View element = inflater.inflate(R.layout.noticia_detail_outbrain_cell, parent, false);
        return new OutbrainCMSItemViewHolder(element);
    }

    ///////////////////////////////////////////////////////////////////////////
    // MÉTODOS PÚBLICOS
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void recycleHolder() {
        // Clears the rows so a recycled holder starts empty; they are rebuilt at the next bind.
        if(mOutbrainContainer != null) mOutbrainContainer.removeAllViews();
    }

    /**
     * Realiza el binding del holder para los elementos patrocinados.
     * @param item    item a representar.
     * @param listener listener para los clicks.
     */
    public void onBindViewHolderOutbrainCMSItems (CMSCell item, final OutbrainCMSItem.OnOutbrainItemClickListener listener) {

        // Aqui se hace el cast para obtener los elementos patrocinados.
        OutbrainCMSItem adsItem = (OutbrainCMSItem) item;

        // A click on the logo always sends OUTBRAIN_PRIVACY_POLICY_URL, not a recommendation link.
        if (mOutbrainTitle != null) {
            mOutbrainTitle.setVisibility(View.VISIBLE);
            mOutbrainTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onOutbrainTitleClickListener(mOutbrainTitle, OutbrainCMSItem.OUTBRAIN_PRIVACY_POLICY_URL);
                }
            });
        }

        if(mOutbrainContainer != null) {

            // Clearing first stops a rebind of the same holder from stacking the previous item's
            // rows on top of the new ones.
            mOutbrainContainer.removeAllViews();

            if(adsItem != null) {

                final ArrayList<OBRecommendation> outbrainItems = adsItem.getCmsItems();

                // A null or empty list adds no rows and leaves the container, title and logo
                // visibility as an earlier bind set them; only a null item takes the hiding branch
                // below.
                if (null != outbrainItems && outbrainItems.size() > 0 ) {

                    Context ctx = mOutbrainContainer.getContext();

                    mOutbrainContainer.setVisibility(View.VISIBLE);
                    if(mTitle != null)mTitle.setVisibility(View.VISIBLE);

                    // Example: a list of 3 recommendations inflates 3 rows, which are added to the
                    // container in list order.
                    int outbrainItemsSize = outbrainItems.size();
                    for (int i = 0; i < outbrainItemsSize; i++) {
                        final OBRecommendation rec = outbrainItems.get(i);
                        final String titulo = rec.getContent();
                        final String author = rec.getAuthor();
                        String section = rec.getSourceName();

                        LayoutInflater inflater = LayoutInflater.from(ctx);
                        // The null parent means the row's XML root layout attributes are not
                        // applied; addView below gives it the container's default layout params.
                        final View containerItem = inflater.inflate(R.layout.noticia_detail_outbrain_cell_item, null);
                        TextView itemTitle = containerItem.findViewById(R.id.outbrain_item_title_text);
                        // Html.fromHtml renders the content as HTML, so tags and entities in the
                        // title show as formatted text rather than raw markup.
                        itemTitle.setText(Html.fromHtml(titulo));
                        // An empty or null author hides its TextView instead of leaving a blank
                        // line; the section below follows the same rule.
                        if(!TextUtils.isEmpty(author)) {
                            TextView itemText = containerItem.findViewById(R.id.outbrain_item_author_text);
                            itemText.setText(Html.fromHtml(author));
                        } else {
                            containerItem.findViewById(R.id.outbrain_item_author_text).setVisibility(View.GONE);
                        }

                        if(!TextUtils.isEmpty(section)) {
                            TextView itemText = containerItem.findViewById(R.id.outbrain_item_section_text);
                            itemText.setText(Html.fromHtml(section));
                        } else {
                            containerItem.findViewById(R.id.outbrain_item_section_text).setVisibility(View.GONE);
                        }

                        final ImageView outbrainImage = containerItem.findViewById(R.id.outbrain_item_image);
                        final String thumbnailUrl = rec.getThumbnail().getUrl();
                        if(!TextUtils.isEmpty(thumbnailUrl)) {
                            // resize(800, 0) scales the image to 800 px wide, and the 0 lets
                            // Picasso work out the height from the aspect ratio; the placeholder
                            // shows while the image loads.
                            Picasso.get().load(thumbnailUrl)
                                    .resize(800, 0)
                                    .placeholder(R.drawable.ic_placeholder)
                                    .into(outbrainImage, new Callback() {
                                        @Override
                                        public void onSuccess() {
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            // A failed load hides the image view entirely. With an
                                            // empty URL no load starts and the view keeps its
                                            // layout content.
                                            outbrainImage.setVisibility(View.GONE);
                                        }
                                    });
                        }

                        containerItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The link is resolved through Outbrain.getUrl at click time and
                                // is not taken from the fields read above.
                                String url = Outbrain.getUrl(rec); // Get the url link from the recommendation
                                // Row clicks are ignored when no listener was given.
                                if (listener != null) {
                                    listener.onOutbrainItemClickListener(containerItem, titulo, url);
                                }
                            }
                        });

                        mOutbrainContainer.addView(containerItem);
                    }
                }
            } else {
                // Only a null item hides the whole block: the container, the header title and the
                // logo.
                mOutbrainContainer.setVisibility(View.GONE);
                if(mTitle != null) mTitle.setVisibility(View.GONE);
                if(mOutbrainTitle != null) mOutbrainTitle.setVisibility(View.GONE);
            }
        }
    }
}
