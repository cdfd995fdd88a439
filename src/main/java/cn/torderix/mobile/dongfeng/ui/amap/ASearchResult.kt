/*
 * Shows one chosen map search result, received as a Tip in the launching intent, and offers the
 * actions that can be taken on it. The activity puts a marker on the Tip's point and lets the user
 * favourite or unfavourite it, start driving navigation from the app's stored position, open the
 * route page, send the place to the car, or search nearby. Favouriting goes through HttpManager
 * callbacks that share the placeId field, so unfavouriting uses the id returned by an earlier add
 * or status check. The MapView is driven by forwarding each lifecycle callback to it.
 */
package cn.torderix.mobile.dongfeng.ui.amap

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import cn.torderix.mobile.dongfeng.App
import cn.torderix.mobile.dongfeng.R
import cn.torderix.mobile.dongfeng.db.DbHelper
import cn.torderix.mobile.dongfeng.db.DbSearchHistory
import cn.torderix.mobile.dongfeng.entity.ResultDataMapCollection
import cn.torderix.mobile.dongfeng.https.HttpHelper
import cn.torderix.mobile.dongfeng.https.HttpManager
import cn.torderix.mobile.dongfeng.https.JsonConverter
import cn.torderix.mobile.dongfeng.preference.PreferenceManager
import cn.torderix.mobile.dongfeng.utils.ToastUtils
import cn.torderix.mobile.dongfeng.widget.button.LikeButton
import cn.torderix.mobile.dongfeng.widget.button.OnLikeListener

import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Poi
import com.amap.api.navi.AmapNaviPage
import com.amap.api.navi.AmapNaviParams
import com.amap.api.navi.AmapNaviTheme
import com.amap.api.navi.AmapNaviType
import com.amap.api.navi.AmapPageType
import com.amap.api.services.help.Tip
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse

import kotlinx.android.synthetic.main.activity_map_search_result.*

import java.util.Date

class ASearchResult : AMapBase(), View.OnClickListener {

    /**
     * The selected search result, read from the "tip" intent extra; every action below takes its
     * name, address, point or poiID from it.
     */
    var tip: Tip? = null
    var markerOption: MarkerOptions? = null
    /**
     * Server-side id of the favourite, filled in by a successful add or by a status check that
     * reports state 0; unLiked sends it back to remove the favourite.
     */
    var placeId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map_search_result)
        // The map view needs onCreate with the saved state before its map is used; onResume,
        // onPause, onSaveInstanceState and onDestroy below forward in the same way.
        mapView.onCreate(savedInstanceState) // 此方法必须重写
        // If the extra is absent, tip stays null and neither the title bar nor the target label is
        // set.
        tip = intent.getParcelableExtra("tip")
        tip?.let {
            initBar(it.name)
            tv_target.text = tip!!.name
        }

    }

    override fun initView() {
        // The map is fetched once, so a repeated initView call does not add a second marker or
        // reapply the UI settings.
        if (aMap == null) {
            aMap = mapView?.map
            val mUiSettings = aMap?.uiSettings//实例化UiSettings类对象
            initMapSettings(mUiSettings)
            setUpMap()
        }
        heart_button.setOnLikeListener(object : OnLikeListener {
            override fun liked(likeButton: LikeButton) {
                // In experience mode nothing is sent; the heart is reset so it does not stay shown
                // as liked.
                if (isExperience){
                    ToastUtils.toastShort(getString(R.string.isDemo))
                    heart_button.isLiked = false
                    return
                }
                HttpManager.addMapCon(object : SimpleCallback<ResultDataMapCollection>() {
                    override fun onResponse(response: SimpleResponse<ResultDataMapCollection, String>?) {
                        val succeed = response?.succeed()

                        // A reply only counts as success when it carries a non-empty placeId,
                        // since unLiked needs that id later.
                        if (response!!.isSucceed && succeed != null && !TextUtils.isEmpty(succeed.placeId)) {
                            placeId = succeed.placeId
                            heart_button.isLiked = true
                        } else {
                            ToastUtils.toastShort("收藏失败")
                            heart_button.isLiked = false
                        }
                    }

                    override fun onException(e: Exception) {
                        super.onException(e)
                        ToastUtils.toastShort("收藏失败")
                        heart_button.isLiked = false
                    }
                }, JsonConverter(App.getContext()), "api", tip?.address, tip?.point?.latitude.toString(), tip?.point?.longitude.toString(), tip?.name)

            }

            override fun unLiked(likeButton: LikeButton) {
                HttpManager.unMapCon(object : SimpleCallback<String>() {
                    override fun onResponse(response: SimpleResponse<String, String>?) {
                        if (!response!!.isSucceed) {
                            ToastUtils.toastShort(response.failed())
                        }
                    }

                    override fun onException(e: Exception) {
                        super.onException(e)
                        ToastUtils.toastShort(HttpHelper.isException(e))
                    }
                }, JsonConverter(App.getContext()), "api", placeId)

            }

        })
        // The send-to-car action shows only when the stored "sendToCar" value is exactly "1"; any
        // other or missing value hides it.
        if (PreferenceManager.getString("sendToCar") == "1"){
            tv_send_to_car.visibility = View.VISIBLE
        }else{
            tv_send_to_car.visibility = View.GONE
        }
        tv_zhoubian.setOnClickListener(this)
        tv_send_to_car.setOnClickListener(this)
        iv_luxian.setOnClickListener(this)
        tv_daohang.setOnClickListener(this)
        // The favourite status is only queried outside experience mode, so in that mode the heart
        // starts unliked.
        if (!isExperience){
            isCollection()
        }
    }

    fun isCollection() {
        HttpManager.isMapCon(object : SimpleCallback<ResultDataMapCollection>() {
            override fun onResponse(response: SimpleResponse<ResultDataMapCollection, String>?) {
                val succeed = response?.succeed()
                if (response!!.isSucceed && succeed != null) {
                    // State 0 with an id marks the place as favourited and keeps the id; state 1
                    // clears the heart; any other state leaves the button unchanged.
                    if (succeed.state == 0 && !TextUtils.isEmpty(succeed.placeId)) {
                        placeId = succeed.placeId
                        heart_button.isLiked = true
                    } else if (succeed.state == 1) {
                        heart_button.isLiked = false
                    }
                } else {
                    // Runs when the request failed or returned no body.
                    ToastUtils.toastShort(response.failed())
                }
            }

            override fun onException(e: Exception) {
                super.onException(e)
                ToastUtils.toastShort(HttpHelper.isException(e))
            }
        }, JsonConverter(App.getContext()), "api", tip?.address, tip?.point?.latitude.toString(), tip?.point?.longitude.toString(), tip?.name)
    }


    /**
     * Builds a history record from the tip and hands it to DbHelper.putReplacingSameName; in this
     * activity it is only called when driving navigation starts.
     */
    fun addHistory() {
        if (tip == null)
            return
        val history = DbSearchHistory()
        history.name = tip?.name
        history.latitude = tip!!.point.latitude
        history.longitude = tip!!.point.longitude
        history.district = tip!!.district
        history.poiID = tip!!.poiID
        history.address = tip!!.address
        history.typeCode = tip!!.typeCode
        // Stamps the record with the moment navigation was started.
        history.date = Date()

        DbHelper.putReplacingSameName(application, history)
    }

    /**
     * 初始化地图上的marker
     */
    fun setUpMap() {
        addMarkersToMap()// 往地图上添加marker
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    /**
     * 方法必须重写
     */
    override fun onPause() {
        super.onPause()
        mapView?.onPause()
    }

    /**
     * 方法必须重写
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView?.onSaveInstanceState(outState)
    }

    /**
     * 方法必须重写
     */
    override fun onDestroy() {
        super.onDestroy()
        mapView?.onDestroy()
    }

    /**
     * 在地图上添一个marker
     */
    fun addMarkersToMap() {
        // Places one draggable marker on the tip's point, opens its info window and centres the
        // camera there at zoom 14.
        val latlng = LatLng(tip!!.point.latitude, tip!!.point.longitude)
        //构建 Marker 图标
        markerOption = MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_target))
                .position(latlng)
                .title(tip!!.name)
                .snippet(if (!TextUtils.isEmpty(tip!!.address)) tip!!.address else "")
                .draggable(true)

        //向地图上添加 Marker
        aMap!!.addMarker(markerOption).showInfoWindow()
        aMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 14f))
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_daohang -> { //开始导航
                addHistory()
                // The start is the position held in App.latitude/App.longitude, given an empty
                // name and id; the end carries the tip's name and poiID.
                val start = LatLng(App.latitude, App.longitude)
                val end = LatLng(tip!!.point.latitude, tip!!.point.longitude)
                val naviPoiStart = Poi("", start, "")
                val naviPoiEnd = Poi(tip!!.name, end, tip!!.poiID)

                // No waypoints, driving mode, opened on the NAVI page type with the black theme
                // and built-in voice prompts.
                val naviParams = AmapNaviParams(naviPoiStart, null, naviPoiEnd, AmapNaviType.DRIVER, AmapPageType.NAVI)
                naviParams.theme = AmapNaviTheme.BLACK
                naviParams.isUseInnerVoice = true  //设置使用内部语音播报
                AmapNaviPage.getInstance().showRouteActivity(applicationContext, naviParams, null)
            }

            R.id.iv_luxian -> { //单击->路线
                val start = LatLng(tip!!.point.latitude, tip!!.point.longitude)
                // Only the tip is passed, through the single-point constructor, and no page type
                // is set, unlike the navigation branch.
                val naviPoiStart = Poi(tip!!.name, start, tip!!.poiID)
                val naviParams = AmapNaviParams(naviPoiStart)
                naviParams.theme = AmapNaviTheme.BLACK
                naviParams.isUseInnerVoice = true  //设置使用内部语音播报
                AmapNaviPage.getInstance().showRouteActivity(applicationContext, naviParams, null)
            }

            R.id.tv_send_to_car -> { //单击->下发车辆
                if (isExperience){
                    ToastUtils.toastShort(getString(R.string.isDemo))
                    return
                }
                // The button stays disabled until the request ends, which stops repeat sends; both
                // onResponse and onException turn it back on.
                tv_send_to_car.isEnabled = false
                HttpManager.sendToCar(object : SimpleCallback<String>() {
                    override fun onResponse(response: SimpleResponse<String, String>?) {
                        if (response!!.isSucceed) {
                            ToastUtils.toastShort("位置已下发")
                        } else {
                            ToastUtils.toastShort(response.failed())
                        }
                        tv_send_to_car.isEnabled = true
                    }

                    override fun onException(e: Exception) {
                        super.onException(e)
                        tv_send_to_car.isEnabled = true
                        ToastUtils.toastShort(HttpHelper.isException(e))
                    }
                }, JsonConverter(App.getContext()), "api", tip?.name,
                        tip?.point?.latitude.toString(), tip?.point?.longitude.toString())
            }

            R.id.tv_zhoubian -> { //单击->周边
                // Coordinates go to AMapSearchBound as strings under the "latitude" and
                // "longitude" keys.
                val intent = Intent(this, AMapSearchBound::class.java)
                intent.putExtra("latitude", tip?.point?.latitude.toString())
                intent.putExtra("longitude", tip?.point?.longitude.toString())
                startActivity(intent)
            }
        }
    }

}
