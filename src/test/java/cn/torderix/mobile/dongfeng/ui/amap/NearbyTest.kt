/*
 * Opens the nearby-category screen at a fixed point and clicks one grid item. It checks that the
 * search screen started carries the keyword and the coordinates, then starts that screen from the
 * same intent. The POI results are checked three ways: as list titles, as distance labels, and as
 * marker titles that join name and distance. A direct call to onPoiSearched with a null result and
 * code 1802 checks the error toast.
 */
package cn.torderix.mobile.dongfeng.ui.amap

import android.content.Intent
import android.widget.GridView
import androidx.recyclerview.widget.RecyclerView
import cn.torderix.mobile.dongfeng.R
import cn.torderix.mobile.dongfeng.ui.amap.MapTestSupport.rows
import cn.torderix.mobile.dongfeng.ui.amap.MapTestSupport.start
import cn.torderix.mobile.dongfeng.ui.amap.MapTestSupport.waitUntil
import com.amap.api.maps.MapView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Nearby: a category of AMapSearchBound lists the POIs around the point, nearest first, with markers. */
@RunWith(RobolectricTestRunner::class)
class NearbyTest {

    @Test
    fun categoryListsPoisAroundThePoint() {
        MapTestSupport.setUp()
        val bound = start(AMapSearchBound::class.java, Intent().putExtra("latitude", "30.4890").putExtra("longitude", "114.1600"))
        val grid = bound.findViewById<GridView>(R.id.gridview)
        // Position 1 is the second category; its keyword and the coordinates received go on as
        // string extras.
        grid.performItemClick(null, 1, 1)
        val opened = shadowOf(bound).nextStartedActivity
        assertEquals("加油站", opened.getStringExtra("keyWord"))
        assertEquals("30.4890", opened.getStringExtra("latitude"))

        val around = start(APoiAroundSearch::class.java, Intent(opened))
        val list = around.findViewById<RecyclerView>(R.id.recycler_view)
        // The adapter is set only once results arrive, so its presence marks the search as
        // answered.
        waitUntil("POIs") { list.adapter != null }
        // Rows come nearest first: 102.0m before 2.98km.
        assertEquals(listOf("中石油沌口加油站", "中石化东风大道加油站"), rows(list))
        assertEquals(listOf("102.0m", "2.98km"), rows(list, R.id.tv_search_km))
        val markers = around.findViewById<MapView>(R.id.mapview).map.mapScreenMarkers
        assertEquals(listOf("中石油沌口加油站102.0m", "中石化东风大道加油站2.98km"), markers.map { it.title })
        // a failed search (network or key error) shows its code
        around.onPoiSearched(null, 1802)
        assertEquals("1802", MapTestSupport.lastToast())
    }
}
