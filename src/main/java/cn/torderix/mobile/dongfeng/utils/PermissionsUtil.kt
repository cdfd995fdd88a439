/*
 * Wraps EasyPermissions so callers can check and request Android runtime permissions by their
 * manifest string names. A check passes either the given permissions or a fixed set of location,
 * storage and phone-state permissions to hasPermissions, which is true only when all are granted.
 * A request builds a PermissionRequest from a Fragment or Activity host, the rationale text, a
 * request code and fixed confirm and cancel labels. The request code comes back with the result,
 * so it tells apart which request was answered.
 */
package cn.torderix.mobile.dongfeng.utils

import android.app.Activity
import android.content.Context

import androidx.fragment.app.Fragment

import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

object PermissionsUtil {

    /**
     * 获取位置权限
     */
    const val ACCESS_COARSE_LOCATION: String = "android.permission.ACCESS_COARSE_LOCATION"
    /**
     * 获取精准位置权限
     */
    const val ACCESS_FINE_LOCATION: String = "android.permission.ACCESS_FINE_LOCATION"
    /**
     * 读取外部存储
     */
    const val READ_EXTERNAL_STORAGE: String = "android.permission.READ_EXTERNAL_STORAGE"
    /**
     * 写入外部存储
     */
    const val WRITE_EXTERNAL_STORAGE: String = "android.permission.WRITE_EXTERNAL_STORAGE"
    /**
     * 读取手机信息
     */
    const val READ_PHONE_STATE: String = "android.permission.READ_PHONE_STATE"
    /**
     * 拨打电话
     */
    const val CALL_PHONE: String = "android.permission.CALL_PHONE"
    /**请求码*/
    const val RC_WRITE_EXTERNAL_STORAGE_PERM: Int = 121
    /**
     * Kept different from 121 so a result callback can tell a call-phone request from a storage
     * request.
     */
    const val RC_CALL_PHONE_PERM: Int = 122
    /**
     * Not in the fixed set checked by the one-argument checkPermission, so it must be passed to
     * the vararg overload.
     */
    const val CAMERA: String = "android.permission.CAMERA"   //摄影机

    /**
     * 检测权限
     */
    fun checkPermission(context: Context, vararg perms: String): Boolean =
        EasyPermissions.hasPermissions(context, *perms)

    /**
     * 检测权限
     */
    fun checkPermission(context: Context): Boolean =
        EasyPermissions.hasPermissions(context, ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, READ_PHONE_STATE)

    /**
     * 请求权限
     */
    fun requestPermission(host: Fragment, des: String, requestCode: Int, vararg perms: String) =
        EasyPermissions.requestPermissions(PermissionRequest.Builder(host, requestCode, *perms)
            .setRationale(des).setPositiveButtonText("确定").setNegativeButtonText("取消").build())

    /**
     * 请求权限
     */
    fun requestPermission(host: Activity, des: String, requestCode: Int, vararg perms: String) =
        EasyPermissions.requestPermissions(PermissionRequest.Builder(host, requestCode, *perms)
            .setRationale(des).setPositiveButtonText("确定").setNegativeButtonText("取消").build())


}
