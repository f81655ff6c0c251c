/*
 * Extends the parser's MultimediaVideo with several alternative addresses for the same video and
 * its image, an int autoplay value, a MIME type, and grouping labels such as channel, feed and
 * playlist. Values arrive through setters on an instance made by the empty constructor. The object
 * crosses component boundaries as a Parcelable whose payload is the parent's block followed by
 * these thirteen fields.
 */
package es.telvaro.gazzanet.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;

public class GazzettaVideo extends MultimediaVideo {

    private String urlMp4;
    private String urlM3u8;
    private String url;
    private String urlImage;
    private String urlReference;
    /**
     * This is an int rather than a boolean, and nothing in this class restricts it to 0 or 1. Any
     * value that is set or read from a Parcel is kept as is.
     */
    private int autoPlay;
    private String mimeType;
    private String urlIframe;
    private String channel;
    private String feed;
    private String playlistId;
    private String canonicalUrl;
    private String webSection;

    /**
     * Leaves every string null and autoPlay at zero until setters fill them.
     */
    public GazzettaVideo() {
    }

    public String getUrlMp4() {
        return urlMp4;
    }

    public void setUrlMp4(String urlMp4) {
        this.urlMp4 = urlMp4;
    }

    public String getUrlM3u8() {
        return urlM3u8;
    }

    public void setUrlM3u8(String urlM3u8) {
        this.urlM3u8 = urlM3u8;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public String getUrlReference() {
        return urlReference;
    }

    public void setUrlReference(String urlReference) {
        this.urlReference = urlReference;
    }

    public int getAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(int autoPlay) {
        this.autoPlay = autoPlay;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getUrlIframe() {
        return urlIframe;
    }

    public void setUrlIframe(String urlIframe) {
        this.urlIframe = urlIframe;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getFeed() {
        return feed;
    }

    public void setFeed(String feed) {
        this.feed = feed;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public String getCanonicalUrl() {
        return canonicalUrl;
    }

    public void setCanonicalUrl(String canonicalUrl) {
        this.canonicalUrl = canonicalUrl;
    }

    public String getWebSection() {
        return webSection;
    }

    public void setWebSection(String webSection) {
        this.webSection = webSection;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent block goes first, then twelve strings with the autoPlay int in sixth place.
        // The Parcel constructor must read in this exact sequence, with readInt at the same slot,
        // or every later field takes its neighbour's value.
        super.writeToParcel(dest, flags);
        dest.writeString(this.urlMp4);
        dest.writeString(this.urlM3u8);
        dest.writeString(this.url);
        dest.writeString(this.urlImage);
        dest.writeString(this.urlReference);
        dest.writeInt(this.autoPlay);
        dest.writeString(this.mimeType);
        dest.writeString(this.urlIframe);
        dest.writeString(this.channel);
        dest.writeString(this.feed);
        dest.writeString(this.playlistId);
        dest.writeString(this.canonicalUrl);
        dest.writeString(this.webSection);
    }

    protected GazzettaVideo(Parcel in) {
        // super(in) must run first because the parent's fields sit at the front of the Parcel.
        super(in);
        this.urlMp4 = in.readString();
        this.urlM3u8 = in.readString();
        this.url = in.readString();
        this.urlImage = in.readString();
        this.urlReference = in.readString();
        this.autoPlay = in.readInt();
        this.mimeType = in.readString();
        this.urlIframe = in.readString();
        this.channel = in.readString();
        this.feed = in.readString();
        this.playlistId = in.readString();
        this.canonicalUrl = in.readString();
        this.webSection = in.readString();
    }

    /**
     * Rebuilds a GazzettaVideo through the protected Parcel constructor. newArray only allocates
     * an array of nulls.
     */
    public static final Parcelable.Creator<GazzettaVideo> CREATOR = new Parcelable.Creator<GazzettaVideo>() {
        @Override
        public GazzettaVideo createFromParcel(Parcel source) {
            return new GazzettaVideo(source);
        }

        @Override
        public GazzettaVideo[] newArray(int size) {
            return new GazzettaVideo[size];
        }
    };
}
