/*
 * Defines the SQLite file name, the schema version and the CREATE statements that the open helper
 * in DatabaseNoticias runs when the database is first created. The favourites table stores every
 * column as text except the video flag, which is an integer. It makes id the primary key, which
 * toggle_Fav relies on to detect an item that is already saved.
 */
package es.telvaro.gazzanet.database.favoritos;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Clase con la que se definirán los diferentes valores para la
 * creación de las bases de datos.
 */
public class DatabaseNoticiasConfiguration {

    static final String DATABASE_NAME = "NoticiasFavoritos.db";
    /**
     * Raising this value makes the helper call onUpgrade, which applies the last (new - old)
     * entries of DB_UPGRADES.
     */
    static final int DATABASE_VERSION = 1;

    static final String FAVORITOS = "create table " + DatabaseNoticiasConstants.FAVORITOS_TABLE + "("
            + DatabaseNoticiasConstants.FAVORITOS_KEY_ID + " text, "
            + DatabaseNoticiasConstants.FAVORITOS_KEY_SECCION + " text, "
            + DatabaseNoticiasConstants.FAVORITOS_KEY_CINTILLO + " text, "
            + DatabaseNoticiasConstants.FAVORITOS_KEY_TITULAR + " text, "
            + DatabaseNoticiasConstants.FAVORITOS_KEY_AUTOR + " text, "
            + DatabaseNoticiasConstants.FAVORITOS_KEY_FECHA + " text, "
            + DatabaseNoticiasConstants.FAVORITOS_KEY_MULTIMEDIA_URL + " text, "
            + DatabaseNoticiasConstants.FAVORITOS_KEY_TIENE_VIDEO + " integer, "
            + DatabaseNoticiasConstants.FAVORITOS_KEY_TIPO_ELEMENTO + " text, "
            + DatabaseNoticiasConstants.FAVORITOS_KEY_KALTURA_ID + " text, "
            + DatabaseNoticiasConstants.FAVORITOS_KEY_ITEM_URL + " text, "
            + DatabaseNoticiasConstants.FAVORITOS_KEY_ITEM_JSON + " text, "
            + "primary key (" + DatabaseNoticiasConstants.FAVORITOS_KEY_ID + ")"
            + ");";


    /**
     * onCreate runs these statements in this order; each new table also needs its name in
     * DatabaseNoticiasConstants.tables so that dropTables can remove it.
     */
    static ArrayList<String> creates = new ArrayList<>(Arrays.asList(
            FAVORITOS
    ));

}
