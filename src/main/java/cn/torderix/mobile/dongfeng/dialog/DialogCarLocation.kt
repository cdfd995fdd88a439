/*
 * Shows a car's address in a dialog whose action view passes clicks straight to the listener given
 * at construction. The base class inflates the layout before initView fills it.
 */
package cn.torderix.mobile.dongfeng.dialog

import android.content.Context
import android.os.Bundle
import android.view.View

import cn.torderix.mobile.dongfeng.R
import kotlinx.android.synthetic.main.layout_car_lon.*

class DialogCarLocation(var paramContext: Context,var address:String,var listener: View.OnClickListener?) : DialogBase(paramContext) {
    override fun layoutId() = R.layout.layout_car_lon

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }
    fun initView() {
        tv_car.text=address
        tv_to_car.setOnClickListener(listener)
    }
}
