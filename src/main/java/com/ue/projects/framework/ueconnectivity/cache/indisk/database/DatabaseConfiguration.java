/*
 * Holds the database file name, the schema version and the CREATE statement for the cache table.
 * Database's helper runs each entry of creates on creation, and a raised DATABASE_VERSION triggers
 * a drop and recreate.
 */
package com.ue.projects.framework.ueconnectivity.cache.indisk.database;

import java.util.ArrayList;
import java.util.Arrays;

public class DatabaseConfiguration {

    // DATABASE

    final static String DATABASE_NAME = "persistentcache.db";
    final static int DATABASE_VERSION = 1;


    // ---- TABLES ----


    // CACHE TABLE

    final static String CACHE = "create table cachetable("
            + "id_item text, "
            + "value text, "
            + "recycle integer, "
            + "lasttimemodificatiion integer, "
            + "insertiontime integer, "
            + "primary key (id_item));";


    // DDL
    static ArrayList<String> creates = new ArrayList<>(Arrays.asList(
            CACHE
    ));

}
