/*
 * Sends the app's HTTP requests through Kalle and reports results to Kalle callbacks. The update
 * and config checks post JSON straight to a fixed config root. Business requests first look up
 * their endpoint by API code on an IO thread, then post from the main thread once the lookup
 * returns. initKalle must run before any request, because it installs the shared network monitor,
 * connection factory, timeouts and TLS socket factory. isException turns Kalle error types into
 * user-facing messages, and unZip extracts an archive off the main thread and reports a Boolean
 * result.
 */
package cn.torderix.mobile.dongfeng.https

import android.annotation.SuppressLint
import android.text.TextUtils
import cn.torderix.mobile.dongfeng.App
import cn.torderix.mobile.dongfeng.entity.ApiList
import cn.torderix.mobile.dongfeng.entity.ApiListBean
import cn.torderix.mobile.dongfeng.bean.UpdateBean
import cn.torderix.mobile.dongfeng.utils.DisplayMetricsUtils
import cn.torderix.mobile.dongfeng.utils.PackageHelper
import cn.torderix.mobile.dongfeng.utils.ZipUtil
import com.alibaba.fastjson.JSON
import com.yanzhenjie.kalle.FormBody
import com.yanzhenjie.kalle.JsonBody
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.KalleConfig
import com.yanzhenjie.kalle.OkHttpConnectFactory
import com.yanzhenjie.kalle.exception.ConnectTimeoutError
import com.yanzhenjie.kalle.exception.DownloadError
import com.yanzhenjie.kalle.exception.HostError
import com.yanzhenjie.kalle.exception.NetworkError
import com.yanzhenjie.kalle.exception.ParseError
import com.yanzhenjie.kalle.exception.ReadTimeoutError
import com.yanzhenjie.kalle.exception.URLError
import com.yanzhenjie.kalle.exception.WriteException
import com.yanzhenjie.kalle.simple.Callback
import com.yanzhenjie.kalle.simple.Converter
import com.yanzhenjie.kalle.ssl.TLSSocketFactory
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

object HttpHelper {
    /**
     * Index into both NetWorkConfig.PUB_URL and NetWorkConfig.MQTT_ROOT_URL, so both arrays need
     * an entry at whatever value this holds.
     */
    var default = 3
    /**
     * Built when the object is first used, from the application context; initKalle hands it to
     * Kalle and isException queries it.
     */
    var network: BroadcastNetwork= BroadcastNetwork(App.getContext())

    /**
     * 获取版更 信息地址
     */
    private fun getConfigRootUrl(): String {
        // The system property "dongfeng.server" wins when set; otherwise the entry at index
        // default in PUB_URL is used.
        return System.getProperty("dongfeng.server") ?: NetWorkConfig.PUB_URL[default]
    }

    /**
     * mqtt的url
     */
    fun getMQTTRootUrl(): String {
        return NetWorkConfig.MQTT_ROOT_URL[default]
    }

    /**
     * 版本更新检查
     */
    fun isUpdate(callback: Callback<*, *>) {
        // Header code PUB_APP_BBJC marks this as a version check; the body carries the fixed
        // product and app codes, the channel and the current version name.
        val bean = UpdateBean()
        val header = UpdateBean.Header().apply {
            code = NetWorkConfig.PUB_APP_BBJC
        }
        val body = UpdateBean.Body().apply {
            productCode = "DFXK"
            appCode = "dfsk"
            channelCode = App.channel
            version = PackageHelper.getVersionName()
            ostype = "1"
        }
        bean.body = body
        bean.header = header
        App.getLoggerHelper().e(JSON.toJSONString(bean))
        // Goes to the config root through callback(), so no API-code lookup happens and
        // JsonConverter is always applied.
        callback(callback, getConfigRootUrl(), JSON.toJSONString(bean))
    }

    /**
     * Same request shape as isUpdate, but header code PUB_APP_PZWJ selects the config-file query.
     */
    fun isUpdateConfig(callback: Callback<*, *>) {
        val bean = UpdateBean()
        val header = UpdateBean.Header().apply {
            code = NetWorkConfig.PUB_APP_PZWJ
        }
        val body = UpdateBean.Body().apply {
            productCode = "DFXK"
            version = PackageHelper.getVersionName()
            appCode = "dfsk"
            channelCode = App.channel
            ostype = "1"
        }
        bean.body = body
        bean.header = header
        App.getLoggerHelper().e(JSON.toJSONString(bean))
        callback(callback, getConfigRootUrl(), JSON.toJSONString(bean))
    }

    /**
     * Unlike the two checks above, this routes through requestCallback with XK_BUS_YDGG as the API
     * code, so its URL comes from App.getApiList().
     */
    fun getAds(callback: Callback<*, *>) {
        val bean = UpdateBean()
        val header = UpdateBean.Header().apply {
            code = NetWorkConfig.XK_BUS_YDGG
        }
        val body = UpdateBean.Body().apply {
            productCode = "DFXK"
            version = PackageHelper.getVersionName()
            appCode = "dfsk"
            channelCode = App.channel
            ostype = "1"
            // Screen width and height are sent as strings in the body.
            screenWidth = DisplayMetricsUtils.getScreenWidth(null).toString()
            screenHeight = DisplayMetricsUtils.getScreenHeight(null).toString()
        }
        bean.body = body
        bean.header = header
        App.getLoggerHelper().e(JSON.toJSONString(bean))
        requestCallback(callback, JsonConverter(App.getContext()), NetWorkConfig.XK_BUS_YDGG, bean)
    }


    /**
     * Every later Kalle.post relies on this config: both timeouts are 20 seconds, and connections
     * go through OkHttp.
     */
    fun initKalle() {
        Kalle.setConfig(
                KalleConfig.newBuilder()
                        .network(network)
                        .connectFactory(OkHttpConnectFactory.newBuilder().build())
                        .connectionTimeout(20, TimeUnit.SECONDS)
                        .readTimeout(20, TimeUnit.SECONDS)
                        .sslSocketFactory(TLSSocketFactory(SSLContextUtil.getSSLContext()?.socketFactory))
                        .build()
        )
    }


    /**
     * 异常信息处理
     */
    fun isException(e: Exception?): String {
        var info = "网络请求超时，加载失败"
        network.isNetwork()
        // Checked in order, and the first matching type decides the message; a null e matches no
        // branch and gets the unknown-error text.
        if (e is NetworkError) { // 网络出错.
            info = "网络不可用，请检查您的网络。"
        } else if (e is URLError) { // URL错误.
            info = "Url格式错误"
        } else if (e is HostError) {   // 找不到服务器.
            info = "暂时无法访问，请稍后再试"
        } else if (e is ConnectTimeoutError || e is WriteException || e is ReadTimeoutError) {  // 连接超时.
            info = "网络请求超时，加载失败"
        } else if (e is ParseError) {  // 解析错误.
            info = "数据异常，请稍后再试"
        } else if (e is DownloadError) {   // 下载错误.
            info = "开发者中断下载"
        } else {
            info = "未知异常，请稍后重试"
        }
        return info
    }


    /**
     * 回调
     */
    fun callback(callback: Callback<*, *>, url: String, json: String) {
        // Posts to the given url as is, with no API-list lookup.
        Kalle.post(url)
                .body(JsonBody(json))
                .converter(JsonConverter(App.getContext()))
                .perform(callback)
    }


    /**
     * 回调
     */
    fun requestCallback(callback: Callback<*, *>, apiCode: String, jsonObject: Any) {
        // The overloads that take an object serialize it with fastjson; the overloads without a
        // converter pass null, so call sets no converter on the request.
        call(callback, null, apiCode, JSON.toJSONString(jsonObject))
    }

    /**
     * 回调
     */
    fun requestCallback(callback: Callback<*, *>, apiCode: String, jsonStr: String) {
        call(callback, null, apiCode, jsonStr)
    }

    /**
     * 回调
     */
    fun requestCallback(callback: Callback<*, *>, converter: Converter, apiCode: String, jsonObject: Any) {
        call(callback, converter, apiCode, JSON.toJSONString(jsonObject))
    }

    /**
     * 回调
     */
    fun requestCallback(callback: Callback<*, *>, converter: Converter, apiCode: String, jsonStr: String) {
        call(callback, converter, apiCode, jsonStr)
    }


    /**
     * The result of getUrl picks the path. A non-empty apiData with apiRequestMethod above 0 is
     * posted. A method of 0 is rejected as GET. Every other result, including an unmatched code,
     * reports a missing URL. Errors reach callback.onException on the main thread.
     */
    fun call(callback: Callback<*, *>, converter: Converter?, apiCode: String, json: String) {
        getUrl(Consumer { bean ->
            if (!TextUtils.isEmpty(bean.apiData) && bean.apiRequestMethod > 0) {
                converter?.let {
                    // The converter is applied only when the caller supplied one; otherwise the
                    // request is sent without one.
                    Kalle.post(bean.apiData)
                            .body(JsonBody(json))
                            .converter(it)
                            .perform(callback)
                } ?: let {
                    Kalle.post(bean.apiData)
                            .body(JsonBody(json))
                            .perform(callback)
                }
            } else if (!TextUtils.isEmpty(bean.apiData) && bean.apiRequestMethod == 0) {
                callback.onException(Exception("暂不支持GET请求"))
            } else {
                callback.onException(Exception("没有找到对应的URL"))
            }
        }, apiCode)
    }

    /**
     * Sends the token and every file from imgPath as a form under the "header" key. It does not
     * check apiData or apiRequestMethod, so an unmatched code posts to an empty URL.
     */
    fun requestCallFile(callback: Callback<*, *>, apiCode: String, token: String, imgPath: List<ApiList>) {
        getUrl(Consumer { bean ->
            val files = mutableListOf<File>()
            for (i in 0 until imgPath.size) {
                files.add(File(imgPath[i].path))
            }
            val requestBody: FormBody = FormBody.newBuilder()
                    .param("token", token)
                    .files("header", files)
                    .build()
            Kalle.post(bean.apiData).body(requestBody).perform(callback)
        }, apiCode)
    }

    @SuppressLint("CheckResult")
    fun getUrl(consumer: Consumer<ApiListBean>, apiCode: String) {
        Flowable.just(apiCode)
                .observeOn(Schedulers.io())
                .map { code ->
                    var match: ApiListBean? = null
                    for (item in App.getApiList()) {
                        // The match ignores case, so "abc" finds an entry whose code is "ABC";
                        // with duplicate codes, the first entry in list order wins.
                        if (item.apiCode.equals(code, true)) {
                            match = item
                            break
                        }
                    }
                    // An unmatched code yields this placeholder with empty strings and -1, which
                    // call sends to its missing-URL branch.
                    match ?: ApiListBean("", "", -1)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer)
    }

    @SuppressLint("CheckResult")
    fun unZip(consumer: Consumer<Boolean>, sourcePath: String, targetPath: String) {
        Flowable.just(sourcePath)
                .observeOn(Schedulers.io())
                .map {
                    try {
                        ZipUtil.unZipFiles(it, targetPath)
                        true
                    } catch (e: IOException) {
                        e.printStackTrace()
                        false
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer)
    }

}
