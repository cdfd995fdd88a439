/*
 * Hosts turn-by-turn navigation: it holds the navigation object and its view, and it listens to
 * both the navigation events and the view events. onCreate obtains the navigation object,
 * registers this activity as its listener, turns on built-in voice and sets the simulated-drive
 * speed. onDestroy stops and destroys it. mAMapNaviView is never assigned in this class, so its
 * lifecycle calls do nothing until a subclass sets it. Only init failure, the int route failure,
 * cancel, parallel-road and view-loaded callbacks act; they toast, log or finish, and every other
 * callback is empty for subclasses to override.
 */
package cn.torderix.mobile.dongfeng.ui.amap

import android.os.Bundle
import android.util.Log
import android.view.Window
import android.widget.Toast
import cn.torderix.mobile.dongfeng.App
import cn.torderix.mobile.dongfeng.utils.ToastUtils
import cn.torderix.mobile.dongfeng.utils.amap.ErrorInfo
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AMapNaviView
import com.amap.api.navi.AMapNaviViewListener
import com.amap.api.navi.model.AMapCalcRouteResult
import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AMapModelCross
import com.amap.api.navi.model.AMapNaviCameraInfo
import com.amap.api.navi.model.AMapNaviCross
import com.amap.api.navi.model.AMapNaviInfo
import com.amap.api.navi.model.AMapNaviLocation
import com.amap.api.navi.model.AMapNaviRouteNotifyData
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo
import com.amap.api.navi.model.AMapServiceAreaInfo
import com.amap.api.navi.model.AimLessModeCongestionInfo
import com.amap.api.navi.model.AimLessModeStat
import com.amap.api.navi.model.NaviInfo
import com.autonavi.tbt.TrafficFacilityInfo

open class ActivityBaseMapView : AMapBase(), AMapNaviListener, AMapNaviViewListener {
    /**
     * 导航对象(单例)
     */
    protected var mAMapNavi: AMapNavi? = null

    /**
     * 导航view
     */
    protected var mAMapNaviView: AMapNaviView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android accepts this feature request only before content is added. Any setContentView in
        // a subclass must therefore come after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        mAMapNavi = AMapNavi.getInstance(applicationContext)
        // Without this registration, none of the AMapNaviListener callbacks below would reach this
        // activity.
        mAMapNavi?.addAMapNaviListener(this)
        mAMapNavi?.setUseInnerVoice(true)
        // Sets the speed used when navigation is simulated rather than driven by real location.
        mAMapNavi?.setEmulatorNaviSpeed(75)
    }

    override fun onResume() {
        super.onResume()
        mAMapNaviView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mAMapNaviView?.onPause()
    }

    override fun onDestroy() {
        // The view is torn down first, then navigation is stopped before the navigation object is
        // destroyed.
        super.onDestroy()
        mAMapNaviView?.onDestroy()
        mAMapNavi?.stopNavi()
        mAMapNavi?.destroy()
    }

    /**
     * 导航创建失败 请自行处理
     */
    override fun onInitNaviFailure() {
        ToastUtils.toastLong("初始化导航失败")
    }

    /**
     * 路线计算失败 请自行处理
     */
    override fun onCalculateRouteFailure(errorInfo: Int) {
        // Logs the numeric code together with the text ErrorInfo maps it to, and shows nothing to
        // the user. The AMapCalcRouteResult overload further down is empty.
        App.getLoggerHelper().e("路线计算失败：错误码=" + errorInfo + ",Error Message= "
                + ErrorInfo.getError(errorInfo))
    }

    override fun onNaviCancel() {
        // Cancelling closes the activity, which leads to onDestroy stopping and destroying
        // navigation.
        finish()
    }

    override fun notifyParallelRoad(i: Int) {
        // 0 means a main/side-road transition, 1 the main road, 2 the side road; any other value
        // shows and logs nothing. For example, i = 2 toasts 当前在辅路.
        if (i == 0) {
            Toast.makeText(this, "当前在主辅路过渡", Toast.LENGTH_SHORT).show()
            Log.d("wlx", "当前在主辅路过渡")
        } else if (i == 1) {
            Toast.makeText(this, "当前在主路", Toast.LENGTH_SHORT).show()
            Log.d("wlx", "当前在主路")
        } else if (i == 2) {
            Toast.makeText(this, "当前在辅路", Toast.LENGTH_SHORT).show()
            Log.d("wlx", "当前在辅路")
        }
    }

    /**
     * 地图和导航界面成功加载
     */
    override fun onNaviViewLoaded() {
        Log.d("wlx", "导航页面加载成功")
        // Only logs. The second message warns that setting a map-loaded listener on the view's map
        // would replace the SDK's own route drawing.
        Log.d("wlx", "请不要使用AMapNaviView.getMap().setOnMapLoadedListener();会overwrite导航SDK内部画线逻辑")
    }

    /**
     * The cross, lane and camera display callbacks here do nothing, so no junction or lane imagery
     * appears unless a subclass overrides them.
     */
    override fun showCross(aMapNaviCross: AMapNaviCross?) {}

    override fun hideCross() {}

    override fun showModeCross(aMapModelCross: AMapModelCross?) {}

    override fun hideModeCross() {}

    override fun showLaneInfo(laneInfos: Array<AMapLaneInfo>?, laneBackgroundInfo: ByteArray?, laneRecommendedInfo: ByteArray?) {

    }

    override fun showLaneInfo(aMapLaneInfo: AMapLaneInfo?) {

    }

    override fun hideLaneInfo() {

    }

    /**
     * Success is handled by neither overload, so a subclass must override one to start navigation
     * after a route is calculated.
     */
    override fun onCalculateRouteSuccess(routeIds: IntArray?) {

    }

    override fun OnUpdateTrafficFacility(aMapNaviTrafficFacilityInfo: AMapNaviTrafficFacilityInfo?) {

    }

    override fun updateAimlessModeStatistics(aimLessModeStat: AimLessModeStat?) {

    }

    override fun updateAimlessModeCongestionInfo(aimLessModeCongestionInfo: AimLessModeCongestionInfo?) {

    }

    override fun onPlayRing(i: Int) {

    }

    override fun onGetNavigationText(type: Int, text: String?) {

    }

    override fun onGpsSignalWeak(b: Boolean) {

    }

    override fun onGpsOpenStatus(b: Boolean) {

    }

    override fun onLockMap(b: Boolean) {

    }

    override fun onNaviViewShowMode(i: Int) {

    }

    override fun onNaviSetting() {

    }

    override fun onNaviMapMode(i: Int) {

    }

    override fun onNaviInfoUpdate(naviinfo: NaviInfo?) {

    }

    override fun updateCameraInfo(aMapCameraInfos: Array<AMapNaviCameraInfo>?) {

    }

    override fun updateIntervalCameraInfo(aMapNaviCameraInfo: AMapNaviCameraInfo?, aMapNaviCameraInfo1: AMapNaviCameraInfo?, i: Int) {

    }

    override fun onServiceAreaUpdate(amapServiceAreaInfos: Array<AMapServiceAreaInfo>?) {

    }

    override fun onNaviTurnClick() {

    }

    override fun onNextRoadClick() {

    }

    override fun onScanViewButtonClick() {

    }

    /**
     * All three OnUpdateTrafficFacility overloads are empty, whichever argument form the SDK
     * delivers.
     */
    override fun OnUpdateTrafficFacility(aMapNaviTrafficFacilityInfos: Array<AMapNaviTrafficFacilityInfo>?) {

    }

    override fun OnUpdateTrafficFacility(trafficFacilityInfo: TrafficFacilityInfo?) {

    }

    override fun onStartNavi(i: Int) {

    }

    override fun onTrafficStatusUpdate() {

    }

    override fun onLocationChange(location: AMapNaviLocation?) {

    }

    override fun onGetNavigationText(s: String?) {

    }

    override fun onEndEmulatorNavi() {

    }

    /**
     * Kept only to satisfy the interface. The NaviInfo overload of onNaviInfoUpdate above is also
     * empty.
     */
    @Deprecated("")
    override fun onNaviInfoUpdated(naviInfo: AMapNaviInfo?) {

    }

    override fun onArriveDestination() {

    }

    override fun onArrivedWayPoint(wayID: Int) {

    }

    override fun onReCalculateRouteForYaw() {

    }

    override fun onReCalculateRouteForTrafficJam() {

    }

    override fun onMapTypeChanged(i: Int) {

    }

    /**
     * Returns false and does nothing else on the back button.
     */
    override fun onNaviBackClick(): Boolean {
        return false
    }

    override fun onNaviRouteNotify(aMapNaviRouteNotifyData: AMapNaviRouteNotifyData?) {

    }

    /**
     * Failures delivered through this overload are neither logged nor shown, unlike the Int
     * overload.
     */
    override fun onCalculateRouteFailure(aMapCalcRouteResult: AMapCalcRouteResult?) {

    }

    override fun onInitNaviSuccess() {

    }

    override fun onCalculateRouteSuccess(aMapCalcRouteResult: AMapCalcRouteResult?) {

    }
}
