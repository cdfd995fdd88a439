/*
 * Offers three digit pickers for choosing a radius in kilometres and hands the chosen whole number
 * to a caller-supplied task. The constructor stores the optional task, onCreate fills the pickers
 * through initView, and a confirm click reads the three selected digits and joins them into one
 * number. It checks that number before calling the task and closing the dialog. A zero pick only
 * shows a toast and leaves the dialog open, while cancel closes it without calling the task.
 */
package cn.torderix.mobile.dongfeng.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import cn.torderix.mobile.dongfeng.R
import cn.torderix.mobile.dongfeng.listener.Task
import cn.torderix.mobile.dongfeng.utils.ToastUtils
import cn.forward.androids.views.StringScrollPicker

class DialogKM: DialogBase {

    constructor(context: Context ,  task:Task<Int>?) : super(context ) {
      this.task = task
    }

    companion object {
        val DIGITS = arrayOf(
                "0",
                "1",
                "2",
                "3",
                "4",
                "5",
                "6",
                "7",
                "8",
                "9"
        )
        /**
         * The hundreds picker offers only 0 to 4, so the largest value it can form is 499.
         */
        val HUNDREDS_DIGITS = arrayOf(
                "0",
                "1",
                "2",
                "3",
                "4"
        )
    }

    /**
     * Receives the radius on confirm; if it is null, a valid confirm still closes the dialog.
     */
    var task:Task<Int>? = null

    override fun layoutId(): Int {
        return R.layout.dialog_km
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    fun initView() {
        findViewById<StringScrollPicker>(R.id.picker_01).setData(listOf(*HUNDREDS_DIGITS))
        findViewById<StringScrollPicker>(R.id.picker_02).setData(listOf(*DIGITS))
        findViewById<StringScrollPicker>(R.id.picker_03).setData(listOf(*DIGITS))
        findViewById<StringScrollPicker>(R.id.picker_bj).setData(listOf("半径"))
        findViewById<StringScrollPicker>(R.id.picker_km).setData(listOf("KM"))
        // Every digit starts at 0, so confirming without moving a picker forms 000 and hits the
        // zero check.
        findViewById<StringScrollPicker>(R.id.picker_01).selectedPosition = 0
        findViewById<StringScrollPicker>(R.id.picker_02).selectedPosition = 0
        findViewById<StringScrollPicker>(R.id.picker_03).selectedPosition = 0
        findViewById<TextView>(R.id.tv_km_cancel).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_km_confirm).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when(v.getId()) {
            R.id.tv_km_cancel -> dismiss()
            R.id.tv_km_confirm -> {
                val hundreds = findViewById<StringScrollPicker>(R.id.picker_01).selectedItem.toString()
                val tens = findViewById<StringScrollPicker>(R.id.picker_02).selectedItem.toString()
                val units = findViewById<StringScrollPicker>(R.id.picker_03).selectedItem.toString()
                // The digit strings are joined before parsing: picks 2, 0, 5 give "205" and 205,
                // and leading zeros fall away, so 0, 0, 7 give 7.
                var radius = (hundreds+tens+units).toInt()
                if (radius > 500) {
                    ToastUtils.toastShort("不能大于500KM")
                    return
                }
                if (radius == 0) {
                    ToastUtils.toastShort("请选择围栏距离")
                    return
                }
                if (radius > 0) {
                    task?.run(radius)
                    dismiss()
                }
            }
        }
    }

}
