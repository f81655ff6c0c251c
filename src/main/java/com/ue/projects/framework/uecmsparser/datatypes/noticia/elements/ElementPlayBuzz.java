/*
 * Models an embedded interactive item in article body text by its id and two display flags, and
 * hands out an HTML template that a caller fills in to render it. The fields cross an Android
 * Parcel after the parent paragraph element's own, so the write and read sequences below must stay
 * aligned.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;

public class ElementPlayBuzz extends ParrafoElement implements Parcelable {

    public static final Creator<ElementPlayBuzz> CREATOR = new Creator<ElementPlayBuzz>() {
        @Override
        public ElementPlayBuzz createFromParcel(Parcel in) {
            return new ElementPlayBuzz(in);
        }

        @Override
        public ElementPlayBuzz[] newArray(int size) {
            return new ElementPlayBuzz[size];
        }
    };
    /**
     * The three %s slots take id, show-share and show-info in that order. The script adds the SDK
     * tag only if no element with its id exists yet, so several embeds on one page load it once.
     */
    private final static String HTML_PLAYBUZZ_STATIC =
            "<script>(function(d,s,id){var js,fjs=d.getElementsByTagName(s)[0];" +
                    "if(d.getElementById(id))return;js=d.createElement(s);js.id=id;" +
                    "js.src='https://embed.playbuzz.com/sdk.js';" +
                    "fjs.parentNode.insertBefore(js,fjs);}(document,'script','playbuzz-sdk'));" +
                    "</script><div class=\"playbuzz\" data-id=\"%s\" " +
                    "data-show-share=\"%s\" data-show-info=\"%s\"></div>";
    private String playBuzzId;
    private boolean showShare;
    private boolean showInfo;

    public ElementPlayBuzz() {
    }

    public ElementPlayBuzz(String playbuzzId) {
        this.playBuzzId = playbuzzId;
    }

    public String getPlayBuzzId() {
        return playBuzzId;
    }

    public void setPlayBuzzId(String playBuzzId) {
        this.playBuzzId = playBuzzId;
    }

    public boolean isShowShare() {
        return showShare;
    }

    public void setShowShare(boolean showShare) {
        this.showShare = showShare;
    }

    public boolean isShowInfo() {
        return showInfo;
    }

    public void setShowInfo(boolean showInfo) {
        this.showInfo = showInfo;
    }

    // Returns the unformatted template (id, show-share, show-info placeholders)
    public String getHtmlStatic() {
        // Booleans passed to String.format with %s print as true or false, which is the text the
        // data attributes receive.
        return HTML_PLAYBUZZ_STATIC;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(playBuzzId);
        // Each flag goes out as one byte, 1 or 0, and the Parcel constructor turns any non-zero
        // byte back into true.
        dest.writeByte(showShare ? (byte) 1 : (byte) 0);
        dest.writeByte(showInfo ? (byte) 1 : (byte) 0);
    }

    protected ElementPlayBuzz(Parcel in) {
        super(in);
        playBuzzId = in.readString();
        showShare = in.readByte() != 0;
        showInfo = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
