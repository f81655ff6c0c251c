/*
 * Holds one summary item of a news body: its text, an optional title, link and multimedia id, and
 * a layout position, size and paragraph index. It renders by handing itself to a
 * SumariosParserListener. It parcels and compares its fields by value.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;

/**
 * A summary box placed before a paragraph of the body (paragraph is 1-based)
 */
public class Sumario extends CMSCell implements Parcelable {

    private String idMultimedia;
    private String body;
    private String position;
    /**
     * Stays 0 until setParagraph is called, which is below the 1-based range.
     */
    private int paragraph;
    private String size;
    private String title;
    private String link;

    public Sumario() {}

    public String getIdMultimedia() {
        return idMultimedia;
    }

    public void setIdMultimedia(String idMultimedia) {
        this.idMultimedia = idMultimedia;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * position and size have setters but no getters here; they only travel in the parcel.
     */
    public void setPosition(String position) {
        this.position = position;
    }

    public int getParagraph() {
        return paragraph;
    }

    public void setParagraph(int paragraph) {
        this.paragraph = paragraph;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Rendering is left entirely to the listener's SumarioToHTML; a null listener throws
     * NullPointerException.
     */
    public String toHtml(SumariosParserListener sumariosParserListener) {
        return sumariosParserListener.SumarioToHTML(this);
    }

    // Parcelable methods
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Seven fields are written in the same order the Parcel constructor reads them, so a new
        // field has to go at the same place in both.
        dest.writeString(idMultimedia);
        dest.writeString(body);
        dest.writeString(position);
        dest.writeInt(paragraph);
        dest.writeString(size);
        dest.writeString(title);
        dest.writeString(link);
    }

    public static final Creator<Sumario> CREATOR = new Creator<Sumario>() {
        @Override
        public Sumario createFromParcel(Parcel in) {
            return new Sumario(in);
        }

        @Override
        public Sumario[] newArray(int size) {
            return new Sumario[size];
        }
    };

    /**
     * No superclass data is read here, matching writeToParcel, which writes none.
     */
    protected Sumario(Parcel in) {
        idMultimedia = in.readString();
        body = in.readString();
        position = in.readString();
        paragraph = in.readInt();
        size = in.readString();
        title = in.readString();
        link = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (! (o instanceof Sumario)) return false;

        Sumario other = (Sumario) o;
        // position and size are not compared, so two summaries differing only in layout count as
        // equal; null strings match each other through TextUtils.equals.
        return paragraph == other.paragraph && TextUtils.equals(idMultimedia, other.idMultimedia)
                && TextUtils.equals(body, other.body) && TextUtils.equals(title, other.title)
                && TextUtils.equals(link, other.link);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
