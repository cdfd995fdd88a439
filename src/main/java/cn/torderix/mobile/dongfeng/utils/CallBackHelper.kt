/*
 * Turns requests from the web page's JS bridge, carried as JSEntity objects, into native Android
 * actions: QR scanning, key-value preference access, opening a page in WebViewActivity, picking
 * photos through TakePhoto, sharing to social targets, the clipboard or SMS, and rendering views
 * into bitmaps saved as PNG files. The object keeps one shared QQ share listener and no other
 * state, so every other method works only on the Activity, TakePhoto, entity or view it is given.
 * getSpValue does its preference work off the main thread and answers through the CallBackFunction
 * on the main thread. openPhoto sets compression and picker options before it shows the
 * camera/gallery dialog. getFullWebViewSnapshot passes its bitmap to saveImageToGallery, which
 * recycles it.
 */
package cn.torderix.mobile.dongfeng.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import cn.torderix.mobile.dongfeng.App
import cn.torderix.mobile.dongfeng.Constants
import cn.torderix.mobile.dongfeng.R
import cn.torderix.mobile.dongfeng.entity.JSEntity
import cn.torderix.mobile.dongfeng.entity.OpenImg
import cn.torderix.mobile.dongfeng.entity.ShareBean
import cn.torderix.mobile.dongfeng.entity.ShareEntity
import cn.torderix.mobile.dongfeng.entity.SkipBean
import cn.torderix.mobile.dongfeng.preference.PreferenceManager
import cn.torderix.mobile.dongfeng.ui.WebViewActivity

import com.acker.simplezxing.activity.CaptureActivity
import com.alibaba.fastjson.JSON
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.sina.weibo.sdk.WbSdk
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.share.WbShareHandler
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.compress.CompressConfig
import org.devio.takephoto.model.CropOptions
import org.devio.takephoto.model.TakePhotoOptions

object CallBackHelper {


    /*qq分享回调*/
    internal var qqShareListener: IUiListener = object : IUiListener {
        // Cancelling a QQ share is silent; only completion and error show a toast.
        override fun onCancel() {

        }
        // Any completed share counts as success; the response content is not inspected.
        override fun onComplete(response: Any) {
            ToastUtils.toastShort(R.string.share_suc)
        }

        override fun onError(e: UiError) {
            ToastUtils.toastShort(R.string.share_fai)

        }
    }


    /**
     * 开启扫码界面
     *
     * @param activity activiy
     */
    fun startCaptureActivityForResult(activity: Activity) {
        // The scan result comes back to the caller's onActivityResult under request code 61680, so
        // the receiving code must check for that same value.
        val intent = Intent(activity, CaptureActivity::class.java)
        val bundle = Bundle()
        bundle.putBoolean("NEED_BEEP", true)  //提示音
        bundle.putBoolean("NEED_VIBRATION", true)//震动
        bundle.putBoolean("NEED_EXPOSURE", false)//曝光
        bundle.putByte("FLASHLIGHT_MODE", 2.toByte()) //闪光灯
        bundle.putByte("ORIENTATION_MODE", 2.toByte())//方向
        bundle.putBoolean("SCAN_AREA_FULL_SCREEN", true)
        bundle.putBoolean("KEY_NEED_SCAN_HINT_TEXT", true)
        // The scanner settings travel as one nested bundle under "SETTING_BUNDLE", not as
        // top-level extras.
        intent.putExtra("SETTING_BUNDLE", bundle)
        activity.startActivityForResult(intent, 61680)
    }

    /**
     * get sp value
     *
     * @param jsEntity js
     * @param function function
     */
    fun getSpValue(jsEntity: JSEntity,
                   function: CallBackFunction) {
        // The passed entity is changed in place and sent back whole. Example: apiList
        // [{type:1,key:"k"}] ends with that entry's value set to the stored string, or "", and
        // status 200.
        Flowable.just(jsEntity)
            .observeOn(Schedulers.io())
            .map { js ->
                if (!(js.apiData == null || js.apiList == null)) {
                    // Each entry is processed in list order, so two entries with the same key can
                    // write and then read within one request.
                    for (i in js.apiList.indices) {
                        // Entries with a null key are skipped and keep whatever value they arrived
                        // with.
                        if (js.apiList[i].key != null) {
                            js.apiList[i].value = spControl(
                                js.apiList[i].type,
                                js.apiList[i].key, js.apiList[i].value
                            )
                        }
                    }
                    js.status = 200
                    js.responseData = js.apiList
                } else {
                    // A null apiData or apiList gives status 400, and no preference is touched.
                    js.status = 400
                }
                js
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { jse ->
                if (function != null)
                    // The callback receives the whole serialized entity, including status and
                    // responseData, not just the list.
                    function.onCallBack(JsonUtils.toString(jse))
            }
    }

    /**
     * Type 0 stores value and echoes it, type 1 replaces it with the stored string, type 2 removes
     * the key and echoes the input, and any other type echoes the input unchanged.
     */
    fun spControl(type: Int, key: String, value: String?): String {
        var v = value
        when (type) {
            0 -> PreferenceManager.setString(key, value)
            1 -> v = PreferenceManager.getString(key)
            2 -> PreferenceManager.remove(key)
            else -> {
            }
        }
        // Null and empty results are both normalized to "". Example: reading a missing key, or
        // removing with a null value, returns "".
        return if (TextUtils.isEmpty(v)) "" else v!!
    }

    /**
     * open url
     *
     * @param context activity
     * @param base    js
     */
    fun openUrl(context: Activity, base: JSEntity) {
        // If apiData parses to null, nothing is started.
        val shareBean = JSON.parseObject(base.apiData, ShareBean::class.java)
        if (shareBean != null) {
            val skipBean = SkipBean()
            skipBean.title = shareBean.title
            skipBean.url = shareBean.url
            skipBean.isShare = shareBean.isNeedShare
            skipBean.shareTitle = shareBean.shareTitle
            skipBean.shareDescr = shareBean.description
            skipBean.shareImage = shareBean.thumbImage
            // The share URL is the page URL itself, so sharing from the opened page points back to
            // it.
            skipBean.shareURL = shareBean.url

            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(Constants.SKIP_URL, skipBean)
            // The result returns under Constants.CALL_NOTI_UI, which the caller's onActivityResult
            // must handle.
            context.startActivityForResult(intent, Constants.CALL_NOTI_UI)
        }
    }

    /**
     * 拍照或从相册选择图片，按参数决定是否裁剪及可选张数
     */
    fun openPhoto(baseApi: JSEntity, takePhoto: TakePhoto,context:Activity) {
        // img may be null; the dispatch below treats null as a single cropped pick.
        val img = JSON.parseObject(baseApi.apiData, OpenImg::class.java)

        //优先使用内置相册
        configCompress(takePhoto)
        // Both configurations go onto the TakePhoto instance before the dialog appears, so either
        // button's pick uses them.
        configTakePhotoOption(takePhoto)
        // A timestamped PNG path under temp on external storage is the output target for camera
        // captures and crops.
        val file = File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".png")
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs()
        }
        val uri = Uri.fromFile(file)
        // Dispatch on max: 0 means a single picture, a positive count allows that many gallery
        // picks, and null or negative falls through to a single cropped pick. Example: max 3 with
        // isNeedCut false opens onPickMultiple(3) for the gallery.
        if(img != null && img.getMax() == 0){
            if (img.isNeedCut){
                //实例化裁剪参数，然后拍照或者从图库中选择图片，传进去
                needCut(context,true,takePhoto,uri)
            }else{
                needCut(context,false,takePhoto,uri)
            }
        }else if(img != null && img.getMax() > 0){
            if (img.isNeedCut){
                //实例化裁剪参数，然后拍照或者从图库中选择图片，传进去
                needCutMore(context,true,takePhoto,uri,img.getMax());
            }else{
                needCutMore(context,false,takePhoto,uri,img.getMax());
            }
        }else{
            needCut(context,true,takePhoto,uri)
        }
    }

    /*单张图片选择是否需要裁剪*/
    fun needCut(context:Context,isNeedCut:Boolean,takePhoto: TakePhoto,imageUri:Uri){
        // The positive button opens the camera and the negative one the gallery; the uncropped
        // gallery pick ignores imageUri.
        var builder = AlertDialog.Builder(context)
        builder.setTitle("选择图片")
        // Crops are a square 800×800 output done with TakePhoto's own crop screen.
        var options =  CropOptions.Builder().setAspectX(800).setAspectY(800).setOutputX(800).setOutputY(800).setWithOwnCrop(true).create()
        if(isNeedCut){
            builder.setPositiveButton("相机") {dialog, which ->
                takePhoto.onPickFromCaptureWithCrop(imageUri,options)
            }
            builder.setNegativeButton("相册") {dialog, which ->
                takePhoto.onPickFromGalleryWithCrop(imageUri,options)
            }
        }else{
            builder.setPositiveButton("相机") {dialog, which ->
                takePhoto.onPickFromCapture(imageUri)
            }
            builder.setNegativeButton("相册") {dialog, which ->
                takePhoto.onPickFromGallery()
            }
        }
        builder.show()
    }

    /*多张图片选择是否要裁剪*/
    fun needCutMore(context:Context,isNeedCut:Boolean,takePhoto: TakePhoto,imageUri:Uri,max:Int){
        // The camera still captures a single photo here; only the gallery button uses max.
        var builder = AlertDialog.Builder(context)
        builder.setTitle("选择图片")
        var options =  CropOptions.Builder().setAspectX(800).setAspectY(800).setOutputX(800).setOutputY(800).setWithOwnCrop(true).create()
        if(isNeedCut){
            builder.setPositiveButton("相机") {dialog, which ->
                takePhoto.onPickFromCaptureWithCrop(imageUri,options)
            }
            builder.setNegativeButton("相册") {dialog, which ->
                takePhoto.onPickMultipleWithCrop(max,options)
            }
        }else{
            builder.setPositiveButton("相机") {dialog, which ->
                takePhoto.onPickFromCapture(imageUri)
            }
            builder.setNegativeButton("相册") {dialog, which ->
                takePhoto.onPickMultiple(max)
            }
        }
        builder.show()
    }

    /*takephoto*/
    private fun configTakePhotoOption(takePhoto: TakePhoto) {
        // Uses the library's own gallery and turns on its image correction for every pick.
        val builder = TakePhotoOptions.Builder()
        builder.setWithOwnGallery(true)
        builder.setCorrectImage(true)
        takePhoto.setTakePhotoOptions(builder.create())
    }

    private fun configCompress(takePhoto: TakePhoto) {
        // Output is capped at 100 KB and 1920 pixels on the long side; w and h are equal, so
        // setMaxPixel gets 1920, and enableReserveRaw keeps the uncompressed original.
        val maxSize = 1024 * 100
        val w = 1920
        val h = 1920
        val config = CompressConfig.Builder().setMaxSize(maxSize).setMaxPixel(if (w >= h) w else h)
            .enableReserveRaw(true)
            .create()
        takePhoto.onEnableCompress(config, true)
    }


    /*share*/
    fun openShare(share : ShareEntity, context: Activity, localUrl : String) {
        // The scene string picks the target, and an unrecognized scene does nothing. isScreenshot
        // chooses between sharing the local image at localUrl and sharing a link card with title,
        // description and url.
        val isScreenshot = share.isScreenshot
        if(share.scene == "qzone"){
            if(!isScreenshot){
                // Inside this branch isScreenshot is false, so the inline conditionals always pass
                // thumbImage and an empty local path; the same holds in the QQ, WeChat and Weibo
                // link branches.
                ShareUtil.toQZone(context,
                    Tencent.createInstance(Constants.APP_KEY_QQ, App.getContext()), qqShareListener,
                    share.title, share.description,
                    if (isScreenshot) "" else share.thumbImage,
                    if (isScreenshot) localUrl else "", share.url
                )
            }else{
                ShareUtil.toQZone(context,
                    Tencent.createInstance(Constants.APP_KEY_QQ, App.getContext()), qqShareListener,localUrl
                )
            }

        }else if(share.scene == "qq"){
            if(!isScreenshot){
                ShareUtil.toQQ(context,
                    Tencent.createInstance(Constants.APP_KEY_QQ, App.getContext()), qqShareListener,
                    share.title, share.description,
                    if (isScreenshot) "" else share.thumbImage, if (isScreenshot) localUrl else "", share.url
                )
            }else{
                ShareUtil.toQQ(context,
                    Tencent.createInstance(Constants.APP_KEY_QQ, App.getContext()),localUrl, qqShareListener)
            }

        }else if(share.scene == "wezone" || share.scene == "wechart"){
            // "wechart" sets isFriend true and "wezone" sets it false; both go through the same
            // WeChat calls.
            val isFriend = share.scene == "wechart"
            if(!isScreenshot){
                ShareUtil.toWeChat(
                    share.title, share.description,
                    share.url, if (isScreenshot) localUrl else "",
                    isFriend, App.getWXAPI(), null
                )
            }else{
                ShareUtil.toWeChatLocalImage(localUrl,isFriend,App.getWXAPI(), null)
            }

        }else if(share.scene == "weibo"){
            // Weibo sharing runs only when its package is installed; otherwise only a hint toast
            // is shown.
            if (PackageHelper.isAppInstall(Constants.PACKAGE_WB)) {
                // The SDK is installed and a fresh handler is registered on every share before the
                // message is sent.
                WbSdk.install(context, AuthInfo(
                    context, Constants.APP_WB_KEY,
                    Constants.WB_REDIRECT_URL, Constants.WB_SCOPE
                ))
                //创建微博分享接口实例
                val mShareHandler = WbShareHandler(context)
                //注册到新浪
                mShareHandler.registerApp()
                if(!isScreenshot){
                    ShareUtil.sendMultiMessage(
                        mShareHandler,
                        share.title, share.description, if (isScreenshot) localUrl else "", share.url
                    )
                }else{
                    ShareUtil.sendMultiMessageImg(
                        mShareHandler,
                        share.title, share.description, localUrl, share.url
                    )
                }
            } else {
                ToastUtils.toastShort(R.string.weibosdk_demo_not_support_api_hint)
            }
        }else if(share.scene == "copy"){
            val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            if (cmb == null) {
                throw NullPointerException()
            }
            // Title and description are joined by ":", but the URL follows the description
            // directly. Example: "A", "B", "u" becomes "A:Bu".
            cmb.setText(share.title + ":" + share.description + share.url)
            ToastUtils.toastShort("复制成功，可以发给朋友们了。")
        }else if(share.scene == "message"){
            // The SMS body is built exactly like the clipboard text.
            val message = share.title + ":" + share.description + share.url
            ShareUtil.sendSMS(context, message)
        }
    }

    /**
     * 截图整个webView
     */
    fun getFullWebViewSnapshot(webView: View , savePath:String): String {
        // Measuring with UNSPECIFIED lets the view report its full content size rather than its
        // on-screen size, and layout then applies that size. Returns the saved file path, or "" if
        // any step throws.
        try {
            webView.measure(
                View.MeasureSpec.makeMeasureSpec(0,  View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec( 0,  View.MeasureSpec.UNSPECIFIED))
            try {
                // A layout failure is only logged, and drawing goes on using the measured size.
                webView.layout(0, 0, webView.measuredWidth, webView.measuredHeight)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            webView.setDrawingCacheEnabled(true)
            webView.buildDrawingCache()
            // ARGB_4444 uses half the memory of ARGB_8888 at lower color depth, which matters for
            // a tall full-page bitmap.
            val bt =  Bitmap.createBitmap(
                webView.measuredWidth,
                webView.measuredHeight,
                Bitmap.Config.ARGB_4444)
            val c =  Canvas(bt)
            webView.draw(c)

            val canvas = Canvas(bt)
            val paint = Paint()
            canvas.drawBitmap(bt, 0f, webView.measuredHeight.toFloat(), paint)
            webView.draw(canvas)

            // saveImageToGallery recycles bt, so the bitmap cannot be used after this call.
            return saveImageToGallery(bt, savePath)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * The file gets a millisecond timestamp name inside savePath, and the directory is not created
     * here. Returns the absolute path, or "" on a file or write error; the bitmap is recycled in
     * every case.
     */
    fun saveImageToGallery(bmp: Bitmap, savePath:String): String {
        val name = System.currentTimeMillis().toString()+".png"
        val file = File(savePath, name)
        try {
            val fos = FileOutputStream(file)
            //通过io流的方式来压缩保存图片
            bmp.compress(Bitmap.CompressFormat.PNG, 10, fos)
            fos.flush()
            fos.close()
            return file.absolutePath
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }finally {
            //释放位图
            bmp.recycle()
        }
        return ""
    }

    /**
     * 将linearLayout转换为bitmap
     * @return
     */
    fun getLinearLayoutBitmap(view:LinearLayout):Bitmap {
        // Height is the sum of the children's current heights, and width is the layout's own
        // width. Both come from the last layout pass, so the view must already be laid out,
        // because a zero width or height makes createBitmap throw. Example: children 100 and 250
        // high give a 350-high bitmap.
        var h = 0
        for (i in 0 .. view.childCount-1) {
            val childView: View = view.getChildAt(i)
            h += childView.getHeight()
        }
        // 创建对应大小的bitmap
        val mBitmap = Bitmap.createBitmap(view.getWidth(), h, Bitmap.Config.ARGB_4444)
        val canvas = Canvas(mBitmap)
        view.draw(canvas)
        return mBitmap
    }

    /**
     * The canvas is as wide as second and as tall as the taller bitmap. Both are drawn at the
     * origin with second on top, so second wins where they overlap. Example: 400×300 and 500×200
     * give a 500×300 result.
     */
    fun addBitmap(first: Bitmap, second: Bitmap): Bitmap {
        val result: Bitmap =  Bitmap.createBitmap(second.width, Math.max(first.height, second.height),
            Bitmap.Config.ARGB_4444)
        val canvas = Canvas(result)
        canvas.drawBitmap(first, 0f, 0f, null)
        canvas.drawBitmap(second, 0f, 0f, null)
        return result
    }


}
