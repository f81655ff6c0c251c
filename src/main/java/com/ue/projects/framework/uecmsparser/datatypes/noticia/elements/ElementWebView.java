/*
 * Carries web content for article body as a URL and an HTML string, either of which may be null,
 * through an Android Parcel after the parent paragraph fields. The graph subclass appends its own
 * fields after these two.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;

public class ElementWebView extends ParrafoElement implements Parcelable {
    public static final Creator<ElementWebView> CREATOR = new Creator<ElementWebView>() {
        @Override
        public ElementWebView createFromParcel(Parcel in) {
            return new ElementWebView(in);
        }

        @Override
        public ElementWebView[] newArray(int size) {
            return new ElementWebView[size];
        }
    };
    private String contentUrl;
    private String contentHtml;

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getContentHtml() {
        return contentHtml;
    }

    public void setContentHtml(String contentHtml) {
        this.contentHtml = contentHtml;
    }

    /**
     * Both values are taken as given, with no check for null or empty.
     */
    public ElementWebView(String contentUrl, String contentHtml) {
        this.contentUrl = contentUrl;
        this.contentHtml = contentHtml;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The URL goes out before the HTML, and the Parcel constructor must read them in the same
        // order. Subclasses write their extra fields only after this method returns.
        dest.writeString(this.contentUrl);
        dest.writeString(this.contentHtml);
    }

    protected ElementWebView(Parcel in) {
        super(in);
        this.contentUrl = in.readString();
        this.contentHtml = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
