/*
 * Represents an embedded video in article body text, built either from raw embed HTML or from
 * explicit url, id and size values. The HTML path reads width, height and the src address with
 * regexes, then derives the video id from that address. All four values cross an Android Parcel
 * after the parent fields, and equality compares all of them.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ElementYoutube extends ParrafoElement implements Parcelable {
    public static final Creator<ElementYoutube> CREATOR = new Creator<ElementYoutube>() {
        @Override
        public ElementYoutube createFromParcel(Parcel in) {
            return new ElementYoutube(in);
        }

        @Override
        public ElementYoutube[] newArray(int size) {
            return new ElementYoutube[size];
        }
    };
    private String mUrl;
    private String mVideoId;
    private int mWidth;
    private int mHeight;

    /**
     * Parses at once. Any value not found in the markup keeps its Java default: 0 for sizes, null
     * for url and id.
     */
    public ElementYoutube(String texto) {
        parseTexto(texto);
    }

    public ElementYoutube(String url, String id, int width, int height) {
        mWidth = width;
        mHeight = height;
        mUrl = url;
        mVideoId = id;
    }

    protected ElementYoutube(Parcel in) {
        super(in);
        // Reads url, width, height, id to match writeToParcel, an order that differs from the
        // public constructor's url, id, width, height.
        mUrl = in.readString();
        mWidth = in.readInt();
        mHeight = in.readInt();
        mVideoId = in.readString();
    }

    public ElementYoutube() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mUrl);
        dest.writeInt(mWidth);
        dest.writeInt(mHeight);
        dest.writeString(mVideoId);
    }

    private void parseTexto(String texto) {
        // Only the first match counts, and \w+ matches only letters, digits and underscore. So
        // width="560" yields 560, width="auto" matches but fails parseInt and is caught, and
        // width="100%" does not match at all.
        Pattern tagWidth = Pattern.compile("width=\"(\\w+)\"");
        Pattern tagHeight = Pattern.compile("height=\"(\\w+)\"");
        Pattern tagUrl = Pattern.compile("src=\"(.*?)\"");

        Matcher matcherWidth = tagWidth.matcher(texto);
        if (matcherWidth.find()) {
            try {
                mWidth = Integer.parseInt(matcherWidth.group(1));
            } catch (Exception e) {
                mHeight = 0;
            }
        }

        Matcher matcherHeight = tagHeight.matcher(texto);
        if (matcherHeight.find()) {
            try {
                mHeight = Integer.parseInt(matcherHeight.group(1));
            } catch (Exception e) {
                mHeight = 0;
            }
        }

        // Only the first src attribute is used.
        Matcher matcherUrl = tagUrl.matcher(texto);
        if (matcherUrl.find()) {
            mUrl = matcherUrl.group(1);

            // Esto se podria mejorar comprobando que el host es youtube.com
            String regex = "^https?://.*(?:youtu.be/|v/|u/\\w/|embed/|watch\\?v=)([^#&?]*).*$";
            // Because the leading .* is greedy, group 1 is the text after the last marker, up to
            // #, & or ?. For example, an address ending embed/abc123?rel=0 gives abc123. A src
            // without an http or https scheme leaves the id null.
            Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(mUrl);
            if (matcher.matches()) mVideoId = matcher.group(1);
        }
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int mWidth) {
        this.mWidth = mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int mHeight) {
        this.mHeight = mHeight;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public void setVideoId(String videoId) {
        mVideoId = videoId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ElementYoutube)) return false;

        ElementYoutube youtube = (ElementYoutube) o;

        return super.equals(o) &&
                mHeight == youtube.mHeight &&
                mWidth == youtube.mWidth &&
                TextUtils.equals(mUrl, youtube.mUrl) &&
                TextUtils.equals(mVideoId, youtube.mVideoId);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
