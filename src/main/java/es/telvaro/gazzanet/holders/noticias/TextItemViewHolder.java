/*
 * Binds a rich-text paragraph. The HTML from an ElementTexto is parsed into spans, and its links
 * become in-app clickable spans. Inline images show a placeholder and are then swapped for the
 * loaded bitmap scaled to the text view's width. Two factories inflate either the standard text
 * layout or the narration layout, and both use the same binding.
 */
package es.telvaro.gazzanet.holders.noticias;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTexto;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.TextCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.utils.UEImageLoader;

import java.io.IOException;

public class TextItemViewHolder extends TextCellViewHolder {

    private TextItemViewHolder(final View itemLayoutView) {
        super(itemLayoutView);
    }

    /**
     * viewType is not used; every call inflates noticia_detail_text_cell.
     */
    public static RecyclerView.ViewHolder onCreateViewHolderTextCell(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.noticia_detail_text_cell, parent, false);

        return new TextItemViewHolder(v);
    }

    public static RecyclerView.ViewHolder onCreateViewHolderTextCellForNarracion(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.narracion_text_cell, parent, false);

        return new TextItemViewHolder(v);
    }

    @Override
    public void onBindViewHolderTextCell(int position, CMSCell cell) {
        if (text != null && cell instanceof ElementTexto) {
            String textHTML = ((ElementTexto) cell).getTexto();

            SpannableStringBuilder strBuilder = getCharSecuence(textHTML);
            text.setText(strBuilder);
            if (hasToResizeTextSize()) {
                // Adds the global size modifier, converted from sp to px, to the view's initial
                // size. For example, an initial 42 px plus a modifier of 2 sp on a 3x screen gives
                // 48 px.
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialTextFontSize + Utils.spToPx(text.getContext(), UEViewHolder.getTextSizeMod()));
            }
        }
    }

    /**
     * Replaces a URLSpan with a ClickableSpan over the same range and with the same flags. Taps
     * then open the URL in a Chrome Custom Tab instead of the default link handling. The view's
     * context must be an Activity for the cast.
     */
    private void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
        final int start = strBuilder.getSpanStart(span);
        final int end = strBuilder.getSpanEnd(span);
        final int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {

                if (view.getContext() != null){
                    es.telvaro.gazzanet.utils.Utils.openOnChromeCustomTab((Activity) view.getContext(), span.getURL());
                }
            }
        };
        // The new span is added before the old one is removed, because getSpanStart and getSpanEnd
        // on a removed span would no longer give its range.
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    private SpannableStringBuilder getCharSecuence(String textHTML) {
        // Html.fromHtml calls this getter once per img tag and keeps the returned drawable. Level
        // 0 holds a placeholder and level 1 holds the fetched image, so the same drawable object
        // can change what it shows.
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                LevelListDrawable d = new LevelListDrawable();
                Drawable empty = text.getContext().getResources().getDrawable(R.drawable.abc_btn_check_material);

                if (empty != null) {
                    d.addLevel(0, 0, empty);
                    d.setBounds(0, 0,empty.getIntrinsicWidth(), empty.getIntrinsicHeight());
                }

                if (!TextUtils.isEmpty(source)) {
                    try {
                        Bitmap bitmap = UEImageLoader.getImage(getContext(), source);
                        Drawable b = new BitmapDrawable(getContext().getResources(), bitmap);
                        d.addLevel(1, 1, b);


                        // Scales the image to the text view's width and keeps its aspect ratio.
                        // With a 1000 px wide view and an 800x600 bitmap, the height is
                        // 1000*600/800 = 750. If the view is not laid out yet, its width is 0 and
                        // so is the height.
                        int realHeight = (text.getWidth() * b.getIntrinsicHeight()) / b.getIntrinsicWidth();
                        d.setBounds(0, 0, text.getWidth(), realHeight);
                        d.setLevel(1);
                        // Re-setting the current text makes the TextView measure and draw again
                        // with the new bounds.
                        text.setText(text.getText());
                    } catch (IOException e) {
                        // On an IOException the drawable stays at level 0, showing the placeholder
                        // with its intrinsic bounds.
                        e.printStackTrace();
                    }
                }

                return d;
            }
        };

        Spanned span = Html.fromHtml(textHTML, imageGetter, null);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(span);
        // Collects every link span so each one can be converted by makeLinkClickable.
        URLSpan[] urls = strBuilder.getSpans(0, span.length(), URLSpan.class);
        for (URLSpan span1 : urls) {
            makeLinkClickable(strBuilder, span1);
        }

        return strBuilder;
    }
}
