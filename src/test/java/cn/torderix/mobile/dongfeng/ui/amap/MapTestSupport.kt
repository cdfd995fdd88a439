/*
 * Gathers the setup and helpers the map screen tests share. setUp starts a test backend and points
 * the app's API list at it. It also grants the location, storage and phone permissions, enables
 * the GPS provider, and stores a fresh token and the demo flag. start builds an activity through
 * its lifecycle, waitUntil pumps the main looper until a condition holds, and rows lays out a list
 * and reads its texts. Tests call setUp before start, so the preferences and API list are in place
 * when a screen opens.
 */
package cn.torderix.mobile.dongfeng.ui.amap

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import cn.torderix.mobile.dongfeng.App
import cn.torderix.mobile.dongfeng.R
import cn.torderix.mobile.dongfeng.entity.ApiListBean
import cn.torderix.mobile.dongfeng.preference.ConfigName
import cn.torderix.mobile.dongfeng.preference.PreferenceManager
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** What the map tests share: the backend, the API list, permissions and GPS on, a user; waiting for answers. */
object MapTestSupport {

    fun setUp(demo: Boolean = false): Backend {
        val backend = Backend.start(0)
        // Every API call goes to the backend just started, under its /api path.
        App.setApiList(listOf(ApiListBean("api", backend.url() + "/api", 1)))
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE")
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // nanoTime makes the token unique per test, so data the backend keys by token, such as
        // favourites, does not carry over between tests.
        PreferenceManager.setString("token", "user-" + System.nanoTime())
        // Stored as the string 1 for demo mode and 0 otherwise.
        PreferenceManager.setString(ConfigName.IS_DEMO, if (demo) "1" else "0")
        return backend
    }

    fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent()): T =
            Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get()

    /** Runs the main looper until the condition holds, for at most 10 s. */
    fun waitUntil(what: String, condition: () -> Boolean) {
        // idle() runs only tasks already due on the main looper. Sleeping 10 ms between polls lets
        // work on other threads, such as backend answers, post its results.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            // fail throws, so the loop ends either when the condition holds or with an assertion
            // error naming what was awaited.
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    /** The rows of a list, laid out on a phone-sized screen. */
    fun rows(list: RecyclerView, id: Int = R.id.tv_search_title): List<String> {
        // Lists get no child views without a measure and layout pass in the test. The 1080 × 1920
        // pass gives them phone-sized room.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Only laid-out children are read, so rows below the screen height are left out; id
        // chooses which TextView of each row is read.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }
    }

    /** The text of the last toast (ToastUtils shows its own view). */
    fun lastToast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_custom_tv)?.text?.toString()
}
