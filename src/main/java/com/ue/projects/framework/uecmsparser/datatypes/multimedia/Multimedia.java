/*
 * Holds the data shared by multimedia paragraph elements on top of what ParrafoElement carries:
 * title, author, position, id, an icon marker and a video provider. Subclasses chain to the
 * protected Parcel constructor and to writeToParcel, so these base fields always sit at the front
 * of the parcel, ahead of any subclass data. The position string is checked against the public
 * constants to classify the item. equals adds a null-safe comparison of each field here to the
 * parent comparison.
 */
package com.ue.projects.framework.uecmsparser.datatypes.multimedia;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ParrafoElement;

public class Multimedia extends ParrafoElement implements Parcelable {

    public static String DEFAULT_PRINCIPAL_POSITION = "Principal";
    public static String DEFAULT_VERTICAL_POSITION = "Vertical";
    public static String DEFAULT_STANDARD_POSITION = "Standard";
    public static String DEFAULT_WIDE_POSITION = "Wide";
    public static String DEFAULT_INFOGRAFIA_POSITION = "Infografía";
    public static String DEFAULT_HASICON_NONE = "ninguno";

    private String titulo;
    private String autor;
    private String position;
    private String id;
    private String videoProvider;
    /**
     * Starts as the none marker, but the Parcel constructor overwrites it with whatever string was
     * written, including null.
     */
    private String hasIcon = DEFAULT_HASICON_NONE;

    protected Multimedia() {
        super();
    }

    /**
     * Reads in exactly the order writeToParcel writes: parent data, then titulo, autor, position,
     * id, hasIcon, videoProvider; reordering either side shifts every later field.
     */
    protected Multimedia(Parcel in) {
        super(in);
        titulo = in.readString();
        autor = in.readString();
        position = in.readString();
        id = in.readString();
        hasIcon = in.readString();
        videoProvider = in.readString();
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getAutor() {
        return autor;
    }

    public void setAutor(String autor) {
        this.autor = autor;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Exact, case-sensitive match, so "principal" or " Principal" give false; a null position
     * gives false rather than throwing.
     */
    public boolean isPrincipal() {
        return position != null && position.equals(DEFAULT_PRINCIPAL_POSITION);
    }

    public boolean isVertical() {return position != null && position.equals(DEFAULT_VERTICAL_POSITION); }

    /**
     * False for both null and the empty string; any other text, even pure whitespace, counts as a
     * position.
     */
    public boolean hasPosition() { return position != null && !position.isEmpty(); }

    public String getHasIcon() {
        return hasIcon;
    }

    public void setHasIcon(String hasIcon) {
        this.hasIcon = hasIcon;
    }

    public String getVideoProvider() {
        return videoProvider;
    }

    public void setVideoProvider(String videoProvider) {
        this.videoProvider = videoProvider;
    }

    @Override
    public boolean equals(Object o) {
        if (! (o instanceof Multimedia)) return false;

        Multimedia mul = (Multimedia) o;
        // TextUtils.equals treats two nulls as equal, so fields left unset on both sides do not
        // break equality.
        return super.equals(o) && TextUtils.equals(titulo, mul.titulo) &&
                TextUtils.equals(autor,mul.autor) &&
                TextUtils.equals(position, mul.position) &&
                TextUtils.equals(id, mul.id) &&
                TextUtils.equals(hasIcon, mul.hasIcon) &&
                TextUtils.equals(videoProvider, mul.videoProvider);
    }

    /* PARCELABLE METHODS */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(titulo);
        dest.writeString(autor);
        dest.writeString(position);
        dest.writeString(id);
        dest.writeString(hasIcon);
        dest.writeString(videoProvider);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
