/*
 * Gives activities a shared base for the toolbar, a permission-then-GPS check that leads into map
 * setup, and a loading dialog. onCreate must run before the progress methods, because it creates
 * the DialogLoading they use; until then they silently do nothing. Subclasses fill in two hooks:
 * initBar calls initView once the toolbar is in place, and the permission flow calls initMap after
 * it has checked or asked. isPermissionGranted is the entry point. When something is missing it
 * hands off to requestPermiss, which keeps asking again for as long as the user refuses and taps
 * 确定.
 */
package cn.torderix.mobile.dongfeng.ui.amap

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import cn.torderix.mobile.dongfeng.App
import cn.torderix.mobile.dongfeng.dialog.DialogHelper
import cn.torderix.mobile.dongfeng.dialog.DialogLoading
import cn.torderix.mobile.dongfeng.utils.PermissionsUtil
import cn.torderix.mobile.dongfeng.utils.amap.AmapHelper
import com.tbruyelle.rxpermissions2.RxPermissions
import org.devio.takephoto.R

/**基本类，封装Activity共同执行动作，如权限、定位、加载框*/
open class ActivityBase : AppCompatActivity() {

    /**
     * Set to this activity in onCreate and null before then, so showDialog passes null if it is
     * called earlier.
     */
    var mContext: Context? = null
    var tvToolbarTitle: TextView? = null
    var loading: DialogLoading? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        loading = DialogLoading(this)
    }

    /*设置Toolbar样式*/
    fun initBar(s: String?) {
        // The toolbar id comes from the imported R of another package, while the title view uses
        // the app's own R. The layout must contain both ids, or assigning a missing view to the
        // non-null Toolbar throws.
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        // Clears the built-in title so that only the custom TextView shows text.
        toolbar.title = ""
        tvToolbarTitle = findViewById(cn.torderix.mobile.dongfeng.R.id.tv_toolbar_title)
        tvToolbarTitle?.text = s
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        // Runs after setSupportActionBar and the up-enabled flag, replacing the default up arrow
        // with the app's back icon.
        toolbar.setNavigationIcon(cn.torderix.mobile.dongfeng.R.mipmap.ic_back)
        // Called last, so subclass code can rely on the toolbar and tvToolbarTitle already being
        // set.
        initView()
    }

    protected open fun initView() {
    }

    protected open fun initMap() {
    }

    /**
     *权限检测的一种方法（和requestPermiss一起使用）,如果没有权限在申请
     */
    fun isPermissionGranted() {
        // The dialog has only one button, which leads to requestPermiss. Otherwise the GPS prompt
        // and initMap run back to back, because isOpenGps does not wait, so the map starts loading
        // while the GPS dialog is still shown.
        if (!PermissionsUtil.checkPermission(this)) {
            AlertDialog
                    .Builder(this)
                    .setTitle("提示")
                    .setMessage(getString(cn.torderix.mobile.dongfeng.R.string.permissions_title))
                    .setNegativeButton("确定") { _, _ -> requestPermiss() }
                    .create()
                    .show()
        } else {
            isOpenGps()
            initMap()
        }
    }

    /**
     * 申请定位、存储和电话权限，拒绝时提示重新申请或直接加载地图
     */
    fun requestPermiss() {
        // request emits a single boolean that is true only when all five permissions are granted.
        // On refusal, 取消 loads the map anyway and 确定 calls this method again, so the user can loop
        // here.
        RxPermissions(this)
                .request(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE)
                .subscribe { aBoolean ->
                    if (aBoolean!!) {
                        isOpenGps()
                        initMap()
                    } else {
                        AlertDialog
                                .Builder(this)
                                .setTitle("提示")
                                .setMessage(getString(cn.torderix.mobile.dongfeng.R.string.permissions_title))
                                .setPositiveButton("取消") { _, _ -> initMap() }
                                .setNegativeButton("确定") { _, _ -> requestPermiss() }
                                .create()
                                .show()
                    }
                }
    }

    fun isOpenGps() {
        // When location is already on, nothing is shown. Otherwise the only button hands off to
        // AmapHelper.openGPS.
        if (!AmapHelper.isOPen(this@ActivityBase)) {
            AlertDialog
                    .Builder(this)
                    .setTitle("提示")
                    .setMessage(getString(cn.torderix.mobile.dongfeng.R.string.gps_hint))
                    .setNegativeButton("确定") { _, _ -> AmapHelper.openGPS(this@ActivityBase) }
                    .create()
                    .show()
        }
    }

    /**
     * 权限检测的另一种方法
     */
    fun requestPermissEach() {
        // requestEach emits one result per permission name. In this code the granted branches are
        // empty and a permanent refusal is only logged.
        RxPermissions(this)
                .requestEach(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE)
                .subscribe { permission ->
                    if (permission.granted) {
                        if (permission.name.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {

                        } else if (permission.name.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {

                        }
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // Denied permission without ask never again
                    } else {
                        // Denied permission with ask never again
                        // Need to go to the settings
                        App.getLoggerHelper().e("setiings")
                    }
                }
    }

    /**
     * The three loading methods share the lock on this activity instance, so text changes, show
     * and dismiss do not interleave.
     */
    @Synchronized
    fun setLoadingText(charSequence: CharSequence) {
        if (loading != null) {
            loading!!.setLoadingText(charSequence)
        }
    }

    @Synchronized
    fun showProgress(cancel: Boolean) {
        if (loading != null) {
            // The isShowing check keeps repeated showProgress calls from showing the dialog twice;
            // dismissProgress uses the same guard in reverse.
            if (!loading!!.isShowing()) {
                loading!!.show(cancel)
            }
        }
    }

    @Synchronized
    fun dismissProgress() {
        if (loading != null) {
            if (loading!!.isShowing()) {
                loading!!.dismiss()
            }
        }
    }

    /**
     * The caller's listener becomes one button, and the second button only dismisses the dialog.
     */
    fun showDialog(des: String, onClickListener: DialogInterface.OnClickListener) {
        DialogHelper.showHintDialog(mContext, null, des, onClickListener,
                DialogInterface.OnClickListener { dialog, _ -> dialog?.dismiss() })
    }
}
