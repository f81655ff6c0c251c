/*
 * Holds a survey embed reference in article body text as an id plus width and height strings, and
 * builds a bare URL or a full iframe tag from fixed templates. The three values cross an Android
 * Parcel after the parent paragraph element's fields.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;

public class ElementQualifio extends ParrafoElement implements Parcelable {

    public static final Creator<ElementQualifio> CREATOR = new Creator<ElementQualifio>() {
        @Override
        public ElementQualifio createFromParcel(Parcel in) {
            return new ElementQualifio(in);
        }

        @Override
        public ElementQualifio[] newArray(int size) {
            return new ElementQualifio[size];
        }
    };
    private final static String UUID_QUALIFIO = "YOUR_QUALIFIO_UUID";

    public final static String URL_QUALIFIO = "https://encuestas.publisher.example/20/"+ UUID_QUALIFIO + "/v1.cfm?id=%s";
    /**
     * The slots are filled in the order id, width, height. The iframe's own id attribute is fixed,
     * so every tag built here carries the same element id.
     */
    public final static String HTML_IFRAME_QUALIFIO = "<iframe src=\"https://encuestas.publisher.example/20/"+ UUID_QUALIFIO + "/v1.cfm?id=%s\" " +
                    "id=\"qualifio922049\" class=\"qualifio_iframe_tag\" " +
                    "width=\"%s\" height=\"%s\" scrolling=\"auto\" frameborder=\"0\" " +
                    "hspace=\"0\" vspace=\"0\" style=\"overflow-x: hidden\"></iframe>";
    private String qualifioId;
    private String height;
    private String width;

    public ElementQualifio() {
    }

    public ElementQualifio(String qualifioId) {
        this.qualifioId = qualifioId;
    }

    public String getQualifioId() {
        return qualifioId;
    }

    public void setQualifioId(String qualifioId) {
        this.qualifioId = qualifioId;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getHtmlStatic() {
        // The argument order must match the template: id, width, height. A null field prints as
        // the text null, so an unset height yields height="null".
        return String.format(HTML_IFRAME_QUALIFIO, qualifioId, width, height);
    }

    public String getUrlQualifio() {
        // Only the id slot is filled, so id 42 gives a URL ending in ?id=42.
        return String.format(URL_QUALIFIO, qualifioId);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The order is id, width, height, and the Parcel constructor reads back in that same order
        // even though the fields are declared height before width.
        dest.writeString(qualifioId);
        dest.writeString(width);
        dest.writeString(height);
    }

    protected ElementQualifio(Parcel in) {
        super(in);
        qualifioId = in.readString();
        width = in.readString();
        height = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
