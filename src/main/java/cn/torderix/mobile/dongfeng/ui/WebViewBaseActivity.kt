/*
 * Hosts a page in a BridgeWebView wrapped by AgentWeb and answers requests the page sends through
 * the bridge. Scanning and photo picking run in other activities, so the request and its reply
 * callback are held in pending and pendingFunction until onActivityResult or the TakePhoto
 * listener calls answer. Sharing is handled here directly, and all other requests go to
 * CallBackUtil. initCallHandler goes the other way: it calls a handler the page registered, with a
 * JSEntity serialized to JSON.
 */
package cn.torderix.mobile.dongfeng.ui

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import cn.torderix.mobile.dongfeng.Constants
import cn.torderix.mobile.dongfeng.R
import cn.torderix.mobile.dongfeng.aidl.PushManager
import cn.torderix.mobile.dongfeng.entity.ApiList
import cn.torderix.mobile.dongfeng.entity.JSEntity
import cn.torderix.mobile.dongfeng.entity.ShareEntity
import cn.torderix.mobile.dongfeng.utils.CallBackHelper
import cn.torderix.mobile.dongfeng.utils.CallBackUtil
import cn.torderix.mobile.dongfeng.utils.JsonUtils
import cn.torderix.mobile.dongfeng.utils.PermissionsUtil

import com.acker.simplezxing.activity.CaptureActivity
import com.alibaba.fastjson.JSON
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.just.agentweb.AgentWeb

import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.app.TakePhotoImpl
import org.devio.takephoto.model.TResult

/**
 * 网页容器基类：工具栏 + AgentWeb 包装的 BridgeWebView，打开 getUrl() 的页面；initCallHandler 把数据交给页面的同名 handler
 */
open class WebViewBaseActivity : AppCompatActivity() {

    var mAgentWeb: AgentWeb? = null

    var mBridgeWebView: BridgeWebView? = null

    var pushManager: PushManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        mBridgeWebView = BridgeWebView(this)
        // AgentWeb places the BridgeWebView inside web_container, filling it, and loads getUrl(),
        // which subclasses supply.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(findViewById(R.id.web_container), FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .setWebView(mBridgeWebView)
                .createAgentWeb()
                .go(getUrl())
        // The default handler receives page messages, parses their JSON into JSEntity and passes
        // them, with the reply callback, to onJsCall.
        mBridgeWebView?.setDefaultHandler { data, function -> onJsCall(JSON.parseObject(data, JSEntity::class.java), function) }
    }

    /** 等待扫码或选图结果的页面请求 */
    private var pending: JSEntity? = null
    /**
     * Only one request is held. A newer SCAN or PHOTO request replaces both fields, so only the
     * latest one gets an answer.
     */
    private var pendingFunction: CallBackFunction? = null

    /**
     * Created on first use: by a PHOTO request, or by onActivityResult, which touches it for every
     * result. Success replies 200 and failure replies 400 with the message. Cancel sends nothing,
     * so the page gets no reply.
     */
    private val takePhoto: TakePhoto by lazy {
        TakePhotoImpl(this, object : TakePhoto.TakeResultListener {
            override fun takeSuccess(result: TResult) {
                // Each picked image becomes an ApiList whose path is the compressed file's path.
                // For example, two images produce a two-element list in responseData.
                answer(200, result.images.map { image -> ApiList().also { it.path = image.compressPath } })
            }

            override fun takeFail(result: TResult, msg: String) {
                answer(400, msg)
            }

            override fun takeCancel() {
            }
        })
    }

    /**
     * 页面的请求：SCAN 扫码、PHOTO 选图（回复所选图片的 path，供 IMGUPLOAD 上传）、SHARE 分享由本页处理，其余交给 CallBackUtil
     */
    fun onJsCall(jsEntity: JSEntity, function: CallBackFunction) {
        // apiCode is matched ignoring case, so "scan" and "Scan" both start the scanner.
        if (jsEntity.apiCode.equals("SCAN", ignoreCase = true)) {
            pending = jsEntity
            pendingFunction = function
            CallBackHelper.startCaptureActivityForResult(this)
        } else if (jsEntity.apiCode.equals("PHOTO", ignoreCase = true)) {
            pending = jsEntity
            pendingFunction = function
            CallBackHelper.openPhoto(jsEntity, takePhoto, this)
        } else if (jsEntity.apiCode.equals("SHARE", ignoreCase = true)) {
            val share = JSON.parseObject(jsEntity.apiData, ShareEntity::class.java)
            // When apiData does not parse into a ShareEntity, nothing happens and the page gets no
            // reply. SHARE never calls function in either case.
            if (share != null) {
                // A screenshot is saved under the external cache directory, or the internal cache
                // when external storage is unavailable. Without a screenshot the local path is an
                // empty string.
                val localUrl = if (share.isScreenshot) CallBackHelper.getFullWebViewSnapshot(mBridgeWebView!!, (externalCacheDir ?: cacheDir).path) else ""
                CallBackHelper.openShare(share, this, localUrl)
            }
        } else {
            CallBackUtil.callBack(this, jsEntity, function)
        }
    }

    private fun answer(status: Int, data: Any?) {
        // With no pending request there is no one to reply to, so the result is dropped.
        val jsEntity = pending ?: return
        jsEntity.status = status
        jsEntity.responseData = data
        pendingFunction?.onCallBack(JSON.toJSONString(jsEntity))
    }

    /**
     * 扫码结果回复页面；URL 等打开的页面返回时，调用页面名为其 result（RETURN）的 handler
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to TakePhoto first, so photo results reach its listener whatever the
        // request code.
        takePhoto.onActivityResult(requestCode, resultCode, data)
        // Only request code 61680 with RESULT_OK and data answers the pending request with the
        // scanned text. A cancelled scan sends no reply.
        if (requestCode == 61680 && resultCode == RESULT_OK && data != null) {
            answer(200, data.getStringExtra(CaptureActivity.EXTRA_SCAN_RESULT))
        } else if (requestCode == Constants.CALL_NOTI_UI && data?.getStringExtra("result") != null) {
            // The "result" extra names the page handler to call, with null data and status 200.
            initCallHandler(data.getStringExtra("result")!!, null, 200)
        }
    }

    /**
     * 首先打开的页面，null 时不打开
     */
    open fun getUrl(): String? {
        return null
    }

    /**
     * 调用页面注册的 handler：{"apiCode":name,"status":status,"responseData":data}
     */
    fun initCallHandler(name: String, data: Any?, status: Int) {
        val jsEntity = JSEntity()
        jsEntity.apiCode = name
        jsEntity.status = status
        jsEntity.responseData = data
        // The page's reply to this call is ignored.
        mBridgeWebView?.callHandler(name, JsonUtils.toString(jsEntity)) { }
    }

    /**
     * 检查定位、存储、电话权限，缺少时申请
     */
    fun isPermissionGranted(): Boolean {
        // Returns true at once when the check passes. Otherwise it starts the request and returns
        // false, so the caller learns the outcome only later.
        if (PermissionsUtil.checkPermission(this)) {
            return true
        }
        PermissionsUtil.requestPermission(this, getString(R.string.permissions_des), PermissionsUtil.RC_WRITE_EXTERNAL_STORAGE_PERM,
                PermissionsUtil.ACCESS_COARSE_LOCATION, PermissionsUtil.ACCESS_FINE_LOCATION, PermissionsUtil.WRITE_EXTERNAL_STORAGE,
                PermissionsUtil.READ_EXTERNAL_STORAGE, PermissionsUtil.READ_PHONE_STATE)
        return false
    }
}
