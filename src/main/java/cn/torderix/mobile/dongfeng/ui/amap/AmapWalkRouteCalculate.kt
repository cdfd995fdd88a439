/*
 * Calculates a walking route to a coordinate passed in the intent and starts navigation on it,
 * using the navigation view and navigator from ActivityBaseMapView. Control runs from
 * onInitNaviSuccess to initMap, which requests the route. Success starts navigation, and failure
 * shows an error dialog whose button retries the same calculation.
 */
package cn.torderix.mobile.dongfeng.ui.amap

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import cn.torderix.mobile.dongfeng.R
import cn.torderix.mobile.dongfeng.push.PushHanderActivity
import cn.torderix.mobile.dongfeng.utils.amap.ErrorInfo
import com.amap.api.navi.model.NaviLatLng

/**
 * @Description: 步行算路页面
 */
class AmapWalkRouteCalculate : ActivityBaseMapView() {

    /**
     * Destination built from the carLat and carLon extras, each defaulting to 0.0 when missing.
     */
    private var naviLatLng: NaviLatLng? = null

    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map_basic_navi)
        mAMapNaviView = findViewById(R.id.navi_view)
        mAMapNaviView?.onCreate(savedInstanceState)
        mAMapNaviView?.setAMapNaviViewListener(this)

        mAMapNaviView?.setNaviMode(1)

        intent?.run {
            naviLatLng = NaviLatLng(getDoubleExtra(
                "carLat",
                0.0
            ), getDoubleExtra("carLon", 0.0))
        }
    }

    override fun onResume() {
        super.onResume()
        PushHanderActivity.checkPush(javaClass.simpleName, this)
    }


    override fun initMap() {
        // Stays null only when the activity had no intent, and then no route is requested.
        if (naviLatLng != null) {
            showProgress(false)
            mAMapNavi?.calculateWalkRoute(naviLatLng)
        }
    }

    override fun onInitNaviSuccess() {
        super.onInitNaviSuccess()
        initMap()
    }

    override fun onCalculateRouteFailure(errorInfo: Int) {
        super.onCalculateRouteFailure(errorInfo)

        dismissProgress()

        showDialog(ErrorInfo.getError(errorInfo), object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                // Retries with the same destination; another failure opens a new dialog.
                initMap()
                dialog.dismiss()
            }

        })
    }

    override fun onCalculateRouteSuccess(ints: IntArray?) {
        super.onCalculateRouteSuccess(ints)

        mAMapNavi?.startNavi(1)

        dismissProgress()
    }

}
