/*
 * Groups the ad units of one section under an id, keyed by position strings in a LinkedHashMap so
 * iteration follows insertion order. It is not a Parcelable, and the map is stored and returned as
 * the same instance.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.datatypes;

import java.util.LinkedHashMap;

public class UEAdSection {

    private String id;
    private LinkedHashMap<String, UEAdUnit> adUnits;

    public UEAdSection(){

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public LinkedHashMap<String, UEAdUnit> getAdunits() {
        return adUnits;
    }

    /**
     * Returns null both when no map has been set and when the position has no entry.
     */
    public UEAdUnit getAdUnit(String position) {
        if (adUnits != null) {
            return adUnits.get(position);
        }
        return null;
    }

    public void setAdUnits(LinkedHashMap<String, UEAdUnit> adUnits) {
        this.adUnits = adUnits;
    }

    /**
     * Checks key presence only, so a key that maps to null still counts as present.
     */
    public boolean hasGap(String gapID) {
        return adUnits.containsKey(gapID);
    }
}
