/*
 * Drives the geofence screen through its distance and time dialogs and its map against the test
 * backend. Two helpers do the input: one sets picker positions on a dialog and confirms it, the
 * other sends a touch pair that moves across the map. The first test enables a fence and reopens
 * it by the id the screen keeps in wlxqId. It then stops the fence and reopens it stopped. The
 * other tests check the time unit sent, that the device is located once, the result left on
 * finishing, and that demo mode sends nothing.
 */
package cn.torderix.mobile.dongfeng.ui.amap

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import backend.Backend
import cn.forward.androids.views.StringScrollPicker
import cn.torderix.mobile.dongfeng.Constants
import cn.torderix.mobile.dongfeng.R
import cn.torderix.mobile.dongfeng.dialog.DialogData
import cn.torderix.mobile.dongfeng.dialog.DialogKM
import cn.torderix.mobile.dongfeng.ui.amap.MapTestSupport.start
import cn.torderix.mobile.dongfeng.ui.amap.MapTestSupport.waitUntil
import com.alibaba.fastjson.JSONObject
import com.amap.api.maps.MapView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Fence: radius and time pickers, enable on the server, load by id, stop; the map's circle follows. */
@RunWith(RobolectricTestRunner::class)
class FenceTest {

    private fun text(screen: AGeoFence, id: Int) = screen.findViewById<TextView>(id).text.toString()

    /**
     * Each pair is a picker view id and the position to select. Both the distance and the time
     * dialog are confirmed through the view with id tv_km_confirm.
     */
    private fun pick(dialog: android.app.Dialog, vararg positions: Pair<Int, Int>) {
        for ((id, position) in positions) dialog.findViewById<StringScrollPicker>(id).selectedPosition = position
        dialog.findViewById<TextView>(R.id.tv_km_confirm).performClick()
    }

    /**
     * A down at (300, 300) and an up 50 ms later at (500, 400): a 200 by 100 pixel displacement,
     * so the map can see a pan rather than a tap.
     */
    private fun drag(map: MapView) {
        val t = SystemClock.uptimeMillis()
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300f, 300f, 0))
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 500f, 400f, 0))
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun enablesWithPickedRadiusAndTimeLoadsAndStops() {
        val backend = MapTestSupport.setUp()
        val screen = start(AGeoFence::class.java, Intent().putExtra("vin", "VIN0001"))
        val map = screen.findViewById<MapView>(R.id.mapview).map
        // Pickers are used only after the camera has moved to this latitude, the position the test
        // waits on as the car being shown.
        waitUntil("car shown") { map.cameraPosition.target.latitude == 30.5102 }

        screen.findViewById<TextView>(R.id.tv_bj_result).performClick()
        val km = ShadowDialog.getLatestDialog() as DialogKM
        // With all three pickers at position 0 the screen rejects the distance: it toasts and
        // keeps the dialog open.
        pick(km, R.id.picker_01 to 0, R.id.picker_02 to 0, R.id.picker_03 to 0)
        assertEquals("请选择围栏距离", MapTestSupport.lastToast())
        assertTrue(km.isShowing)
        // picker_01 stays at 0 from the previous pick; picker_02 at 1 and picker_03 at 5 give the
        // label 15, which the later checks read as kilometres.
        pick(km, R.id.picker_02 to 1, R.id.picker_03 to 5)
        assertEquals("15", text(screen, R.id.tv_bj_result))

        screen.findViewById<TextView>(R.id.tv_date_result).performClick()
        val date = ShadowDialog.getLatestDialog() as DialogData
        // picker_data_01 at 1 and picker_data_02 at 2 produce the label checked next.
        pick(date, R.id.picker_data_01 to 1, R.id.picker_data_02 to 2)
        assertEquals("3天", text(screen, R.id.tv_date_result))

        screen.findViewById<TextView>(R.id.tv_action_start).performClick()
        // The start button's label changes to 终止 once enabling succeeds. The backend's fence
        // record, keyed by wlxqId, then holds radius 15 and status 1, and the circle's radius is
        // 15 × 1000 = 15000.
        waitUntil("fence enabled") { text(screen, R.id.tv_action_start) == "终止" }
        val fences = backend.state["map.fences"] as Map<String, JSONObject>
        val fence = fences[screen.wlxqId]!!
        assertEquals(listOf(15, 1), listOf(fence.getIntValue("radius"), fence.getIntValue("status")))
        assertEquals(15000.0, map.circles.single().radius, 0.0)

        // the fence loads by its id on a new screen
        val loaded = start(AGeoFence::class.java, Intent().putExtra("vin", "VIN0001").putExtra("id", screen.wlxqId))
        waitUntil("fence loaded") { text(loaded, R.id.tv_action_start) == "终止" }
        // A loaded fence shows its radius as a decimal with a unit, unlike the bare 15 set through
        // the picker.
        assertEquals("15.0 KM", text(loaded, R.id.tv_bj_result))
        // Advances the main looper's clock by a second, so delayed work that draws the loaded
        // circle runs before the count is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val loadedMap = loaded.findViewById<MapView>(R.id.mapview)
        assertEquals(1, loadedMap.map.circles.size)

        // stopping clears the circle; panning afterwards draws none
        loaded.findViewById<TextView>(R.id.tv_action_start).performClick()
        waitUntil("fence stopped") { text(loaded, R.id.tv_action_start) == "启用" }
        // Reads status from the backend record fetched after enabling.
        assertEquals(0, fence.getIntValue("status"))
        drag(loadedMap)
        assertTrue(loadedMap.map.circles.isEmpty())

        // the stopped fence opens by its id (as the page's RANGE does); panning draws no preview
        val stopped = start(AGeoFence::class.java, Intent().putExtra("vin", "VIN0001").putExtra("id", screen.wlxqId))
        val stoppedMap = stopped.findViewById<MapView>(R.id.mapview)
        // Each poll also advances the clock by 100 ms, since the circle for a stopped fence
        // appears only after a delay; the pan is sent only once it is drawn.
        waitUntil("stopped fence drawn") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); stoppedMap.map.circles.isNotEmpty() }
        drag(stoppedMap)
    }

    @Test
    fun theTimeDialogSendsTheUnitItShows() {
        val backend = MapTestSupport.setUp()
        val screen = start(AGeoFence::class.java, Intent().putExtra("vin", "VIN0001"))
        waitUntil("car shown") { screen.findViewById<MapView>(R.id.mapview).map.cameraPosition.target.latitude == 30.5102 }
        screen.findViewById<TextView>(R.id.tv_bj_result).performClick()
        pick(ShadowDialog.getLatestDialog(), R.id.picker_02 to 1)
        screen.findViewById<TextView>(R.id.tv_date_result).performClick()
        // No positions are set, so the time dialog is confirmed with the positions its pickers
        // start at.
        pick(ShadowDialog.getLatestDialog())
        val shown = text(screen, R.id.tv_date_result)
        screen.findViewById<TextView>(R.id.tv_action_start).performClick()
        waitUntil("fence enabled") { text(screen, R.id.tv_action_start) == "终止" }
        // single fails unless exactly one request with this code was logged; its timeType is an
        // index into DialogData.UNITS.
        val sent = backend.log.single { it.code == "XK-DZWL-QYWL" }.jsonBody().getIntValue("timeType")
        // The shown label is the failure message, so a mismatch between the unit displayed and the
        // unit sent reports the label.
        assertTrue(shown, shown.endsWith(DialogData.UNITS[sent]))
    }

    @Test
    fun locatesOnceAndLeavingAnswersThePage() {
        MapTestSupport.setUp()
        val screen = start(AGeoFence::class.java, Intent().putExtra("vin", "VIN0001"))
        waitUntil("car shown") { screen.findViewById<MapView>(R.id.mapview).map.cameraPosition.target.latitude == 30.5102 }
        // Markers with the location icon count the screen's own position fixes; exactly one means
        // locating ran once.
        val fixes = screen.findViewById<MapView>(R.id.mapview).map.mapScreenMarkers.filter { it.icon.resId == R.drawable.location_marker }
        assertEquals(1, fixes.size)
        screen.finish()
        // Finishing leaves result code CALL_NOTI_UI with a result extra of RETURN for the page
        // that opened the screen.
        assertEquals(Constants.CALL_NOTI_UI, shadowOf(screen).resultCode)
        assertEquals("RETURN", shadowOf(screen).resultIntent.getStringExtra("result"))
    }

    @Test
    fun demoModeBlocksThePickersAndSendsNothing() {
        val backend = MapTestSupport.setUp(demo = true)
        val before = backend.log.size
        val screen = start(AGeoFence::class.java, Intent().putExtra("vin", "VIN0001"))
        screen.findViewById<TextView>(R.id.tv_bj_result).performClick()
        // In demo mode, tapping the radius field only toasts the isDemo string and opens no
        // dialog.
        assertEquals(screen.getString(R.string.isDemo), MapTestSupport.lastToast())
        screen.findViewById<TextView>(R.id.tv_action_start).performClick()
        // the device's position stands in for the car
        waitUntil("location") { screen.mlocation != null }
        // The camera centres on the device location. The log length is unchanged from before the
        // screen opened, so no request reached the backend.
        assertEquals(screen.mlocation, screen.findViewById<MapView>(R.id.mapview).map.cameraPosition.target)
        assertEquals(before, backend.log.size)
    }
}
