/*
 * Pulls the text of a news subheading out of a heading tag and keeps it as one string, which also
 * serves as toString. Only the first matching heading is taken, and the text is parceled after the
 * superclass fields.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Ladillo de una noticia
 */
public class ElementLadillo extends ParrafoElement {

    //Texto del ladillo
    private String mTexto;

    public ElementLadillo() {
        super();
    }

    /**
     * If no heading matches, mTexto stays null.
     */
    public ElementLadillo(String texto) {
        super();
        parseTexto(texto);
    }

    /**
     * Obtenemos el contenido del parrafo. Titulo que funciona a modo de ladillo
     * Puede ir entre <h2> </h2> o tambien <h3> </h3>.
     */
    public String getTexto() {
        return mTexto;
    }

    public void setTexto(String texto) {
        mTexto = texto;
    }

    public ElementLadillo(Parcel in) {
        super(in);
        this.mTexto = in.readString();
    }

    private void parseTexto(String texto) {
        // The optional group skips attributes in the opening tag and the captured text is
        // non-greedy, so "<h2 class=\"x\">Cierre</h2>" yields "Cierre"; the opening and closing
        // levels are not tied together.
        Pattern reg = Pattern.compile("<h[2,3](?: .*?)?>(.*?)</h[2,3]>");
        Matcher matcher = reg.matcher(texto);
        if (matcher.find()) {
            mTexto = matcher.group(1);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.mTexto);
    }

    public static final Parcelable.Creator<ElementLadillo> CREATOR = new Parcelable.Creator<ElementLadillo>() {
        public ElementLadillo createFromParcel(Parcel in) {
            return new ElementLadillo(in);
        }

        public ElementLadillo[] newArray(int size) {
            return new ElementLadillo[size];
        }
    };

    @Override
    public String toString() {
        // Returns null when no heading was parsed or set.
        return mTexto;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ElementLadillo)) return false;
        ElementLadillo elementLadillo = (ElementLadillo) object;
        // TextUtils.equals treats two null texts as equal.
        return super.equals(object) && TextUtils.equals(mTexto, elementLadillo.mTexto);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
