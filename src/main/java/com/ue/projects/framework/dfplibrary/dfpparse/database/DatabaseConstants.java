/*
 * Holds the table and column names shared by the schema in DatabaseConfiguration and the queries
 * in Database.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.database;

import java.util.ArrayList;
import java.util.Arrays;

public class DatabaseConstants {
	static final String LAST_SHOWED_TABLE = "timingtable";

	/**
	 * Every name here is dropped with IF EXISTS on upgrade, so a table that was never created
	 * causes no error.
	 */
	static ArrayList<String> tables = new ArrayList<String>(Arrays.asList(
	        "favoritos",
			LAST_SHOWED_TABLE));

	public static final String LAST_SHOWED_KEY_ID_SECTION = "id_section";
	public static final String LAST_SHOWED_KEY_ADUNITTYPE = "ad_unit_type";
	public static final String LAST_SHOWED_KEY_POSITION = "position";
	public static final String LAST_SHOWED_KEY_TIME_GAP = "time_gap";
	public static final String LAST_SHOWED_KEY_LAST_TIME = "last_time";
}
