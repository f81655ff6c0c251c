package com.ue.projects.framework.ueviews.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ue.projects.framework.ueviews.R;

/**
 * Clase que hereda de TextView pero se añade un parametro propio (typeFont) y otro (allCaps)
 * con lo que cuando se use TextViewCustomFont con estos atributos, se usará el font de la apk y todo en mayusculas.
 */
public class TextViewCustomFont extends TextView {

    // Indica si esta en mayusculas todo o no.
    boolean allCaps = false;

    // Constructor
    public TextViewCustomFont(Context context) {
        super(context);
        init(context, null, 0);
    }

    public TextViewCustomFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public TextViewCustomFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Recupera los atributos de typeFont (font) y allCaps (mayusculas), si se encuentra disponible
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Runs after the super constructor, so allCaps is still false for any text applied while
        // that constructor runs.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextViewCustomFont, defStyle, 0);
        if (a == null) {
            return;
        }

        String fontAssetName = a.getString(R.styleable.TextViewCustomFont_typeFont);
        allCaps = a.getBoolean(R.styleable.TextViewCustomFont_allCaps, false);

        // The font name and allCaps are read out first; the array must not be touched after
        // recycle.
        a.recycle();

        if (!TextUtils.isEmpty(fontAssetName)) {
            try {
                // Typefaces caches by name, so each font asset is loaded only once however many
                // views use it.
                Typeface typeface = Typefaces.getTypeFace(context.getApplicationContext(),fontAssetName);
                if (typeface!=null) {
                    setTypeface(typeface);
                }
            } catch (Exception e) {
                // Si la fuente no se puede cargar se mantiene la fuente por defecto
            }
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null passes through unchanged. Converting to String drops any spans, and the uppercase
        // uses the default locale.
        if (allCaps && text != null) {
            super.setText(text.toString().toUpperCase(), type);
        } else {
            super.setText(text, type);
        }
    }

    @Override
    public CharSequence getText() {
        String curText = super.getText().toString();
        // Also uppercases on read, so text stored while allCaps was false still comes back in
        // capitals.
        if (this.allCaps && !TextUtils.isEmpty(curText)) {
            return curText.toUpperCase();
        }
        return super.getText();
    }

}
