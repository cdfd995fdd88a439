/*
 * Checks the trip trace screen, opened with a XiangQingBean for one trip id. For a server trip
 * there must be a single polyline of twelve points, starting at the car position set in the
 * backend's settings. Start and end markers must sit on its ends, and the destination and distance
 * must be filled. The share menu must produce a non-empty image file passed to ShareActivity. In
 * demo mode, a fixed id yields a track and destination while the request log does not grow.
 */
package cn.torderix.mobile.dongfeng.ui.amap

import android.content.Intent
import android.widget.TextView
import cn.torderix.mobile.dongfeng.Constants
import cn.torderix.mobile.dongfeng.R
import cn.torderix.mobile.dongfeng.entity.SkipBean
import cn.torderix.mobile.dongfeng.ui.ShareActivity
import cn.torderix.mobile.dongfeng.entity.XiangQingBean
import cn.torderix.mobile.dongfeng.ui.amap.MapTestSupport.start
import cn.torderix.mobile.dongfeng.ui.amap.MapTestSupport.waitUntil
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Trip: the server's points are drawn oldest first as a track with start and end, with the trip's figures. */
@RunWith(RobolectricTestRunner::class)
class TraceTest {

    /**
     * Only id, title and the two addresses are set; the end address appears in the destination
     * label.
     */
    private fun trip(id: String) = Intent().putExtra("args", XiangQingBean().apply {
        this.id = id
        title = "行程"
        startAddress = "东风大道"
        endAddress = "车城北路"
    })

    @Test
    fun drawsTrackAndFigures() {
        val backend = MapTestSupport.setUp()
        val screen = start(AmapTrace::class.java, trip("TRIP-1"))
        val map = screen.findViewById<MapView>(R.id.mapview).map
        waitUntil("track") { map.polylines.isNotEmpty() }
        val track = map.polylines.single().points
        assertEquals(12, track.size)
        // Settings hold strings, parsed to doubles to build the expected first point.
        val car = LatLng(backend.settings["map.car.lat"]!!.toDouble(), backend.settings["map.car.lon"]!!.toDouble())
        assertEquals(car, track.first())
        // Markers titled 起点 and 终点 must lie, in list order, on the first and last track points.
        val ends = map.mapScreenMarkers.filter { it.title == "起点" || it.title == "终点" }
        assertEquals(listOf(track.first(), track.last()), ends.map { it.position })
        assertEquals("目的地： 车城北路", screen.findViewById<TextView>(R.id.tv_path_name_end).text.toString())
        // The distance label must parse as a number above zero.
        assert(screen.findViewById<TextView>(R.id.tv_distance).text.toString().toDouble() > 0)

        // share: the map and the figures as one picture, handed to the share screen
        shadowOf(screen).clickMenuItem(R.id.menu_item_share)
        var shared: Intent? = null
        // The share screen may start only after the picture is built, so it is polled.
        // nextStartedActivity consumes the intent, hence it is kept in shared.
        waitUntil("share screen") { shared = shadowOf(screen).nextStartedActivity; shared != null }
        assertEquals(ShareActivity::class.java.name, shared!!.component!!.className)
        val bean = shared!!.getParcelableExtra<SkipBean>(Constants.SKIP_URL)!!
        // The path of the written picture travels in the SkipBean under SKIP_URL; a non-zero
        // length shows the file was written.
        assertTrue(File(bean.shareLocalUrl).length() > 0)
    }

    @Test
    fun demoModeReadsTheBundledTripAndSendsNothing() {
        val backend = MapTestSupport.setUp(demo = true)
        val before = backend.log.size
        // The destination comes out as 黄鹤楼 for this id, and the unchanged log size shows nothing
        // was requested from the backend.
        val screen = start(AmapTrace::class.java, trip("fcff8a93-8160-4288-924a-0c47bc889241"))
        val map = screen.findViewById<MapView>(R.id.mapview).map
        waitUntil("track") { map.polylines.isNotEmpty() }
        assertEquals("目的地： 黄鹤楼", screen.findViewById<TextView>(R.id.tv_path_name_end).text.toString())
        assertEquals(before, backend.log.size)
    }
}
