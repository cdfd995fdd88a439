/*
 * Shows an update prompt whose main button downloads an APK, tracks its progress and installs it
 * once finished. On creation it sets up the download folder and progress formatting, then looks up
 * a download recorded earlier for the same URL so the dialog can resume showing it. startUpdate
 * creates, saves and starts a new task. Every download listener callback and every button action
 * funnels into refresh. refresh sets the text of the status label and the main button from the
 * task's status, and onClick reads the same status to decide what a tap does.
 */
package cn.torderix.mobile.dongfeng.dialog

import android.content.Context
import android.os.Bundle
import android.text.format.Formatter
import android.view.View
import android.widget.Button
import android.widget.TextView
import cn.torderix.mobile.dongfeng.R
import cn.torderix.mobile.dongfeng.utils.FileHelper
import cn.torderix.mobile.dongfeng.utils.PackageHelper
import cn.torderix.mobile.dongfeng.utils.ToastUtils
import cn.torderix.mobile.dongfeng.widget.NumberProgressBar
import com.lzy.okgo.OkGo
import com.lzy.okgo.db.DownloadManager
import com.lzy.okgo.model.Progress
import com.lzy.okgo.request.GetRequest
import com.lzy.okserver.OkDownload
import com.lzy.okserver.download.DownloadListener
import com.lzy.okserver.download.DownloadTask
import java.io.File
import java.text.NumberFormat

/**
 * When isConstraint is true the cancel button is relabelled. Tapping cancel still dismisses the
 * dialog and passes the click to listener.
 */
class DialogUpDate(context: Context, val update_describe: String, val downUrl: String, val isConstraint: Boolean,
                   val listener: View.OnClickListener?) : DialogBase(context) {


    /**
     * Stays null until a saved download is restored or startUpdate runs. onClick treats a null
     * task or a null progress as "nothing downloaded yet".
     */
    var downloadTask: DownloadTask? = null
    var numberFormat: NumberFormat? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    fun initView(){
        //apk存放目录
        OkDownload.getInstance().setFolder(FileHelper.getAppTempPath())
        //默认同时下载个数
        OkDownload.getInstance().threadPool.corePoolSize=3
        //更新说明
        findViewById<TextView>(R.id.tv_update_content).text=update_describe
        //进度框
        numberFormat = NumberFormat.getPercentInstance()
        // The percent formatter keeps two decimals, so a fraction of 0.4567 is shown as 45.67%.
        numberFormat!!.minimumFractionDigits = 2
        //按钮监听
        findViewById<Button>(R.id.bt_update_id_cancel).setOnClickListener(this)
        findViewById<Button>(R.id.bt_update_id_now).setOnClickListener(this)
        //如果强制更新，稍后更新按钮变为退出
        if (isConstraint) {
            findViewById<Button>(R.id.bt_update_id_cancel).text = "退出"
        }
        //获取之前的下载任务
        val progress = DownloadManager.getInstance().get(downUrl)
        if (progress != null) {
            downloadTask = OkDownload.restore(progress)
        }
        //判断下载信息是否已存在
        if (downloadTask?.progress != null ) {
            refresh(downloadTask?.progress)
            downloadTask?.register(object : DownloadListener(downUrl) {

                override fun onStart(progress: Progress?) {
                    refresh(progress)
                }
                override fun onProgress(progress: Progress?) {
                    refresh(progress)
                }

                override fun onError(progress: Progress?) {
                    refresh(progress)
                }

                // Finishing the download triggers installation straight away. A null progress
                // skips the install, because there is no file path to use.
                override fun onFinish(t: File?, progress: Progress?) {
                    refresh(progress)
                    if (progress != null) {
                        PackageHelper.installApk(context, File(progress.filePath))
                    }
                }
                override fun onRemove(progress: Progress?) {
                    refresh(progress)
                }
            })

        }
    }

    /**
     * 下载
     */
    fun startUpdate() {
        // Builds a GET request for the APK with a fixed header and a fixed query parameter.
        val request: GetRequest<File> = OkGo.get<File>(downUrl).headers("aaa", "111").params("bbb", "222")
        // The task tag is downUrl, which lets initView find this task through DownloadManager the
        // next time the dialog is created.
        downloadTask = OkDownload.request(downUrl, request)
                .priority(100)
                .register(object : DownloadListener(downUrl) {
                    override fun onStart(progress: Progress?) {
                        refresh(progress)
                    }

                    override fun onProgress(progress: Progress?) {
                        refresh(progress)
                    }

                    override fun onError(progress: Progress?) {
                        refresh(progress)
                    }

                    override fun onFinish(t: File?, progress: Progress?) {
                        refresh(progress)
                        if (progress != null) {
                            PackageHelper.installApk(context, File(progress.filePath))
                        }
                    }

                    override fun onRemove(progress: Progress?) {
                        refresh(progress)
                    }
                })
        // The task is saved before it starts, so its record exists to be restored even if the
        // dialog closes mid-download.
        downloadTask?.save()
        downloadTask?.start()
    }

    /**
     * 下载进度
     * @param progress
     */
    fun refresh(progress: Progress?) {
        // A null progress leaves the views unchanged.
        if (progress != null) {
            val currentSize = Formatter.formatFileSize(context, progress.currentSize)
            val totalSize = Formatter.formatFileSize(context, progress.totalSize)
            findViewById<TextView>(R.id.downloadSize).text =  currentSize + "/" + totalSize
            // Each status puts a label in the button that matches the action onClick takes for
            // that status. For example, LOADING shows a pause label and a tap pauses the task.
            when (progress.status) {
                Progress.NONE -> {
                    findViewById<TextView>(R.id.netSpeed).text =  "停止"
                    findViewById<Button>(R.id.bt_update_id_now).text =  "继续下载"
                }
                Progress.PAUSE -> {
                    findViewById<TextView>(R.id.netSpeed).text =  "暂停中"
                    findViewById<Button>(R.id.bt_update_id_now).text =  "继续下载"
                }
                Progress.ERROR -> {
                    findViewById<TextView>(R.id.netSpeed).text =  "下载出错"
                    findViewById<Button>(R.id.bt_update_id_now).text =  "重新下载"
                }
                Progress.WAITING -> {
                    findViewById<TextView>(R.id.netSpeed).text =  "等待中"
                    findViewById<Button>(R.id.bt_update_id_now).text =  "等待"
                }
                Progress.FINISH -> {
                    findViewById<TextView>(R.id.netSpeed).text =  "下载完成"
                    findViewById<Button>(R.id.bt_update_id_now).text =  "安装更新"
                }
                Progress.LOADING -> {
                    // The speed is formatted as a file size per second, so a speed of 2048 bytes
                    // might show as "2.0 kB/s", depending on the locale.
                    val speed: String = Formatter.formatFileSize(context, progress.speed)
                    findViewById<TextView>(R.id.netSpeed).text =  String.format("%s/s", speed)
                    findViewById<Button>(R.id.bt_update_id_now).text =  "暂停"
                }
            }
            findViewById<TextView>(R.id.tvProgress).text =  numberFormat!!.format(progress.fraction.toDouble())
            // A max of 10000 gives the bar hundredth-of-a-percent steps, so a fraction of 0.4567
            // sets the progress to 4567.
            findViewById<NumberProgressBar>(R.id.pbProgress).max =  10000
            findViewById<NumberProgressBar>(R.id.pbProgress).progress =  (progress.fraction * 10000).toInt()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.bt_update_id_cancel -> {
                // Closing is allowed with no task or in a stopped, failed or finished state. While
                // the task is waiting or loading, a toast is shown instead and the dialog stays
                // open.
                if (downloadTask == null || downloadTask?.progress == null) {
                    dismiss()
                    listener?.onClick(v)
                } else {
                    when (downloadTask?.progress?.status) {
                        Progress.NONE , Progress.PAUSE, Progress.ERROR, Progress.FINISH -> {
                            dismiss()
                            listener?.onClick(v)
                        }
                        Progress.WAITING , Progress.LOADING ->{
                            ToastUtils.toastShort("请先暂停安装更新")
                        }
                    }
                }
            }
            R.id.bt_update_id_now -> {
                // With no task or no progress, a new download starts.
                if (downloadTask?.progress == null) {
                    startUpdate()
                } else {
                    when (downloadTask?.progress?.status) {
                        Progress.NONE , Progress.PAUSE, Progress.ERROR -> {
                            // Stopped, paused or failed tasks resume. refresh runs right away so
                            // the labels update without waiting for a callback.
                            downloadTask?.start()
                            refresh(downloadTask?.progress)
                        }
                        // A waiting task is left alone, and the tap has no effect.
                        Progress.WAITING ->{

                        }
                        Progress.FINISH ->{
                            //判断文件是否存在
                            if (!FileHelper.isMissing(downloadTask!!.progress.filePath)){
                                PackageHelper.installApk(context, File(downloadTask!!.progress.filePath))
                            }else {
                                ToastUtils.toastShort("更新文件不存在，已为你重新下载")
                                downloadTask?.remove()
                                startUpdate()
                            }
                        }
                        Progress.LOADING ->{
                            // Pausing is followed by refresh so the button switches back to its
                            // resume label immediately.
                            downloadTask?.pause()
                            refresh(downloadTask?.progress)
                        }
                    }
                }
            }
        }
    }
    /**
     * Supplies the layout that holds every view id used by initView, refresh and onClick.
     */
    override fun layoutId(): Int {
        return R.layout.update_dialog
    }
}
