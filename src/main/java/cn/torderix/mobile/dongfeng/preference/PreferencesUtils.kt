/*
 * Wraps one named SharedPreferences file opened in MODE_PRIVATE. Every call fetches the file again
 * through getInstance. Each put or removeObject opens its own editor and commits it, so every
 * write is a separate synchronous save. Reads of a missing key return the defaults declared at the
 * bottom: the empty string, -1 for Int, Long and Float, and false for Boolean.
 */
package cn.torderix.mobile.dongfeng.preference

import android.content.Context
import android.content.SharedPreferences

class PreferencesUtils
//保存在手机里面的文件名
(
        private val context: Context,
        private val name: String
) {

    fun getInstance(): SharedPreferences {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    // Only String, Int, Long, Float and Boolean values are stored; any other type, such as Double,
    // matches no branch, and the commit then writes nothing new.
    fun put(key: String, value: Any) {
        val editor = getInstance().edit()
        if (value is String) {
            editor.putString(key,value)
        } else if (value is Int) {
            editor.putInt(key,value)
        }
        else if (value is Long) {
            editor.putLong(key,value)
        }
        else if (value is Float) {
            editor.putFloat(key,value)
        }
        else if (value is Boolean) {
            editor.putBoolean(key,value)
        }
        editor.commit()
    }

    // Picks a getter from classType, testing String, Boolean, Int, Long and Float in that order;
    // any other class falls back to getString.
    operator fun get(key: String, classType: Class<*>): Any {
        if (String::class.java.isAssignableFrom(classType)) {
            return getString(key)
        } else if (Boolean::class.java.isAssignableFrom(classType)) {
            return getBoolean(key)
        } else if (Int::class.java.isAssignableFrom(classType)) {
            return getInt(key)
        } else if (Long::class.java.isAssignableFrom(classType)) {
            return getLong(key)
        } else if (Float::class.java.isAssignableFrom(classType)) {
            return getFloat(key)
        }
        return getString(key)
    }

    fun removeObject(key: String){
        val editor = getInstance().edit()
        editor.remove(key)
        editor.commit()
    }

    fun getString(key: String): String {
        val string = getInstance().getString(key, DEF_VALUE_STR)
        if (string == null) throw NullPointerException()
        return string
    }

    fun getInt(key: String): Int {
        return getInstance().getInt(key,DEF_VALUE_NUMBER)
    }

    fun getFloat(key: String): Float {
        return getInstance().getFloat(key,DEF_VALUE_NUMBER.toFloat())
    }

    fun getLong(key: String): Long {
        return getInstance().getLong(key,DEF_VALUE_NUMBER.toLong())
    }

    fun getBoolean(key: String): Boolean {
        return getInstance().getBoolean(key,false)
    }


    private val DEF_VALUE_STR = ""
    // A stored -1 reads the same as a missing number key, so callers cannot tell the two apart.
    private val DEF_VALUE_NUMBER = -1

}
