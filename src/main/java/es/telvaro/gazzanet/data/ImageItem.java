/*
 * Adds an image URL to CMSItem, which is carried through the parcel after the parent's fields and
 * also counts in equality.
 */
package es.telvaro.gazzanet.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;

/**
 * An image row of a list: the icon of the menu item, shown at the top of its list
 */
public class ImageItem extends CMSItem {

    private String urlImage;

    public ImageItem() {
        super();
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the parent's fields; the Parcel constructor reads it in the same order, so
        // the two must change together.
        dest.writeString(this.urlImage);
    }

    protected ImageItem(Parcel in) {
        super(in);
        this.urlImage = in.readString();
    }

    public static final Parcelable.Creator<ImageItem> CREATOR = new Parcelable.Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel source) {
            return new ImageItem(source);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ImageItem)) {
            return false;
        }
        // Equal only when the parent's equality holds and the URLs match, with two null URLs
        // counting as equal.
        return super.equals(o) && TextUtils.equals(urlImage, ((ImageItem) o).urlImage);
    }
}
