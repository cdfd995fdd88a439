/*
 * Shows a web page described by a SkipBean taken from the launch intent, under a toolbar that
 * carries the bean's title and an optional share action. onCreate stores the bean in sb before it
 * builds the toolbar and loads the page. Later, sb decides whether the share item is visible and
 * is also the data forwarded to ShareActivity. URLs that match the designated-driver domain or
 * keyword get os, channel and phone parameters, plus converted coordinates when a usable
 * last-known location exists. Leaving through home or finish returns the launch intent as the
 * result, and key presses reach the web container first.
 */
package cn.torderix.mobile.dongfeng.ui

import android.content.Intent
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import cn.torderix.mobile.dongfeng.Constants
import cn.torderix.mobile.dongfeng.R
import cn.torderix.mobile.dongfeng.entity.SkipBean
import cn.torderix.mobile.dongfeng.preference.PreferenceManager
import cn.torderix.mobile.dongfeng.utils.amap.GpsExchangeUtil
import cn.torderix.mobile.dongfeng.utils.amap.LocationUtil

class WebViewActivity : WebViewBaseActivity() {
    /**
     * Null when the intent has no bean under SKIP_URL, so every later read uses a safe call or the
     * null check in onCreateOptionsMenu.
     */
    var sb: SkipBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sb = intent?.getParcelableExtra(Constants.SKIP_URL);
        initBar(sb?.title?:"")
        // Designated-driver pages get the current position (BD-09) and the user's phone appended
        if ((sb?.url?.indexOf("edaijia.cn")?:-1) != -1 || (sb?.url?.indexOf("代驾")?:-1) != -1) {
            val mapClient = LocationUtil.getInstance()
            val result = mapClient.lastKnownLocation
            // A coordinate of exactly 0.0 counts as no fix, so such a location takes the branch
            // without coordinates.
            if (result != null && result.latitude != 0.0 && result.longitude != 0.0) {
                val latlon =
                        GpsExchangeUtil.gcj02_To_Bd09(result.latitude, result.longitude)
                // Index 0 is latitude and index 1 is longitude, matching the lat and lng
                // parameters built below. A null result loads nothing.
                if (latlon != null) {
                    // The parameters are joined straight onto the url with "?", e.g. url +
                    // "?os=android&lng=114.3&lat=30.5&from=…&phone=…".
                    mAgentWeb?.urlLoader?.loadUrl(
                            sb?.url + "?os=android&lng=" + latlon[1]
                                    + "&lat=" + latlon[0] + "&from=YOUR_EDAIJIA_CHANNEL_ID" + "&phone=" + PreferenceManager.getString(Constants.USERNAME)
                    )
                }
            } else {
                mAgentWeb?.urlLoader?.loadUrl(
                        sb?.url + "?os=android" + "&from=YOUR_EDAIJIA_CHANNEL_ID" + "&phone=" + PreferenceManager.getString(Constants.USERNAME)
                )
            }
        } else {
            mAgentWeb?.urlLoader?.loadUrl(sb?.url)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_share, menu)
        // The share item shows only when a bean exists and its isShare flag is set.
        if (sb != null) {
            menu.findItem(R.id.menu_item_share).isVisible = sb!!.isShare

        } else {
            menu.findItem(R.id.menu_item_share).isVisible = false
        }
        return true
    }

    fun initBar(s: String) {
        findViewById<View>(R.id.in_toolbar).visibility = View.VISIBLE
        // The toolbar's own title is blanked so only the centred TextView shows s.
        findViewById<Toolbar>(R.id.toolbar)?.title = ""
        findViewById<TextView>(R.id.tv_toolbar_title).text = s
        // setSupportActionBar must run first, or supportActionBar is null and the !! throws.
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // This is set after setDisplayHomeAsUpEnabled, so the custom back icon replaces the
        // default up arrow.
        findViewById<Toolbar>(R.id.toolbar)?.setNavigationIcon(R.mipmap.ic_back)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // This goes through the overridden finish below, so the result is set before closing.
            finish()
        } else if (item.itemId == R.id.menu_item_share) {
            if (item.icon is Animatable) {
                (item.icon as Animatable).start()
            }
            val intent = Intent(this, ShareActivity::class.java)
            // The same bean, possibly null, is handed on so the share screen describes this page.
            intent.putExtra(Constants.SKIP_URL, sb)
            startActivity(intent)
        }
        return super.onOptionsItemSelected(item)

    }

    /**
     * The launch intent is returned as result data, tagged result=RETURN, with result code
     * CALL_NOTI_UI. Set on finish: a result set later, in onDestroy, no longer reaches the caller.
     */
    override fun finish() {
        val intent: Intent = this.intent
        intent.putExtra("result", "RETURN")
        setResult(Constants.CALL_NOTI_UI, intent)
        super.finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        mAgentWeb?:throw NullPointerException()
        // The web container handles the key first, for example going back in page history. The
        // activity's default handling runs only if the container does not consume it. A null
        // mAgentWeb throws before either step.
        return mAgentWeb!!.handleKeyEvent(keyCode, event) || super.onKeyDown(keyCode, event)
    }

}
