package cn.torderix.mobile.dongfeng.utils.amap

import android.content.Context

import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Poi
import com.amap.api.navi.AmapNaviPage
import com.amap.api.navi.AmapNaviParams
import com.amap.api.navi.AmapNaviTheme

object AmapNavigation {

    /**
     * 轻导航：以终点Poi打开路线规划页面
     * @param context 上下文
     * @param name 终点名称
     * @param epoint 终点坐标
     * @param poiid 终点Poi id
     */
    fun toNav(context: Context, name: String, epoint: LatLng, poiid: String) {
        // Only an end point is given; no start point or waypoints are passed.
        val mEndPoi = Poi(name, epoint, poiid)
        val params = AmapNaviParams(mEndPoi)
        params.setTheme(AmapNaviTheme.BLACK) //黑色主题
        params.setUseInnerVoice(true) //开启内置语音播报
        // The null callback means navigation events are not reported back here.
        AmapNaviPage.getInstance().showRouteActivity(context, params, null)

    }
}
