/* Stand-in for the synthetic view properties of layout layout_car_lon (kotlinx.android.synthetic.main.layout_car_lon): each is a findViewById on the real layout. */
package kotlinx.android.synthetic.main.layout_car_lon

import android.widget.TextView
import cn.torderix.mobile.dongfeng.R

val android.app.Dialog.tv_car: TextView get() = findViewById(R.id.tv_car)
val android.app.Dialog.tv_to_car: TextView get() = findViewById(R.id.tv_to_car)
