/*
 * Adds a subtitle, an author and a main-position flag to a web content element. These follow the
 * URL and HTML in the Parcel, so the parent must write and read first. The fields are protected,
 * so subclasses can set them directly.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;

public class ElementWebViewGraph extends ElementWebView implements Parcelable {

    public static final Creator<ElementWebViewGraph> CREATOR = new Creator<ElementWebViewGraph>() {

        @Override
        public ElementWebViewGraph createFromParcel(Parcel source) {
            return new ElementWebViewGraph(source);
        }

        @Override
        public ElementWebViewGraph[] newArray(int size) {
            return new ElementWebViewGraph[size];
        }
    };

    protected String subtitle;
    protected String autor;
    protected boolean posicionPrincipal;

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getAutor() {
        return autor;
    }

    public void setAutor(String autor) {
        this.autor = autor;
    }

    public boolean isPosicionPrincipal() {
        return posicionPrincipal;
    }

    public void setPosicionPrincipal(boolean posicionPrincipal) {
        this.posicionPrincipal = posicionPrincipal;
    }

    /**
     * Leaves subtitle and author null and the flag false until the setters run.
     */
    public ElementWebViewGraph(String contentUrl, String contentHtml) {
        super(contentUrl, contentHtml);
    }

    public ElementWebViewGraph(String contentUrl, String contentHtml, String subtitle, String autor) {
        super(contentUrl, contentHtml);
        this.subtitle = subtitle;
        this.autor = autor;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(subtitle);
        dest.writeString(autor);
        // The flag goes out as an int, 1 or 0, and comes back true only for 1. The reads of
        // subtitle, author and flag must keep this write order.
        dest.writeInt(posicionPrincipal ? 1 : 0);
    }

    protected ElementWebViewGraph(Parcel in) {
        super(in);
        subtitle = in.readString();
        autor = in.readString();
        posicionPrincipal = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
