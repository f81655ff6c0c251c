/*
 * Keeps the user's favourite news items in one local SQLite table, with one row per item id. Each
 * row holds the display fields and the item's JSON, so getFavItem can rebuild the full item from
 * the stored text. Callers construct the object, call open() before any query and call close()
 * when done; every method then shares the single SQLiteDatabase held in db. The static toggle_fav
 * stores an item that is absent while the table is under its limit, or removes an item that is
 * already present, and relies on the primary key to detect duplicates. Stored rows come back
 * either as a list of lightweight FavoritosItem objects or as an item parsed from the saved JSON.
 */
package es.telvaro.gazzanet.database.favoritos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.FirmaItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import es.telvaro.gazzanet.data.GazzanetMultimediaVideo;
import es.telvaro.gazzanet.data.favoritos.FavoritosItem;
import es.telvaro.gazzanet.parser.GazzanetParse;

public class DatabaseNoticias {
    private static String TAG = "Database";
    /**
     * db stays null until open() runs; isOpen() guards that case, while close() and every query
     * assume open() has already set it.
     */
    private DBOpenHelper dbHelper;
    private SQLiteDatabase db;

    /**
     * Result codes returned by toggle_fav: 1 when the item was stored, 0 when it was removed or
     * nothing changed, and -1 when the table is full and the item is new.
     */
    public static final int FAV_NOT_ADDED = 0;
    public static final int FAV_ADDED = 1;
    public static final int MAX_FAV_IN_DATABASE_FLAG = -1;

    public DatabaseNoticias(Context context) {
        // Only builds the helper; the database file is not opened or created until open() asks for
        // it.
        dbHelper = new DBOpenHelper(context, DatabaseNoticiasConfiguration.DATABASE_NAME, null, DatabaseNoticiasConfiguration.DATABASE_VERSION);
    }

    public void open() {
        try {
            // On first use this creates the schema through DBOpenHelper.onCreate, and it runs
            // onUpgrade when DATABASE_VERSION is higher than the stored version.
            db = dbHelper.getWritableDatabase();

            // Activate foreign key support.
            db.execSQL("PRAGMA foreign_keys=ON;");
        } catch (SQLiteException ex) {
            db = dbHelper.getReadableDatabase();
        }
    }

    public void close() {
        // Requires a prior open(), because until then db is null.
        db.close();
    }

    public boolean isOpen() {
        if (db == null) {
            return false;
        } else {
            return db.isOpen();
        }
    }

    /**
     * Creates and upgrades the favourites schema from the statement lists in
     * DatabaseNoticiasConfiguration and DatabaseNoticiasConstants.
     */
    private static class DBOpenHelper extends SQLiteOpenHelper {
        public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs each statement in creates in list order; SQLiteOpenHelper calls this only when
            // the database file has no schema yet.
            for (String s : DatabaseNoticiasConfiguration.creates) {
                db.execSQL(s);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                int numberOfUpgrades = DatabaseNoticiasConstants.DB_UPGRADES.length;
                // DB_UPGRADES holds one array of SQL per version step, and only the last
                // (newVersion - oldVersion) arrays are applied. Example: with 3 step arrays,
                // moving from version 2 to 4 gives currentVersion = 3 - 2 = 1, so the arrays at
                // indexes 1 and 2 run.
                int currentVersion = numberOfUpgrades - (newVersion - oldVersion);

                for (int i = currentVersion; i < numberOfUpgrades; i++) {
                    for (String sql : DatabaseNoticiasConstants.DB_UPGRADES[i]) {
                        // Null or empty strings inside a step are skipped instead of being
                        // executed.
                        if (!TextUtils.isEmpty(sql)) {
                            db.execSQL(sql);
                        }
                    }
                }
            } catch (Exception e) {
                // Recreate database.
                dropTables(db);
                // Any exception in the steps, including an index outside DB_UPGRADES, drops every
                // listed table and builds the schema again, so the stored favourites are lost.
                onCreate(db);
            }
        }

        /**
         * IF EXISTS lets this run on a partly built schema; the names come from
         * DatabaseNoticiasConstants.tables, so a table missing from that list is not dropped.
         */
        static void dropTables(SQLiteDatabase db) throws SQLiteException {
            for (String table : DatabaseNoticiasConstants.tables) {
                db.execSQL("DROP TABLE IF EXISTS " + table);
            }
        }
    }

    /**
     * Procedimiento a seguir para marcar/desmarcar un favorito
     *
     * @param context
     * @param database
     * @param item
     */
    public static int toggle_fav(Context context, DatabaseNoticias database, CMSItem item, String itemJson) {
        // Stays 0 when database is null, so callers get the same code as for a removal.
        int fav = 0;
        if (database != null) {
            // An existing favourite can always be toggled off, but a new one is stored only while
            // fewer than MAX_FAV_DATABASE_RECORS rows exist. Example: with 400 rows, an item
            // already stored is removed, while a new item returns -1 and the table is not touched.
            if (database.isFavorito(item) || database.getFavCount() < DatabaseNoticiasConstants.MAX_FAV_DATABASE_RECORS) {
                fav = database.toggle_Fav(context, item, itemJson);
            } else {
                fav = MAX_FAV_IN_DATABASE_FLAG;
            }
        }

        return fav;
    }

    /**
     * @param context  contexto de la aplicación que ejecuta el procedimiento. De momento no se usa
     * @param cmsItem  item a marcar/desmarcar como favorito
     * @param itemJson item en forma de JSON que será almacenado para ahorrarnos una query al servidor
     * @return 1 si se ha marcado como favorito, 0 si se ha desmarcado como favorito
     */
    private int toggle_Fav(Context context, CMSItem cmsItem, String itemJson) {
        int value = 0;
        // Items without an id are ignored and return 0, because the id is the table's primary key.
        if (cmsItem != null && !TextUtils.isEmpty(cmsItem.getId())) {
            ContentValues values = new ContentValues();
            // Null or empty values in these text fields are stored as empty strings.
            values.put(DatabaseNoticiasConstants.FAVORITOS_KEY_ID, TextUtils.isEmpty(cmsItem.getId()) ? "" : cmsItem.getId());
            values.put(DatabaseNoticiasConstants.FAVORITOS_KEY_SECCION, TextUtils.isEmpty(cmsItem.getSectionId()) ? "" : cmsItem.getSectionId());
            values.put(DatabaseNoticiasConstants.FAVORITOS_KEY_CINTILLO, TextUtils.isEmpty(cmsItem.getCintillo()) ? "" : cmsItem.getCintillo());
            values.put(DatabaseNoticiasConstants.FAVORITOS_KEY_TITULAR, TextUtils.isEmpty(cmsItem.getTitulo()) ? "" : cmsItem.getTitulo());
            // Only the name from the first signature is kept as the author.
            values.put(DatabaseNoticiasConstants.FAVORITOS_KEY_AUTOR, cmsItem.getFirmas() != null && cmsItem.getFirmas().size() > 0 ? ((FirmaItem) cmsItem.getFirmas().get(0)).getName() : "");
            // The date is stored as text in this fixed pattern, and getFav sorts rows by this
            // column in descending text order.
            values.put(DatabaseNoticiasConstants.FAVORITOS_KEY_FECHA, TextUtils.isEmpty(cmsItem.getPublishedAt()) ? "" : cmsItem.getPublishedAt("yyyy-MM-dd'T'HH:mm:ssZ"));
            String urlMultimedia = "";
            // The thumbnail URL comes from an image thumbnail first; when that gives nothing, the
            // preview image of the video thumbnail type checked below is used instead.
            if (cmsItem.getThumbnail() != null && cmsItem.getThumbnail() instanceof MultimediaImagen) {
                urlMultimedia = ((MultimediaImagen) cmsItem.getThumbnail()).getUrl();
            }
            if (TextUtils.isEmpty(urlMultimedia)) {
                if (cmsItem.getThumbnail() != null && cmsItem.getThumbnail() instanceof GazzanetMultimediaVideo) {
                    urlMultimedia = ((GazzanetMultimediaVideo) cmsItem.getThumbnail()).getImageUrl();
                }
            }

            values.put(DatabaseNoticiasConstants.FAVORITOS_KEY_MULTIMEDIA_URL, urlMultimedia);
            boolean hasVideoPrincipal = false;
            // Only news items can report a main video; every other item type stores 0.
            if (cmsItem instanceof NoticiaItem) {
                hasVideoPrincipal = ((NoticiaItem) cmsItem).hasVideoPrincipal();
            }
            // The video id column gets the thumbnail's id only when the thumbnail is a
            // MultimediaVideo, and an empty string otherwise.
            values.put(DatabaseNoticiasConstants.FAVORITOS_KEY_KALTURA_ID, cmsItem.getThumbnail() != null && cmsItem.getThumbnail() instanceof MultimediaVideo ? cmsItem.getThumbnail().getId() : "");
            values.put(DatabaseNoticiasConstants.FAVORITOS_KEY_TIENE_VIDEO, hasVideoPrincipal ? 1 : 0);
            values.put(DatabaseNoticiasConstants.FAVORITOS_KEY_TIPO_ELEMENTO, TextUtils.isEmpty(cmsItem.getType()) ? "" : cmsItem.getType());
            values.put(DatabaseNoticiasConstants.FAVORITOS_KEY_ITEM_URL, cmsItem.getLink());
            values.put(DatabaseNoticiasConstants.FAVORITOS_KEY_ITEM_JSON, TextUtils.isEmpty(itemJson) ? "" : itemJson);

            long favoritoId = -1;
            try {
                // The primary key on id makes a second insert of the same id throw
                // SQLiteConstraintException, which is how an already saved favourite is detected
                // and then deleted.
                favoritoId = db.insertOrThrow(DatabaseNoticiasConstants.FAVORITOS_TABLE, null, values);
            } catch (SQLiteConstraintException e) {
                //ya existe el elemento que intentamos meter -> borramos de la bbdd
                db.delete(DatabaseNoticiasConstants.FAVORITOS_TABLE, DatabaseNoticiasConstants.FAVORITOS_KEY_ID + " = ?", new String[]{cmsItem.getId()});
            } catch (SQLiteException e) {
                // Other SQLite errors are only logged; favoritoId stays -1, so the method returns
                // 0.
                e.printStackTrace();
            }
            values.clear();
            // Gives 1 only after a successful insert; a removal and a failed insert both leave 0.
            if (favoritoId != -1)
                value = 1;
        }
        return value;
    }

    /**
     * Matches by id only; any query error is logged and the item is treated as not a favourite.
     */
    private boolean isFavorito(CMSItem item) {
        boolean fav = false;
        if (item != null) {
            Cursor cursor = null;
            try {
                cursor = db.query(DatabaseNoticiasConstants.FAVORITOS_TABLE, null, DatabaseNoticiasConstants.FAVORITOS_KEY_ID + " = ?", new String[]{String.valueOf(item.getId())}, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    fav = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return fav;
    }

    /**
     * Replaces only the stored JSON of the row with this id and never inserts a row; returns false
     * when no such row exists.
     */
    public boolean updateFavJson(String id, String itemJson) {
        ContentValues values = new ContentValues();
        values.put(DatabaseNoticiasConstants.FAVORITOS_KEY_ITEM_JSON, TextUtils.isEmpty(itemJson) ? "" : itemJson);
        return db.update(DatabaseNoticiasConstants.FAVORITOS_TABLE, values, DatabaseNoticiasConstants.FAVORITOS_KEY_ID + " = ?", new String[]{String.valueOf(id)}) > 0;
    }

    /**
     * Reads the saved JSON for one id and rebuilds the item through the parser, passing the
     * context and authstatus along. Returns null when the id is not stored or its JSON was saved
     * empty.
     */
    public CMSItem getFavItem(Context context, String id, String authstatus) {
        Cursor cursor = null;
        String item_json = null;
        try {
            cursor = db.query(DatabaseNoticiasConstants.FAVORITOS_TABLE, new String[]{DatabaseNoticiasConstants.FAVORITOS_KEY_ITEM_JSON}, DatabaseNoticiasConstants.FAVORITOS_KEY_ID + " = ?", new String[]{String.valueOf(id)}, null, null, null);
            // id is the primary key, so the loop reads at most one row.
            while (cursor.moveToNext()) {
                item_json = cursor.getString(cursor.getColumnIndex(DatabaseNoticiasConstants.FAVORITOS_KEY_ITEM_JSON));
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

        if (!TextUtils.isEmpty(item_json)) {
            return GazzanetParse.newInstance().parseItem(context, item_json, false, authstatus);
        } else {
            return null;
        }
    }

    /**
     * Lists every favourite without its JSON, sorted by the date text in descending order, and
     * turns each row into a FavoritosItem. An empty table gives an empty list, because isAfterLast
     * is already true after moveToFirst.
     */
    private CMSList getFav() {
        CMSList itemList = new CMSList();

        Cursor cursor = null;

        try {
            cursor = db.query(DatabaseNoticiasConstants.FAVORITOS_TABLE, new String[]{DatabaseNoticiasConstants.FAVORITOS_KEY_ID, DatabaseNoticiasConstants.FAVORITOS_KEY_SECCION, DatabaseNoticiasConstants.FAVORITOS_KEY_CINTILLO, DatabaseNoticiasConstants.FAVORITOS_KEY_TITULAR, DatabaseNoticiasConstants.FAVORITOS_KEY_AUTOR, DatabaseNoticiasConstants.FAVORITOS_KEY_FECHA, DatabaseNoticiasConstants.FAVORITOS_KEY_MULTIMEDIA_URL, DatabaseNoticiasConstants.FAVORITOS_KEY_TIENE_VIDEO, DatabaseNoticiasConstants.FAVORITOS_KEY_TIPO_ELEMENTO, DatabaseNoticiasConstants.FAVORITOS_KEY_ITEM_URL, DatabaseNoticiasConstants.FAVORITOS_KEY_KALTURA_ID}, null, null, null, null, DatabaseNoticiasConstants.FAVORITOS_KEY_FECHA + " DESC");

            //Recibir todas los posibles elementos favoritos
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                CMSItem nots = rowToFavoritosItem(cursor);
                itemList.add(nots);
                cursor.moveToNext();
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return itemList;
    }

    /**
     * Reads the single row returned by count(*); the result stays 0 if the query returns no row.
     */
    private int getFavCount() {
        Cursor cursor = null;
        int favCount = 0;

        try {
            cursor = db.query(DatabaseNoticiasConstants.FAVORITOS_TABLE, new String[]{"count(*)"}, null, null, null, null, null);

            //Recibir el número de elementos favoritos
            while (cursor.moveToNext()) {
                favCount = cursor.getInt(0);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return favCount;
    }

    /**
     * Static wrapper that exposes the private count; dbFav must be non-null and open.
     */
    public static int getFavCount(DatabaseNoticias dbFav) {
        return dbFav.getFavCount();
    }

    /**
     * Static wrapper over getFav; dbFav must be non-null and open.
     */
    public static CMSList getFavList(DatabaseNoticias dbFav) {
        return dbFav.getFav();
    }


    /**
     * Deletes every listed id and then empties the caller's list in place, so that same CMSList
     * object holds no items afterwards.
     */
    public static void deleteFavoritosList(DatabaseNoticias database, CMSList favList) {
        database.deleteMultipleFavoritosItems(favList);
        favList.clear();
    }

    /**
     * Each element is cast to CMSItem, so the list must contain only CMSItem objects.
     */
    private void deleteMultipleFavoritosItems(CMSList cmsList) {
        if (cmsList != null) {
            List<String> ids = new ArrayList<>();
            for (Object item : cmsList.getCMSList()) {
                ids.add(String.valueOf(((CMSItem) item).getId()));
            }
            // Uses one placeholder per id so that the ids are passed as bound arguments. Example:
            // three ids give the clause "id IN (?, ?, ?)", with the ids bound in list order.
            String placeholders = TextUtils.join(", ", Collections.nCopies(ids.size(), "?"));
            db.delete(DatabaseNoticiasConstants.FAVORITOS_TABLE, DatabaseNoticiasConstants.FAVORITOS_KEY_ID + " IN (" + placeholders + ")", ids.toArray(new String[0]));
        }
    }

    /**
     * Removes the single row with this item's id; a null item does nothing.
     */
    private void deleteFavoritoItem(FavoritosItem favoritosItem) {
        if (favoritosItem != null) {
            db.delete(DatabaseNoticiasConstants.FAVORITOS_TABLE, DatabaseNoticiasConstants.FAVORITOS_KEY_ID + " = ?", new String[]{String.valueOf(favoritosItem.getId())});
        }
    }

    /**
     * Columns are looked up by name, so each column read here must be in getFav's projection,
     * although its order there does not matter. The arguments follow the FavoritosItem constructor
     * order, in which the date comes before the author.
     */
    private CMSItem rowToFavoritosItem(Cursor cursor) {
        FavoritosItem favoritosItem = new FavoritosItem(
                cursor.getString(cursor.getColumnIndex(DatabaseNoticiasConstants.FAVORITOS_KEY_ID)),
                cursor.getString(cursor.getColumnIndex(DatabaseNoticiasConstants.FAVORITOS_KEY_SECCION)),
                cursor.getString(cursor.getColumnIndex(DatabaseNoticiasConstants.FAVORITOS_KEY_CINTILLO)),
                cursor.getString(cursor.getColumnIndex(DatabaseNoticiasConstants.FAVORITOS_KEY_TITULAR)),
                cursor.getString(cursor.getColumnIndex(DatabaseNoticiasConstants.FAVORITOS_KEY_FECHA)),
                cursor.getString(cursor.getColumnIndex(DatabaseNoticiasConstants.FAVORITOS_KEY_AUTOR)),
                cursor.getString(cursor.getColumnIndex(DatabaseNoticiasConstants.FAVORITOS_KEY_MULTIMEDIA_URL)),
                cursor.getInt(cursor.getColumnIndex(DatabaseNoticiasConstants.FAVORITOS_KEY_TIENE_VIDEO)),
                cursor.getString(cursor.getColumnIndex(DatabaseNoticiasConstants.FAVORITOS_KEY_TIPO_ELEMENTO)),
                cursor.getString(cursor.getColumnIndex(DatabaseNoticiasConstants.FAVORITOS_KEY_ITEM_URL)),
                cursor.getString(cursor.getColumnIndex(DatabaseNoticiasConstants.FAVORITOS_KEY_KALTURA_ID)));

        return favoritosItem;
    }

    /**
     * Returns false when no database is given, and otherwise checks the table by the item's id.
     */
    public static boolean checkFavorito(DatabaseNoticias database, CMSItem item) {
        if (database != null) {
            return database.isFavorito(item);
        } else {
            return false;
        }
    }
}
