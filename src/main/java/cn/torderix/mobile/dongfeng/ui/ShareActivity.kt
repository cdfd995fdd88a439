/*
 * Shows a share panel for one item and sends it to QQ, Qzone, WeChat chat or Moments, Weibo, the
 * clipboard or SMS through ShareUtil. The item arrives as a SkipBean in the launching intent.
 * initView sets each row's click listener to onClick, creates the QQ Tencent instance, loads the
 * shake animation and registers the Weibo handler, so onClick relies on it having run in onCreate.
 * QQ results come back through onActivityResult to qqShareListener, and Weibo results come back
 * through onNewIntent to the WbShareCallback methods; both paths call finish(). When shareLocalUrl
 * is non-empty, the QQ, Qzone, WeChat and Weibo rows share that local image instead of a titled
 * link.
 */
package cn.torderix.mobile.dongfeng.ui

import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import cn.torderix.mobile.dongfeng.App
import cn.torderix.mobile.dongfeng.Constants
import cn.torderix.mobile.dongfeng.R
import cn.torderix.mobile.dongfeng.entity.SkipBean
import cn.torderix.mobile.dongfeng.utils.ImageLoaderHelper
import cn.torderix.mobile.dongfeng.utils.ShareUtil
import cn.torderix.mobile.dongfeng.utils.ToastUtils

import com.sina.weibo.sdk.WbSdk
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.share.WbShareCallback
import com.sina.weibo.sdk.share.WbShareHandler
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

class ShareActivity : AppCompatActivity(), View.OnClickListener, WbShareCallback {
    /**
     * Share payload read from the intent. It stays null if the extra is missing, and every later
     * read uses ?., so the fields then reach ShareUtil as null.
     */
    var sb: SkipBean? = null


    /**
     * One shake animation shared by every row icon, started on the tapped icon before the share
     * call.
     */
    var animation: Animation? = null

    /****************  新浪  */
    /**
     * 微博微博分享接口实例
     */
    var shareHandler: WbShareHandler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share)
        initView()
    }

    private fun initView() {
        // Only the five social rows and the cancel text are forced visible; the copy and SMS rows
        // get listeners but keep the visibility set in the layout.
        findViewById<LinearLayout>(R.id.ll_wxpyq).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_wxpyq).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_wx).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_wx).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_qq).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_qq).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_qzone).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_qzone).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_sina).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_sina).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_copy).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_dx).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_share_cancel).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_share_cancel).setOnClickListener(this)

        // The payload is stored under the Constants.SKIP_URL key as a Parcelable.
        sb = intent?.getParcelableExtra(Constants.SKIP_URL)
        // Stored in the companion object, so each new ShareActivity replaces the instance seen by
        // all of them.
        tencent = Tencent.createInstance(Constants.APP_KEY_QQ, App.getContext())
        animation = AnimationUtils.loadAnimation(this, R.anim.shake)
        // The preview image loads only when a share image is present; otherwise the ImageView
        // keeps what the layout gives it.
        if (sb != null && !TextUtils.isEmpty(sb?.shareImage)) {
            ImageLoaderHelper.get().disPlayNoneImage(
                findViewById<ImageView>(R.id.iv_imageload),
                sb?.shareImage
            )
        }

        /****************  新浪  */
        WbSdk.install(this, AuthInfo(this, Constants.APP_WB_KEY, Constants.WB_REDIRECT_URL, Constants.WB_SCOPE))
        // The handler is built after WbSdk.install has registered the app key, redirect URL and
        // scope.
        shareHandler = WbShareHandler(this)
        shareHandler?.registerApp()
        shareHandler?.setProgressColor(-0xcc4a1b)
    }

    /**
     * Passed to every QQ and Qzone share and to the result routing in onActivityResult. Cancel,
     * completion and error all close the panel the same way.
     */
    var qqShareListener: IUiListener = object : IUiListener {
        override fun onCancel() {
            finish()
        }

        override fun onComplete(response: Any) {
            finish()
        }

        override fun onError(e: UiError) {
            finish()
        }
    }

    override fun onClick(v: View) {
        when (v.id) { //qz
            // With no local image, Qzone gets a link share built from title, description, image
            // and URL, with an empty string as the sixth argument. Otherwise only the local image
            // path is sent.
            R.id.ll_qzone -> {
                findViewById<ImageView>(R.id.iv_qzone).startAnimation(animation)
                if (TextUtils.isEmpty(sb?.shareLocalUrl)) {
                    ShareUtil.toQZone(
                        this,
                        tencent,
                        qqShareListener,
                        sb?.shareTitle,
                        sb?.shareDescr,
                        sb?.shareImage,
                        "",
                        sb?.shareURL
                    )
                } else {
                    ShareUtil.toQZone(
                        this,
                        tencent,
                        qqShareListener,
                        sb?.shareLocalUrl
                    )
                }
                return
            } //qq
            R.id.ll_qq -> {
                findViewById<ImageView>(R.id.iv_qq).startAnimation(animation)
                if (TextUtils.isEmpty(sb?.shareLocalUrl)) {
                    ShareUtil.toQQ(
                        this,
                        tencent,
                        qqShareListener,
                        sb?.shareTitle,
                        sb?.shareDescr,
                        sb?.shareImage,
                        "",
                        sb?.shareURL
                    )

                } else {
                    // This overload takes the local path before the listener, which is the reverse
                    // of the argument order in the Qzone call.
                    ShareUtil.toQQ(
                        this,
                        tencent,
                        sb?.shareLocalUrl,
                        qqShareListener
                    )
                    return
                }

                return
            } //wx and pyq
            R.id.ll_wx, R.id.ll_wxpyq -> {
                // The Moments row sets isCircle. ShareUtil receives !isCircle, so true there means
                // a chat session.
                val isCircle = v.id == R.id.ll_wxpyq
                if (isCircle) {
                    findViewById<ImageView>(R.id.iv_pyq).startAnimation(animation)
                } else {
                    findViewById<ImageView>(R.id.iv_wx).startAnimation(animation)
                }
                if (TextUtils.isEmpty(sb?.shareLocalUrl)) {
                    // This branch runs only when shareLocalUrl is empty. If shareImage is also
                    // empty, the image argument falls back to that empty local path.
                    ShareUtil.toWeChat(
                        sb?.shareTitle,
                        sb?.shareDescr,
                        sb?.shareURL,
                        if (TextUtils.isEmpty(sb?.shareImage)) sb?.shareLocalUrl else sb?.shareImage,
                        !isCircle,
                        App.getWXAPI(),
                        Runnable {
                            // Handed to ShareUtil as the action that closes the panel. When
                            // ShareUtil runs it is up to ShareUtil.
                            finish()
                        }
                    )
                } else {
                    ShareUtil.toWeChatLocalImage(
                        sb?.shareLocalUrl,
                        !isCircle,
                        App.getWXAPI(),
                        Runnable {
                            finish()
                        }
                    )
                }
                return
            } //sina
            R.id.ll_sina -> {
                findViewById<ImageView>(R.id.iv_sina).startAnimation(animation)

                // The inner condition repeats the outer one. Here it always yields shareImage, and
                // in the else branch it always yields shareLocalUrl. For example, shareLocalUrl
                // "/a.jpg" takes the else branch and sends "/a.jpg".
                if (TextUtils.isEmpty(sb?.shareLocalUrl)) {
                    ShareUtil.sendMultiMessage(
                        shareHandler, sb?.shareTitle, sb?.shareDescr,
                        if (TextUtils.isEmpty(sb?.shareLocalUrl)) sb?.shareImage else sb?.shareLocalUrl,
                        sb?.shareURL
                    )
                } else {
                    ShareUtil.sendMultiMessageImg(
                        shareHandler, sb?.shareTitle, sb?.shareDescr,
                        if (TextUtils.isEmpty(sb?.shareLocalUrl)) sb?.shareImage else sb?.shareLocalUrl,
                        sb?.shareURL
                    )
                }
                return
            } //  复制链接
            R.id.ll_copy -> {
                findViewById<ImageView>(R.id.iv_copy).startAnimation(animation)
                val cmb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                // The clip text is "title:url". Without a bean, Kotlin's String?.plus turns both
                // nulls into "null", giving "null:null".
                cmb.setText(sb?.shareTitle + ":" + sb?.shareURL)
                ToastUtils.toastShort("复制成功，可以发给朋友们了。")
                finish()
                return
            }
            //关闭
            R.id.tv_share_cancel -> finish()
            //短信分享
            R.id.ll_dx -> {
                findViewById<ImageView>(R.id.iv_dx).startAnimation(animation)
                // The SMS carries only the URL, not the title or description.
                ShareUtil.sendSMS(this, sb?.shareURL)
                finish()
                return
            }
        }


    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The QQ SDK matches the result to the pending share and reports it to qqShareListener,
        // which closes the panel.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener)
        // QQ SDK request and result codes
        if (requestCode == 10100) {
            // For request code 10100 and these result codes, the data is also passed to
            // Tencent.handleResultData with the same listener.
            if (resultCode == 10103
                || resultCode == 10104
                || resultCode == 11103
            ) {
                Tencent.handleResultData(data, qqShareListener)
            }
        }
    }

    /******************************   新浪微博 整合  */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Weibo returns to this activity as a new intent. doResultIntent turns it into one of the
        // onWbShare callbacks below, with this activity as the callback.
        shareHandler?.doResultIntent(intent, this)
    }

    /**
     * Success, cancel and failure all simply close the panel. No outcome is shown to the user.
     */
    override fun onWbShareSuccess() {
        finish()
    }

    override fun onWbShareCancel() {
        finish()
    }

    override fun onWbShareFail() {
        finish()
    }

    companion object {
        /**
         * Shared by all instances and reset by each initView. onClick reads it for QQ and Qzone
         * shares.
         */
        var tencent // QQ
                : Tencent? = null
    }
}
