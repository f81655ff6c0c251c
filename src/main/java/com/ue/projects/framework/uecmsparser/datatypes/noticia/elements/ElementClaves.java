/*
 * Parses key points into two parallel lists, where each subtitle pairs with the text at the same
 * index. A title is held alongside the lists but is filled only by the setter or a Parcel. The
 * text constructor picks one of two HTML shapes depending on whether the text starts with a
 * section tag.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ElementClaves extends ParrafoElement implements Parcelable {

    public static final Parcelable.Creator<ElementClaves> CREATOR = new Parcelable.Creator<ElementClaves>() {
        @Override
        public ElementClaves createFromParcel(Parcel source) {
            return new ElementClaves(source);
        }

        @Override
        public ElementClaves[] newArray(int size) {
            return new ElementClaves[size];
        }
    };
    private String mTitle;
    private List<String> mSubtitles;
    private List<String> mTexts;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public ElementClaves() {
        mSubtitles = new ArrayList<>();
        mTexts = new ArrayList<>();
    }

    /**
     * The lists are created before parsing because both parse methods append to them. texto must
     * be non-null.
     */
    public ElementClaves(String texto) {
        mSubtitles = new ArrayList<>();
        mTexts = new ArrayList<>();
        parseTexto(texto);
    }

    protected ElementClaves(Parcel in) {
        super(in);
        mSubtitles = in.createStringArrayList();
        mTexts = in.createStringArrayList();
        mTitle = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringList(mSubtitles);
        dest.writeStringList(mTexts);
        dest.writeString(mTitle);
    }

    /**
     * This method and setSubtitle append one entry rather than replacing anything, so calling one
     * without the other breaks the index pairing.
     */
    public void setText(String text) {
        mTexts.add(text);
    }

    public void setSubtitle(String subtitle) {
        mSubtitles.add(subtitle);
    }

    private void parseTexto(String texto) {
        if (texto.startsWith("<section")) {
            parseSection(texto);
        } else {
            parseSnippet(texto);
        }
    }

    private void parseSection(String texto) {
        // The doubled escaping makes the regex expect a backslash before the slash of the closing
        // dt tag, as in JSON-escaped HTML. A closing tag without that backslash does not match.
        // The same holds for dd below.
        Pattern p = Pattern.compile("<dt>(.*?)<\\\\/dt>");
        Matcher m = p.matcher(texto);

        Pattern p2 = Pattern.compile("<dd>(.*?)<\\\\/dd>");
        Matcher m2 = p2.matcher(texto);

        // Pairs the nth dt with the nth dd and stops as soon as either runs out, so any surplus
        // entries are dropped.
        while (m.find() && m2.find()) {
            mSubtitles.add(m.group(1));
            mTexts.add(m2.group(1));
        }
    }

    private void parseSnippet(String texto) {

        // Each li that starts with a strong element yields the bold part as the subtitle and the
        // remainder up to the closing li as the text.
        Pattern pattern = Pattern.compile("<li><strong>(.*?)</strong>(.*?)</li>");
        Matcher matcher = pattern.matcher(texto);

        while (matcher.find()) {
            mSubtitles.add(matcher.group(1));
            mTexts.add(matcher.group(2));
        }
    }

    public List<String> getSubtitles() {
        return mSubtitles;
    }

    public void setSubtitles(List<String> subtitles) {
        mSubtitles = subtitles;
    }

    public List<String> getTexts() {
        return mTexts;
    }

    public void setTexts(List<String> texts) {
        mTexts = texts;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ElementClaves)) return false;
        if (!super.equals(o)) return false;

        ElementClaves that = (ElementClaves) o;
        // Compares only the two lists, so instances with different titles can be equal.
        return this.mSubtitles.equals(that.mSubtitles) && this.mTexts.equals(that.mTexts);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
