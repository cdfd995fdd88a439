/*
 * Builds an Intent for the given class, flagged to start a new task, carrying the push message as
 * pushMsg.
 */
package cn.torderix.mobile.dongfeng.utils

import android.content.Context
import android.content.Intent

object Chuck {
    fun <T> getLaunchIntent(context: Context, clazz: Class<T>, pushMsg: String): Intent {
        val intent = Intent(context, clazz)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("pushMsg", pushMsg)
        return intent
    }
}
