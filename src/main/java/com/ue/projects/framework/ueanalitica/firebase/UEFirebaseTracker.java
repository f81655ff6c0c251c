/*
 * Builds flat key/value maps of analytics parameters for pages, videos and sharing, and hands them
 * to an injected callback interface for delivery. Every builder starts from
 * createCommonTrackParams, which stamps time-of-day fields, a hashed app id, extra params supplied
 * by the callback, login status and the device ANDROID_ID. Page builders then add the section
 * hierarchy, content fields and paywall or signwall fields.
 * createTrackParamsWithPayWallAndSignWall calls createTrackParams first and then overwrites some
 * of its fields, so that order matters. trackData and trackAction only forward a finished map to
 * the callback, and they do nothing when the callback is null.
 */
package com.ue.projects.framework.ueanalitica.firebase;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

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
import java.util.Map;
import java.util.Set;

/**
 * State is fixed at construction: the device id, the package name used as the domain, and two
 * collaborators that may each be null and are null-checked before every use.
 */
public class UEFirebaseTracker implements UEStateTracker, UELifecycleTracker, UEActionTracker, UEVideoTracker {

	public static final String ANALITICA_COUNT_VALUE_KEY = "ANALITICA_COUNT_VALUE_KEY";
	public static final String ANALITICA_COUNT_VALUE_TIMESTAMP_KEY = "ANALITICA_COUNT_VALUE_TIMESTAMP_KEY";
	public static final String APP_NAME_ELMUNDO = "elmundo";
	public static final String APP_NAME_EXPANSION = "expansion";
	public static final String APP_NAME_MARCA = "app-marca";
	public static final String APP_NAME_RADIO_MARCA = "app-radio-marca";
	protected static final String DATE_FORMAT = "dd/MM/yy";
	protected static final String DEVICE_NAME = "Android";
	public static final String DOMINIO_ELMUNDO = "elmundo.es";
	public static final String DOMINIO_EXPANSION = "expansion.com";
	public static final String DOMINIO_MARCA = "marca.com";
	public static final int MAX_TIME_BETWEEN_COUNTS = 15 * 60;
	public static final String MULTIMEDIA_TYPE_ALL = "imagenes|videos";
	public static final String MULTIMEDIA_TYPE_IMAGEN = "imagenes";
	public static final String MULTIMEDIA_TYPE_VIDEO = "videos";
	public static final String SWIPE_TYPE_LEFT = "sw-left";
	public static final String SWIPE_TYPE_RIGHT = "sw-right";
	protected static final String TIME_FORMAT = "HH";
	/**
	 * Locale given to both SimpleDateFormat instances below, so the hour and timestamp strings do
	 * not depend on the device's locale.
	 */
	protected static final Locale SPANISH_LOCALE = new Locale("es", "ES");

	/**
	 * Supplies user id, premium flag and load mode; when null the user is treated as not logged in
	 * and not premium.
	 */
	private final UETrackerListener mLoginInterface;
	/**
	 * Sent as "udid" in every common map; it can be null if the secure setting returns none.
	 */
	protected String mAndroidId;
	/**
	 * Sent as be_page_domain when non-empty, and also becomes the first segment of be_page_url and
	 * be_page_hierarchy.
	 */
	protected String mAppName;
	/**
	 * When null, nothing is sent, and maps get no appid and no extra params.
	 */
	private final UEFirebaseAnalyticInterface mFirebaseAnalyticInterface;

	public UEFirebaseTracker(Context context, String packageName, UETrackerListener loginInterface, UEFirebaseAnalyticInterface firebaseAnalyticInterface) {
		// Read once here and reused for every map this instance builds.
		mAndroidId = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
		mAppName = packageName;
		mLoginInterface = loginInterface;
		mFirebaseAnalyticInterface = firebaseAnalyticInterface;
	}

    @Override
	public void trackData(HashMap<String, Object> trackParams) {
		// The page path built by createTrackParams is passed as the screen name; the value must be
		// a String or absent, and an absent key gives null.
		String state = (String) trackParams.get("be_page_url");
		if (mFirebaseAnalyticInterface != null) {
			mFirebaseAnalyticInterface.trackData(state,trackParams);
		}
	}
	
    @Override
	public void trackAction(String action, HashMap<String, Object> trackParams) {
		if (mFirebaseAnalyticInterface != null) {
			mFirebaseAnalyticInterface.trackAction(action,trackParams);
		}
	}
	
    @Override
	public HashMap<String, Object> createTrackParams(
			Context context, String packageVersion, 
			String[] screenNavigation, String pageId, String pageArticleTitle, 
			String seoTags, String multimedia,
			String actionContentMimeType, String itemListDisplayMode, String navigationType, 
			String scrollType, String actionUrl, String login, String iabTaxonomies, boolean hasCMSList) {

		// Obtener params comunes
		HashMap<String, Object> params = createCommonTrackParams(packageVersion);
		
		// Only the first seven entries are read; null or empty entries are skipped and the rest
		// are lowercased, e.g. {"Futbol","Primera"} gives be_page_section "futbol" and
		// be_page_subsection1 "primera".
		if(screenNavigation != null && screenNavigation.length > 0 && !TextUtils.isEmpty(screenNavigation[0])) params.put("be_page_section", screenNavigation[0].toLowerCase());
		if(screenNavigation != null && screenNavigation.length > 1 && !TextUtils.isEmpty(screenNavigation[1])) params.put("be_page_subsection1", screenNavigation[1].toLowerCase());
		if(screenNavigation != null && screenNavigation.length > 2 && !TextUtils.isEmpty(screenNavigation[2])) params.put("be_page_subsection2", screenNavigation[2].toLowerCase());
		if(screenNavigation != null && screenNavigation.length > 3 && !TextUtils.isEmpty(screenNavigation[3])) params.put("be_page_subsection3", screenNavigation[3].toLowerCase());
		if(screenNavigation != null && screenNavigation.length > 4 && !TextUtils.isEmpty(screenNavigation[4])) params.put("be_page_subsection4", screenNavigation[4].toLowerCase());
		if(screenNavigation != null && screenNavigation.length > 5 && !TextUtils.isEmpty(screenNavigation[5])) params.put("be_page_subsection5", screenNavigation[5].toLowerCase());
		if(screenNavigation != null && screenNavigation.length > 6 && !TextUtils.isEmpty(screenNavigation[6])) params.put("be_page_subsection6", screenNavigation[6].toLowerCase());
		// getReferrer exists only on API 22 and above and only on an Activity, so other contexts
		// never get a referrer; only the authority (host part) of the Uri is stored.
		if (context instanceof Activity) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
				Uri referrer = ((Activity)context).getReferrer();
				if (referrer != null) {
					String originRef = referrer.getAuthority();
					if (!TextUtils.isEmpty(originRef)) {
						params.put("be_page_url_referrer", originRef);
					}
				}
			}
		}

		// Obtener params específicos
		if(!TextUtils.isEmpty(pageId)) params.put("be_page_newsID", pageId);
		if(!TextUtils.isEmpty(pageArticleTitle)) params.put("be_page_article_title", pageArticleTitle);
		if(!TextUtils.isEmpty(seoTags)) params.put("be_text_seoTags", seoTags); 
		if(!TextUtils.isEmpty(multimedia)) params.put("be_page_multimedia", multimedia); 
		if(!TextUtils.isEmpty(actionContentMimeType)) params.put("be_page_content_type", actionContentMimeType); 
		if(!TextUtils.isEmpty(itemListDisplayMode)) params.put("be_page_cms_template", itemListDisplayMode); 
		if(!TextUtils.isEmpty(navigationType)) params.put("be_navigation_type", navigationType); 
		else params.put("be_navigation_type", "origen");
		if(!TextUtils.isEmpty(scrollType)) params.put("be_scroll_type", scrollType);

		// This "pago"/"gratis" value is the final one unless
		// createTrackParamsWithPayWallAndSignWall takes its paywall or open branch, which
		// overwrite it.
		if(mLoginInterface != null && mLoginInterface.isPremium()) params.put("be_content_premium_detail", "pago");
		else params.put("be_content_premium_detail", "gratis");

		if(!TextUtils.isEmpty(actionUrl)) params.put("be_source", actionUrl); 
		if(!TextUtils.isEmpty(login)) params.put("be_text_journalist", login); 
		if(!TextUtils.isEmpty(iabTaxonomies)) params.put("iab_taxonomies", iabTaxonomies);
		
		// Colon-separated page path with at most four subsections, e.g. domain "app", section
		// "futbol", sub1 "primera" gives "app:android:futbol:primera"; a missing domain or section
		// is appended as the text "null" by StringBuilder.
		StringBuilder development = new StringBuilder();
		development.append(params.get("be_page_domain")).append(":");
		development.append(DEVICE_NAME.toLowerCase()).append(":");
		development.append(params.get("be_page_section"));
		development.append(params.get("be_page_subsection1") != null ? ":" + params.get("be_page_subsection1") : "");
		development.append(params.get("be_page_subsection2") != null ? ":" + params.get("be_page_subsection2") : "");
		development.append(params.get("be_page_subsection3") != null ? ":" + params.get("be_page_subsection3") : "");
		development.append(params.get("be_page_subsection4") != null ? ":" + params.get("be_page_subsection4") : "");

		// Subsections 5 and 6 join the path only when the array has seven entries, entry 0 is
		// "directos" and neither entry 6 is retransmision, alineacion or estadisticas nor entry 5
		// is cronica; e.g. {"directos",a,b,c,d,"x","y"} ends with ":x:y", but with entry 6
		// "alineacion" it stops after d.
		if(screenNavigation != null && screenNavigation.length > 6 && !TextUtils.isEmpty(screenNavigation[0]) && !TextUtils.isEmpty(screenNavigation[5]) && !TextUtils.isEmpty(screenNavigation[6]) && screenNavigation[0].toLowerCase().equals("directos")
				&& !screenNavigation[6].toLowerCase().equalsIgnoreCase("retransmision") && !screenNavigation[6].toLowerCase().equals("alineacion") && !screenNavigation[6].toLowerCase().equals("estadisticas") && !screenNavigation[5].toLowerCase().equals("cronica")){
			development.append(params.get("be_page_subsection5") != null ? ":" + params.get("be_page_subsection5") : "");
			development.append(params.get("be_page_subsection6") != null ? ":" + params.get("be_page_subsection6") : "");
		}
		
		// The builder always holds at least ":android:", so be_page_url is set for every page map.
		if(!TextUtils.isEmpty(development.toString())) params.put("be_page_url", development.toString());
		
		// Pipe-separated hierarchy covering all six subsections; entries are tested only for null,
		// so an empty-string entry (skipped by the puts above) is appended as "|null", e.g.
		// {"futbol",""} gives "domain|android|futbol|null".
		StringBuilder channel = new StringBuilder();
		channel.append(params.get("be_page_domain")).append("|");
		channel.append(DEVICE_NAME.toLowerCase()).append("|");
		channel.append(params.get("be_page_section"));
		channel.append(screenNavigation != null && screenNavigation.length > 1 && screenNavigation[1] != null ? "|" + params.get("be_page_subsection1") : "");
		channel.append(screenNavigation != null && screenNavigation.length > 2 && screenNavigation[2] != null ? "|" + params.get("be_page_subsection2") : "");
		channel.append(screenNavigation != null && screenNavigation.length > 3 && screenNavigation[3] != null ? "|" + params.get("be_page_subsection3") : "");
		channel.append(screenNavigation != null && screenNavigation.length > 4 && screenNavigation[4] != null ? "|" + params.get("be_page_subsection4") : "");
		channel.append(screenNavigation != null && screenNavigation.length > 5 && screenNavigation[5] != null ? "|" + params.get("be_page_subsection5") : "");
		channel.append(screenNavigation != null && screenNavigation.length > 6 && screenNavigation[6] != null ? "|" + params.get("be_page_subsection6") : "");
		params.put("be_page_hierarchy", channel.toString());
		
		return params;
	}

	@Override
	public HashMap<String, Object> createTrackParamsWithPayWallAndSignWall(Context context, String packageVersion, String[] screenNavigation, String pageId, String pageArticleTitle,
																		   String seoTags, String multimedia,
																		   String actionContentMimeType, String itemListDisplayMode, String navigationType,
																		   String scrollType, String actionUrl, String login, String iabTaxonomies, boolean hasCMSList
																		   , boolean isPayWall, boolean isPreview, boolean isSignWall) {
		// The base map is built first; the fields below replace its premium defaults and add the
		// signwall detail.
		HashMap<String, Object> trackMaps = createTrackParams(context, packageVersion, screenNavigation, pageId, pageArticleTitle,seoTags, multimedia, actionContentMimeType, itemListDisplayMode, navigationType,
				scrollType, actionUrl, login, iabTaxonomies, hasCMSList);

		trackMaps.put("be_content_premium", isPayWall?"1":"0");
		trackMaps.put("be_content_signwall", isSignWall?"1":"0");

		//PAYWALL
		if (isPayWall) {
			// Preview pages record where the paywall was hit: the section, subsection and title
			// are lowercased into the conversion fields.
			if (isPreview) {
				trackMaps.put("be_content_premium_detail", "cerrado: preview");
                // Params especificos para paywall preview
				if (screenNavigation != null){
					// Entry 0 is read without a length check, so a non-null array here must not be
					// empty.
					String sectionName = screenNavigation[0];
					if(sectionName != null) trackMaps.put("be_product_section_conversion", sectionName.toLowerCase());
				}
				if(screenNavigation != null && screenNavigation.length > 1){
					String subsectionName = screenNavigation[1];
					if(subsectionName != null) trackMaps.put("be_product_subsection_conversion", subsectionName.toLowerCase());
				}
				if(pageArticleTitle != null) trackMaps.put("be_product_title_conversion", pageArticleTitle.toLowerCase());
			} else {
				trackMaps.put("be_content_premium_detail", "cerrado: completo");
			}

		}else{
			// The signwall preview applies only to users with no user id who are also not premium;
			// any logged-in or paying user gets "signwall: completo".
			if(isSignWall) {
				boolean isRegistered = false;
				if (mLoginInterface!=null && !TextUtils.isEmpty(mLoginInterface.getUserId())) isRegistered = true;
				boolean isPayer = false;
				if (mLoginInterface!=null && mLoginInterface.isPremium()) isPayer = true;
				if (!isRegistered && !isPayer) {
					trackMaps.put("be_content_signwall_detail", "signwall: preview");
					// Params especificos para signwall preview
					if (screenNavigation != null){
						// As in the paywall branch, a non-null array must have at least one entry
						// here.
						String sectionName = screenNavigation[0];
						if(sectionName != null) trackMaps.put("be_signwal_section_conversion", sectionName.toLowerCase());
					}
					if(screenNavigation != null && screenNavigation.length > 1){
						String subsectionName = screenNavigation[1];
						if(subsectionName != null) trackMaps.put("be_signwal_subsection_conversion", subsectionName.toLowerCase());
					}
					// These three are put even when null, since HashMap accepts null values.
					trackMaps.put("be_signwall_title_conversion", pageArticleTitle);
					trackMaps.put("be_signwall_journalist_conversion", login);
					trackMaps.put("be_signwall_newsID_conversion", pageId);
				} else {
					trackMaps.put("be_content_signwall_detail", "signwall: completo");
				}
			}else {
				// With neither wall active, both detail fields are forced to "abierto", replacing
				// the "pago"/"gratis" value.
				trackMaps.put("be_content_premium_detail", "abierto");
				trackMaps.put("be_content_signwall_detail", "abierto");
			}
		}

		return trackMaps;
	}

	@Override
    public HashMap<String, String> createAdditionalTrackParams(HashMap<String, String> trackParams, HashMap<String, String> additionalTrackParams) {
        // Mutates and returns the first map itself; keys present in both maps take the additional
        // value, and a null additional map makes putAll throw.
        trackParams.putAll(additionalTrackParams);
        return trackParams;
    }
	
	/**
	 * Video variant of the page builder; its be_page_url is the given detail URL rather than the
	 * colon path, and section and subsection are stored as given, without lowercasing.
	 */
	public HashMap<String, Object> createTrackVideoParams(String packageVersion, String name,
			String domain, String category, String tags, String provider,
			boolean adsShowed, String videoId, String origin,
			String urlDetalle, String section, String subsection, String playerType) {
		
		HashMap<String, Object> params = createCommonTrackParams(packageVersion);
		
		if(!TextUtils.isEmpty(name)) params.put("be_video_name", name);
		if(!TextUtils.isEmpty(category)) params.put("be_video_category", category);
		if(!TextUtils.isEmpty(tags)) params.put("be_text_seoTags", tags);
		// Defaults to "android player" so be_video_player is always present.
		if(!TextUtils.isEmpty(playerType)) params.put("be_video_player", playerType); else params.put("be_video_player", "android player");
		if(!TextUtils.isEmpty(provider)) params.put("be_video_provider", provider);
		if(!TextUtils.isEmpty(videoId)) params.put("be_video_id", videoId);
		if(!TextUtils.isEmpty(origin)) params.put("video_origin", origin);
		if(!TextUtils.isEmpty(urlDetalle)) params.put("be_page_url", urlDetalle);
		if(section != null) params.put("be_page_section", section);
		if(subsection != null) params.put("be_page_subsection1", subsection);

		return params;
	}

	@Override
    public HashMap<String, Object> createTrackSharingParams(String packageVersion, String shareId) {
		HashMap<String, Object> params = createCommonTrackParams(packageVersion);
		// The platform id is put even when null.
		params.put("be_page_shared_content_platform", shareId);
		return params;
	}
	
	/*
	 * Devuelve los parametros comunes. 
	 */
    @Override
	public HashMap<String, Object> createCommonTrackParams(String packageVersion) {
		// Shared base for every builder; callers add to or overwrite this map.
		HashMap<String, Object> params = new HashMap<>();
		if(!TextUtils.isEmpty(mAppName)) params.put("be_page_domain", mAppName);
		Calendar calendar = Calendar.getInstance();
		params.put("hour", getTime(calendar));
		params.put("timestamp", getTimeStamp(calendar));
		params.put("day_week", getDayOfWeek(calendar));
		// Default flags of "0"; only the paywall/signwall builder replaces them.
		params.put("be_content_premium", "0");
		params.put("be_content_signwall", "0");

		if (mFirebaseAnalyticInterface != null) {
			String appId = mFirebaseAnalyticInterface.getAppId();
			if (!TextUtils.isEmpty(appId)) {
				// The raw app id is never sent, only its MD5 hex digest.
				params.put("appid", md5(appId));
			}
		}

		// Extra params are merged after the fixed keys above, so they replace any of those with
		// the same name; the login, load-mode and udid keys are put afterwards and always win.
		if (mFirebaseAnalyticInterface != null) {
			Map<String, Object> infoAdditional = mFirebaseAnalyticInterface.getExtraParams();
			if (infoAdditional != null){
				Set<String> keys = infoAdditional.keySet();
				for (String key:keys){
					params.put(key,infoAdditional.get(key));
				}
			}
		}

		// Params especificos del login.
		if(mLoginInterface != null && !TextUtils.isEmpty(mLoginInterface.getUserId())) {
			params.put("login_status", "logged");
			// The same non-empty user id is sent in user_nil_id whenever login_status is "logged".
			params.put("user_nil_id", mLoginInterface.getUserId());
		} else {
			params.put("login_status", "not logged");
		}

		//Modo de carga de contenido
		if(mLoginInterface != null && !TextUtils.isEmpty(mLoginInterface.getModeLoaded())){
			params.put("be_amp_type",mLoginInterface.getModeLoaded());
		}

		// Put last so an extra param named "udid" cannot replace the device id.
		params.put("udid", mAndroidId);
		return params;
	}

    /*
     * TimeStamp del track.
     */
	protected String getTimeStamp(Calendar calendar) {
		// Time of day only, with no date, e.g. 14:05:09:123 for 2:05 pm plus 9.123 s.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss:SSS", SPANISH_LOCALE);
		String timestamp = format.format(calendar.getTime());
		return timestamp;
	}

    /*
     * Nombre del día de la semana.
     */
    protected String getDayOfWeek(Calendar calendar) {
        String[] daysOfWeek = new String[] {
                "sunday",
                "monday",
                "tuesday",
                "wednesday",
                "thursday",
                "friday",
                "saturday"
        };
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives the array
        // index, e.g. Wednesday is 4, giving index 3, "wednesday".
        return daysOfWeek[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /*
     * Format HH
     */
	protected String getTime(Calendar calendar) {
		// Two-digit 24-hour value, e.g. "09" or "21".
		SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, SPANISH_LOCALE);
        String date = format.format(calendar.getTime());
		return date;
	}

    @Override
    public void trackVideoAction(Context context, String action, String name, String domain, String category, String tags, String provider, boolean adsShowed,
                                 String videoId, String origin, String urlDetalle, String section, String subsection, String playerType) {

        // Las etiquetas no se envian en el track de video
        HashMap<String, Object> trackParams = createTrackVideoParams(getAppVersionName(context), name, domain, category, null, provider, adsShowed, videoId, origin, urlDetalle, section, subsection, playerType);
        // Sent through trackAction, so nothing is sent when the callback is null; the version
        // field may be null when the package lookup fails.
        trackAction(action, trackParams);
    }

    /**
     * Returns null for a null context or for any failure to read the package info, so callers get
     * null rather than an exception.
     */
    private static String getAppVersionName(Context context) {
		if (context == null) return null;
		try {
			String result = null;
			final PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			result = pinfo.versionName;
			return result;
		} catch (Exception e) {
			return null;
		}
	}

    /**
     * Nothing is prepared here; every map is built on demand at call time, and the consent
     * argument is ignored.
     */
    @Override
    public void init(Context context, String userConsent) {

	}

    /**
     * Empty; this tracker keeps no per-session state to resume or pause.
     */
    @Override
    public void resumeTracker() {

    }

    @Override
    public void pauseTracker() {

    }

	/**
	 * Delivery callback: it receives finished maps, the raw app id that gets hashed, and extra
	 * params merged into every common map.
	 */
	public interface UEFirebaseAnalyticInterface {
		void trackData(String screenName, HashMap<String, Object> trackParams);
		void trackAction(String action, HashMap<String, Object> trackParams);
		String getAppId();
		Map<String, Object> getExtraParams();

	}
	/**
	 * Returns the 32-character lowercase hex MD5 of the input's bytes in the default charset, or
	 * "" when no MD5 provider exists.
	 */
	public String md5(String input) {
		try {
			//Create MessageDigest object for MD5
			MessageDigest digest = MessageDigest.getInstance("MD5");

			//Update input string in message digest
			digest.update(input.getBytes());

			//Converts message digest value in base 16 (hex), two digits per byte
			byte[] bytes = digest.digest();
			StringBuilder builder = new StringBuilder();
			for (byte b : bytes) {
				// b & 0xff drops the sign and | 0x100 forces three hex digits, so substring(1, 3)
				// keeps a leading zero, e.g. byte 0x0a gives "10a" and then "0a".
				builder.append(Integer.toHexString(b & 0xff | 0x100).substring(1, 3));
			}
			return builder.toString();

		} catch (NoSuchAlgorithmException e) {

			e.printStackTrace();
			return "";
		}
	}
}
