/*
 * Describes one ad slot read from the configuration: its id, ad unit path pieces, placement,
 * timing flags, targeting params and sizes. setAdUnitIdCheckingSegment builds the final ad unit
 * path from a base id plus the segment and suffix fields. Sizes are turned on demand into Google
 * AdSize or Amazon DTBAdSize arrays, with per-id defaults from UEAdUnitTypes when none were set.
 * The item is Parcelable, and clone copies it field by field. A new field must therefore be added
 * to the Parcel constructor, writeToParcel and clone, or it is lost in those copies.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.datatypes;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.amazon.device.ads.DTBAdSize;
import com.google.android.gms.ads.AdSize;
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPHelper;

import java.util.ArrayList;
import java.util.List;

public class UEAdItem implements Parcelable
{

    /**
     * This position value marks a custom slot, and isCustom compares position against it.
     */
    public final static int DEFAULT_CUSTOM_POSITION = UEAdUnitTypes.CUSTOM_DEFAULT;


    /**
     * These are the only two values setFixedPosition keeps; any other value is stored as an empty
     * string.
     */
    public static final String FIXED_TOP = "top";
    public static final String FIXED_BOTTOM = "bottom";
    public static final String TXT_BARRA = "/";

    private String id;
    private String adUnitId;
    private String contentUrl;
    private String adUnitSegment;
    private String adUnitSufix;
    private String adUnitFacebookId;
    private String urlAds;
    private String fixedPosition;
    private boolean refresh;
    private int position;
    private int positionInJson;
    private int timeGap;
    private int delay;
    private boolean preload;
    private boolean fluid;
    private boolean mDinamic;
    private boolean mHideLabel;
    private boolean canelaActive = false;
    /**
     * Targeting key-value pairs. getParams turns them into a Bundle, and setParams and addParams
     * build them from one.
     */
    private UEAdParam[] params;
    /**
     * Explicit sizes. When this is null, getSizes falls back to defaults chosen by id and the
     * Amazon getters return null.
     */
    private UEAdSize[] sizes;

    public UEAdItem(){

    }

    /**
     * Asigna a adUnitId el parametro que recibe, primero elimina el segmento original de adUnitSegment y lo sustituye por el valor
     * de dentro de adUnitSegment si lo tuviese, por ultimo añade el sufijo si lo hubiese en adUnitSufix
     * @param _adunitid Cadena de caracteres que codifica un gam id
     */
    public void setAdUnitIdCheckingSegment(String _adunitid){

        // A null base throws NullPointerException whenever a segment or a suffix is set. With
        // neither set, it is stored as null.
        String adunitid = _adunitid;

        // Segment and suffix must be set before calling this, since both are read here. Example:
        // for base "/123/news/home" with segment "sports", the leading slash is removed and split
        // gives [123, news, home]. The second part becomes sports, and the rebuild gives
        // "/123/sports/home". A suffix "app" then gives "/123/sports/home/app".
        if(!TextUtils.isEmpty(this.getAdUnitSegment())){
            // si el adunitid recibido empieza por barra, se elimina
            String newadUnitId = "";
            if(adunitid.startsWith(TXT_BARRA)){
                adunitid = adunitid.replaceFirst(TXT_BARRA, "");
            }

            String adUnitSegments [] = adunitid.split(TXT_BARRA);
            // A base with no inner slash, such as "123", is kept as it is, minus any leading slash
            // already removed above. Split also drops a trailing slash from a rebuilt id.
            if(adUnitSegments.length > 1){
                adUnitSegments[1] = this.getAdUnitSegment();

                for (String s : adUnitSegments) {
                    newadUnitId = newadUnitId + TXT_BARRA + s;
                }
                adunitid = newadUnitId;
            }
        }

        if(!TextUtils.isEmpty(this.getAdUnitSufix())){
            if(!adunitid.endsWith(TXT_BARRA)){
                adunitid = adunitid + TXT_BARRA;
            }
            adunitid = adunitid + this.getAdUnitSufix();
        }

        this.setAdUnitId(adunitid);
    }

    /**
     * Returns a new Bundle on each call, so changes to it do not touch the item. With null params
     * the Bundle is empty, and a key repeated in params keeps its last value.
     */
    public Bundle getParams() {
        Bundle bundle = new Bundle();
        if (params != null) {
            for (UEAdParam param : params) {
                bundle.putString(param.getKey(), param.getValue());
            }
        }
        return bundle;
    }

    /**
     * Replaces all params with one entry per bundle key. Values are read with getString, so
     * non-string entries are stored as null.
     */
    public void setParams(Bundle bundle) {
	    UEAdParam[] params = new UEAdParam[bundle.size()];
	    int i = 0;
	    for (String key: bundle.keySet()) {
		    String value = bundle.getString(key);
		    params[i] = new UEAdParam();
		    params[i].setKey(key);
		    params[i].setValue(value);
		    i++;
	    }
	    this.params = params;
    }

    public String getFixedPosition() {
        return fixedPosition;
    }

    public void setFixedPosition(String fixedPosition) {
        // TextUtils.equals treats null as unequal to both constants, so null is also stored as an
        // empty string.
        if(!TextUtils.equals(fixedPosition, FIXED_BOTTOM) && !TextUtils.equals(fixedPosition, FIXED_TOP)){
            this.fixedPosition = "";
        } else {
            this.fixedPosition = fixedPosition;
        }
    }

    public UEAdParam[] getUEAdParams() {
        return params;
    }

    public void setUEAdParams(UEAdParam[] params) {
        this.params = params;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isTypeMelsadex() {
        return TextUtils.equals(this.getId(), "roba_melsadex");
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public String getAdUnitFacebookId() {
        return adUnitFacebookId;
    }

    public void setAdUnitFacebookId(String adUnitFacebookId) {
        this.adUnitFacebookId = adUnitFacebookId;
    }

    public String getUrlAds() {
        return urlAds;
    }

    public void setUrlAds(String urlAds) {
        this.urlAds = urlAds;
    }

    public String getAdUnitSegment() {
        return adUnitSegment;
    }

    public void setAdUnitSegment(String adUnitSegment) {
        this.adUnitSegment = adUnitSegment;
    }

    public String getAdUnitSufix() {
        return adUnitSufix;
    }

    public void setAdUnitSufix(String adUnitSufix) {
        this.adUnitSufix = adUnitSufix;
    }

    public int getTimeGap() {
        return timeGap;
    }

    public void setTimeGap(int timeGap) {
        this.timeGap = timeGap;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so adding a field means
     * adding it to both methods at the same place.
     */
    protected UEAdItem(Parcel in) {
        id = in.readString();
        adUnitId = in.readString();
        fixedPosition = in.readString();
        adUnitSegment = in.readString();
        adUnitSufix = in.readString();
        urlAds = in.readString();
        adUnitFacebookId = in.readString();
        position = in.readInt();
        refresh = in.readByte() != 0;
        positionInJson = in.readInt();
        timeGap = in.readInt();
        delay = in.readInt();
        preload = in.readByte() != 0;
        fluid = in.readByte() != 0;
        params = in.createTypedArray(UEAdParam.CREATOR);
        sizes = in.createTypedArray(UEAdSize.CREATOR);
        contentUrl = in.readString();
        mDinamic = in.readByte() != 0;
        mHideLabel = in.readByte() != 0;
        canelaActive = in.readByte() != 0;
    }

    /**
     * Existing params keep their slots and each bundle entry is appended after them. A key already
     * present is added again, and getParams then keeps the later value.
     */
    public void addParams(Bundle bundle) {
        //Añade los parametros nuevos a los antiguos.
        UEAdParam[] newParams = new UEAdParam[ (this.params == null ? 0 : this.params.length) + (bundle == null ? 0 : bundle.size())];
        int i = 0;
        // This loop leaves i equal to the old length, so the next loop fills the slots after it.
        for (i = 0; i < (this.params == null ? 0 : this.params.length); i++) {
            newParams[i] = this.params[i];
        }
        for (String key : bundle.keySet()) {
            String value = bundle.getString(key);
            newParams[i] = new UEAdParam();
            newParams[i].setKey(key);
            newParams[i].setValue(value);
            i++;
        }
        this.params = newParams;
    }

    public boolean isDinamic() {
        return mDinamic;
    }

    public void setDinamic(boolean _dinamic) {
        this.mDinamic = _dinamic;
    }

    public boolean isHideLabel() {
        return mHideLabel;
    }

    public void setHideLabel(boolean _hide) {
        this.mHideLabel = _hide;
    }

    public boolean isCanelaActive() {
        return canelaActive;
    }

    public void setCanelaActive(boolean mCanelaActive) {
        this.canelaActive = mCanelaActive;
    }

    public int getPositionInJson() {
        return positionInJson;
    }

    public void setPositionInJson(int positionInJson){
        this.positionInJson = positionInJson;
    }
    public boolean isPreload() {
        return preload;
    }
    public void setPreload(boolean preload){
        this.preload = preload;
    }
    public boolean isFluid() {
        return fluid;
    }
    public void setFluid(boolean fluid){
        this.fluid = fluid;
    }
    public String getContentUrl() {
        return contentUrl;
    }
    public void setContentUrl(String _url){
        this.contentUrl = _url;
    }

    /**
     * Builds the copy through the setters, so fixedPosition is re-validated. Params pass through a
     * Bundle, which gives new UEAdParam objects and collapses repeated keys.
     */
    @Override
    public UEAdItem clone(){
        UEAdItem newObject = new UEAdItem();

        newObject.setAdUnitId(this.getAdUnitId());
        newObject.setId(this.getId());
        newObject.setAdUnitSufix(this.getAdUnitSufix());
        newObject.setFixedPosition(this.getFixedPosition());
        newObject.setAdUnitSegment(this.getAdUnitSegment());
        newObject.setUrlAds(this.getUrlAds());
        newObject.setAdUnitFacebookId(this.getAdUnitFacebookId());
        newObject.setContentUrl(this.getContentUrl());
        newObject.setPosition(this.getPosition());
        newObject.setRefresh(this.isRefresh());
        newObject.setPositionInJson(this.getPositionInJson());
        newObject.setTimeGap(this.getTimeGap());
        newObject.setDelay(this.getDelay());
        newObject.setPreload(this.isPreload());
        newObject.setFluid(this.isFluid());
        newObject.setDinamic(this.isDinamic());
        newObject.setHideLabel(this.isHideLabel());
        newObject.setCanelaActive(this.isCanelaActive());
        newObject.setParams(this.getParams());

        // Each size is rebuilt from its width, height and hash, so the copy shares no UEAdSize
        // with this item. Null sizes stay null in the copy.
        if(this.sizes != null){
            UEAdSize[] newSizes = new UEAdSize[this.sizes.length];
            for (int i=0;i<this.sizes.length;i++){
                int sizeW = this.sizes[i].getWidth();
                int sizeH = this.sizes[i].getHeight();
                String sizeHash = this.sizes[i].getSizeHash();
                newSizes[i] = new UEAdSize(sizeW,sizeH, sizeHash);
            }
            newObject.setSizes(newSizes);
        }

        return newObject;
    }

    /**
     * Obtenemos una lista de AdSize asociada al id del item. Comprobamos si el objeto
     * tiene definidos sizes ya mismo, de lo contrario los sizes vendran por defecto en función
     * de su id
     */
    public AdSize[] getSizes(){
        // Explicit sizes always win over the defaults below, and the Amazon hash is not carried
        // into AdSize.
        if(sizes != null){
            AdSize [] newSizes = new AdSize[sizes.length];
            for (int i=0;i<sizes.length;i++){
                newSizes[i] = new AdSize(sizes[i].getWidth(), sizes[i].getHeight());
            }
            return newSizes;
        }else{
            // A null id throws NullPointerException in this string switch. An id that is not
            // listed, such as "roba_melsadex", returns null.
            switch(this.getId()){
                case "banner_list":
                case "banner":
                case "banner_autopromo_list":
                case "banner_detail":
                case "banner_autopromo_detail":
                case "banner_autopromo":
                    return UEAdUnitTypes.DEFAULT_BANNER_SIZES;
                case "roba_list":
                case "roba":
                case "roba_detail":
                case "roba_fotogaleria":
                    return UEAdUnitTypes.DEFAULT_ROBA_SIZES;
                case "roba_autopromo":
                case "roba_autopromo_list":
                case "roba_autopromo_detail":
                    return UEAdUnitTypes.DEFAULT_ROBA_AUTOPROMO_SIZES;
                case "static_no_dfp":
                case "static_no_dfp_list":
                case "static_no_dfp_detail":
                    return UEAdUnitTypes.DEFAULT_STATIC_NODFP_SIZES;
            }
        }
        return null;
    }

    public void setSizes(UEAdSize[] _sizes){
        this.sizes = _sizes;
    }

    /**
     * Obtenemos una lista de DTBAdSize con los sizes del objeto que tengan hash definido.
     * Si el objeto no tiene sizes devuelve null.
     */
    public DTBAdSize[] getAmazonSizes(){
        if(sizes != null){

            // Sizes without a hash are skipped, so the result can be an empty array, unlike the
            // null returned when sizes is unset.
            List<DTBAdSize> aux = new ArrayList<>();

            for (UEAdSize size : sizes) {
                if (!TextUtils.isEmpty(size.getSizeHash())) {
                    DTBAdSize tmp = new DTBAdSize(size.getWidth(), size.getHeight(), size.getSizeHash());
                    aux.add(tmp);
                }
            }
            return aux.toArray(new DTBAdSize[aux.size()]);
        }
        return null;
    }

    /**
     * Obtenemos un DTBInterstitialAdSize con el primer size que tenga hash definido, o null si no hay ninguno.
     */
    public DTBAdSize.DTBInterstitialAdSize getAmazonInterstitialSizes(){
        if(sizes != null){
            // Only the first size with a hash is used; later ones are ignored.
            for (UEAdSize size : sizes) {
                if (!TextUtils.isEmpty(size.getSizeHash())) {
                    return new DTBAdSize.DTBInterstitialAdSize(size.getSizeHash());
                }
            }
        }
        return null;
    }

    /**
     * Pregunta si el id del item es uno de los tipos de adunit de lista.
     * @return booleano para decir si es un tipo de adunit de lista o no
     */
    public boolean isListType(){
        // Returns true on an exact match with any id in UEDFPHelper's list. The id must be
        // non-null, since equals is called on it.
        for (int i = 0; i < UEDFPHelper.getInstance().getAdunitTypeListArray().length; i++){
            if (this.id.equals(UEDFPHelper.getInstance().getAdunitTypeListArray()[i])){
                return true;
            }
        }

        return false;
    }

    /**
     * Pregunta si la posición es una pos custom o no.
     * @return booleano para decir si es un custom o no
     */
    public boolean isCustom(){
        return this.position == DEFAULT_CUSTOM_POSITION;
    }

    @Override
    public boolean equals(Object obj) {

        // instanceof is false for null, so equals(null) returns false.
        if (!(obj instanceof UEAdItem)){
            return false;
        }

        UEAdItem item = (UEAdItem)obj;

        // adUnitId, contentUrl, segment, suffix, fixedPosition and the dinamic, hide-label and
        // canela flags are not compared. params and sizes are compared by reference, so arrays
        // with equal contents still differ. Because clone always builds a new params array, a
        // clone never equals its source.
        return  this.position == item.position &&
                this.refresh == item.refresh &&
                this.positionInJson == item.positionInJson &&
                this.timeGap == item.timeGap &&
                this.delay == item.delay &&
                this.preload == item.preload &&
                this.fluid == item.fluid &&
                (
                        (TextUtils.equals(this.id, item.id)) &&
                                (TextUtils.equals(this.urlAds, item.urlAds)) &&
                                (TextUtils.equals(this.adUnitFacebookId, item.adUnitFacebookId)) &&
                                (this.params == item.params) &&
                                (this.sizes == item.sizes)
                );
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Uses the same field order as the Parcel constructor. Null arrays survive as null through
        // writeTypedArray and createTypedArray.
        dest.writeString(id);
        dest.writeString(adUnitId);
        dest.writeString(fixedPosition);
        dest.writeString(adUnitSegment);
        dest.writeString(adUnitSufix);
        dest.writeString(urlAds);
        dest.writeString(adUnitFacebookId);
        dest.writeInt(position);
        dest.writeByte((byte) (refresh ? 1 : 0));
        dest.writeInt(positionInJson);
        dest.writeInt(timeGap);
        dest.writeInt(delay);
        dest.writeByte((byte) (preload ? 1 : 0));
        dest.writeByte((byte) (fluid ? 1 : 0));
        dest.writeTypedArray(params, flags);
        dest.writeTypedArray(sizes, flags);
        dest.writeString(contentUrl);
        dest.writeByte((byte) (mDinamic ? 1 : 0));
        dest.writeByte((byte) (mHideLabel ? 1 : 0));
        dest.writeByte((byte) (canelaActive ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android recreate UEAdItem instances and arrays from a Parcel.
     */
    public static final Creator<UEAdItem> CREATOR = new Creator<UEAdItem>() {
        @Override
        public UEAdItem createFromParcel(Parcel in) {
            return new UEAdItem(in);
        }

        @Override
        public UEAdItem[] newArray(int size) {
            return new UEAdItem[size];
        }
    };
}
