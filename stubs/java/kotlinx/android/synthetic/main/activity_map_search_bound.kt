/* Stand-in for the synthetic view properties of layout activity_map_search_bound (kotlinx.android.synthetic.main.activity_map_search_bound): each is a findViewById on the real layout. */
package kotlinx.android.synthetic.main.activity_map_search_bound

import android.widget.GridView
import android.widget.TextView
import cn.torderix.mobile.dongfeng.R

val android.app.Activity.gridview: GridView get() = findViewById(R.id.gridview)
val android.app.Activity.tv_loln: TextView get() = findViewById(R.id.tv_loln)
