/* Stand-in for the synthetic view properties of layout activity_map_collection (kotlinx.android.synthetic.main.activity_map_collection): each is a findViewById on the real layout. */
package kotlinx.android.synthetic.main.activity_map_collection

import com.yanxuwen.MyRecyclerview.MyRecyclerView
import cn.torderix.mobile.dongfeng.R

val android.app.Activity.recyclerview: MyRecyclerView get() = findViewById(R.id.recyclerview)
