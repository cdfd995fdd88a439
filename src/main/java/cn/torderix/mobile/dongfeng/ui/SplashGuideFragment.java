/*
 * Shows three guide pages in a pager with a dot indicator, and when the user leaves by either
 * button it records that the guide was seen and opens SplashActivity. The open button appears only
 * on the last page, swapping places with the skip button through 300 ms animations as the user
 * pages back and forth.
 */
package cn.torderix.mobile.dongfeng.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.anim.AnimationUtil;
import cn.torderix.mobile.dongfeng.annotation.ViewHelper;
import cn.torderix.mobile.dongfeng.annotation.ViewInject;
import cn.torderix.mobile.dongfeng.preference.PreferenceManager;
import cn.torderix.mobile.dongfeng.ui.guide.GuideItemFragment;
import cn.torderix.mobile.dongfeng.ui.guide.GuideViewPagerAdapter;

import com.viewpagerindicator.CirclePageIndicator;

public class SplashGuideFragment extends Fragment implements View.OnClickListener {

    @ViewInject(id = R.id.vp_pager)
    private ViewPager viewPager;

    @ViewInject(id = R.id.indicator)
    private CirclePageIndicator indicator;

    @ViewInject(click = true, id = R.id.tv_open)
    private TextView openButton;

    @ViewInject(click = true, id = R.id.tv_skip)
    private TextView skipButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_splash_guide, container, false);
        // Fields are bound against the inflated view, so injection has to follow inflation and
        // precede any use in onActivityCreated.
        ViewHelper.inject(this, contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Final so the page listener can read it; its length decides which position counts as the
        // last page.
        final Fragment[] fragments = new Fragment[3];
        fragments[0] = GuideItemFragment.newInstance(R.mipmap.guide_01, R.string.guide_01);
        fragments[1] = GuideItemFragment.newInstance(R.mipmap.guide_02, R.string.guide_02);
        fragments[2] = GuideItemFragment.newInstance(R.mipmap.guide_03, R.string.guide_03);

        // The pages are nested inside this fragment, so they use its child fragment manager.
        FragmentManager fragmentManager = getChildFragmentManager();

        viewPager.setAdapter(new GuideViewPagerAdapter(fragmentManager, fragments));
        indicator.setViewPager(viewPager);


        // Set after setViewPager, once the indicator is bound to the pager.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With three pages, position 2 shows the open button and hides skip.
                if (position == fragments.length - 1) {
                    AnimationUtil.animateVisibility(300, openButton, View.VISIBLE, 0, 1, 0, 1);
                    AnimationUtil.animateVisibility(300, skipButton, View.GONE, 1, 0, 1, 0);
                } else {
                    // The guard means paging between the first two pages runs no animation; only
                    // leaving the last page swaps the buttons back.
                    if (openButton.getVisibility() == View.VISIBLE) {
                        AnimationUtil.animateVisibility(300, openButton, View.GONE, 1, 0, 1, 0);
                        AnimationUtil.animateVisibility(300, skipButton, View.VISIBLE, 0, 1, 0, 1);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Both buttons share one path: setting preference 11 makes SplashActivityNew skip the guide on
     * later launches, and finishing the host keeps back from returning to the guide.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_open:
            case R.id.tv_skip:
                PreferenceManager.INSTANCE.setBoolean(11, true);
                startActivity(new Intent(getActivity(), SplashActivity.class));
                getActivity().finish();
                break;
        }
    }

}
