/*
 * A two-column picker dialog for choosing a duration. The first column picks a unit, and choosing
 * one refills the second column with that unit's range. On confirm it reports the unit index, a
 * count starting at 1 and the shown label to the Task2 callback, then closes. For example, picking
 * 天 and then 7天 reports 1, 7 and "7天".
 */
package cn.torderix.mobile.dongfeng.dialog

import android.content.Context
import android.os.Bundle
import android.view.View

import cn.torderix.mobile.dongfeng.R
import cn.torderix.mobile.dongfeng.listener.Task2
import kotlinx.android.synthetic.main.dialog_data.*

class DialogData(var paramContext: Context, var task: Task2<Int, Int, String>?) :  DialogBase(paramContext) {
    override fun layoutId() = R.layout.dialog_data

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }
    fun initView() {
        // Both columns start on hours, which matches unit position 0.
        picker_data_01.setData(listOf(*UNITS))
        picker_data_02.setData(listOf(*HOURS))

        tv_km_cancel.setOnClickListener(this)
        tv_km_confirm.setOnClickListener(this)

        // Positions follow the order of UNITS: 0 hours, 1 days, 2 months, 3 years. Reordering
        // UNITS without updating this mapping shows the wrong list.
        picker_data_01.setOnSelectedListener { view, position ->
            when(position) {
                0->//时
                    picker_data_02.setData(listOf(*HOURS))
                1->//天
                    picker_data_02.setData(listOf(*DAY))
                2->//月
                    picker_data_02.setData(listOf(*MONTH))
                3->//年
                    picker_data_02.setData(listOf(*YEAR))
            }
        }

    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tv_km_cancel -> {
                dismiss()
            }
            R.id.tv_km_confirm -> {
                task?.let {
                    // This index lines up with UNITS, so 0 to 3 mean hours, days, months and
                    // years.
                    val unit = picker_data_01.selectedPosition
                    // Every list starts at 1, so adding one to the position gives the number
                    // shown. The third item of MONTH, for example, yields 3.
                    val count=picker_data_02.selectedPosition+1
                    it.run(unit,count,picker_data_02.selectedItem.toString())
                }
                // The dialog closes even when task is null.
                dismiss()
            }
        }
    }

    // The array lengths bound the count: 1 to 24 hours, 1 to 30 days, 1 to 12 months and 1 to 10
    // years.
    companion object {
        val HOURS= arrayOf("1时","2时","3时","4时","5时","6时","7时","8时","9时","10时","11时","12时","13时","14时","15时","16时"
        ,"17时","18时","19时","20时","21时","22时","23时","24时")
        val DAY=arrayOf("1天","2天","3天","4天","5天","6天","7天","8天","9天","10天","11天","12天","13天","14天","15天","16天"
                ,"17天","18天","19天","20天","21天","22天","23天","24天","25天","26天","27天","28天","29天","30天")
        val MONTH=arrayOf("1月","2月","3月","4月","5月","6月","7月","8月","9月","10月","11月","12月")
        val YEAR=arrayOf("1年","2年","3年","4年","5年","6年","7年","8年","9年","10年")
        val UNITS=arrayOf("时","天","月","年")
    }
}
