/*
 * Holds a fact box made of a title, parallel lists of subtitles and texts, and an optional image,
 * all built through setters rather than by parsing. Subtitles and texts grow by appending through
 * setmSubtitle and setText, and the whole box crosses a parcel after the superclass fields.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;

import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;

import java.util.ArrayList;
import java.util.List;

public class ElementFicha extends ParrafoElement implements Parcelable {
    private String mTitle;
    private List<String> mSubtitles;
    private List<String> mTexts;
    private MultimediaImagen multimediaImagen;

    /**
     * Starts both lists empty so the appending setters can be called at once; the title and image
     * stay null.
     */
    public ElementFicha() {
        super();
        mSubtitles = new ArrayList<>();
        mTexts = new ArrayList<>();
    }

    public List<String> getSubtitles() {
        return mSubtitles;
    }

    public void setSubtitles(List<String> subtitles) {
        this.mSubtitles = subtitles;
    }

    public List<String> getTexts() {
        return mTexts;
    }

    public void setTexts(List<String> texts) {
        mTexts = texts;
    }

    /**
     * Appends rather than replaces; a text lines up with a subtitle only if callers add them in
     * matching order.
     */
    public void setText(String text) {
        this.mTexts.add(text);
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setmSubtitle(String subtitle) {
        this.mSubtitles.add(subtitle);
    }

    public MultimediaImagen getMultimediaImagen() {
        return multimediaImagen;
    }

    public void setMultimediaImagen(MultimediaImagen multimediaImagen) {
        this.multimediaImagen = multimediaImagen;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ElementFicha)) return false;
        ElementFicha elementFicha = (ElementFicha) object;
        // Equality covers the superclass fields and both lists in order; the title and image are
        // not compared.
        return super.equals(object) && mSubtitles.equals(elementFicha.mSubtitles) && mTexts.equals(elementFicha.mTexts);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringList(this.mSubtitles);
        dest.writeStringList(this.mTexts);
        dest.writeString(this.mTitle);
        // writeParcelable also accepts null; the parcel constructor reads the four values in this
        // order and loads the image through MultimediaImagen's class loader.
        dest.writeParcelable(this.multimediaImagen, flags);
    }

    protected ElementFicha(Parcel in) {
        super(in);
        this.mSubtitles = in.createStringArrayList();
        this.mTexts = in.createStringArrayList();
        this.mTitle = in.readString();
        this.multimediaImagen = in.readParcelable(MultimediaImagen.class.getClassLoader());
    }

    public static final Creator<ElementFicha> CREATOR = new Creator<ElementFicha>() {
        public ElementFicha createFromParcel(Parcel source) {
            return new ElementFicha(source);
        }

        public ElementFicha[] newArray(int size) {
            return new ElementFicha[size];
        }
    };
}
