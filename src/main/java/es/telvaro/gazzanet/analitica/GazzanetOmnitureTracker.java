/*
 * Builds Adobe Mobile Analytics context-data maps and sends them either as page states through
 * Analytics.trackState or as user actions through Analytics.trackAction. It covers feeds,
 * registration, login, settings, search, articles, comments, bookmarks and video playback. Every
 * public tracker starts from createCommonTrackParams, which reads device, orientation, login and
 * profile values from the Context and SessionData. Detail trackers add section, content type,
 * title, date and first author on top of that through createDetailTrackParams. State names are
 * slash-joined paths under one fixed lowercased prefix. Video tracking keeps state: trackVideoLoad
 * stores a map in cdataBase, and the later start, milestone and complete calls add to that map and
 * send it again, so trackVideoLoad has to run first.
 */
package es.telvaro.gazzanet.analitica;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.adobe.mobile.Analytics;
import com.ue.projects.framework.ueanalitica.interfaces.UETrackerListener;
import com.ue.projects.framework.ueanalitica.omniture.UEOmnitureTracker;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.FirmaItem;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.data.SessionData;
import es.telvaro.gazzanet.utils.Utils;

import java.util.HashMap;
import java.util.Locale;

public class GazzanetOmnitureTracker extends UEOmnitureTracker {

    /**
     * Serves as a path segment in trackRegisterState and as the action name in
     * trackRegisterAction.
     */
    public static final String REGISTRAZIONE = "registrazione";
    /**
     * Content-type values passed to createDetailTrackParams; COMMENTI is also the last segment of
     * the comments state path.
     */
    private static final String ARTICOLO = "articolo";
    public static final String VIDEO = "video";
    private static final String COMMENTI = "commenti";

    private static final String SEZIONE = "sezione";

    private static final String CONTENUTO_TIPO = "contenuto_tipo";
    private static final String CONTENUTO_FIRMA = "contenuto_firma";
    private static final String CONTENUTO_PARTNER = "contenuto_partner";
    private static final String CONTENUTO_DATA = "contenuto_data";
    private static final String CONTENUTO_NOME = "contenuto_nome";

    /**
     * Keys of the fields that createCommonTrackParams adds to every map.
     */
    private static final String DISPOSITIVO_ORIENTAMENTO = "dispositivo_orientamento";
    private static final String DEVICE_TYPE = "dispositivo_tipo";
    public static final String LOGIN = "login";
    private static final String LOGIN_STATUS = "login_status";
    private static final String GENERE = "utente_genere";
    private static final String ETA = "utente_eta";
    private static final String PROVINCIA = "utente_provincia";
    private static final String ID_RUNA = "utente_id";
    private static final String STATO = "utente_stato";
    private static final String LISTA_INTERESSI = "lista_interessi";
    private static final String ANDROID_ID = "android_id";
    private static final String SITO_NOME = "sito_nome";
    private static final String AZIONE_COMMENTO = "azione_commento";
    private static final String AZIONE_BOOKMARK = "azione_bookmark";

    public static final String TIPO_LOGIN = "tipo_login";
    /**
     * The action constants are used both as the action name and as a context key set to "1", so
     * the flag and the action always share a name.
     */
    private static final String ACTION_MOSTRA_ALTRE_NOTIZIE = "mostra altre notizie";
    public static final String ACTION_MODIFICA_CUSTOM_SETTINGS = "modifica custom settings";
    private static final String ACTION_MOSTRA_ALTRI_VIDEO = "mostra_altri_video";

    /**
     * Keys for the video values that trackVideoLoad copies unchanged from the player's onPrepared
     * arguments.
     */
    private static final String V_CHANNEL = "rcs.video.channel";
    private static final String V_SECTION = "rcs.video.section";
    private static final String V_SUBSECTION = "rcs.video.subsection";
    private static final String V_PLAYER = "rcs.video.player";
    private static final String V_PROVIDER = "rcs.video.provider";
    private static final String V_FEED = "rcs.video.feed";
    private static final String V_DATE = "rcs.video.date";
    private static final String V_AUTOPLAY = "rcs.video.autoplay";
    private static final String V_SITE = "rcs.video.site";
    private static final String V_NEWSPAPER = "rcs.video.newspaper";
    private static final String V_TYPE = "rcs.video.type";
    private static final String V_PAGE = "rcs.video.page";
    private static final String V_CONTAINER = "rcs.video.container";

    /**
     * Keys that the video events overwrite on each call, because they all write into the same
     * cdataBase map.
     */
    private static final String V_EVENT = "rcs.video.event";
    private static final String V_SEGMENT = "rcs.video.segment";
    private static final String V_TIMESPENT = "rcs.video.timespent";

    private static final String VIDEO_START = "video_start";
    private static final String VIDEO_MILESTONE = "video_milestone";
    private static final String VIDEO_50 = "video_50%";
    private static final String VIDEO_75 = "video_75%";
    private static final String VIDEO_COMPLETE = "video_complete";
    private static final String VIDEO_LOAD = "video_load";

    /**
     * Video map shared by all video events. trackVideoLoad replaces it, and start, milestone and
     * complete change it in place, so keys set by one event stay in the map for the next one until
     * the next load.
     */
    private HashMap<String, Object> cdataBase;

    public GazzanetOmnitureTracker(final Context context, final String channel, final UETrackerListener listener) {
        super(context, channel, listener);
    }

    /**
     * Tracking de carga o cambio de secciones (flujo principal y secundarias)
     *
     * @param context
     * @param section
     */
    public void trackState(final Context context, final String section) {

        /* mandatory fields */
        final HashMap<String, Object> contextData = createCommonTrackParams(context);

        /* custom fields */
        contextData.put(SEZIONE, section);
        // Section loads are always typed as a feed, and the state name is prefix/section; for
        // example, section "calcio" gives "<prefix>/calcio".
        contextData.put(CONTENUTO_TIPO, "feed");

        final String path = "Forzaroma".toLowerCase();

        // This call goes to the private two-argument overload because its first argument is a
        // String, not a Context.
        trackState(path + "/" + section, contextData);
    }

    /**
     * m√©todo que hace el tracking a Omniture
     *
     * @param action
     * @param contextData
     */
    private void trackState(final String action, final HashMap<String, Object> contextData) {
        // Logs the state name under this class's name before it is sent.
        Log.d(GazzanetOmnitureTracker.class.getName(), "trackState: " + action);
        Analytics.trackState(action, contextData);
    }

    /**
     * Track pagina Registro
     *
     * @param context
     * @param sezione
     */
    public void trackRegisterState(final Context context, final String sezione) {

        /* mandatory fields */
        final HashMap<String, Object> contextData = createCommonTrackParams(context);

        /* custom fields */
        contextData.put(SEZIONE, LOGIN);
        // Registration pages are filed under the login section with type "gestione profilo". The
        // path adds the registrazione segment, so sezione "step1" gives
        // "<prefix>/registrazione/step1".
        contextData.put(CONTENUTO_TIPO, "gestione profilo");

        final String pathPrinc = "Forzaroma".toLowerCase();

        trackState(pathPrinc + "/" + REGISTRAZIONE + "/" + sezione, contextData);
    }

    /**
     * Action para mostrar las siguientes noticias
     *
     * @param context
     * @param sezione
     */
    public void trackAltreNotizieAction(final Context context, final String sezione) {

        /* mandatory fields */
        final HashMap<String, Object> contextData = createCommonTrackParams(context);

        /* custom fields */
        contextData.put(SEZIONE, sezione);
        contextData.put(CONTENUTO_TIPO, "feed");
        // The "1" flag under the action's own name lets the event be counted under the same key it
        // is sent as.
        contextData.put(ACTION_MOSTRA_ALTRE_NOTIZIE, "1");

        final String action = ACTION_MOSTRA_ALTRE_NOTIZIE;
        Analytics.trackAction(action, contextData);

    }

    /**
     * Action para mostrar mas videos
     *
     * @param context
     * @param sezione
     */
    public void trackAltreVideoAction(final Context context, final String sezione) {

        /* mandatory fields */
        final HashMap<String, Object> contextData = createCommonTrackParams(context);

        /* custom fields */
        contextData.put(SEZIONE, sezione);
        // The content type here is "gestione profilo", while trackAltreNotizieAction sends "feed".
        contextData.put(CONTENUTO_TIPO, "gestione profilo");
        contextData.put(ACTION_MOSTRA_ALTRI_VIDEO, "1");

        final String action = ACTION_MOSTRA_ALTRI_VIDEO;
        Analytics.trackAction(action, contextData);

    }

    /**
     * Track login action
     *
     * @param context
     */
    public void trackLoginAction(final Context context) {

        /* mandatory fields */
        final HashMap<String, Object> contextData = createCommonTrackParams(context);

        /* custom fields */
        contextData.put(SEZIONE, LOGIN);
        // Sets the login flag plus tipo_login, which carries the lowercased prefix. No content
        // type is set for login actions.
        contextData.put("azione_login", "1");
        contextData.put(TIPO_LOGIN, "Forzaroma".toLowerCase());

        final String action = "login";
        Analytics.trackAction(action, contextData);

    }

    /**
     * Track register action
     *
     * @param context
     */
    public void trackRegisterAction(final Context context) {
        /* mandatory fields */
        final HashMap<String, Object> contextData = createCommonTrackParams(context);

        /* custom fields */
        contextData.put(SEZIONE, LOGIN);
        // Same shape as the login action, with the registrazione flag and REGISTRAZIONE as the
        // action name.
        contextData.put("azione_registrazione", "1");
        contextData.put(TIPO_LOGIN, "Forzaroma".toLowerCase());

        final String action = REGISTRAZIONE;
        Analytics.trackAction(action, contextData);
    }

    /**
     * Track de modificaciones de Customize
     *
     * @param context
     * @param customizeAction
     * @param value
     */
    public void trackCustomizeAction(final Context context, final String customizeAction, final String value) {
        /* mandatory fields */
        final HashMap<String, Object> contextData = createCommonTrackParams(context);

        /* custom fields */
        contextData.put(SEZIONE, "impostazioni");
        contextData.put(CONTENUTO_TIPO, "feed");
        // Both keys are built from customizeAction. For example, "notifiche" with value "on" gives
        // azione_modifica_notifiche=1 and modifica_notifiche=on. A null customizeAction puts the
        // literal "null" into both keys.
        contextData.put(String.format("azione_modifica_%s", customizeAction), "1");
        contextData.put(String.format("modifica_%s", customizeAction), value);

        final String action = ACTION_MODIFICA_CUSTOM_SETTINGS;
        Analytics.trackAction(action, contextData);

    }

    /**
     * Track ficha articulo
     *
     * @param context
     * @param section
     * @param item
     */
    public void trackArticolo(final Context context, final String section, final NoticiaItem item) {

        HashMap<String, Object> contextData = null;

        // A null item goes to the else branch and is tracked as video. A non-null item is an
        // articolo unless getType() equals "video"; getType() must not return null here.
        if (item != null && !item.getType().equals(VIDEO)) {
            contextData = createDetailTrackParams(context, section, item, ARTICOLO);
        } else {
            contextData = createDetailTrackParams(context, section, item, VIDEO);
        }


        // A null item leaves the title empty, so the path ends in a slash, as in
        // "<prefix>/calcio/".
        final String title = item != null ? item.getTitulo().toLowerCase() : "";

        final String pathPrinc = "Forzaroma".toLowerCase();

        trackState(pathPrinc + "/" + section + "/" + title, contextData);

    }

    /**
     * Track pagina comentarios
     *
     * @param context
     * @param section
     * @param item
     */
    public void trackCommenti(final Context context, final String section, final NoticiaItem item) {
        // Comment pages are typed commenti, and their path adds /commenti after the lowercased
        // title.
        final HashMap<String, Object> contextData = createDetailTrackParams(context, section, item, COMMENTI);

        final String title = item != null ? item.getTitulo().toLowerCase() : "";

        final String pathPrinc = "Forzaroma".toLowerCase();

        trackState(pathPrinc + "/" + section + "/" + title + "/" + COMMENTI, contextData);
    }

    /**
     * Track envio de comentario en una noticia determinada
     *
     * @param context
     * @param section
     * @param item
     */
    public void trackSendCommenti(final Context context, final String section, final NoticiaItem item) {

        final HashMap<String, Object> contextData = createDetailTrackParams(context, section, item, COMMENTI);

        // The literal key equals AZIONE_COMMENTO, so the flag matches the action name.
        contextData.put("azione_commento", "1");

        Analytics.trackAction(AZIONE_COMMENTO, contextData);
    }

    /**
     * Track bookmark de una noticia determinada
     *
     * @param context
     * @param section
     * @param item
     */
    public void trackBookmark(final Context context, final String section, final NoticiaItem item) {

        // A null type leaves contenuto_tipo out of the bookmark map.
        final HashMap<String, Object> contextData = createDetailTrackParams(context, section, item, null);

        contextData.put(AZIONE_BOOKMARK, "1");

        Analytics.trackAction(AZIONE_BOOKMARK, contextData);
    }

    /**
     * Track pagina resultados de busqueda
     *
     * @param context
     * @param keyword
     */
    public void trackSearchState(final Context context, final String keyword) {

        /* mandatory fields */
        final HashMap<String, Object> contextData = createCommonTrackParams(context);

        /* custom fields */
        contextData.put(SEZIONE, "ricerca");
        contextData.put(CONTENUTO_TIPO, "risultati ricerca");
        // The keyword is stored and put into the path as given, without the lowercasing applied to
        // titles and menu options.
        contextData.put("ricerca_keyword", keyword);

        final String pathPrinc = "Forzaroma".toLowerCase();

        trackState(pathPrinc + "/risultati ricerca/" + keyword, contextData);
    }

    /**
     * Track pagina principal de ajustes
     *
     * @param context
     */
    public void trackMainPageState(final Context context) {

        /* mandatory fields */
        final HashMap<String, Object> contextData = createCommonTrackParams(context);

        /* custom fields */
        contextData.put(SEZIONE, "impostazioni");
        contextData.put(CONTENUTO_TIPO, "gestione profilo");

        final String pathPrinc = "Forzaroma".toLowerCase();

        trackState(pathPrinc + "/impostazioni", contextData);
    }

    /**
     * Track opcion seleccionada en el menu de ajustes
     *
     * @param context
     * @param option
     */
    public void trackMainMenuSelectedState(final Context context, final String option) {

        /* mandatory fields */
        final HashMap<String, Object> contextData = createCommonTrackParams(context);

        /* custom fields */
        contextData.put(SEZIONE, "impostazioni");
        contextData.put(CONTENUTO_TIPO, "gestione profilo");

        final String pathPrinc = "Forzaroma".toLowerCase();

        // option must not be null, and it is lowercased before it becomes the last path segment.
        trackState(pathPrinc + "/impostazioni/" + option.toLowerCase(), contextData);
    }

    /**
     * Parametros comunmente usados en las conmnuns
     *
     * @param context
     * @param section
     * @param item
     * @param type
     * @return
     */
    private HashMap<String, Object> createDetailTrackParams(final Context context, final String section, final NoticiaItem item, final String type) {

        /* mandatory fields */
        final HashMap<String, Object> contextData = createCommonTrackParams(context);

        /* custom fields */
        contextData.put(SEZIONE, section);

        // With a null type, no content type key is added at all.
        if (type != null) {
            contextData.put(CONTENUTO_TIPO, type);
        }

        // With a null item, the map holds only the common fields plus the section.
        if (item != null) {
            /* custom fields */
            contextData.put(CONTENUTO_NOME, item.getTitulo().toLowerCase());
            // contenuto_data is set only when a publication date exists. Utils.getDateString
            // formats it with the two patterns and the Italian locale.
            if (item.getPublishedAt() != null) {
                //Leemos la fecha de publicacion del objeto noticia
                String formattedDate = Utils.getDateString(item.getPublishedAt(), "dd/MM/yyyy", "dd MMMM yyyy", Locale.ITALIAN);
                contextData.put(CONTENUTO_DATA, formattedDate);
            }
            // Only the first signature's name is sent; each list element is cast to FirmaItem.
            if (item.getFirmas() != null && !item.getFirmas().isEmpty()) {
                contextData.put(CONTENUTO_FIRMA, ((FirmaItem) item.getFirmas().get(0)).getName());
            }
        }

        return contextData;
    }

    /**
     * Mandantory fields
     *
     * @param context
     * @return
     */
    private HashMap<String, Object> createCommonTrackParams(final Context context) {

        // Each call makes a fresh map, so callers can add keys without affecting other events.
        final HashMap<String, Object> contextData = new HashMap<String, Object>();
        // The partner is the app_name string resource in lower case.
        contextData.put(CONTENUTO_PARTNER, context.getString(R.string.app_name).toLowerCase());

        // The device_is_tablet boolean resource alone decides between "tablet" and "smartphone".
        final boolean isTablet = context.getResources().getBoolean(R.bool.device_is_tablet);

        if (isTablet) {
            //Si es una tableta
            contextData.put(DEVICE_TYPE, "tablet");
        } else {
            //si es un smartphone lo marcamos igual
            contextData.put(DEVICE_TYPE, "smartphone");
        }

        final int orientation = context.getResources().getConfiguration().orientation;
        // Any orientation other than portrait is reported as landscape.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            contextData.put(DISPOSITIVO_ORIENTAMENTO, "portrait");
        } else {
            contextData.put(DISPOSITIVO_ORIENTAMENTO, "landscape");
        }

        if (SessionData.isLoged(context)) {
            contextData.put(LOGIN_STATUS, "logged in");
        } else {
            contextData.put(LOGIN_STATUS, "not logged");
        }

        // Profile fields are added only when SessionData returns a non-empty value. Gender and
        // province are lowercased; age is sent as is.
        final String sexo = SessionData.getUserGender(context);
        if (!TextUtils.isEmpty(sexo)) {
            contextData.put(GENERE, sexo.toLowerCase());
        }

        final String edad = SessionData.getUserAge(context);
        if (!TextUtils.isEmpty(edad)) {
            contextData.put(ETA, edad);
        }

        final String provincia = SessionData.getUserProvince(context);
        if (!TextUtils.isEmpty(provincia)) {
            contextData.put(PROVINCIA, provincia.toLowerCase());
        }

        // utente_stato and lista_interessi are always present, as empty strings.
        contextData.put(STATO, "");
        contextData.put(LISTA_INTERESSI, "");

        final String idRuna = SessionData.getUserTrackingId(context);
        if (!TextUtils.isEmpty(idRuna)) {
            contextData.put(ID_RUNA, idRuna);
        }
        // mAndroidId comes from UEOmnitureTracker and is added even if it is null.
        contextData.put(ANDROID_ID, mAndroidId);

        contextData.put(SITO_NOME, "sito.example");

        return contextData;
    }

    /**
     * Builds a fresh common map, adds the thirteen player values under the rcs.video keys and
     * stores the map in cdataBase without sending anything.
     */
    public void trackVideoLoad(final Context ctx, final String channel, final String section, final String subsection, final String player, final String provider, final String feed, final String date, final String autoplay, final String site, final String newspaper, final String type, final String page, final String container) {
        cdataBase = createCommonTrackParams(ctx);

        cdataBase.put(V_CHANNEL, channel);
        cdataBase.put(V_SECTION, section);
        cdataBase.put(V_SUBSECTION, subsection);
        cdataBase.put(V_PLAYER, player);
        cdataBase.put(V_PROVIDER, provider);
        cdataBase.put(V_FEED, feed);
        cdataBase.put(V_DATE, date);
        cdataBase.put(V_AUTOPLAY, autoplay);
        cdataBase.put(V_SITE, site);
        cdataBase.put(V_NEWSPAPER, newspaper);
        cdataBase.put(V_TYPE, type);
        cdataBase.put(V_PAGE, page);
        cdataBase.put(V_CONTAINER, container);
    }

    // The video events reuse the data collected in trackVideoLoad
    public void trackVideoStart(final Context ctx) {
        createCommonTrackParams(ctx);
        // The event sends cdataBase, so its common fields, such as orientation and login status,
        // are the values captured when trackVideoLoad ran. This needs trackVideoLoad to have run
        // first.
        cdataBase.put(V_EVENT, "start");
        Analytics.trackAction(VIDEO_START, cdataBase);
    }

    public void trackVideoMilestone(final Context ctx, final String segment, final String timespent) {
        createCommonTrackParams(ctx);
        cdataBase.put(V_EVENT, "milestone");
        // The segment and time spent stay in cdataBase, so a later event sent before the next load
        // still carries them unless it overwrites them.
        cdataBase.put(V_SEGMENT, segment);
        cdataBase.put(V_TIMESPENT, timespent);
        Analytics.trackAction(VIDEO_MILESTONE, cdataBase);
    }

    public void trackVideoComplete(final Context ctx, final String timespent) {
        createCommonTrackParams(ctx);
        cdataBase.put(V_EVENT, "complete");
        // Completion always reports the fixed final segment "75-100", together with the time spent
        // passed in.
        cdataBase.put(V_SEGMENT, "75-100");
        cdataBase.put(V_TIMESPENT, timespent);
        Analytics.trackAction(VIDEO_COMPLETE, cdataBase);
    }

}
