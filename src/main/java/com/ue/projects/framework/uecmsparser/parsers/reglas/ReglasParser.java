/*
 * Parses rule configuration JSON into maps keyed by a tag or type name. parseReglas reads the
 * optional "validaciones_html" array into the shared static validacionesHtml list, and reads the
 * "tags" array into lists of Regla. parseReglasAtomos and parseReglasAtomosAdv both read a "types"
 * array: the first collects each name's "others" strings, the second each name's "adv" flag. On
 * JSONException each method prints the stack trace and returns whatever map it had built up to
 * that point.
 */
package com.ue.projects.framework.uecmsparser.parsers.reglas;

import android.text.TextUtils;

import com.ue.projects.framework.uecmsparser.datatypes.Regla;
import com.ue.projects.framework.uecmsparser.datatypes.ValidacionHtml;
import com.ue.projects.framework.uecmsparser.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReglasParser {

    /**
     * Set only by parseReglas, and only when the JSON holds a non-empty "validaciones_html" array;
     * otherwise the list from an earlier call, or null, stays in place.
     */
    public static List<ValidacionHtml> validacionesHtml;

    /**
     * Returns null for empty input or when "tags" is absent, even though validacionesHtml may
     * already have been replaced by then.
     */
    public static HashMap<String, List<Regla>> parseReglas(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        HashMap<String, List<Regla>> reglas = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.optJSONArray("validaciones_html");
            if (jsonArray != null && jsonArray.length() > 0) {
                validacionesHtml = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getJSONObject throws for a non-object element, which jumps to the catch and
                    // leaves validacionesHtml holding only the entries read so far.
                    JSONObject current = jsonArray.getJSONObject(i);
                    ValidacionHtml validacionHtml = new ValidacionHtml(current.optString("tag"), current.optString("replacement"));
                    validacionesHtml.add(validacionHtml);
                }
            }

            jsonArray = jsonObject.optJSONArray("tags");
            if (jsonArray == null) {
                return null;
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject tagJson = jsonArray.getJSONObject(i);
                if (tagJson != null) {
                    // A missing or JSON-null "tag" becomes "", and a repeated tag replaces the
                    // earlier list because put overwrites.
                    String tag = Utils.optString(tagJson, "tag");
                    JSONArray reglasJson = tagJson.optJSONArray("reglas");
                    if (reglasJson != null) {
                        List<Regla> reglasList = new ArrayList<>();
                        for (int j = 0; j < reglasJson.length(); j++) {
                            // A non-object rule element throws here, so the method returns the
                            // tags completed before it and drops the rest.
                            JSONObject reglaJsonObject = reglasJson.getJSONObject(j);
                            if (reglaJsonObject != null) {
                                Regla regla = new Regla();
                                // Each field defaults to "" when absent, so a Regla never carries
                                // a null string from this parser.
                                regla.setRegla(reglaJsonObject.optString("regla", ""));
                                regla.setProducto(reglaJsonObject.optString("producto", ""));
                                regla.setType(reglaJsonObject.optString("tipo", ""));
                                reglasList.add(regla);
                            }
                        }
                        reglas.put(tag, reglasList);
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reglas;
    }


    /**
     * Unlike parseReglas, empty input gives an empty map, but a missing "types" array still gives
     * null.
     */
    public static Map<String, List<String>> parseReglasAtomos(String json) {

        if (TextUtils.isEmpty(json)) {
            return new HashMap<>();
        }


        Map<String, List<String>> reglas = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.optJSONArray("types");
            if (jsonArray == null) {
                return null;
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject returns null for non-object entries, so they are skipped instead
                // of aborting the whole parse.
                JSONObject tagJson = jsonArray.optJSONObject(i);
                if (tagJson != null) {
                    String tag = Utils.optString(tagJson, "name");
                    JSONArray others = tagJson.optJSONArray("others");
                    if (others != null) {
                        List<String> reglasList = new ArrayList<>();
                        for (int j = 0; j < others.length(); j++) {
                            // Non-string values are turned into text and empty strings are
                            // dropped: "others": ["x", "", 3] gives ["x", "3"].
                            String obj = others.optString(j);
                            if (!TextUtils.isEmpty(obj)) {
                                reglasList.add(obj);
                            }
                        }
                        reglas.put(tag, reglasList);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reglas;
    }

    public static Map<String, Boolean> parseReglasAtomosAdv(String json) {
        if (TextUtils.isEmpty(json)) {
            return new HashMap<>();
        }

        Map<String, Boolean> adviceMap = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.optJSONArray("types");
            if (jsonArray == null) {
                return null;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject tagJson = jsonArray.optJSONObject(i);
                if (tagJson != null) {
                    String tag = Utils.optString(tagJson, "name");
                    // A type without a boolean "adv" maps to true, so {"name":"x"} gives x ->
                    // true.
                    Boolean adv = tagJson.optBoolean("adv", true);
                    adviceMap.put(tag, adv);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return adviceMap;
    }
}
