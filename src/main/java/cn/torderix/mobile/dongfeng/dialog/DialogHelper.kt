/*
 * Builds the app's standard alert dialogs: a retry/exit prompt, a retry/cancel hint that falls
 * back to a toast when there is no context, and an update dialog. All three are made
 * non-cancelable, so the back key or a tap outside cannot close them, and the caller's button
 * listeners decide what happens next.
 */
package cn.torderix.mobile.dongfeng.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View

import cn.torderix.mobile.dongfeng.App
import cn.torderix.mobile.dongfeng.R
import cn.torderix.mobile.dongfeng.utils.ToastUtils

object DialogHelper {


    /**
     * 弹出Dialog
     *
     * @param context
     * @param describe
     * @param posOnClickListener
     * @param negOnClickListener
     */
    fun showDialog(context: Context, title: String?, describe: String,
                   posOnClickListener: DialogInterface.OnClickListener, negOnClickListener: DialogInterface.OnClickListener) {
        val builder = AlertDialog.Builder(context)

        builder.setMessage(describe)
        // Button labels come from string resources through App.getResStr, so they follow the app's
        // localisation.
        builder.setPositiveButton(App.getResStr(R.string.retry), posOnClickListener)
        builder.setNegativeButton(App.getResStr(R.string.exit), negOnClickListener)
        builder.setCancelable(false)
        builder.show()
    }

    /**
     * 提示Dialog，context为空时改为Toast
     *
     * @param context
     * @param describe
     * @param posOnClickListener
     * @param negOnClickListener
     */
    fun showHintDialog(context: Context?, title: String?, describe: String,
                       posOnClickListener: DialogInterface.OnClickListener, negOnClickListener: DialogInterface.OnClickListener) {
        if (context != null) {
            val builder = AlertDialog.Builder(context)

            builder.setMessage(describe)
            builder.setPositiveButton(App.getResStr(R.string.retry), posOnClickListener)
            // This label is hard-coded rather than read from resources, unlike the retry button.
            builder.setNegativeButton("取消", negOnClickListener)
            builder.setCancelable(false)
            builder.show()

        } else {
            // With only a toast shown, neither listener ever runs, so callers cannot rely on them
            // to continue their flow.
            ToastUtils.toastShort(describe)
        }
    }

    fun showUpDialog(context: Context, describe: String, downUrl: String, isConstraint: Boolean, onClickListener: View.OnClickListener) {
        val dialog = DialogUpDate(context, describe, downUrl, isConstraint, onClickListener)
        // Made non-cancelable here as well, so the update dialog closes only through the buttons
        // it provides.
        dialog.setCancelable(false)
        dialog.show()
    }
}
