/*
 * Shows a grid of twelve categories built from the parallel `images` and `text` arrays and a line
 * giving the current address. Tapping a category opens `APoiAroundSearch`. The tapped label is
 * passed as "keyWord", and the latitude/longitude strings this screen received in its own intent
 * are passed along with it.
 */
package cn.torderix.mobile.dongfeng.ui.amap

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import cn.torderix.mobile.dongfeng.App
import cn.torderix.mobile.dongfeng.R
import cn.torderix.mobile.dongfeng.adapter.MyAdapter
import cn.torderix.mobile.dongfeng.utils.amap.LocationUtil

import kotlinx.android.synthetic.main.activity_map_search_bound.*

class AMapSearchBound : AMapBase() {

    // Parallel with `text`: the adapter gets both arrays, and the click handler indexes `text` by
    // grid position, so the two must keep the same length and order.
    private val images = intArrayOf(R.drawable.icon01,
            R.drawable.icon02,
            R.drawable.icon03,
            R.drawable.icon04,
            R.drawable.icon05,
            R.drawable.icon06,
            R.drawable.icon07,
            R.drawable.icon08,
            R.drawable.icon09,
            R.drawable.icon10,
            R.drawable.icon11,
            R.drawable.icon12
    )

    private val text = arrayOf("充电桩",
            "加油站",
            "停车场",
            "洗车",
            "汽车站",
            "火车站",
            "餐厅",
            "银行",
            "医院",
            "商场",
            "超市",
            "网吧"
    )
    // Null when the launching intent lacks the extra; they are read at click time, not captured at
    // setup.
    var latitude: String? = ""
    var longitude: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map_search_bound)
        initBar(App.getResStr(R.string.map_search_bound))
    }

    override fun initView() {
        super.initView()
        val adapter = MyAdapter(mContext, images, text)
        gridview.adapter = adapter
        val mLocation = LocationUtil.getInstance().lastKnownLocation
        // Fallback order: the address of LocationUtil's last known location, then App.address,
        // then a fixed "no valid location" message.
        if (mLocation != null && !TextUtils.isEmpty(mLocation.address)) {
            tv_loln.text = "当前位置：" + mLocation.address
        } else {
            if (!TextUtils.isEmpty(App.address)) {
                tv_loln.text = "当前位置：" + App.address
            } else
                tv_loln.text = "当前位置：" + "未获取当前有效位置"
        }
        latitude = intent?.getStringExtra("latitude")
        longitude = intent?.getStringExtra("longitude")

        // The lambda's local `intent` shadows the Activity's `intent`, so the outgoing extras go
        // only on the new Intent.
        gridview.setOnItemClickListener { p0, view, position, id ->
            val intent = Intent(this@AMapSearchBound, APoiAroundSearch::class.java)
            intent.putExtra("keyWord", text[position])
            // Both extras are forwarded when either one is non-empty; APoiAroundSearch uses them
            // only when both are non-empty.
            if (!TextUtils.isEmpty(latitude) || !TextUtils.isEmpty(longitude)) {
                intent.putExtra("latitude", latitude)
                intent.putExtra("longitude", longitude)
            }
            startActivity(intent)
        }
    }
}
