/*
 * Wraps a platform Dialog that shows a progress layout with a text label, styled by a loading
 * theme. The init block builds the dialog, inflates the layout and finds the label once, so the
 * lateinit fields are set before any other method can run. The show, dismiss and cancel settings
 * all forward to that same Dialog instance.
 */
package cn.torderix.mobile.dongfeng.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import cn.torderix.mobile.dongfeng.R

class DialogLoading(mContext:Context) {

    val mContext = mContext

    /**
     * 弹出框
     */
    lateinit var dialog: Dialog

    /**
     * 弹出框界面
     */
    lateinit var mDialogContentView: View

    lateinit var tv_load_info: TextView


    init {
        // 初始化
        init()
    }

    fun isShowing() : Boolean{
        return dialog.isShowing
    }

    fun init() {

        //弹出框的布局
        dialog =  Dialog(mContext, R.style.loading_dialog)
        mDialogContentView = LayoutInflater.from(mContext).inflate(R.layout.layout_progress, null)
        tv_load_info = mDialogContentView.findViewById(R.id.tv_load_info)

        //设置弹出框的布局
        dialog.setContentView(mDialogContentView)

    }


    /**
     * 设置背景色
     */
    fun setBackground( color: Int) {
        (mDialogContentView.getBackground() as GradientDrawable).setColor(color)
    }



    /**
     * 设置loading标签文字
     */
    fun setLoadingText( charSequence: CharSequence) {
        tv_load_info.setText(charSequence)
    }

    /**
     * 取消弹出框
     */
    fun dismiss() {
        dialog.dismiss()
    }

    /**
     * @param cancel 点击外部是否可以取消
     */
    fun setCanceledOnTouchOutside( cancel: Boolean) {
        dialog.setCanceledOnTouchOutside(cancel)
    }

    /**
     * 设置是否可以取消
     */
    fun setCancelable( cancel: Boolean) {
        dialog.setCancelable(cancel)
    }

    /**
     * 显示,点击外部不可以取消
     */
    fun show() {
        dialog.show()
        // This is applied after show, and the setting stays on the shared Dialog for later
        // showings.
        setCanceledOnTouchOutside(false)
    }


    /**
     * 显示loading弹出框
     * @param cancel 是否可以取消
     */
    fun show( cancel: Boolean) {
        dialog.show()
        // Back-key cancelling is set only here; the plain show() leaves whatever was set before.
        setCancelable(cancel)
    }

}
