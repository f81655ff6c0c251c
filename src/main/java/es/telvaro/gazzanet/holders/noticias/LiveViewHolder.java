/*
 * Shows a live match feed inside an article: a header with title, date, the two teams and the
 * score, followed by one row per timeline entry. Binding fetches JSON from the element's live URL
 * and shows a progress view until the request ends. The header is then filled from the "live"
 * object, and rows from its "listatemporale" array are inflated into the live container. Each
 * row's icon comes from the entry's action through getImageResourceAzione.
 */
package es.telvaro.gazzanet.holders.noticias;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementLive;
import com.ue.projects.framework.ueconnectivity.Connections;
import com.ue.projects.framework.ueconnectivity.cache.CacheManager;
import com.ue.projects.framework.ueconnectivity.interfaces.ConnectionResult;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;

import es.telvaro.gazzanet.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveViewHolder extends UEViewHolder {

    /**
     * Container for the timeline rows; it is cleared when a fetch starts and again when it
     * succeeds.
     */
    private ViewGroup layoutLive;
    private View progressView;
    private TextView mainTitleTxt, titleTxt, dataTxt, localTxt, visitTxt, resultTxt;

    /**
     * Private, so instances come only from onCreateViewHolderLive.
     */
    private LiveViewHolder(View itemView) {
        super(itemView);
        mainTitleTxt = itemView.findViewById(R.id.live_general_title);
        titleTxt = itemView.findViewById(R.id.live_title);
        dataTxt = itemView.findViewById(R.id.live_data);
        localTxt = itemView.findViewById(R.id.live_local);
        visitTxt = itemView.findViewById(R.id.live_visitante);
        resultTxt = itemView.findViewById(R.id.live_result);
        resultTxt = itemView.findViewById(R.id.live_result);
        progressView = itemView.findViewById(R.id.live_progressbar);
        layoutLive = itemView.findViewById(R.id.live_layout);

    }

    public static RecyclerView.ViewHolder onCreateViewHolderLive(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.noticia_detail_live_cell, parent, false);
        return new LiveViewHolder(view);
    }

    @Override
    public void recycleHolder() {

    }

    /**
     * With an empty live URL nothing is fetched and whatever the holder showed before stays.
     */
    public void onBindViewHolderLive(ElementLive elementLive) {
        if (!TextUtils.isEmpty(elementLive.getLiveUrl())) {
            layoutLive.removeAllViews();
            progressView.setVisibility(View.VISIBLE);
            // The request goes through the framework's persistent cache with a modification-time
            // check, and the callbacks update the views once it completes.
            Connections.getJsonAsyncFromURLConnection(getContext(), elementLive.getLiveUrl(), "UTF-8",
                    CacheManager.CacheType.PERSISTENT, Connections.CachePolicy.MODIFICATION_TIME_CHECK, false, new ConnectionResult() {
                        @Override
                        public void onConnectionSuccess(String result) {
                            progressView.setVisibility(View.GONE);
                            // Clearing again here means the container holds rows from a single
                            // response even if the holder was rebound while a request was pending.
                            layoutLive.removeAllViews();
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                JSONObject liveJsonObject = jsonObject.optJSONObject("live");
                                // Without a "live" object the header keeps its previous texts and
                                // no rows are added; missing fields inside it show as empty
                                // strings.
                                if (liveJsonObject != null) {
                                    mainTitleTxt.setText(getContext().getString(R.string.general_live_title));

                                    String title = liveJsonObject.optString("title", "");
                                    titleTxt.setText(title);

                                    String data = liveJsonObject.optString("data", "");
                                    dataTxt.setText(data);

                                    String local = liveJsonObject.optString("team1", "");
                                    localTxt.setText(local);

                                    String visitante = liveJsonObject.optString("team2", "");
                                    visitTxt.setText(visitante);

                                    String risultato = liveJsonObject.optString("risultato", "");
                                    resultTxt.setText(risultato);

                                    JSONArray listaLive = liveJsonObject.optJSONArray("listatemporale");

                                    if (listaLive != null) {
                                        for (int i = 0; i < listaLive.length(); i++) {
                                            final JSONObject itemLive = listaLive.optJSONObject(i);
                                            View itemLiveView = View.inflate(getContext(), R.layout.noticia_detail_live_cell_item, null);
                                            String orario = itemLive.optString("orario", "");
                                            // Rows without a time hide the time view entirely.
                                            if (TextUtils.isEmpty(orario)) {
                                                itemLiveView.findViewById(R.id.live_time).setVisibility(View.GONE);
                                            } else {
                                                itemLiveView.findViewById(R.id.live_time).setVisibility(View.VISIBLE);
                                                ((TextView) itemLiveView.findViewById(R.id.live_time)).setText(orario);
                                            }

                                            TextView textLive = itemLiveView.findViewById(R.id.live_texto);
                                            // Entry text is rendered as HTML.
                                            textLive.setText(Html.fromHtml(itemLive.optString("testo", "")));

                                            String azione = itemLive.optString("azione");
                                            // Icon rule: no time and no action hides the icon
                                            // (GONE). A time with no action keeps the icon's space
                                            // (INVISIBLE) so the text lines up with rows that have
                                            // icons. An action shows its mapped image. optString
                                            // without a default yields an empty string when the
                                            // key is missing.
                                            if (TextUtils.isEmpty(orario) && TextUtils.isEmpty(azione)) {
                                                itemLiveView.findViewById(R.id.live_icon).setVisibility(View.GONE);
                                            } else if (TextUtils.isEmpty(azione)) {
                                                itemLiveView.findViewById(R.id.live_icon).setVisibility(View.INVISIBLE);
                                            } else {
                                                itemLiveView.findViewById(R.id.live_icon).setVisibility(View.VISIBLE);
                                                int imageResource = getImageResourceAzione(azione);
                                                ((ImageView) itemLiveView.findViewById(R.id.live_icon)).setImageResource(imageResource);
                                            }

                                            if (layoutLive != null) {
                                                layoutLive.addView(itemLiveView);
                                            }
                                        }
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onConnectionError(int error) {
                            // On error only the progress view is hidden; the container stays empty
                            // because it was cleared before the request.
                            progressView.setVisibility(View.GONE);
                        }
                    });
        }
    }

    /**
     * Maps the action key to an icon: goal, yellow card for ammonizione, red card for espulsione
     * and substitution for cambio. Any other key falls back to the ue_white colour resource.
     */
    private int getImageResourceAzione(String actionType) {
        final int imageId;
        switch (actionType) {
            case "goal":
                imageId = R.mipmap.align_goal;
                break;
            case "ammonizione":
                imageId = R.mipmap.align_yellowcard;
                break;
            case "espulsione":
                imageId = R.mipmap.align_redcard;
                break;
            case "cambio":
                imageId = R.mipmap.align_change_in;
                break;
            default:
                imageId = R.color.ue_white;
                break;
        }
        return imageId;
    }

    @Override
    public boolean hasToPreload() {
        return false;
    }
}
