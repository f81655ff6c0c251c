/*
 * Shows a quote and its author from an ElementCitas cell in two fixed TextViews. The constructor
 * records their layout text sizes into static baselines shared by every instance and enables link
 * taps once. Binding parses HTML into both views and, when resizing is on, sets each size to its
 * baseline plus the user modifier. An empty quote hides the whole cell, and recycleHolder blanks
 * both texts between uses.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementCitas;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class CitaCellViewHolder extends UEViewHolder {
    /**
     * Static, so each new holder overwrites it with its own view's size. It stays 0 if the view is
     * missing.
     */
    protected static float initialCitaTextFontSize = 0f;
    protected static float initialCitaAutorFontSize = 0f;
    protected TextView mTextView;
    protected TextView mAutorView;

    public CitaCellViewHolder(View view) {
        super(view);
        this.mAutorView = view.findViewById(R.id.ue_noticia_cita_autor);
        this.mTextView = view.findViewById(R.id.ue_noticia_cita_text);
        if (this.mAutorView != null) {
            initialCitaAutorFontSize = mAutorView.getTextSize();
            // Set once here because the same views are reused across binds.
            this.mAutorView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (this.mTextView != null) {
            initialCitaTextFontSize = mTextView.getTextSize();
            this.mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public static RecyclerView.ViewHolder onCreateViewHolderCitaCell(ViewGroup parent, int viewType) {
        return new CitaCellViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ue_cell_cita, parent, false));
    }

    public void recycleHolder() {
        if (mAutorView != null) {
            mAutorView.clearComposingText();
            mAutorView.setText(null);
        }
        if (mTextView != null) {
            mTextView.clearComposingText();
            mTextView.setText(null);
        }
    }

    public void onBindCitasViewHolder(int itemId, CMSCell node) {
        ElementCitas elementCitas = (ElementCitas) node;
        if (mTextView != null) {
            String texto = elementCitas.getTexto();
            // Null or empty quote text hides the entire item, author included; a later non-empty
            // bind makes it visible again.
            if (!TextUtils.isEmpty(texto)) {
                itemView.setVisibility(View.VISIBLE);
                mTextView.setText(setCustomText(texto));
                // Computed from the stored baseline, not from getTextSize, so rebinding a reused
                // view does not add the modifier again. For example, a 42 px baseline plus a 6 px
                // modifier gives 48 px every time.
                if (hasToResizeTextSize())
                    mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialCitaTextFontSize + Utils.spToPx(mTextView.getContext(), UEViewHolder.getTextSizeMod()));
                if (mAutorView != null) {
                    String autorText = elementCitas.getAutor();
                    // The author is only considered when the quote is present. An empty author
                    // hides just its own view.
                    if (!TextUtils.isEmpty(autorText)) {
                        mAutorView.setVisibility(View.VISIBLE);
                        mAutorView.setText(Html.fromHtml(autorText));
                        if (hasToResizeTextSize())
                            mAutorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialCitaAutorFontSize + Utils.spToPx(mAutorView.getContext(), UEViewHolder.getTextSizeMod()));
                    } else {
                        mAutorView.setVisibility(View.GONE);
                    }
                }
            } else {
                itemView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Parses HTML and wraps the result in a mutable builder. On API 24 and later it passes flag 0,
     * the legacy mode; older releases use the one-argument form.
     */
    protected SpannableStringBuilder setCustomText(String str) {
        if (Build.VERSION.SDK_INT >= 24) {
            return new SpannableStringBuilder(Html.fromHtml(str, 0));
        } else {
            //noinspection deprecation
            return new SpannableStringBuilder(Html.fromHtml(str));
        }
    }

    public boolean hasToPreload() {
        return true;
    }
}
