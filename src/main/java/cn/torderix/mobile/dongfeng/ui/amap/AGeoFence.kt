/*
 * Shows a map for one vehicle's circular fence: it loads the fence and the vehicle position from
 * the server, lets the user pick a radius and a time span, previews the circle at the map centre,
 * and starts or stops the fence. DialogKM and DialogData supply the radius and time, which are
 * kept in isKM, isDate, timeType and number, and startOrStopFence needs both before it sends an
 * open request. The text of tv_action_start, "启用" or "终止", is the only record of whether the fence
 * is active, and only showFenceState sets it. startOrStopFence and onCameraChangeFinish both
 * branch on that text. At most one circle is tracked, because drawCircle removes the old one
 * first, and when isExperience is set no fence data is loaded and every button only shows a demo
 * toast.
 */
package cn.torderix.mobile.dongfeng.ui.amap

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.torderix.mobile.dongfeng.App
import cn.torderix.mobile.dongfeng.Constants
import cn.torderix.mobile.dongfeng.R
import cn.torderix.mobile.dongfeng.dialog.DialogData
import cn.torderix.mobile.dongfeng.dialog.DialogKM
import cn.torderix.mobile.dongfeng.entity.ResultDataMapSSWZ
import cn.torderix.mobile.dongfeng.entity.ResultDataWLXQ
import cn.torderix.mobile.dongfeng.https.HttpHelper
import cn.torderix.mobile.dongfeng.https.HttpManager
import cn.torderix.mobile.dongfeng.https.JsonConverter
import cn.torderix.mobile.dongfeng.listener.Task
import cn.torderix.mobile.dongfeng.listener.Task2
import cn.torderix.mobile.dongfeng.utils.ToastUtils
import cn.torderix.mobile.dongfeng.utils.amap.LocationOption

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.Circle
import com.amap.api.maps.model.CircleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse

/**
 * 电子围栏
 */
class AGeoFence : AMapBase(), View.OnClickListener, AMapLocationListener, AMap.OnCameraChangeListener, AMap.OnMapLoadedListener {

    /**
     * Fence id from the intent extra "id". When it is set together with a vin, initView loads that
     * fence rather than only the car position.
     */
    var enclosureId: String? = null
    /**
     * Last successful device position, written by onLocationChanged.
     */
    var mlocation: LatLng? = null
    var isKM = false //true 选择了范围，false 没选择范围
    var isDate = false //true 选择了时间，false 没选择时间
    /**
     * timeType and number are the first and second values returned by DialogData. They are sent
     * unchanged as the time arguments of the open request and mean something only once isDate is
     * true.
     */
    var timeType = 0
    var number = 0
    /**
     * Pin added in onMapLoaded at the map centre. The open request and the preview use the camera
     * target, which is the point under this pin.
     */
    var locationMarker: Marker? = null
    var vin: String? = null //车架号
    /**
     * The single circle currently drawn, or null. drawCircle replaces it and showFenceState(false)
     * clears it.
     */
    var circle: Circle? = null
    /**
     * Created once in setUpMapIfNeeded and set back to null in destroyLocation.
     */
    var mlocationClient: AMapLocationClient? = null
    /**
     * Written with the loaded fence centre and, while a preview follows the map, with each new
     * camera target.
     */
    var carLatLng: LatLng? = null
    /**
     * Fence id taken from the detail response or the open response. The stop request sends it, so
     * stopping depends on one of those having succeeded.
     */
    var wlxqId: String? = null

    /**
     * The layout must be set before the MapView is looked up, and the MapView needs its own
     * onCreate with the saved state before its map is used.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map_gen_fence)
        findViewById<MapView>(R.id.mapview).onCreate(savedInstanceState)// 必须要写
        initBar(App.getResStr(R.string.fence_title))
    }

    override fun finish() {
        //回传result值
        val intent = intent
        // The caller receives "result" = "RETURN" with result code CALL_NOTI_UI. Set on finish: a
        // result set later, in onDestroy, no longer reaches the caller.
        intent.putExtra("result", "RETURN")
        setResult(Constants.CALL_NOTI_UI, intent)
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the location client after the base teardown. destroyLocation also nulls the
        // field, so later ?. calls on it do nothing.
        destroyLocation()
    }

    override fun initView() {
        super.initView()
        // Sets up the map and location before the views are wired. The second call below does
        // nothing because aMap is already set by then.
        setUpMapIfNeeded()
        enclosureId = intent?.getStringExtra("id")
        vin = intent?.getStringExtra("vin")

        findViewById<TextView>(R.id.tv_date_result).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_bj_result).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_action_start).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_action_preview).setOnClickListener(this)

        // 初始化带入当前位置
        setUpMapIfNeeded()
        // Chooses what to load. With a vin and a fence id it loads the fence detail, which then
        // loads the car without moving the camera. With only a vin it loads the car and moves the
        // camera there. Without a vin, or when isExperience is set, nothing is requested.
        if (!isExperience) {
            if (!TextUtils.isEmpty(vin)) {
                if (!TextUtils.isEmpty(enclosureId)) {
                    loadFence(enclosureId!!, vin!!)
                } else {
                    vin?.let { loadCarPosition(it, true) }
                }
            }
        }
    }

    //获取围栏详情
    fun loadFence(enclosureId: String, vin: String) {
        // Progress is shown here and dismissed in both callback paths. Status 1 fills the panel
        // with "radius KM" and "start至end" and locks it, status 0 resets the panel to its prompts,
        // and any other status leaves the panel unchanged.
        showProgress(false)
        HttpManager.getCarWLXQ(
                object : SimpleCallback<ResultDataWLXQ>() {
                    override fun onResponse(response: SimpleResponse<ResultDataWLXQ, String>?) {
                        dismissProgress()
                        val rd = response?.succeed()
                        if (response!!.isSucceed && rd != null) {
                            if (rd.status == 1) {
                                showFenceState(true, "${rd.radius} KM", "${rd.startTime}至${rd.endTime}")
                            } else if (rd.status == 0) {
                                showFenceState(false, App.getResStr(R.string.please_bj), App.getResStr(R.string.please_date))
                            }
                            carLatLng = LatLng(rd.lat, rd.lon)
                            // Every successful response moves the camera to the fence centre at
                            // zoom 10, whatever the status.
                            aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(carLatLng, 10F))
                            // The circle is drawn 800 ms later through a Handler on the current
                            // thread. showFenceState(false) has already removed any old circle, so
                            // this delayed circle stays. Example: radius 5 gives a 5000 m circle.
                            Handler().postDelayed({
                                drawCircle(rd.radius, LatLng(rd.lat, rd.lon))
                            }, 800L)
                            // Passes false so the camera stays on the fence centre rather than
                            // jumping to the car.
                            loadCarPosition(vin, false)
                            wlxqId = rd.enclosureId
                        } else {
                            ToastUtils.toastLong(response.failed())
                        }
                    }

                    override fun onException(e: Exception) {
                        super.onException(e)
                        dismissProgress()
                        // The dialog button reruns loadFence with the same arguments and closes
                        // itself, so the user can retry as long as errors continue.
                        showDialog(HttpHelper.isException(e), DialogInterface.OnClickListener { di, _ ->
                            loadFence(enclosureId, vin)
                            di.dismiss()
                        })
                    }
                }, JsonConverter(App.getContext()), "api", vin, enclosureId)
    }

    //获得实时位置
    fun loadCarPosition(vin: String, moveCameraToCar: Boolean) {
        showProgress(false)
        HttpManager.getCarSSWZ(
                object : SimpleCallback<ResultDataMapSSWZ>() {
                    override fun onResponse(response: SimpleResponse<ResultDataMapSSWZ, String>?) {
                        dismissProgress()
                        val sswz = response?.succeed()
                        if (response!!.isSucceed && sswz != null) {
                            // A fix is treated as no position when either coordinate is exactly
                            // 0.0. Example: lat 30.5 and lon 0.0 gives the toast and adds no
                            // marker.
                            if (sswz.lat != 0.0 && sswz.lon != 0.0) {
                                addCarMarker(LatLng(sswz.lat, sswz.lon), moveCameraToCar)
                            } else {
                                ToastUtils.toastShort("为获取有效经纬度")
                            }
                        } else {
                            ToastUtils.toastLong(response.failed())
                        }
                    }

                    override fun onException(e: Exception) {
                        super.onException(e)
                        dismissProgress()
                        // Retries with the same vin and the same camera flag.
                        showDialog(HttpHelper.isException(e), DialogInterface.OnClickListener { di, _ ->
                            loadCarPosition(vin, moveCameraToCar)
                            di.dismiss()
                        })
                    }
                }, JsonConverter(App.getContext()), "api", vin)
    }

    /**
     * 初始化AMap对象
     */
    private fun setUpMapIfNeeded() {
        // Runs only while aMap is null, so the listeners and the location client are set up once
        // even though initView calls this twice.
        if (aMap == null) {
            aMap = findViewById<MapView>(R.id.mapview).map
            initMapSettings(aMap?.uiSettings)
            aMap?.setOnCameraChangeListener(this)
            aMap?.setOnMapLoadedListener(this)
            mlocationClient = AMapLocationClient(applicationContext)
            mlocationClient?.setLocationListener(this)
            startLocation()
        }
    }

    /**
     * 开始定位
     */
    private fun startLocation() {
        // 设置定位参数
        mlocationClient?.setLocationOption(LocationOption.getDefaultOption())
        mlocationClient?.startLocation() // 启动定位
    }

    /**
     * 销毁定位
     */
    private fun destroyLocation() {
        // The client is released and then dropped, so startLocation or a second destroy later does
        // nothing.
        mlocationClient?.onDestroy()
        mlocationClient = null
    }


    /**
     * Every branch checks isExperience first, and in that mode each button only shows the demo
     * toast.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_bj_result -> {
                if (!isExperience) {
                    DialogKM(this, Task<Int> { t ->
                        isKM = true
                        // Marks a radius as chosen and shows its absolute value, for example -3
                        // shows "3". addCircle and startOrStopFence later parse this text as
                        // kilometres.
                        findViewById<TextView>(R.id.tv_bj_result).text = "" + Math.abs(t)
                    }).show()
                } else {
                    ToastUtils.toastShort(getString(R.string.isDemo))
                }
            }
            R.id.tv_date_result -> {
                if (!isExperience) {
                    // DialogData returns t, v and a label s. t becomes timeType, v becomes number,
                    // and s is shown.
                    DialogData(this, Task2<Int, Int, String> { t, v, s ->
                        isDate = true
                        number = v
                        timeType = t
                        findViewById<TextView>(R.id.tv_date_result).text = s
                    }).show()
                } else {
                    ToastUtils.toastShort(getString(R.string.isDemo))
                }
            }
            R.id.tv_action_preview -> {
                if (!isExperience) {
                    if (!isKM) {
                        ToastUtils.toastShort("请输入半径距离")
                        return
                    }
                    // Draws at the current camera target. From then on onCameraChangeFinish keeps
                    // moving this circle with the map until a fence is active.
                    addCircle(aMap!!.cameraPosition.target)
                } else {
                    ToastUtils.toastShort(getString(R.string.isDemo))
                }
            }
            R.id.tv_action_start -> {
                if (!isExperience) {
                    startOrStopFence()
                } else {
                    ToastUtils.toastShort(getString(R.string.isDemo))
                }
            }
        }
    }

    //启用或终止电子围栏
    fun startOrStopFence() {
        // The button text decides the action. "终止" (case ignored) stops the active fence.
        // Otherwise, once both radius and time are chosen and the text is "启用", a new fence is
        // opened. A missing choice gives a toast, and radius is checked before time.
        if (findViewById<TextView>(R.id.tv_action_start).text.toString().equals("终止", true)) {
            showProgress(false)
            // Sends wlxqId. On success the panel goes back to its prompts, which also clears the
            // circle and both choice flags. An exception here only toasts, with no retry dialog.
            HttpManager.getCarWLExit(
                    object : SimpleCallback<String>() {
                        override fun onResponse(response: SimpleResponse<String, String>?) {
                            dismissProgress()
                            if (response!!.isSucceed) {
                                showFenceState(false, App.getResStr(R.string.please_bj), App.getResStr(R.string.please_date))
                            } else {
                                ToastUtils.toastLong(response.failed())
                            }
                        }

                        override fun onException(e: Exception) {
                            super.onException(e)
                            dismissProgress()
                            ToastUtils.toastShort(HttpHelper.isException(e))
                        }
                    }, JsonConverter(App.getContext()), "api", wlxqId)
        } else if (isKM && isDate) {
            if (findViewById<TextView>(R.id.tv_action_start).text.toString().equals("启用", true)) {
                // The centre is read at tap time, so the fence opens where the pin was when the
                // button was pressed.
                val target = aMap?.cameraPosition?.target
                showProgress(false)
                HttpManager.getCarWLOpen(
                        object : SimpleCallback<ResultDataMapSSWZ>() {
                            override fun onResponse(response: SimpleResponse<ResultDataMapSSWZ, String>?) {
                                dismissProgress()
                                val sswz = response?.succeed()
                                if (response!!.isSucceed && sswz != null) {
                                    // On status 1 the panel shows the radius string from the
                                    // server, the new id is kept for a later stop, and the circle
                                    // is redrawn at the camera target as it is when the response
                                    // arrives. Status 0 only shows the failure text.
                                    if (sswz.status == 1) {
                                        showFenceState(true, sswz.radius, "${sswz.startTime}至${sswz.endTime}")
                                        wlxqId = sswz.enclosureId
                                        addCircle(aMap?.cameraPosition?.target)
                                    } else if (sswz.status == 0) {
                                        ToastUtils.toastShort(response.failed())
                                    }
                                } else {
                                    ToastUtils.toastLong(response.failed())
                                }
                            }

                            override fun onException(e: Exception) {
                                super.onException(e)
                                dismissProgress()
                                ToastUtils.toastShort(HttpHelper.isException(e))
                            }
                        },
                        JsonConverter(App.getContext()),
                        "api",
                        vin,
                        "${target?.latitude}",
                        "${target?.longitude}",
                        timeType,
                        number,
                        findViewById<TextView>(R.id.tv_bj_result).text.toString().toInt())
            }
        } else if (!isKM) {
            ToastUtils.toastShort("请输入半径距离")
        } else if (!isDate) {
            ToastUtils.toastShort("请输入有效时间")
        }
    }

    //画圆
    fun addCircle(latLng: LatLng?) {
        drawCircle(findViewById<TextView>(R.id.tv_bj_result).text.toString().toDouble(), latLng)
    }

    //画圆
    fun drawCircle(fence: Double, latLng: LatLng?) {
        // The previous circle is removed first so only one is ever drawn. AMap circle radii are in
        // metres, so km is multiplied by 1000, for example 2.5 gives 2500.
        circle?.remove()
        val options = CircleOptions()
        options.fillColor(mContext!!.resources.getColor(R.color.fill))
        options.strokeColor(mContext!!.resources.getColor(R.color.stroke))
        options.strokeWidth(4f)
        options.radius(fence * 1000)
        options.center(latLng)
        circle = aMap?.addCircle(options)
    }

    //切换启用/终止状态的界面
    fun showFenceState(started: Boolean, km: String, date: String) {
        // Switches between two panel modes. Active hides the hint and preview, disables both
        // pickers, uses a white background and sets the button to "终止". Inactive reverses all of
        // that, uses wl_click_bg and sets the button to "启用".
        if (started) {
            findViewById<TextView>(R.id.tv_hint_km).visibility = View.GONE
            findViewById<TextView>(R.id.tv_action_preview).visibility = View.GONE
            findViewById<TextView>(R.id.tv_bj_result).text = km
            findViewById<TextView>(R.id.tv_date_result).text = date
            findViewById<TextView>(R.id.tv_action_start).text = "终止"
            findViewById<TextView>(R.id.tv_bj_result).isEnabled = false
            findViewById<TextView>(R.id.tv_date_result).isEnabled = false
            findViewById<LinearLayout>(R.id.ll_bj).setBackgroundResource(R.color.white)
            findViewById<LinearLayout>(R.id.ll_date).setBackgroundResource(R.color.white)
        } else {
            findViewById<TextView>(R.id.tv_hint_km).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_action_preview).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_bj_result).text = km
            findViewById<TextView>(R.id.tv_date_result).text = date
            findViewById<TextView>(R.id.tv_action_start).text = "启用"
            findViewById<TextView>(R.id.tv_bj_result).isEnabled = true
            findViewById<TextView>(R.id.tv_date_result).isEnabled = true
            findViewById<LinearLayout>(R.id.ll_bj).setBackgroundResource(R.color.wl_click_bg)
            findViewById<LinearLayout>(R.id.ll_date).setBackgroundResource(R.color.wl_click_bg)
            // 输入框已恢复为提示文字，需重新选择范围和时间
            isKM = false
            isDate = false
            // Clearing the circle also stops onCameraChangeFinish from moving it, since that check
            // needs a circle.
            circle?.remove()
            circle = null
        }
    }

    /**
     * 处理定位结果
     */
    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        // An errorCode of 0 is AMap's success code; null or any other code only shows a toast.
        // Each successful fix adds a new location marker at the device position.
        if (aMapLocation != null && aMapLocation.errorCode == 0) {
            mlocation = LatLng(aMapLocation.latitude, aMapLocation.longitude)
            // Experience mode loads no vehicle data, so the car marker is placed at the device
            // position and the camera is moved there.
            if (isExperience) { //体验模式
                addCarMarker(mlocation, true)
            }
            aMap?.addMarker(MarkerOptions().position(mlocation)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker))
                    .anchor(0.5F, 0.5F))
        } else {
            ToastUtils.toastShort("获取您的位置失败，请检查你的网络和定位功能是否开启。")
        }
    }

    /**
     * 当屏幕动画结束，调用此方法
     */
    override fun onCameraChangeFinish(cameraPosition: CameraPosition) {
        // Until a fence is active, a previewed circle (a radius was chosen) follows the map centre after every pan or
        // zoom. The "终止" check keeps an active fence's circle fixed.
        if (findViewById<TextView>(R.id.tv_action_start).text.toString() != "终止" && isKM && circle != null) {
            // Uses the map's current target, which is the point under the centre pin.
            carLatLng = aMap!!.cameraPosition.target
            addCircle(carLatLng)
        }
    }

    /**
     * 当屏幕发生移动，调用此方法
     */
    override fun onCameraChange(cameraPosition: CameraPosition) {
    }

    /**
     * Converts the centre's map position to screen pixels and ties the pin to that pixel with
     * setPositionByPixels. The pin therefore marks the point that preview and open use.
     */
    override fun onMapLoaded() {
        val target = aMap?.cameraPosition?.target
        val screenLocation = aMap?.projection?.toScreenLocation(target)
        locationMarker = aMap?.addMarker(MarkerOptions().anchor(0.5F, 0.5F)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.purple_pin)))
        screenLocation?.let { locationMarker?.setPositionByPixels(it.x, it.y) }
    }

    /**
     * Adds a new car marker on every call. The camera moves to the car at zoom 10 only when
     * moveCameraToCar is true; loadFence passes false so the fence centre stays in view.
     */
    fun addCarMarker(carLatLng: LatLng?, moveCameraToCar: Boolean) {
        aMap?.addMarker(MarkerOptions().position(carLatLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_fence_car)).anchor(0.5F, 0.5F))
        if (moveCameraToCar) { //需要时才把镜头移到车辆位置
            aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(carLatLng, 10F))
        }
    }
}
