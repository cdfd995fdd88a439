/*
 * Shows one service point passed in by the previous screen and lets the user favorite or
 * unfavorite it with the heart button. initView reads the point from the intent extra "args" and
 * fills the name, address and phone labels. It then wires the button and calls isCollection to ask
 * the server whether the point is already a favorite. placeId is shared state: a successful add or
 * the status query stores the server's id, and the remove call sends whatever value it holds at
 * that moment.
 */
package cn.torderix.mobile.dongfeng.ui.amap

import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import cn.torderix.mobile.dongfeng.App
import cn.torderix.mobile.dongfeng.R
import cn.torderix.mobile.dongfeng.entity.ResultDataFWWD
import cn.torderix.mobile.dongfeng.entity.ResultDataMapCollection
import cn.torderix.mobile.dongfeng.https.HttpHelper
import cn.torderix.mobile.dongfeng.https.HttpManager
import cn.torderix.mobile.dongfeng.https.JsonConverter
import cn.torderix.mobile.dongfeng.utils.ToastUtils
import cn.torderix.mobile.dongfeng.widget.button.LikeButton
import cn.torderix.mobile.dongfeng.widget.button.OnLikeListener
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse

class AMapDotDetails : AMapBase() {

    /**
     * Filled from the intent in initView; the add call and isCollection read its address,
     * coordinates and name, so it must be set before either runs.
     */
    var data: ResultDataFWWD? = null
    /**
     * Server id of this point's favorite, written by a successful add or a state-0 status reply
     * and read by the remove call.
     */
    var placeId: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map_dot_details)
        initBar(App.getResStr(R.string.map_dot_details))
    }

    override fun initView() {

        getIntent()?.let {
            data = it.getParcelableExtra<ResultDataFWWD>("args")
        }

        findViewById<TextView>(R.id.tv_dot_name).text = data?.name
        findViewById<TextView>(R.id.tv_dot_address).text = "地址：${data?.address}"
        findViewById<TextView>(R.id.tv_dot_phone).text = "电话：${data?.phone}"

        findViewById<LikeButton>(R.id.heart_button).setOnLikeListener(object : OnLikeListener {

            override fun liked(likeButton: LikeButton) {

                // Sends the address, both coordinates as strings, and the name; isCollection sends
                // the same four values.
                HttpManager.addMapCon(object : SimpleCallback<ResultDataMapCollection>() {

                    override fun onResponse(response: SimpleResponse<ResultDataMapCollection, String>) {

                        val rd = response.succeed()

                        if (response.isSucceed && rd != null) {

                            // A reply that succeeds but carries no placeId counts as failure: the
                            // button goes back to unliked and placeId keeps its old value.
                            if (TextUtils.isEmpty(rd.placeId)) {
                                ToastUtils.toastShort("收藏失败")
                                findViewById<LikeButton>(R.id.heart_button).setLiked(false)
                            } else {
                                placeId = rd.placeId
                                findViewById<LikeButton>(R.id.heart_button).setLiked(true)
                            }
                        } else {
                            ToastUtils.toastShort("收藏失败")
                            findViewById<LikeButton>(R.id.heart_button).setLiked(false)
                        }
                    }

                    override fun onException(e: Exception?) {
                        super.onException(e)
                        findViewById<LikeButton>(R.id.heart_button).setLiked(false)
                        ToastUtils.toastLong("收藏失败")
                    }
                },
                        JsonConverter(App.getContext()), "api",
                        data?.address, "${data?.latAmap}", "${data?.lonAmap}", data?.name)
            }

            override fun unLiked(likeButton: LikeButton) {

                HttpManager.unMapCon(object : SimpleCallback<String>() {

                    override fun onResponse(response: SimpleResponse<String, String>) {
                        // Only failure is reported; on success the button keeps the unliked state
                        // the user just set.
                        if (!response.isSucceed)
                            ToastUtils.toastShort("取消收藏失败")
                    }

                    // Unlike the add path, neither this branch nor a failed reply sets the button
                    // back to liked.
                    override fun onException(e: Exception?) {
                        super.onException(e)
                        ToastUtils.toastShort("取消收藏失败")
                    }
                }, JsonConverter(App.getContext()), "api", placeId)
            }
        })

        // Runs after data is read from the intent, because the query sends data's fields.
        isCollection()
    }


    fun isCollection() {

        HttpManager.isMapCon(object : SimpleCallback<ResultDataMapCollection>() {

            override fun onResponse(response: SimpleResponse<ResultDataMapCollection, String>) {
                val rd = response.succeed()

                if (response.isSucceed && rd != null) {

                    // State 0 with a placeId marks the point as a favorite and stores the id, and
                    // state 1 clears the heart. Any other state, or state 0 with an empty placeId,
                    // leaves the button as it is. For example, state 0 with placeId "" falls
                    // through both branches.
                    if (rd.state == 0 && !TextUtils.isEmpty(rd.placeId)) {
                        placeId = rd.placeId
                        findViewById<LikeButton>(R.id.heart_button).setLiked(true)
                    } else if (rd.state == 1) {
                        findViewById<LikeButton>(R.id.heart_button).setLiked(false)
                    }
                } else
                    ToastUtils.toastShort(response.failed())
            }

            override fun onException(e: Exception) {
                super.onException(e)
                // Only the helper's handling runs; its return value is dropped here, whereas
                // AMapMarkerList passes it to a dialog.
                HttpHelper.isException(e)
            }
        }, JsonConverter(App.getContext()), "api", data?.address,
                "${data?.latAmap}", "${data?.lonAmap}", data?.name)
    }
}
