/*
 * Lists the user's saved map places in a pull-to-refresh list and opens a search-result screen for
 * the entry that is tapped. The data list is shared: the adapter renders it, refresh() refills it
 * in place from a server call, and the click handler reads entries by position. Pulling down
 * triggers refresh, while load-more calls load, which has an empty body. A tapped entry is turned
 * into an AMap Tip that carries its place name, coordinates and address.
 */
package cn.torderix.mobile.dongfeng.ui.amap

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.torderix.mobile.dongfeng.App
import cn.torderix.mobile.dongfeng.R
import cn.torderix.mobile.dongfeng.adapter.MyChildAdapter
import cn.torderix.mobile.dongfeng.entity.ResultDataMapCollection
import cn.torderix.mobile.dongfeng.https.HttpHelper
import cn.torderix.mobile.dongfeng.https.HttpManager
import cn.torderix.mobile.dongfeng.https.JsonConverter
import cn.torderix.mobile.dongfeng.utils.ToastUtils

import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.help.Tip
import com.yanxuwen.MyRecyclerview.MyBaseAdapter
import com.yanxuwen.MyRecyclerview.MyRecyclerView
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse

import kotlinx.android.synthetic.main.activity_map_collection.*

class ACollection : AMapBase() {
    // The adapter holds this same list object. It is therefore only cleared and refilled, never
    // reassigned, so the adapter keeps seeing the current entries.
    var data: MutableList<ResultDataMapCollection> = mutableListOf()
    var mAdapter: MyChildAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map_collection)
        initBar(App.getResStr(R.string.collection))
    }

    override fun initView() {
        val linearLayoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        recyclerview.layoutManager = linearLayoutManager
        recyclerview.setRefreshProgressStyle(22)
        recyclerview.setLoadingMoreProgressStyle(7)
        recyclerview.setArrowImageView(R.drawable.iconfont_downgrey)
        recyclerview.setItemAnimator(MyRecyclerView.ItemType.FadeInLeft)
        recyclerview.setPullRefreshEnabled(true)
        // Pull-down goes to refresh() and load-more goes to load().
        recyclerview.setLoadingListener(object : MyRecyclerView.LoadingListener {
            override fun onRefresh() {
                refresh()
            }

            override fun onLoadMore() {
                load()
            }

        })
        mAdapter = MyChildAdapter(this, data)
        mAdapter?.setIsAnimate(false)
        recyclerview.adapter = mAdapter
        recyclerview.setRefreshing(true)
        mAdapter?.setOnItemLongClickListener(object : MyBaseAdapter.OnItemLongClickListener {
            override fun onItemLongClick(holder: MyBaseAdapter.BaseViewHolder, view: View, position: Int) {

            }

        })
        mAdapter?.setOnItemClickListener(object : MyBaseAdapter.OnItemClickListener {
            override fun onItemClick(holder: MyBaseAdapter.BaseViewHolder, view: View, position: Int) {
                // position indexes data directly, so the list must still match what the adapter
                // shows.
                val intent = Intent(mContext, ASearchResult::class.java)
                intent.putExtra("tip", Tip().apply {
                    this.name = data[position].place
                    // LatLonPoint takes latitude first, then longitude.
                    this.setPostion(LatLonPoint(data[position].lat, data[position].lon))
                    this.address = data[position].address
                } as Parcelable)
                startActivity(intent)
            }

        })

    }

    fun refresh() {
        HttpManager.getMapCollection(object : SimpleCallback<List<ResultDataMapCollection>>() {
            override fun onResponse(response: SimpleResponse<List<ResultDataMapCollection>, String>?) {
                val result = response?.succeed()
                // response!! throws on a null response. Success needs both isSucceed and a
                // non-null payload. An empty payload clears the list, and any other outcome toasts
                // the failure text while leaving the old entries in place.
                if (response!!.isSucceed && result != null) {
                    data.clear()
                    data.addAll(result)
                    mAdapter?.notifyDataSetChanged()
                } else {
                    ToastUtils.toastShort(response.failed())
                }
                // Called on success and on failure, and again in onException, so the refresh
                // indicator always stops.
                findViewById<MyRecyclerView>(R.id.recyclerview).refreshComplete()
            }

            override fun onException(e: Exception) {
                super.onException(e)
                findViewById<MyRecyclerView>(R.id.recyclerview).refreshComplete()
                // HttpHelper.isException turns the exception into the text that is shown.
                ToastUtils.toastShort(HttpHelper.isException(e))
            }

        }, JsonConverter(App.getContext()), "api")
    }

    fun load() {

    }

}
