/*
 * Holds app-wide keys, third-party package names, login settings, request codes and the list of
 * licence-plate province abbreviations, all read from one singleton. The first four are
 * compile-time constants; the rest are ordinary properties initialised when the object is first
 * accessed.
 */
package cn.torderix.mobile.dongfeng

object Constants {
    const val FILE_URL = "file://"
    const val HOME = "index.html"
    /**
     * Built at compile time by concatenation, so it equals "index.html#/message", the message
     * route on the home page.
     */
    const val Message = HOME + "#/message"
    const val ZIP_NAME = "app.zip"

    val DEVICE_ID = "deviceId"
    val USERNAME = "username"
    val PACKAGE_QQ = "com.tencent.mobileqq"
    val PACKAGE_WX = "com.tencent.mm"
    val PACKAGE_WB = "com.sina.weibo"
    val DEFAULT_KEY = "YOUR_DEFAULT_KEY"
    val SKIP_URL = "skip_url"
    /**
     * These three are var, unlike their neighbours, so any code can reassign them at runtime, and
     * readers get whatever value was assigned last.
     */
    var APP_WB_KEY = "YOUR_WB_APP_KEY"
    var WB_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html"
    /**
     * The pieces join into one comma-separated scope string with no trailing comma.
     */
    var WB_SCOPE = ("email,"
            + "direct_messages_read,"
            + "direct_messages_write,"
            + "friendships_groups_read,"
            + "friendships_groups_write,"
            + "statuses_to_me_read,"
            + "follow_app_official_microblog,"
            + "invitation_write")
    val APP_KEY_QQ = "YOUR_QQ_APP_ID"
    val APP_KEY_WX_ID = "YOUR_WX_APP_ID"
    val APP_KEY_WX_SECRET = "YOUR_WX_APP_SECRET"
    val ACTION_UPDATEUI = "action.update.ui"

    val REQ_CODE_PERMISSION=0x1111
    val LOCATION=12
    val CALL_PHONE=13
    val CALL_NOTI_UI=14

    /** 车牌的省份简称 */
    @JvmField
    val car_plates = arrayOf("京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘", "皖", "鲁", "新", "苏", "浙", "赣",
            "鄂", "桂", "甘", "晋", "蒙", "陕", "吉", "闽", "贵", "粤", "青", "藏", "川", "宁", "琼")

}
