/*
 * Opens the service-point list at a person's position. It checks that the five points come back in
 * the stated order. There must be markers for the person and for the four points with a place, and
 * tapping a point's marker must open its details. Taps are touch events at the marker's projected
 * screen position, so they pass through the map's own hit testing.
 */
package cn.torderix.mobile.dongfeng.ui.amap

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.torderix.mobile.dongfeng.R
import cn.torderix.mobile.dongfeng.entity.ResultDataFWWD
import cn.torderix.mobile.dongfeng.ui.amap.MapTestSupport.rows
import cn.torderix.mobile.dongfeng.ui.amap.MapTestSupport.start
import cn.torderix.mobile.dongfeng.ui.amap.MapTestSupport.waitUntil
import com.amap.api.maps.MapView
import com.amap.api.maps.model.Marker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Service points: sorted by distance from the person, markers for those with a place, a marker opens its details. */
@RunWith(RobolectricTestRunner::class)
class ServicePointsTest {

    private fun tap(mapView: MapView, marker: Marker) {
        // Projects the marker's coordinates to the map view's pixels. The down and up go to that
        // same spot, 50 ms apart.
        val p = mapView.map.projection.toScreenLocation(marker.position)
        val t = SystemClock.uptimeMillis()
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x.toFloat(), p.y.toFloat(), 0))
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x.toFloat(), p.y.toFloat(), 0))
    }

    @Test
    fun sortsByDistanceAndOpensDetails() {
        MapTestSupport.setUp()
        val screen = start(AMapMarkerList::class.java, Intent().putExtra("peopleLat", 30.55).putExtra("peopleLon", 114.25))
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        // itemCount is read null-safely, because the adapter appears only once the answer arrives.
        waitUntil("points") { list.adapter?.itemCount == 5 }
        assertEquals(listOf("东风汉阳服务站", "东风4S店经开店", "东风沌口快修店", "东风十堰服务中心", "东风流动服务车"), rows(list))

        val mapView = screen.findViewById<MapView>(R.id.mapview)
        val markers = mapView.map.mapScreenMarkers
        assertEquals(5, markers.size) // the person and the four points with a place
        // the person's own marker opens nothing; a service point's opens its details
        tap(mapView, markers.first { it.`object` == null })
        // null means the first tap started no activity.
        assertNull(shadowOf(screen).nextStartedActivity)
        tap(mapView, markers.first { (it.`object` as? ResultDataFWWD)?.name == "东风沌口快修店" })
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(AMapDotDetails::class.java.name, opened.component!!.className)

        // The details screen starts from the intent the marker tap produced, so its fields show
        // that point's data.
        val details = start(AMapDotDetails::class.java, Intent(opened))
        assertEquals("东风沌口快修店", details.findViewById<TextView>(R.id.tv_dot_name).text.toString())
        assertEquals("电话：027-84890003", details.findViewById<TextView>(R.id.tv_dot_phone).text.toString())
    }
}
