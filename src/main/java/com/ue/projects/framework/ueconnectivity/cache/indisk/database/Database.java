/*
 * Stores string bodies keyed by a URL id in one SQLite table, together with a caller-supplied
 * last-modified time, the insertion time and a recycle flag. Callers reach it through getInstance,
 * which creates one shared object on first use. Each public read or write opens the database, runs
 * one query or insert, and closes it again, so no connection is held between calls. DBOpenHelper
 * builds the schema from DatabaseConfiguration. On a version change it drops the tables listed in
 * DatabaseConstants before recreating them.
 */
package com.ue.projects.framework.ueconnectivity.cache.indisk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class Database {

    /**
     * Shared object handed out by getInstance; created on the first call and kept in this static
     * field afterwards.
     */
    private static Database INSTANCE;
    private static String TAG = "Database";
    /**
     * Row limit for purgeIfNeeded: once at least this many recycle-flagged rows exist, the oldest
     * one by insertion time is removed.
     */
    private static final int MAX_REGISTROS = 20;
    /**
     * Ten days in milliseconds: 86,400,000 per day times 10 is 864,000,000, which still fits in an
     * int.
     */
    private static final int MAX_TIME_IN_CACHE = 24 * 60 * 60 * 1000 * 10; //10 days

    private SQLiteDatabase db;
    private DBOpenHelper dbHelper;

    /**
     * Only the context given on the first call reaches the helper; contexts passed later are
     * ignored.
     */
    public static Database getInstance(Context context){
        if (INSTANCE == null) INSTANCE = new Database(context);
        return INSTANCE;
    }

    public Database(Context context){
        dbHelper = new DBOpenHelper(context, DatabaseConfiguration.DATABASE_NAME, null, DatabaseConfiguration.DATABASE_VERSION);
    }

    /**
     * Prefers a writable handle and turns on foreign-key enforcement for it; if opening for
     * writing throws SQLiteException, it falls back to a readable handle.
     */
    private void open() {
        try{
            db = dbHelper.getWritableDatabase();
            db.execSQL("PRAGMA foreign_keys=ON;");
        }catch(SQLiteException ex){
            db = dbHelper.getReadableDatabase();
        }
    }

    private void close() {
        db.close();
    }

    public void putString(String idURL, String body, long lastTimeModified, boolean recycle){
        open();
        put(idURL, body, lastTimeModified, recycle);
        close();
    }

    /**
     * Writes one row. Because id_item is the primary key, CONFLICT_REPLACE overwrites any existing
     * row for the same idURL, which also resets its insertion time to now. The recycle flag is
     * stored as 1 or 0. SQLite errors are logged and not rethrown.
     */
    private void put(String idURL, String body, long lastTimeModified, boolean recycle) {

        open();

        ContentValues values = new ContentValues();

        values.put(DatabaseConstants.CACHE_KEY_ID_ITEM, idURL);
        values.put(DatabaseConstants.CACHE_KEY_VALUE, body);
        values.put(DatabaseConstants.CACHE_KEY_LAST_TIME_MODIFICATION, lastTimeModified);
        values.put(DatabaseConstants.CACHE_KEY_INSERTION_TIME, System.currentTimeMillis());
        values.put(DatabaseConstants.CACHE_KEY_HAS_TO_RECYCLE, recycle?1:0);

        try {
            db.insertWithOnConflict(DatabaseConstants.CACHE_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (SQLiteException e) {
            Log.d(TAG, "[" + TAG + "][cache database]: SQLite Error");
            e.printStackTrace();
        }
        close();
    }

    /**
     * Returns the stored last-modified value for idURL, or 0 when no row exists, so a 0 result
     * also means not cached.
     */
    public long getLastTimeModified(String idURL){
        open();

        Cursor cursor = db.query(DatabaseConstants.CACHE_TABLE,
                new String[] {DatabaseConstants.CACHE_KEY_LAST_TIME_MODIFICATION},
                DatabaseConstants.CACHE_KEY_ID_ITEM+"=?", new String[] {String.valueOf(idURL)}, null, null, null);

        long lastTimeModified = 0;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            lastTimeModified = cursor.getLong(0);
        }
        cursor.close();
        close();

        return lastTimeModified;
    }

    /**
     * Returns the cached body for idURL, or null when there is no row; the primary key allows at
     * most one match, so reading the first row is enough.
     */
    public String getString(String idURL) {
        open();

        Cursor cursor = db.query(DatabaseConstants.CACHE_TABLE,
                new String[] {DatabaseConstants.CACHE_KEY_VALUE},
                DatabaseConstants.CACHE_KEY_ID_ITEM+"=?", new String[] {String.valueOf(idURL)}, null, null, null);

        String string = null;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            string = cursor.getString(0);
        }
        // The cursor is closed before the database handle it came from.
        cursor.close();

        close();

        return string;
    }

    // Purga la base de datos
    private void purgeIfNeeded(){

        db.delete(
                DatabaseConstants.CACHE_TABLE,
                "? < ?",
                new String[]{DatabaseConstants.CACHE_KEY_INSERTION_TIME,
                        String.valueOf(System.currentTimeMillis() - MAX_TIME_IN_CACHE)}
        );

        // Lists recycle-flagged ids oldest first by insertion time. At MAX_REGISTROS or more, only
        // the single oldest is deleted per call, so 22 such rows drop to 21.
        Cursor mCursor = db.query(
                DatabaseConstants.CACHE_TABLE,
                new String[] {DatabaseConstants.CACHE_KEY_ID_ITEM},
                DatabaseConstants.CACHE_KEY_HAS_TO_RECYCLE + " = 1", null, null, null,
                DatabaseConstants.CACHE_KEY_INSERTION_TIME
        );

        int rows = mCursor.getCount();
        if (rows >= MAX_REGISTROS) {
            mCursor.moveToFirst();
            String idURL = mCursor.getString(0);

            // deleting row
            db.delete(
                    DatabaseConstants.CACHE_TABLE,
                    DatabaseConstants.CACHE_KEY_ID_ITEM+" = \""+
                            idURL+"\"",
                    null
            );
        }

    }

    // DBOpenHelper

    private static class DBOpenHelper extends SQLiteOpenHelper {

        public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }


        /**
         * Runs every DDL statement from DatabaseConfiguration.creates, in list order, when the
         * database file is first created.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            for (String strTable : DatabaseConfiguration.creates) {
                db.execSQL(strTable);
            }
        }

        /**
         * Any version change drops each table in DatabaseConstants.tables and rebuilds the schema,
         * so all cached rows are lost. That list and DatabaseConfiguration.creates must cover the
         * same tables.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            for (String strTable : DatabaseConstants.tables) {
                db.execSQL("DROP TABLE IF EXISTS "+strTable);
            }
            onCreate(db);
        }

    }

}
