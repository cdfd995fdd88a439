/*
 * Drives turn-by-turn navigation with the AMap navigation view. onCreate reads the destination
 * from the intent. Once the navigation engine reports success it calls initMap to calculate a
 * driving route, and a successful route starts navigation at once. A failed route shows an error
 * dialog whose button retries the calculation.
 */
package cn.torderix.mobile.dongfeng.ui.amap

import android.content.DialogInterface
import android.os.Bundle
import cn.torderix.mobile.dongfeng.R
import cn.torderix.mobile.dongfeng.entity.LatLngEntity
import cn.torderix.mobile.dongfeng.push.PushHanderActivity
import cn.torderix.mobile.dongfeng.utils.amap.ErrorInfo
import com.amap.api.navi.model.NaviLatLng

/**
 * @Description: 驾车导航页面，网页 MAP 调用以 extra "latlng" 传入终点，起点为当前位置
 */
class AMapNavigate : ActivityBaseMapView() {

    private var naviLatLng: NaviLatLng? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map_basic_navi)
        mAMapNaviView = findViewById(R.id.navi_view)
        mAMapNaviView?.onCreate(savedInstanceState)
        mAMapNaviView?.setAMapNaviViewListener(this)

        (intent?.getSerializableExtra("latlng") as? LatLngEntity)?.let {
            // Without a LatLngEntity extra, naviLatLng stays null and initMap never calculates a
            // route.
            naviLatLng = NaviLatLng(it.latitude, it.longitude)
        }
    }

    override fun onResume() {
        super.onResume()
        // Checks for push content each time the screen resumes, passing this class's simple name.
        PushHanderActivity.checkPush(javaClass.simpleName, this)
    }

    /**
     * 引擎初始化后与失败重试时算路
     */
    override fun initMap() {
        if (naviLatLng != null) {
            showProgress(false)
            // Only the destination is passed and the start list is null.
            mAMapNavi?.calculateDriveRoute(listOf(naviLatLng), null, 0)
        }
    }

    override fun onInitNaviSuccess() {
        super.onInitNaviSuccess()
        initMap()
    }

    override fun onCalculateRouteFailure(errorInfo: Int) {
        super.onCalculateRouteFailure(errorInfo)
        dismissProgress()
        // The dialog's button both retries the calculation and closes the dialog.
        showDialog(ErrorInfo.getError(errorInfo), DialogInterface.OnClickListener { dialog, _ ->
            initMap()
            dialog.dismiss()
        })
    }

    override fun onCalculateRouteSuccess(ints: IntArray?) {
        super.onCalculateRouteSuccess(ints)
        // The progress indicator is dismissed only after navigation has been started.
        mAMapNavi?.startNavi(1)
        dismissProgress()
    }
}
