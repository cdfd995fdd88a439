/*
 * Runs an AMap keyword POI search around a center point and shows the hits as map markers and a
 * list. `initView` takes the center from the intent's latitude/longitude strings or from App's
 * coordinates, marks it, centers the camera and starts an asynchronous search. `onPoiSearched`
 * accepts only the result of the current query. It replaces any earlier `myPoiOverlay`, and the
 * overlay then adds markers, fills `recycler_view` and fits the camera to the hits. The MapView's
 * lifecycle calls are forwarded from the Activity's own callbacks.
 */
package cn.torderix.mobile.dongfeng.ui.amap

import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import androidx.recyclerview.widget.LinearLayoutManager

import cn.torderix.mobile.dongfeng.App
import cn.torderix.mobile.dongfeng.R
import cn.torderix.mobile.dongfeng.adapter.MakerListAdapter
import cn.torderix.mobile.dongfeng.entity.ResultDataFWWD
import cn.torderix.mobile.dongfeng.utils.ToastUtils

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.core.SuggestionCity
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch

import kotlinx.android.synthetic.main.activity_map_poiaroundsearch.*

import java.text.DecimalFormat
import java.util.ArrayList

class APoiAroundSearch : AMapBase(), PoiSearch.OnPoiSearchListener {

    /**
     * Reset to 0 by each search, and no other page is ever requested, so at most one page of 30
     * results is shown.
     */
    var currentPage: Int = 0

    var keyWord: String? = ""
    var latitude: String? = ""
    var longitude: String? = ""
    var latLonPoint: LatLonPoint? = null
    /**
     * Kept between callbacks so the next result can remove the previous overlay's markers before
     * adding new ones.
     */
    var poiOverlay: myPoiOverlay? = null
    var poiItems: List<PoiItem>? = null
    var poiSearch: PoiSearch? = null
    var mAMap: AMap? = null
    /**
     * Holds the latest query; `onPoiSearched` compares results against it to drop stale callbacks.
     */
    var query: PoiSearch.Query? = null
    var poiResult: PoiResult? = null// poi返回的结果

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map_poiaroundsearch)
        mapview.onCreate(savedInstanceState)// 此方法必须重写
        initBar(intent?.getStringExtra("keyWord"))
    }

    override fun initView() {
        super.initView()
        if (mAMap == null) {
            mAMap = mapview?.map
            initMapSettings(mAMap?.uiSettings)
        }
        keyWord = intent?.getStringExtra("keyWord")
        latitude = intent?.getStringExtra("latitude")
        longitude = intent?.getStringExtra("longitude")
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            latLonPoint = LatLonPoint(latitude!!.toDouble(), longitude!!.toDouble())
        } else {
            latLonPoint = LatLonPoint(App.latitude, App.longitude)
        }
        // Both branches above assign a new LatLonPoint, so this check passes whenever initView
        // runs.
        if (latLonPoint != null) {
            if (mAMap != null) {
                // Anchor (0.5, 0.5) centers the icon on the search point rather than placing its
                // bottom there.
                mAMap!!.addMarker(MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker))
                        .position(LatLng(latLonPoint!!.latitude, latLonPoint!!.longitude)))
            }
            if (mAMap != null) {
                // Zoom level 11 around the center; once results arrive, zoomToSpan moves the
                // camera again to fit them.
                mAMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latLonPoint!!.latitude, latLonPoint!!.longitude), 11f))
            }
            doSearchQuery(keyWord, latLonPoint)
        }
    }

    /**
     * 开始进行poi搜索
     */
    protected fun doSearchQuery(keyWord: String?, latLonPoint: LatLonPoint?) {
        currentPage = 0
        query = PoiSearch.Query(keyWord, "", "")// 第一个参数表示搜索字符串，
        // 第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query?.pageSize = 30// 设置每页最多返回多少条poiitem
        query?.pageNum = currentPage// 设置查第一页
        if (latLonPoint != null) {
            // A new PoiSearch is built for each query so that the bound and listener belong to
            // this query only.
            poiSearch = PoiSearch(this, query)
            poiSearch?.setOnPoiSearchListener(this)
            poiSearch?.bound = PoiSearch.SearchBound(latLonPoint, 5000, true)
            // 设置搜索区域为以latLonPoint点为圆心，其周围5000米范围
            poiSearch?.searchPOIAsyn()// 异步搜索

        }
    }

    override fun onResume() {
        super.onResume()
        mapview?.onResume()
    }

    /**
     * 方法必须重写
     */
    override fun onPause() {
        super.onPause()
        mapview?.onPause()
    }

    /**
     * 方法必须重写
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapview?.onSaveInstanceState(outState)
    }

    /**
     * 方法必须重写
     */
    override fun onDestroy() {
        super.onDestroy()
        mapview?.onDestroy()
    }

    /**
     * POI信息查询回调方法
     */
    override fun onPoiSearched(result: PoiResult?, rcode: Int) {
        if (rcode == 1000) {// 1000 表示成功
            if (result != null && result.query != null) {// 搜索poi的结果
                // A result whose query is not the current `query` is ignored silently, with no
                // toast.
                if (result.query == query) {// 是否是同一条
                    poiResult = result
                    poiItems = poiResult!!.pois// 取得第一页的poiitem数据，页数从数字0开始
                    val suggestionCities = poiResult!!.searchSuggestionCitys// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息

                    if (poiItems != null && poiItems!!.size > 0) {
                        if (poiOverlay != null)
                            poiOverlay!!.removeFromMap()
                        // `clear()` also removes the center marker added in initView, so only POI
                        // markers remain after a successful search.
                        mAMap!!.clear()
                        poiOverlay = myPoiOverlay(mAMap, poiItems, this)
                        poiOverlay!!.addToMap()
                        // Runs after addToMap so the camera framing uses the same `mPois` list
                        // that produced the markers.
                        poiOverlay!!.zoomToSpan()
                    } else if (suggestionCities != null && suggestionCities.size > 0) {
                        showSuggestCity(suggestionCities)
                    } else {
                        ToastUtils.toastShort(R.string.no_result)
                    }
                }
            } else {
                ToastUtils.toastShort(R.string.no_result)
            }
        } else {
            // On failure the raw numeric error code is shown as the toast text.
            ToastUtils.toastShort(rcode.toString())
        }
    }

    /**
     * Left empty because this screen issues only area searches, never single-item lookups.
     */
    override fun onPoiItemSearched(poiItem: PoiItem, rCode: Int) {

    }

    /**
     * poi没有搜索到数据，返回一些推荐城市的信息
     */
    fun showSuggestCity(cities: List<SuggestionCity>) {
        // Builds one line per city (name, city code, adcode) under a "recommended cities" header
        // and shows them all in a single short toast.
        val size = cities.size
        var information = "推荐城市\n"
        for (i in 0 until size) {
            information += ("城市名称:" + cities[i].cityName + "城市区号:"
                    + cities[i].cityCode + "城市编码:" + cities[i].adCode + "\n")
        }
        ToastUtils.toastShort(information)
    }

    /**
     * 在地图和列表中显示poi搜索结果
     */
    inner class myPoiOverlay(private val mamap: AMap?, private val mPois: List<PoiItem>?, private val context: Context) {
        /**
         * Collects every marker this overlay adds so removeFromMap can delete exactly those.
         */
        private val mPoiMarks = ArrayList<Marker>()

        /**
         * Recomputed on each read from every POI's coordinates; zoomToSpan reads it only when the
         * list is non-empty.
         */
        private val latLngBounds: LatLngBounds
            get() {
                val b = LatLngBounds.builder()
                mPois?.let {
                    var i = 0
                    val size = it.size
                    while (i < size) {
                        b.include(LatLng(it[i].latLonPoint.latitude,
                                it[i].latLonPoint.longitude))
                        i++
                    }
                }
                return b.build()
            }

        /**
         * 添加Marker到地图中。
         */
        fun addToMap() {
            // Builds the list rows and the map markers in the same pass, so list position i and
            // marker i refer to the same POI.
            if (mPois != null) {
                val length = mPois.size
                val rows = ArrayList<ResultDataFWWD>()
                var i = 0
                while (i < length) {
                    val item = mPois[i]
                    val data = ResultDataFWWD()
                    data.setName(item.title)
                    // The address text is the snippet with the raw distance number appended
                    // directly after it.
                    data.setAddress(item.snippet + item.distance)
                    data.setLatAmap(item.latLonPoint.latitude)
                    data.setLonAmap(item.latLonPoint.longitude)
                    data.setKm(item.distance.toFloat())
                    // Distances over 1000 m are shown in km with two decimals, so 1500 gives
                    // "1.50km". Anything up to 1000 keeps the Float form, so 800 gives "800.0m"
                    // and exactly 1000 gives "1000.0m".
                    if (data.getKm() > 1000) {
                        val df = DecimalFormat("##0.00")
                        data.setKmResult("" + df.format(data.getKm() / 1000f) + "km")
                    } else {
                        data.setKmResult("" + data.getKm() + "m")
                    }
                    rows.add(data)
                    val marker = mamap!!.addMarker(getMarkerOptions(data))
                    // Only the first result's info window opens, so exactly one callout is visible
                    // after a search.
                    if (i == 0) {
                        marker.showInfoWindow()
                    }
                    // Each marker carries its source PoiItem, so marker handlers can get the full
                    // POI back.
                    marker.`object` = item
                    mPoiMarks.add(marker)
                    i++
                }

                // `recycler_view` belongs to the enclosing Activity; this class reaches it because
                // it is an inner class.
                recycler_view?.adapter = MakerListAdapter(context,rows)
                recycler_view?.layoutManager = LinearLayoutManager(context)
            }
        }

        fun removeFromMap() {
            for (mark in mPoiMarks) {
                mark.remove()
            }
        }

        /**
         * 移动镜头到当前的视角。
         */
        fun zoomToSpan() {
            if (mPois != null && mPois.size > 0) {
                if (mamap == null)
                    return
                val bounds = latLngBounds
                // Fits all POIs in view with 100 pixels of padding around the bounds.
                mamap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100))
            }
        }

        /**
         * The marker title is the name followed by the formatted distance, for example
         * "Name1.50km", and the snippet is the address built in addToMap.
         */
        private fun getMarkerOptions(o: ResultDataFWWD): MarkerOptions {
            return MarkerOptions().position(
                    LatLng(o.getLatAmap(), o.getLonAmap()))
                    .title(o.getName() + o.getKmResult()).snippet(o.getAddress()).icon(
                            BitmapDescriptorFactory.fromResource(R.drawable.ic_map_location)
                    ).draggable(true).infoWindowEnable(true)
        }


    }
}
