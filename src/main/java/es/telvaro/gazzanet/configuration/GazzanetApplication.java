/*
 * Extends MainApplication with app-wide constants: image and web roots, an ad unit, analytics and
 * video player identifiers, and a contact email.
 */
package es.telvaro.gazzanet.configuration;

public class GazzanetApplication extends MainApplication {

    public static final String APP_NAME = "Sportsite";

    public static final String IMAGE_ROOT = "https://images.newsgroup.example";
    public static final String WEB_ROOT = "https://www.sportsite.example";

    public static final String APP_AD_UNIT = "/YOUR_AD_UNIT";

    public static final String NIELSEN_APP_ID = "YOUR_NIELSEN_APP_ID";
    public static final String RECIPIENT_CONTACT_EMAIL = "info@sportsite.example";
    public static final String PLAYER_ID_DAILYMOTION = "YOUR_DAILYMOTION_PLAYER_ID";
    public static final String PLAYER_SITE_DAILYMOTION = "sportsite_APP_pagina_video";
    public static final String NIELSEN_SF_CODE = "it";


    /**
     * Adds nothing of its own; startup is left to MainApplication.
     */
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
