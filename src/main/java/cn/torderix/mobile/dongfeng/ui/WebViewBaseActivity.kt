package cn.torderix.mobile.dongfeng.ui

import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import cn.torderix.mobile.dongfeng.R
import cn.torderix.mobile.dongfeng.aidl.PushManager
import cn.torderix.mobile.dongfeng.entity.JSEntity
import cn.torderix.mobile.dongfeng.utils.JsonUtils
import cn.torderix.mobile.dongfeng.utils.PermissionsUtil

import com.github.lzyzsd.jsbridge.BridgeWebView
import com.just.agentweb.AgentWeb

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
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(findViewById(R.id.web_container), FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .setWebView(mBridgeWebView)
                .createAgentWeb()
                .go(getUrl())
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
        mBridgeWebView?.callHandler(name, JsonUtils.toString(jsEntity)) { }
    }

    /**
     * 检查定位、存储、电话权限，缺少时申请
     */
    fun isPermissionGranted(): Boolean {
        if (PermissionsUtil.checkPermission(this)) {
            return true
        }
        PermissionsUtil.requestPermission(this, getString(R.string.permissions_des), PermissionsUtil.RC_WRITE_EXTERNAL_STORAGE_PERM,
                PermissionsUtil.ACCESS_COARSE_LOCATION, PermissionsUtil.ACCESS_FINE_LOCATION, PermissionsUtil.WRITE_EXTERNAL_STORAGE,
                PermissionsUtil.READ_EXTERNAL_STORAGE, PermissionsUtil.READ_PHONE_STATE)
        return false
    }
}
