/*
 * Builds a TLS context with the default key managers, trust managers and random source; any
 * failure returns null, which callers must handle.
 */
package cn.torderix.mobile.dongfeng.https

import javax.net.ssl.SSLContext

/**
 * HTTPS 请求所用的 SSLContext（系统信任的证书）
 */
object SSLContextUtil {
    @JvmStatic
    fun getSSLContext(): SSLContext? {
        return try {
            SSLContext.getInstance("TLS").apply { init(null, null, null) }
        } catch (e: Exception) {
            null
        }
    }
}
