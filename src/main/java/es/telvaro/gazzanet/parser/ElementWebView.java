/*
 * A paragraph element that carries one extra text string. It extends ParrafoElement and adds
 * mTexto, which toString returns, equals compares and the Parcel methods write and read after the
 * parent's own state.
 */
package es.telvaro.gazzanet.parser;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTexto;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ParrafoElement;

public class ElementWebView extends ParrafoElement {

    /**
     * Rebuilds instances through the protected Parcel constructor, so unparcelling yields an
     * ElementWebView rather than a plain ParrafoElement.
     */
    public static final Parcelable.Creator<ElementWebView> CREATOR = new Parcelable.Creator<ElementWebView>() {
        @Override
        public ElementWebView createFromParcel(Parcel in) {
            return new ElementWebView(in);
        }

        @Override
        public ElementWebView[] newArray(int size) {
            return new ElementWebView[size];
        }
    };

    private String mTexto;

    ///////////////////////////////////////////////////////////////////////////
    // CONSTRUCTOR
    ///////////////////////////////////////////////////////////////////////////
    public ElementWebView() {
        super();
        mTexto = null;
    }

    public ElementWebView (String texto) {
        super();
        mTexto = texto;
    }

    ///////////////////////////////////////////////////////////////////////////
    // GETTER Y SETTERS
    ///////////////////////////////////////////////////////////////////////////

    public String getTexto() {
        return mTexto;
    }

    public void setTexto(String texto) {
        this.mTexto = texto;
    }

    @Override
    public String toString() {
        // Returns the raw text, which is null when the no-argument constructor was used and no
        // text was set.
        return mTexto;
    }

    @Override
    public boolean equals(Object obj) {
        // TextUtils.equals treats two null texts as equal, so two elements without text match
        // whenever the parent comparison does.
        return super.equals(obj) && TextUtils.equals(mTexto,((ElementWebView)obj).getTexto());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The text is written after the parent's fields, so the Parcel constructor has to read it
        // in the same position.
        dest.writeString(mTexto);
    }

    ///////////////////////////////////////////////////////////////////////////
    // CONSTRUCTOR PARCELABLE
    ///////////////////////////////////////////////////////////////////////////

    protected ElementWebView(Parcel in) {
        super(in);
        // Reads mTexto only after super(in) has consumed the parent's fields, matching the write
        // order in writeToParcel.
        mTexto = in.readString();
    }
}
