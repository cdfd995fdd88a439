/*
 * Shows a five-page image guide in a ViewPager and asks for location, storage, phone-state and
 * camera permissions once its views are ready. Paging to the last page hides the skip text and
 * shows the open image. Tapping either one stores the guide flag in preferences and swaps this
 * fragment for FragmentSplash in the host activity's container. Permission results go into
 * EasyPermissions, which calls this fragment's callbacks. Request code 121 links the request to
 * the @AfterPermissionGranted method, so EasyPermissions runs permTask again once every permission
 * is granted.
 */
package cn.torderix.mobile.dongfeng.ui

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import cn.torderix.mobile.dongfeng.App
import cn.torderix.mobile.dongfeng.R
import cn.torderix.mobile.dongfeng.adapter.GuideViewPagerAdapter
import cn.torderix.mobile.dongfeng.preference.ConfigName
import cn.torderix.mobile.dongfeng.preference.PreferenceManager
import cn.torderix.mobile.dongfeng.utils.PermissionsUtil

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class FragmentSplashGuide : FragmentBase(), View.OnClickListener, EasyPermissions.PermissionCallbacks,
        EasyPermissions.RationaleCallbacks {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_guide, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<TextView>(R.id.tv_skip).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_open).setOnClickListener(this)
        val pages = arrayOf<Fragment>(FragmentItem.newInstance(R.mipmap.guide_01),
                FragmentItem.newInstance(R.mipmap.guide_02),
                FragmentItem.newInstance(R.mipmap.guide_03),
                FragmentItem.newInstance(R.mipmap.guide_04),
                FragmentItem.newInstance(R.mipmap.guide_05))
        // The pages are built with childFragmentManager because they are nested inside this
        // fragment, not the activity.
        requireView().findViewById<ViewPager>(R.id.vp_pager).setAdapter(GuideViewPagerAdapter(childFragmentManager, pages))
        requireView().findViewById<ViewPager>(R.id.vp_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // The "open" button replaces "skip" only on the last guide page
            override fun onPageSelected(position: Int) {
                // Index 4 is the fifth and last entry of the pages array, so adding or removing a
                // page means changing this number. For example, swiping from page 3 to 4 shows the
                // open image, and swiping back to 3 restores skip.
                if (position == 4) {
                    requireView().findViewById<ImageView>(R.id.iv_open).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_skip).visibility = View.GONE
                } else {
                    requireView().findViewById<ImageView>(R.id.iv_open).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_skip).visibility = View.VISIBLE
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })

        // Permissions are requested only after the pager and listeners exist, so the system prompt
        // appears over a guide that is already set up.
        permTask()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Without this forwarding EasyPermissions never learns the result, and neither the
        // callbacks below nor the annotated permTask would run.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * EasyPermissions calls this method itself when every permission asked with code 121 is
     * granted.
     */
    @AfterPermissionGranted(121)
    private fun permTask() {
        val perms = arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA)
        // A request with the rationale text goes out only when the check over all six permissions
        // fails. The same code 121 is used so the annotation above matches.
        if (!PermissionsUtil.checkPermission(context!!, *perms)) {
            PermissionsUtil.requestPermission(this, getString(R.string.permissions_des),
                    121,
                    *perms)
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        App.getLoggerHelper().e("onPermissionsGranted:" + requestCode + ":" + perms.size)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        App.getLoggerHelper().e("onPermissionsDenied:" + requestCode + ":" + perms.size)
        // Only a permanent denial, where the system will not prompt again, opens the app settings
        // dialog. Other denials are just logged.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).setTitle("请允许权限")
                    .setRationale(getString(R.string.permissions_des))
                    .setPositiveButton("设置")
                    .setNegativeButton("取消")
                    .build().show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The settings dialog returns here with its default request code. Nothing is re-checked;
        // the return is only logged.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            App.getLoggerHelper().e("跳转设置页面，使用权限")
        }
    }

    override fun onRationaleDenied(requestCode: Int) {
        App.getLoggerHelper().e(requestCode)
    }

    override fun onRationaleAccepted(requestCode: Int) {
        App.getLoggerHelper().e(requestCode)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.iv_open || v.id == R.id.tv_skip) {
            // The flag is written before the fragment swap, so it is stored even if the swap is
            // skipped because the fragment has no activity and the ?. chain stops.
            PreferenceManager.setBoolean(ConfigName.IS_GUIDE, true)
            this.activity?.supportFragmentManager?.beginTransaction()?.replace(R.id.container, FragmentSplash())?.commit()
        }
    }
}
