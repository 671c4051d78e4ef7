/*
 * Hosts nine pages in a ViewPager linked to a TabLayout. The first page is a BodyAnalysisFragment,
 * and the other eight are MeasurementFragments, each created with a different integer code.
 * getItem and getPageTitle use the same position order, and getCount fixes the page count at nine.
 */
package com.mivobex.powertrain;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

public class ActivityAnalyse extends BaseActivity3 {
    private TabLayout tabLayout;

    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_analyse;
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle("分析");
        this.tabLayout = this.findView(R.id.tab_layout);
        this.viewPager = this.findView(R.id.view_pager);
        this.viewPager.setAdapter(new AnalysePagerAdapter(this.getSupportFragmentManager()));
        // setupWithViewPager takes each tab's label from the adapter's getPageTitle.
        this.tabLayout.setupWithViewPager(this.viewPager);
    }

    private class AnalysePagerAdapter extends FragmentPagerAdapter {

        public AnalysePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside 0 to 8 return null, but getCount keeps the pager within that
            // range.
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new BodyAnalysisFragment();
                    break;
                case 1:
                    fragment = MeasurementFragment.newInstance(8);
                    break;
                case 2:
                    fragment = MeasurementFragment.newInstance(9);
                    break;
                case 3:
                    fragment = MeasurementFragment.newInstance(2);
                    break;
                case 4:
                    fragment = MeasurementFragment.newInstance(1);
                    break;
                case 5:
                    fragment = MeasurementFragment.newInstance(3);
                    break;
                case 6:
                    fragment = MeasurementFragment.newInstance(4);
                    break;
                case 7:
                    fragment = MeasurementFragment.newInstance(5);
                    break;
                case 8:
                    fragment = MeasurementFragment.newInstance(6);
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Must match the cases in getItem and getPageTitle; raising it without new cases makes
            // getItem return null.
            return 9;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // Fallback title for a position with no case.
            String title = "未知";
            switch (position) {
                case 0:
                    title = "全部";
                    break;
                case 1:
                    title = "体重";
                    break;
                case 2:
                    title = "体脂率";
                    break;
                case 3:
                    title = "腰围";
                    break;
                case 4:
                    title = "胸围";
                    break;
                case 5:
                    title = "臀围";
                    break;
                case 6:
                    title = "大腿";
                    break;
                case 7:
                    title = "小腿";
                    break;
                case 8:
                    title = "上臂";
                    break;
            }
            return title;
        }
    }
}
