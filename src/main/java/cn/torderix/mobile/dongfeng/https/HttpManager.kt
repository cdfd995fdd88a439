/*
 * Builds one request entity per remote operation and passes it to HttpHelper.requestCallback along
 * with the caller's callback, converter and apiCode. Each method creates an entity and gives it a
 * HeaderBaseEntity built from one NetWorkConfig interface code. It then fills a Body from its
 * arguments and from values PreferenceManager holds under string keys such as "token". Those
 * values must have been saved earlier; a missing key reads back as PreferencesUtils' empty
 * default, and the request is still sent. Nothing is returned, so results reach the caller only
 * through the callback.
 */
package cn.torderix.mobile.dongfeng.https

import cn.torderix.mobile.dongfeng.entity.GeoFenceInfo
import cn.torderix.mobile.dongfeng.entity.HeaderBaseEntity
import cn.torderix.mobile.dongfeng.entity.MapCollection
import cn.torderix.mobile.dongfeng.entity.MapWLZJ
import cn.torderix.mobile.dongfeng.entity.SendToCarBean
import cn.torderix.mobile.dongfeng.https.NetWorkConfig.XK_CMD_NAVIGATION
import cn.torderix.mobile.dongfeng.https.NetWorkConfig.XK_CMD_SSWZ
import cn.torderix.mobile.dongfeng.https.NetWorkConfig.XK_DZWL_JYWL
import cn.torderix.mobile.dongfeng.https.NetWorkConfig.XK_DZWL_QYWL
import cn.torderix.mobile.dongfeng.https.NetWorkConfig.XK_DZWL_WLXQ
import cn.torderix.mobile.dongfeng.https.NetWorkConfig.XK_PLA_DDLB
import cn.torderix.mobile.dongfeng.https.NetWorkConfig.XK_PLA_SCDD
import cn.torderix.mobile.dongfeng.https.NetWorkConfig.XK_PLA_WDXX
import cn.torderix.mobile.dongfeng.https.NetWorkConfig.XK_PLA_XZDD
import cn.torderix.mobile.dongfeng.https.NetWorkConfig.XK_PLA_ZTCX
import cn.torderix.mobile.dongfeng.preference.PreferenceManager

import com.yanzhenjie.kalle.simple.Callback
import com.yanzhenjie.kalle.simple.Converter

object HttpManager {


    /**
     * 地点列表
     */
    fun getMapCollection(callback: Callback<*, *>, converter: Converter, apiCode: String) {
        // Place-list request: the body carries only the stored token.
        val collection = MapCollection()
        collection.header = HeaderBaseEntity(XK_PLA_DDLB)
        val body = MapCollection.Body()
        body.token = PreferenceManager.getString("token")
        collection.body = body
        // The request is sent only here, after header and body are both set, so the order of the
        // assignments above does not matter.
        HttpHelper.requestCallback(callback, converter, apiCode, collection)
    }

    /**
     * 车辆位置
     */
    fun getCarSSWZ(callback: Callback<*, *>, converter: Converter, apiCode: String, vin: String) {
        val info = GeoFenceInfo()
        info.header = HeaderBaseEntity(XK_CMD_SSWZ)
        val body = GeoFenceInfo.Body()
        // The vin comes from the argument, while token, pdid and the code field (stored as
        // "typeCode") are read from preferences.
        body.token = PreferenceManager.getString("token")
        body.vin = vin
        body.pdid = PreferenceManager.getString("pdid")
        body.code = PreferenceManager.getString("typeCode")
        info.body = body
        HttpHelper.requestCallback(callback, converter, apiCode, info)
    }

    /**
     * 获取电子围栏详情
     */
    fun getCarWLXQ(callback: Callback<*, *>, converter: Converter, apiCode: String, vin: String, id: String) {
        // The body holds only the enclosure id and vin; no token is set for this request.
        val info = GeoFenceInfo()
        info.header = HeaderBaseEntity(XK_DZWL_WLXQ)
        val body = GeoFenceInfo.Body()
        body.enclosureId = id
        body.vin = vin
        info.body = body
        HttpHelper.requestCallback(callback, converter, apiCode, info)
    }

    /**
     * 关闭电子围栏
     */
    fun getCarWLExit(callback: Callback<*, *>, converter: Converter, apiCode: String, wlxqId: String?) {
        val info = GeoFenceInfo()
        info.header = HeaderBaseEntity(XK_DZWL_JYWL)
        val body = GeoFenceInfo.Body()
        // Only the enclosure id goes into the body, and a null wlxqId is passed through unchecked.
        body.enclosureId = wlxqId
        info.body = body
        HttpHelper.requestCallback(callback, converter, apiCode, info)
    }

    /**
     * 开启电子围栏
     */
    fun getCarWLOpen(callback: Callback<*, *>, converter: Converter, apiCode: String, vin: String?, lat: String, lon: String, timeType: Int, number: Int, radius: Int) {
        // Coordinates arrive as strings and the timing and radius values as Ints, all assigned to
        // the body unchanged and without range checks.
        val wlzj = MapWLZJ()
        val body = MapWLZJ.Body()
        body.lat = lat
        body.lon = lon
        body.timeType = timeType
        body.number = number
        body.radius = radius
        body.token = PreferenceManager.getString("token")
        body.vin = vin
        wlzj.body = body
        // The header is attached last here; as in the other methods, nothing is sent until
        // requestCallback.
        wlzj.header = HeaderBaseEntity(XK_DZWL_QYWL)
        HttpHelper.requestCallback(callback, converter, apiCode, wlzj)
    }

    /**
     * 收藏
     */
    fun addMapCon(callback: Callback<*, *>, converter: Converter, apiCode: String, address: String?, lat: String?, lon: String?, place: String?) {
        // Uses the same MapCollection body fields as isMapCon; the two requests differ only in
        // their header code, XK_PLA_XZDD here.
        val collection = MapCollection()
        val body = MapCollection.Body()
        body.address = address
        body.token = PreferenceManager.getString("token")
        body.lat = lat
        body.lon = lon
        body.place = place
        collection.body = body
        collection.header = HeaderBaseEntity(XK_PLA_XZDD)
        HttpHelper.requestCallback(callback, converter, apiCode, collection)
    }

    /**
     * 取消收藏
     */
    fun unMapCon(callback: Callback<*, *>, converter: Converter, apiCode: String, placeId: String?) {
        val collection = MapCollection()
        val body = MapCollection.Body()
        // Removal is keyed by placeId alone, with no token in the body.
        body.placeId = placeId
        collection.body = body
        collection.header = HeaderBaseEntity(XK_PLA_SCDD)
        HttpHelper.requestCallback(callback, converter, apiCode, collection)
    }

    /**
     * 检查收藏
     */
    fun isMapCon(callback: Callback<*, *>, converter: Converter, apiCode: String, address: String?, lat: String?, lon: String?, place: String?) {
        val collection = MapCollection()
        val body = MapCollection.Body()
        body.address = address
        body.token = PreferenceManager.getString("token")
        body.lat = lat
        body.lon = lon
        body.place = place
        collection.body = body
        // This header code is the only difference from addMapCon's request.
        collection.header = HeaderBaseEntity(XK_PLA_ZTCX)
        HttpHelper.requestCallback(callback, converter, apiCode, collection)
    }

    /**
     * 请求 XK-PLA-WDXX 接口, 不带请求体
     */
    fun getMapWDXX(callback: Callback<*, *>, converter: Converter, apiCode: String) {
        // No body is assigned, so only the header's interface code identifies this request.
        val info = GeoFenceInfo()
        info.header = HeaderBaseEntity(XK_PLA_WDXX)
        HttpHelper.requestCallback(callback, converter, apiCode, info)
    }

    /**
     * (APP→原车)发送到车
     */
    fun sendToCar(callback: Callback<*, *>, converter: Converter, apiCode: String, addrDes: String?, lat: String?, lon: String?) {
        val bean = SendToCarBean()
        bean.header = HeaderBaseEntity(XK_CMD_NAVIGATION)
        val body = SendToCarBean.Body()
        body.addrDes = addrDes
        // The lat and lon arguments fill the destination fields latDes and lonDes.
        body.latDes = lat
        body.lonDes = lon
        body.token = PreferenceManager.getString("token")
        // Unlike getCarSSWZ, the vin is read from preferences under "vin" rather than taken as an
        // argument.
        body.vin = PreferenceManager.getString("vin")
        bean.body = body
        HttpHelper.requestCallback(callback, converter, apiCode, bean)
    }
}
