/*
 * Holds one entry of the array MenuItem exposes through getNavegacionContinuaMenuItem: an id, a
 * text, a URL and an int count. MenuItem writes the array with writeTypedArray and rebuilds it
 * through this CREATOR. The Parcel constructor reads the four fields in the order writeToParcel
 * writes them, so any new field must be added to both in the same position.
 */
package com.ue.projects.framework.uemenu.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Esta clase representa un elemento de navegación continua.
 */
public class NavegacionContinuaMenuItem implements Parcelable{


    private String mId;
    private String mTexto;
    private String mUrl;
    private int mNumElementos;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getTexto() {
        return mTexto;
    }

    public void setTexto(String nombre) {
        this.mTexto = nombre;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public int getNumElementos() {
        return mNumElementos;
    }

    public void setNumElementos(int numElementos) {
        this.mNumElementos = numElementos;
    }


    /**
     * Leaves the three strings null and the count 0 until the setters run.
     */
    public NavegacionContinuaMenuItem(){
    }



    // Parcelling part
    protected NavegacionContinuaMenuItem(Parcel in){
        // Reads the id, text and URL strings, then the int count. This order must match
        // writeToParcel, or every later value shifts.
        this.mId = in.readString();
        this.mTexto = in.readString();
        this.mUrl = in.readString();
        this.mNumElementos = in.readInt();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mTexto);
        dest.writeString(mUrl);
        dest.writeInt(mNumElementos);
    }

    /**
     * MenuItem's createTypedArray uses this to rebuild the array, calling newArray for the array
     * and createFromParcel for each entry.
     */
    public static final Parcelable.Creator<NavegacionContinuaMenuItem> CREATOR = new Parcelable.Creator<NavegacionContinuaMenuItem>() {
        @Override
        public NavegacionContinuaMenuItem createFromParcel(Parcel source) {
            return new NavegacionContinuaMenuItem(source);
        }

        @Override
        public NavegacionContinuaMenuItem[] newArray(int size) {
            return new NavegacionContinuaMenuItem[size];
        }
    };


}
