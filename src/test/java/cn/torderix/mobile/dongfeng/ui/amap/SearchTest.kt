/*
 * Covers the place search screen. Typing a keyword fills the list with input tips, and clicking
 * one opens the result screen. Tapping navigation there records the place as history. A new search
 * screen lists that history, and its clear control empties it for later screens too. Setup skips
 * the test on machines where the box store cannot load.
 */
package cn.torderix.mobile.dongfeng.ui.amap

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.torderix.mobile.dongfeng.App
import cn.torderix.mobile.dongfeng.R
import cn.torderix.mobile.dongfeng.ui.amap.MapTestSupport.rows
import cn.torderix.mobile.dongfeng.ui.amap.MapTestSupport.start
import cn.torderix.mobile.dongfeng.ui.amap.MapTestSupport.waitUntil
import com.amap.api.services.help.Tip
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Place search: input tips from the place file, history kept in ObjectBox, clear history. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {

    @Before
    fun setUp() {
        MapTestSupport.setUp()
        // ObjectBox's native library is served for x86_64 Linux only: the one test that may be skipped elsewhere
        val loads = try {
            // Touching boxStore makes the native library load. A LinkageError, the family
            // UnsatisfiedLinkError belongs to, means it is unavailable, and assumeTrue then skips
            // the test rather than failing it.
            App.getInstance().boxStore != null
        } catch (e: LinkageError) {
            false
        }
        assumeTrue("ObjectBox native library not available on this machine", loads)
    }

    @Test
    fun tipsOpenResultNavigationSavesHistoryAndClearEmptiesIt() {
        val search = start(ActivitySearchActivity::class.java)
        val list = search.findViewById<RecyclerView>(R.id.recyclerView)
        search.findViewById<CommonTitleBar>(R.id.titlebar).centerSearchEditText.setText("加油站")
        // Setting the text starts the tip query; two items mark its answer.
        waitUntil("tips") { list.adapter!!.itemCount == 2 }
        assertEquals(listOf("中石化东风大道加油站", "中石油沌口加油站"), rows(list))
        // a failed tip query (network or key error) shows its code
        search.onGetInputtips(emptyList(), 1802)
        assertEquals("1802", MapTestSupport.lastToast())

        // Clicks the first row, 中石化东风大道加油站, which starts ASearchResult with that tip.
        list.getChildAt(0).findViewById<android.view.View>(R.id.rl_list_parent).performClick()
        val opened = shadowOf(search).nextStartedActivity
        assertEquals(ASearchResult::class.java.name, opened.component!!.className)
        // the result's navigation records the place
        val result = start(ASearchResult::class.java, Intent(opened))
        // Tapping navigation on the result stores the place; only after this does a new search
        // screen show it as history.
        result.findViewById<TextView>(R.id.tv_daohang).performClick()

        val again = start(ActivitySearchActivity::class.java)
        val history = again.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("中石化东风大道加油站"), rows(history))
        val tip = opened.getParcelableExtra<Tip>("tip")!!
        // The tip's point passes through the intent intact, to within 1e-9 of latitude 30.5101.
        assertEquals(30.5101, tip.point.latitude, 1e-9)

        history.getChildAt(0).findViewById<TextView>(R.id.tv_clean_history).performClick()
        // The clear control sits in the history row itself. Clearing empties the current adapter
        // and what the next screen loads.
        assertEquals(0, history.adapter!!.itemCount)
        assertTrue(start(ActivitySearchActivity::class.java).findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 0)
    }
}
