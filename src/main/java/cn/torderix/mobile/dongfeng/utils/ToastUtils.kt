/*
 * Shows toasts in two styles. showToast reuses one shared system Toast and cancels it on a timer
 * through mHandler and hideToast. The toastShort and toastLong overloads without format arguments
 * build a new, centered Toast from the toast_custom layout on every call, taking their Context
 * from App.
 */
package cn.torderix.mobile.dongfeng.utils

import android.content.Context
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import cn.torderix.mobile.dongfeng.App
import cn.torderix.mobile.dongfeng.R

object ToastUtils {

    /**
     * 防止吐司弹出太多的问题 显示当前的 吐司
     */
    var mToast: Toast? = null
    /**
     * Handler() binds to the Looper of the thread that first initializes ToastUtils, so hideToast
     * runs on that thread; initializing on a thread without a Looper throws.
     */
    val mHandler = Handler()

    /**
     * 隐藏吐司
     */
    val hideToast = Runnable {
        if (mToast != null) {
            mToast!!.cancel()
        } else {
            throw NullPointerException()
        }
    }

    /**
     * 显示 吐司
     *
     * @param mContext
     * @param text 吐司信息
     */
    fun showToast(mContext: Context, text: String) {
        showToast(mContext, text, Toast.LENGTH_LONG)
    }

    /**
     * @param mContext
     * @param resId    资源id
     * @param duration 显示的长短
     */
    fun showToast(mContext: Context, resId: Int, duration: Int) {
        showToast(mContext, mContext.resources.getString(resId), duration)
    }

    /**
     * @param mContext
     * @param text     显示的信息
     * @param duration 显示的长短
     */
    private fun showToast(mContext: Context, text: String, duration: Int) {
        // Removing any pending hide first means an earlier timer cannot cut the new text short.
        mHandler.removeCallbacks(hideToast)

        // On the reuse path, the text is replaced and the toast shown again, but no new hide is
        // posted. For example, a LENGTH_LONG call posts a hide at 3500 ms; a second call at 1000
        // ms removes that hide and leaves the toast to its own duration.
        if (mToast != null) {
            mToast!!.setText(text)
            mToast!!.show()
        } else {
            //实例化 toast
            mToast = Toast.makeText(mContext, text, duration)


            //延时隐藏 吐司
            mHandler.postDelayed(hideToast, if (duration == Toast.LENGTH_LONG) 3500L else 2000L)

            // The hide posted just above fires after 3500 ms for LENGTH_LONG and 2000 ms for any
            // other duration, and then cancels this toast.
            mToast!!.show()

        }
    }

    /**
     * Each call inflates toast_custom and creates a new Toast centered on screen; no duration is
     * set, so the Toast default applies.
     */
    fun toastShort(text: String) {
        val toast = Toast(App.getContext())
        val view = LayoutInflater.from(App.getContext()).inflate(R.layout.toast_custom, null)
        val tv = view.findViewById(R.id.toast_custom_tv) as TextView
        tv.text = text
        toast.view = view
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    /**
     * The text is looked up through App.getResStr. A call with only a resId resolves here rather
     * than to the vararg overload, because Kotlin prefers the non-vararg match.
     */
    fun toastShort(resId: Int) {
        val toast = Toast(App.getContext())
        val view = LayoutInflater.from(App.getContext()).inflate(R.layout.toast_custom, null)
        val tv = view.findViewById(R.id.toast_custom_tv) as TextView
        tv.text = App.getResStr(resId)
        toast.view = view
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    /**
     * This differs from toastShort(String) only in setting LENGTH_LONG.
     */
    fun toastLong(text: String) {
        val toast = Toast(App.getContext())
        val view = LayoutInflater.from(App.getContext()).inflate(R.layout.toast_custom, null)
        val tv = view.findViewById(R.id.toast_custom_tv) as TextView
        tv.text = text
        toast.view = view
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.duration = Toast.LENGTH_LONG
        toast.show()
    }

    fun toastLong(resId: Int) {
        val toast = Toast(App.getContext())
        val view = LayoutInflater.from(App.getContext()).inflate(R.layout.toast_custom, null)
        val tv = view.findViewById(R.id.toast_custom_tv) as TextView
        tv.text = App.getResStr(resId)
        toast.view = view
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.duration = Toast.LENGTH_LONG
        toast.show()
    }

    /**
     * 带格式参数的短吐司
     *
     * @param resId
     * @param params
     */
    fun toastShort(resId: Int, vararg params: Any?) {
        // This uses the plain system toast rather than the custom layout, with params filling the
        // format placeholders of the resource string.
        val ctx = App.getContext()
        Toast.makeText(ctx, ctx.getString(resId, *params), Toast.LENGTH_SHORT).show()
    }
}
