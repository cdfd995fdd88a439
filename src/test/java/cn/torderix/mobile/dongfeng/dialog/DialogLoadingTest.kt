/*
 * Checks the loading dialog's text view: a new dialog shows "加载中…". Calling setLoadingText before
 * show replaces that text, and show makes the dialog report that it is showing.
 */
package cn.torderix.mobile.dongfeng.dialog

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DialogLoadingTest {

    @Test
    fun showsItsLayoutWithTheGivenText() {
        // A bare Activity brought up with setup is enough as the dialog's context.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val loading = DialogLoading(activity)
        assertEquals("加载中…", loading.tv_load_info.text.toString())
        loading.setLoadingText("正在登录")
        loading.show()
        assertTrue(loading.isShowing())
        assertEquals("正在登录", loading.tv_load_info.text.toString())
        loading.dismiss()
    }
}
