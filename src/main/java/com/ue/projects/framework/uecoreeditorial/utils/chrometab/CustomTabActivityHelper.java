package com.ue.projects.framework.uecoreeditorial.utils.chrometab;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;

import java.util.List;

/**
 * Opens a url in a Custom Tab, or hands it to the fallback when no browser on the device supports Custom Tabs.
 */
public class CustomTabActivityHelper {

    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri,
                                     CustomTabFallback fallback) {
        String packageName = getPackageName(activity, fallback);
        // With no browser found and no fallback, the url is not opened at all.
        if (packageName == null) {
            if (fallback != null) {
                fallback.openUri(activity, uri);
            }
        } else {
            // Setting the package sends the intent to that browser only.
            customTabsIntent.intent.setPackage(packageName);
            customTabsIntent.launchUrl(activity, uri);
        }
    }

    /**
     * The browser that serves Custom Tabs: the first service for the fallback's action, when it names one.
     */
    private static String getPackageName(Activity activity, CustomTabFallback fallback) {
        String action = fallback != null ? fallback.getCustomAction() : null;
        // With no custom action, CustomTabsClient picks a browser that serves Custom Tabs, or null
        // when none does.
        if (action == null) {
            return CustomTabsClient.getPackageName(activity, null);
        }
        List<ResolveInfo> services = activity.getPackageManager().queryIntentServices(new Intent(action), 0);
        // Takes the first match in PackageManager order, with no further choice.
        return services.isEmpty() ? null : services.get(0).serviceInfo.packageName;
    }

    /**
     * Opens the url when Custom Tabs cannot
     */
    public interface CustomTabFallback {
        void openUri(Activity activity, Uri uri);

        /** The action of the Custom Tabs service to look for. */
        String getCustomAction();
    }
}
