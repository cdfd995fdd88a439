/*
 * Lists the installed apps that are not flagged as system apps, leaving out the calling app
 * itself, as AppListInfo entries of label, package name and version name.
 */
package cn.torderix.mobile.dongfeng.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

import cn.torderix.mobile.dongfeng.entity.AppListInfo

import java.util.ArrayList

object ApkInfoHelper {
    fun getAppInfos(context: Context): List<AppListInfo> {
        val infos: MutableList<AppListInfo> = ArrayList()
        try {
            val packageManager: PackageManager = context.packageManager
            val packageInfos = packageManager.getInstalledPackages(0)
            for (packageInfo in packageInfos) {
                val packageName = packageInfo.packageName
                // The host app's own package never appears in the result.
                if (packageName == context.packageName) {
                    continue
                }
                val title = packageInfo.applicationInfo.loadLabel(packageManager).toString()
                val version = packageInfo.versionName
                // Kotlin's infix and binds tighter than <=, so this keeps only packages whose
                // FLAG_SYSTEM bit is clear.
                if (packageInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM <= 0) {
                    infos.add(AppListInfo(title, packageName, version))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // A failure partway through the loop still returns the entries gathered before it.
            return infos
        }
        return infos
    }
}
