/*
 * Gives app-wide access to one PreferencesUtils instance backed by the preference file named
 * DEFAULT_NAME. The init block creates it from App.getContext(), so that context must already be
 * available when this object is first touched. Index methods turn an Int into the key INDEX plus
 * the number, while key methods use the string unchanged. As a result, index 5 and key "index_5"
 * address the same entry.
 */
package cn.torderix.mobile.dongfeng.preference

import android.content.Context

import cn.torderix.mobile.dongfeng.App

object PreferenceManager {

    // 保存的文件名称
    val DEFAULT_NAME = "linos_v04"

    private var preferencesUtils: PreferencesUtils? = null

    val INDEX = "index_"

    init {
        getPreferences()
    }

    /**
     * The context is used only when no instance exists yet; otherwise the existing instance is
     * returned and the argument is ignored.
     */
    fun getPreferencesUtils(context: Context): PreferencesUtils? {
        if (preferencesUtils == null) {
            preferencesUtils = PreferencesUtils(context, DEFAULT_NAME)
        }
        return preferencesUtils
    }

    private fun getPreferences(): PreferencesUtils {
        if (preferencesUtils == null) {
            val context = App.getContext()
            preferencesUtils = PreferencesUtils(context, DEFAULT_NAME)
        }
        return preferencesUtils!!
    }

    fun setBoolean(index: Int, value: Boolean) {
        getPreferences().put(INDEX + index, value)
    }

    fun getBoolean(index: Int): Boolean {
        return getPreferences().getBoolean(INDEX + index)
    }

    fun setInt(index: Int, value: Int) {
        getPreferences().put(INDEX + index, value)
    }

    fun getInt(index: Int): Int {
        return getPreferences().getInt(INDEX + index)
    }

    fun setLong(index: Int, value: Long) {
        getPreferences().put(INDEX + index, value)
    }

    fun getLong(index: Int): Long {
        return getPreferences().getLong(INDEX + index)
    }

    fun setString(index: Int, value: String) {
        getPreferences().put(INDEX + index, value)
    }

    fun getString(index: Int): String {
        return getPreferences().getString(INDEX + index)
    }

    /**
     * A null value throws NullPointerException before anything is written.
     */
    fun setString(key: String, value: String?) {
        if (value == null) {
            throw NullPointerException()
        }
        getPreferences().put(key, value)
    }

    fun getString(key: String): String {
        return getPreferences().getString(key)
    }


    fun remove(key: String) {
        getPreferences().removeObject(key)
    }
}
