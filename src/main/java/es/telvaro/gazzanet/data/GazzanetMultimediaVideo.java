/*
 * Extends the parser's MultimediaVideo with a video address, an image address, HTML content and a
 * base URL. The first three travel across Parcels after the parent's own fields.
 */
package es.telvaro.gazzanet.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;

public class GazzanetMultimediaVideo extends MultimediaVideo {

    private String videoUrl;

    private String imageUrl;

    private String htmlContent;

    private String baseUrl;

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public GazzanetMultimediaVideo() {}

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent writes its fields first, and the Parcel constructor calls super(in) before
        // reading. Both sides therefore pass the parent block before the three strings added here.
        // Swapping either order would misalign every value.
        super.writeToParcel(dest, flags);
        dest.writeString(this.videoUrl);
        dest.writeString(this.imageUrl);
        dest.writeString(this.htmlContent);
    }

    protected GazzanetMultimediaVideo(Parcel in) {
        super(in);
        this.videoUrl = in.readString();
        this.imageUrl = in.readString();
        this.htmlContent = in.readString();
    }

    /**
     * Rebuilds this subclass, rather than the parent type, from a Parcel by routing through the
     * protected constructor. newArray only allocates an empty array.
     */
    public static final Parcelable.Creator<GazzanetMultimediaVideo> CREATOR = new Parcelable.Creator<GazzanetMultimediaVideo>() {
        @Override
        public GazzanetMultimediaVideo createFromParcel(Parcel source) {
            return new GazzanetMultimediaVideo(source);
        }

        @Override
        public GazzanetMultimediaVideo[] newArray(int size) {
            return new GazzanetMultimediaVideo[size];
        }
    };
}
