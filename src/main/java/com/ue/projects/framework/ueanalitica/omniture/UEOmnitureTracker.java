/*
 * Builds key-value context maps for the com.adobe.mobile Analytics SDK and sends them as page
 * states or actions, and forwards pause and resume to its lifecycle collection.
 * createCommonTrackParams fills the fields that every map shares: app name, time, device, hashed
 * tracking identifier, login state, API level and Android ID. The page, video and sharing builders
 * start from it and add their own keys, and the paywall variant builds on createTrackParams and
 * overwrites the access-type keys. Many propN values are copied into the matching evarN. Shared
 * state is the Android ID and app name fixed at construction, the login listener queried on each
 * build, and a page counter kept in default SharedPreferences across calls.
 */
package com.ue.projects.framework.ueanalitica.omniture;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;
import com.ue.projects.framework.ueanalitica.interfaces.UETrackerListener;
import com.ue.projects.framework.ueanalitica.manager.UEActionTracker;
import com.ue.projects.framework.ueanalitica.manager.UELifecycleTracker;
import com.ue.projects.framework.ueanalitica.manager.UEStateTracker;
import com.ue.projects.framework.ueanalitica.manager.UEVideoTracker;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class UEOmnitureTracker implements UEStateTracker, UELifecycleTracker,
		UEActionTracker, UEVideoTracker {

	public final static String DOMINIO_EXPANSION = "expansion.com";
	public final static String DOMINIO_ELMUNDO = "elmundo.es";
	public final static String DOMINIO_MARCA = "marca.com";
	public final static String MULTIMEDIA_TYPE_VIDEO = "videos";
	public final static String MULTIMEDIA_TYPE_ALL = "imagenes|videos";
	public final static String MULTIMEDIA_TYPE_IMAGEN = "imagenes";

	public final static String SWIPE_TYPE_LEFT = "sw-left";
	public final static String SWIPE_TYPE_RIGHT = "sw-right";

	public static final String APP_NAME_EXPANSION = "expansion";
	public static final String APP_NAME_ELMUNDO = "elmundo";
	public static final String APP_NAME_MARCA = "app-marca";

	protected static final String DATE_FORMAT = "dd/MM/yy";
	protected static final String TIME_FORMAT = "HH:mm";
	protected static final String DEVICE_NAME = "Android";
	protected static final Locale SPANISH_LOCALE = new Locale("es", "ES");

	/**
	 * Keys in the default SharedPreferences holding the page counter and the time in milliseconds
	 * of its last update, so the count survives across calls and app launches.
	 */
	public final static String ANALITICA_COUNT_VALUE_KEY = "ANALITICA_COUNT_VALUE_KEY";
	public final static String ANALITICA_COUNT_VALUE_TIMESTAMP_KEY = "ANALITICA_COUNT_VALUE_TIMESTAMP_KEY";

	/**
	 * In seconds; it is multiplied by 1000 before being compared with a millisecond difference,
	 * giving 900,000 ms.
	 */
	public final static int MAX_TIME_BETWEEN_COUNTS = 15 * 60;// 15 minutos

	/**
	 * Read once in the constructor from Settings.Secure and sent as prop60/evar60 in every map.
	 */
	protected String mAndroidId;

	/**
	 * May be null; every use checks it, and null counts as not logged in and not premium.
	 */
	private UETrackerListener mLoginInterface;

	protected String mAppName;

	public UEOmnitureTracker(Context context, String appName,
			UETrackerListener loginInterface) {
		mAndroidId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		mAppName = appName;
		this.mLoginInterface = loginInterface;
	}

	@Override
	public void init(Context context, String userConsent) {
		// Passes the application context rather than the given one, so the SDK holds no reference
		// to a shorter-lived context such as an Activity.
		Config.setContext(context.getApplicationContext());
	}

	@Override
	public void resumeTracker() {
		// Pairs with pauseTracker: resume starts lifecycle collection and pause suspends it.
		Config.collectLifecycleData();
	}

	@Override
	public void pauseTracker() {
		Config.pauseCollectingLifecycleData();
	}

	@Override
	public void trackData(HashMap<String, Object> cdata) {
		// The state name is read from prop9, which createTrackParams fills with the colon-joined
		// section path; prop9 must be a String or the cast throws.
		Analytics.trackState((String) cdata.get("prop9"), cdata);
	}

	@Override
	public void trackAction(String action, HashMap<String, Object> cdata) {
		Analytics.trackAction(action, cdata);
	}

	@Override
	public HashMap<String, Object> createTrackParams(Context context,
			String appVersionName, String[] subsections,
			String newsId, String newsTitle,
			String tags, String multimedia,
			String contentType, String theme,
			String navigationType, String scrollType,
			String source, String author,
			String iabTaxonomies, boolean isCMSList) {
		// Starts from the common fields, so prop7 (app name) and prop31 (device) are already
		// present for the section strings built below.
		HashMap<String, Object> params = createCommonTrackParams(appVersionName);
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(context);

		// subsections[0..5] fill channel/prop1..prop5 and evar1..evar6, subsections[6] only prop6
		int index = 0;

		if (subsections != null && subsections.length > index
				&& !TextUtils.isEmpty(subsections[index])) {
			params.put("channel", subsections[index].toLowerCase());
			params.put("evar1", params.get("channel"));
		}
		index++;
		if (subsections != null && subsections.length > index
				&& !TextUtils.isEmpty(subsections[index])) {
			params.put("prop1", subsections[index].toLowerCase());
			params.put("evar2", params.get("prop1"));
		}
		index++;
		if (subsections != null && subsections.length > index
				&& !TextUtils.isEmpty(subsections[index])) {
			params.put("prop2", subsections[index].toLowerCase());

			params.put("evar3", params.get("prop2"));
		}
		index++;
		if (subsections != null && subsections.length > index
				&& !TextUtils.isEmpty(subsections[index])) {
			params.put("prop3", subsections[index].toLowerCase());

			params.put("evar4", params.get("prop3"));
		}
		index++;
		if (subsections != null && subsections.length > index
				&& !TextUtils.isEmpty(subsections[index])) {
			params.put("prop4", subsections[index].toLowerCase());

			params.put("evar5", params.get("prop4"));
		}
		index++;
		if (subsections != null && subsections.length > index
				&& !TextUtils.isEmpty(subsections[index])) {
			params.put("prop5", subsections[index].toLowerCase());

			params.put("evar6", params.get("prop5"));
		}
		index++;
		if (subsections != null && subsections.length > index
				&& !TextUtils.isEmpty(subsections[index])) {
			params.put("prop6", subsections[index].toLowerCase());
		}

		if (!TextUtils.isEmpty(newsId)) {
			params.put("prop10", newsId);

			params.put("evar10", params.get("prop10"));
		}

		if (!TextUtils.isEmpty(newsTitle)) {
			params.put("prop11", newsTitle);

			params.put("evar11", params.get("prop11"));
		}

		if (!TextUtils.isEmpty(tags)) {
			params.put("prop29", tags);
			params.put("evar29", params.get("prop29"));
		}

		if (!TextUtils.isEmpty(multimedia)) {
			params.put("prop30", multimedia);

			params.put("evar30", params.get("prop30"));
		}

		if (!TextUtils.isEmpty(contentType)) {
			params.put("prop32", contentType);
			params.put("evar32", params.get("prop32"));
		}

		if (!TextUtils.isEmpty(theme)) {
			params.put("prop33", theme);
			params.put("evar33", params.get("prop33"));
		}

		if (!TextUtils.isEmpty(mAppName)) {
			params.put("prop34", mAppName);

			params.put("evar34", params.get("prop34"));
		}

		if (!TextUtils.isEmpty(navigationType)) {
			params.put("prop35", navigationType);
			params.put("evar35", params.get("prop35"));
		}

		if (!TextUtils.isEmpty(scrollType)) {
			params.put("prop36", scrollType);
			params.put("evar36", params.get("prop36"));
		}

		// This is the default access type; createTrackParamsWithPayWallAndSignWall replaces it.
		if (mLoginInterface != null && mLoginInterface.isPremium()) {
			params.put("prop67", "pago");
		} else {
			params.put("prop67", "gratis");
		}

		// Page counter, restarted when more than MAX_TIME_BETWEEN_COUNTS seconds pass between counts
		int contadorPA = sharedPref.getInt(ANALITICA_COUNT_VALUE_KEY, 1);
		long contadorPATimestampStore = sharedPref.getLong(
				ANALITICA_COUNT_VALUE_TIMESTAMP_KEY,
				System.currentTimeMillis());
		long contadorPATimestamp = System.currentTimeMillis();
		if (contadorPATimestamp - contadorPATimestampStore > (MAX_TIME_BETWEEN_COUNTS * 1000)) {
			contadorPA = 1;
		} else {
			contadorPA++;
		}
		params.put("prop37", contadorPA);
		params.put("evar37", params.get("prop37"));
		// The timestamp is rewritten on every call, so the window measures the gap since the
		// previous page, not since the counter restarted; each apply commits asynchronously.
		sharedPref.edit().putInt(ANALITICA_COUNT_VALUE_KEY, contadorPA).apply();
		sharedPref.edit()
				.putLong(ANALITICA_COUNT_VALUE_TIMESTAMP_KEY,
						contadorPATimestamp).apply();

		if (!TextUtils.isEmpty(source)) {
			params.put("prop55", source);

			params.put("evar55", params.get("prop55"));
		}

		if (!TextUtils.isEmpty(author)) {
			params.put("prop75", author);
			params.put("evar75", params.get("prop75"));
		}

		// Joins app name, device and channel with colons, then prop1–prop4 only when present.
		// prop5 and prop6 join only in the live-coverage case below. Example: app "elmundo" with
		// {"Espana","Madrid"} gives "elmundo:Android:espana:madrid".
		String seccStr = params.get("prop7") + ":"
				+ params.get("prop31") + ":"
				+ params.get("channel")

				+ (params.get("prop1") != null ? ":"
						+ params.get("prop1") : "")

				+ (params.get("prop2") != null ? ":"
						+ params.get("prop2") : "")

				+ (params.get("prop3") != null ? ":"
						+ params.get("prop3") : "")

				+ (params.get("prop4") != null ? ":"
						+ params.get("prop4") : "");

		// The path is extended only when there are at least seven entries, the first is
		// "directos", the seventh is not retransmision, alineacion or estadisticas, and the sixth
		// is not cronica; all comparisons use lowercased text.
		if (subsections != null && subsections.length > 6
				&& !TextUtils.isEmpty(subsections[0])
				&& !TextUtils.isEmpty(subsections[5])
				&& !TextUtils.isEmpty(subsections[6])
				&& subsections[0].toLowerCase().equals("directos")
				&& (!subsections[6].toLowerCase().equalsIgnoreCase(
						"retransmision"))
				&& (!subsections[6].toLowerCase().equals("alineacion"))
				&& (!subsections[6].toLowerCase().equals("estadisticas"))
				&& (!subsections[5].toLowerCase().equals("cronica"))) {
			seccStr += (params.get("prop5") != null ? ":"
					+ params.get("prop5") : "")
					+ (params.get("prop6") != null ? ":"
							+ params.get("prop6") : "");
		}

		if (!TextUtils.isEmpty(seccStr)) {
			params.put("prop9", seccStr);

			params.put("evar9", params.get("prop9"));
		}

		// Holds the same levels as prop9, but pipe-separated and with prop5 and prop6 added
		// whenever those entries are non-null, without the directos rule; e.g.
		// "elmundo|Android|espana|madrid".
		String hierarchy = params.get("prop7") + "|"
				+ params.get("prop31") + "|"
				+ params.get("channel")

				+ ((subsections != null && subsections.length > 1 && subsections[1] != null) ? "|"
						+ params.get("prop1")
						: "")

				+ ((subsections != null && subsections.length > 2 && subsections[2] != null) ? "|"
						+ params.get("prop2")
						: "")

				+ ((subsections != null && subsections.length > 3 && subsections[3] != null) ? "|"
						+ params.get("prop3")
						: "")

				+ ((subsections != null && subsections.length > 4 && subsections[4] != null) ? "|"
						+ params.get("prop4")
						: "")

				+ ((subsections != null && subsections.length > 5 && subsections[5] != null) ? "|"
						+ params.get("prop5")
						: "")

				+ ((subsections != null && subsections.length > 6 && subsections[6] != null) ? "|"
						+ params.get("prop6")
						: "");

		params.put("hier1", hierarchy);

		return params;
	}

	@Override
	public HashMap<String, Object> createTrackParamsWithPayWallAndSignWall(
			Context context, String appVersion, String[] subsections,
			String newsId, String newsTitle, String tags, String multimedia,
			String contentType, String theme, String navigationType,
			String scrollType, String source, String author,
			String iabTaxonomies, boolean isCMSList, boolean isPremiumNews,
			boolean isPreviewNews, boolean isSignwallType) {
		// Reuses the full page map, then replaces prop67 according to the three flags below.
		HashMap<String, Object> params = createTrackParams(context, appVersion,
				subsections, newsId, newsTitle, tags, multimedia,
				contentType, theme, navigationType, scrollType, source,
				author, iabTaxonomies, isCMSList);

		// Premium with preview gives "cerrado: preview", with the first two sections lowercased in
		// evar84/evar85 and the title in evar89; premium without preview gives "cerrado:
		// completo". isPreviewNews matters only when isPremiumNews is true.
		if (isPremiumNews) {//prop67
			if (isPreviewNews) {
				params.put("prop67", "cerrado: preview");

				if(subsections != null && subsections.length > 0 && subsections[0] != null) {
					params.put("evar84", subsections[0].toLowerCase());
				}

				if(subsections != null && subsections.length > 1 && subsections[1] != null) {
					params.put("evar85", subsections[1].toLowerCase());
				}

				params.put("evar89", newsTitle);
			} else {
				params.put("prop67", "cerrado: completo");
			}
		} else {

			// For non-premium news behind a signwall, a user with neither an ID nor premium status
			// gets "signwall: preview" and evar81–evar83 filled like the premium preview; anyone
			// else gets "signwall: completo". Without a signwall the value is "abierto".
			if (isSignwallType) {
				boolean haveUserId = (mLoginInterface != null && !TextUtils
						.isEmpty(mLoginInterface.getUserId()));
				boolean isPremium = (mLoginInterface != null && mLoginInterface
						.isPremium());
				if (!haveUserId && !isPremium) {
					params.put("prop67",
							"signwall: preview");
					if(subsections != null && subsections.length > 0 && subsections[0] != null) {
						params.put("evar81", subsections[0].toLowerCase());
					}

					if(subsections != null && subsections.length > 1 && subsections[1] != null) {
						params.put("evar82", subsections[1].toLowerCase());
					}

					params.put("evar83", newsTitle);
				} else {
					params.put("prop67",
							"signwall: completo");
				}
			} else {
				params.put("prop67", "abierto");
			}
		}

		// evar67 is set only here, after prop67 has its final value, so the two always match.
		params.put("evar67",
				params.get("prop67"));

		return params;
	}

	@Override
	public HashMap<String, String> createAdditionalTrackParams(
			HashMap<String, String> original,
			HashMap<String, String> newParams) {
		// Mutates and returns the same original map; where a key exists in both maps, the value
		// from newParams wins.
		original.putAll(newParams);
		return original;
	}

	public HashMap<String, Object> createTrackVideoParams(
			String appVersionName, String title,
			String dominio, String categoria,
			String tags, String provider,
			boolean adsShowed, String idVideo,
			String origin, String urlDetalle,
			String section, String subsection,
			String reproductor) {

		// Values are stored as given, not lowercased, and a non-empty dominio replaces the app
		// name that the common fields put in prop7.
		HashMap<String, Object> params = createCommonTrackParams(appVersionName);
		if (!TextUtils.isEmpty(title)) {
			params.put("prop11", title);
			params.put("evar11", title);
		}

		if (!TextUtils.isEmpty(dominio)) {
			params.put("prop7", dominio);
			params.put("evar7", dominio);
		}

		if (!TextUtils.isEmpty(categoria)) {
			params.put("prop22", categoria);
			params.put("evar22", categoria);
		}

		if (!TextUtils.isEmpty(tags)) {
			params.put("prop29", tags);
			params.put("evar29", tags);
		}

		// A null or empty player name falls back to "android player".
		if (!TextUtils.isEmpty(reproductor)) {
			params.put("prop24", reproductor);
			params.put("evar24", reproductor);
		} else {
			params.put("prop24", "android player");
			params.put("evar24", "android player");
		}

		if (!TextUtils.isEmpty(provider)) {
			params.put("prop25", provider);
			params.put("evar25", provider);
		}

		// Sent as the text "1" or "0" rather than as a boolean.
		params.put("prop38", adsShowed ? "1" : "0");
		params.put("evar38", adsShowed ? "1" : "0");

		if (!TextUtils.isEmpty(idVideo)) {
			params.put("prop10", idVideo);
			params.put("evar10", idVideo);
		}

		if (!TextUtils.isEmpty(origin)) {//content_origin
			params.put("prop40", origin);
		}

		// Here prop9 holds the detail URL rather than a section path; video maps are sent through
		// trackAction, not trackData.
		if (!TextUtils.isEmpty(urlDetalle)) {
			params.put("prop9", urlDetalle);
			params.put("evar9", urlDetalle);
		}

		// section and subsection are checked only for null, so an empty string is still stored,
		// unlike the empty-string checks used elsewhere.
		if (section != null) {
			params.put("channel", section);
			params.put("evar1",
					params.get("channel"));
		}

		if (subsection != null) {
			params.put("prop1", subsection);
			params.put("evar2",
					params.get("prop1"));
		}

		return params;
	}

	@Override
	public HashMap<String, Object> createTrackSharingParams(
			String appVersion,
			String sharing) {
		// Only evar12 is added; sharing is stored as given, even if null.
		HashMap<String, Object> params = createCommonTrackParams(appVersion);
		params.put("evar12", sharing);
		return params;
	}

	@Override
	public HashMap<String, Object> createCommonTrackParams(
			String appVersion) {
		HashMap<String, Object> params = new HashMap<>();

		if (!TextUtils.isEmpty(mAppName)) {
			params.put("prop7", mAppName);
			params.put("evar7",
					params.get("prop7"));
		}

		// A single Calendar read feeds prop16, prop17 and prop49, so all three describe the same
		// instant.
		Calendar todayDate = Calendar.getInstance();
		params.put("prop16", getTime(todayDate));
		params.put("evar16",
				params.get("prop16"));

		params.put("prop17", getDayOfWeek(todayDate));
		params.put("evar17",
				params.get("prop17"));

		if (!TextUtils.isEmpty(appVersion)) {
			params.put("prop27", appVersion);
			params.put("evar27",
					params.get("prop27"));
		}

		params.put("prop31", DEVICE_NAME);
		params.put("evar31", DEVICE_NAME);

		if (!TextUtils.isEmpty(mAppName)) {
			params.put("prop34", mAppName);
			params.put("evar34",
					params.get("prop34"));
		}

		// Only an MD5 hash of the SDK's tracking identifier is sent, and the field is left out
		// when the SDK returns null or empty.
		String trackingIdentifier = Analytics.getTrackingIdentifier();
		if (!TextUtils.isEmpty(trackingIdentifier)) {
			params.put("prop42", md5(trackingIdentifier));
			params.put("evar42",
					params.get("prop42"));
		}

		// A non-empty user ID marks the user as logged in and is sent unhashed in prop26;
		// otherwise both fields read "Not logged".
		if (mLoginInterface != null
				&& !TextUtils.isEmpty(mLoginInterface.getUserId())) {
			params.put("prop15", "Logged");
			params.put("prop26", mLoginInterface.getUserId());
		} else {
			params.put("prop15", "Not logged");
			params.put("prop26", "Not logged");
		}

		if (mLoginInterface != null
				&& !TextUtils.isEmpty(mLoginInterface.getModeLoaded())) {
			params.put("prop61", mLoginInterface.getModeLoaded());
		}

		params.put("prop49", getTimeStamp(todayDate));

		// The API level is sent as a decimal string, e.g. "33".
		int apiLevel = Build.VERSION.SDK_INT;
		params.put("prop59", String.valueOf(apiLevel));
		params.put("evar59",
				params.get("prop59"));

		params.put("prop60", mAndroidId);
		params.put("evar60",
				params.get("prop60"));

		return params;
	}

	/**
	 * Returns null when the package lookup fails; unlike getAppVersionName, it does not accept a
	 * null context.
	 */
	protected String getAppVersion(Context context) {
		String appVersion = null;
		try {
			appVersion = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return appVersion;
	}

	protected String getDate(Calendar instance) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT,
				SPANISH_LOCALE);
		return dateFormat.format(instance.getTime());
	}

	/**
	 * Includes milliseconds, e.g. "14:05:09:042", formatted with the Spanish locale.
	 */
	protected String getTimeStamp(Calendar instance) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"HH:mm:ss:SSS", SPANISH_LOCALE);
		return dateFormat.format(instance.getTime());
	}

	/**
	 * Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), hence the day - 1 index; names
	 * are in English whatever the locale.
	 */
	protected String getDayOfWeek(Calendar instance) {
		String[] days = new String[] { "Sunday", "Monday", "Tuesday",
				"Wednesday", "Thursday", "Friday", "Saturday" };
		int day = instance.get(Calendar.DAY_OF_WEEK);
		return days[day - 1];
	}

	/**
	 * 24-hour clock, e.g. "14:05".
	 */
	protected String getTime(Calendar instance) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(TIME_FORMAT,
				SPANISH_LOCALE);
		return dateFormat.format(instance.getTime());
	}

	/**
	 * Returns 32 lowercase hex characters, or an empty string if MD5 is unavailable; s must not be
	 * null.
	 */
	public String md5(String s) {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
			digest.update(s.getBytes());
			byte[] messageDigest = digest.digest();

			// Create Hex String
			StringBuilder hexString = new StringBuilder();
			for (byte b : messageDigest) {
				// & binds tighter than |, so the byte is masked to 0..255 and then 0x100 is set to
				// force three hex digits, of which the substring keeps the last two. Example: 0x0A
				// gives "10a", then "0a"; -1 gives 0x1FF, "1ff", then "ff".
				hexString.append(Integer.toHexString(0xFF & b | 0x100)
						.substring(1, 3));
			}
			return hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public void trackVideoAction(Context context, String action, String title,
			String dominio, String categoria, String tags, String provider,
			boolean adsShowed, String idVideo, String origin, String urlDetalle,
			String section, String subsection, String reproductor) {
		// Tags are passed as null, so video actions never carry prop29; the app version comes from
		// the null-safe helper below.
		HashMap<String, Object> trackVideoParams = createTrackVideoParams(
				getAppVersionName(context), title, dominio, categoria, null,
				provider, adsShowed, idVideo, origin, urlDetalle, section,
				subsection, reproductor);
		trackAction(action, trackVideoParams);
	}

	/**
	 * Returns null for a null context or any lookup exception, in which case prop27 is left out of
	 * the map.
	 */
	private static String getAppVersionName(Context context) {
		if (context == null) {
			return null;
		}
		try {
			return context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return null;
		}
	}

}
