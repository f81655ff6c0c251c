/*
 * Renders the support items of an ElementApoyos cell as rows stacked inside one LinearLayout
 * container. The constructor inflates a throwaway row once and records the row layout's title and
 * body text sizes into static fields shared by every instance. Each bind then inflates one fresh
 * row per item and fills it from HTML. When resizing is on, it sets the sizes from those baselines
 * plus the user modifier. Rows are only appended, so recycleHolder must empty the container before
 * the holder is bound again.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.ApoyoItem;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementApoyos;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class ApoyosCellViewHolder extends UEViewHolder {
    /**
     * Baseline size in pixels read from the row layout. It is static, so the reading from the most
     * recently constructed holder is used by all instances, and it stays 0 if the view is missing.
     */
    protected static float initialItemTitleTextFontSize = 0f;
    protected static float initialItemTextFontSize = 0f;
    private LinearLayout mApoyosContainer;

    public ApoyosCellViewHolder(View view) {
        super(view);
        mApoyosContainer = view.findViewById(R.id.noticia_detail_apoyos_cell_container);
        if (mApoyosContainer != null) {
            // Inflated only to read the default text sizes and never attached. Because it uses
            // getItemLayout, an override changes both the measured layout and the bound layout.
            View itemView = LayoutInflater.from(mApoyosContainer.getContext()).inflate(getItemLayout(), null);
            if (itemView != null) {
                TextView itemTitle = itemView.findViewById(R.id.noticia_detail_apoyos_cell_item_title_text);
                if (itemTitle != null) {
                    initialItemTitleTextFontSize = itemTitle.getTextSize();
                }
                TextView itemText = itemView.findViewById(R.id.noticia_detail_apoyos_cell_item_text);
                if (itemText != null) {
                    initialItemTextFontSize = itemText.getTextSize();
                }
            }
        }
    }

    public static RecyclerView.ViewHolder onCreateViewHolderApoyosCell(ViewGroup parent, int viewType) {
        return new ApoyosCellViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ue_cell_apoyos, parent, false));
    }

    /**
     * Clears every row added by the previous bind; without this the next bind would append a
     * second copy of each item.
     */
    public void recycleHolder() {
        if (mApoyosContainer != null) mApoyosContainer.removeAllViews();
    }

    public void onBindViewHolderApoyosCell(int itemId, CMSCell data) {
        ElementApoyos item = (ElementApoyos) data;
        if (mApoyosContainer != null) {
            int i = 0;
            // The size is read once, and getApoyos must not return null or this throws. An empty
            // list adds no rows.
            for (int size = item.getApoyos().size(); i < size; i++) {
                ApoyoItem apoyoItem = item.getApoyos().get(i);
                String title = apoyoItem.getTitulo();
                String description = apoyoItem.getDescripcion();
                // Inflated without a parent, so the row root's XML layout attributes are dropped
                // and addView gives it the container's default layout params.
                View itemViewApoyos = LayoutInflater.from(mApoyosContainer.getContext()).inflate(getItemLayout(), null);
                if (itemViewApoyos != null) {
                    TextView itemTitleApoyos = itemViewApoyos.findViewById(R.id.noticia_detail_apoyos_cell_item_title_text);
                    if (itemTitleApoyos != null) {
                        if (!TextUtils.isEmpty(title)) {
                            itemTitleApoyos.setText(Html.fromHtml(title));
                            // Resizing starts from the static baseline rather than the view's
                            // current size, so the modifier is never added twice. For example, a
                            // 48 px baseline plus 6 px from Utils.spToPx gives 54 px.
                            if (hasToResizeTextSize())
                                itemTitleApoyos.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialItemTitleTextFontSize + Utils.spToPx(itemTitleApoyos.getContext(), UEViewHolder.getTextSizeMod()));
                            // Lets links inside the parsed HTML respond to taps.
                            itemTitleApoyos.setMovementMethod(LinkMovementMethod.getInstance());
                            itemTitleApoyos.setVisibility(View.VISIBLE);
                        } else {
                            itemTitleApoyos.setVisibility(View.GONE);
                        }
                    }
                    TextView itemTextApoyos = itemViewApoyos.findViewById(R.id.noticia_detail_apoyos_cell_item_text);
                    if (itemTextApoyos != null) {
                        if (!TextUtils.isEmpty(description)) {
                            itemTextApoyos.setText(Html.fromHtml(description));
                            if (hasToResizeTextSize())
                                itemTextApoyos.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialItemTextFontSize + Utils.spToPx(itemTextApoyos.getContext(), UEViewHolder.getTextSizeMod()));
                            itemTextApoyos.setMovementMethod(LinkMovementMethod.getInstance());
                            itemTextApoyos.setVisibility(View.VISIBLE);
                        } else {
                            itemTextApoyos.setVisibility(View.GONE);
                        }
                    }
                    mApoyosContainer.addView(itemViewApoyos);
                    Log.d("ELMUNDODEBUG", "APOYO: " + apoyoItem.getTitulo());
                }
            }
        }
    }

    public int getItemLayout() {
        return R.layout.ue_cell_apoyos_item;
    }

    public boolean hasToPreload() {
        return true;
    }
}
