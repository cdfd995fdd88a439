package cn.torderix.mobile.dongfeng.ui.amap

import android.content.Intent
import com.amap.api.navi.AMapNaviView
import cn.torderix.mobile.dongfeng.R
import cn.torderix.mobile.dongfeng.ui.amap.MapTestSupport.start
import cn.torderix.mobile.dongfeng.ui.amap.MapTestSupport.waitUntil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Walk navigation to the car: the route is calculated once the engine is ready, then navigation starts. */
@RunWith(RobolectricTestRunner::class)
class WalkNavigationTest {

    @Test
    fun walkNavigationStarts() {
        MapTestSupport.setUp()
        val screen = start(AmapWalkRouteCalculate::class.java, Intent().putExtra("carLat", 30.5102).putExtra("carLon", 114.1785))
        val view = screen.findViewById<AMapNaviView>(R.id.navi_view)
        waitUntil("navigation") { view.contentDescription == "步行导航中 目的地 30.5102,114.1785" }
    }
}
