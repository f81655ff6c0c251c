/*
 * Represents one numbered paragraph of article text and can split its HTML into ParrafoElement
 * pieces. A regex built from specialTags turns each matched block tag into one element, and the
 * non-blank text between matches into further elements. Every element carries the paragraph
 * number. Elements can also be added directly, and toString joins them back together. The number,
 * element list and raw text travel through a Parcel.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntrevista;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ParrafoElement;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Clase que representa un parrafo
 */
public class Parrafo implements Parcelable{

    private int numParrafo;
    private List<ParrafoElement> mElements;
    private String mTexto;
    private String[] specialTags = { "section", "iframe", "ul", "ol", "blockquote", "h2", "h3", "img",
            "figure", "snippet", "aside"};

    public Parrafo(int numParrafo) {
        this.numParrafo = numParrafo;
        mElements = new ArrayList<>();
    }

    protected Parrafo(Parcel in) {
        numParrafo = in.readInt();
        // Uses ParrafoElement's class loader so the parcelled element classes resolve; the order
        // is int, list, string, as in writeToParcel.
        mElements = in.readArrayList(ParrafoElement.class.getClassLoader());
        mTexto = in.readString();
    }

    @Deprecated
    public Parrafo(String texto, int numParrafo) {
        mTexto = texto;
        this.numParrafo = numParrafo;
        mElements = diviceBySpecialElements(texto);
    }

    /**
     * When withElements is false, mElements stays null: getElementsCount then returns 0, but
     * toString, equals and the single-element setElements need a list set first.
     */
    public Parrafo(String texto, int numParrafo, boolean withElements) {
        mTexto = texto;
        this.numParrafo = numParrafo;
        if (withElements) mElements = diviceBySpecialElements(texto);
    }

    private ArrayList<ParrafoElement> diviceBySpecialElements(String converted) {
        ArrayList<ParrafoElement> retValues  = new ArrayList<>();
        int end = 0 ;
        StringBuilder sb = new StringBuilder();


        // each tag adds three groups, so the closing-tag backreference advances by 3
        int j = 2;
        // For the tag at index i, the name group is number 2 + 3i. For example, "ul" at index 3
        // builds (<(ul)).*?(<\/\11>), whose \11 backreference makes the closing tag repeat the
        // same name.
        for (int i = 0; i < specialTags.length; i++) {
            if (i != 0) sb.append("|");
            sb.append(String.format("(<(%s)).*?(<\\/\\%d>)", specialTags[i], j));
            j += 3;
        }

        String patron = sb.toString();
        Pattern pattern = Pattern.compile(patron);
        // Without DOTALL the dot stops at line breaks, so opening and closing tags on different
        // lines do not match; the lazy .*? ends each element at the first closing tag of that
        // name.
        Matcher matcher = pattern.matcher(converted);

        while (matcher.find()){
            int posI = matcher.start();
            // Text between the previous match and this one is kept only if it is not blank after
            // trimming. For example, "hola <h2>T</h2> fin" yields "hola ", "<h2>T</h2>" and "
            // fin".
            if (end != posI){
                String texto =  converted.substring(end,posI);
                if (!TextUtils.isEmpty(texto.trim())) retValues.add(ParrafoElement.newInstance(texto, this.numParrafo));
            }
            String pr = matcher.group();
            retValues.add(ParrafoElement.newInstance(pr, this.numParrafo));
            end = matcher.end();
        }
        // Picks up trailing text after the last match; an empty input skips this and returns an
        // empty list.
        if (end < converted.length()){
            String resto = converted.substring(end);
            if (!TextUtils.isEmpty(resto.trim())) retValues.add(ParrafoElement.newInstance(resto, this.numParrafo));
        }
        return retValues;
    }

    public String toString(){
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mElements.size(); i++) {
           sb.append(mElements.get(i).toString());
        }
        return sb.toString();
    }

    public List<ParrafoElement> getElements() {
        return mElements;
    }

    public void setElements(List<ParrafoElement> mElements) {
        this.mElements = mElements;
    }

    public void setElements(ParrafoElement elements) {
        if (elements instanceof ElementEntrevista) {
            // flattening ElementEntrevista objects to manage every "entrevista" separately in paragraph
            ElementEntrevista element = (ElementEntrevista) elements;
            mElements.addAll(element.getEntrevistas());
        } else {
            mElements.add(elements);
        }
    }

    public int getElementsCount(){
        return mElements != null ? mElements.size() : 0;
    }

    public int getNumParrafo() {
        return numParrafo;
    }

    public void setNumParrafo(int numParrafo) {
        this.numParrafo = numParrafo;
    }

    public String getTexto() {
        return mTexto;
    }

    public void setTexto(String texto) {
        mTexto = texto;
    }

    // Parcelable methods
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(numParrafo);
        dest.writeList(mElements);
        dest.writeString(mTexto);
    }

    public static final Creator<Parrafo> CREATOR = new Creator<Parrafo>() {
        @Override
        public Parrafo createFromParcel(Parcel in) {
            return new Parrafo(in);
        }

        @Override
        public Parrafo[] newArray(int size) {
            return new Parrafo[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (! (o instanceof Parrafo)) return false;

        Parrafo other = (Parrafo) o;
        // Compares number, raw text (null-safely) and the element lists through List.equals, which
        // in turn uses each element's equals.
        return numParrafo == other.numParrafo && TextUtils.equals(mTexto, other.mTexto) &&
                mElements.equals(other.mElements);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
