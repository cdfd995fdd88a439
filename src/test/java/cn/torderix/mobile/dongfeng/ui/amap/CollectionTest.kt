/*
 * Checks the favourites screen against the test backend. Favourites are seeded into the backend's
 * state under the current token, and must show as rows in the same order. Clicking a row's
 * swipe-delete control must remove it from the list at once and from the backend afterwards.
 * Seeding must follow MapTestSupport.setUp, which stores the token the favourites are keyed by.
 */
package cn.torderix.mobile.dongfeng.ui.amap

import android.view.View
import backend.Backend
import cn.torderix.mobile.dongfeng.R
import cn.torderix.mobile.dongfeng.preference.PreferenceManager
import cn.torderix.mobile.dongfeng.ui.amap.MapTestSupport.rows
import cn.torderix.mobile.dongfeng.ui.amap.MapTestSupport.start
import cn.torderix.mobile.dongfeng.ui.amap.MapTestSupport.waitUntil
import com.alibaba.fastjson.JSONObject
import com.yanxuwen.MyRecyclerview.MyRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Favourites: the list shows the user's places from the server, the swipe action deletes one there. */
@RunWith(RobolectricTestRunner::class)
class CollectionTest {

    /**
     * Returns the backend's live list for the current token, creating an empty one if absent, so
     * adding to it seeds what the screen loads.
     */
    @Suppress("UNCHECKED_CAST")
    private fun favourites(backend: Backend): MutableList<JSONObject> =
            (backend.state["map.favourites"] as MutableMap<String, MutableList<JSONObject>>)
                    .getOrPut(PreferenceManager.getString("token")) { mutableListOf() }

    private fun place(id: String, name: String) = JSONObject(mapOf("id" to id, "placeId" to id, "place" to name,
            "address" to "地址$id", "lat" to 30.5, "lon" to 114.2))

    @Test
    fun listShowsAndSwipeDeletes() {
        val backend = MapTestSupport.setUp()
        favourites(backend).addAll(listOf(place("C1", "公司"), place("C2", "家")))
        val screen = start(ACollection::class.java)
        val list = screen.findViewById<MyRecyclerView>(R.id.recyclerview)
        waitUntil("list") { !list.isRefreshing }
        assertEquals(listOf("公司", "家"), rows(list))

        list.getChildAt(0).findViewById<View>(R.id.swipe_delete).performClick()
        // Lays out the list so the adapter's removal is applied and its remove animation starts;
        // endAnimations then finishes it, so the deleted row has left the children before the next
        // read.
        rows(list)
        list.itemAnimator!!.endAnimations()
        assertEquals(listOf("家"), rows(list))
        // The deletion reaches the backend after the list changes, so the test polls until one
        // favourite remains.
        waitUntil("deleted on the server") { favourites(backend).size == 1 }
        assertEquals("C2", favourites(backend)[0].getString("placeId"))
        assertFalse(list.isRefreshing)
    }
}
