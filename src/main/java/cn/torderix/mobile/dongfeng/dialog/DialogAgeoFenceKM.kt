/*
 * A dialog that asks for a fence distance in kilometres and hands a whole number from 1 to 500 to
 * its task callback. The base class inflates the layout from layoutId, then initView wires the
 * input and both buttons to onClick, where the text is checked and either a toast is shown or the
 * task runs and the dialog closes.
 */
package cn.torderix.mobile.dongfeng.dialog

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.View

import cn.torderix.mobile.dongfeng.R
import cn.torderix.mobile.dongfeng.listener.Task
import cn.torderix.mobile.dongfeng.utils.ToastUtils
import kotlinx.android.synthetic.main.dialog_ageofence_km.*

class DialogAgeoFenceKM(context: Context, var task: Task<Int>?): DialogBase(context) {
    override fun layoutId() = R.layout.dialog_ageofence_km
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    fun initView() {
        // Three characters keep the value below 1000, so the 500 check only has to catch 501 to
        // 999.
        et_km.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(3))
        tv_km_cancel.setOnClickListener(this)
        tv_km_confirm.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // The dialog is built through the one-argument base constructor, so the base listener is
        // null and this forwards nothing.
        super.onClick(v)
        when (v.id) {
            R.id.tv_km_cancel -> {
                dismiss()
            }
            R.id.tv_km_confirm -> {
                // empty input counts as 0
                val km = et_km.text.toString().toIntOrNull() ?: 0
                // For example "600" stops here with a toast, while "120" reaches the last branch
                // and is passed to task.
                if (km > 500) {
                    ToastUtils.toastShort("不能大于500KM")
                } else if (km == 0) {
                    ToastUtils.toastShort("请选择围栏距离")
                } else if (km > 0) {
                    // A null task still dismisses the dialog without reporting a value.
                    task?.run(km)
                    dismiss()
                }
            }
        }
    }


}
