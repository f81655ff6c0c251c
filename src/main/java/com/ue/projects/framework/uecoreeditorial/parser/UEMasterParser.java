/*
 * Turns a master configuration JSON string into a VersionEdition that holds domain replacements, a
 * UEConfig built from the "config" object, and the list of editions for the app's version.
 * getMasterFromData reads the top-level sections in a fixed order: replacements, then config and
 * its sub-objects, then the "versiones" array. The key constants at class level name the JSON
 * fields each step reads. getNonNullStr and getArrayString are small helpers used only while
 * building the contact and open-in-web settings.
 */
package com.ue.projects.framework.uecoreeditorial.parser;

import android.text.TextUtils;

import com.ue.projects.framework.uecoreeditorial.datatype.master.DomainReplacement;
import com.ue.projects.framework.uecoreeditorial.datatype.master.Edition;
import com.ue.projects.framework.uecoreeditorial.datatype.master.SpecialOffer;
import com.ue.projects.framework.uecoreeditorial.datatype.master.SubscriptionWeb;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEAnaliticaConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UECMPConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEFacebookConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UELoginConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEOpenApp;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEOpenInWebConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEPermutiveConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEPremiumConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UERecommendation;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UERetuxConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UESuccessMessage;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UETaboolaConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEUsuarioContactoConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEWidgetOptaConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UrlRegistro;
import com.ue.projects.framework.uecoreeditorial.datatype.master.VersionEdition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UEMasterParser {

    /**
     * Key of the per-edition map of free-form settings, read inside each edition. It is separate
     * from CONFIG, which names the top-level config object.
     */
    private static final String CONFIGURATION = "conf";

    /**
     * Top-level array whose entries are each turned into a DomainReplacement from DOMAIN,
     * REPLACEMENT and UNIVERSAL.
     */
    private static final String DOMAIN_REPLACEMENT = "replacements";
    private static final String DOMAIN = "domain";
    private static final String REPLACEMENT = "replacement";
    private static final String UNIVERSAL = "universal";

    /**
     * Top-level array of version entries; the parser picks one of them by VERSION_CODE and reads
     * its EDICIONES.
     */
    private static final String VERSIONES = "versiones";
    private static final String VERSION_CODE = "version_code";
    private static final String EDICIONES = "ediciones";
    /**
     * Key of the login object inside config; the JSON must use this exact spelling for the login
     * settings to be read.
     */
    private static final String LOGIN_OBLIGATORIO = "login_obligario";
    public static final String TIEMPO_MINIMO_ENTRE_LOGINS = "tiempoMinimoEntreLogins";
    public static final String CONTROL = "control";
    public static final String UNIVERSO = "universo";
    public static final String PREMIUM = "premium";

    private static final String COUNTRY_CODE = "country_code";
    private static final String COUNTRY_NAME = "country_name";

    private static final String URL_DFP = "url_dfp";
    private static final String URL_MENU = "url_menu";
    private static final String URL_PARSER = "url_matching_web_native";
    private static final String URL_AUDIO = "url_radiomarca";
    private static final String URL_NOTIF_SERVICES = "url_notification_services";
    private static final String URL_API_DIRECTO_EDITORIAL = "api_directos_url";
    private static final String URL_PUBLISHER = "url_publisher";
    private static final String URL_PUBLISHER_THUMB = "url_publisher_thumbnail";
    private static final String URL_PUBLISHER_THUMB_CACHE = "url_publisher_thumbnail_cache";

    private static final String LOGO = "logo";
    private static final String LOGO_DARK = "logo_dark";

    private static final String ID_SITE = "id_site";
    private static final String ID_NOTIFICATION = "id_notification";
    private static final String COMMENTS_BASEURL = "comments_base_url";

    public static final String SUBTITLE = "subtitle";
    public static final String TITLE = "title";
    public static final String DESCRIPTION = "description";
    public static final String PRICE = "price";

    public static final String ID_APP = "idApp";
    public static final String ID_WEB = "idWeb";
    public static final String ID_SWG = "idSwg";

    public static final String URL_REGISTRO = "url_registro";
    public static final String URL_GET_ALL_PIDS = "url_get_all_pidspermutive";

    public static final String OFERTA_ESPECIAL = "oferta_especial";
    public static final String TEXTO = "texto";
    public static final String TITLE_BUTTON = "title_button";
    public static final String TEXTO_BUTTON = "texto_button";

    public static final String ICON = "icon";
    public static final String ICON_DARK = "icon_dark";
    public static final String TEXT_LOGGED = "text_logged";
    public static final String TEXT_NOT_LOGGED = "text_not_logged";
    public static final String LINK = "link";

    private static final String PREFIJO_NOTICIAS = "analitica_prefijo_noticias";
    private static final String PREFIJO_DIRECTOS = "analitica_prefijo_directos";
    public static final String NAMESPACE = "namespace";
    private static final String USE_ATOMOS = "use_atomos";
    private static final String USE_ATOMOS_ADS = "use_atomos_ads";
    private static final String USE_DIRECTOS_HIBRIDOS = "use_directos_hibridos";
    private static final String ACTIVATE_SIGNWALL = "activate_signwall_v2";

    public static final String SUSCRIPCION_WEB = "suscripcion_web";
    public static final String SUCCESS_MESSAGE = "success_message";
    public static final String RECOMENDADO = "recomendado";
    public static final String PAYWALL = "paywall";

    private static final String ANALITICA = "analitica";
    public static final String SEND_GOOGLE = "send_google";
    public static final String SEND_OMNITURE = "send_omniture";

    private static final String CONTACTO = "usuario_contacto";
    public static final String ATENCION_CLIENTE = "atencion_cliente";
    public static final String ATENCION_CLIENTE_CC = "atencion_cliente_cc";
    public static final String EQUIPO_MOVILES = "equipo_moviles";

    /**
     * Top-level object from which every UEConfig sub-configuration and the map of non-object
     * entries are read.
     */
    private static final String CONFIG = "config";

    private static final String FACEBOOK = "facebook";
    public static final String APP_ID = "app_id";
    public static final String CLIENT_TOKEN = "client_token";

    public static final String CHANNEL = "channel";
    public static final String PERCENTAGE_USER = "percentage_user";
    public static final String CHANNEL_PREMIUM = "channel_premium";
    public static final String TIME_TOKEN = "time_token";
    public static final String TOKEN_LAMBDA = "token_lambda";
    public static final String KEY = "key";
    public static final String DELAY_UPDATE = "delay_update";
    public static final String DELAY_ACTIVATE = "delay_activate";
    public static final String SEGMENTS_HEAVY_USERS = "segments_heavy_users";
    public static final String TIME_USER_DEFAULT_HEAVY_USER = "time_user_default_heavy_user";
    public static final String NUMBER_MESSAGES_USER_DEFAULT_HEAVY_USER = "number_messages_user_default_heavy_user";

    public static final String URL_WIDGET_OPTA = "url_widget_opta";
    public static final String USA_WIDGET_OPTA = "usa_widget_opta";
    private static final String WIDGET_OPTA = "widget_opta";

    private static final String CMP = "cmp";
    public static final String BEFORE_CMP = "before_cmp";
    public static final String AFTER_CMP = "after_cmp";

    // Taboola
    private static final String TABOOLA = "taboola";
    public static final String USA_TABOOLA = "usa_taboola";
    public static final String PUBLISHER = "publisher";
    public static final String PUBLISHER_EN = "publisher_english";
    public static final String PAGE_TYPE = "pageType";
    public static final String MODE = "mode";
    public static final String PLACEMENT = "placement";
    public static final String MODE_SUSCRIPTOR = "mode-suscriptor";
    public static final String PLACEMENT_SUSCRIPTOR = "placement-suscriptor";
    public static final String N_ITEMS_NATIVE = "number_of_items_native";

    // Permutive
    private static final String PERMUTIVE = "permutive";
    public static final String PROJECT_ID = "project_id";
    public static final String API_KEY = "api_key";

    // Open In Web
    private static final String OPEN_IN_WEB = "open_url_in_web";
    private static final String OPEN_IN_WEB_OUT = "open_out_app";
    private static final String OPEN_IN_WEB_IN = "open_in_app";

    // SEGMENTOS
    private static final String RECOMMENDATIONS = "recommendations";
    private static final String PARTNER_KEY = "partner_key";
    private static final String ID_IPHONE = "id_phone";
    private static final String ID_TABLET = "id_tablet";
    private static final String SPONSORED_PHONE = "sponsored_phone";
    private static final String SPONSORED_TABLET = "sponsored_tablet";
    private static final String INDEX = "index";
    private static final String SPONSORED_INDEX = "sponsored_index";
    private static final String RETUX = "retux";
    public static final String ACTIVATE_RETUX = "activate_retux";

    public static final String ACTIVATE = "activate";

    /**
     * Parses data into a VersionEdition, returning null only when data is null or empty.
     * versionCode selects which version entry supplies the editions, and -1 means any entry
     * qualifies. A JSONException thrown partway is caught, and the object built up to that point
     * is returned, so callers can get a result with some parts unset.
     */
    public static VersionEdition getMasterFromData(String data, int versionCode) {
        VersionEdition versionEdition = new VersionEdition();
        if (TextUtils.isEmpty(data))
            return null;

        try {
            JSONObject jsonObject = new JSONObject(data);
            // The replacements section is optional; when it is absent the replacement list is
            // never set on the result.
            JSONArray drArray = jsonObject.optJSONArray(DOMAIN_REPLACEMENT);
            if (drArray != null) {
                List<DomainReplacement> domainReplacements = new ArrayList<>();
                for (int i = 0; i < drArray.length(); i++) {
                    JSONObject obj = drArray.optJSONObject(i);

                    // A missing UNIVERSAL flag counts as false, and a missing domain or
                    // replacement becomes an empty string through optString.
                    DomainReplacement domainReplacement = new DomainReplacement(obj.optString(DOMAIN),
                            obj.optString(REPLACEMENT), obj.optBoolean(UNIVERSAL, false));

                    domainReplacements.add(domainReplacement);
                }

                versionEdition.setReplacementList(domainReplacements);
            }

            JSONObject jsonConf = jsonObject.optJSONObject(CONFIG);
            if (jsonConf != null) {
                // Taboola, open-in-web, premium and retux stay null when their sections are
                // missing or inactive. CMP, Facebook, Permutive, analytics and login start as
                // objects with empty or default values, so UEConfig always gets a non-null
                // instance for those.
                UETaboolaConfig taboolaConfig = null;
                UECMPConfig cmpConfig = new UECMPConfig("", "");
                UEFacebookConfig facebookConfig = new UEFacebookConfig("", "");
                UEPermutiveConfig permutiveConfig = new UEPermutiveConfig("", "", "");
                UEOpenInWebConfig openInWebConfig = null;
                UEUsuarioContactoConfig usuarioContactoConfig = null;
                List<UEOpenApp> openApps = new ArrayList<>();
                UEAnaliticaConfig analiticaConfig = new UEAnaliticaConfig(false, true);
                UEPremiumConfig premiumConfig = null;
                UERetuxConfig uetuxConfig = null;
                UELoginConfig loginConfig = new UELoginConfig(false, 0, 0, 0);

                JSONObject taboolaJsonObject = jsonConf.optJSONObject(TABOOLA);
                if (taboolaJsonObject != null) {
                    // Created whenever the taboola object exists. Only the usa_taboola flag is
                    // read unless it is true, so a disabled config keeps the empty strings and
                    // zero item count given here.
                    taboolaConfig = new UETaboolaConfig(false, "", "", "", "", "", "", "", 0);
                    boolean usaTaboola = taboolaJsonObject.optBoolean(USA_TABOOLA);
                    taboolaConfig.setUsaTaboola(usaTaboola);
                    if (usaTaboola) {
                        taboolaConfig.setPublisher(taboolaJsonObject.optString(PUBLISHER));
                        taboolaConfig.setPublisherEn(taboolaJsonObject.optString(PUBLISHER_EN));
                        taboolaConfig.setPageType(taboolaJsonObject.optString(PAGE_TYPE));
                        taboolaConfig.setMode(taboolaJsonObject.optString(MODE));
                        taboolaConfig.setModeSubscriptor(taboolaJsonObject.optString(MODE_SUSCRIPTOR));
                        taboolaConfig.setPlacement(taboolaJsonObject.optString(PLACEMENT));
                        taboolaConfig.setPlacementSuscriptor(taboolaJsonObject.optString(PLACEMENT_SUSCRIPTOR));
                        taboolaConfig.setNItemsNative(taboolaJsonObject.optInt(N_ITEMS_NATIVE));
                    }
                }

                // Only fields present in the cmp object change; otherwise the empty strings from
                // the constructor remain.
                JSONObject cmpJsonObject = jsonConf.optJSONObject(CMP);
                if (cmpJsonObject != null) {
                    cmpConfig.setBeforeCMP(cmpJsonObject.optString(BEFORE_CMP));
                    cmpConfig.setAfterCMP(cmpJsonObject.optString(AFTER_CMP));
                }

                JSONObject facebookJsonObject = jsonConf.optJSONObject(FACEBOOK);
                if (facebookJsonObject != null) {
                    facebookConfig.setAppId(facebookJsonObject.optString(APP_ID, ""));
                    facebookConfig.setClientToken(facebookJsonObject.optString(CLIENT_TOKEN, ""));
                }

                JSONObject permutiveJsonObject = jsonConf.optJSONObject(PERMUTIVE);
                if (permutiveJsonObject != null) {
                    permutiveConfig.setProjectId(permutiveJsonObject.optString(PROJECT_ID, ""));
                    permutiveConfig.setApiKey(permutiveJsonObject.optString(API_KEY, ""));
                    permutiveConfig.setNamespace(permutiveJsonObject.optString(NAMESPACE, ""));
                }

                JSONObject openInWebJsonObject = jsonConf.optJSONObject(OPEN_IN_WEB);
                if (openInWebJsonObject != null) {
                    // Each list is null when its array is absent, and empty entries are dropped by
                    // getArrayString.
                    openInWebConfig = new UEOpenInWebConfig(
                            getArrayString(openInWebJsonObject.optJSONArray(OPEN_IN_WEB_OUT)),
                            getArrayString(openInWebJsonObject.optJSONArray(OPEN_IN_WEB_IN)));
                }

                JSONArray openAppJsonArray = jsonConf.optJSONArray("open_app");
                if (openAppJsonArray != null) {
                    // Entries without a parameter_send object are skipped entirely, so openApps
                    // can be shorter than the JSON array.
                    for (int i = 0; i < openAppJsonArray.length(); i++) {
                        JSONObject openAppJsonObject = openAppJsonArray.optJSONObject(i);
                        String idApp = openAppJsonObject.optString("id_app");
                        String urlArticleOpenApp = openAppJsonObject.optString("ur_article_open_app");
                        String urlOpenStore = openAppJsonObject.optString("url_open_store");
                        JSONObject jsonSend = openAppJsonObject.optJSONObject("parameter_send");
                        if (jsonSend != null) {
                            String idPremium = jsonSend.optString("id_premium");
                            String idNavParent = jsonSend.optString("id_nav_parent");
                            String idNavChild = jsonSend.optString("id_nav_child");
                            openApps.add(new UEOpenApp(idApp, urlArticleOpenApp, urlOpenStore, idPremium, idNavParent, idNavChild));
                        }
                    }
                }

                // Contact settings are always created with default addresses and a null CC, then
                // overridden per key when the usuario_contacto object exists.
                usuarioContactoConfig = new UEUsuarioContactoConfig("apps@publisher.example", null, "apps@publisher.example");
                JSONObject jsonContacto = jsonConf.optJSONObject(CONTACTO);
                if (jsonContacto != null) {
                    // The fallback passed to optString is the current default, wrapped in
                    // getNonNullStr so the null CC default becomes an empty string when the key is
                    // missing.
                    usuarioContactoConfig.setAtencionCliente(jsonContacto.optString(ATENCION_CLIENTE, getNonNullStr(usuarioContactoConfig.getAtencionCliente())));
                    usuarioContactoConfig.setAtencionClienteCC(jsonContacto.optString(ATENCION_CLIENTE_CC, getNonNullStr(usuarioContactoConfig.getAtencionClienteCC())));
                    usuarioContactoConfig.setEquipoMoviles(jsonContacto.optString(EQUIPO_MOVILES, getNonNullStr(usuarioContactoConfig.getEquipoMoviles())));
                }

                JSONObject jsonAnalitica = jsonConf.optJSONObject(ANALITICA);
                if (jsonAnalitica != null) {
                    // Missing keys give send_google false and send_omniture true.
                    analiticaConfig.setSendGoogle(jsonAnalitica.optBoolean("send_google", false));
                    analiticaConfig.setSendOmniture(jsonAnalitica.optBoolean("send_omniture", true));
                }

                // When premium exists, a UEPremiumConfig is always built, even if its subscription
                // list is empty and the offer and registration URL are null.
                JSONObject jsonPremium = jsonConf.optJSONObject(PREMIUM);
                if (jsonPremium != null) {
                    JSONArray jsonSuscripciones = jsonPremium.optJSONArray(SUSCRIPCION_WEB);
                    List<SubscriptionWeb> subscriptionWebList = new ArrayList<>();
                    if (jsonSuscripciones != null) {
                        for (int i = 0; i < jsonSuscripciones.length(); i++) {
                            // getJSONObject throws when an entry is not an object. That exception
                            // jumps to the outer catch, which skips the rest of config and the
                            // whole versions section.
                            JSONObject suscripcion = jsonSuscripciones.getJSONObject(i);
                            // The constructor gets placeholder strings and flags that the
                            // following setters overwrite, and a null success message that is
                            // replaced only when success_message is present.
                            SubscriptionWeb subscriptionWeb = new SubscriptionWeb(suscripcion.optString(ID_WEB), suscripcion.optString(ID_APP), suscripcion.optString(ID_SWG), "", "", "", "", "", false, false, null);
                            subscriptionWeb.setTitle(suscripcion.optString(TITLE));
                            subscriptionWeb.setSubtitle(suscripcion.optString(SUBTITLE));
                            subscriptionWeb.setPrice(suscripcion.optString(PRICE));
                            subscriptionWeb.setDescription(suscripcion.optString(DESCRIPTION));
                            subscriptionWeb.setTitleButton(suscripcion.optString(TITLE_BUTTON));
                            subscriptionWeb.setRecommended(suscripcion.optBoolean(RECOMENDADO));
                            subscriptionWeb.setPaywall(suscripcion.optBoolean(PAYWALL));
                            JSONObject jsonSuccessMessage = suscripcion.optJSONObject(SUCCESS_MESSAGE);
                            if (jsonSuccessMessage != null) {
                                UESuccessMessage successMessage = new UESuccessMessage("", "", "", "");
                                successMessage.setIcon(jsonSuccessMessage.optString(ICON));
                                // isNull is true for a missing key or an explicit JSON null, so
                                // the dark icon falls back to the normal icon in both cases.
                                successMessage.setIconDark((jsonSuccessMessage.isNull(ICON_DARK)) ? jsonSuccessMessage.optString(ICON) : jsonSuccessMessage.optString(ICON_DARK));
                                successMessage.setTextLogged(jsonSuccessMessage.optString(TEXT_LOGGED));
                                successMessage.setTextNotLogged(jsonSuccessMessage.optString(TEXT_NOT_LOGGED));
                                subscriptionWeb.setSuccessMessage(successMessage);
                            }

                            subscriptionWebList.add(subscriptionWeb);
                        }
                    }

                    SpecialOffer specialOffer = null;
                    JSONObject jsonOfertaEspecial = jsonPremium.optJSONObject(OFERTA_ESPECIAL);

                    if (jsonOfertaEspecial != null) {
                        specialOffer = new SpecialOffer(jsonOfertaEspecial.optString(TEXTO), jsonOfertaEspecial.optString(ICON), jsonOfertaEspecial.optString(TEXTO_BUTTON), jsonOfertaEspecial.optString(LINK));
                    }

                    UrlRegistro urlRegistro = null;
                    JSONObject jsonUrlRegistro = jsonPremium.optJSONObject(URL_REGISTRO);
                    if (jsonUrlRegistro != null) {
                        urlRegistro = new UrlRegistro(jsonUrlRegistro.optString(URL_GET_ALL_PIDS));
                    }

                    premiumConfig = new UEPremiumConfig(subscriptionWebList, specialOffer, urlRegistro);
                }

                JSONObject jsonLogin = jsonConf.optJSONObject(LOGIN_OBLIGATORIO);
                // Login settings are filled only when the object exists and activate is true.
                // Otherwise loginConfig keeps its inactive default with zero values, while a
                // missing key inside an active object gives -1.
                if (jsonLogin != null && jsonLogin.optBoolean(ACTIVATE, false)) {
                    loginConfig.setActivateLogin(true);
                    loginConfig.setUniverse(jsonLogin.optInt(UNIVERSO, -1));
                    loginConfig.setControl(jsonLogin.optInt(CONTROL, -1));
                    loginConfig.setMinTime(jsonLogin.optInt(TIEMPO_MINIMO_ENTRE_LOGINS, -1));
                }

                JSONObject jsonRetux = jsonConf.optJSONObject(RETUX);
                // Retux config is created only when activate_retux is true, so callers receive
                // null for both a missing and a disabled retux section.
                if (jsonRetux != null && jsonRetux.optBoolean(ACTIVATE_RETUX, false)) {
                    uetuxConfig = new UERetuxConfig(false, null, null, null, null, null, null, null, null, null, null, null);
                    uetuxConfig.setActivateRetux(true);
                    uetuxConfig.setChannel(jsonRetux.optString(CHANNEL, ""));
                    uetuxConfig.setPercentage(jsonRetux.optInt(PERCENTAGE_USER, -1));
                    uetuxConfig.setChannelPremium(jsonRetux.optString(CHANNEL_PREMIUM, ""));
                    uetuxConfig.setKey(jsonRetux.optString(KEY, ""));
                    uetuxConfig.setTokenLambda(jsonRetux.optString(TOKEN_LAMBDA, ""));
                    uetuxConfig.setTimeToken(jsonRetux.optInt(TIME_TOKEN, -1));
                    // The two delay settings default to 0, while the other numeric settings
                    // default to -1 when absent.
                    uetuxConfig.setTimeDelay(jsonRetux.optInt(DELAY_UPDATE, 0));
                    uetuxConfig.setTimeDelayConnection(jsonRetux.optInt(DELAY_ACTIVATE, 0));
                    uetuxConfig.setTimeUserDefaultHeavyUser(jsonRetux.optInt(TIME_USER_DEFAULT_HEAVY_USER, -1));
                    JSONArray segmentsHeavyUsers = jsonRetux.optJSONArray(SEGMENTS_HEAVY_USERS);
                    List<String> listSegments = new ArrayList<>();
                    if (segmentsHeavyUsers != null) {
                        for (int i = 0; i < segmentsHeavyUsers.length(); i++) {
                            // String.valueOf turns numeric segment ids into text, so an array such
                            // as [12, "ab"] yields the list "12", "ab".
                            listSegments.add(String.valueOf(segmentsHeavyUsers.get(i)));
                        }
                        // The segment list is set only when the array exists; otherwise the field
                        // keeps the null passed to the constructor.
                        uetuxConfig.setSegmentsHeavyUsers(listSegments);
                    }
                    uetuxConfig.setNumberMessagesUserDefaultHeavyUser(jsonRetux.optInt(NUMBER_MESSAGES_USER_DEFAULT_HEAVY_USER, -1));
                }

                // Every config entry that is not an object is kept as a plain string
                Map<String, String> unknownFields = new HashMap<>();
                Iterator<String> iter = jsonConf.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    try {
                        // The result is unused and the call serves only as a type test.
                        // Object-valued keys such as taboola or cmp succeed here and are left out
                        // of the map.
                        jsonConf.getJSONObject(key);
                    } catch (JSONException e) {
                        try {
                            // When getString also throws, the key is silently skipped so one odd
                            // value does not stop the other keys from being collected.
                            String value = jsonConf.getString(key);
                            unknownFields.put(key, value);
                        } catch (JSONException e1) {
                        }
                    }
                }

                // Assembled after every config section is read, so each field holds either parsed
                // values or the defaults chosen above.
                UEConfig UEConfig = new UEConfig(taboolaConfig, premiumConfig, uetuxConfig, loginConfig,
                        cmpConfig, analiticaConfig, usuarioContactoConfig, facebookConfig, permutiveConfig,
                        openInWebConfig, openApps, unknownFields);
                versionEdition.setUeConfig(UEConfig);
            }

            // Unlike the other sections, versiones is required. When it is missing, getJSONArray
            // throws, the outer catch runs, and the result has no editions set.
            JSONArray versions = jsonObject.getJSONArray(VERSIONES);
            // Tracks the highest version_code accepted so far. A later entry replaces the editions
            // only if its code is strictly higher.
            int maxVersion = -1;
            for (int i = 0; i < versions.length(); i++) {
                JSONObject version = versions.optJSONObject(i);
                int minVersionToLoad = version.optInt(VERSION_CODE);
                // An entry qualifies when its code does not exceed versionCode, or for any code
                // when versionCode is -1. For example, with versionCode 45 and entries 10, 50, 40:
                // 10 is taken first, 50 is skipped as too high, then 40 beats 10. A missing
                // version_code reads as 0, and for an equal code the earlier entry wins.
                if ((minVersionToLoad <= versionCode || versionCode == -1) && maxVersion < minVersionToLoad) {
                    maxVersion = minVersionToLoad;

                    JSONArray ediciones = version.optJSONArray(EDICIONES);
                    // A fresh list is built for each accepted entry, so only the editions of the
                    // last winning entry remain in the result.
                    List<Edition> editionList = new ArrayList<>();
                    if (ediciones != null) {
                        for (int j = 0; j < ediciones.length(); j++) {
                            JSONObject edicion = ediciones.optJSONObject(j);
                            // Non-object entries in ediciones are skipped, not added as empty
                            // editions.
                            if (edicion != null) {
                                Edition edition = new Edition();
                                edition.setCountryCode(edicion.optString(COUNTRY_CODE));
                                edition.setCountryName(edicion.optString(COUNTRY_NAME));
                                edition.setUrlDfp(edicion.optString(URL_DFP));
                                edition.setUrlMenu(edicion.optString(URL_MENU));
                                edition.setUrlAudio(edicion.optString(URL_AUDIO));
                                edition.setUrlParser(edicion.optString(URL_PARSER));
                                edition.setUrlNotifServices(edicion.optString(URL_NOTIF_SERVICES));
                                edition.setUrlApiDirectoEditorial(edicion.optString(URL_API_DIRECTO_EDITORIAL));
                                edition.setLogo(edicion.optString(LOGO));
                                // Same fallback as the dark success icon: a missing or null
                                // logo_dark reuses the normal logo.
                                edition.setLogoDark((edicion.isNull(LOGO_DARK)) ? edicion.optString(LOGO) : edicion.optString(LOGO_DARK));
                                edition.setIdSite(edicion.optString(ID_SITE));
                                edition.setUrlPublisher(edicion.optString(URL_PUBLISHER));
                                edition.setUrlPublisherThumb(edicion.optString(URL_PUBLISHER_THUMB));
                                edition.setUrlPublisherThumbCache(edicion.optString(URL_PUBLISHER_THUMB_CACHE));
                                edition.setIdNotifications(edicion.optString(ID_NOTIFICATION));
                                edition.setPrefijoNoticias(edicion.optString(PREFIJO_NOTICIAS));
                                edition.setPrefijoDirectos(edicion.optString(PREFIJO_DIRECTOS));
                                edition.setCommentsBaseUrl(edicion.optString(COMMENTS_BASEURL, ""));
                                edition.setUseAtomos(edicion.optBoolean(USE_ATOMOS, false));
                                edition.setUseAtomosAds(edicion.optBoolean(USE_ATOMOS_ADS, false));
                                edition.setUseDirectosHibridos(edicion.optBoolean(USE_DIRECTOS_HIBRIDOS, false));
                                edition.setActiveSignwall(edicion.optBoolean(ACTIVATE_SIGNWALL, false));
                                JSONObject jsonWidgetOpta = edicion.optJSONObject(WIDGET_OPTA);
                                if (jsonWidgetOpta != null) {
                                    // Created whenever widget_opta exists. The URL is read only
                                    // when usa_widget_opta is true, so a disabled widget keeps the
                                    // URL the default constructor leaves.
                                    UEWidgetOptaConfig widgetOptaConfig = new UEWidgetOptaConfig();
                                    boolean usaWidgetOpta = jsonWidgetOpta.optBoolean(USA_WIDGET_OPTA);
                                    widgetOptaConfig.setEnabled(usaWidgetOpta);
                                    if (usaWidgetOpta) {
                                        widgetOptaConfig.setUrl(jsonWidgetOpta.optString(URL_WIDGET_OPTA));
                                    }
                                    edition.setWidgetOptaConfig(widgetOptaConfig);
                                }

                                JSONObject jsonConfig = edicion.optJSONObject(CONFIGURATION);
                                if (jsonConfig != null) {
                                    // Each key of the edition's conf object is copied with
                                    // optString, so every key found appears in the map.
                                    Map<String, String> mapa = new HashMap<>();
                                    Iterator<String> iter = jsonConfig.keys();
                                    while (iter.hasNext()) {
                                        String key = iter.next();
                                        String valor = jsonConfig.optString(key);
                                        mapa.put(key, valor);
                                    }
                                    edition.setConfiguration(mapa);
                                }

                                JSONObject jsonRecomendation = edicion.optJSONObject(RECOMMENDATIONS);
                                if (jsonRecomendation != null) {
                                    UERecommendation recommendation = new UERecommendation();
                                    recommendation.setPartnerKey(jsonRecomendation.optString(PARTNER_KEY));
                                    recommendation.setIdPhone(jsonRecomendation.optString(ID_IPHONE));
                                    recommendation.setSponsoredPhone(jsonRecomendation.optString(SPONSORED_PHONE));
                                    recommendation.setIdTablet(jsonRecomendation.optString(ID_TABLET));
                                    recommendation.setSponsoredTablet(jsonRecomendation.optString(SPONSORED_TABLET));
                                    // Missing index fields read as 0 through optInt.
                                    recommendation.setIndex(jsonRecomendation.optInt(INDEX));
                                    recommendation.setSponsoredIndex(jsonRecomendation.optInt(SPONSORED_INDEX));
                                    edition.setRecommendation(recommendation);
                                }

                                editionList.add(edition);
                            }

                        }
                    }
                    // Runs only for an accepted version entry. When no entry qualifies,
                    // setEditions is never called on the result.
                    versionEdition.setEditions(editionList);
                }


            }

            // Returned on success; the return after the catch hands back the same partly filled
            // object when parsing failed.
            return versionEdition;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return versionEdition;
    }

    /**
     * Turns null into an empty string so it can serve as the fallback argument of optString.
     */
    private static String getNonNullStr(String str) {
        return (str == null) ? "" : str;
    }

    /**
     * Returns null for a missing array, which lets UEOpenInWebConfig tell an absent list from an
     * empty one. Entries that optString turns into empty strings are dropped, so ["a", "", "b"]
     * yields a list of two.
     */
    private static List<String> getArrayString(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            String str = jsonArray.optString(i);
            if (!TextUtils.isEmpty(str)) {
                list.add(str);
            }
        }
        return list;
    }

}
