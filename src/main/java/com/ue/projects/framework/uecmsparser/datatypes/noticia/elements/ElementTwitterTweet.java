/*
 * Holds one embedded tweet in article body text as a string id, carried through an Android Parcel
 * after the parent fields. Reading the id through its getter also normalises the stored value.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ElementTwitterTweet extends ParrafoElement implements Parcelable {

    public static final Creator<ElementTwitterTweet> CREATOR = new Creator<ElementTwitterTweet>() {
        @Override
        public ElementTwitterTweet createFromParcel(Parcel in) {
            return new ElementTwitterTweet(in);
        }

        @Override
        public ElementTwitterTweet[] newArray(int size) {
            return new ElementTwitterTweet[size];
        }
    };

    private String mId;

    public ElementTwitterTweet() {
        // Empty
    }

    public ElementTwitterTweet(String twitterId) {
        mId = twitterId;
    }

    protected ElementTwitterTweet(Parcel in) {
        super(in);
        mId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mId);
    }

    public String getId() {
        // Keeps the text before the first ?, so 12345?s=20 becomes 12345, and that value
        // overwrites the stored id. If that part is empty, as with a leading ? or an empty id, the
        // stored value stays unchanged.
        String id = mId.split("\\?")[0];
        if (!TextUtils.isEmpty(id)) mId = id;

        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ElementTwitterTweet)) return false;

        ElementTwitterTweet tweet = (ElementTwitterTweet) o;

        // Compares the stored value, which reflects any trimming that earlier getId calls have
        // done.
        return super.equals(o) && TextUtils.equals(mId, tweet.mId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
