/* Stand-in for the synthetic view properties of layout dialog_data (kotlinx.android.synthetic.main.dialog_data): each is a findViewById on the real layout. */
package kotlinx.android.synthetic.main.dialog_data

import android.widget.TextView
import cn.forward.androids.views.StringScrollPicker
import cn.torderix.mobile.dongfeng.R

val android.app.Dialog.picker_data_01: StringScrollPicker get() = findViewById(R.id.picker_data_01)
val android.app.Dialog.picker_data_02: StringScrollPicker get() = findViewById(R.id.picker_data_02)
val android.app.Dialog.tv_km_cancel: TextView get() = findViewById(R.id.tv_km_cancel)
val android.app.Dialog.tv_km_confirm: TextView get() = findViewById(R.id.tv_km_confirm)
