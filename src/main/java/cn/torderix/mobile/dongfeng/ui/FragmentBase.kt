package cn.torderix.mobile.dongfeng.ui

import androidx.fragment.app.Fragment

/**
 * 新版页面的 Fragment 基类
 */
open class FragmentBase : Fragment()
