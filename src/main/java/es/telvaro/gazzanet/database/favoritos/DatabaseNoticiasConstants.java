package es.telvaro.gazzanet.database.favoritos;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Clase con las constantes de las tablas de la base de datos de favoritos.
 */
public class DatabaseNoticiasConstants {

    /**
     * Enforced only in toggle_fav, and only when adding a new favourite.
     */
    public static final int MAX_FAV_DATABASE_RECORS = 400;

    // Constantes tabla de favoritos
    static final String FAVORITOS_TABLE = "favoritos_noticias";
    public static final String FAVORITOS_KEY_ID = "id";
    public static final String FAVORITOS_KEY_AFFILIATE = "affiliate";
    public static final String FAVORITOS_KEY_SECCION = "seccion";
    public static final String FAVORITOS_KEY_CINTILLO = "cintillo";
    public static final String FAVORITOS_KEY_TITULAR = "titular";
    /**
     * The column name is stored on disk; changing a name here needs a matching DB_UPGRADES step,
     * or existing tables will not match.
     */
    public static final String FAVORITOS_KEY_AUTOR = "authr";
    public static final String FAVORITOS_KEY_FECHA = "fecha";
    public static final String FAVORITOS_KEY_MULTIMEDIA_URL = "multimedia_url";
    public static final String FAVORITOS_KEY_TIENE_VIDEO = "tiene_video";
    public static final String FAVORITOS_KEY_TIPO_ELEMENTO = "tipo_elemento";
    public static final String FAVORITOS_KEY_ITEM_URL = "item_url";
    /**
     * ID del vídeo de la miniatura de la noticia si fuera un vídeo
     */
    public static final String FAVORITOS_KEY_KALTURA_ID = "id_kaltura";
    public static final String FAVORITOS_KEY_ITEM_JSON = "item_json";

    // Añadir a este array el nombre de cada una de las tablas creadas
    static ArrayList<String> tables = new ArrayList<>(Arrays.asList(
            FAVORITOS_TABLE
    ));

    // Upgrades
    public static final String[][] DB_UPGRADES = new String[0][];

}
