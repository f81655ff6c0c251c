/*
 * Holds a tag's name, relevance, autocover url and id as strings, set through setters and carried
 * across components as a Parcelable.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Does not override equals, so two tags with the same fields still compare by identity.
 */
public class Tag implements Parcelable {

    private String nameTag;
    /**
     * Stored as a String; no numeric parsing is done here.
     */
    private String relevance;
    private String autocoverUrl;
    private String idTag;

    public Tag() {}

    public String getNameTag() {
        return nameTag;
    }

    public void setNameTag(String nameTag) {
        this.nameTag = nameTag;
    }

    public String getRelevance() {
        return relevance;
    }

    public void setRelevance(String relevance) {
        this.relevance = relevance;
    }

    public String getAutocoverUrl() {
        return autocoverUrl;
    }

    public void setAutocoverUrl(String autocoverUrl) {
        this.autocoverUrl = autocoverUrl;
    }

    public String getIdTag() {
        return idTag;
    }

    public void setIdTag(String idTag) {
        this.idTag = idTag;
    }

    // Parcelable methods
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: name, relevance, autocover url, id. Since
        // all four are strings, a mismatch would swap values without any error.
        dest.writeString(nameTag);
        dest.writeString(relevance);
        dest.writeString(autocoverUrl);
        dest.writeString(idTag);
    }

    public static final Creator<Tag> CREATOR = new Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel in) {
            return new Tag(in);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };

    protected Tag(Parcel in) {
        nameTag = in.readString();
        relevance = in.readString();
        autocoverUrl = in.readString();
        idTag = in.readString();
    }

    @Override
    public int describeContents() {
        // A value of 0 means no file descriptors are among the contents.
        return 0;
    }
}
