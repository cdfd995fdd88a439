/* Stand-in for the synthetic view properties of layout dialog_ageofence_km (kotlinx.android.synthetic.main.dialog_ageofence_km): each is a findViewById on the real layout. */
package kotlinx.android.synthetic.main.dialog_ageofence_km

import android.widget.EditText
import android.widget.TextView
import cn.torderix.mobile.dongfeng.R

val android.app.Dialog.et_km: EditText get() = findViewById(R.id.et_km)
val android.app.Dialog.tv_km_cancel: TextView get() = findViewById(R.id.tv_km_cancel)
val android.app.Dialog.tv_km_confirm: TextView get() = findViewById(R.id.tv_km_confirm)
