/*
 * Holds preference identifiers. The Int values suit PreferenceManager's index methods, which store
 * them under "index_" plus the number, so ZIP_VERSION 501 becomes "index_501". IS_DEMO is a String
 * key for the key-based methods.
 */
package cn.torderix.mobile.dongfeng.preference

object ConfigName {
    val IS_GUIDE = 4028//是否是引导页

    /**
     * 中间参数
     */
    val ZIP_VERSION = 501
    val ZIP_MD5 = 502
    val API_LIST = 503
    val H5_URL = 504
    val MESSAGE_URL = 505
    val MQTT_IP = 506
    val MQTT_PORT = 507
    val isTrace=508

    val IS_DEMO = "isDemo"


    /**
     * 统计
     */
    val INSTALL_STATISTICS = 601
    val STARTUP_STATISTICS = 602

    /**
     * 自定义
     */
    val CUSTOM_URL = 603

}
