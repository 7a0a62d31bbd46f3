/*
 * A two-tab header kept in step with a ViewPager. Tapping a tab moves the pager to the same index
 * and then notifies an optional listener. Pager scrolling slides the indicator view, and page
 * selection marks the matching tab selected. setupViewPager must run before any tab is tapped,
 * because onClick calls the pager directly.
 */
package com.to.withdraw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.tosdk.R;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends FrameLayout implements View.OnClickListener {
    /**
     * List order sets each tab's page index: coins is 0 and cash is 1.
     */
    private List<View> tabViews = new ArrayList<>();
    private View indicator;
    private OnTabClickListener tabClickListener;
    private ViewPager viewPager;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.to_layout_withdraw_tab, this);
        initViews();
    }

    private void initViews() {
        indicator = findViewById(R.id.v_indicator);
        View tabMineCoins = findViewById(R.id.ll_mine_coins);
        View tabMineCash = findViewById(R.id.ll_mine_cash);
        tabViews.add(tabMineCoins);
        tabViews.add(tabMineCash);
        for (View temp : tabViews) {
            temp.setOnClickListener(this);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Each tab view appears once in the list, so indexOf gives 0 or 1, which is used as the
        // pager page.
        int index = tabViews.indexOf(view);
        viewPager.setCurrentItem(index);
        if (tabClickListener != null) {
            tabClickListener.onTabClick(index);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    public void setupViewPager(ViewPager pager) {
        viewPager = pager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The indicator moves one tab width per page. With a 720 px wide layout and two
                // tabs, position 0 at offset 0.5 gives 0.5 * 720 / 2 = 180 px.
                indicator.setTranslationX((position + positionOffset) * getMeasuredWidth() / tabViews.size());
            }

            @Override
            public void onPageSelected(int position) {
                updateTabSelection(position);
            }
        });
        // Marks the first tab at setup, because no page-selected event fires until the page
        // changes.
        updateTabSelection(0);
    }

    private void updateTabSelection(int index) {
        for (View temp : tabViews) {
            // Exactly the tab at the given index ends up selected; every other tab is cleared.
            temp.setSelected(tabViews.indexOf(temp) == index);
        }
    }

    public interface OnTabClickListener {
        void onTabClick(int index);
    }
}
