/*
 * Represents a ranked list inside article body text. The string constructor pulls each list item's
 * inner HTML out of the source markup, while the no-argument constructor starts empty lists for a
 * parser to fill through the single-item setters. It also carries a title, images and subheadings,
 * all of which cross an Android Parcel after the parent fields. Equality looks only at the parent
 * element and the item texts.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;

import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ElementRanking extends ParrafoElement implements Parcelable {

    public static final Creator<ElementRanking> CREATOR = new Creator<ElementRanking>() {
        @Override
        public ElementRanking createFromParcel(Parcel in) {
            return new ElementRanking(in);
        }

        @Override
        public ElementRanking[] newArray(int size) {
            return new ElementRanking[size];
        }
    };
    private List<String> mTexts;
    private String mTitle;
    private List<MultimediaImagen> mMultimediaImages;
    private List<ElementLadillo> mLadillos;

    /**
     * Only the item list is created here; images and subheadings stay null until
     * setMultimediaImages or setLadillos assigns them.
     */
    public ElementRanking(String texto) {
        mTexts = new ArrayList<>();
        parseTexto(texto);
    }

    public ElementRanking() {
        mTexts = new ArrayList<>();
        mMultimediaImages = new ArrayList<>();
        mLadillos = new ArrayList<>();
    }

    private void parseTexto(String texto) {
        // Both branches apply the same extraction, and the check only separates a full section
        // element from a bare fragment.
        if (texto.startsWith("<section")) {
            parseSection(texto);
        } else {
            parseSnippet(texto);
        }
    }

    private void parseSection(String texto) {
        // The non-greedy capture takes each <li>…</li> pair separately and in source order, so
        // <li>A</li><li>B</li> adds A and then B. Because . does not match line breaks, an item
        // whose content spans lines is not captured. An <li> with attributes is not matched
        // either.
        Pattern tagStart = Pattern.compile("<li>(.*?)</li>");
        Matcher matcher = tagStart.matcher(texto);
        while (matcher.find()) {
            mTexts.add(matcher.group(1));
        }
    }

    private void parseSnippet(String texto) {
        Pattern tagStart = Pattern.compile("<li>(.*?)</li>");
        Matcher matcher = tagStart.matcher(texto);
        while (matcher.find()) {
            mTexts.add(matcher.group(1));
        }
    }

    public List<String> getTexts() {
        return mTexts;
    }

    public void setTexts(List<String> texts) {
        mTexts = texts;
    }

    /**
     * Appends one item to the current list, whereas setTexts replaces the whole list.
     */
    public void setText(String text) {
        mTexts.add(text);
    }

    public List<MultimediaImagen> getmMultimediaImages() {
        return mMultimediaImages;
    }

    public void setMultimediaImages(List<MultimediaImagen> mMultimediaImages) {
        this.mMultimediaImages = mMultimediaImages;
    }

    public void setMultimediaImage(MultimediaImagen multimediaImage) {
        mMultimediaImages.add(multimediaImage);
    }

    public List<ElementLadillo> getLadillos() {
        return mLadillos;
    }

    public void setLadillos(List<ElementLadillo> mLadillos) {
        this.mLadillos = mLadillos;
    }

    public void setLadillo(ElementLadillo elementLadillo) {
        mLadillos.add(elementLadillo);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ElementRanking)) return false;
        ElementRanking ranking = (ElementRanking) o;
        // Title, images and subheadings are ignored, so two rankings with the same items compare
        // equal even when their titles differ.
        return super.equals(o) && mTexts.equals(ranking.mTexts);
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The order is texts, title, images, subheadings. The Parcel constructor reads the same
        // sequence, using each element type's CREATOR for the typed lists.
        dest.writeStringList(mTexts);
        dest.writeString(mTitle);
        dest.writeTypedList(mMultimediaImages);
        dest.writeTypedList(mLadillos);
    }

    protected ElementRanking(Parcel in) {
        super(in);
        mTexts = in.createStringArrayList();
        mTitle = in.readString();
        mMultimediaImages = in.createTypedArrayList(MultimediaImagen.CREATOR);
        mLadillos = in.createTypedArrayList(ElementLadillo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
