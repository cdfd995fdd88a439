/* Stand-in for the synthetic view properties of layout activity_map_poiaroundsearch (kotlinx.android.synthetic.main.activity_map_poiaroundsearch): each is a findViewById on the real layout. */
package kotlinx.android.synthetic.main.activity_map_poiaroundsearch

import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.MapView
import cn.torderix.mobile.dongfeng.R

val android.app.Activity.mapview: MapView get() = findViewById(R.id.mapview)
val android.app.Activity.recycler_view: RecyclerView get() = findViewById(R.id.recycler_view)
