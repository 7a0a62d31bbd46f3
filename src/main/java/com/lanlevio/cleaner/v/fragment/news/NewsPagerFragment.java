/*
 * Hosts a tab strip over a view pager, with one feed page for each entry in CHANNELS. lazyLoad
 * builds the adapter, links the tabs, labels each tab and bolds the selected one by reaching into
 * the tab views, then records a page exposure. Each page is a NewsFeedFragment created with that
 * channel's id and the "main_tab" scene.
 */
package com.lanlevio.cleaner.v.fragment.news;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.PageTracker;
import com.lanlevio.cleaner.model.IdName;
import com.google.android.material.tabs.TabLayout;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseImageFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NewsPagerFragment extends BaseImageFragment {
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;

    /**
     * Tab order equals page order. NewsFeedFragment also checks index 0 to decide whether to
     * insert its ad slot.
     */
    public static final IdName[] CHANNELS = {
            new IdName(1022, "推荐"),
            new IdName(1001, "娱乐"),
            new IdName(1057, "视频"),
            new IdName(1081, "热讯"),
            new IdName(1043, "健康"),
            new IdName(1012, "军事"),
            new IdName(1042, "母婴"),
            new IdName(1035, "生活"),
            new IdName(1040, "游戏"),
            new IdName(1007, "汽车"),
            new IdName(1006, "财经"),
            new IdName(1013, "科技"),
            new IdName(1021, "热点"),
            new IdName(1068, "图集"),
            new IdName(1025, "搞笑"),
    };
    private static final String ARG_NEED_STATUS_BAR = "ARGS_NEED_STATUS_BAR";

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // Setting the limit to the channel count (15) keeps every page's fragment alive once it is
        // created, so switching tabs does not rebuild the feeds.
        mViewPager.setOffscreenPageLimit(CHANNELS.length);
        mViewPager.setAdapter(new NewsPagerAdapter(getChildFragmentManager()));
        mTabLayout.setupWithViewPager(mViewPager);
        // Titles are set again after setupWithViewPager. Position 0 starts bold because it is the
        // selected tab once the pager is linked.
        for (int i = 0; i < CHANNELS.length; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setText(CHANNELS[i].name);
            styleTab(tab, i == 0 ? Typeface.BOLD : Typeface.NORMAL);
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                styleTab(tab, Typeface.BOLD);
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                styleTab(tab, Typeface.NORMAL);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        PageTracker.trackPageExposure(AppSaPage.FEEDS_TAB);
    }

    public static NewsPagerFragment newInstance(boolean needStatusBar) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_NEED_STATUS_BAR, needStatusBar);
        NewsPagerFragment fragment = new NewsPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onViewReady(View rootView) {
        super.onViewReady(rootView);
        // Defaults to true, so only an explicit false skips the fully transparent status bar
        // (alpha 0) with the tab layout offset below it.
        if (getArguments().getBoolean(ARG_NEED_STATUS_BAR, true)) {
            StatusBarUtil.setTranslucentForImageView(requireActivity(), 0, mTabLayout);
        }
    }

    // 标签的文字位于标签视图的第二个子视图
    private void styleTab(TabLayout.Tab tab, int typeface) {
        // Relies on TabLayout's internal layout: child 0 is the strip holding one view per tab in
        // position order. A different hierarchy would make these casts throw.
        LinearLayout ll = (LinearLayout) ((ViewGroup) mTabLayout.getChildAt(0)).getChildAt(tab.getPosition());
        ((TextView) ll.getChildAt(1)).setTypeface(null, typeface);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_pager;
    }

    class NewsPagerAdapter extends FragmentPagerAdapter {

        public NewsPagerAdapter(@NonNull FragmentManager fm) {
            // With this behavior only the visible page reaches the resumed state; the other pages
            // stop at started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return CHANNELS.length;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // A new fragment is made for each position. The adapter asks for one only when no
            // fragment for that position is already attached.
            return NewsFeedFragment.newInstance(CHANNELS[position].id, "main_tab");
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return CHANNELS[position].name;
        }
    }
}
