/*
 * Reads the width, height and src attributes from an embed fragment using three independent
 * regexes. A video id is taken from the last path segment of src. A missing or unparsable size
 * leaves it at 0, and a missing src leaves both URL and id null. The four values are parcelled
 * after the parent's data, and all four take part in equality.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Elemento de cuerpo de noticia para vídeos de Dailymotion.
 */
public class ElementDailymotion extends ParrafoElement implements Parcelable {

    public static final Creator<ElementDailymotion> CREATOR = new Creator<ElementDailymotion>() {
        @Override
        public ElementDailymotion createFromParcel(Parcel in) {
            return new ElementDailymotion(in);
        }

        @Override
        public ElementDailymotion[] newArray(int size) {
            return new ElementDailymotion[size];
        }
    };
    private String mUrl;
    private int mWidth;
    private int mHeight;
    private String mVideoId;

    public ElementDailymotion(String texto) {
        parseTexto(texto);
    }

    protected ElementDailymotion(Parcel in) {
        super(in);
        mUrl = in.readString();
        mWidth = in.readInt();
        mHeight = in.readInt();
        mVideoId = in.readString();
    }

    public ElementDailymotion() {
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
        // \w+ accepts only letters, digits and underscores between the quotes. A value such as
        // 100% therefore does not match at all, while a word such as auto matches but fails to
        // parse as an int.
        Pattern patternwidth = Pattern.compile("width=\"(\\w+)\"");
        Pattern patternheight = Pattern.compile("height=\"(\\w+)\"");
        // Each pattern takes its first occurrence anywhere in the fragment, independently of the
        // other two.
        Pattern patternsrc = Pattern.compile("src=\"(.*?)\"");
        Matcher matcherwidth = patternwidth.matcher(texto);
        Matcher matcherheight = patternheight.matcher(texto);
        Matcher matchersrc = patternsrc.matcher(texto);

        if (matcherwidth.find()) {
            try {
                mWidth = Integer.parseInt(matcherwidth.group(1));
            } catch (Exception ex) {
                mHeight = 0;
            }
        }

        if (matcherheight.find()) {
            try {
                mHeight = Integer.parseInt(matcherheight.group(1));
            } catch (Exception ex) {
                mHeight = 0;
            }
        }

        if (matchersrc.find()) {
            mUrl = matchersrc.group(1);
            // For a src ending in /video/x7abc, the id is x7abc. With no slash, lastIndexOf gives
            // -1 and the whole URL becomes the id.
            int lastSlash = mUrl.lastIndexOf("/");
            mVideoId = mUrl.substring(lastSlash + 1);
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
        if (!(o instanceof ElementDailymotion)) return false;
        if (!super.equals(o)) return false;

        ElementDailymotion that = (ElementDailymotion) o;
        // TextUtils.equals counts two nulls as equal, so two instances without a src are equal
        // when their sizes and parent data match.
        return this.mHeight == that.mHeight &&
                this.mWidth == that.mWidth &&
                TextUtils.equals(this.mUrl, that.mUrl) &&
                TextUtils.equals(this.mVideoId, that.mVideoId);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
