/*
 * Holds the fields of one UEAdNoticia entry (a patrocinador name, normal and large image URLs,
 * normal and large backgrounds, a link URL, an activado flag and two heights) and moves them
 * between Android components as a Parcelable. It is filled either by setters after the empty
 * constructor or by the Parcel constructor through CREATOR, and UEDFPStructure keeps a list of
 * these as noticiasPatrocinadas.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

public class UEAdNoticia implements Parcelable {

    private String patrocinador;
    private String imagenUrl;
    private String imagenUrlLarge;
    private String backgroundLarge;
    private String background;
    private String urlLink;
    /**
     * A new instance holds false here and 0 in both heights until a setter or the Parcel
     * constructor assigns them; no setter checks ranges, so negative heights are stored as given.
     */
    private boolean activado;
    private int height;
    private int heightLarge;

    public UEAdNoticia() {

    }

    public String getPatrocinador() {
        return patrocinador;
    }

    public void setPatrocinador(String patrocinador) {
        this.patrocinador = patrocinador;
    }

    public String getImagenUrl() {
        return imagenUrl;
    }

    public void setImagenUrl(String imagenUrl) {
        this.imagenUrl = imagenUrl;
    }

    public String getImagenUrlLarge() {
        return imagenUrlLarge;
    }

    public void setImagenUrlLarge(String imagenUrlLarge) {
        this.imagenUrlLarge = imagenUrlLarge;
    }

    public String getBackgroundLarge() {
        return backgroundLarge;
    }

    public void setBackgroundLarge(String backgroundLarge) {
        this.backgroundLarge = backgroundLarge;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getUrlLink() {
        return urlLink;
    }

    public void setUrlLink(String urlLink) {
        this.urlLink = urlLink;
    }

    public boolean isActivado() {
        return activado;
    }

    public void setActivado(boolean activado) {
        this.activado = activado;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeightLarge() {
        return heightLarge;
    }

    public void setHeightLarge(int heightLarge) {
        this.heightLarge = heightLarge;
    }

    /**
     * The read order is six strings, one byte and two ints, the exact order writeToParcel uses;
     * the two heights sit next to each other, so swapping them on one side only would silently
     * exchange height and heightLarge.
     */
    protected UEAdNoticia(Parcel in) {
        patrocinador = in.readString();
        imagenUrl = in.readString();
        imagenUrlLarge = in.readString();
        backgroundLarge = in.readString();
        background = in.readString();
        urlLink = in.readString();
        // Any non-zero byte reads back as true, matching the 1 or 0 that writeToParcel writes.
        activado = in.readByte() != 0;
        height = in.readInt();
        heightLarge = in.readInt();
    }

    /**
     * Adding a field means appending it at the same spot here and in the Parcel constructor, or
     * every value after it is read into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(patrocinador);
        dest.writeString(imagenUrl);
        dest.writeString(imagenUrlLarge);
        dest.writeString(backgroundLarge);
        dest.writeString(background);
        dest.writeString(urlLink);
        dest.writeByte((byte) (activado ? 1 : 0));
        dest.writeInt(height);
        dest.writeInt(heightLarge);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds instances through the protected Parcel constructor and sizes typed arrays for
     * Parcel.
     */
    public static final Creator<UEAdNoticia> CREATOR = new Creator<UEAdNoticia>() {
        @Override
        public UEAdNoticia createFromParcel(Parcel in) {
            return new UEAdNoticia(in);
        }

        @Override
        public UEAdNoticia[] newArray(int size) {
            return new UEAdNoticia[size];
        }
    };
}
