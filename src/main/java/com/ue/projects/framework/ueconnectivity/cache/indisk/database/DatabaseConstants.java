/*
 * Names the cache table and its columns for Database queries; tables lists what onUpgrade drops.
 * Each column string must match the spelling in DatabaseConfiguration's CREATE statement,
 * lasttimemodificatiion included.
 */
package com.ue.projects.framework.ueconnectivity.cache.indisk.database;

import java.util.ArrayList;
import java.util.Arrays;

public class DatabaseConstants {

    // ---- TABLE NAMES ----
    static final String CACHE_TABLE = "cachetable";

    static ArrayList<String> tables = new ArrayList<>(Arrays.asList(
            CACHE_TABLE
    ));



    // cache keys
    public static final String CACHE_KEY_ID_ITEM = "id_item";
    public static final String CACHE_KEY_VALUE = "value";
    public static final String CACHE_KEY_LAST_TIME_MODIFICATION = "lasttimemodificatiion";
    public static final String CACHE_KEY_INSERTION_TIME = "insertiontime";
    public static final String CACHE_KEY_HAS_TO_RECYCLE = "recycle";
}
