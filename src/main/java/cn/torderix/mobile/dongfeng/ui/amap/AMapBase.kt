/*
 * Base for the map screens. On create it reads the demo flag and runs the permission check, on
 * every resume it checks for pending push messages, and it maps the home button to finish.
 */
package cn.torderix.mobile.dongfeng.ui.amap

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import cn.torderix.mobile.dongfeng.preference.ConfigName
import cn.torderix.mobile.dongfeng.preference.PreferenceManager
import cn.torderix.mobile.dongfeng.push.PushHanderActivity

import com.amap.api.maps.AMap
import com.amap.api.maps.UiSettings

open class AMapBase : ActivityBase() {
    var isExperience: Boolean = false
    var aMap: AMap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // True only when the stored value is exactly "1". A null or any other value gives false.
        isExperience = "1" == PreferenceManager.getString(ConfigName.IS_DEMO)
        isPermissionGranted()
    }

    override fun onResume() {
        super.onResume()
        // Uses the runtime class's simple name, so each subclass such as ACollection reports
        // itself.
        PushHanderActivity.checkPush(this.javaClass.simpleName, this)
    }

    /**
     * A null settings object is tolerated and changes nothing.
     */
    fun initMapSettings(mUiSettings: UiSettings?) {
        mUiSettings?.isMyLocationButtonEnabled = false//定位按钮
        mUiSettings?.isZoomControlsEnabled = false//缩放按钮
        mUiSettings?.logoBottomMargin = -200//去水印
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Home closes the screen, and super still gets the item afterwards.
        if (item != null && item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
