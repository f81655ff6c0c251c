/*
 * Static helpers for a news app, with no mutable state. They cover hashing, URL classification and
 * building of article feed JSON URLs from numeric ids, package metadata lookups, alert-dialog
 * builders, searches up the fragment parent chain, opening links in a Chrome custom tab, sharing,
 * date parsing and formatting, and text normalisation. The URL checks build on each other:
 * isUrlFromRcs relies on isFromWebRoot, isUrlFromGazzanet combines it with the feed base domain
 * and isFromPortal, and isCMSItemSoportado joins that check with generateJsonNoticia to decide
 * whether an item can be shown natively.
 */
package es.telvaro.gazzanet.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.adobe.mobile.Analytics;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecoreeditorial.utils.chrometab.CustomTabActivityHelper;
import com.ue.projects.framework.uemenu.fragments.TabsFragment;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.data.Affiliati;
import es.telvaro.gazzanet.fragments.NoticiaDetailFragment;

import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    /**
     * OR-ing this in sets bit 8, so toHexString always yields three digits and substring(1, 3)
     * keeps a zero-padded two-digit byte: 0x0A becomes 0x10A, then "10a", then "0a".
     */
    private static final int MD5_MAX_VALUE = 0x100;
    private static final String SE_PUEDE_M_BASE_DOMAIN = "http://feeds.portal.example/";

    /**
     * Returns 32 lowercase hex characters, or "" if the MD5 algorithm is unavailable; the bytes
     * come from the platform default charset.
     */
    public static String md5(String cadena) {
        String md5Final = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(cadena.getBytes());
            byte byteData[] = md.digest();
            StringBuilder sb = new StringBuilder();
            for (byte aByteData : byteData) {
                sb.append(Integer.toHexString((aByteData & 0xFF) | MD5_MAX_VALUE).substring(1, 3));
            }
            md5Final = sb.toString();
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }
        return md5Final;
    }

    /**
     * True only for a non-empty URL that is either on the sportsite host outside its video areas
     * or starts with the feed base domain; a ".json" URL elsewhere passes isFromPortal but not
     * this check.
     */
    public static boolean isUrlFromGazzanet(String urlWeb) {
        return !TextUtils.isEmpty(urlWeb) && (isUrlFromRcs(urlWeb) || urlWeb.startsWith(SE_PUEDE_M_BASE_DOMAIN)) && isFromPortal(urlWeb);
    }

    public static boolean isFromPortal(String url) {
        // Broader than isUrlFromGazzanet: any non-empty URL ending in ".json" also qualifies here.
        return !TextUtils.isEmpty(url) && (isUrlFromRcs(url) || url.startsWith(SE_PUEDE_M_BASE_DOMAIN) || isJSONFromPortal(url));
    }

    public static boolean isJSONFromPortal(String url) {
        if (!TextUtils.isEmpty(url))
            return url.endsWith(".json");
        else
            return false;
    }

    public static boolean isUrlFromRcs(String urlWeb) {
        String urlVideo = "https://video.";
        String urlCastings = "/video/";
        return isFromWebRoot(urlWeb) && !urlWeb.contains(urlVideo) && !urlWeb.contains(urlCastings);
    }

    public static boolean isFromWebRoot(String url) {
        return url.contains("https://www.sportsite.example".replace("http://", "").replace("https://", ""));
    }

    public static String getBaseUrl(String urlData, String urlWeb) {
        if (urlData == null)
            return urlWeb;
        try {
            Pattern pattern = Pattern.compile("src=\"([^\"]+)\"");
            Matcher matcher = pattern.matcher(urlData);
            // The result of find is ignored; with no match, group(1) throws IllegalStateException
            // and the catch returns urlWeb.
            matcher.find();
            URL url = new URL(matcher.group(1));
            return url.getProtocol() + "://" + url.getAuthority();
        } catch (Exception e) {
            return urlWeb;
        }
    }

    /**
     * These three lookups each fetch this app's own PackageInfo; a null context or a failed lookup
     * gives null, or -1 for the version code.
     */
    public static String getAppPackageName(Context context) {
        if (context == null)
            return null;
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pinfo.packageName;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppVersionName(Context context) {
        if (context == null)
            return null;
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pinfo.versionName;
        } catch (Exception e) {
            return null;
        }
    }

    public static int getAppVersionCode(Context context) {
        if (context == null)
            return -1;
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pinfo.versionCode;
        } catch (Exception e) {
            return -1;
        }

    }

    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The cast truncates toward zero: 5 dp at density 1.5 is 7.5, giving 7 px.
        int px = (int) (dp * (displayMetrics.density));
        return px;
    }

    /**
     * Recurses up the parent chain, so a fragment nested at any depth inside a TabsFragment
     * returns true.
     */
    public static boolean isParentTabsFragment(Fragment fragment) {
        if (fragment != null) {
            if (fragment instanceof TabsFragment)
                return true;
            else
                return isParentTabsFragment(fragment.getParentFragment());
        } else
            return false;
    }

    public static String capitalizeFirstLetter(String str) {
        if (str == null || str.length() == 0)
            return str;
        // Only the first character is upper-cased, using the default locale; null and "" are
        // returned unchanged.
        return str.substring(0, 1).toUpperCase() + str.substring(1);
    }

    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Each int-id overload passes a null title into the Integer version; the null cannot select
     * the String overload because an int message id cannot become a String.
     */
    public static AlertDialog.Builder createAlert(Context context, int messageId) {
        return createAlert(context, null, messageId, null);
    }

    public static AlertDialog.Builder createAlert(Context context, int messageId, final  DialogInterface.OnClickListener listenerPositive) {
        return createAlert(context, null, messageId, listenerPositive);
    }

    public static AlertDialog.Builder createAlert(Context context, int titleId, int messageId) {
        return createAlert(context, titleId, messageId, null);
    }

    public static AlertDialog.Builder createAlert(Context context, String title, String message) {
        return createAlert(context, title, message, null);
    }

    /**
     * The dialog is not cancelable, so the positive button is its only exit; the click dismisses
     * first and then forwards to the optional listener. The caller must still call create() or
     * show().
     */
    public static AlertDialog.Builder createAlert(Context context, Integer titleId, Integer messageId, final DialogInterface.OnClickListener listenerPositive) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if (titleId != null)
            builder = builder.setTitle(titleId);

        builder.setMessage(messageId).setCancelable(false).setPositiveButton(R.string.validation_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                if (listenerPositive != null)
                    listenerPositive.onClick(dialog, id);
            }
        });
        return builder;
    }

    public static AlertDialog.Builder createAlert(Context context, String title, String message, final DialogInterface.OnClickListener listenerPositive) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Unlike the Integer version, an empty title string is skipped as well as a null one.
        if (!TextUtils.isEmpty(title))
            builder = builder.setTitle(title);

        builder.setMessage(message).setCancelable(false).setPositiveButton(R.string.validation_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                if (listenerPositive != null)
                    listenerPositive.onClick(dialog, id);
            }
        });
        return builder;
    }

    /**
     * No buttons are set and cancelability is left at the builder default, so the user can dismiss
     * with back or an outside tap.
     */
    public static AlertDialog.Builder createSimpleAlert(Context context, Integer titleId, Integer messageId) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if (titleId != null)
            builder = builder.setTitle(titleId);

        builder.setMessage(messageId);

        return builder;
    }

    /**
     * The result length is max(s.length(), n * padding.length()); s is never truncated. For
     * example, padLeft("7", 2, "0") builds "00", drops one leading character and returns "07".
     */
    public static String padLeft(String s, int n, String padding) {
        StringBuilder fullPad = new StringBuilder();
        for (int i = 0; i < n; i++) {
            fullPad.append(padding);
        }
        String pad = fullPad.substring(Math.min(s.length(), fullPad.length()));
        return pad + s;
    }

    /**
     * Returns the nearest fragment in the parent chain, itself included, that implements the
     * listener, or null if none does.
     */
    public static NoticiaDetailFragment.OnNoticiaDetailListener getOnNoticiaDetailListenerFromParents(Fragment fragment) {

        if (fragment != null) {
            if (fragment instanceof NoticiaDetailFragment.OnNoticiaDetailListener)
                return ((NoticiaDetailFragment.OnNoticiaDetailListener) fragment);
            else
                return getOnNoticiaDetailListenerFromParents(fragment.getParentFragment());
        }
        return null;
    }

    /**
     * The id is padded to 10 digits and the section to 2, then split as
     * id[0..2]/section/id[2..4]/id[4..6]/id[6..8]/id[8..]. For id "12345" and section "7", that
     * gives "00/07/00/01/23/45". An id longer than 10 digits is not cut, so its extra digits stay
     * in the last segment.
     */
    public static String generateJsonNoticia(String idTruncado, String idSeccion) {
        if (!TextUtils.isEmpty(idTruncado) && !TextUtils.isEmpty(idSeccion)) {
            idSeccion = Utils.padLeft(idSeccion, 2, "0");
            idTruncado = Utils.padLeft(idTruncado, 10, "0");
            String baseId = idTruncado.substring(0, 2) + "/" + idSeccion + "/" + idTruncado.substring(2, 4) + "/" + idTruncado.substring(4, 6) + "/" + idTruncado.substring(6, 8) + "/" + idTruncado.substring(8);
            return String.format("http://feeds.portal.example/fragments/www.newsgroup.example/w/articles/%s/articolo_new.json", baseId);
        } else
            return null;
    }

    /**
     * Rebuilds the id segments around the section and returns the two characters just before the
     * tail. For the URL built from id "12345" above, endUrl is "/00/01/23/45", and the result is
     * "07". Either segment missing gives ""; empty input gives null.
     */
    public static String getIdAffiliateFromJsonUrl(String idTruncado, String jsonUrl) {
        if (!TextUtils.isEmpty(idTruncado) && !TextUtils.isEmpty(jsonUrl)) {
            idTruncado = Utils.padLeft(idTruncado, 10, "0");
            String startUrl = idTruncado.substring(0, 2) + "/";
            String endUrl = "/" + idTruncado.substring(2, 4) + "/" + idTruncado.substring(4, 6) + "/" + idTruncado.substring(6, 8) + "/" + idTruncado.substring(8);
            int startIndex = jsonUrl.indexOf(startUrl);
            int endIndex = jsonUrl.indexOf(endUrl);
            if (startIndex == -1 || endIndex == -1)
                return "";
            else
                return jsonUrl.substring(endIndex - 2, endIndex);
        } else
            return null;
    }

    /**
     * Same path layout as generateJsonNoticia, pointing at the comments file instead of the
     * article file.
     */
    public static String generateJsonCommenti(String idTruncado, String idSeccion) {
        if (!TextUtils.isEmpty(idTruncado) && !TextUtils.isEmpty(idSeccion)) {
            idSeccion = Utils.padLeft(idSeccion, 2, "0");
            idTruncado = Utils.padLeft(idTruncado, 10, "0");
            String baseId = idTruncado.substring(0, 2) + "/" + idSeccion + "/" + idTruncado.substring(2, 4) + "/" + idTruncado.substring(4, 6) + "/" + idTruncado.substring(6, 8) + "/" + idTruncado.substring(8);
            return String.format("http://feeds.portal.example/fragments/www.newsgroup.example/w/articles/%s/commenti.json", baseId);
        } else
            return null;
    }

    public static void onUrlClicked(View v, String url) {
        // The view's context must be an Activity, or the cast throws ClassCastException.
        openOnChromeCustomTab((Activity) v.getContext(), url);
    }

    /**
     * Returns true once the library call returns without throwing; an empty URL or any exception
     * gives false.
     */
    public static boolean openOnChromeCustomTab(Activity context, String url) {
        if (!TextUtils.isEmpty(url)) {
            if (isUrlFromGazzanet(url)) {
                try {
                    // The escaped regex splits on a literal '?', so more than one part means a
                    // query string already exists and the tracking parameter is joined with '&'.
                    String[] split = url.split("\\?");
                    String sc_visitor = Analytics.getTrackingIdentifier();
                    if (split.length > 1)
                        url = url + "&sc_visitor=" + sc_visitor;
                    else
                        url = url + "?sc_visitor=" + sc_visitor;

                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }

            // Html.fromHtml decodes entities, so a feed link containing "&amp;" opens with a plain
            // "&". Legacy mode keeps behaviour consistent with the single-argument form used below
            // API 24.
            String finalUrl = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? Html.fromHtml(url, Html.FROM_HTML_MODE_LEGACY).toString() : Html.fromHtml(url).toString();
            try {

                com.ue.projects.framework.uecoreeditorial.utils.Utils.openOnChromeCustomTab(context, finalUrl, new CustomTabActivityHelper.CustomTabFallback() {
                    @Override
                    public void openUri(Activity activity, Uri uri) {
                        // Used when no custom-tab browser is available: a plain ACTION_VIEW
                        // intent, which throws if no activity can handle the URI.
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(intent);
                    }

                    @Override
                    public String getCustomAction() {
                        String ACTION_CUSTOM_TABS_CONNECTION = "android.support.customtabs.action.CustomTabsService";
                        return ACTION_CUSTOM_TABS_CONNECTION;
                    }
                });
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static void shareCMSItem(Context context, CMSItem cmsItem) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_SUBJECT, cmsItem.getTitulo());
        // The link and the share tag are separated by a blank line; the subject carries the item
        // title.
        share.putExtra(Intent.EXTRA_TEXT, cmsItem.getLink() + "\n\n" + context.getString(R.string.share_tag));
        share.setType("text/plain");
        context.startActivity(Intent.createChooser(share, context.getResources().getText(R.string.share)));
    }

    //Methods gets an String date in format dd/MM/yyyy and calculates the age
    public static String calculateAge(String fechaNac) {
        // The input must be dd/MM/yyyy; an unparsable string gives null. The parser is lenient by
        // default, so "32/01/2000" rolls over to 1 February.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        try {
            Date date = dateFormat.parse(fechaNac);
            Calendar birthDay = Calendar.getInstance();
            birthDay.setTime(date);
            Calendar today = Calendar.getInstance();
            int age = today.get(Calendar.YEAR) - birthDay.get(Calendar.YEAR);

            // Subtracts one if this year's birthday hasn't come yet. Born 15/08/2000, on
            // 10/03/2024: 2024 minus 2000 is 24, and March (2) is before August (7), so the result
            // is 23. Calendar months are zero-based.
            if ((today.get(Calendar.MONTH) < birthDay.get(Calendar.MONTH)) || ((today.get(Calendar.MONTH) == birthDay.get(Calendar.MONTH)) && (today.get(Calendar.DAY_OF_MONTH) < birthDay.get(Calendar.DAY_OF_MONTH)))) {
                age--;
            }
            return String.valueOf(age);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Always returns the same domain; both arguments are ignored.
     */
    public static String getDomainByIdBlog(Context context, String idBlog) {
        return "https://www.sportsite.example";
    }

    public static String getImageDomain() {
        return "https://images.portal.example";
    }

    public static String getDateString(String date, String patternIn, String patternOut, Locale locale) {
        // DateFormat.parse reads only from the start of the string, so trailing text after a
        // matching date is accepted.
        DateFormat originFormat = new SimpleDateFormat(patternIn, locale);
        try {
            return getDateString(originFormat.parse(date), patternOut, locale);
        } catch (ParseException e) {
            e.printStackTrace();
            //si no formatea la cadena que llega como parámetro
            return date;
        }
    }

    public static String getDateString(Date date, String pattern, Locale locale) {
        DateFormat originFormat = new SimpleDateFormat(pattern, locale);
        return originFormat.format(date);
    }

    /**
     * Supported means not a redirect, not a web-type item, having both an id and a section id so a
     * feed URL can be built, and linking to a Gazzanet URL.
     */
    public static boolean isCMSItemSoportado(CMSItem cmsItem) {
        String jsonNoticia = Utils.generateJsonNoticia(cmsItem.getId(), cmsItem.getSectionId());

        return !cmsItem.isRedireccion() && !cmsItem.isTipoWeb() && !TextUtils.isEmpty(jsonNoticia) && isUrlFromGazzanet(cmsItem.getLink());
    }

    public static String getAppName(Intent intent, Context context) {
        String appName = "";
        // Returns the label of the first activity that resolves the intent, or "" when none does.
        List<ResolveInfo> pkgAppsList = context.getPackageManager().queryIntentActivities(intent, 0);
        if (pkgAppsList != null && pkgAppsList.size() > 0) {
            appName = pkgAppsList.get(0).loadLabel(context.getPackageManager()).toString();
        }
        return appName;
    }

    /**
     * Replacement order matters: "&amp;" is decoded after the quote entities, so "&amp;quot;"
     * becomes "&quot;" rather than a quote mark. A null input returns "".
     */
    public static String addingQuotations(String property) {
        String replacedProperty = "";

        if (property != null) {
            replacedProperty = property.replace("&quot;", "\"");
            replacedProperty = replacedProperty.replace("&lsquo;", "\u2018");
            replacedProperty = replacedProperty.replace("&rsquo;", "\u2019");
            replacedProperty = replacedProperty.replace("&rdquo;", "\u201d");
            replacedProperty = replacedProperty.replace("&ldquo;", "\u201c");
            replacedProperty = replacedProperty.replace("&amp;", "&");
            replacedProperty = replacedProperty.replace("&quote;", "\"");
            replacedProperty = replacedProperty.replace("&#47;", "/");
        }

        return replacedProperty;
    }

    public static String cleanText(String texto) {
        return cleanText(texto, true);
    }

    public static String cleanText(String texto, boolean makeLowerCase) {
        String salida = "";

        if (!TextUtils.isEmpty(texto)) {
            texto = texto.trim();
            if (makeLowerCase)
                texto = texto.toLowerCase();
            // NFD splits accented letters into a base letter plus combining marks. The regex then
            // removes every non-ASCII run, so "Él Niño" becomes "el nino"; wholly non-Latin text
            // becomes empty.
            salida = Normalizer.normalize(texto, Normalizer.Form.NFD);
            Pattern pattern = Pattern.compile("\\P{ASCII}+");
            salida = pattern.matcher(salida).replaceAll("");
        }

        return salida;
    }

    public static String getDeviceIdHash(ContentResolver cr) {
        String androidId;

        try {
            // A random UUID is used only if the lookup throws, so in that case the hash changes on
            // every call. The result is 32 uppercase hex characters.
            androidId = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            androidId = UUID.randomUUID().toString();
        }

        return md5(androidId).toUpperCase();
    }

    public static Affiliati getAffiliatiByIdBlog(Context context, String idBlog) {
        // Always returns null regardless of its arguments.
        return null;
    }

    public static boolean isAdsSimulation() {
        return false;
    }
}
