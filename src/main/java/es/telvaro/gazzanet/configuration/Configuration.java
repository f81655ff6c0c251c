/*
 * Holds app-wide settings in one lazily created instance: whether ExoPlayer may be used, extra web
 * URL parameters, and the privacy and terms page URLs. Until setParams copies values from a
 * MenuConfiguration, the getters return the defaults, which are true and empty strings.
 */
package es.telvaro.gazzanet.configuration;

import android.text.TextUtils;

import com.ue.projects.framework.uemenu.datatypes.MenuConfiguration;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import java.util.List;
import java.util.Map;

public class Configuration {

    /**
     * setParams writes to this shared instance directly, so getInstance must have created it
     * first.
     */
    private static Configuration INSTANCE;

    private Boolean exoPlayer;
    private String parametrosUrlWeb;
    private String privacyUrl;
    private String conditionUrl;

    public static final String EXOPLAYER = "exoplayer";
    public static final String PARAMETROS_URL_WEB = "parametros_url_web";

    private Configuration(){
        exoPlayer = true;
        parametrosUrlWeb = "";
        privacyUrl = "";
        conditionUrl = "";
    }

    public static Configuration getInstance(){

        if (INSTANCE == null){
            INSTANCE = new Configuration();
        }

        return INSTANCE;
    }

    public Boolean canUseExoPlayer() {
        return exoPlayer;
    }

    public String getParametrosUrlWeb() {
        return parametrosUrlWeb;
    }

    public void setParametrosUrlWeb(String paramatros) {
        this.parametrosUrlWeb = paramatros;
    }

    public void setExoPlayer(Boolean exoPlayer) {
        this.exoPlayer = exoPlayer;
    }

    public void setParams(MenuConfiguration menuConfiguration){

        Map<String, String> params = menuConfiguration.getConf();
        if (params != null && params.containsKey(Configuration.EXOPLAYER)){
            // Only the exact string "true" enables the player, so "TRUE" or "1" disables it. A
            // missing key keeps the current value.
            INSTANCE.setExoPlayer(TextUtils.equals(params.get(Configuration.EXOPLAYER), "true"));
        }
        if (params != null && params.containsKey(Configuration.PARAMETROS_URL_WEB)){
            // A key that is present with a null value stores null.
            INSTANCE.setParametrosUrlWeb(params.get(Configuration.PARAMETROS_URL_WEB));
        }

        List<MenuItem> items = menuConfiguration.getItems();
        // Only items with action type "web" are checked. The ids "privacidad" and
        // "terminos-condiciones" set the two URLs, and if an id repeats, the last item wins.
        for (MenuItem item: items){
            if (TextUtils.equals(item.getActionType(), "web")){
                if (item.getId().equals("privacidad")){
                    INSTANCE.privacyUrl = item.getUrl();
                } else if (item.getId().equals("terminos-condiciones")){
                    INSTANCE.conditionUrl = item.getUrl();
                }
            }
        }
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getConditionUrl() {
        return conditionUrl;
    }
}
