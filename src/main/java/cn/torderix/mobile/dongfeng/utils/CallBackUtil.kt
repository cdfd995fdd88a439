/*
 * Dispatches a request from the web page's JS bridge to a native action, chosen by
 * JSEntity.apiCode matched without regard to case: one-off location, navigation, version lookup,
 * opening URLs or screens, local data access, and image upload. Payloads in apiData are parsed
 * with fastjson into entity types. A reply is sent by filling the same JSEntity with status and
 * responseData and passing its JSON to the CallBackFunction. LOCATION, VERSION and IMGUPLOAD reply
 * here, DB passes the callback to CallBackHelper, and URL and the screen and navigation codes
 * never call back. An unknown apiCode does nothing.
 */
package cn.torderix.mobile.dongfeng.utils

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity

import cn.torderix.mobile.dongfeng.App
import cn.torderix.mobile.dongfeng.Constants
import cn.torderix.mobile.dongfeng.entity.GeoFenceInfo
import cn.torderix.mobile.dongfeng.entity.JSEntity
import cn.torderix.mobile.dongfeng.entity.LatLngEntity
import cn.torderix.mobile.dongfeng.entity.LatLon
import cn.torderix.mobile.dongfeng.entity.ShareBean
import cn.torderix.mobile.dongfeng.entity.UpdateEntity
import cn.torderix.mobile.dongfeng.entity.XiangQingBean
import cn.torderix.mobile.dongfeng.https.HttpHelper
import cn.torderix.mobile.dongfeng.listener.CallbackResultData
import cn.torderix.mobile.dongfeng.preference.ConfigName
import cn.torderix.mobile.dongfeng.preference.PreferenceManager
import cn.torderix.mobile.dongfeng.ui.MessageCenterActivity
import cn.torderix.mobile.dongfeng.ui.amap.AGeoFence
import cn.torderix.mobile.dongfeng.ui.amap.AMapNavigate
import cn.torderix.mobile.dongfeng.ui.amap.AmapTrace
import cn.torderix.mobile.dongfeng.utils.amap.AmapNavigation
import cn.torderix.mobile.dongfeng.utils.amap.LocationUtil

import com.alibaba.fastjson.JSON
import com.amap.api.location.AMapLocation
import com.amap.api.maps.model.LatLng
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse

object CallBackUtil {

    // 处理回调的类型
    @Suppress("DEPRECATION")
    fun callBack(appCompatActivity: AppCompatActivity, jsEntity: JSEntity, function: CallBackFunction) {
        if (jsEntity.apiCode.equals("LOCATION", ignoreCase = true)) {// 单次获取定位，用来获取逆地址编码之后的地址
            // The reply is sent later, from inside the location callback once a fix arrives, and
            // numeric fields such as latitude and altitude are sent as strings.
            LocationUtil.startLocation(object: CallbackResultData {
                override fun data(loc: AMapLocation) {
                    val latLon = LatLon()
                    latLon.adCode = loc.adCode
                    latLon.altitude = loc.altitude.toString()
                    latLon.city = loc.city
                    latLon.cityCode = loc.cityCode
                    latLon.country = loc.country
                    latLon.district = loc.district
                    latLon.formattedAddress = loc.address
                    latLon.houseNumber = loc.streetNum
                    latLon.latitude = loc.latitude.toString()
                    latLon.longitude = loc.longitude.toString()
                    latLon.province = loc.province
                    latLon.streetName = loc.street

                    // Status 200 with the filled LatLon is sent back, and the same JSON is written
                    // to the log.
                    jsEntity.status = 200
                    jsEntity.responseData = latLon
                    function.onCallBack(JSON.toJSONString(jsEntity))
                    App.getLoggerHelper().e(JSON.toJSONString(jsEntity))
                }
            })
        } else if (jsEntity.apiCode.equals("NAVIGATE", ignoreCase = true)) {// 导航
            // If apiData yields no entity, nothing happens and no reply is sent, and the same
            // holds for the other parsed branches below.
            val latlngEntity: LatLngEntity? = JSON.parseObject(jsEntity.apiData, LatLngEntity::class.java)
            if (latlngEntity != null) {
                val latLngMap = LatLng(latlngEntity.getLatitude(), latlngEntity.getLongitude())
                val mapPackageName = ""
                val profile = ""
                val applicationContext: Context = appCompatActivity.applicationContext
                AmapNavigation.toNav(applicationContext, mapPackageName, latLngMap, profile)
            }
        } else if (jsEntity.apiCode.equals("VERSION", ignoreCase = true)) {// 获取版本号
            jsEntity.status = 200
            // The reply carries the version name from PackageHelper as a plain string.
            jsEntity.responseData = PackageHelper.getVersionName()
            function.onCallBack(JSON.toJSONString(jsEntity))
        } else if (jsEntity.apiCode.equals("URL", ignoreCase = true)) {// 跳转到新页面，新页面自带返回按钮
            CallBackHelper.openUrl(appCompatActivity, jsEntity)
        } else if (jsEntity.apiCode.equals("DB", ignoreCase = true)) {//设置或获取本地数据
            // The callback is forwarded, so CallBackHelper is the one that replies for DB
            // requests.
            CallBackHelper.getSpValue(jsEntity, function)
        } else if (jsEntity.apiCode.equals("MAP", ignoreCase = true)) {// 打开地图
            val latlngEntity: LatLngEntity? = JSON.parseObject(jsEntity.apiData, LatLngEntity::class.java)
            if (latlngEntity != null) {
                val intent = Intent(appCompatActivity, AMapNavigate::class.java)
                // The parsed entity travels to AMapNavigate under the key latlng.
                intent.putExtra("latlng", latlngEntity)
                appCompatActivity.startActivity(intent)
            }
        } else if (jsEntity.apiCode.equals("RANGE", ignoreCase = true)) {// 点击地理围栏
            val body: GeoFenceInfo.Body? = JSON.parseObject(jsEntity.apiData, GeoFenceInfo.Body::class.java)
            if (body != null) {
                // The token is saved only when non-empty, so an empty one never overwrites a
                // stored token.
                if (!TextUtils.isEmpty(body.getToken())) {
                    PreferenceManager.setString("token", body.getToken())
                }
                val intent = Intent(appCompatActivity, AGeoFence::class.java)
                intent.putExtra("vin", body.getVin())
                intent.putExtra("id", body.getId())
                // Started for a result with request code Constants.CALL_NOTI_UI, so the outcome
                // comes back to this activity's onActivityResult.
                appCompatActivity.startActivityForResult(intent, Constants.CALL_NOTI_UI)
            }
        } else if (jsEntity.apiCode.equals("CAR", ignoreCase = true)) {// 点击车辆
            // CAR behaves exactly like NAVIGATE: it starts navigation to the parsed point.
            val latlngEntity: LatLngEntity? = JSON.parseObject(jsEntity.apiData, LatLngEntity::class.java)
            if (latlngEntity != null) {
                val latLngMap = LatLng(latlngEntity.getLatitude(), latlngEntity.getLongitude())
                val mapPackageName = ""
                val profile = ""
                val applicationContext: Context = appCompatActivity.applicationContext
                AmapNavigation.toNav(applicationContext, mapPackageName, latLngMap, profile)
            }
        } else if (jsEntity.apiCode.equals("TRIP", ignoreCase = true)) {// 行程详情
            val bean: XiangQingBean? = JSON.parseObject(jsEntity.apiData, XiangQingBean::class.java)
            if (bean != null) {
                val intent = Intent(appCompatActivity, AmapTrace::class.java)
                intent.putExtra("args", bean)
                appCompatActivity.startActivity(intent)
            }
        } else if (jsEntity.apiCode.equals("TOMESSAGE", ignoreCase = true)) {// 消息中心
            val bean = ShareBean()
            bean.title = "消息中心"
            // The fixed title and the URL stored under ConfigName.MESSAGE_URL are wrapped in a
            // ShareBean for MessageCenterActivity.
            bean.setUrl(PreferenceManager.getString(ConfigName.MESSAGE_URL))
            val msgIntent = Intent(appCompatActivity, MessageCenterActivity::class.java)
            msgIntent.putExtra("shareBean", bean)
            appCompatActivity.startActivity(msgIntent)
        } else if (jsEntity.apiCode.equals("IMGUPLOAD", ignoreCase = true)) {// 图片上传
            val body: UpdateEntity? = JSON.parseObject(jsEntity.apiData, UpdateEntity::class.java)
            if (body != null) {
                // The upload runs only when apiData parses and apiList is present; otherwise the
                // page gets no reply at all.
                if (jsEntity.apiList != null) {
                    HttpHelper.requestCallFile(object : SimpleCallback<String>() {
                        override fun onResponse(response: SimpleResponse<String, String>) {
                            jsEntity.status = if (response.isSucceed) 200 else 400
                            // The same jsEntity is mutated and serialized as the reply: status 200
                            // with the parsed response body, or 400 with the server's failure.
                            jsEntity.responseData = if (response.isSucceed) JsonUtils.getObject(response.succeed(), Any::class.java) else response.failed()
                            function.onCallBack(JSON.toJSONString(jsEntity))
                        }

                        // Network or parsing exceptions also reply, with status 400 and whatever
                        // HttpHelper.isException makes of the exception.
                        override fun onException(e: java.lang.Exception) {
                            super.onException(e)
                            jsEntity.status = 400
                            jsEntity.responseData = HttpHelper.isException(e)
                            function.onCallBack(JSON.toJSONString(jsEntity))
                        }
                    }, jsEntity.config, body.getToken(), jsEntity.apiList)
                }
            }
        }
    }
}
