/*
 * Builds settings objects for the AMap location client: one for continuous tracking and one for a
 * single fix. Both methods first switch the SDK's location requests to HTTPS, then return a new
 * option set to high accuracy with GPS first, a 30 s network timeout, a 10 s interval, address
 * lookup, sensors, Wi‑Fi scanning and caching. The only setting that differs is whether locating
 * stops after the first result.
 */
package cn.torderix.mobile.dongfeng.utils.amap

import com.amap.api.location.AMapLocationClientOption

object LocationOption {
    //连续定位参数设置
    fun getLocationOption():AMapLocationClientOption{
        // Class-level setting rather than a field on this option, so it is applied before the
        // option is built.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS)

        // A new object on each call, so a caller's changes stay out of later results.
        val option:AMapLocationClientOption = AMapLocationClientOption()
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        //设置gps优先
        option.isGpsFirst = true
        //设置网络请求超时时间为30秒
        option.httpTimeOut = 30000
        //设置定位间隔,单位毫秒
        option.interval = 10000
        //设置返回地址信息
        option.isNeedAddress = true
        //设置连续定位
        option.isOnceLocation = false
        //不获取最近时间内精度最高的一次定位结果
        option.isOnceLocationLatest = false
        //设置使用传感器
        option.isSensorEnable = true
        //设置开启wifi扫描
        option.isWifiScan = true
        //设置开启定位缓存机制
        option.isLocationCacheEnable = true
        //返回数据
        return option
    }

    //单次定位参数设置
    fun getDefaultOption():AMapLocationClientOption{
        // Repeated here so that calling only this method still sets HTTPS.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS)

        // Identical to the continuous option except that isOnceLocation is true below.
        val defaultOption:AMapLocationClientOption = AMapLocationClientOption()
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        defaultOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        //设置gps优先
        defaultOption.isGpsFirst = true
        //设置网络请求超时时间为30秒
        defaultOption.httpTimeOut = 30000
        //设置定位间隔,单位毫秒
        defaultOption.interval = 10000
        //设置返回地址信息
        defaultOption.isNeedAddress = true
        //设置只定位一次
        defaultOption.isOnceLocation = true
        //不获取最近时间内精度最高的一次定位结果
        defaultOption.isOnceLocationLatest = false
        //设置使用传感器
        defaultOption.isSensorEnable = true
        //设置开启wifi扫描
        defaultOption.isWifiScan = true
        //设置开启定位缓存机制
        defaultOption.isLocationCacheEnable = true
        //返回数据
        return defaultOption
    }




}
