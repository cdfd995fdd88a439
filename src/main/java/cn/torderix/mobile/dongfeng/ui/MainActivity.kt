/*
 * Hosts the web app's index page and feeds push messages into it as "PUSH" handler calls. These
 * come from two sources: a bound push service via PushManager and mNotifyCallBack, and in-app
 * broadcasts of Constants.ACTION_UPDATEUI. Both are set up in initView during onCreate and
 * released in onDestroy. The back key exits with a double press on top-level web routes and
 * otherwise goes to the web view.
 */
package cn.torderix.mobile.dongfeng.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.KeyEvent
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import cn.torderix.mobile.dongfeng.Constants
import cn.torderix.mobile.dongfeng.NotifyCallBack
import cn.torderix.mobile.dongfeng.R
import cn.torderix.mobile.dongfeng.aidl.PushManager
import cn.torderix.mobile.dongfeng.paho.mqtt.Status
import cn.torderix.mobile.dongfeng.push.PushHanderActivity
import cn.torderix.mobile.dongfeng.utils.JsonUtils
import cn.torderix.mobile.dongfeng.utils.UrlUtil

class MainActivity : WebViewBaseActivity() {

    private var broadcastReceiver: UpdateUIBroadcastReceiver? = null

    private var firstTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        val myIntentFilter = IntentFilter()
        myIntentFilter.addAction(Constants.ACTION_UPDATEUI)
        broadcastReceiver = UpdateUIBroadcastReceiver()
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering this action to the receiver.
        ContextCompat.registerReceiver(this, broadcastReceiver, myIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
        // The push manager is fetched and bound before the page-level permission and push checks
        // that follow.
        this.isConnect()

        findViewById<TextView>(R.id.tv_setting).setOnClickListener {
            mAgentWeb?.urlLoader?.loadUrl("https://wxpay.wxutil.com/mch/pay/h5.v2.php")
        }

        isPermissionGranted()
        PushHanderActivity.checkPush(javaClass.simpleName, this)
    }

    override fun getUrl(): String {
        return UrlUtil.indexUrl
    }

    private inner class UpdateUIBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null && intent.extras != null) {
                // The "content" extra is parsed into a generic object and passed to the page with
                // code 200, the same way as messages from the push service.
                initCallHandler("PUSH", JsonUtils.getObject(intent.extras!!.getString("content"), Any::class.java), 200)
            }
        }
    }

    @Synchronized
    private fun isConnect() {
        // The first call gets the PushManager singleton and binds it with mNotifyCallBack. Later
        // calls with a manager already held only call isConnect on it.
        if (pushManager != null) {
            pushManager?.isConnect()
        } else {
            pushManager = PushManager.getInstance()
            pushManager?.bindService(application, mNotifyCallBack)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (pushManager != null) {
            // Unbinding and unregistering here pair with the bind and register done in initView.
            pushManager?.unbindService(application)
        }
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // A null URL is treated as a top-level page, so back still offers the double-press
            // exit.
            var finalUrl: String? = mAgentWeb?.webCreator?.webView?.url

            // On top-level pages a second back press within 3 seconds exits
            if ((finalUrl == null) || (finalUrl.lastIndexOf("#/home") != -1 || finalUrl.lastIndexOf("#/login") != -1
                            || finalUrl.lastIndexOf("#/mycar?") != -1 || finalUrl.lastIndexOf("#/network?") != -1
                            || finalUrl.lastIndexOf("#/user?") != -1)) {

                val secondTime = System.currentTimeMillis()
                // firstTime starts at 0, so the first press always shows the toast. For example, a
                // press at 10000 ms stores 10000, and a second press at 11500 ms is 1500 ms later,
                // which finishes the activity. A press at 14000 ms instead would toast again.
                if (secondTime - firstTime > 3000) {
                    Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show()
                    firstTime = secondTime
                    return true
                } else {
                    // firstTime is reset so a later visit needs two presses again.
                    firstTime = 0L
                    finish()
                    return true
                }
            }
        }
        // Non-top-level routes and all other keys go to the web wrapper first, which can step back
        // in web history.
        return if (mAgentWeb != null) mAgentWeb!!.handleKeyEvent(keyCode, event) else super.onKeyDown(keyCode, event)
    }

    /**
     * The push service calls this stub. Received messages are forwarded to the page, and a
     * successful service connection triggers sendMessageCollect. Connect success and any other tag
     * are ignored.
     */
    private val mNotifyCallBack = object : NotifyCallBack.Stub() {
        override fun notifyMainUiThread(tag: Int, content: String, joinOrLeave: Boolean) {
            when (tag) {
                Status.MQ_MESSAGE_RECEIVED -> {
                    initCallHandler("PUSH", JsonUtils.getObject(content, Any::class.java), 200)
                }
                Status.MQ_CONNECT_SUCCESS -> {
                }
                Status.AIDL_CONNECT_SUC -> {
                    pushManager?.sendMessageCollect()
                }
            }
        }

    }
}
