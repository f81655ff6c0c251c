/*
 * Turns a menu configuration JSON into a MenuConfiguration tree. The public getMenuFromJSON
 * overloads parse the string and pass the root object to parseMenuConfiguration. That method
 * copies app, version and the conf map, then calls the recursive parseMenuItem for each entry of
 * the root "elementos" array. parseMenuItem checks each item against the action-type white list
 * and its element type, fills a MenuItem with its fields, widgets and extras, and recurses into
 * its own "elementos". The static counter POSITION_IN_LIST is shared by the whole recursion and is
 * reset at the start of every parse.
 */
package com.ue.projects.framework.uemenu.parser;

import android.os.Bundle;
import android.text.TextUtils;

import com.ue.projects.framework.uemenu.UEMenuManager;
import com.ue.projects.framework.uemenu.conectivity.MobileServiceInterface;
import com.ue.projects.framework.uemenu.datatypes.APIColor;
import com.ue.projects.framework.uemenu.datatypes.BlogsWidget;
import com.ue.projects.framework.uemenu.datatypes.BloqueMasLeidosWidget;
import com.ue.projects.framework.uemenu.datatypes.FlexWidget;
import com.ue.projects.framework.uemenu.datatypes.HtmlWidget;
import com.ue.projects.framework.uemenu.datatypes.MenuConfiguration;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;
import com.ue.projects.framework.uemenu.datatypes.ModuloPremiumWidget;
import com.ue.projects.framework.uemenu.datatypes.NavegacionContinuaMenuItem;
import com.ue.projects.framework.uemenu.datatypes.PositionAPIColor;
import com.ue.projects.framework.uemenu.datatypes.SectionLink;
import com.ue.projects.framework.uemenu.datatypes.StatisticsConfig;
import com.ue.projects.framework.uemenu.datatypes.StoriesWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a JSON from the configuration and creates the menu
 *
 */
public class MenuParser {
    //JSON KEYS
    public static final String QUALIFICATION_TYPE = "qualificationType";
    /**
     * Read with optInt, so an entry without a qualification position gets 0.
     */
    public static final String QUALIFICATION_POSITION = "qualificationPosition";
    /**
     * Key of the per-item statistics array and of the three string fields getStatistics reads from
     * each of its entries.
     */
    public static final String STATISTICS = "estadisticas";
    public static final String NAME_STATISTICS = "nombre_estadistica";
    public static final String ID_TYPE_STATISTICS = "id_tipo_estadistica";
    public static final String ID_CATEGORY_STATISTICS = "id_categoria_estadistica";
    /**
     * Nested object inside each positions entry, holding the light and dark colour strings turned
     * into an APIColor.
     */
    public static final String COLORS = "colors";
    public static final String LIGHT = "light";
    public static final String DARK = "dark";

    /**
     * Array key read by getPositionAPIColor from every accepted item.
     */
    public static final String POSITIONS_API = "posiciones_api";

    /**
     * Running index over the whole tree in depth-first order. Each accepted item takes the current
     * value as its position in menu and increments it before its children are parsed. For example,
     * root A with children B and C, followed by root D, gives A=0, B=1, C=2, D=3.
     * parseMenuConfiguration resets it to 0.
     */
    private static int POSITION_IN_LIST = 0;


    /**
     * Parses a JSON as a {@link MenuConfiguration} object taking into account an specific white list
     *
     * @param json           The JSON with the menu
     * @param actionTypeList The white list (if null, only elements without action type are parsed)
     * @return A menu configuration
     */
    public static MenuConfiguration getMenuFromJSON(String json,
                                                    List<String> actionTypeList) {

        // Passes null for both the no-selectable list and the extras keys. So only "submenu" items
        // are forced unselectable and no extras bundle is ever built.
        return getMenuFromJSON(json, actionTypeList, null, null);
    }

    /**
     * Parses a JSON as a {@link MenuConfiguration} object taking into account an specific white list and no selectable
     * elements list
     *
     * @param json             The JSON with the menu
     * @param actionTypeList   The white list (if null, only elements without action type are parsed)
     * @param noSelectableList List of no selectable action types
     * @return A menu configuration
     */
    public static MenuConfiguration getMenuFromJSON(String json,
                                                    List<String> actionTypeList,
                                                    List<String> noSelectableList) {
        JSONObject jsonObject = null;
        try {
            // Malformed JSON is logged and gives null instead of an exception, so callers must
            // handle a null configuration.
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return parseMenuConfiguration(jsonObject, actionTypeList, noSelectableList, null);
    }

    /**
     * Parses a JSON as a {@link MenuConfiguration} object taking into account an specific white list and no selectable
     * elements list
     *
     * @param json             The JSON with the menu
     * @param actionTypeList   The white list (if null, only elements without action type are parsed)
     * @param noSelectableList List of no selectable action types
     * @param extrasCustomKeys Keys of the json to add the value indicated as extras in the bundle of the {@link MenuItem}
     * @return A menu configuration
     */
    public static MenuConfiguration getMenuFromJSON(String json,
                                                    List<String> actionTypeList,
                                                    List<String> noSelectableList,
                                                    String[] extrasCustomKeys) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return parseMenuConfiguration(jsonObject, actionTypeList, noSelectableList, extrasCustomKeys);
    }

    /**
     * Parses a JSONObject as a {@link MenuConfiguration} object taking into account an specific white list and no selectable
     * elements list, in addition to the keys needed to add values to the extras Bundle of each {@link MenuItem}
     *
     * @param jsonObject       The JSON object with the menu
     * @param actionTypeList   The white list (if null, only elements without action type are parsed)
     * @param noSelectableList List of no selectable action types
     * @param extrasCustomKeys Keys of the json to add the value indicated as extras in the bundle of the {@link MenuItem}
     * @return A menu configuration
     */
    private static MenuConfiguration parseMenuConfiguration(JSONObject jsonObject, List<String> actionTypeList, List<String> noSelectableList, String[] extrasCustomKeys) {

        // Restarts the menu-wide counter so menu positions begin at 0 for this parse.
        // positionInLevel counts only the root items that are accepted.
        POSITION_IN_LIST = 0;
        int positionInLevel = 0;

        MenuConfiguration menuConfiguration = new MenuConfiguration();
        // optString gives an empty string for an absent key, so app and version are always set to
        // a string.
        menuConfiguration.setApp(jsonObject.optString("app"));
        menuConfiguration.setVersion(jsonObject.optString("version"));
        JSONObject confJson = jsonObject.optJSONObject("conf");
        if (confJson != null) {
            // Every conf entry is copied as a string, whatever its JSON type.
            Iterator<String> keys = confJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                menuConfiguration.add(key, confJson.optString(key));
            }
        }

        JSONArray elements = jsonObject.optJSONArray("elementos");
        if (elements != null) {
            for (int j = 0; j < elements.length(); j++) {
                // Entries that are not objects are skipped and do not use up a position.
                JSONObject jsonItem = elements.optJSONObject(j);
                if (jsonItem != null) {
                    MenuItem newItem = parseMenuItem(jsonItem, positionInLevel,
                            0, menuConfiguration,
                            actionTypeList,
                            noSelectableList, extrasCustomKeys);
                    // A rejected item comes back as null and does not advance positionInLevel.
                    // Accepted siblings therefore get consecutive positions 0, 1, 2 even when
                    // rejected ones sit between them.
                    if (newItem != null) {
                        //Tiene que estar en la white_list correspondiente para ser parseado­
                        menuConfiguration.add(newItem);
                        positionInLevel++;
                    }
                }
            }
        }
        return menuConfiguration;
    }

    /**
     * Transform a JSON object in {@link MenuItem}. Recursive
     *
     * @param jsonItem         JSON object
     * @param positionInLevel  Position in its level
     * @param level            level of current position
     * @param parent           parent of current element
     * @param actionTypeList   List of action types to be parsed
     * @param noSelectableList List of no selectable action types
     * @param extrasCustomKeys Keys of the json to add the value indicated as extras in the bundle of the {@link MenuItem}
     * @return {@link MenuItem}
     */
    private static MenuItem parseMenuItem(JSONObject jsonItem, int positionInLevel,
                                          int level, Object parent,
                                          List<String> actionTypeList,
                                          List<String> noSelectableList,
                                          String[] extrasCustomKeys) {
        // Children are read with optJSONObject, which gives null for entries that are not objects.
        // This guard turns those into a skipped child.
        if (jsonItem == null) {
            return null;
        }
        String id = jsonItem.optString("id");
        String text = jsonItem.optString("texto");
        // A missing or unrecognised tipo_elemento maps to -1, which rejects the item further down.
        int elementType = getElementTypeFromId(jsonItem.optString("tipo_elemento"));
        // An absent key gives the empty string, which isInWhiteList always accepts.
        String actionType = jsonItem.optString("tipo_contenido", "");
        String idAdModel = jsonItem.optString("modelo_dfp"); // Id modelo de publi
        String idAnalitica = jsonItem.optString("id_analitica");

        String jsonPath = jsonItem.optString("json");
        String jsonApi = jsonItem.optString("jsonAPI");
        String urlWeb = jsonItem.optString("url_web");

        String forceOpenPremium = jsonItem.optString("force_open_premium");
        String titleNav = jsonItem.optString("titulo_nav");
        String permissions = jsonItem.optString("permissions");
        String icono = jsonItem.optString("icono");
        String url = jsonItem.optString("url");

        String urlHuawei = jsonItem.optString("url_huawei");

        String schemeAndroid = jsonItem.optString("scheme_android");
        String idSelected = jsonItem.optString("idselected");
        String preset = jsonItem.optString("preset");

        String idEquipo = jsonItem.optString("id_equipo");
        List<StatisticsConfig> statisticsConfig = getStatistics(jsonItem);

        //Comprueba si vienen definidas las urls_huawei y chequeamos si está instalada la identificación para saber qué servicios coger
        MobileServiceInterface mobileServiceDataInterface = UEMenuManager.Companion.getInstance().mobileServiceDataInterface;
        // url_huawei replaces url only when all of these hold: it is non-empty, the manager has a
        // mobile service interface, Google services are reported absent and Huawei services are
        // reported present. In every other case url stays as given.
        if (!TextUtils.isEmpty(urlHuawei) && mobileServiceDataInterface != null && !mobileServiceDataInterface.isGoogleServices() && mobileServiceDataInterface.isHuaweiServices()) {
            url = urlHuawei;
        }

        // The item is built only when its action type is empty or white-listed and its element
        // type is known. Otherwise null is returned and none of its children are visited. For
        // example, with white list ["video"], an item with tipo_contenido "galeria" is dropped
        // together with its whole subtree, while an item with no tipo_contenido is kept.
        if (isInWhiteList(actionType, actionTypeList) && elementType != -1) {

            // Checked after the white-list test but before any counter moves, so a hidden item
            // takes no menu position and drops its subtree.
            if (jsonItem.optBoolean("hidden", false)) {
                return null;
            }

            MenuItem menuItem = new MenuItem();

            menuItem.setId(id);
            menuItem.setAdModel(idAdModel);
            menuItem.setIdAnalitica(idAnalitica);
            menuItem.setTitleNav(titleNav);
            menuItem.setPermissions(permissions);
            menuItem.setIcono(icono);
            menuItem.setName(text);
            menuItem.setActionType(actionType);
            menuItem.setElementType(elementType);
            menuItem.setLevel(level);
            menuItem.setUrl(url);
            menuItem.setUrlWeb(urlWeb);
            menuItem.setForceOpenPremium(forceOpenPremium);
            menuItem.setUrlJSON(jsonPath);
            menuItem.setUrlJSONAPI(jsonApi);
            // Always set; the list is empty when the item has no positions array.
            menuItem.setPositionColors(getPositionAPIColor(jsonItem));

            menuItem.setAndroidScheme(schemeAndroid);

            //Seteamos el tab seleccionado en el elemento de tipo Tab
            menuItem.setTabSelected(idSelected);
            menuItem.setPreset(preset);

            menuItem.setIdEquipo(idEquipo);
            // Incremented after setLevel, so the item keeps its own level and its children are
            // parsed one level deeper. Root items get 0 and their children get 1.
            level++;
            menuItem.setPositionInLevel(positionInLevel);
            // The index is taken before the children are parsed, so a parent always gets a lower
            // number than its descendants. An item discarded later for having no children keeps
            // the number it took, so positions in menu can skip values.
            menuItem.setPositionInMenu(POSITION_IN_LIST);
            POSITION_IN_LIST++;

            menuItem.setStatisticsConfig(statisticsConfig);

            // The parent is the MenuConfiguration for root items and the enclosing MenuItem for
            // children, which is why the parameter is typed Object.
            menuItem.setParent(parent);

            JSONArray navegacionContinua = jsonItem.optJSONArray("navegacion_continua");
            // The array is sized to the JSON array. An entry that is not an object leaves a null
            // slot at its index rather than shifting the later entries.
            NavegacionContinuaMenuItem[] navcont = new NavegacionContinuaMenuItem[navegacionContinua != null ?
                    navegacionContinua.length() : 0];
            if (navegacionContinua != null) {
                for (int st = 0; st < navegacionContinua.length(); st++) {
                    JSONObject navObject = navegacionContinua.optJSONObject(st);
                    if (navObject != null) {
                        NavegacionContinuaMenuItem navCont = new NavegacionContinuaMenuItem();

                        String navId = navObject.optString("id");
                        String navTexto = navObject.optString("texto");
                        String navUrl = navObject.optString("url");
                        // optInt gives 0 when numero_elementos is absent.
                        int navNumElementos = navObject.optInt("numero_elementos");

                        navCont.setId(navId);
                        navCont.setTexto(navTexto);
                        navCont.setUrl(navUrl);
                        navCont.setNumElementos(navNumElementos);
                        navcont[st] = navCont;
                    }
                }
            }
            // Left unset when navegacion_continua is missing or empty.
            if (navcont.length > 0) {
                menuItem.setNavegacionContinuaMenuItem(navcont);
            }
            //Al final va lo de no seleccionable
            if (isInList(actionType, noSelectableList) || actionType.equals("submenu")) {
                menuItem.setSelectable(false);
            } else {
                menuItem.setSelectable(jsonItem.optBoolean("selectable", true));
            }

            JSONArray children = jsonItem.optJSONArray("elementos");
            int positionInLevelChildren = 0;
            if (children != null) {
                for (int i = 0; i < children.length(); i++) {
                    // The recursion passes the already incremented level and this item as the
                    // parent. positionInLevelChildren counts only accepted children, the same way
                    // positionInLevel does at root level.
                    MenuItem item = parseMenuItem(children.optJSONObject(i),
                            positionInLevelChildren, level, menuItem,
                            actionTypeList,
                            noSelectableList, extrasCustomKeys);
                    if (item != null) {
                        //Tiene que estar en la white_list correspondiente para ser parseado­
                        menuItem.add(item);
                        positionInLevelChildren++;
                    }
                }
            }

            // An item for which hasTabs or isSubMenu is true but which ends up with no accepted
            // children is discarded. The null is returned after the recursion, so the parent
            // simply skips it.
            if (menuItem.hasTabs() && menuItem.size() == 0) {
                return null;
            } else if (menuItem.isSubMenu() && menuItem.size() == 0) {
                return null;
            }

            // Each custom key takes one of two forms. A plain "key" is read from the item itself
            // and stored under the same name. An "object:key" is read from a nested object and
            // stored as object_key. Keys with more than one colon are ignored. For example,
            // "stats:section" on {"stats":{"section":"home"}} stores "stats_section" = "home".
            if (extrasCustomKeys != null && extrasCustomKeys.length > 0) {

                Bundle extras = new Bundle();

                for (String extraCustomKey : extrasCustomKeys) {

                    String[] extraCustomKeySplit = extraCustomKey.split(":");

                    if (extraCustomKeySplit.length == 1) {

                        String extraValue = jsonItem.optString(extraCustomKey, "");

                        // Missing or empty values are not stored, so the bundle holds only keys
                        // that had content.
                        if (!TextUtils.isEmpty(extraValue)) {
                            extras.putString(extraCustomKey, extraValue);
                        }

                    } else if (extraCustomKeySplit.length == 2) {

                        JSONObject extraObject = jsonItem.optJSONObject(extraCustomKeySplit[0]);

                        if (extraObject != null) {
                            String extraValue = extraObject.optString(extraCustomKeySplit[1], "");
                            if (!TextUtils.isEmpty(extraValue)) {
                                extras.putString(extraCustomKeySplit[0] + "_" + extraCustomKeySplit[1], extraValue);
                            }
                        }
                    }
                }

                // The bundle is attached only when at least one key produced a value; otherwise
                // the item's extras are left untouched.
                if (extras.size() > 0) {
                    menuItem.setExtras(extras);
                }
            }

            // Section links are attached only when the array exists and is non-empty. Entries that
            // are not objects are skipped.
            JSONArray sectionLinksJsonArray = jsonItem.optJSONArray("section_links");

            if (sectionLinksJsonArray != null && sectionLinksJsonArray.length() > 0) {

                List<SectionLink> sectionLinks = new ArrayList<>();

                for (int i = 0; i < sectionLinksJsonArray.length(); i++) {

                    JSONObject sectionLinkJsonObject = sectionLinksJsonArray.optJSONObject(i);

                    if (sectionLinkJsonObject != null) {

                        int position = sectionLinkJsonObject.optInt("position");
                        boolean countAd = sectionLinkJsonObject.optBoolean("contar_dfp", false);
                        String text2 = sectionLinkJsonObject.optString("text");

                        // When there is no image object, the url stays empty and the width and
                        // height stay 0.
                        JSONObject jsonObject = sectionLinkJsonObject.optJSONObject("image");
                        String imageUrl = "";
                        int height = 0;
                        int width = 0;

                        if (jsonObject != null) {
                            imageUrl = jsonObject.optString("url");
                            height = jsonObject.optInt("height");
                            width = jsonObject.optInt("width");
                        }

                        // When image_dark is present it replaces jsonObject. Otherwise jsonObject
                        // still holds image, so the dark fields copy the light ones. For example,
                        // only image {url:u, height:100, width:200} gives dark values u, 100 and
                        // 200 as well.
                        JSONObject jsonObject1 = sectionLinkJsonObject.optJSONObject("image_dark");
                        if (jsonObject1 != null) {
                            jsonObject = jsonObject1;
                        }
                        String imageDarkUrl = "";
                        int heightDark = 0;
                        int widthDark = 0;

                        if (jsonObject != null) {
                            imageDarkUrl = jsonObject.optString("url");
                            heightDark = jsonObject.optInt("height");
                            widthDark = jsonObject.optInt("width");
                        }
                        String idNavParent = sectionLinkJsonObject.optString("id_nav_parent");
                        String idNav = sectionLinkJsonObject.optString("id_nav");
                        String screenUrl = sectionLinkJsonObject.optString("url_destino");
                        String eventId = sectionLinkJsonObject.optString("id_evento");

                        SectionLink sectionLink = new SectionLink(position, countAd, text2,
                                imageUrl, height, width, imageDarkUrl, heightDark, widthDark,
                                idNavParent, idNav, screenUrl, eventId);
                        sectionLinks.add(sectionLink);

                    }
                }

                menuItem.setSectionLinks(sectionLinks);
            }

            JSONArray flexWidgetJsonArray = jsonItem.optJSONArray("flex_widgets");

            if (flexWidgetJsonArray != null && flexWidgetJsonArray.length() > 0) {

                List<FlexWidget> flexWidgets = new ArrayList<>();

                for (int i = 0; i < flexWidgetJsonArray.length(); i++) {
                    JSONObject flexWidgetJsonObject = flexWidgetJsonArray.optJSONObject(i);

                    if (flexWidgetJsonObject != null) {
                        // isNull is true both for a missing key and for an explicit JSON null, so
                        // either case falls back to the defaults. These are position 2, rows 3,
                        // cell design "horizontal", and empty strings for json and the two
                        // colours.
                        int flexPosition = flexWidgetJsonObject.isNull("position") ?
                                2 : flexWidgetJsonObject.optInt("position", 2);

                        int flexRows = flexWidgetJsonObject.isNull("rows") ?
                                3 : flexWidgetJsonObject.optInt("rows", 3);

                        String cellDesign = flexWidgetJsonObject.isNull("cell_design") ?
                                "horizontal" :
                                flexWidgetJsonObject.optString("cell_design", "horizontal");

                        String json = flexWidgetJsonObject.isNull("json") ? "" :
                                flexWidgetJsonObject.optString("json", "");

                        String textColor = flexWidgetJsonObject.isNull("text_color") ? "" :
                                flexWidgetJsonObject.optString("text_color", "");

                        String bgColor = flexWidgetJsonObject.isNull("bg_color") ? "" :
                                flexWidgetJsonObject.optString("bg_color", "");

                        // paramsMapping stays null, not empty, when params_mapping is absent.
                        // Every mapped value is copied as a string.
                        JSONObject paramsMappingJsonObject = flexWidgetJsonObject.optJSONObject("params_mapping");
                        Map<String, String> paramsMapping = null;

                        if (paramsMappingJsonObject != null) {

                            paramsMapping = new HashMap<>();

                            Iterator<String> iterator = paramsMappingJsonObject.keys();

                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                paramsMapping.put(key, paramsMappingJsonObject.optString(key));
                            }
                        }

                        // The ad counting flag defaults to false when contar_dfp is absent.
                        FlexWidget flexWidget = new FlexWidget(flexPosition,
                                flexWidgetJsonObject.optBoolean("contar_dfp", false),
                                json, flexRows, cellDesign, textColor, bgColor, paramsMapping);

                        JSONObject headerInfo = flexWidgetJsonObject.optJSONObject("header_info");
                        // Header fields are set only when header_info exists. Missing or null
                        // values become empty strings, except that the title colour defaults to
                        // #000000 and the link colour to #ffffff.
                        if (headerInfo != null) {
                            String icon = headerInfo.isNull("icon") ? "" :
                                    headerInfo.optString("icon");
                            String title = headerInfo.isNull("title") ? "" :
                                    headerInfo.optString("title", "");
                            String titleColor = headerInfo.isNull("title_color") ? "#000000" :
                                    headerInfo.optString("title_color", "#000000");
                            String titleBgColor = headerInfo.isNull("title_bg") ? "" :
                                    headerInfo.optString("title_bg", "");

                            flexWidget.setIconUrl(icon);
                            flexWidget.setTitle(title);
                            flexWidget.setTitleColor(titleColor);
                            flexWidget.setTitleBgColor(titleBgColor);

                            String idParent = headerInfo.isNull("id_nav_parent") ? "" :
                                    headerInfo.optString("id_nav_parent", "");
                            String idNav = headerInfo.isNull("id_nav") ? "" :
                                    headerInfo.optString("id_nav", "");
                            String link = headerInfo.isNull("link") ? "" :
                                    headerInfo.optString("link", "");
                            String linkText = headerInfo.isNull("link_text") ? "" :
                                    headerInfo.optString("link_text", "");
                            String linkColor = headerInfo.isNull("link_color") ? "#ffffff" :
                                    headerInfo.optString("link_color", "#ffffff");

                            flexWidget.setIdParent(idParent);
                            flexWidget.setIdNav(idNav);
                            flexWidget.setLinkUrl(link);
                            // The header's link_text goes to setLink, and its link goes to
                            // setLinkUrl.
                            flexWidget.setLink(linkText);
                            flexWidget.setLinkColor(linkColor);
                        }

                        flexWidgets.add(flexWidget);
                    }
                }

                menuItem.setFlexWidgets(flexWidgets);
            }

            //ModuloPremiumAnual
            JSONArray premiumWidgetsJsonArray = jsonItem.optJSONArray("modulo_premium_anual");

            // Each premium module entry with no position gets 0, and contar_dfp defaults to false.
            // The list is set only for a non-empty array.
            if (premiumWidgetsJsonArray != null && premiumWidgetsJsonArray.length() > 0) {

                List<ModuloPremiumWidget> premiumWidgets = new ArrayList<>();

                for (int i = 0; i < premiumWidgetsJsonArray.length(); i++) {

                    JSONObject premiumWidgetsJsonObject = premiumWidgetsJsonArray.optJSONObject(i);

                    if (premiumWidgetsJsonObject != null) {

                        int positionW = premiumWidgetsJsonObject.optInt("position");
                        String title = premiumWidgetsJsonObject.optString("title");
                        String desc = premiumWidgetsJsonObject.optString("desc");
                        String icon = premiumWidgetsJsonObject.optString("icon");
                        boolean countDfp = premiumWidgetsJsonObject.optBoolean("contar_dfp", false);

                        ModuloPremiumWidget moduloPremiumWidget = new ModuloPremiumWidget(positionW, countDfp, title, desc, icon);
                        premiumWidgets.add(moduloPremiumWidget);
                    }
                }
                menuItem.setModuloPremiumWidgets(premiumWidgets);
            }

            //bloque_lo_mas_leido
            JSONArray masLeidosJsonArray = jsonItem.optJSONArray("bloque_lo_mas_leido");

            // Works the same way as the premium modules: position defaults to 0, the url comes
            // from the entry's own "url" key, and the list is set only when non-empty.
            if (masLeidosJsonArray != null && masLeidosJsonArray.length() > 0) {

                List<BloqueMasLeidosWidget> bloqueMasLeidos = new ArrayList<>();

                for (int i = 0; i < masLeidosJsonArray.length(); i++) {

                    JSONObject masLeidosJsonObject = masLeidosJsonArray.optJSONObject(i);

                    if (masLeidosJsonObject != null) {

                        int positionW = masLeidosJsonObject.optInt("position");
                        String title = masLeidosJsonObject.optString("title");
                        String url2 = masLeidosJsonObject.optString("url");
                        boolean countDfp = masLeidosJsonObject.optBoolean("contar_dfp", false);

                        BloqueMasLeidosWidget bloqueMasLeido = new BloqueMasLeidosWidget(positionW, countDfp, title, url2);
                        bloqueMasLeidos.add(bloqueMasLeido);
                    }
                }
                menuItem.setBloqueMasLeidos(bloqueMasLeidos);
            }

            // A value of -1, whether absent or given explicitly, means no blogs widget. The ad
            // counting flag comes from the item's top-level contar_dfp, not from a nested object.
            int positionBlogs = jsonItem.optInt("blogs_position_widget", -1);
            boolean countDfp = jsonItem.optBoolean("contar_dfp", false);

            if (positionBlogs != -1) {
                BlogsWidget blogsWidget = new BlogsWidget(positionBlogs, countDfp);
                menuItem.setBlogsWidget(blogsWidget);
            }

            JSONObject storiesWidgetJsonObject = jsonItem.optJSONObject("widget_stories");

            if (storiesWidgetJsonObject != null) {

                // Created only when widget_stories is an object. Both scene times default to 5
                // when absent, while position and percentage_user default to 0.
                int position = storiesWidgetJsonObject.optInt("position");
                boolean countDFP = storiesWidgetJsonObject.optBoolean("contar_dfp", false);
                String apiKey = storiesWidgetJsonObject.optString("api_key");
                String idCuenta = storiesWidgetJsonObject.optString("id_cuenta");
                String idBarra = storiesWidgetJsonObject.optString("id_barra");
                String endPointBarra = storiesWidgetJsonObject.optString("end_point_barra");
                String endPointScene = storiesWidgetJsonObject.optString("end_point_escena");
                String dominio = storiesWidgetJsonObject.optString("dominio");
                int timeScene = storiesWidgetJsonObject.optInt("time_scene", 5);
                int timeSceneAd = storiesWidgetJsonObject.optInt("time_scene_ad", 5);
                int percentageUser = storiesWidgetJsonObject.optInt("percentage_user");
                String domainApiEvent = storiesWidgetJsonObject.optString("domain_api_event");
                String providerUrl = storiesWidgetJsonObject.optString("provider_url");

                StoriesWidget storiesWidget = new StoriesWidget(position, countDFP, apiKey,
                        idCuenta, idBarra, endPointBarra, endPointScene, dominio,
                        timeScene, timeSceneAd, percentageUser, domainApiEvent, providerUrl);

                menuItem.setStoriesWidget(storiesWidget);
            }

            //widgets_html
            JSONArray htmlWidgetsJsonArray = jsonItem.optJSONArray("widgets_html");

            if (htmlWidgetsJsonArray != null && htmlWidgetsJsonArray.length() > 0) {

                List<HtmlWidget> htmlWidgets = new ArrayList<>();

                for (int i = 0; i < htmlWidgetsJsonArray.length(); i++) {

                    JSONObject htmlWidgetsJsonObject = htmlWidgetsJsonArray.optJSONObject(i);

                    if (htmlWidgetsJsonObject != null) {

                        // Mobile and tablet urls and heights are kept apart. Absent heights become
                        // 0 and absent urls become empty strings.
                        int positionW = htmlWidgetsJsonObject.optInt("position");
                        String urlWidgetHtmlMobile = htmlWidgetsJsonObject.optString("url_mobile");
                        String urlWidgetHtmlTablet = htmlWidgetsJsonObject.optString("url_tablet");
                        int heightMobile = htmlWidgetsJsonObject.optInt("height_mobile");
                        int heightTablet = htmlWidgetsJsonObject.optInt("height_tablet");
                        boolean countDfpHtml = htmlWidgetsJsonObject.optBoolean("contar_dfp", false);
                        HtmlWidget htmlWidget = new HtmlWidget(positionW, countDfpHtml, urlWidgetHtmlMobile,
                                urlWidgetHtmlTablet, heightMobile, heightTablet);
                        htmlWidgets.add(htmlWidget);
                    }
                }
                menuItem.setHtmlWidgets(htmlWidgets);
            }

            // The returned item already has its accepted children attached and its widget lists
            // set for every non-empty array.
            return menuItem;
        } else {
            return null;
        }
    }

    /**
     * Returns a new list that is empty when posiciones_api is missing, with one entry per object
     * element. The colour stays null for an entry without a colors object.
     */
    private static List<PositionAPIColor> getPositionAPIColor(JSONObject jsonItem) {
        List<PositionAPIColor> positionAPIColorList = new ArrayList<>();

        JSONArray jsonArray = jsonItem.optJSONArray(MenuParser.POSITIONS_API);

        if (jsonArray != null) {

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.optJSONObject(i);

                if (jsonObject != null) {
                    String qualificationType = jsonObject.optString(QUALIFICATION_TYPE);
                    int qualificationPosition = jsonObject.optInt(QUALIFICATION_POSITION);
                    APIColor apiColor = null;

                    JSONObject colorsObject = jsonObject.optJSONObject(COLORS);
                    if (colorsObject != null) {
                        apiColor = new APIColor(
                                colorsObject.optString(LIGHT),
                                colorsObject.optString(DARK)
                        );
                    }
                    PositionAPIColor positionAPIColor = new PositionAPIColor();
                    positionAPIColor.setQualificationType(qualificationType);
                    positionAPIColor.setQualificationPosition(qualificationPosition);
                    positionAPIColor.setColor(apiColor);

                    positionAPIColorList.add(positionAPIColor);
                }
            }
        }
        return positionAPIColorList;
    }

    /**
     * Follows the same pattern as getPositionAPIColor. It returns a new list that is empty when
     * the array is absent or empty, with one StatisticsConfig per object entry and missing fields
     * as empty strings.
     */
    private static List<StatisticsConfig> getStatistics(JSONObject jsonItem) {
        List<StatisticsConfig> statisticsConfigList = new ArrayList<>();

        JSONArray jsonArray = jsonItem.optJSONArray(MenuParser.STATISTICS);

        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);

                if (jsonObject != null) {
                    String nameStatistic = jsonObject.optString(NAME_STATISTICS);
                    String idStatistic = jsonObject.optString(ID_TYPE_STATISTICS);
                    String idCategoryStatistic = jsonObject.optString(ID_CATEGORY_STATISTICS);

                    StatisticsConfig statisticsConfig = new StatisticsConfig(nameStatistic, idStatistic, idCategoryStatistic);
                    statisticsConfigList.add(statisticsConfig);
                }
            }
        }
        return statisticsConfigList;
    }

    /**
     * An empty action type always passes; any other type must be in the list. For example, with a
     * null list only items without tipo_contenido pass.
     */
    private static boolean isInWhiteList(String actionType, List<String> list) {
        return (actionType != null && actionType.isEmpty()) || isInList(actionType, list);
    }

    /**
     * A null list contains nothing, so a null no-selectable list never marks an item unselectable.
     */
    private static boolean isInList(String actionType, List<String> list) {
        return list != null && list.contains(actionType);
    }

    /**
     * Obtiene el tipo del elemento a partir del id dado
     *
     * @param id {@link String}
     * @return int idtipo
     */
    private static int getElementTypeFromId(String id) {
        // Matching is exact and case-sensitive. "destacado" maps to 18, the type the submenu view
        // holder draws highlighted. Any other name, including the empty string from a missing key,
        // gives -1, which parseMenuItem rejects.
        if (id.equals("normal")) {
            return 15;
        } else if (id.equals("header")) {
            return 17;
        } else if (id.equals("header2")) {
            return 22;
        } else if (id.equals("destacado")) {
            return 18;
        } else if (id.equals("separador")) {
            return 16;
        } else if (id.equals("nivel2")) {
            return 20;
        } else if (id.equals("tab")) {
            return 21;
        } else if (id.equals("submenu")) {
            return 23;
        } else if (id.equals("marcatv")) {
            return 24;
        } else if (id.equals("especial")) {
            return 25;
        } else {
            return -1;
        }
    }
}
