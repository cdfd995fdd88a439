/*
 * Holds constants for the network layer: the default environment name, base server addresses, the
 * interface codes that HttpManager passes to HeaderBaseEntity, two server result codes and MQTT
 * host names. PUB_URL and MQTT_ROOT_URL are arrays of four entries each. Because they are val
 * arrays rather than const values, they are built at runtime and their elements stay writable.
 */
package cn.torderix.mobile.dongfeng.https

object NetWorkConfig {

    /** 网络相关参数 */
    // 当前http环境
    const val HTTP_DEFAULT = "api"
    // 公用http环境地址
    val PUB_URL = arrayOf("https://prod.vendor-b.example/portal/api", "https://demo.vendor-b.example/portal/api", "https://demo-ui.vendor-c.example/portal/api", "https://prod.vendor-c.example/portal/api")
    //接口编码
    const val PUB_APP_PZWJ = "PUB-APP-PZWJ"
    const val PUB_APP_BBJC = "PUB-APP-BBJC"
    const val XK_PLA_DDLB = "XK-PLA-DDLB"
    const val XK_PLA_ZTCX = "XK-PLA-ZTCX"
    const val XK_PLA_XZDD = "XK-PLA-XZDD"
    const val XK_PLA_SCDD = "XK-PLA-SCDD"
    const val XK_PLA_WDXX = "XK-PLA-WDXX"
    const val XK_CMD_SSWZ = "XK-CMD-SSWZ"
    const val XK_CMD_XCWZ = "XK-CMD-XCWZ"
    const val XK_DZWL_QYWL = "XK-DZWL-QYWL"
    const val XK_DZWL_JYWL = "XK-DZWL-JYWL"
    const val XK_DZWL_WLXQ = "XK-DZWL-WLXQ"
    const val XK_CMD_NAVIGATION = "XK-CMD-NAVIGATION"
    const val XK_BUS_YDGG = "XK-BUS-YDGG"

    // 服务器返回码
    const val ERROR_400 = 400
    const val RESULT_200 = 200

    // mqtt服务器配置
    val MQTT_ROOT_URL = arrayOf("mq-prod.vendor-a.example", "mq-demo.vendor-b.example", "mqtt-demo.vendor-c.example", "prod.vendor-c.example")


    const val productCode = "YOUR_PRODUCT_CODE"
    const val appCode = "YOUR_APP_CODE"
}
