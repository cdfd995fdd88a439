/*
 * Builds share payloads for WeChat, QQ, QQ Zone and Weibo, plus an SMS intent, and hands each one
 * to the SDK object the caller supplies. Each app share method first checks through PackageHelper
 * that the target app is installed, and shows a toast instead when it is not. The WeChat methods
 * build a WXMediaMessage with a square thumbnail and key the request by a time-based transaction
 * string. They register the optional callback under that key before sending. The QQ methods fill a
 * Bundle of string keys, and the Weibo methods assemble a WeiboMultiMessage from the private
 * object builders further down.
 */
package cn.torderix.mobile.dongfeng.utils

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import cn.torderix.mobile.dongfeng.App
import cn.torderix.mobile.dongfeng.Constants
import cn.torderix.mobile.dongfeng.R
import cn.torderix.mobile.dongfeng.wxapi.WXAction
import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.MultiImageObject
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.VideoSourceObject
import com.sina.weibo.sdk.api.WebpageObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.share.WbShareHandler
import com.sina.weibo.sdk.utils.Utility
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import java.io.File
import java.util.ArrayList

object ShareUtil {

    /**
     * Edge length in pixels of the WeChat thumbnail; the source is scaled to THUMB_SIZE by
     * THUMB_SIZE whatever its aspect ratio, so a 400x200 image becomes 100x100.
     */
    private const val THUMB_SIZE = 100

    /**
     * wx分享
     */
    fun toWeChat(title: String?, description: String?, webpageUrl: String?, imageUrl: String?, isWX: Boolean, iwxapi: IWXAPI, runnable: Runnable?) {
        // Both checks must pass, the package lookup and the SDK's own isWXAppInstalled; if either
        // fails, only the not-installed toast is shown and nothing is sent.
        if (PackageHelper.isAppInstall(Constants.PACKAGE_WX) && iwxapi.isWXAppInstalled) {
            val webpage = WXWebpageObject()
            webpage.webpageUrl = webpageUrl
            val msg = WXMediaMessage(webpage)
            msg.title = title
            msg.description = description

            // thumb keeps the full-size source so that finally can recycle it, while the bytes are
            // taken from the scaled copy.
            var thumb: Bitmap? = null
            try {
                thumb = BitmapUtil.loadFileToBitmap(imageUrl)
                // A null from the loader falls back to the launcher icon, so the message still
                // gets thumbData.
                if (thumb == null) {
                    thumb = BitmapFactory.decodeResource(App.getContext().resources, R.drawable.ic_launcher)
                }
                if (thumb != null) {
                    val thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true)
                    msg.thumbData = BitmapUtil.bitmapToBytes(thumbBmp, true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // In this fallback the icon is not passed through createScaledBitmap, so thumbData
                // holds the icon at its decoded size rather than 100x100.
                thumb = BitmapFactory.decodeResource(App.getContext().resources, R.drawable.ic_launcher)
                msg.thumbData = BitmapUtil.bitmapToBytes(thumb, true)
            } finally {
                // Recycling runs only after bitmapToBytes has produced the bytes in either branch,
                // so the message no longer needs the source bitmap.
                if (thumb != null) {
                    thumb.recycle()//回收bitmap
                }
            }

            val req = SendMessageToWX.Req()
            // The millisecond timestamp string is the transaction id, and the same string keys the
            // WXAction registration below.
            req.transaction = System.currentTimeMillis().toString()
            req.message = msg
            // isWX true sends to a chat session; false posts to the timeline.
            req.scene = if (isWX) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline

            // The callback is registered under the transaction before sendReq, so the registration
            // exists by the time the request is sent; a null runnable registers nothing.
            if (runnable != null) {
                WXAction.getInstance().append(req.transaction, runnable)
            }
            // A false return from sendReq shows the share-failed toast.
            if (!iwxapi.sendReq(req)) {
                ToastUtils.toastShort(R.string.share_fai)
            }
        } else {
            ToastUtils.toastShort(R.string.weianzhuangzuixinban)
        }
    }

    /**
     * wx本地分享图片
     */
    fun toWeChatLocalImage(imageUrl: String?, isWX: Boolean,
                           iwxapi: IWXAPI, runnable: Runnable?) {
        if (PackageHelper.isAppInstall(Constants.PACKAGE_WX) && iwxapi.isWXAppInstalled) {
            val msg = WXMediaMessage()

            // The image itself goes by file path rather than as bytes, while the thumbnail below
            // is built the same way as in toWeChat.
            val localImage = WXImageObject()
            localImage.setImagePath(imageUrl)
            msg.mediaObject = localImage

            // Same thumbnail fallback and recycle order as toWeChat, but the file is loaded with
            // loadPathToBitmap.
            var thumbBmp: Bitmap? = null
            try {
                thumbBmp = BitmapUtil.loadPathToBitmap(imageUrl)
                if (thumbBmp == null) {
                    thumbBmp = BitmapFactory.decodeResource(App.getContext().resources, R.drawable.ic_launcher)
                }
                if (thumbBmp != null) {
                    val thumb = Bitmap.createScaledBitmap(thumbBmp, THUMB_SIZE, THUMB_SIZE, true)
                    msg.thumbData = BitmapUtil.bitmapToBytes(thumb, true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                thumbBmp = BitmapFactory.decodeResource(App.getContext().resources, R.drawable.ic_launcher)
                msg.thumbData = BitmapUtil.bitmapToBytes(thumbBmp, true)
            } finally {
                if (thumbBmp != null) {
                    thumbBmp.recycle()//回收bitmap
                }
            }

            val req = SendMessageToWX.Req()
            req.transaction = System.currentTimeMillis().toString()
            req.message = msg
            req.scene = if (isWX) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline

            if (runnable != null) {
                WXAction.getInstance().append(req.transaction, runnable)
            }
            // Unlike toWeChat, a false result from sendReq is not reported to the user.
            iwxapi.sendReq(req)
        } else {
            ToastUtils.toastShort(R.string.weianzhuangzuixinban)
        }
    }

    /**
     * qq空间
     */
    fun toQZone(activity: Activity, tencent: Tencent?, qqShareListener: IUiListener?, title: String?, text: String?, imgUrl: String?, localFile: String,
                openUrl: String?) {
        // Only the package check gates this, so a null tencent passes it and the share is then
        // skipped silently through the safe call.
        if (PackageHelper.isAppInstall(Constants.PACKAGE_QQ)) {
            val params = Bundle()
            params.putInt("req_type", 1)
            params.putString("title", title)
            params.putString("targetUrl", openUrl)
            // summary is added only for non-empty text, so null and an empty string both leave the
            // key out.
            if (!TextUtils.isEmpty(text)) {
                params.putString("summary", text)
            }
            params.putString("appName", PackageHelper.getAppName())
            // At most one image is sent: a non-empty imgUrl wins over localFile, and when both are
            // empty an empty list is still put under imageUrl.
            val imgUrlArr = ArrayList<String>()
            if (!TextUtils.isEmpty(imgUrl)) {
                imgUrlArr.add(imgUrl!!)
            } else if (!TextUtils.isEmpty(localFile)) {
                imgUrlArr.add(localFile)
            }
            params.putStringArrayList("imageUrl", imgUrlArr)
            tencent?.shareToQzone(activity, params, qqShareListener)


        } else {
            ToastUtils.toastShort(R.string.weianzhuang_qq)
        }
    }

    /**
     * qq空间说说
     */
    fun toQZone(activity: Activity, mTencent: Tencent?, qqShareListener: IUiListener?, localFile: String?) {
        if (PackageHelper.isAppInstall(Constants.PACKAGE_QQ)) {
            val params = Bundle()
            params.putInt("req_type", 3)
            // The summary is a fixed literal, because this overload takes no text parameter.
            params.putString("summary", "正文")
            val imgUrlArr = ArrayList<String>()
            // Only localFile supplies the image, and the list stays empty when it is null or
            // empty.
            if (!TextUtils.isEmpty(localFile)) {
                imgUrlArr.add(localFile!!)
            }
            params.putStringArrayList("imageUrl", imgUrlArr)
            mTencent?.publishToQzone(activity, params, qqShareListener)
        } else {
            ToastUtils.toastShort(R.string.weianzhuang_qq)
        }
    }

    /**
     * qq
     * @param activity
     * @param mTencent
     * @param qqShareListener
     * @param title
     * @param des
     * @param imgUrl
     * @param localFile
     * @param openUrl
     */
    fun toQQ(activity: Activity, mTencent: Tencent?, qqShareListener: IUiListener?, title: String?, des: String?, imgUrl: String?, localFile: String?, openUrl: String?) {
        if (PackageHelper.isAppInstall(Constants.PACKAGE_QQ)) {
            val params = Bundle()
            params.putString("title", title)
            params.putString("summary", des)
            params.putString("targetUrl", openUrl)
            // A non-empty imgUrl goes under imageUrl and takes precedence; localFile is used under
            // imageLocalUrl only when imgUrl is empty, and with both empty no image key is set.
            if (!TextUtils.isEmpty(imgUrl)) {
                params.putString("imageUrl", imgUrl)
            } else if (!TextUtils.isEmpty(localFile)) {
                params.putString("imageLocalUrl", localFile)
            }
            params.putString("appName", PackageHelper.getAppName())
            params.putInt("req_type", 1)
            mTencent?.shareToQQ(activity, params, qqShareListener)
        } else {
            ToastUtils.toastShort(R.string.weianzhuang_qq)
        }
    }

    /**
     * qq本地分享图片
     */
    fun toQQ(activity: Activity?, mTencent: Tencent?, localImgPath: String?, qqShareListener: IUiListener?) {
        if (PackageHelper.isAppInstall(Constants.PACKAGE_QQ)) {
            val params = Bundle()
            params.putInt("req_type", 5)
            // An empty localImgPath leaves imageLocalUrl unset, so the request carries no image.
            if (!TextUtils.isEmpty(localImgPath)) {
                params.putString("imageLocalUrl", localImgPath)
            }
            params.putString("appName", PackageHelper.getAppName())
            params.putInt("cflag", 0x02)
            mTencent?.shareToQQ(activity, params, qqShareListener)
        } else {
            ToastUtils.toastShort(R.string.weianzhuang_qq)
        }
    }

    /**
     * 分享multi msg
     */
    fun sendMultiMessage(shareHandler: WbShareHandler?,
                         title: String?, description: String?, localFile: String?, openUrl: String?) {
        // This is the web-page share: text from getTextObj plus a WebpageObject whose thumbnail
        // comes from localFile or the launcher icon. A null shareHandler means nothing is sent and
        // no toast is shown.
        if (PackageHelper.isAppInstall(Constants.PACKAGE_WB)) {
            val weiboMessage = WeiboMultiMessage()
            weiboMessage.textObject = getTextObj(title, openUrl)
            weiboMessage.mediaObject = getWebpageObj(title, description, localFile, openUrl)
            if (shareHandler != null)
                shareHandler.shareMessage(weiboMessage, false)
        } else {
            ToastUtils.toastShort(R.string.weibosdk_demo_not_support_api_hint)
        }
    }

    /**
     * 分享multi msg
     */
    fun sendMultiMessageImg(shareHandler: WbShareHandler?,
                         title: String?, description: String?, localFile: String?, openUrl: String?) {
        if (PackageHelper.isAppInstall(Constants.PACKAGE_WB)) {
            val weiboMessage = WeiboMultiMessage()
            weiboMessage.textObject = getTextObj(title, openUrl)
            // This differs from sendMultiMessage only in the media object, which is the image
            // itself from getImageObj rather than a web page.
            weiboMessage.mediaObject = getImageObj(localFile)
            if (shareHandler != null)
                shareHandler.shareMessage(weiboMessage, false)
        } else {
            ToastUtils.toastShort(R.string.weibosdk_demo_not_support_api_hint)
        }
    }

    // 创建文本消息对象。
    private fun getTextObj(title: String?, openUrl: String?): TextObject {
        val textObject = TextObject()
        // title fills both text and title, and openUrl becomes the action link.
        textObject.text = title
        textObject.title = title
        textObject.actionUrl = openUrl
        return textObject
    }

    // 创建图片消息对象。
    private fun getImageObj(localFile: String?): ImageObject {
        val imageObject = ImageObject()
        try {
            var bitmap: Bitmap
            // A local file is decoded as RGB_565, which uses two bytes per pixel instead of four;
            // with no file, the launcher icon is used.
            if (!TextUtils.isEmpty(localFile)) {
                val options = BitmapFactory.Options()
                options.inPreferredConfig = Bitmap.Config.RGB_565
                options.inPurgeable = true
                options.inInputShareable = true
                // decodeFile returns null for a file it cannot read; assigning that to the
                // non-null bitmap throws, the catch only logs it, and the ImageObject is returned
                // without an image.
                bitmap = BitmapFactory.decodeFile(localFile, options)
            } else {
                bitmap = BitmapFactory.decodeResource(App.getContext().resources, R.drawable.ic_launcher)
            }
            imageObject.setImageObject(bitmap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return imageObject
    }

    private fun getWebpageObj(title: String?, description: String?, localFile: String?, openUrl: String?): WebpageObject {
        val mediaObject = WebpageObject()
        // Each call generates a new GUID, so every built object has its own identify value.
        mediaObject.identify = Utility.generateGUID()
        mediaObject.title = title
        // A null or empty description becomes an empty string.
        mediaObject.description = if (TextUtils.isEmpty(description)) "" else description
        // 设置缩略图。
        try {
            val bitmap: Bitmap
            if (!TextUtils.isEmpty(localFile)) {
                val options = BitmapFactory.Options()
                options.inPreferredConfig = Bitmap.Config.RGB_565
                options.inPurgeable = true
                options.inInputShareable = true
                // As in getImageObj, a failed decode throws on assignment, and the catch then
                // skips both the thumbnail and the recycle.
                bitmap = BitmapFactory.decodeFile(localFile, options)
            } else {
                bitmap = BitmapFactory.decodeResource(App.getContext().resources, R.drawable.ic_launcher)
            }
            mediaObject.setThumbImage(bitmap)
            // The bitmap is recycled as soon as setThumbImage returns; getImageObj does not
            // recycle its bitmap.
            bitmap.recycle()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // 设置网页的url
        mediaObject.actionUrl = openUrl
        // 设置默认Text
        mediaObject.defaultText = "默认文案"
        // actionUrl and defaultText are set after the try block, so they are present even when the
        // thumbnail step failed.
        return mediaObject
    }

    private val multiImageObject: MultiImageObject
        get() {
            val multiImageObject = MultiImageObject()
            val uris = ArrayList<Uri>()
            uris.add(Uri.fromFile(File("/aaa.png")))
            uris.add(Uri.fromFile(File("/bbbb.jpg")))
            uris.add(Uri.fromFile(File("/ccc.JPG")))
            uris.add(Uri.fromFile(File("/ddd.jpg")))
            uris.add(Uri.fromFile(File("/fff.jpg")))
            uris.add(Uri.fromFile(File("/ggg.JPG")))
            uris.add(Uri.fromFile(File("/eee.jpg")))
            uris.add(Uri.fromFile(File("/hhhh.jpg")))
            uris.add(Uri.fromFile(File("/kkk.JPG")))
            multiImageObject.setImageList(uris)
            return multiImageObject
        }

    private val videoObject: VideoSourceObject
        get() {
            val mediaObject = VideoSourceObject()
            mediaObject.videoPath = Uri.fromFile(File("/eeee.mp4"))
            return mediaObject
        }

    /**
     * 短信分享
     */
    fun sendSMS(activity: Activity, webUrl: String?) {
        // String concatenation turns a null webUrl into the text null at the end of the message.
        val sms = "我正在浏览这个,觉得真不错,推荐给你哦~ 地址:" + webUrl
        // smsto: with no number leaves the recipient empty, while sms_body carries the prefilled
        // text.
        val uri = Uri.parse("smsto:")
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = uri
        intent.putExtra("sms_body", sms)
        // startActivity is not guarded, so on a device with no app for smsto: the call throws
        // ActivityNotFoundException to the caller.
        activity.startActivity(intent)
    }

}
