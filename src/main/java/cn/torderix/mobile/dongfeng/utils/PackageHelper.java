/*
 * Answers questions about this app and about other apps through the package manager of the
 * application context, and opens the system installer for a downloaded package. Each version
 * lookup fetches the package info again.
 */
package cn.torderix.mobile.dongfeng.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

import cn.torderix.mobile.dongfeng.App;

/**
 * 本应用的版本、名称，其他应用是否安装，安装下载的 apk
 */
public class PackageHelper {

    private static PackageInfo info() {
        try {
            return App.getContext().getPackageManager().getPackageInfo(App.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup of the app's own package fails, the failure is rethrown as an
            // unchecked exception, so callers need no catch.
            throw new IllegalStateException(e);
        }
    }

    public static String getVersionName() {
        return info().versionName;
    }

    public static int getVersionCode() {
        // versionCode is the older int field; newer platforms deprecate it in favour of a long
        // version code.
        return info().versionCode;
    }

    public static String getAppName() {
        return App.getContext().getApplicationInfo().loadLabel(App.getContext().getPackageManager()).toString();
    }

    public static boolean isAppInstall(String packageName) {
        try {
            App.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // Not found is reported as not installed; on newer Android, package visibility rules
            // can also hide an app that is installed.
            return false;
        }
    }

    /** 打开系统安装界面安装 apk */
    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // From Android N, file URIs may not leave the app, so a FileProvider content URI with
        // authority <package>.fileprovider is used and read access is granted. A provider with
        // that authority must be declared for this to work.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
