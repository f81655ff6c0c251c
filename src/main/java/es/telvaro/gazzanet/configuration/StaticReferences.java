/*
 * Holds the fixed remote endpoints and affiliate id for this app as constants, with no instances.
 */
package es.telvaro.gazzanet.configuration;

public final class StaticReferences {

    public static final String VERSION_CONTROL_URL    = "https://apps.media-cdn.example/control-versiones/android/forzaroma/version.json";
    public static final String URL_EDICIONES    = "https://apps.media-cdn.example/gazzanet/forzaroma/master-android.json";
    /**
     * Kept as a string, not a number.
     */
    public static final String ID_AFFILIATE    = "20";
    public static final String URL_NOTIFICATION_ICON = "http://images.news-assets.example/wp-content/themes/gazzanet/LIBS/css/assets/loghi-squadre/png/roma.png";


    private StaticReferences() {
        //Hide constructor
    }
}
