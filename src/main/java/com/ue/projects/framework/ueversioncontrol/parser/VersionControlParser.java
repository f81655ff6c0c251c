/*
 * Downloads a JSON array over HTTP and turns each object in it into a UEAccessRule. The fetch
 * returns the body as text, or null on any exception. getUEAccessRules passes that null through
 * and returns null for text that is not a JSON array. Elements that are not objects are skipped,
 * so an empty array gives an empty list rather than null.
 */
package com.ue.projects.framework.ueversioncontrol.parser;

import com.ue.projects.framework.ueversioncontrol.datatypes.UEAccessRule;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VersionControlParser
{
	private final static String URL = "http://news.example/cronica_bolsa/%4d/%02d/%02d/cronicas.json";

	private static String getJSONFromUrlURLConnection(String url,boolean isBeta)
	{

		HttpURLConnection urlConn = null;
		BufferedInputStream bufIn = null;
		try
		{
			// Prepare the URL and the connection
			URL u = new URL(url);
			urlConn = (HttpURLConnection)u.openConnection();
			// For beta builds a second connection opened with Proxy.NO_PROXY replaces the first,
			// so the request bypasses any system proxy.
			if(isBeta)
				urlConn = (HttpURLConnection)u.openConnection(Proxy.NO_PROXY);
			urlConn.connect();
			// Use an InputSteamReader to read the response
			bufIn = new BufferedInputStream(urlConn.getInputStream());
			char[] buf = new char[4096];  // May need to be bigger
			int nRead;
			StringBuilder s = new StringBuilder();
			BufferedReader buff = new BufferedReader((new InputStreamReader(bufIn, "UTF-8")), 8);
			// read returns -1 at end of stream, ending the loop; the buffer is refilled each pass,
			// so bodies longer than 4096 chars are still read whole.
			while ((nRead = buff.read(buf)) > 0)
			{
				s.append(buf, 0, nRead);
			}
			return s.toString();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			// Any failure, including a malformed URL or an error status that makes getInputStream
			// throw, ends up as null.
			return null;
		}
		finally
		{
			// Close the URLConnection and Stream
			try
			{
				bufIn.close();
			}
			catch (Exception ex)
			{
			}
			try
			{
				urlConn.disconnect();
			}
			catch (Exception ex)
			{
			}
		}
	}

	/**
	 * Utiliza un HttpURLConnection, sin proxy para las versiones beta
	 *
	 * @return  una lista con los filtros, o null si hubo error
	 */
	public static ArrayList<UEAccessRule> getVersionControl(String url, boolean isBeta)
	{
		return getUEAccessRules(getJSONFromUrlURLConnection(url,isBeta));
	}

	public static ArrayList<UEAccessRule> getUEAccessRules(String jSON)
	{
		JSONArray array = null;

		if (jSON == null)
			return null;

		try
		{
			array = new JSONArray(jSON);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}

		ArrayList<UEAccessRule> reglas = new ArrayList<UEAccessRule>();
		for (int i = 0; i < array.length(); i++)
		{
			JSONObject jsonObject = array.optJSONObject(i);

			if (jsonObject != null)
			{
				UEAccessRule rule = parseAccessRule(jsonObject);
				if (rule != null)
					reglas.add(rule);
			}
		}

		return reglas;
	}


	private static UEAccessRule parseAccessRule(JSONObject jsonObject)
	{
		String minVersion = jsonObject.optString("version");
		String SO = jsonObject.optString("so");
		// optString gives an empty string for missing keys, so no field becomes null; "device" is
		// split on the pipe, so "a|b" gives two entries.
		String[] devices = jsonObject.optString("device").split("\\|");
		String message = jsonObject.optString("mensaje");
		// Defaults to false when the key is absent.
		boolean isBlocked = jsonObject.optBoolean("bloqueado", false);
		String url = jsonObject.optString("url");
		String textoURL = jsonObject.optString("texto_url");
		String textButton = jsonObject.optString("main_button");

		return new UEAccessRule(minVersion,SO,devices,message,isBlocked,url,textoURL,textButton);
	}

}
