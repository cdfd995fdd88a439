/*
 * Chooses the web page URLs: in debug builds a non-empty CUSTOM_URL preference overrides both the
 * stored H5_URL and a caller-supplied message URL.
 */
package cn.torderix.mobile.dongfeng.utils

import android.text.TextUtils
import cn.torderix.mobile.dongfeng.App
import cn.torderix.mobile.dongfeng.preference.ConfigName
import cn.torderix.mobile.dongfeng.preference.PreferenceManager

object UrlUtil {

    val indexUrl: String
        get() = if (App.isDebug() && !TextUtils.isEmpty(PreferenceManager.getString(ConfigName.CUSTOM_URL))) {
                PreferenceManager.getString(ConfigName.CUSTOM_URL)
            } else PreferenceManager.getString(ConfigName.H5_URL)

    /**
     * With the override, the result is CUSTOM_URL followed by /#/message and messageUrl is
     * ignored; otherwise messageUrl is returned unchanged, null included.
     */
    fun getMessageUrl(messageUrl: String?): String? =if (App.isDebug() && !TextUtils.isEmpty(PreferenceManager.getString(ConfigName.CUSTOM_URL))) {
            "${PreferenceManager.getString(ConfigName.CUSTOM_URL)}/#/message"
        } else messageUrl
}
