/*
 * Shows the message-center web page. Its URL is built from the url of a ShareBean passed as the
 * "shareBean" extra, or from null when there is none. It forwards Constants.ACTION_UPDATEUI
 * broadcasts to the page as "PUSH" calls, like MainActivity does. App.isMessageCenterOpen becomes
 * true on resume and false only on destroy. Back steps through web history and finishes the
 * activity when no history is left.
 */
package cn.torderix.mobile.dongfeng.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import cn.torderix.mobile.dongfeng.App
import cn.torderix.mobile.dongfeng.Constants
import cn.torderix.mobile.dongfeng.R
import cn.torderix.mobile.dongfeng.entity.ShareBean
import cn.torderix.mobile.dongfeng.utils.JsonUtils
import cn.torderix.mobile.dongfeng.utils.UrlUtil

class MessageCenterActivity : WebViewBaseActivity() {

    var sb: ShareBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sb = intent.getParcelableExtra("shareBean")

        // The title is empty when there is no bean or the bean has no title.
        initBar(if (sb == null) "" else sb?.title ?: "")

        // initBar has just made the toolbar visible; this hides it again, so the page opens
        // without it.
        findViewById<View>(R.id.in_toolbar).visibility = View.GONE

        mAgentWeb?.urlLoader?.loadUrl(UrlUtil.getMessageUrl(if (sb == null) null else sb?.url))

        val myIntentFilter = IntentFilter()
        myIntentFilter.addAction(Constants.ACTION_UPDATEUI)
        broadcastReceiver = UpdateUIBroadcastReceiver()
        ContextCompat.registerReceiver(this, broadcastReceiver, myIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    fun initBar(s: String) {

        findViewById<View>(R.id.in_toolbar).visibility = View.VISIBLE

        // The toolbar's own title is blanked so only the custom title TextView shows text.
        findViewById<Toolbar>(R.id.toolbar)?.title = ""

        findViewById<TextView>(R.id.tv_toolbar_title).text = s

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // supportActionBar is only non-null after setSupportActionBar above, so this order is
        // required.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        findViewById<Toolbar>(R.id.toolbar)?.setNavigationIcon(R.mipmap.ic_back)
    }

    override fun onResume() {
        super.onResume()

        // The flag is not cleared on pause, so it stays true while the activity is in the
        // background until it is destroyed.
        App.isMessageCenterOpen = true
    }

    override fun onDestroy() {
        super.onDestroy()
        App.isMessageCenterOpen = false
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver)
        }
    }

    private var broadcastReceiver: UpdateUIBroadcastReceiver? = null

    private inner class UpdateUIBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null && intent.extras != null) {
                initCallHandler("PUSH", JsonUtils.getObject(intent.extras!!.getString("content"), Any::class.java), 200)
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back goes back one page in the web view when it has history. When it has none, the
        // activity finishes. Other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // back() returns false when the web view has nowhere to go back to, and only then does
            // the activity close.
            if (!mAgentWeb!!.back()) {
                finish()
            }
            return true
        }
        return if (mAgentWeb!!.handleKeyEvent(keyCode, event)) {
            true
        } else super.onKeyDown(keyCode, event)
    }
}
