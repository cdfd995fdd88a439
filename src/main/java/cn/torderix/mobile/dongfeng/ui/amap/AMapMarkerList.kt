/*
 * Shows the person's position and the service points around it, both on a map and in a list below
 * it. initView sets up the map once, reads the person's coordinates from the intent and calls
 * getData, which passes the returned points to setMarker. setMarker centres the camera, gives each
 * point its straight-line distance from the centre and sorts the points nearest first. It then
 * adds a marker for each point whose coordinates and text are usable, and hands the whole sorted
 * list to the adapter. Tapping a point's marker opens AMapDotDetails for that point, and the
 * remaining overrides forward the activity lifecycle to the MapView.
 */
package cn.torderix.mobile.dongfeng.ui.amap

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.torderix.mobile.dongfeng.App
import cn.torderix.mobile.dongfeng.R
import cn.torderix.mobile.dongfeng.adapter.MakerListAdapter
import cn.torderix.mobile.dongfeng.entity.ResultDataFWWD
import cn.torderix.mobile.dongfeng.https.HttpHelper
import cn.torderix.mobile.dongfeng.https.HttpManager
import cn.torderix.mobile.dongfeng.https.JsonConverter
import cn.torderix.mobile.dongfeng.utils.ToastUtils
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse
import java.util.Collections

class AMapMarkerList : AMapBase() {

    /**
     * The person's position from the intent; a missing extra becomes 0.0, which setMarker treats
     * as having no position.
     */
    private var latLng: LatLng? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map_marker_list)
        // The MapView gets the saved state so it can restore itself; the overrides at the end
        // forward the later lifecycle steps it also needs.
        findViewById<MapView>(R.id.mapview).onCreate(savedInstanceState)
        initBar(App.getResStr(R.string.map_marker_list))
    }

    override fun initView() {
        super.initView()

        // The null check stops the map and its UI settings from being set up again if initView
        // runs more than once.
        if (aMap == null) {
            aMap = findViewById<MapView>(R.id.mapview).getMap()
            initMapSettings(aMap?.getUiSettings())
        }

        getIntent()?.let {
            latLng = LatLng(it.getDoubleExtra("peopleLat", 0.0),
                    it.getDoubleExtra("peopleLon", 0.0))
        }

        getData()
    }

    fun getData() {

        showProgress(false)

        HttpManager.getMapWDXX(object : SimpleCallback<MutableList<ResultDataFWWD>?>() {

            override fun onResponse(response: SimpleResponse<MutableList<ResultDataFWWD>?, String>) {
                dismissProgress()
                val rd = response.succeed()

                if (response.isSucceed && rd != null) {

                    setMarker(rd)
                } else {
                    ToastUtils.toastShort(response.failed())
                }
            }

            override fun onException(e: Exception) {
                super.onException(e)
                dismissProgress()
                // The dialog shows the helper's message, and its button reruns the whole request,
                // which shows the progress indicator again.
                showDialog(HttpHelper.isException(e), DialogInterface.OnClickListener { dialog, which ->
                    getData()
                    dialog.dismiss()
                })
            }
        }, JsonConverter(App.getContext()), "api")
    }

    fun setMarker(rd: MutableList<ResultDataFWWD>) {

        // Fall back to the app's current location when no valid position was passed in
        val centre: LatLng = if (latLng != null && latLng?.latitude != 0.0 && latLng?.longitude != 0.0) latLng!!
        else LatLng(App.latitude, App.longitude)

        // Both coordinates must be non-zero for the passed position to be used: peopleLat 30.5
        // with peopleLon 0.0 still falls back to App's location. Zoom 9 frames the centre.
        aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(centre, 9.0f))
        // The person's marker is anchored at the bottom centre of its icon, so the pin's tip sits
        // on the position. It carries no attached object.
        aMap?.addMarker(MarkerOptions()
                .position(centre)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker))
                .anchor(0.5f, 1.0f))

        rd.let {
            for (i in 0..it.size - 1) {
                // Distance is set for every point, including points later skipped for zero
                // coordinates, so every point can still be sorted and listed.
                it[i].km = AMapUtils.calculateLineDistance(centre, LatLng(it[i].latAmap, it[i].lonAmap))
            }
        }

        // Registered before the point markers exist; it reads each point back from the object
        // attached to its marker.
        aMap?.setOnMarkerClickListener(AMap.OnMarkerClickListener { marker ->

            // The person's own marker carries no service point.
            val obj = marker?.getObject() as? ResultDataFWWD ?: return@OnMarkerClickListener false
            val intent = Intent(this@AMapMarkerList, AMapDotDetails::class.java)
            // The point is passed as a Parcelable under "args", the key that AMapDotDetails reads.
            intent.putExtra("args", obj)
            startActivity(intent)
            // Returning false leaves the tap to the map's own default marker handling as well.
            return@OnMarkerClickListener false
        })

        // Sorts in ascending order of distance. Comparing km 3 with km 1 returns 1, so the nearer
        // point comes first, and equal distances return 0.
        Collections.sort(rd, Comparator<ResultDataFWWD> { t1, t2 ->
            if (t1.km > t2.km) {
                1
            } else if (t1.km == t2.km) 0 else -1
        })

        rd.let {
            for (i in 0..it.size - 1) {

                // A point needs both coordinates non-zero and a non-empty name and address to get
                // a marker, but it stays in the list either way.
                if (it[i].latAmap != 0.0 && it[i].lonAmap != 0.0
                        && !TextUtils.isEmpty(it[i].name) && !TextUtils.isEmpty(it[i].address)) {

                    aMap?.let {
                        // rd[i] is used because the inner it now refers to the map. The marker is
                        // centred on its icon and carries the point for the click listener.
                        it.addMarker(MarkerOptions()
                                .position(LatLng(rd[i].latAmap, rd[i].lonAmap))
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_location))
                                .anchor(0.5f, 0.5f))?.setObject(rd[i])
                    }
                }
            }
        }

        // The adapter is attached first and then given the sorted list through notifyData, so the
        // list rows follow distance order.
        val adapter: MakerListAdapter = MakerListAdapter(this@AMapMarkerList, null)
        findViewById<RecyclerView>(R.id.recycler_view).setAdapter(adapter)
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this@AMapMarkerList)
        adapter.notifyData(rd)
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.mapview).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.mapview).onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<MapView>(R.id.mapview).onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<MapView>(R.id.mapview).onDestroy()
    }
}
