/*
 * Extracts a glossary from markup as two parallel lists, terms from <dt> contents and definitions
 * from <dd> contents, plus a title that is set separately. Entries can also be appended one at a
 * time with addSubtitle and addText. The title and both lists travel in a parcel after the
 * superclass fields, in an order the parcel constructor must mirror.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ElementGlosario extends ParrafoElement implements Parcelable {
    private String mTitle;
    private ArrayList<String> mSubtitles;
    private ArrayList<String> mTexts;

    /**
     * texto must be non-null because parseTexto calls startsWith on it.
     */
    public ElementGlosario(String texto) {
        super();
        mSubtitles = new ArrayList<>();
        mTexts = new ArrayList<>();
        parseTexto(texto);
    }

    public ElementGlosario() {
        super();
        mSubtitles = new ArrayList<>();
        mTexts = new ArrayList<>();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The order is title, subtitles, texts; the parcel constructor reads them back at the same
        // positions.
        dest.writeString(mTitle);
        dest.writeStringList(mSubtitles);
        dest.writeStringList(mTexts);
    }

    protected ElementGlosario(Parcel in) {
        super(in);
        mTitle = in.readString();
        mSubtitles = in.createStringArrayList();
        mTexts = in.createStringArrayList();
    }

    private void parseTexto(String texto) {
        // Both branches run the same extraction; the prefix only selects the method.
        if (texto.startsWith("<section")) {
            parseSection(texto);
        } else {
            parseSnippet(texto);
        }
    }

    private void parseSection(String texto) {
        Pattern patternDt = Pattern.compile("<dt>(.*?)</dt>");
        Matcher matcherDt = patternDt.matcher(texto);

        Pattern patternDd = Pattern.compile("<dd>(.*?)</dd>");
        Matcher matcherDd = patternDd.matcher(texto);
        // Pairs the nth dt with the nth dd by count and stops when either matcher runs out, so
        // both lists grow together; "<dt>A</dt><dd>x</dd><dt>B</dt>" yields subtitles [A] and
        // texts [x]. Content with a line break is not matched, since the pattern does not use
        // DOTALL.
        while (matcherDt.find() && matcherDd.find()) {
            mSubtitles.add(matcherDt.group(1));
            mTexts.add(matcherDd.group(1));
        }
    }

    private void parseSnippet(String texto) {
        Pattern patternDt = Pattern.compile("<dt>(.*?)</dt>");
        Matcher matcherDt = patternDt.matcher(texto);

        Pattern patternDd = Pattern.compile("<dd>(.*?)</dd>");
        Matcher matcherDd = patternDd.matcher(texto);
        // Same pairing rule as parseSection.
        while (matcherDt.find() && matcherDd.find()) {
            mSubtitles.add(matcherDt.group(1));
            mTexts.add(matcherDd.group(1));
        }
    }

    public ArrayList<String> getSubtitles() {
        return mSubtitles;
    }

    public void setSubtitles(ArrayList<String> mSubtitles) {
        this.mSubtitles = mSubtitles;
    }

    public ArrayList<String> getTexts() {
        return mTexts;
    }

    public void setTexts(ArrayList<String> mTexts) {
        this.mTexts = mTexts;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    /**
     * Appends to the term list only; pair each call with addText to keep the two lists aligned by
     * index.
     */
    public void addSubtitle(String subtitle) {
        this.mSubtitles.add(subtitle);
    }

    public void addText(String text) {
        this.mTexts.add(text);
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ElementGlosario)) return false;
        ElementGlosario elementGlosario = (ElementGlosario) object;
        // Compares the superclass fields and both lists in order; the title is not compared.
        return super.equals(object) && mSubtitles.equals(elementGlosario.mSubtitles) && mTexts.equals(elementGlosario.mTexts);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Creator<ElementGlosario> CREATOR = new Creator<ElementGlosario>() {
        public ElementGlosario createFromParcel(Parcel in) {
            return new ElementGlosario(in);
        }

        public ElementGlosario[] newArray(int size) {
            return new ElementGlosario[size];
        }
    };
}
