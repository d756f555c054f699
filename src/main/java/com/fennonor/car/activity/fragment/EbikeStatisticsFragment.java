/*
 * Hosts the riding-records screen, a two-page ViewPager kept in step with a segmented control in
 * the toolbar. Page 0 is DrivingRecordFragment and matches btn_statistic; page 1 is
 * UserStatisticsFragment and matches btn_ride. Each side updates the other: a checked button moves
 * the pager, and a page change checks the button with the check listener detached so the update
 * does not loop. While resumed, the message badge view is registered with the application's
 * BadgeBus. refresh tells the current page it is visible again.
 */
package com.fennonor.car.activity.fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fennonor.car.R;
import com.fennonor.car.WisdomFennonorApplication;
import com.fennonor.car.content.FragmentHandleBack;
import com.fennonor.car.utils.BadgeBus;
import com.fennonor.car.widgets.NestViewPager;

import info.hoang8f.android.segmented.SegmentedGroup;

/**
 * 骑记
 */
public class EbikeStatisticsFragment extends BaseFragment implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.viewPager)
    NestViewPager viewPager;
    @BindView(R.id.segmented)
    SegmentedGroup segmented;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.msgBadge)
    View msgBadge;

    /**
     * Must be set through setFragmentHandleBack before onCreateView runs, or it gets no chance to
     * adjust the toolbar.
     */
    FragmentHandleBack fragmentHandleBack;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ebike_statistics, container, false);
        ButterKnife.bind(this, view);
        initToolbar(toolbar);
        if (fragmentHandleBack != null) {
            fragmentHandleBack.handleToolBar(toolbar);
        }
        setToolbarTitle("骑记");

        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            private String[] mTitles = {"行车记录", "骑行统计"};

            @Override
            public Fragment getItem(int position) {
                // Only positions 0 and 1 create a page, which matches getCount of 2; any other
                // position would return null.
                UserVisibleFragment fragment = null;
                switch (position) {
                    case 0: {
                        fragment = new DrivingRecordFragment();
                        break;
                    }
                    case 1: {
                        fragment = new UserStatisticsFragment();
                        break;
                    }
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        });
        viewPager.addOnPageChangeListener(this);
        // Opens on page 0 without a scroll animation.
        viewPager.setCurrentItem(0, false);

        segmented.setTintColor(getResources().getColor(R.color.blue));
        // The initial check happens before the listener is attached, so it does not call
        // onCheckedChanged or move the pager.
        segmented.check(R.id.btn_statistic);
        segmented.setOnCheckedChangeListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause with the same view, so the badge is
        // tracked only while this screen is in the foreground.
        BadgeBus mBadgeBus = WisdomFennonorApplication.getBadgeBus(getContext());
        if (mBadgeBus != null) {
            mBadgeBus.add(msgBadge);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BadgeBus mBadgeBus = WisdomFennonorApplication.getBadgeBus(getContext());
        if (mBadgeBus != null) {
            mBadgeBus.remove(msgBadge);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The listener is removed around each check so that onCheckedChanged does not call
        // setCurrentItem again for the page that was just selected.
        switch (position) {
            case 0: {
                segmented.setOnCheckedChangeListener(null);
                segmented.check(R.id.btn_statistic);
                segmented.setOnCheckedChangeListener(this);
                break;
            }
            case 1: {
                segmented.setOnCheckedChangeListener(null);
                segmented.check(R.id.btn_ride);
                segmented.setOnCheckedChangeListener(this);
                break;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
        // Any other id leaves the pager where it is; setCurrentItem is called without animation.
        switch (checkedId) {
            case R.id.btn_ride: {
                viewPager.setCurrentItem(1, false);
                break;
            }
            case R.id.btn_statistic: {
                viewPager.setCurrentItem(0, false);
                break;
            }
        }
    }

    public void refresh() {
        PagerAdapter adapter = viewPager.getAdapter();
        // instantiateItem hands back the page fragment for the current position, and the cast
        // assumes every page is a UserVisibleFragment, which holds for both pages made in getItem.
        UserVisibleFragment item = (UserVisibleFragment) adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
        item.onVisibleToUserChanged(true, false);
    }

    public void setFragmentHandleBack(FragmentHandleBack fragmentHandleBack) {
        this.fragmentHandleBack = fragmentHandleBack;
    }
}
