/*
 * Extracts a quote text and its author from an HTML fragment with one regex, then keeps both
 * strings for parcelling and equality.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Elemento de cuerpo de noticia para citas de texto.
 */
public class ElementCitas extends ParrafoElement {

    public static final Parcelable.Creator<ElementCitas> CREATOR = new Parcelable.Creator<ElementCitas>() {
        @Override
        public ElementCitas createFromParcel(Parcel source) {
            return new ElementCitas(source);
        }

        @Override
        public ElementCitas[] newArray(int size) {
            return new ElementCitas[size];
        }
    };
    private String mTexto;
    private String mAutor;

    /**
     * The fragment must be non-null because it goes straight to Pattern.matcher. If nothing
     * matches, both text and author stay null.
     */
    public ElementCitas(String texto) {
        parseTexto(texto);
    }

    public ElementCitas() {
    }

    public String getTexto() {
        return mTexto;
    }

    public void setTexto(String texto) {
        mTexto = texto;
    }

    public String getAutor() {
        return mAutor;
    }

    public void setAutor(String autor) {
        mAutor = autor;
    }

    public ElementCitas(Parcel source) {
        super(source);
        mTexto = source.readString();
        mAutor = source.readString();
    }

    private void parseTexto(String texto) {
        // Group 1 captures the opening tag text before class summary-cite, and the backreference
        // \1 requires a matching closing tag. Group 3 and \3 do the same for a later cite-author
        // element. For example, a p with class summary-cite holding Hola, then a span with class
        // cite-author holding Autor, gives text Hola and author Autor. Dot does not match line
        // breaks, so both parts must sit on one line.
        Pattern pattern = Pattern.compile("<([^><]*?) class=\"summary-cite\">(.*?)</\\1>.*?<([^><]*?) class=\"cite-author\">(.*?)</\\3>");
        Matcher matcher = pattern.matcher(texto);

        // Only the first match is used, so any later quote in the same fragment is ignored.
        if (matcher.find()) {
            mTexto = matcher.group(2);
            mAutor = matcher.group(4);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mTexto);
        dest.writeString(mAutor);
    }

    @Override
    public String toString() {
        return mTexto;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ElementCitas)) return false;
        if (!super.equals(o)) return false;

        ElementCitas that = (ElementCitas) o;
        return TextUtils.equals(this.mTexto, that.mTexto) &&
                TextUtils.equals(this.mAutor, that.mAutor);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
