/*
 * Turns JSON text whose "elementos" array holds app entries into a list of UEAppItem objects,
 * reading six string fields per entry.
 */
package com.ue.projects.framework.uecoreeditorial.parser;

import com.ue.projects.framework.uecoreeditorial.datatype.UEAppItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UEAppsParser {

	
	/**
	 * Returns null if rawData is not a valid JSON object, and an empty list if "elementos" is
	 * missing or not an array.
	 */
	public static ArrayList<UEAppItem> getNuestrasAppsList(String rawData) {
		JSONArray modelArray;
		try {
			JSONObject obj=new JSONObject(rawData);
			modelArray=obj.optJSONArray("elementos");
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		ArrayList<UEAppItem> items=new ArrayList<UEAppItem>();
		if(modelArray !=null){
			for(int i=0;i<modelArray.length();i++){
				// Elements that are not objects give null here and are skipped.
				UEAppItem item=parseAppItem(modelArray.optJSONObject(i));
				if(item != null)
					items.add(item);
			}
		}
		return items;
	}
	
	private static UEAppItem parseAppItem(JSONObject obj) {
		if(obj==null)
			return null;
		// optString yields an empty string for a missing key, so absent fields are never null.
		String nombre=obj.optString("nombre");
		String categoria=obj.optString("categoria");
		String imagen=obj.optString("imagen");
		String descripcion=obj.optString("descripcion");
		String precio=obj.optString("precio");
		String urlFa=obj.optString("url");
		return new UEAppItem(nombre, categoria, imagen, descripcion, precio, urlFa);
	}

	
	
}
