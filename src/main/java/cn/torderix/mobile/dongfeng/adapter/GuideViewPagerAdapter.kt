/*
 * Pager adapter that returns a fixed array of guide fragments by position. Only the page on screen
 * is resumed; the other pages stay at STARTED.
 */
package cn.torderix.mobile.dongfeng.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * 引导页：每页一个 Fragment
 */
class GuideViewPagerAdapter(fm: FragmentManager, private val fragments: Array<Fragment>) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
