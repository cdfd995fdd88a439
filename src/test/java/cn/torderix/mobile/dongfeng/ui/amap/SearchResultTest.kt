/*
 * Tests the place result screen, opened with a Tip for one fixed place. The first test waits for
 * the favourite-state query, then turns the heart on, reopens the screen to see it lit, and turns
 * it off. It then sends the place to the car and opens the nearby screen. Every server effect is
 * checked in the backend's state or request log. The second test checks that in demo mode the
 * heart stays off, a toast shows, and neither of two request codes is logged.
 */
package cn.torderix.mobile.dongfeng.ui.amap

import android.content.Intent
import android.widget.TextView
import backend.Backend
import cn.torderix.mobile.dongfeng.R
import cn.torderix.mobile.dongfeng.preference.PreferenceManager
import cn.torderix.mobile.dongfeng.ui.amap.MapTestSupport.start
import cn.torderix.mobile.dongfeng.ui.amap.MapTestSupport.waitUntil
import cn.torderix.mobile.dongfeng.widget.button.LikeButton
import com.alibaba.fastjson.JSONObject
import com.amap.api.maps.MapView
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.help.Tip
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Search result: the heart adds, shows and removes a favourite on the server; nearby; demo mode blocks. */
@RunWith(RobolectricTestRunner::class)
class SearchResultTest {

    /**
     * Built fresh for each screen, so both screens in a test open the same place; the Tip travels
     * as the parcelable extra tip.
     */
    private fun tipIntent() = Intent().putExtra("tip", Tip().apply {
        name = "黄鹤楼"
        address = "蛇山西山坡特1号"
        setPostion(LatLonPoint(30.5445, 114.3020))
    })

    @Suppress("UNCHECKED_CAST")
    private fun favourites(backend: Backend): List<JSONObject> =
            (backend.state["map.favourites"] as Map<String, List<JSONObject>>)[PreferenceManager.getString("token")] ?: emptyList()

    @Test
    fun heartAddsShowsAndRemovesFavourite() {
        val backend = MapTestSupport.setUp()
        val before = backend.log.size
        val screen = start(ASearchResult::class.java, tipIntent())
        assertEquals("黄鹤楼", screen.findViewById<TextView>(R.id.tv_target).text.toString())
        assertEquals(1, screen.findViewById<MapView>(R.id.mapView).map.mapScreenMarkers.size)
        val heart = screen.findViewById<LikeButton>(R.id.heart_button)
        // The log is scanned while synchronized on itself, so it is not changed during the scan.
        // drop(before) skips requests logged before this screen opened.
        waitUntil("state query") { synchronized(backend.log) { backend.log.drop(before).any { it.code == "XK-PLA-ZTCX" } } }
        // Checked only after the state query was logged, so the unlit heart is read after the
        // state query rather than straight after the screen opened.
        assertFalse(heart.isLiked)

        heart.performClick()
        waitUntil("favourite saved") { favourites(backend).size == 1 }
        assertEquals("黄鹤楼", favourites(backend)[0].getString("place"))

        // a new screen for the same place shows it as a favourite
        PreferenceManager.setString("sendToCar", "1")
        val again = start(ASearchResult::class.java, tipIntent())
        val heart2 = again.findViewById<LikeButton>(R.id.heart_button)
        waitUntil("heart lit") { heart2.isLiked }
        heart2.performClick()
        waitUntil("favourite removed") { favourites(backend).isEmpty() }

        // send to car: the server records the destination for the user's car
        PreferenceManager.setString("vin", "VIN0001")
        assertEquals(android.view.View.VISIBLE, again.findViewById<TextView>(R.id.tv_send_to_car).visibility)
        again.findViewById<TextView>(R.id.tv_send_to_car).performClick()
        // Live backend state, so it is scanned under its own lock while polling.
        @Suppress("UNCHECKED_CAST") val sent = backend.state["map.navigations"] as List<JSONObject>
        waitUntil("sent to car") { synchronized(sent) { sent.any { it.getString("vin") == "VIN0001" && it.getString("addrDes") == "黄鹤楼" } } }

        // nearby opens the categories around this place
        again.findViewById<TextView>(R.id.tv_zhoubian).performClick()
        val nearby = shadowOf(again).nextStartedActivity
        assertEquals(AMapSearchBound::class.java.name, nearby.component!!.className)
        // Coordinates pass to the nearby screen as strings, such as 30.5445 from the tip's point.
        assertEquals("30.5445", nearby.getStringExtra("latitude"))
    }

    @Test
    fun demoModeBlocksFavouriteAndSendToCar() {
        val backend = MapTestSupport.setUp(demo = true)
        val before = backend.log.size
        PreferenceManager.setString("sendToCar", "1")
        val screen = start(ASearchResult::class.java, tipIntent())
        val heart = screen.findViewById<LikeButton>(R.id.heart_button)
        heart.performClick()
        assertFalse(heart.isLiked)
        assertEquals(screen.getString(R.string.isDemo), MapTestSupport.lastToast())
        screen.findViewById<TextView>(R.id.tv_send_to_car).performClick()
        // No request is expected, so there is nothing to wait for. A fixed 200 ms pause and one
        // idle give any request time to reach the log before it is checked.
        Thread.sleep(200)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(synchronized(backend.log) { backend.log.drop(before).none { it.code == "XK-CMD-NAVIGATION" || it.code == "XK-PLA-XZDD" } })
    }
}
