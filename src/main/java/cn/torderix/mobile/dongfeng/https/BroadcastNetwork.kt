/*
 * Caches connectivity in available; a broadcast receiver and isNetwork() refresh it, while
 * isAvailable() only returns the cached value.
 */
package cn.torderix.mobile.dongfeng.https

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.yanzhenjie.kalle.connect.Network

/**
 * 网络状态：随系统网络广播更新，Kalle 请求前查询
 */
class BroadcastNetwork(context: Context) : Network {
    /**
     * manager is declared before available because Kotlin runs property initialisers in order and
     * check() needs manager; reversing them would fail at construction.
     */
    private val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private var available = check()

    init {
        context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                available = check()
            }
        }, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    /**
     * True only when an active network exists and is connected; with no active network the result
     * is false.
     */
    @Suppress("DEPRECATION")
    private fun check(): Boolean = manager.activeNetworkInfo?.isConnected == true

    override fun isAvailable(): Boolean = available

    /** 重新读取网络状态 */
    fun isNetwork(): Boolean {
        available = check()
        return available
    }
}
