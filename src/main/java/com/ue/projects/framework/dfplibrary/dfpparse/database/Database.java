/*
 * Keeps, in one SQLite table, the last time an ad was shown and its time gap for each section, ad
 * unit type and position. Each public static method builds a Database on the shared DBOpenHelper,
 * opens it and calls the private instance method of the same name. With a null context it does
 * nothing and the getters return 0. recycleAds removes rows whose time windows have passed.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * SQLite database
 */
public class Database {

	/**
	 * This is the process-wide helper from DBOpenHelper.getInstance, shared by every Database
	 * instance.
	 */
	private final DBOpenHelper dbHelper;
	private static final String TAG = "Database";

	private SQLiteDatabase db;

	public Database(Context context) {
		dbHelper = DBOpenHelper.getInstance(context);
	}

	public static void recycleAds(Context context, long currentTime, long maxTimeToLive){
		if (context != null) {
			Database db_helper = new Database(context);
			db_helper.open();
			db_helper.recycleAds(currentTime, maxTimeToLive);
		}
	}

	public static void setTimming(Context context, String idSection, String adunittype, int position, long timegap, long lasttime){
		if (context != null) {
			Database db_helper = new Database(context);
			db_helper.open();
			db_helper.setTimming(idSection, adunittype, position, timegap, lasttime);
		}
	}

	public static long getTimming(Context context, String idSection, String adunittype, int position) {
		long r = 0;
		if (context != null) {
			Database db_helper = new Database(context);
			db_helper.open();
			r = db_helper.getTimming(idSection, adunittype, position);
		}
		return r;
	}

	public static long getLastSharedTimming(Context context) {
		long r = 0;
		if (context != null) {
			Database db_helper = new Database(context);
			db_helper.open();
			r = db_helper.getLastSharedTimming();
		}
		return r;
	}

	/**
	 * Prefers a writable handle and falls back to a readable one when opening it throws
	 * SQLiteException. Every instance method here needs open to have run first, because db starts
	 * as null.
	 */
	private void open(){
		try{
			db = dbHelper.getWritableDatabase();
			if(!db.isDbLockedByCurrentThread()){
				db.execSQL("PRAGMA foreign_keys=ON;"); //ACTIVA ON DELETE CASCADE
			}
		}catch(SQLiteException e){
			if(db == null || !db.isDbLockedByCurrentThread())
				db= dbHelper.getReadableDatabase();
		}			
	}

	private void close(){
		db.close();
	}

	private void setTimming(String idSection, String adunittype, int position, long timegap, long lasttime){
		ContentValues contentValues = new ContentValues();
		contentValues.put(DatabaseConstants.LAST_SHOWED_KEY_ID_SECTION, idSection);
		contentValues.put(DatabaseConstants.LAST_SHOWED_KEY_ADUNITTYPE, adunittype);
		contentValues.put(DatabaseConstants.LAST_SHOWED_KEY_POSITION, position);
		contentValues.put(DatabaseConstants.LAST_SHOWED_KEY_TIME_GAP, timegap);
		contentValues.put(DatabaseConstants.LAST_SHOWED_KEY_LAST_TIME, lasttime);

		try{
			// The table's primary key is (section, ad unit type, position), so CONFLICT_REPLACE
			// overwrites the row for the same triple instead of adding one. SQLite errors are
			// logged and swallowed.
			db.insertWithOnConflict(DatabaseConstants.LAST_SHOWED_TABLE, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
		}catch(SQLiteException e){
			Log.d(TAG,"[Database][toggle_Fav]: SQLite Error");
			e.printStackTrace();
		}
	}

	private long getTimming(String idSection, String adunittype, int position){
		String where = DatabaseConstants.LAST_SHOWED_KEY_ID_SECTION + "=? " +
				"AND " + DatabaseConstants.LAST_SHOWED_KEY_ADUNITTYPE + "=? " +
				"AND " + DatabaseConstants.LAST_SHOWED_KEY_POSITION + "=?";
		// Values are bound as strings, and String.valueOf turns a null section or type into the
		// text "null".
		String[] whereArgs = new String[]{String.valueOf(idSection), String.valueOf(adunittype), String.valueOf(position)};

		Cursor c = db.query(DatabaseConstants.LAST_SHOWED_TABLE, new String[]{DatabaseConstants.LAST_SHOWED_KEY_LAST_TIME}, where, whereArgs, null, null, null);

		// This stays 0 when no row matches, so callers cannot tell a missing row from a stored
		// time of zero.
		long r = 0;
		if(c.getCount() > 0){
			c.moveToFirst();
			r = c.getLong(0);
		}
		c.close();
		return r;
	}

	private long getLastSharedTimming() {
		// Taking MAX of last_time over every row gives the most recent display across all sections
		// and positions.
		Cursor c = db.query(DatabaseConstants.LAST_SHOWED_TABLE, new String[]{"MAX(" + DatabaseConstants.LAST_SHOWED_KEY_LAST_TIME + ")"}, null, null, null, null, null);

		long r = 0;
		if(c.getCount() > 0){
			c.moveToFirst();
			r = c.getLong(0);
		}
		c.close();
		return r;
	}

	private void recycleAds(long currentTime, long maxTimeToLive){
		// A row is deleted only when both its own gap and maxTimeToLive (both in seconds) have
		// passed since last_time (in milliseconds). Example: with last_time 10000, time_gap 5 and
		// maxTimeToLive 20, at currentTime 26000 the gap test (15000 < 26000) holds but the TTL
		// test (30000 < 26000) fails, so the row stays. At 31000 both tests hold and the row is
		// deleted.
		String where = DatabaseConstants.LAST_SHOWED_KEY_TIME_GAP + " *1000 + " + DatabaseConstants.LAST_SHOWED_KEY_LAST_TIME + " < " + currentTime + " AND " + (maxTimeToLive * 1000L) + " + " + DatabaseConstants.LAST_SHOWED_KEY_LAST_TIME + " < " + currentTime;
		db.delete(DatabaseConstants.LAST_SHOWED_TABLE, where, null);
	}

	private static class DBOpenHelper extends SQLiteOpenHelper{

		private static DBOpenHelper mInstance;
		
		/**
		 * The helper is built once from the application context, so it holds no reference to the
		 * caller's own Context.
		 */
		public static DBOpenHelper getInstance(Context context){
			if(mInstance == null)
				mInstance = new DBOpenHelper(context.getApplicationContext(), DatabaseConfiguration.DATABASE_NAME,null, DatabaseConfiguration.DATABASE_VERSION);
			
			return mInstance;
		}
		
		public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.d("UE","oncreate database");
			for (String sentencia: DatabaseConfiguration.creates) {
				db.execSQL(sentencia);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change drops every table in DatabaseConstants.tables and recreates the
			// schema, losing all stored timings.
			Log.d("UE","onupgrade database");
			for (String tabla: DatabaseConstants.tables) {
				db.execSQL("DROP TABLE IF EXISTS " + tabla);
			}
			onCreate(db);
		}
	}
}
