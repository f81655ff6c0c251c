/*
 * Downloads an ad-configuration JSON over HTTP and turns it into a UEDFPStructure, using one of
 * two layouts chosen by whether the URL contains "android". Both layouts parse a "times" block
 * first, which stores a default time gap and delay in static fields that later item parsing falls
 * back to, so times must be read before sections or models. Sections, ad units and models build
 * UEAdItem arrays through a shared parseItem, and a static set of occupied positions, cleared per
 * section or per model type, drops later items that reuse a position. Failures are reported
 * through a static error code read with getError rather than by exceptions.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.parser;

import android.text.TextUtils;
import android.util.Log;

import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdMarcador;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdNoticia;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdParam;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdSection;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdSize;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdTime;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdUnit;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdUnitTypes;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdVideoDailymotion;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEDFPStructure;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so the error code, the timing defaults and the occupied-position set
 * persist from one parse to the next.
 */
public class UEDFPStructureParser {


    /**
     * Error code of the last parse: 0 for none, 1 for a download or read failure, 2 for empty or
     * missing JSON text, 3 for root text that is not a JSON object. Only getUEDFPStructure resets
     * it to 0.
     */
    private static int UE_DFP_Error = 0;
    /**
     * Filled by parseTime and used by parseItem when an item has no time_gap or delay of its own;
     * they keep the last parsed values, or 0 if no times block has been seen yet.
     */
    private static int time_gap_default;
    private static int delay_default;


    /**
     * After a failed download through getUEDFPStructure this reads 2, not 1, because the null text
     * then fails the parser's empty check and overwrites the code.
     */
    public static int getError() {
        return UE_DFP_Error;
    }


    /**
     * Decodes the response as UTF-8.
     */
    private static String getJSONFromUrlURLConnection(String sourceUrl) {
        return getJSONFromUrlURLConnection(sourceUrl, "UTF-8");
    }

    private static String getJSONFromUrlURLConnection(String sourceUrl, String encoding) {
        URL url;
        String ret = null;

        try {
            url = new URL(sourceUrl);

            // NO_PROXY sends the request directly, even when a system proxy is configured.
            HttpURLConnection hc = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
            hc.connect();

            BufferedInputStream bis = new BufferedInputStream(hc.getInputStream());
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(bis, encoding), 8);
                StringBuilder sb = new StringBuilder();
                char buf[] = new char[1024 * 4];
                int chars_read;
                // The reader returns -1 at end of stream, which ends the loop; text is appended in
                // chunks of up to 4096 chars.
                while ((chars_read = reader.read(buf)) > 0) {
                    sb.append(buf, 0, chars_read);
                }
                ret = sb.toString();
            } catch (Exception ex) {
                UE_DFP_Error = 1;
                ret = null;
            } finally {
                // Runs on success and failure alike; an exception thrown while closing reaches the
                // outer catch, which also yields null.
                bis.close();
                hc.disconnect();
            }
        } catch (Exception e) {
            // A malformed URL, a failed connection or an HTTP error status when opening the input
            // stream all end here, with code 1 and a null result.
            UE_DFP_Error = 1;
            ret = null;
            e.printStackTrace();
        }

        return ret;
    }


    /**
     * Picks the parser by a substring test on the whole URL: any URL containing "android" uses the
     * object-keyed layout, any other URL uses the sections layout. A null download is passed on,
     * so the parser returns null.
     */
    public static UEDFPStructure getUEDFPStructure(String urlJson) {
        // Reset happens only here, so direct calls to the FromJson methods keep whatever code was
        // left before.
        UE_DFP_Error = 0;
        String jsonStr = getJSONFromUrlURLConnection(urlJson);

        if (urlJson.contains("android")) {
            return getUEDFPAndroidStructureFromJson(jsonStr);
        } else {
            return getUEDFPStructureFromJson(jsonStr);

        }
    }


    /**
     * Parses the layout with top-level adunits, video, video_dailymotion, times, modelos, config
     * and sponsored-content entries; any missing key just leaves its field unset. Returns null
     * with code 2 for null or empty text and with code 3 when the root text is not a JSON object.
     */
    public static UEDFPStructure getUEDFPAndroidStructureFromJson(String jsonStr) {

        if (TextUtils.isEmpty(jsonStr)) {
            UE_DFP_Error = 2;
            return null;
        }

        UEDFPStructure uedfpStructure = new UEDFPStructure();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonStr);
            // The opt lookups return null when a key is absent or has another type, so each block
            // below is optional.
            JSONObject _array = jsonObject.optJSONObject("adunits");

            String video = jsonObject.optString("video");
            uedfpStructure.setVideo(video);

            JSONObject videoDailymotionObject = jsonObject.optJSONObject("video_dailymotion");
            if (videoDailymotionObject != null) {
                String dynamicIuDM = videoDailymotionObject.optString("dynamiciu");
                String otherparams = videoDailymotionObject.optString("otherparams");
                String keyValues = videoDailymotionObject.optString("keyvalues");

                UEAdVideoDailymotion videoDailymotion = new UEAdVideoDailymotion(dynamicIuDM, otherparams, keyValues);
                uedfpStructure.setVideoDailymotion(videoDailymotion);


            }


            //Cargamos la globalTime
            JSONObject _time = jsonObject.optJSONObject("times");
            // has separates an absent key, which gives null, from a present one, so every model
            // item gets either the configured id or null.
            String idNativeFB = (jsonObject.has("id_native_facebook") ? jsonObject.optString("id_native_facebook") : null);


            if (_time != null) {
                // Parsed before the models so that parseItem's fallbacks use this document's
                // time_gap and delay.
                UEAdTime uea = parseTime(_time);
                uedfpStructure.setGlobalTime(uea);
            }

            JSONArray _modelsArray = jsonObject.optJSONArray("modelos");
            //Parseamos el objeto al hashmap ids

            if (_array != null) {
                try {
                    // A JSONException from toAdUnitMap is only logged, which leaves the ad units
                    // unset while the rest of the document still parses.
                    uedfpStructure.setAdUnits(toAdUnitMap(_array));

                } catch (JSONException e) {
                    Log.d("DFPParser", "getUEDFPAndroidStructureFromJson() called with: json = [" + jsonStr + "]");
                }

            }


            /*modelos*/

            if (_modelsArray != null && _modelsArray.length() > 0) {

                // LinkedHashMap keeps the models in JSON order; a repeated id replaces the earlier
                // model but keeps its slot, and a model whose parsing failed is stored as null.
                Map<String, List<UEAdUnit>> models = new LinkedHashMap<>();

                for (int i = 0; i < _modelsArray.length(); i++) {
                    JSONObject _root = _modelsArray.optJSONObject(i);
                    if (_root != null) {
                        List<UEAdUnit> adUnitModel = parseModel(_root, idNativeFB);
                        // A model without an id is stored under the empty string.
                        String adUnitModelName = _root.optString("id");

                        models.put(adUnitModelName, adUnitModel);
                    }
                }


                uedfpStructure.setModels(models);


            }

            JSONObject _config = jsonObject.optJSONObject("config");
            if (_config != null) {
                // Every config key, no_ads_here included, is stored in its string form, so nested
                // arrays and objects are kept as their JSON text.
                for (Iterator iterator = _config.keys(); iterator.hasNext(); ) {
                    String key = (String) iterator.next();
                    String value = _config.optString(key);
                    uedfpStructure.add(key, value);
                }

                //no ads here
                JSONArray _sectionsNoAds = _config.optJSONArray("no_ads_here");
                if (_sectionsNoAds != null && _sectionsNoAds.length() > 0) {
                    List<String> sectionNoAds = new ArrayList<>();
                    for (int i = 0; i < _sectionsNoAds.length(); i++) {
                        sectionNoAds.add(_sectionsNoAds.optString(i));
                    }

                    uedfpStructure.setSectionNoAds(sectionNoAds);
                }

            }

            /*Marcadores deportivos*/
            JSONObject _arrayMarcadoresP = jsonObject.optJSONObject("marcadores_patrocinados");

            if (_arrayMarcadoresP != null) {
                List<UEAdMarcador> marcadoresP = new ArrayList<>();
                // Each key names a sport, and its object supplies that sport's sponsored
                // scoreboard. Non-object values are skipped, and absent fields become empty
                // strings, 0 or false.
                for (Iterator iterator = _arrayMarcadoresP.keys(); iterator.hasNext(); ) {
                    String deporte = (String) iterator.next();
                    JSONObject children = _arrayMarcadoresP.optJSONObject(deporte);
                    if (children != null) {
                        UEAdMarcador marcador = new UEAdMarcador();
                        marcador.setDeporte(deporte);
                        marcador.setImagenUrl(children.optString("url_imagen"));
                        marcador.setUrlLink(children.optString("url_link"));
                        marcador.setHeight(children.optInt("height"));
                        marcador.setActivado(children.optBoolean("activado"));
                        marcadoresP.add(marcador);
                    }
                }

                uedfpStructure.setMarcadoresPatrocinados(marcadoresP);

            }

            /*NoticiasP deportivos*/
            JSONObject _arrayNoticiasP = jsonObject.optJSONObject("noticias_patrocinadas");
            if (_arrayNoticiasP != null) {
                List<UEAdNoticia> adNoticiasP = new ArrayList<>();
                // Walks the entries the same way as the scoreboards, storing each key as the
                // sponsor.
                for (Iterator iterator = _arrayNoticiasP.keys(); iterator.hasNext(); ) {
                    String deporte = (String) iterator.next();
                    JSONObject children = _arrayNoticiasP.optJSONObject(deporte);

                    if (children != null) {
                        UEAdNoticia noticia = new UEAdNoticia();
                        noticia.setPatrocinador(deporte);
                        noticia.setImagenUrl(children.optString("url_imagen"));
                        noticia.setImagenUrlLarge(children.optString("url_imagen_large"));
                        noticia.setBackgroundLarge(children.optString("background_large"));
                        noticia.setBackground(children.optString("background"));
                        noticia.setUrlLink(children.optString("url_link"));
                        noticia.setHeight(children.optInt("height"));
                        noticia.setHeightLarge(children.optInt("height_large"));
                        noticia.setActivado(children.optBoolean("activado"));

                        adNoticiasP.add(noticia);
                    }
                }

                uedfpStructure.setNoticiasPatrocinadas(adNoticiasP);

            }


            return uedfpStructure;
        } catch (JSONException e) {
            // Reached when the root text is not a JSON object; the result is null with code 3.
            UE_DFP_Error = 3;
            e.printStackTrace();
            return null;
        }


    }


    /**
     * Parses the layout whose top level holds a sections array and an optional times object. Only
     * the root parse can fail with code 3; after that, a broken section is dropped and the rest of
     * the result is still returned.
     */
    public static UEDFPStructure getUEDFPStructureFromJson(String jsonStr) {

        if (TextUtils.isEmpty(jsonStr)) {
            UE_DFP_Error = 2;
            return null;
        }

        JSONArray _array = null;
        JSONObject _time = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            _array = jsonObject.optJSONArray("sections");
            _time = jsonObject.optJSONObject("times");
        } catch (JSONException e) {
            UE_DFP_Error = 3;
            e.printStackTrace();
            return null;
        }

        UEDFPStructure uedfpStructure = new UEDFPStructure();

        if (_time != null) {
            UEAdTime uea = parseTime(_time);
            uedfpStructure.setGlobalTime(uea);
        }

        // Sections with no surviving ad unit are left out. The HashMap keeps no JSON order, and
        // when a section id repeats, the last one wins.
        if (_array != null && _array.length() > 0) {
            Map<String, UEAdSection> sections = new HashMap<>(_array.length());
            for (int i = 0; i < _array.length(); i++) {
                JSONObject sectionJson = _array.optJSONObject(i);
                if (sectionJson != null) {
                    UEAdSection uea = parseSection(sectionJson);
                    if (uea != null && uea.getAdunits() != null && uea.getAdunits().size() != 0) {
                        sections.put(uea.getId(), uea);
                    }
                }
            }
            uedfpStructure.setSections(sections);

        }

        return uedfpStructure;
    }


    /**
     * Also overwrites the static defaults, so every item parsed later, in this document or a later
     * one, falls back to these values. Missing fields read as 0.
     */
    private static UEAdTime parseTime(JSONObject jsonObject) {
        UEAdTime uea = null;
        try {
            uea = new UEAdTime();
            time_gap_default = jsonObject.optInt("time_gap");
            uea.setTimeGap(time_gap_default);

            delay_default = jsonObject.optInt("delay");
            uea.setDelay(delay_default);

            uea.setGlobalAppTimeGap(jsonObject.optInt("global_app_time_gap", 0));
        } catch (Exception e) {
            e.printStackTrace();
            uea = null;
        }
        return uea;
    }


    private static UEAdSection parseSection(JSONObject jsonObject) {
        UEAdSection uea = null;
        // Clearing at the start and the end limits occupied positions to one section: the
        // list-type ad units of a section share the set, so a later list unit cannot reuse a
        // position that an earlier one claimed.
        tempOcupadas.clear();
        try {
            uea = new UEAdSection();
            uea.setId(jsonObject.optString("id"));
            JSONArray _array = jsonObject.optJSONArray("adunits");
            if (_array != null && _array.length() > 0) {
                LinkedHashMap<String, UEAdUnit> adUnitMap = new LinkedHashMap<String, UEAdUnit>(_array.length());
                for (int i = 0; i < _array.length(); i++) {
                    // A non-object entry yields null here; parseAdunit then throws, the catch
                    // below returns null and the whole section is dropped.
                    UEAdUnit uea2 = parseAdunit(_array.optJSONObject(i));

                    /*Control de valores nulos*/
                    if (uea2 != null && uea2.getItems() != null && uea2.getItems().length != 0) {
                        // Keyed by the JSON id; a repeated id replaces the earlier unit but keeps
                        // its place in the insertion order.
                        adUnitMap.put(uea2.getId(), uea2);
                    }
                }

                uea.setAdUnits(adUnitMap);

            }
        } catch (Exception e) {
            e.printStackTrace();
            uea = null;
        }

        tempOcupadas.clear();

        return uea;
    }


    // Positions already taken while parsing the current section or model
    private static HashMap<Integer, Boolean> tempOcupadas = new HashMap<Integer, Boolean>();

    /**
     * Builds one UEAdUnit per entry of tipos; each holds the items from its posiciones array,
     * stamped with the tipo as id, the shared Facebook id and the segment. Any exception, such as
     * a non-object entry in tipos, makes the whole model null.
     */
    private static List<UEAdUnit> parseModel(JSONObject jsonObject, String nativeFacebookId) {
        List<UEAdUnit> arrayUEAdUnit = new ArrayList<>();
        tempOcupadas.clear();
        try {
            JSONArray _array = jsonObject.optJSONArray("tipos");
            if (_array != null && _array.length() > 0) {

                for (int i = 0; i < _array.length(); i++) {

                    JSONObject _root = _array.optJSONObject(i);

                    String tipo = _root.optString("tipo");
                    String adUnitSegment = _root.optString("adunit_segment");

                    JSONArray adItems = _root.optJSONArray("posiciones");

                    List<UEAdItem> modelUEAdUnit = new ArrayList<>();
                    // Cleared for each tipo, so duplicate positions are checked within a single
                    // tipo. Example: posiciones with positions 3, 3 and none keep the first 3 and
                    // the custom item, giving two items.
                    tempOcupadas.clear();

                    if (adItems != null && adItems.length() > 0) {

                        for (int j = 0; j < adItems.length(); j++) {
                            UEAdItem uea = null;

                            uea = parseItem(adItems.optJSONObject(j), j);
                            if (uea != null) {
                                uea.setId(tipo);
                                uea.setAdUnitFacebookId(nativeFacebookId);
                                uea.setAdUnitSegment(adUnitSegment);

                                // Items without an explicit position carry CUSTOM_DEFAULT and skip
                                // the duplicate check, so any number of them is kept.
                                if (uea.getPosition() != UEAdUnitTypes.CUSTOM_DEFAULT) {
                                    if (!tempOcupadas.containsKey(uea.getPosition())) {
                                        tempOcupadas.put(uea.getPosition(), true);
                                        modelUEAdUnit.add(uea);
                                    } else {
                                        //Already configured position
                                    }
                                } else {
                                    //Custom position
                                    modelUEAdUnit.add(uea);
                                }
                            }
                        }
                    }

                    // A unit is added for every tipo, even when no position survived, so its items
                    // array can be empty.
                    UEAdUnit newAdUnit = new UEAdUnit();
                    newAdUnit.setItems(modelUEAdUnit.toArray(new UEAdItem[modelUEAdUnit.size()]));
                    newAdUnit.setId(tipo);
                    arrayUEAdUnit.add(newAdUnit);
                }
            }

        } catch (Exception e) {
            return null;
        }

        tempOcupadas.clear();

        return arrayUEAdUnit;
    }


    /**
     * True when the unit's id begins with the model name.
     */
    private static boolean checkAdUnitModel(String model, UEAdUnit newAdUnit) {
        return newAdUnit.getId().startsWith(model);
    }


    /**
     * Returns null when adunitid_android is missing or blank, which makes parseSection skip the
     * unit. Without an aditems array the items are never set, and parseSection then skips the unit
     * as well.
     */
    private static UEAdUnit parseAdunit(JSONObject jsonObject) {

        /*Comprobación adunit id*/
        String adUnitId = jsonObject.optString("adunitid_android");

        if (adUnitId == null || adUnitId.trim().equals("")) {
            return null;
        }

        UEAdUnit uea = new UEAdUnit();
        uea.setAdUnitId(adUnitId);

        String adUnitIdNativeFacebook = jsonObject.optString("adunitid_facebook_android");
        String id = jsonObject.optString("id");
        String urlAds = jsonObject.optString("url_destino");

        uea.setId(id);

        JSONArray _array = jsonObject.optJSONArray("aditems");
        if (_array != null && _array.length() > 0) {
            List<UEAdItem> tempItems = new ArrayList<UEAdItem>();
            for (int i = 0; i < _array.length(); i++) {
                UEAdItem uea2 = null;

                uea2 = parseItem(_array.optJSONObject(i), id, adUnitId, adUnitIdNativeFacebook, i, urlAds);
                if (uea2 != null) {
                    // Positions are de-duplicated only for list-type units and only for items with
                    // an explicit position; all other items are kept, even if they repeat a
                    // position.
                    if (uea.isListType() && uea2.getPosition() != UEAdUnitTypes.CUSTOM_DEFAULT) {
                        if (!tempOcupadas.containsKey(uea2.getPosition())) {
                            tempOcupadas.put(uea2.getPosition(), true);
                            tempItems.add(uea2);
                        } else {
                            //Already configurated position
                        }

                    } else {
                        tempItems.add(uea2);
                    }
                }

            }

            uea.setItems(tempItems.toArray(new UEAdItem[tempItems.size()]));
        }
        return uea;
    }

    /**
     * Builds the base item, then stamps it with the enclosing ad unit's id, both ad unit ids and
     * the destination URL.
     */
    private static UEAdItem parseItem(JSONObject jsonObject, String id, String adUnitId, String adUnitFacebookId, int positionInJson, String urlAds) {
        UEAdItem uea = parseItem(jsonObject, positionInJson);
        if (uea != null) {
            uea.setId(id);
            uea.setAdUnitId(adUnitId);
            uea.setAdUnitFacebookId(adUnitFacebookId);
            uea.setUrlAds(urlAds);
        }

        return uea;
    }

    /**
     * Returns null for an item whose explicit position is below MINIM_POSITION_ALLOWED. Absent
     * fields take defaults: no position gives CUSTOM_DEFAULT, and no time_gap or delay gives the
     * static defaults from the last parseTime.
     */
    private static UEAdItem parseItem(JSONObject jsonObject, int positionInJson) {
        UEAdItem uea = null;

        // has is checked first, so an absent position, which optInt would read as 0, is never
        // compared with the minimum.
        if (jsonObject.has("position") && jsonObject.optInt("position") < UEAdUnitTypes.MINIM_POSITION_ALLOWED) {
            return null;
        }

        uea = new UEAdItem();
        uea.setPositionInJson(positionInJson);
        uea.setAdUnitSufix(jsonObject.optString("sufixAdunit", ""));
        uea.setFixedPosition(jsonObject.optString("fixed", ""));
        uea.setPosition(jsonObject.optInt("position", UEAdUnitTypes.CUSTOM_DEFAULT));
        uea.setRefresh(jsonObject.optBoolean("refresh", false));
        uea.setTimeGap(jsonObject.optInt("time_gap", time_gap_default));
        uea.setDelay(jsonObject.optInt("delay", delay_default));

        JSONArray _arrayParams = jsonObject.optJSONArray("params");
        if (_arrayParams != null && _arrayParams.length() > 0) {
            // Arrays are sized to the JSON length and filled index by index, which keeps the JSON
            // order of the params and the sizes.
            UEAdParam params[] = new UEAdParam[_arrayParams.length()];
            for (int i = 0; i < _arrayParams.length(); i++) {
                params[i] = parseParam(_arrayParams.optJSONObject(i));
            }

            uea.setUEAdParams(params);
        }

        JSONArray _arraySizes = jsonObject.optJSONArray("sizes");
        if (_arraySizes != null && _arraySizes.length() > 0) {
            UEAdSize sizes[] = new UEAdSize[_arraySizes.length()];
            for (int i = 0; i < _arraySizes.length(); i++) {
                sizes[i] = parseSize(_arraySizes.optJSONObject(i));
            }

            uea.setSizes(sizes);
        }

        // Each flag is false unless the JSON sets it.
        uea.setPreload((jsonObject.optBoolean("preload", false)));
        uea.setFluid((jsonObject.optBoolean("fluid", false)));
        uea.setDinamic((jsonObject.optBoolean("dinamic", false)));
        uea.setHideLabel((jsonObject.optBoolean("hide_label", false)));

        return uea;
    }

    private static UEAdParam parseParam(JSONObject jsonObject) {
        UEAdParam uea = new UEAdParam();
        String key = jsonObject.optString("key");
        String value = jsonObject.optString("value");
        uea.setKey(key);
        uea.setValue(value);
        return uea;
    }

    private static UEAdSize parseSize(JSONObject jsonObject) {
        UEAdSize uea = new UEAdSize();
        int h = jsonObject.optInt("h");
        int w = jsonObject.optInt("w");
        // The amznUuid string is stored as the size hash; a missing h or w reads as 0.
        String amznUuid = jsonObject.optString("amznUuid");
        uea.setHeight(h);
        uea.setWidth(w);
        uea.setSizeHash(amznUuid);
        return uea;
    }


    /**
     * Copies every key of the object, in iteration order, into an insertion-ordered map, casting
     * each value to String.
     */
    public static Map<String, String> toAdUnitMap(JSONObject jsonObject) throws JSONException {
        Map<String, String> map = new LinkedHashMap<>();
        Iterator<String> keysItr = jsonObject.keys();
        while (keysItr.hasNext()) {
            String key = keysItr.next();
            String value = (String) jsonObject.get(key);
            map.put(key, value);
        }
        return map;
    }


}
