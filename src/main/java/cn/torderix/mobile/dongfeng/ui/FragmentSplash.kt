/*
 * Runs the app's startup sequence as a chain of network callbacks: a full app update check, then a
 * config check, then an optional timed ad before MainActivity opens. The config check either
 * reuses the installed web bundle or downloads, verifies and unzips a new one. Each step calls the
 * next from its success callback, and each failure opens a dialog whose retry button re-runs the
 * failed step, chosen by a number. The fields carry state between steps: rdConfig keeps the config
 * for download retries, time holds the ad countdown, and isWait stops the countdown from
 * navigating after the user skipped.
 */
package cn.torderix.mobile.dongfeng.ui

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import cn.torderix.mobile.dongfeng.App
import cn.torderix.mobile.dongfeng.Constants
import cn.torderix.mobile.dongfeng.R
import cn.torderix.mobile.dongfeng.dialog.DialogHelper
import cn.torderix.mobile.dongfeng.entity.ResultDataAds
import cn.torderix.mobile.dongfeng.entity.ResultDataConfig
import cn.torderix.mobile.dongfeng.entity.SkipBean
import cn.torderix.mobile.dongfeng.entity.UpdateResultData
import cn.torderix.mobile.dongfeng.https.HttpHelper
import cn.torderix.mobile.dongfeng.paho.mqtt.PushMessageService
import cn.torderix.mobile.dongfeng.preference.ConfigName
import cn.torderix.mobile.dongfeng.preference.PreferenceManager
import cn.torderix.mobile.dongfeng.utils.DeviceHelper
import cn.torderix.mobile.dongfeng.utils.FileHelper
import cn.torderix.mobile.dongfeng.utils.GlideHelper
import cn.torderix.mobile.dongfeng.widget.leafloading.AnimationUtils
import cn.torderix.mobile.dongfeng.widget.leafloading.LeafLoadingView

import com.alibaba.fastjson.JSON
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.download.Callback
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse

import io.reactivex.functions.Consumer

import java.io.FileInputStream
import java.io.IOException
import java.security.MessageDigest

class FragmentSplash : Fragment() {
    /**
     * Set only when a new bundle must be downloaded, so retry codes 2 and 3 in showDialog can call
     * updateConfig again with the same config.
     */
    var rdConfig: ResultDataConfig? = null
    /**
     * Null until an ad with a positive waitSecond arrives; jumpHome, the ad click and
     * onDestroyView cancel it before leaving.
     */
    var time: TimeCount? = null
    /**
     * Cleared by the skip button so a countdown that still finishes does not call jumpHome a
     * second time.
     */
    var isWait = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_splash, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    override fun onDestroyView() {
        // The ad countdown ticks on the view: it ends with it
        time?.cancel()
        super.onDestroyView()
    }

    fun initView() {
        PreferenceManager.setBoolean(ConfigName.STARTUP_STATISTICS, false)
        DeviceHelper.getDeviceIdMD5()
        requireView().findViewById<TextView>(R.id.btn_splash_jump).setOnClickListener {
            // isWait goes false before jumpHome so TimeCount.onFinish cannot start MainActivity
            // again.
            isWait = false
            jumpHome()
        }
        isAppUpdate()
    }

    /**
     * 全量覆盖升级
     */
    private fun isAppUpdate() {
        // Hides both the leaf loader and the ad image while the update check runs; later steps
        // switch to (true, false) for the download and (false, true) for the ad.
        isVisibility(false, false)
        HttpHelper.isUpdate(object : SimpleCallback<UpdateResultData>() {
            override fun onResponse(response: SimpleResponse<UpdateResultData, String>?) {
                val data = response?.succeed()
                if (response!!.isSucceed && data != null) {
                    // isUpdate 1 shows the update dialog; any other value goes straight to the
                    // config check.
                    if (data.isUpdate == 1) {
                        DialogHelper.showUpDialog(activity!!, data.describe, data.versionUrl, data.constraintUpdate == 1, View.OnClickListener { v ->
                            if (v.id == R.id.bt_update_id_cancel) {
                                // Cancelling a forced update (constraintUpdate 1) closes the
                                // activity, so startup stops there; cancelling an optional one
                                // continues to checkConfig.
                                if (data.constraintUpdate == 1) {
                                    activity?.finish()
                                } else {
                                    checkConfig()
                                }
                            }
                        })
                    } else {
                        checkConfig()
                    }
                } else {
                    // Code 0 makes the dialog's retry run isAppUpdate again.
                    showDialog(0, response.failed())
                }
            }

            override fun onException(e: Exception?) {
                super.onException(e)
                showDialog(0, HttpHelper.isException(e))
            }
        })
    }

    /**
     * 增量升级
     */
    fun checkConfig() {
        HttpHelper.isUpdateConfig(object : SimpleCallback<ResultDataConfig>() {
            override fun onResponse(response: SimpleResponse<ResultDataConfig, String>?) {
                val config = response?.succeed()
                if (response!!.isSucceed && config != null) {
                    // mqttIP and mqttPort are written only when non-empty, so an empty value keeps
                    // the address saved earlier; isTrace is overwritten whenever map is present.
                    if (null != config.map ) {
                        PreferenceManager.setBoolean(ConfigName.isTrace, config.map.isTrace)
                        if(!TextUtils.isEmpty(config.map.mqttIP)){
                            PreferenceManager.setString(ConfigName.MQTT_IP, config.map.mqttIP)
                        }
                        if(!TextUtils.isEmpty(config.map.mqttPort)){
                            PreferenceManager.setString(ConfigName.MQTT_PORT, config.map.mqttPort)
                        }
                    }
                    // The bundle is reused only when the server version equals the saved
                    // ZIP_VERSION and the HOME target path exists; for example server version 5
                    // with saved version 4 takes the download branch.
                    if (config.version == PreferenceManager.getInt(ConfigName.ZIP_VERSION) && !FileHelper.isMissing(
                                    FileHelper
                                            .getAppTargetPath(Constants.HOME))) {
                        App.setApiList(config.rows)
                        checkAppAds()
                    } else {
                        rdConfig = config
                        updateConfig(config)
                    }
                } else {
                    showDialog(1, response.failed())
                }
                // Started after every response, success or failure, as long as the fragment is
                // still attached; the exception path does not start it.
                if (activity != null) {
                    activity!!.startService(Intent(activity, PushMessageService::class.java))
                }
            }

            override fun onException(e: Exception?) {
                super.onException(e)
                showDialog(1, HttpHelper.isException(e))
            }
        })
    }

    fun updateConfig(rd: ResultDataConfig?) {
        isVisibility(true, false)
        val animation = AnimationUtils.initRotateAnimation(true, 1000, true, -1)
        requireView().findViewById<ImageView>(R.id.fan_pic).startAnimation(animation)

        // Removes any earlier zip at the temp path so the download writes a fresh file under the
        // same name.
        FileHelper.deleteFile(FileHelper.getAppTempPath(), Constants.ZIP_NAME)
        if (rd != null) {
            Kalle.Download.get(rd.url)
                    .directory(FileHelper.getAppTempPath())
                    .fileName(Constants.ZIP_NAME)
                    .onProgress { progress, byteCount, speed ->
                        requireView().findViewById<LeafLoadingView>(R.id.leaf_loading).setProgress(progress)
                    }.perform(object : Callback {
                        override fun onStart() {}
                        override fun onFinish(path: String) {
                            // A hash mismatch deletes the downloaded zip and returns before any
                            // preference is written, so the saved version and hash stay as they
                            // were.
                            if (!matchesMd5(path, rd.md5)) {
                                FileHelper.deleteFile(FileHelper.getAppTempPath(), Constants.ZIP_NAME)
                                showDialog(2, "更新失败，请重新尝试")
                                return
                            }
                            // Version, hash and API list are saved before unzipping;
                            // App.setApiList applies the new list to the running process.
                            PreferenceManager.setInt(ConfigName.ZIP_VERSION, rd.version)
                            PreferenceManager.setString(ConfigName.ZIP_MD5, rd.md5)
                            PreferenceManager.setString(ConfigName.API_LIST, JSON.toJSONString(rd.rows))
                            App.setApiList(rd.rows)
                            unzip(path, FileHelper.getAppCachePath())
                        }

                        override fun onCancel() {}
                        override fun onEnd() {}
                        override fun onException(e: Exception?) {
                            showDialog(2, "更新失败，请重新尝试")
                        }
                    })
        } else {
            showDialog(2, "更新失败，请重新尝试")
        }
    }

    private fun matchesMd5(path: String, expected: String?): Boolean {
        // A missing or empty expected hash counts as a mismatch, so a config without md5 never
        // gets past onFinish.
        if (expected == null || TextUtils.isEmpty(expected)) {
            return false
        }
        return try {
            val digest = MessageDigest.getInstance("MD5")
            FileInputStream(path).use { input ->
                val buffer = ByteArray(8192)
                var read = input.read(buffer)
                while (read != -1) {
                    digest.update(buffer, 0, read)
                    read = input.read(buffer)
                }
            }
            // Each digest byte becomes two lower-case hex digits, e.g. byte 10 gives "0a", making
            // a 32-character string compared with the trimmed expected value ignoring case; a read
            // failure returns false instead.
            val actual = digest.digest().joinToString("") { String.format("%02x", it) }
            actual.equals(expected.trim(), ignoreCase = true)
        } catch (e: IOException) {
            false
        }
    }

    fun unzip(filePath: String, targetPath: String) {
        // Empties the target directory first so files from the old bundle do not remain beside the
        // new ones.
        FileHelper.deleteFileAllDir(targetPath)
        HttpHelper.unZip(Consumer { unzipped ->
            if (unzipped) {
                // Both URLs point into the unzipped bundle: with targetPath "/c", the H5 URL is
                // Constants.FILE_URL + "/c/index.html" and the message URL appends "#/message".
                PreferenceManager.setString(ConfigName.H5_URL, Constants.FILE_URL + targetPath + "/index.html")
                PreferenceManager.setString(ConfigName.MESSAGE_URL, Constants.FILE_URL + targetPath + "/index.html#/message")
                checkAppAds()
            } else {
                showDialog(3, "更新配置失败，请重新尝试")
            }
        }, filePath, targetPath)
    }

    fun checkAppAds() {
        // Shows the ad image area and hides the leaf loader; the image stays empty when no
        // pictureUrl comes back.
        isVisibility(false, true)
        HttpHelper.getAds(object : SimpleCallback<ResultDataAds>() {
            override fun onResponse(response: SimpleResponse<ResultDataAds, String>?) {
                val rd = response?.succeed()
                if (response!!.isSucceed && rd != null) {

                    if (!TextUtils.isEmpty(rd.pictureUrl)) {
                        if (context != null) {
                            GlideHelper.load(context!!, rd.pictureUrl, requireView().findViewById(R.id.iv_splash_ad))
                        }

                        if (!TextUtils.isEmpty(rd.url)) {
                            // The ad is clickable only when it has both a picture and a target
                            // url.
                            requireView().findViewById<ImageView>(R.id.iv_splash_ad).setOnClickListener {
                                time?.cancel()
                                // MainActivity is started before WebViewActivity, so the web page
                                // opens above the home screen; the splash activity then finishes.
                                startActivity(Intent(activity, MainActivity::class.java))
                                val bean = SkipBean()
                                bean.title = rd.title
                                bean.url = rd.url
                                val intent = Intent(activity, WebViewActivity::class.java)
                                intent.putExtra(Constants.SKIP_URL, bean)
                                startActivityForResult(intent, 11)
                                activity?.finish()
                            }
                        }
                    }
                    // A failed or empty ad response, or a waitSecond of 0 or below, skips the
                    // countdown and goes home at once.
                    if (rd.waitSecond > 0) {
                        requireView().findViewById<TextView>(R.id.btn_splash_jump)?.setVisibility(View.VISIBLE)
                        // Total time is waitSecond × 1100 ms ticking every 1000 ms; waitSecond 3
                        // gives 3300 ms, so ticks fall near 3300, 2300 and 1300 ms left and the
                        // label reads 3s, 2s, 1s.
                        time = TimeCount((rd.waitSecond * 1100).toLong(), 1000)
                        time?.start()
                    } else {
                        jumpHome()
                    }
                } else {
                    jumpHome()
                }
            }

            override fun onException(e: Exception?) {
                super.onException(e)
                jumpHome()
            }
        })
    }

    fun jumpHome() {
        // Cancelling first keeps the countdown from firing onTick or onFinish after navigation.
        time?.cancel()
        startActivity(Intent(activity, MainActivity::class.java))
        activity!!.finish()
    }


    /**
     * @param isLeaf 显示加个动画
     * @param isAds  显示广告页
     */
    fun isVisibility(isLeaf: Boolean, isAds: Boolean) {
        // leaf_content holds the download animation and progress bar; iv_splash_ad is the ad
        // image.
        requireView().findViewById<RelativeLayout>(R.id.leaf_content).visibility = if (isLeaf) View.VISIBLE else View.GONE
        requireView().findViewById<ImageView>(R.id.iv_splash_ad).visibility = if (isAds) View.VISIBLE else View.GONE
    }


    fun showDialog(who: Int, des: String) {
        DialogHelper.showDialog(context!!, null, des, DialogInterface.OnClickListener { di, i ->
            di?.dismiss()
            // who picks the step to retry: 0 the update check, 1 the config check, 2 and 3 a new
            // download with the saved rdConfig, so an unzip failure also downloads the zip again.
            when (who) {
                0 -> isAppUpdate()
                1 -> checkConfig()
                2, 3 -> updateConfig(rdConfig)
            }
        }, DialogInterface.OnClickListener { di, i ->
            di?.dismiss()
            // The second button gives up and closes the activity.
            activity?.finish()
        })
    }

    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) { //参数依次为总时长,和计时的时间间隔
        override fun onFinish() { //计时完毕时触发
            // Jumps home only if the user has not already pressed skip.
            if (isWait) {
                jumpHome()
            }
        }

        override fun onTick(millisUntilFinished: Long) { //计时过程显示
            val textView = requireView().findViewById<TextView>(R.id.btn_splash_jump)
            if (textView != null) {
                // Integer division shows whole seconds left, rounded down, e.g. 2300 ms reads
                // "2s".
                textView.text = "跳过 " + millisUntilFinished / 1000 + "s"
            }
        }
    }
}
