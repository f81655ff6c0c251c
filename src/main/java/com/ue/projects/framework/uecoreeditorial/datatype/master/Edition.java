/*
 * Holds one edition's settings as plain getter/setter fields: country identity, service URLs,
 * logos, notification and prefix strings, nested recommendation and widget config objects, a
 * free-form string map, and several feature switches. Its Parcelable form writes every field in a
 * fixed sequence in writeToParcel, and the protected Parcel constructor reads them back in the
 * identical sequence. The two must be edited together, because any mismatch shifts all later
 * values. The map is written as a count followed by key/value pairs, and the booleans are written
 * last as single bytes.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class Edition implements Parcelable {
    // ---------------------------------------
    // Properties
    // ---------------------------------------
    private String mCountryCode;
    private String mCountryName;
    private String mUrlMenu;
    private String mUrlAudio;
    private String mUrlDfp;
    private String mLogo;
    private String mLogoDark;
    private String mIdSite;
    private String mUrlPublisher;
    private String mUrlPublisherThumb;
    private String mUrlPublisherThumbCache;
    private String mUrlMediaPro;
    private String mUrlParser;
    private String mUrlNotifServices;
    private String mUrlApiDirectoEditorial;
    /**
     * Parceled as a nested Parcelable, so UERecommendation must implement Parcelable, and it is
     * read back with its own class loader.
     */
    private UERecommendation mRecommendation;

    /**
     * Free-form key/value settings, serialized after the two nested objects. writeToParcel reads
     * its size directly, so it must be non-null before parceling.
     */
    private Map<String, String> configuration;

    // UE-Framework properties
    private String mIdNotifications;

    private String mPrefijoNoticias;
    private String mPrefijoDirectos;
    private String mCommentsBaseUrl;
    /**
     * These four switches are parceled as one byte each, after the configuration map and in
     * declaration order.
     */
    private boolean useAtomos;
    private boolean useAtomosAds;
    private boolean useDirectosHibridos;
    private boolean activeSignwall;
    private String analyticsMonitoryUrl;

    // Misc app configs
    private UEWidgetOptaConfig mWidgetOptaConfig;

    // ---------------------------------------
    // Getters & Setters
    // ---------------------------------------
    public Edition() {
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public void setCountryCode(String countryCode) {
        mCountryCode = countryCode;
    }

    public String getCountryName() {
        return mCountryName;
    }

    public void setCountryName(String countryName) {
        mCountryName = countryName;
    }

    public String getUrlMenu() {
        return mUrlMenu;
    }

    public void setUrlMenu(String urlMenu) {
        mUrlMenu = urlMenu;
    }

    public String getUrlDfp() {
        return mUrlDfp;
    }

    public void setUrlDfp(String urlDfp) {
        mUrlDfp = urlDfp;
    }

    public String getUrlPublisher() {
        return mUrlPublisher;
    }

    public void setUrlPublisher(String url) {
        mUrlPublisher = url;
    }

    public String getIdNotifications() {
        return mIdNotifications;
    }

    public void setIdNotifications(String idNotifications) {
        mIdNotifications = idNotifications;
    }

    public String getPrefijoNoticias() {
        return mPrefijoNoticias;
    }

    public void setPrefijoNoticias(String prefijoNoticias) {
        mPrefijoNoticias = prefijoNoticias;
    }

    public String getPrefijoDirectos() {
        return mPrefijoDirectos;
    }

    public void setPrefijoDirectos(String prefijoDirectos) {
        mPrefijoDirectos = prefijoDirectos;
    }

    public String getCommentsBaseUrl() {
        return mCommentsBaseUrl;
    }

    public void setCommentsBaseUrl(String commentsBaseUrl) {
        mCommentsBaseUrl = commentsBaseUrl;
    }

    public String getUrlPublisherThumb() {
        return mUrlPublisherThumb;
    }

    public void setUrlPublisherThumb(String urlPublisherThumb) {
        mUrlPublisherThumb = urlPublisherThumb;
    }

    public String getUrlPublisherThumbCache() {
        return mUrlPublisherThumbCache;
    }

    public void setUrlPublisherThumbCache(String urlPublisherThumbCache) {
        mUrlPublisherThumbCache = urlPublisherThumbCache;
    }

    public String getUrlMediaPro() {
        return mUrlMediaPro;
    }

    public void setUrlMediaPro(String urlMediaPro) {
        mUrlMediaPro = urlMediaPro;
    }

    public String getUrlAudio() {
        return mUrlAudio;
    }

    public void setUrlAudio(String urlAudio) {
        mUrlAudio = urlAudio;
    }

    public String getUrlParser() {
        return mUrlParser;
    }

    public void setUrlParser(String urlParser) {
        mUrlParser = urlParser;
    }

    public String getUrlNotifServices() {
        return mUrlNotifServices;
    }

    public void setUrlNotifServices(String urlNotifServices) {
        mUrlNotifServices = urlNotifServices;
    }

    public void setUrlApiDirectoEditorial(String url) {
        mUrlApiDirectoEditorial = url;
    }

    public String getUrlApiDirectoEditorial() {
        return mUrlApiDirectoEditorial;
    }

    public UERecommendation getRecommendation() {
        return mRecommendation;
    }

    public void setRecommendation(UERecommendation recommendation) {
        mRecommendation = recommendation;
    }

    public String getLogo() {
        return mLogo;
    }

    public void setLogo(String logo) {
        mLogo = logo;
    }

    public String getLogoDark() {
        return mLogoDark;
    }

    public void setLogoDark(String logoDark) {
        mLogoDark = logoDark;
    }

    public String getIdSite() {
        return mIdSite;
    }

    public void setIdSite(String idSite) {
        this.mIdSite = idSite;
    }

    /**
     * Returns the stored map itself, so changes made through it alter what writeToParcel will
     * later serialize.
     */
    public Map<String, String> getConfiguration() {
        return configuration;
    }

    /**
     * Keeps the caller's map reference rather than copying it, so later changes by the caller show
     * through this object.
     */
    public void setConfiguration(Map<String, String> configuration) {
        this.configuration = configuration;
    }

    public UEWidgetOptaConfig getWidgetOptaConfig() {
        return mWidgetOptaConfig;
    }

    public void setWidgetOptaConfig(UEWidgetOptaConfig widgetOptaConfig) {
        this.mWidgetOptaConfig = widgetOptaConfig;
    }

    public boolean isUseAtomos() {
        return useAtomos;
    }

    public void setUseAtomos(boolean useAtomos){
        this.useAtomos = useAtomos;
    }

    public boolean isUseAtomosAds() {
        return useAtomosAds;
    }

    public void setUseAtomosAds(boolean useAtomosAds){
        this.useAtomosAds = useAtomosAds;
    }

    public boolean isUseDirectosHibridos() {
        return useDirectosHibridos;
    }

    public void setUseDirectosHibridos(boolean useDirectosHibridos) {
        this.useDirectosHibridos = useDirectosHibridos;
    }

    public boolean isActiveSignwall() {
        return activeSignwall;
    }

    public void setActiveSignwall(boolean activeSignwall) {
        this.activeSignwall = activeSignwall;
    }


    // ---------------------------------------
    // Parcelable specs
    // ---------------------------------------
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is part of the parcel format and must stay in step with the Parcel
        // constructor, string by string.
        dest.writeString(mCountryCode);
        dest.writeString(mCountryName);
        dest.writeString(mUrlMenu);
        dest.writeString(mUrlAudio);
        dest.writeString(mUrlDfp);
        dest.writeString(mLogo);
        dest.writeString(mLogoDark);
        dest.writeString(mIdSite);
        dest.writeString(mUrlPublisher);
        dest.writeString(mUrlPublisherThumb);
        dest.writeString(mUrlPublisherThumbCache);
        dest.writeString(mUrlMediaPro);
        dest.writeString(mUrlParser);
        dest.writeString(mUrlNotifServices);
        dest.writeString(mUrlApiDirectoEditorial);
        dest.writeString(mIdNotifications);
        dest.writeString(mPrefijoNoticias);
        dest.writeString(mPrefijoDirectos);
        dest.writeString(mCommentsBaseUrl);
        // writeParcelable accepts null and records it, so an unset widget config or recommendation
        // comes back as null on reading.
        dest.writeParcelable(mWidgetOptaConfig, flags);
        dest.writeParcelable(mRecommendation, flags);
        // Length-prefixed map: with two entries this writes 2, then key1, value1, key2, value2, in
        // whatever order the map's entry set yields.
        dest.writeInt(configuration.size());
        for (Map.Entry<String, String> entry : configuration.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        // Booleans go last, one byte each, as 1 for true and 0 for false.
        dest.writeByte((byte) (useAtomos ? 1 : 0));
        dest.writeByte((byte) (useAtomosAds ? 1 : 0));
        dest.writeByte((byte) (useDirectosHibridos ? 1 : 0));
        dest.writeByte((byte) (activeSignwall ? 1 : 0));
    }

    public static final Creator<Edition> CREATOR = new Creator<Edition>() {
        @Override
        public Edition createFromParcel(Parcel in) {
            return new Edition(in);
        }

        @Override
        public Edition[] newArray(int size) {
            return new Edition[size];
        }
    };

    /**
     * Mirror of writeToParcel: each read must match the corresponding write in both type and
     * position.
     */
    protected Edition(Parcel in) {
        mCountryCode = in.readString();
        mCountryName = in.readString();
        mUrlMenu = in.readString();
        mUrlAudio = in.readString();
        mUrlDfp = in.readString();
        mLogo = in.readString();
        mLogoDark = in.readString();
        mIdSite = in.readString();
        mUrlPublisher = in.readString();
        mUrlPublisherThumb = in.readString();
        mUrlPublisherThumbCache = in.readString();
        mUrlMediaPro = in.readString();
        mUrlParser = in.readString();
        mUrlNotifServices = in.readString();
        mUrlApiDirectoEditorial = in.readString();
        mIdNotifications = in.readString();
        mPrefijoNoticias = in.readString();
        mPrefijoDirectos = in.readString();
        mCommentsBaseUrl = in.readString();
        // A class loader is passed so readParcelable can find each nested type's CREATOR; the
        // order here matches the write order of widget config, then recommendation.
        mWidgetOptaConfig = in.readParcelable(UEWidgetOptaConfig.class.getClassLoader());
        mRecommendation = in.readParcelable(UERecommendation.class.getClassLoader());
        // The count written by writeToParcel tells how many key/value string pairs follow; a count
        // of zero yields an empty map instead of null.
        int len = in.readInt();
        // The map is always rebuilt as a HashMap sized to the count, whatever Map type was
        // originally set, so iteration order may differ after a round trip.
        configuration = new HashMap<>(len);
        for (int i = 0; i < len; i++) {
            String key = in.readString();
            String value = in.readString();
            // Keys come from a map, so they are distinct; if a key did repeat, put would keep the
            // last value.
            configuration.put(key, value);
        }
        // A nonzero byte reads as true, matching the 1/0 encoding used when writing.
        useAtomos = in.readByte() != 0;
        useAtomosAds = in.readByte() != 0;
        useDirectosHibridos = in.readByte() != 0;
        activeSignwall = in.readByte() != 0;
    }
}
