/*
 * Reports whether a service with the given fully qualified class name is in ActivityManager's
 * running-services list, scanning until the first match.
 */
package cn.torderix.mobile.dongfeng.utils

import android.app.ActivityManager
import android.content.Context

object ServiceUtil {



    /**
     * 判断服务是否开启
     */
    fun isServiceRunning(mContext: Context, className: String): Boolean {
        var isRunning = false
        val activityManager = mContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val serviceList = activityManager.getRunningServices(Integer.MAX_VALUE)

        // An empty list can hold no match, so this returns false early.
        if (serviceList.size <= 0) {
            return false
        }
        for (i in serviceList.indices) {
            if (serviceList[i].service.className == className) {
                isRunning = true
                break
            }
        }
        return isRunning
    }

}
