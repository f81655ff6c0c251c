/*
 * Holds the result of a parse: global timing, sections by key, a list of sections without ads,
 * ad-unit and configuration string maps, geo settings, model unit lists, video settings and the
 * two sponsored lists. Most fields are replaced wholesale by their setters, while add and
 * addGeoDFP create their maps lazily on first use and insert one entry at a time. Fields that were
 * never set stay null.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.datatypes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UEDFPStructure {

    /**
     * Status codes numbered 0 to 3; this class only defines them and keeps no status field.
     */
    public static final int UE_DFP_NO_ERROR = 0;
    public static final int UE_DFP_NETWORK_ERROR = 1;
    public static final int UE_DFP_EMPTY_JSON = 2;
    public static final int UE_DFP_PARSER_ERROR = 3;
    private UEAdTime globalTime;
    private Map<String, UEAdSection> sections;
    private List<String> sectionNoAds;
    private Map<String, String> mAdUnits;
    private Map<String, String> mConf;
    private Map<String, UEAdGeoDFP> mConfGeoDFP;
    private Map<String, List<UEAdUnit>> models;
    private String video;
    private UEAdVideoDailymotion videoDailymotion;
    private List<String> mKeysAdUnits;
    private List<UEAdMarcador> marcadoresPatrocinados;
    private List<UEAdNoticia> noticiasPatrocinadas;

    /**
     * Returns null until setGlobalTime is called; getGlobalTimeGap below guards for that case.
     */
    public UEAdTime getGolbalTime() {
        return globalTime;
    }

    /**
     * With no UEAdTime set the result is 0; with one whose globalAppTimeGap is 30 it is 30.
     */
    public int getGlobalTimeGap() {
        return globalTime != null ? globalTime.getGlobalAppTimeGap() : 0;
    }

    public void setGlobalTime(UEAdTime globalTime) {
        this.globalTime = globalTime;
    }

    public Map<String, UEAdSection> getSections() {
        return sections;
    }

    public void setSections(Map<String, UEAdSection> sections) {
        this.sections = sections;
    }

    public List<String> getSectionNoAds() {
        return sectionNoAds;
    }

    public void setSectionNoAds(List<String> nogAds) {
        this.sectionNoAds = nogAds;
    }

    public Map<String, String> getAdUnits() {
        return mAdUnits;
    }

    public void setAdUnits(Map<String, String> adUnits) {
        mAdUnits = adUnits;
    }

    public Map<String, List<UEAdUnit>> getModels() {
        return models;
    }

    public void setModels(Map<String, List<UEAdUnit>> models) {
        this.models = models;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public UEAdVideoDailymotion getVideoDailymotion() {
        return videoDailymotion;
    }

    public void setVideoDailymotion(UEAdVideoDailymotion videoDailymotion) {
        this.videoDailymotion = videoDailymotion;
    }

    /**
     * The map is created on the first call, and a repeated key replaces the earlier value; getConf
     * returns null until either this or setConf runs.
     */
    public void add(String key, String conf) {
        if (mConf == null) mConf = new HashMap<>();
        mConf.put(key, conf);
    }

    /**
     * Created lazily in the same way; getConfGeoDFP returns null before the first call, and a
     * repeated key overwrites the earlier entry.
     */
    public void addGeoDFP(String key, UEAdGeoDFP adGeoDFP) {
        if (mConfGeoDFP == null) mConfGeoDFP = new HashMap<>();
        mConfGeoDFP.put(key, adGeoDFP);
    }

    public Map<String, UEAdGeoDFP> getConfGeoDFP() {
        return mConfGeoDFP;
    }

    public List<UEAdMarcador> getMarcadoresPatrocinados() {
        return marcadoresPatrocinados;
    }

    public void setMarcadoresPatrocinados(List<UEAdMarcador> marcadoresPatrocinados) {
        this.marcadoresPatrocinados = marcadoresPatrocinados;
    }

    public List<UEAdNoticia> getNoticiasPatrocinadas() {
        return noticiasPatrocinadas;
    }

    public void setNoticiasPatrocinadas(List<UEAdNoticia> noticiasPatrocinadas) {
        this.noticiasPatrocinadas = noticiasPatrocinadas;
    }

    public Map<String, String> getConf() {
        return mConf;
    }

    /**
     * Replaces the whole map, dropping entries added through add; later add calls insert into the
     * map passed here, or create a new one if null was passed.
     */
    public void setConf(Map<String, String> mConf) {
        this.mConf = mConf;
    }
}
