/*
 * Holds one version-control rule: conditions on app version, OS version and device list, plus a
 * message, a blocked flag, a url, its link text and a button text. Each version is stored as a
 * string with an optional leading '>', '<' or '=' sign; getOnlyNumber and getOnlySign split it
 * into a number and a comparison code, and the match methods combine the two. The rule is
 * Parcelable, writing and reading its fields in one fixed order, and equals and hashCode compare
 * every field except textButton.
 */
package com.ue.projects.framework.ueversioncontrol.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class UEAccessRule implements Parcelable{

    /**
     * Parcelable
     */
    public static final Creator<UEAccessRule> CREATOR = new Creator<UEAccessRule>() {
        @Override
        public UEAccessRule createFromParcel(Parcel in) {
            return new UEAccessRule(in);
        }

        @Override
        public UEAccessRule[] newArray(int size) {
            return new UEAccessRule[size];
        }
    };

    /**
     * Comparison codes returned by getOnlySign and used by the switches in matchAppVersion and
     * matchSOVersion.
     */
    public static final int NUMBER_IGUAL_QUE = 0;
    public static final  int NUMBER_MAYOR_QUE = 1;
    public static final int NUMBER_MENOR_QUE = 2;
	
	/**
	 * Raw condition strings such as ">21" or "5"; the number and sign are parsed again on every
	 * read.
	 */
	private String versionAppNumber;
	private String versionSONumber;
	private String[] devices;
	private String message;
    private boolean bloqued;
    private String url;
    private String textoUrl;
    private String textButton;

	public UEAccessRule(String versionAppNumber, String versionSONumber, String[] devices, String message, boolean bloqued, String url, String textoUrl, String textButton) {
		this.versionAppNumber = versionAppNumber;
		this.versionSONumber = versionSONumber;
		this.devices = devices;
		this.message = message;
        this.bloqued = bloqued;
        this.url = url;
        this.textoUrl = textoUrl;
        this.textButton = textButton;
	}

    /**
     * Returns NaN for null, empty or unparseable input; one leading '>', '<' or '=' is removed
     * first, so ">21" gives 21.0 and "abc" gives NaN.
     */
    private float getOnlyNumber(String marcaNumero){
        float f = Float.NaN;
        try{
            if(marcaNumero == null || marcaNumero.length() < 1){
                return f;
            }
            if(marcaNumero.charAt(0) == '>' || marcaNumero.charAt(0) == '<' || marcaNumero.charAt(0) == '=') {
                f = Float.parseFloat(marcaNumero.substring(1));
            } else {
                f = Float.parseFloat(marcaNumero);
            }
        } catch(NumberFormatException ignored) { }
        return f;
    }

    /**
     * No sign, '=', or a null or empty string all mean equality; only the first character is
     * checked.
     */
    private int getOnlySign(String marcaNumero){
        if(marcaNumero == null || marcaNumero.length() < 1){
            return NUMBER_IGUAL_QUE;
        }
        switch(marcaNumero.charAt(0)){
            case '>':
                return NUMBER_MAYOR_QUE;
            case '<':
                return NUMBER_MENOR_QUE;
            default:
                return NUMBER_IGUAL_QUE;
        }
    }

    public float getVersionAppNumber() {
        return getOnlyNumber(versionAppNumber);
    }
    public int getVersionAppSign() {
        return getOnlySign(versionAppNumber);
    }
    public void setVersionAppNumber(String versionAppNumber) {
        this.versionAppNumber = versionAppNumber;
    }
    public float getVersionSONumber() {
        return getOnlyNumber(versionSONumber);
    }
    public int getVersionSOSign() {
        return getOnlySign(versionSONumber);
    }
    public void setVersionSONumber(String versionSONumber) {
        this.versionSONumber = versionSONumber;
    }
    public String[] getDevices() {
        return devices;
    }
    public void setDevices(String[] devices) {
        this.devices = devices;
    }
    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public boolean isBloqued() {
        return bloqued;
    }
    public void setBloqued(boolean bloqued) {
        this.bloqued = bloqued;
    }
    public String getUrl() {
        return url;
    }
    public String getTextoUrl() {
        return textoUrl;
    }
    public String getTextButton() {
        return textButton;
    }
    public void setTextButton(String textButton) {
        this.textButton = textButton;
    }

    /**
     * A null list matches every device and a "*" entry acts as a wildcard; with a non-null list, a
     * null device matches only through "*".
     */
    public boolean matchDevice(String device){
        if(devices != null){
            for(String aDevice : devices){
                if(aDevice.equals("*") || aDevice.equals(device)){
                    return true;
                }
            }
            return false;
        } else {
            // Por defecto todos los dispositivos coinciden
            return true;
        }
    }

    /**
     * '>' means greater than or equal and '<' means less than or equal: ">21" matches 21 and 30
     * but not 20. If the number is NaN because the string is missing or unparseable, every
     * comparison is false, so the rule never matches.
     */
    public boolean matchAppVersion(int appVersion){
        switch(getVersionAppSign()){
            case NUMBER_IGUAL_QUE:
                return appVersion == getVersionAppNumber();
            case NUMBER_MAYOR_QUE:
                return appVersion >= getVersionAppNumber();
            case NUMBER_MENOR_QUE:
                return appVersion <= getVersionAppNumber();
            default:
                return false;
        }
    }

    /**
     * Same sign and NaN rules as matchAppVersion, applied to the OS version string.
     */
    public boolean matchSOVersion(int apiValue){
        switch(getVersionSOSign()){
            case NUMBER_IGUAL_QUE:
                return apiValue == getVersionSONumber();
            case NUMBER_MAYOR_QUE:
                return apiValue >= getVersionSONumber();
            case NUMBER_MENOR_QUE:
                return apiValue <= getVersionSONumber();
            default:
                return false;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor exactly, including devices written
     * after the blocked flag.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(versionAppNumber);
        dest.writeString(versionSONumber);
        dest.writeString(message);
        dest.writeInt(bloqued ? 1 : 0);
        dest.writeStringArray(devices);
        dest.writeString(url);
        dest.writeString(textoUrl);
        dest.writeString(textButton);
    }

    /**
     * Reads fields in the order writeToParcel writes them; changing one side without the other
     * shifts every later field.
     */
    private UEAccessRule(Parcel source) {
        versionAppNumber = source.readString();
        versionSONumber = source.readString();
        message = source.readString();
        // The blocked flag travels as an int, 1 for true and 0 for false.
        bloqued = source.readInt() == 1;
        // createStringArray gives null when a null array was written, so a null device list
        // survives the round trip.
        devices = source.createStringArray();
        url = source.readString();
        textoUrl = source.readString();
        textButton = source.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UEAccessRule)) return false;

        UEAccessRule that = (UEAccessRule) o;

        if (bloqued != that.bloqued) return false;
        if (versionAppNumber != null ? !versionAppNumber.equals(that.versionAppNumber) : that.versionAppNumber != null)
            return false;
        if (versionSONumber != null ? !versionSONumber.equals(that.versionSONumber) : that.versionSONumber != null)
            return false;
        if (!Arrays.equals(devices, that.devices)) return false;
        if (message != null ? !message.equals(that.message) : that.message != null) return false;
        if (url != null ? !url.equals(that.url) : that.url != null)
            return false;
        return !(textoUrl != null ? !textoUrl.equals(that.textoUrl) : that.textoUrl != null);

    }

    @Override
    public int hashCode() {
        // Combines the same fields that equals compares, with a factor of 31, so equal rules have
        // equal hashes; textButton is left out of both.
        int result = versionAppNumber != null ? versionAppNumber.hashCode() : 0;
        result = 31 * result + (versionSONumber != null ? versionSONumber.hashCode() : 0);
        result = 31 * result + Arrays.hashCode(devices);
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + (bloqued ? 1 : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (textoUrl != null ? textoUrl.hashCode() : 0);
        return result;
    }
}
