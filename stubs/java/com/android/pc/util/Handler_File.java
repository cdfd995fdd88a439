/*
 * Stand-in for the IOC framework com.android.pc (not served): file and package helpers that are called.
 */
package com.android.pc.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class Handler_File {

    /** Whether a package of that name is installed. */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
