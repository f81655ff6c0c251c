/*
 * Holds the fields of one UEAdMarcador entry (a deporte label, an image URL, a link URL, an
 * activado flag and a height) and carries them between Android components as a Parcelable. Values
 * are set through plain setters after the empty constructor, or restored in one step by the Parcel
 * constructor that CREATOR calls.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

public class UEAdMarcador implements Parcelable {

    private String deporte;
    private String imagenUrl;
    private String urlLink;
    private boolean activado;
    private int height;

    public UEAdMarcador(){

    }

    public String getDeporte() {
        return deporte;
    }

    public void setDeporte(String deporte) {
        this.deporte = deporte;
    }

    public String getImagenUrl() {
        return imagenUrl;
    }

    public void setImagenUrl(String imagenUrl) {
        this.imagenUrl = imagenUrl;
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

    /**
     * Rebuilds an instance from a Parcel by reading the fields in the same order writeToParcel
     * writes them; reordering only one side would shift every later value into the wrong field.
     */
    protected UEAdMarcador(Parcel in) {
        deporte = in.readString();
        imagenUrl = in.readString();
        urlLink = in.readString();
        // The boolean travels as one byte, and any non-zero byte reads back as true, which matches
        // the 1 or 0 written below.
        activado = in.readByte() != 0;
        height = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deporte);
        dest.writeString(imagenUrl);
        dest.writeString(urlLink);
        dest.writeByte((byte) (activado ? 1 : 0));
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel uses this to rebuild instances: createFromParcel delegates to the protected Parcel
     * constructor, and newArray builds typed arrays of the requested size.
     */
    public static final Creator<UEAdMarcador> CREATOR = new Creator<UEAdMarcador>() {
        @Override
        public UEAdMarcador createFromParcel(Parcel in) {
            return new UEAdMarcador(in);
        }

        @Override
        public UEAdMarcador[] newArray(int size) {
            return new UEAdMarcador[size];
        }
    };
}
