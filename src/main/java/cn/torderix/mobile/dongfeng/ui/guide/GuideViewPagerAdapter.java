/*
 * Serves a fixed array of guide pages to a support-library view pager. getItem returns the array
 * element at the page index and getCount the array length, so the pager shows the pages in array
 * order.
 */
package cn.torderix.mobile.dongfeng.ui.guide;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The guide's pages for the support-v4 pager (adapter.GuideViewPagerAdapter serves androidx's).
 */
public class GuideViewPagerAdapter extends FragmentPagerAdapter {

    private final Fragment[] fragments;

    public GuideViewPagerAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
