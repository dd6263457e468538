/*
 * Helpers that check whether a package is installed and open a URL in another app.
 */
package com.solrenor.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class Utilities {

    public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that exception becomes false.
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the URL in the browser, outside the app.
     */
    public static void openFullScreenURL(String url, Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
