/*
 * Multimedia item for an embedded video, built either by scanning an HTML embed snippet for width,
 * height and src attributes, or by reading it back from a Parcel. The video id is the part of the
 * src address after its last slash. Parcel writing and reading must keep the same field order
 * after the superclass data. equals compares the superclass state together with all four fields.
 */
package com.ue.projects.framework.uecoreeditorial.datatype;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Multimedia;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DailymotionMultimedia extends Multimedia implements Parcelable {

    private String mUrl;
    private int mWidth;
    private int mHeight;

    private String mVideoId;

    /**
     * Any attribute missing from the text leaves its field at the default, which is 0 for the
     * sizes and null for the url and the id.
     */
    public DailymotionMultimedia(String texto) {
        parseTexto(texto);
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: url, width, height, video id.
     */
    protected DailymotionMultimedia(Parcel in) {
        super(in);
        mUrl = in.readString();
        mWidth = in.readInt();
        mHeight = in.readInt();
        mVideoId = in.readString();
    }

    public DailymotionMultimedia() {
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
        // The value must be word characters right up to the closing quote, so width="100%" does
        // not match and width stays 0, while width="auto" matches but fails in parseInt.
        Pattern patternWidth = Pattern.compile("width=\"(\\w+)\"");
        Pattern patternHeight = Pattern.compile("height=\"(\\w+)\"");
        // The lazy .*? stops at the first closing quote, and find captures only the first src
        // value in the text.
        Pattern patternUrl = Pattern.compile("src=\"(.*?)\"");

        Matcher matcherWidth = patternWidth.matcher(texto);
        Matcher matcherHeight = patternHeight.matcher(texto);
        Matcher matcherUrl = patternUrl.matcher(texto);

        if (matcherWidth.find()) {
            try {
                mWidth = Integer.parseInt(matcherWidth.group(1));
            } catch (Exception ex) {
                mHeight = 0;
            }
        }
        if (matcherHeight.find()) {
            try {
                // A non-numeric match such as auto leaves the height at 0.
                mHeight = Integer.parseInt(matcherHeight.group(1));
            } catch (Exception ex) {
                mHeight = 0;
            }
        }
        if (matcherUrl.find()) {
            mUrl = matcherUrl.group(1);
            // For example, a src ending in "/embed/video/abc" gives "abc". A src without any slash
            // is kept whole, because lastIndexOf returns -1 and the substring starts at 0.
            mVideoId = mUrl.substring(mUrl.lastIndexOf("/") + 1);
        }
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public void setVideoId(String videoId) {
        mVideoId = videoId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DailymotionMultimedia)) {
            return false;
        }
        DailymotionMultimedia dailymotionMultimedia = (DailymotionMultimedia) o;
        // super.equals receives the same object that was cast above, and TextUtils.equals treats
        // two nulls as equal.
        boolean equals = super.equals(o);
        return equals && mHeight == dailymotionMultimedia.mHeight && mWidth == dailymotionMultimedia.mWidth
                && TextUtils.equals(mUrl, dailymotionMultimedia.mUrl) && TextUtils.equals(mVideoId,
                dailymotionMultimedia.mVideoId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild instances from a Parcel through the protected constructor.
     */
    public static final Creator<DailymotionMultimedia> CREATOR = new Creator<DailymotionMultimedia>() {
        @Override
        public DailymotionMultimedia createFromParcel(Parcel in) {
            return new DailymotionMultimedia(in);
        }

        @Override
        public DailymotionMultimedia[] newArray(int size) {
            return new DailymotionMultimedia[size];
        }
    };
}
