/*
 * Listener interface that receives an AMapLocation fix through its single data method.
 */
package cn.torderix.mobile.dongfeng.listener

import com.amap.api.location.AMapLocation

interface CallbackResultData {
    fun data(aMapLocation: AMapLocation)
}
