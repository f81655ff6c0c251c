/*
 * Static helpers for size maths, view animation and click throttling, link routing, image-clip
 * choice, theme lookup and string rewriting. Link opening starts at openExternally, which asks
 * checkUrlOpenInWebExternally whether UEMaster's config lists the URL and then uses either
 * openOnWeb's plain view intent or a custom tab. customSetText renders HTML into a TextView and,
 * through makeLinkClickable, swaps each link span for one that calls a given listener or the core
 * manager's connections interface. The theme choice is an int read from default shared
 * preferences.
 */
package com.ue.projects.framework.uecoreeditorial.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Clip;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEOpenInWebConfig;
import com.ue.projects.framework.uecoreeditorial.interfaces.OnTextLinkClicked;
import com.ue.projects.framework.uecoreeditorial.utils.chrometab.CustomTabActivityHelper;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Map;

public final class Utils {

    /**
     * Clip names matched by getPhantomImage: medium replaces the base URL, while large may be
     * returned outright.
     */
    public final static String PHANTOM_MEDIUM = "medium";
    public final static String PHANTOM_LARGE = "large";

    /**
     * Window in milliseconds during which preventMultiClick keeps a view unclickable.
     */
    private static final long DELAY_IN_MS = 500;
    private static final String COMMA = ",";
    private static final String DOT = ".";
    /**
     * Shared-preferences key holding the int theme choice read by getAppTheme.
     */
    private static String SYSTEMTHEME = "system_theme";
    private static String ISDARKTHEME = "is_dark_theme";

    private Utils() {
    }

    /**
     * Obtenemos el auto ajuste de la imagen aplicandole una tranformación.
     *
     * @param img
     * @param transformation
     * @return
     */
    public static int getAutoSizeImagen(View img, float transformation) {
        // A null view yields 0, and so does a view not yet measured; e.g. a measured width of 1080
        // times 0.5625 gives 607.5, rounded to 608.
        int newSize = 0;
        if (img != null) newSize = Math.round(img.getMeasuredWidth() * transformation);
        return newSize;
    }

    /**
     * Seteamos el alto de la imagen.
     *
     * @param img
     * @param newSize
     */
    public static void setHeightImagen(View img, int newSize) {
        // Obtenemos los datos
        ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
        // Seteamos el nuevo tamaño
        layoutParams.height = newSize;
        // Aplicamos los cambios
        img.setLayoutParams(layoutParams);
    }

    /**
     * Convertimos de DP a PX
     *
     * @param context
     * @param dp
     * @return
     */
    public static int dpToPx(Context context, int dp) {
        // Obtenemos el escalador
        float density = context.getResources().getDisplayMetrics().density;
        // Realizamos el cálculo de la conversión
        return (int) (dp * density);
    }

    /**
     * Convertimos de PX a DP
     *
     * @param context
     * @param px
     * @return
     */
    public static int pxToDp(Context context, int px) {
        // Obtenemos el escalador
        float density = context.getResources().getDisplayMetrics().density;
        // Realizamos el cálculo de la conversión
        return (int) (px / density);
    }

    /**
     * Convertimos de SP a PX
     *
     * @param context
     * @param sp
     * @return
     */
    public static int spToPx(Context context, int sp) {
        // Obtenemos el escalador
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        // Realizamos el cálculo de la conversión
        return (int) (sp * density);
    }

    /**
     * Animamos la visibilidad de las vistas que se le pasen
     *  @param context
     * @param selected
     * @param others
     */
    public static void changeVisibility(final Context context, final View selected, final View... others) {
        // Obtenemos el tiempo de la animación
        int shortAnimTime;
        // Falls back to 300 ms if the platform short animation duration cannot be read.
        try {
            shortAnimTime = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
        } catch (Exception e) {
            shortAnimTime = 300;
        }
        try {
            // Si no es nulo la seleccionada
            if (selected != null) {
                // Made visible first so that the fade up to full alpha is actually drawn.
                selected.setVisibility(View.VISIBLE);
                selected.animate().setDuration(shortAnimTime).alpha(1).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        selected.setVisibility(View.VISIBLE);
                    }
                });
            }
            // En caso de no ser nulo las otras
            if (others != null) {
                // Las otras desaparecen
                for (final View view : others) {
                    // Si no son nulas
                    if (view != null) {
                        // Each other view fades to alpha 0 and is only set GONE when its fade
                        // ends, so it keeps its layout space during the animation.
                        view.animate().setDuration(shortAnimTime).alpha(0).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                view.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            // Las vistas van a desaparecer
            for (final View view : others) {
                // If anything in the animated path throws, the other views are hidden at once
                // without animation, and the selected view gets no further change here.
                if (view != null) view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Compares only the extension of the URL's path, case-insensitively, so a query string is
     * ignored; e.g. a path ending file.PDF checked against "pdf" gives true, and an unparsable URL
     * gives false.
     */
    public static boolean isExtension(String url, String extension) {
        try {
            URL urlExtension = new URL(url);
            return MimeTypeMap.getFileExtensionFromUrl(urlExtension.getPath()).equalsIgnoreCase(extension);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isUrlFromUE(String url) {
        // Plain substring test against fixed host fragments and a "-directo." marker; null gives
        // false, and a match can come from anywhere in the string, path or query included.
        return (url != null && (
                    url.contains(".news-one.example") ||
                    url.contains(".news-two.example") ||
                    url.contains(".news-three.example") ||
                    url.contains(".news-four.example") ||
                    url.contains("-directo.")
                ));
    }

    /**
     * True when the URL contains any fragment from the config's open-out list; false if UEMaster
     * isn't initialised, no config is loaded, or the list is null or empty. E.g. a fragment
     * "/video/" matches every URL whose text contains it.
     */
    public static boolean checkUrlOpenInWebExternally(Context context, String url) {
        // Comprobamos el init de UEMaster y sus significados
        if(url != null && context != null && UEMaster.isInitialized() &&
                UEMaster.getMaster(context).getmConfig() != null) {
            // Obtenemos las opciones de item de los config
            UEOpenInWebConfig ueOpenInWebConfig =
                    UEMaster.getMaster(context).getmConfig().getUeOpenInWebConfig();

            // Comprobamos la información
            if(ueOpenInWebConfig != null && ueOpenInWebConfig.getOpenOut() != null &&
                    !ueOpenInWebConfig.getOpenOut().isEmpty()) {
                // Recorremos la lista y ssi la encontramos devolvemos true
                for(String str : ueOpenInWebConfig.getOpenOut()) {
                    if(url.contains(str)) return true;
                }
            }
        }
        return false;
    }

    /**
     * Same checks as the external variant, made against the config's open-in list instead.
     */
    public static boolean checkUrlOpenInWebInternally(Context context, String url) {
        // Comprobamos el init de UEMaster y sus significados
        if(url != null && context != null && UEMaster.isInitialized() &&
                UEMaster.getMaster(context).getmConfig() != null) {
            // Obtenemos las opciones de item de los config
            UEOpenInWebConfig ueOpenInWebConfig =
                    UEMaster.getMaster(context).getmConfig().getUeOpenInWebConfig();

            // Comprobamos la información
            if(ueOpenInWebConfig != null && ueOpenInWebConfig.getOpenIn() != null &&
                    !ueOpenInWebConfig.getOpenIn().isEmpty()) {
                // Recorremos la lista y ssi la encontramos devolvemos true
                for(String str : ueOpenInWebConfig.getOpenIn()) {
                    if(url.contains(str)) return true;
                }
            }
        }
        return false;
    }

    /**
     * The config decides the route: listed URLs go to the system handler through openOnWeb and all
     * others to a custom tab. A null activity or an empty URL shows the error toast instead.
     */
    public static void openExternally(Activity activity, String url, CustomTabActivityHelper.CustomTabFallback customTabFallback) {
        if(activity != null && !TextUtils.isEmpty(url)) {

            if(Utils.checkUrlOpenInWebExternally(activity, url)) {
                openOnWeb(activity, url);
            } else {
                openOnChromeCustomTab(activity, url, customTabFallback);
            }
        } else {
            Toast.makeText(activity, R.string.error_open_link, Toast.LENGTH_SHORT).show();
        }
    }

    public static void openOnChromeCustomTab(Activity activity, String url,
                                             CustomTabActivityHelper.CustomTabFallback customTabFallback) {
        // Decodificamos las entidades HTML de la url
        String resultUrl = "";
        // Decodes HTML entities first, e.g. "&amp;" becomes "&", using the mode-aware overload
        // from API 24 on.
        if (Build.VERSION.SDK_INT >= 24) {
            resultUrl = String.valueOf(Html.fromHtml(url, Html.FROM_HTML_MODE_LEGACY));
        } else {
            resultUrl = String.valueOf(Html.fromHtml(url));
        }

        // Buscamos el valor del primario en el theme
        TypedValue typedValue = new TypedValue();
        // Resolves colorPrimary from the activity theme so the tab toolbar matches the app;
        // passing true follows references to the final value.
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        int colorPrimary = typedValue.data;
        // Abrimos en el navegador
        CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
        intentBuilder.setToolbarColor(colorPrimary);
        intentBuilder.setShowTitle(true);
        // Abrimos su url
        if (URLUtil.isValidUrl(resultUrl)) {
            // Only opened when the decoded text is a valid URL; otherwise nothing happens and the
            // fallback is not called.
            CustomTabActivityHelper.openCustomTab(activity, intentBuilder.build(), Uri.parse(resultUrl), customTabFallback);
        }
    }

    /**
     * Overload that takes a colour resource id, resolved through ActivityCompat.getColor; the URL
     * is used as given, without entity decoding.
     */
    public static void openOnChromeCustomTab(Activity activity, String url, int color,
                                             CustomTabActivityHelper.CustomTabFallback customTabFallback) {
        // Abrimos en el navegador
        CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
        intentBuilder.setToolbarColor(ActivityCompat.getColor(activity, color));
        intentBuilder.setShowTitle(true);
        // Abrimos su url
        if (URLUtil.isValidUrl(url))
            CustomTabActivityHelper.openCustomTab(activity, intentBuilder.build(), Uri.parse(url), customTabFallback);
    }

    /**
     * Implicit ACTION_VIEW intent, so any app registered for the URI can handle it; a null
     * activity or an empty URL does nothing.
     */
    public static void openOnWeb(Activity activity, String url) {
        if(activity != null && !TextUtils.isEmpty(url)) {
            // Abrimso el navegador
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        }
    }

    public static String htmlToJsonNoticia(String url) {
        return url .replace("www", "estaticos")
                   .replace("html", "json");
    }

    /**
     * Same transformation as htmlToJsonNoticia.
     */
    public static String htmlToJsonPortadilla(String url) {
        return url.replace("www", "estaticos")
                  .replace("html", "json");
    }

    public static void logd(String tag, String comment) {
        // Writes only while UEMaster.LOG_ENABLED is set.
        if (UEMaster.LOG_ENABLED) Log.d(tag, comment);
    }

    public static void preventMultiClick(final View clickedView) {
        // An already-disabled view returns early, so rapid repeat calls don't queue extra
        // re-enable callbacks.
        if (!clickedView.isClickable()) {
            return;
        }
        clickedView.setClickable(false);
        clickedView.postDelayed(() -> clickedView.setClickable(true), DELAY_IN_MS);
    }

    public static boolean checkWifiOnAndConnected(Context context) {
        WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiMgr != null && wifiMgr.isWifiEnabled()) { // Wi-Fi adapter is ON
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            // A network id of -1 means the adapter is on but not associated with any network.
            return wifiInfo.getNetworkId() != -1;// Return whether Wi-Fi network is connected
        }
        return false;// Wi-Fi adapter is OFF
    }

    /**
     * Starts from the base URL, which the medium clip replaces when present. The large clip counts
     * only when HD is allowed and returns at once: e.g. a large clip 1600 wide over a 1200-wide
     * original returns the large URL, but one 1000 wide returns the base URL even if a medium clip
     * was seen.
     */
    public static String getPhantomImage(Context context, final MultimediaImagen multimediaImagen, boolean devicePortraitOnly) {
        String imageUrl = multimediaImagen.getUrl();
        boolean isHdAllowed = false;
        if (multimediaImagen.getClipUrls() != null) {
            // HD is allowed when portrait-only is requested, or on a tablet with Wi-Fi on and
            // connected.
            if (devicePortraitOnly
                    || (checkWifiOnAndConnected(context) && context.getResources().getBoolean(R.bool.device_is_tablet))) {
                isHdAllowed = true;
            }
            // List order matters: reaching an allowed large clip ends the loop, so a medium clip
            // listed after it is never used.
            for (Clip clipUrl : multimediaImagen.getClipUrls()) {
                if (TextUtils.equals(clipUrl.getName(), PHANTOM_MEDIUM)) {
                    imageUrl = clipUrl.getUrl();
                } else if (isHdAllowed && TextUtils.equals(clipUrl.getName(), PHANTOM_LARGE)) {
                    // La imagen grande solo se usa si es más ancha que la original
                    if (clipUrl.getW() > multimediaImagen.getWidth()) {
                        return clipUrl.getUrl();
                    } else {
                        return multimediaImagen.getUrl();
                    }
                }
            }
        }
        return imageUrl;
    }

    public static boolean isDarkTheme(Context context) {
        // 0 follows the system night mode, 1 forces dark, and any other value, including the
        // missing-key default -1, means light.
        int userSelection = getAppTheme(context);
        switch (userSelection) {
            case 0: //For SYSTEMThemeQualifier, we should read the setting!
                return getSystemIsDarkTheme(context);
            case 1: //For DARKThemeQualifier
                return true;
            default:
                return false;
        }
    }

    public static int getAppTheme(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getInt(SYSTEMTHEME, -1);
    }

    public static boolean getSystemIsDarkTheme(Context context) {
        boolean darkTheme = false;
        // Masks uiMode down to its night bits so other mode flags don't affect the comparison.
        int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            darkTheme = true;
        }
        return darkTheme;
    }

    public static String appendUri(String uri, String appendQuery) throws URISyntaxException {
        // Throws URISyntaxException for an unparsable URI. The existing query is joined with '&',
        // e.g. query x=1 plus y=2 gives x=1&y=2, or just y=2 when there was none; scheme,
        // authority, path and fragment carry over.
        URI oldUri = new URI(uri);

        String newQuery = oldUri.getQuery();
        if (newQuery == null) {
            newQuery = appendQuery;
        } else {
            newQuery += "&" + appendQuery;
        }

        URI newUri = new URI(oldUri.getScheme(), oldUri.getAuthority(),
                oldUri.getPath(), newQuery, oldUri.getFragment());

        return newUri.toString();
    }

    public static void customSetText(Context context, String desc, TextView textView) {
        // Without a listener, clicks go to the core manager's connections interface.
        customSetText(context, desc, textView, null);
    }

    /**
     * Método que intercambia los puntos por comas en los números con decimales.
     *
     * @param text
     */
    @NonNull
    public static String formatStrToStrDecimals(String text) {

        // Cambiamos las comas por puntos
        String resultText = text.replace(Utils.COMMA, Utils.DOT);

        // Redondeamos el número
        if(resultText.contains(Utils.DOT)) {
            // Commas become dots first so Double.parseDouble accepts the text; e.g. "3,456" parses
            // as 3.456, rounds to 3.46 and comes back as "3,46". Text with no separator comes back
            // unchanged, and text that fails to parse comes back with every dot turned into a
            // comma.
            try {
                double doubleValue = Double.parseDouble(resultText);
                // Two-decimal rounding adds no trailing zeros: 1.5 stays 1.5 and comes back as
                // "1,5".
                double round = (double) Math.round(doubleValue * 100) / 100;
                resultText = Double.toString(round);
            } catch (Exception ignored) {}
        }

        // Cambiamos los puntos por comas
        resultText = resultText.replace(Utils.DOT, Utils.COMMA);

        return resultText;
    }

    /**
     * LinkMovementMethod is needed for the ClickableSpans to receive taps. The HTML is parsed with
     * an image getter and copied into a mutable builder. Each URLSpan in it is swapped through
     * makeLinkClickable before the result is set on the view.
     */
    public static void customSetText(Context context, String desc, TextView textView, final OnTextLinkClicked onTextLinkClicked) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        @SuppressWarnings("deprecation")
        Spanned textWithoutLinks = Html.fromHtml(desc, (Html.ImageGetter) source -> {
            // Each image gets a LevelListDrawable placeholder, sized from the check-box drawable
            // at level 0 and returned at once. For a non-empty source, the same placeholder is
            // handed to UELoadTextImage together with the source.
            LevelListDrawable empty = new LevelListDrawable();
            Drawable image = ContextCompat.getDrawable(context, R.drawable.abc_btn_check_material);
            if (image != null) {
                empty.addLevel(0, 0, image);
                empty.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
            }
            if (!TextUtils.isEmpty(source)) {
                UELoadTextImage loadTextImage = new UELoadTextImage(textView);
                loadTextImage.execute(source, empty);
            }
            return empty;
        }, null);

        SpannableStringBuilder textMirror = new SpannableStringBuilder(textWithoutLinks);

        URLSpan[] currentSpans = textMirror.getSpans(0, textWithoutLinks.length(), URLSpan.class);

        for (URLSpan span : currentSpans) {
            makeLinkClickable(textMirror, span, onTextLinkClicked);
        }

        textView.setText(textMirror);
    }

    private static void makeLinkClickable(SpannableStringBuilder textMirror, URLSpan span, final OnTextLinkClicked onTextLinkClicked) {
        int start = textMirror.getSpanStart(span);
        int end = textMirror.getSpanEnd(span);
        int flags = textMirror.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                // Acts only when the clicked view has a context: the given listener gets the raw
                // URL, and otherwise the connections interface handles it with a null third
                // argument.
                Context context = view.getContext();
                if (context != null) {
                    String url = span.getURL();
                    if (onTextLinkClicked != null) {
                        onTextLinkClicked.onClicked(url);
                    } else {
                        // Abrimso la url
                        UECoreManager.Companion.getInstance().getConnectionsDataInterface().onUrlClicked(view, url, null);
                    }
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {// override updateDrawState
                super.updateDrawState(ds);
                // Keeps the link colour set by the default draw state but drops the underline.
                ds.setUnderlineText(false); // set to false to remove underline
            }
        };
        // The replacement takes the old span's start, end and flags before the old one is removed,
        // so the link range is unchanged.
        textMirror.setSpan(clickable, start, end, flags);
        textMirror.removeSpan(span);

    }

    /**
     * Returns the input untouched when it is null or empty, or when the map is null or empty. Each
     * key is a literal, non-regex substring replaced everywhere, in the map's iteration order, so
     * a value containing a later key is replaced again. Null keys or values are skipped.
     */
    public static String replaceReplacements(String html, Map<String, String> replacements) {
        if (!TextUtils.isEmpty(html) && replacements != null && !replacements.isEmpty()) {
            for (String replaceKey : replacements.keySet()) {
                String replaceValue = replacements.get(replaceKey);
                if (replaceKey != null && replaceValue != null) {
                    html = html.replace(replaceKey, replaceValue);
                }
            }
        }
        return html;
    }
}
