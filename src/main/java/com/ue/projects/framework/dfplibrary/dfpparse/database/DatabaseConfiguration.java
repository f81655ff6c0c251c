/*
 * Holds the database file name, the schema version and the CREATE statements that
 * DBOpenHelper.onCreate runs in list order.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.database;

import java.util.ArrayList;
import java.util.Arrays;

public class DatabaseConfiguration {

	static final String DATABASE_NAME = "DFP.db";
	/**
	 * Changing this value makes onUpgrade drop and recreate every table.
	 */
	static final int DATABASE_VERSION = 2;

	/**
	 * The composite primary key gives one row per section, ad unit type and position, and the
	 * replace in setTimming relies on it.
	 */
	static final String  LAST_SHOWED =
			"create table " + DatabaseConstants.LAST_SHOWED_TABLE + "(" +
					DatabaseConstants.LAST_SHOWED_KEY_ID_SECTION + " text, " +
					DatabaseConstants.LAST_SHOWED_KEY_ADUNITTYPE + " text, " +
					DatabaseConstants.LAST_SHOWED_KEY_POSITION + " integer, " +
					DatabaseConstants.LAST_SHOWED_KEY_TIME_GAP + " integer, " +
					DatabaseConstants.LAST_SHOWED_KEY_LAST_TIME + " integer, " +
					"primary key (" + DatabaseConstants.LAST_SHOWED_KEY_ID_SECTION + ", " + DatabaseConstants.LAST_SHOWED_KEY_ADUNITTYPE + ", " + DatabaseConstants.LAST_SHOWED_KEY_POSITION + ")" +
			");";

	static ArrayList<String> creates = new ArrayList<String>(Arrays.asList(
			LAST_SHOWED
	));
}
