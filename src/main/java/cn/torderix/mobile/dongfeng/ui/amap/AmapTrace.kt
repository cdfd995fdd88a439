/*
 * Shows one recorded trip on an AMap map and plays a car marker along its route. The trip comes in
 * the launching intent. getInfo fills the time and address views, then loads a TotalScoreBean in
 * one of two ways: in experience mode it parses a bundled JSON file for three fixed ids, otherwise
 * getData sends a TotalBean request. initUI writes the result into the views and turns its
 * locations into the shared points and traceLocations lists. initData then draws either the
 * corrected track or the raw points through initAmap and initSmooth. The share menu item combines
 * a map screenshot with a layout bitmap, saves the image off the main thread and opens
 * ShareActivity.
 */
package cn.torderix.mobile.dongfeng.ui.amap

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Pair
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.torderix.mobile.dongfeng.App
import cn.torderix.mobile.dongfeng.Constants
import cn.torderix.mobile.dongfeng.R
import cn.torderix.mobile.dongfeng.entity.HeaderBaseEntity
import cn.torderix.mobile.dongfeng.entity.HttpEntity
import cn.torderix.mobile.dongfeng.entity.SkipBean
import cn.torderix.mobile.dongfeng.entity.TotalBean
import cn.torderix.mobile.dongfeng.entity.TotalScoreBean
import cn.torderix.mobile.dongfeng.entity.XiangQingBean
import cn.torderix.mobile.dongfeng.https.HttpHelper
import cn.torderix.mobile.dongfeng.https.JsonConverter
import cn.torderix.mobile.dongfeng.preference.ConfigName
import cn.torderix.mobile.dongfeng.preference.PreferenceManager
import cn.torderix.mobile.dongfeng.ui.ShareActivity
import cn.torderix.mobile.dongfeng.utils.CallBackHelper
import cn.torderix.mobile.dongfeng.utils.FileHelper
import cn.torderix.mobile.dongfeng.utils.JsonUtils
import cn.torderix.mobile.dongfeng.utils.ToastUtils

import com.alibaba.fastjson.JSON
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.maps.utils.SpatialRelationUtil
import com.amap.api.maps.utils.overlay.MovingPointOverlay
import com.amap.api.trace.LBSTraceClient
import com.amap.api.trace.TraceListener
import com.amap.api.trace.TraceLocation
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Random

/**
 * Relies on AMapBase for aMap, isExperience, the toolbar, the progress and dialog helpers, and
 * initMapSettings.
 */
class AmapTrace : AMapBase()
{
    //所有地理位置，用来轨迹纠偏
    var traceLocations: MutableList<TraceLocation> = ArrayList()
    //所有点，纠偏失败或关闭纠偏时放入地图
    var points: MutableList<LatLng> = ArrayList()
    //平滑移动动画
    var smoothMarker: MovingPointOverlay? = null
    /**
     * The car marker added once in initSmooth; smoothMarker moves it along the route.
     */
    var marker: Marker? = null
    /**
     * infoWindowLayout, title and snippet are created once by getInfoWindowView and then reused.
     */
    internal var infoWindowLayout: LinearLayout? = null
    internal var title: TextView? = null
    internal var snippet: TextView? = null
    var trip: XiangQingBean? = null

    override fun onCreate(savedInstanceState : Bundle?)
    {
        super.onCreate(savedInstanceState)
        // trip may be null. In that case initView skips loading and the toolbar title.
        trip = intent.getParcelableExtra("args")
        // The content view must be set before findViewById, and MapView.onCreate must get the
        // saved state before the map is used.
        setContentView(R.layout.activity_map_total_score)
        val mapView = findViewById<MapView>(R.id.mapview)
        mapView?.onCreate(savedInstanceState)
        initBar(App.getResStr(R.string.total_info))
    }

    override fun initView()
    {
        super.initView()
        // Fetches the map from the MapView only when the base class has not already set aMap.
        if(aMap == null)
        {
            val mapView : MapView ? = findViewById(R.id.mapview)
            aMap = mapView?.map
        }
        val uiSettings = aMap?.uiSettings
        initMapSettings(uiSettings)
        if(null != trip)
        {
            getInfo()
            tvToolbarTitle?.setText(trip?.title)
        }
    }

    /**
     * 获取总行程数据
     */
    private fun getInfo()
    {
        // The body identifies the trip in one of two ways: by its id, or by start time, end time
        // and vin when the id is empty. The id case shows ll_ok and the other case shows ll_no.
        val bean = TotalBean()
        val body = TotalBean.Body()
        if(!TextUtils.isEmpty(trip?.id))
        {
            body.setId(trip?.id)
            val llno = findViewById<LinearLayout>(R.id.ll_no)
            llno.visibility = View.GONE
            val llok = findViewById<LinearLayout>(R.id.ll_ok)
            llok.visibility = View.VISIBLE
        }
        else
        {
            body.setStartTime(trip?.startTime)
            body.setEndTime(trip?.endTime)
            body.setVin(trip?.vin)
            val llno = findViewById<LinearLayout>(R.id.ll_no)
            llno.visibility = View.VISIBLE
            val llok = findViewById<LinearLayout>(R.id.ll_ok)
            llok.visibility = View.GONE
        }
        body.setToken(PreferenceManager.getString("token"))
        bean.body = body
        val header = HeaderBaseEntity("XK-CMD-XCWZ")
        bean.header = header

        // These views are filled from the trip straight away, so they show before any data
        // arrives; initUI later overwrites them with the server values.
        if(!TextUtils.isEmpty(trip?.startTime) && !TextUtils.isEmpty(trip?.endTime))
        {
            val tvTime = findViewById<TextView>(R.id.tv_time)
            tvTime?.text = trip?.startTime + " - " + trip?.endTime
            val tvTimeNo = findViewById<TextView>(R.id.tv_time_no)
            tvTimeNo?.text = trip?.startTime + " - " + trip?.endTime
        }
        if(!TextUtils.isEmpty(trip?.startAddress) && !TextUtils.isEmpty(trip?.endAddress))
        {
            val tvPathNameStart = findViewById<TextView>(R.id.tv_path_name_start)
            tvPathNameStart?.text = trip?.startAddress
            val tvPathNameEnd = findViewById<TextView>(R.id.tv_path_name_end)
            tvPathNameEnd?.text = "目的地： " + trip?.endAddress
            val tvPathNameNoStart = findViewById<TextView>(R.id.tv_path_name_no_start)
            tvPathNameNoStart?.text = trip?.startAddress
            val tvPathNameNoEnd = findViewById<TextView>(R.id.tv_path_name_no_end)
            tvPathNameNoEnd?.text = "目的地： " + trip?.endAddress
        }

        // In experience mode only the three ids below load data, from bundled JSON. The outer
        // HttpEntity is parsed first, and its body.resultData string is then parsed again as
        // TotalScoreBean. Any other id sends no request, so nothing loads. Kotlin's String?.equals
        // returns false for a null id.
        if(isExperience)
        {
            if(trip?.id.equals("fcff8a93-8160-4288-924a-0c47bc889241", ignoreCase = true))
            {
                val jsonStr = JsonUtils.getJson(this, "json1.json")
                val resp = JSON.parseObject(jsonStr, HttpEntity::class.java)
                val entity = resp.body
                val rd = JSON.parseObject(entity.resultData, TotalScoreBean::class.java)
                initUI(rd)
            }
            else if(trip?.id.equals("8807408f-1ebf-4e9a-90a9-615a10554181", ignoreCase = true))
            {
                val jsonStr = JsonUtils.getJson(this, "json2.json")
                val resp = JSON.parseObject(jsonStr, HttpEntity::class.java)
                val entity = resp.body
                val rd = JSON.parseObject(entity.resultData, TotalScoreBean::class.java)
                initUI(rd)
            }
            else if(trip?.id.equals("1370caaf-140e-4d43-81a6-9854aab509ac", ignoreCase = true))
            {
                val jsonStr = JsonUtils.getJson(this, "json3.json")
                val resp = JSON.parseObject(jsonStr, HttpEntity::class.java)
                val entity = resp.body
                val rd = JSON.parseObject(entity.resultData, TotalScoreBean::class.java)
                initUI(rd)
            }
        }
        else
        {
            getData(bean)
        }
    }

    /**
     * 查询总行程数据
     */
    fun getData(tb : TotalBean)
    {
        // Every path out of the callback calls dismissProgress, whether the response succeeds,
        // fails or throws.
        showProgress(false)
        HttpHelper.requestCallback(object : SimpleCallback<TotalScoreBean>()
        {
            override fun onResponse(response : SimpleResponse<TotalScoreBean, String>)
            {
                dismissProgress()
                val rd = response.succeed()
                // A failed response and a succeeded response with no body both end with a toast of
                // response.failed(), and initUI is not called.
                if(!response.isSucceed || rd == null)
                {
                    ToastUtils.toastLong(response.failed())
                    return
                }
                initUI(response.succeed())
            }

            override fun onException(e : Exception)
            {
                super.onException(e)
                dismissProgress()
                // The dialog's button retries with the same TotalBean, so the token and trip
                // fields are not rebuilt.
                showDialog(HttpHelper.isException(e), DialogInterface.OnClickListener { dialog, which ->
                    getData(tb)
                    dialog.dismiss()
                })
            }
        }, JsonConverter(App.getContext()), "api", tb)
    }

    fun initUI(rd : TotalScoreBean)
    {
        val tvDistance = findViewById<TextView>(R.id.tv_distance)
        // tv_distance shows the bare mileage. tv_distance_no below adds "km", because the ll_ok
        // and ll_no layouts format the value differently.
        tvDistance?.text = rd.getMileage().toString() + ""
        val tvTimeConsuming = findViewById<TextView>(R.id.tv_time_consuming)
        tvTimeConsuming?.text = rd.getTripLength().toString() + ""
        val tvDatetime = findViewById<TextView>(R.id.tv_time)
        tvDatetime?.text = rd.getTripStartTime() + " - " + rd.getTripEndTime()
        val tvPathNameStart = findViewById<TextView>(R.id.tv_path_name_start)
        tvPathNameStart?.text = rd.getStartAddress()
        val tvPathNameEnd = findViewById<TextView>(R.id.tv_path_name_end)
        tvPathNameEnd?.text = "目的地： " + rd.getEndAddress()
        val tvAverage = findViewById<TextView>(R.id.tv_average)
        tvAverage?.text = rd.getAvgFuelConsump().toString() + ""
        val tvAnquandai = findViewById<TextView>(R.id.tv_anquandai)
        tvAnquandai?.text = "${rd.getBelt()}"
        val tvYejianxingshi = findViewById<TextView>(R.id.tv_yejianxingshi)
        tvYejianxingshi?.text = "${rd.getLight()}"
        val tvDistanceNo = findViewById<TextView>(R.id.tv_distance_no)
        tvDistanceNo?.text = "${rd.getMileage()}km"
        val tvTimeNo = findViewById<TextView>(R.id.tv_time_no)
        tvTimeNo?.text = rd.getTripStartTime() + " - " + rd.getTripEndTime()
        val tvPathNameNoStart = findViewById<TextView>(R.id.tv_path_name_no_start)
        tvPathNameNoStart?.text = rd.getStartAddress()
        val tvPathNameNoEnd = findViewById<TextView>(R.id.tv_path_name_no_end)
        tvPathNameNoEnd?.text = "目的地： " + rd.getEndAddress()

        // With a null or empty location list the method stops here, so no route, markers or
        // animation appear.
        if(null != rd.getLocation() && rd.getLocation().size > 0)
        {
            // reverse works in place. The loop reads getLocation() again, so it sees the reversed
            // order only if that call returns this same list.
            val list = rd.getLocation();
            list.reverse(); // 倒序排列
            //传入地图需要的点
            for(lh : TotalScoreBean.LatLon in rd.getLocation())
            {
                points.add(LatLng(lh.getLat(), lh.getLon()))
                val traceLocation = TraceLocation()
                traceLocation.latitude = lh.getLat()
                traceLocation.longitude = lh.getLon()
                traceLocation.bearing = lh.getGpsHeading().toFloat()
                // A positive speed is scaled by 1000/3600, which treats it as km/h and gives m/s
                // for the trace client; for example, 36 becomes 10.0. Zero or negative values pass
                // through unchanged.
                if(lh.getGpsSpeed() > 0)
                {
                    traceLocation.speed = lh.getGpsSpeed() * 1000 / 3600.0f
                }
                else
                {
                    traceLocation.speed = lh.getGpsSpeed().toFloat()
                }
                traceLocation.time = lh.getCreateTime()
                traceLocations.add(traceLocation)
            }
            initData()
        }
    }

    override fun onResume()
    {
        super.onResume()
        val mapView : MapView ? = findViewById(R.id.mapview)
        mapView?.onResume()
    }

    override fun onPause()
    {
        super.onPause()
        val mapView : MapView ? = findViewById(R.id.mapview)
        mapView?.onPause()
    }

    override fun onSaveInstanceState(outState : Bundle)
    {
        super.onSaveInstanceState(outState)
        val mapView : MapView ? = findViewById(R.id.mapview)
        mapView?.onSaveInstanceState(outState)
    }

    override fun onDestroy()
    {
        super.onDestroy()
        // The move listener is cleared and the overlay destroyed before MapView.onDestroy tears
        // down the map it draws on.
        if(null != smoothMarker)
        {
            smoothMarker?.setMoveListener(null)
            smoothMarker?.destroy()
        }
        val mapView : MapView ? = findViewById(R.id.mapview)
        mapView?.onDestroy()
    }

    private fun initData()
    {
        // Trace correction runs only when the isTrace preference is false; when it is true, the
        // raw points are drawn directly.
        if(!PreferenceManager.getBoolean(ConfigName.isTrace))
        {
            val mClient = LBSTraceClient.getInstance(this)
            val mTraceListener = object : TraceListener
            {
                // If correction fails, the map falls back to the uncorrected points, so a route is
                // still drawn.
                override fun onRequestFailed(lineID : Int, errorInfo : String)
                {
                    initAmap(points)
                }

                // The corrected list from the trace client replaces the raw points. The distance
                // and waiting time values are ignored.
                override fun onFinished(lineID : Int, list : MutableList<LatLng>, distance : Int,
                                        waitingtime : Int)
                {
                    initAmap(list)
                }

                override fun onTraceProcessing(lineID : Int, index : Int, segments : MutableList<LatLng>)
                {
                }
            }
            // The track is sent as line id 1 with coordinate type 1. Only the final onFinished or
            // onRequestFailed result is used, because the per-segment progress callback is empty.
            mClient.queryProcessedTrace(1, traceLocations, 1, mTraceListener)
        }
        else
        {
            initAmap(points)
        }
    }

    /**
     * list must not be empty, because get(0) and the last index are read for the start and end
     * markers. initUI only reaches here with at least one location.
     */
    private fun initAmap(list : MutableList<LatLng>)
    {
        addPolylineInPlayGround(list)
        // 缩放地图到合适的视野级别
        val b = LatLngBounds.builder()
        for(index in 0 until list.size)
        {
            b.include(list.get(index))
        }

        val bounds = b.build()
        aMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100))
        aMap?.addMarker(MarkerOptions().position(list.get(0))
                        .icon(BitmapDescriptorFactory
                              .fromResource(R.drawable.map_start)).title("起点").snippet("开始的位置"))
        aMap?.addMarker(MarkerOptions().position(list[list.size - 1])
                        .icon(BitmapDescriptorFactory
                              .fromResource(R.drawable.map_end)).title("终点").snippet("结束的位置"))
        initSmooth(list)
    }

    private fun initSmooth(points : MutableList<LatLng>)
    {
        // 创建平滑移动的车辆标记
        if(null == smoothMarker)
        {
            marker = aMap?.addMarker(MarkerOptions().icon(BitmapDescriptorFactory
                                                                  .fromResource(R.drawable.car)).anchor(0.5f, 0.5f))
            smoothMarker = MovingPointOverlay(aMap, marker)
        }
        //轨迹可视化
        val startPoint = points.get(0)

        // This finds the index of the route point nearest startPoint. Since startPoint is
        // points[0], the index is normally 0, so the animation runs over the whole route, e.g.
        // from index 0 to size - 1.
        var pair : Pair<Int, LatLng> = SpatialRelationUtil.calShortestDistancePoint(points,
                                                                                    startPoint)
        // set writes into the caller's list, and subList is a view of that same list, so the
        // overlay moves over the route without a copy.
        points.set(pair.first, startPoint)
        val subList = points.subList(pair.first, points.size)
        smoothMarker?.setPoints(subList)
        //设置移动的总时间 时长15秒
        smoothMarker?.setTotalDuration(15)
        marker?.showInfoWindow()
        smoothMarker?.setMoveListener { }
        //开始移动
        smoothMarker?.startSmoothMove()
    }

    /**
     * Both methods return the same view, built by getInfoWindowView.
     */
    internal var infoWindowAdapter : AMap.InfoWindowAdapter = object : AMap.InfoWindowAdapter
    {

        override fun getInfoWindow(marker : Marker) : View?
        {
            return getInfoWindowView(marker)
        }

        override fun getInfoContents(marker : Marker) : View?
        {
            return  getInfoWindowView(marker)
        }

    }

    /**
     * The marker argument is not read, so every marker gets the same layout with the same fixed
     * title text. The layout is built only on the first call and then reused.
     */
    private fun getInfoWindowView(marker : Marker):View
    {
        if(infoWindowLayout == null)
        {
            infoWindowLayout = LinearLayout(this)
            infoWindowLayout!!.orientation = LinearLayout.VERTICAL

            title = TextView(this)
            snippet = TextView(this)
            title!!.text = "距离距离展示"
            title!!.setTextColor(Color.BLACK)
            snippet?.setTextColor(Color.BLACK)

            infoWindowLayout!!.addView(title)
            infoWindowLayout!!.addView(snippet)
        }
        return infoWindowLayout!!
    }

    fun addPolylineInPlayGround(list : MutableList<LatLng>)
    {
        // Only the texture, the gradient flag and the width of 20 reach the polyline. colorValues,
        // colorList and bTextureList are built but never passed to it.
        val colorValues = ArrayList<Int>()
        val colorList = ArrayList<Any>()

        val colors = intArrayOf(Color.argb(255, 0, 255, 0),
                                Color.argb(255, 255, 255, 0),
                                Color.argb(255, 255, 0, 0))
        val texture : MutableList<BitmapDescriptor> = ArrayList()
        texture.add(BitmapDescriptorFactory.fromResource(R.drawable.custtexture))
        var bTextureList = ArrayList<Int>()
        bTextureList.add(0)
        bTextureList.add(1)
        bTextureList.add(2)

        val random = Random()
        for(i in list.indices)
        {
            colorValues.add(colors[random.nextInt(3)])
            colorList.add(texture[0])
        }

        aMap?.addPolyline(PolylineOptions()
                              .setCustomTexture(BitmapDescriptorFactory
                                                        .fromResource(R.drawable.custtexture))
                              .addAll(list).useGradient(true)
                // 打开渐变
                .width(20f)) // 设置宽度 画笔宽度

    }

    override fun onCreateOptionsMenu(menu : Menu?) : Boolean
    {
        super.onCreateOptionsMenu(menu)
        // The share item is added only outside experience mode, and only for a trip that has an
        // id.
        if(!isExperience)
        {
            if(null != trip && !TextUtils.isEmpty(trip?.id))
            {
                menuInflater.inflate(R.menu.menu_share, menu)
            }
        }
        return true
    }

    override fun onOptionsItemSelected(item : MenuItem?) : Boolean
    {
        when(item?.itemId)
        {
            R.id.menu_item_share ->
            {
                if(null != aMap)
                {
                    // The screenshot arrives asynchronously. The status overload stacks the map
                    // image with a bitmap of ll_parent and saves the result; the single-argument
                    // overload does nothing.
                    aMap?.getMapScreenShot(object : AMap.OnMapScreenShotListener
                    {
                        override fun onMapScreenShot(bitmap : Bitmap, status : Int)
                        {
                            val linearLayoutBitmap = CallBackHelper.getLinearLayoutBitmap(findViewById<LinearLayout>(R.id.ll_parent))
                            val addBitmap = CallBackHelper.addBitmap(bitmap, linearLayoutBitmap)
                            saveImg(addBitmap)
                        }

                        override fun onMapScreenShot(bitmap : Bitmap)
                        {
                        }
                    })
                }
            }
        }
        // Returns the superclass result even after handling share, so the base class can also
        // handle the item, such as the home button.
        return super.onOptionsItemSelected(item)
    }

    //保存图片
    fun saveImg(b : Bitmap)
    {
        // The image is written on the io scheduler, and the share screen is opened on the main
        // thread. An empty path from saveImageToGallery and any thrown error both end in the same
        // failure toast.
        Flowable.just(FileHelper.getAppImageCachePath())
                .observeOn(Schedulers.io())
                .map { file -> CallBackHelper.saveImageToGallery(b, file) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<String> { localUrl ->
                    if(!TextUtils.isEmpty(localUrl))
                    {
                        val bean = SkipBean()
                        // The title and description use the trip's addresses, so a null trip or
                        // address turns into the text "null". Only the local file is shared,
                        // because the URL and image fields are left empty.
                        bean.setShareTitle("我的驾评详情:" + trip?.startAddress + "到" + trip?.endAddress)
                        bean.setShareDescr(trip?.startAddress + "到" + trip?.endAddress)
                        bean.setShareURL("")
                        bean.setShareImage("")
                        bean.setShareLocalUrl(localUrl)
                        val intent = Intent(this@AmapTrace, ShareActivity::class.java)
                        intent.putExtra(Constants.SKIP_URL, bean)
                        startActivity(intent)
                    }
                    else
                    {
                        ToastUtils.toastShort("图片生成失败，无法分享")
                    }
                }, Consumer<Throwable> { ToastUtils.toastShort("图片生成失败，无法分享") })
    }
}
