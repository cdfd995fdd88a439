/* Stand-in for the synthetic view properties of layout activity_map_search_result (kotlinx.android.synthetic.main.activity_map_search_result): each is a findViewById on the real layout. */
package kotlinx.android.synthetic.main.activity_map_search_result

import android.widget.ImageView
import android.widget.TextView
import cn.torderix.mobile.dongfeng.widget.button.LikeButton
import com.amap.api.maps.MapView
import cn.torderix.mobile.dongfeng.R

/**
 * Every read calls findViewById again, whereas Kotlin Android Extensions caches each view per
 * activity.
 */
val android.app.Activity.mapView: MapView get() = findViewById(R.id.mapView)
val android.app.Activity.tv_target: TextView get() = findViewById(R.id.tv_target)
val android.app.Activity.heart_button: LikeButton get() = findViewById(R.id.heart_button)
val android.app.Activity.tv_send_to_car: TextView get() = findViewById(R.id.tv_send_to_car)
val android.app.Activity.tv_zhoubian: TextView get() = findViewById(R.id.tv_zhoubian)
val android.app.Activity.iv_luxian: ImageView get() = findViewById(R.id.iv_luxian)
val android.app.Activity.tv_daohang: TextView get() = findViewById(R.id.tv_daohang)
