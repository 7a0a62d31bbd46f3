/*
 * A bottom tab bar that is bound to a ViewPager. onFinishInflate inflates the tab layout into this
 * frame and collects the tab views in page order: clean and phone always, then video and feeds
 * only when the flow-info switch is on. setupViewPager must then be called. After that, tab clicks
 * move the pager, and page scrolls move the indicator and re-mark the selected tab. Each selection
 * sends a show event named after that tab.
 */
package com.lanlevio.cleaner.v.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.statistic.EventBuilder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.activity.config.AdConfig;

import java.util.ArrayList;
import java.util.List;

public class MainTabLayout extends FrameLayout implements View.OnClickListener {
    /**
     * List order is the page index, so position i in the pager is tabViews.get(i).
     */
    private List<View> tabViews = new ArrayList<>();
    private View indicatorView;
    private ViewPager viewPager;
    public final static int TAB_INDEX_THREE = 3;
    public final static int TAB_INDEX_TWO = 2;
    public final static int TAB_INDEX_ONE = 1;
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only views in tabViews get this listener, so the index is a valid page index.
        int index = tabViews.indexOf(v);
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }
        // Reports the click to Sensors Data analytics, together with the @SensorsDataInstrumented
        // annotation.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public MainTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The tab layout is inflated as a child of this frame, so the lookups below search inside
        // it.
        inflate(getContext(), R.layout.tab_constraint_layout, this);
        indicatorView = findViewById(R.id.v_indicator);
        tabViews.add(findViewById(R.id.ll_clean));
        tabViews.add(findViewById(R.id.ll_phone));
        // The video and feed tabs are only shown when the switch is on
        if (!AdConfig.isFlowInfoSwitchOn()) {
            findViewById(R.id.ll_video).setVisibility(View.GONE);
            findViewById(R.id.ll_feeds).setVisibility(View.GONE);
        } else {
            // Video is added before feeds, which fixes their page indices as 2 and 3.
            tabViews.add(findViewById(R.id.ll_video));
            tabViews.add(findViewById(R.id.ll_feeds));
        }
        for (View v : tabViews) {
            v.setOnClickListener(this);
        }
    }

    /**
     * Needs onFinishInflate to have run first, since the listener and selectTab use indicatorView
     * and tabViews.
     */
    public void setupViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The indicator slides one tab width per page. Example: measured width 1000 with 4
                // tabs is 250 per tab; position 1 with offset 0.5 gives a translation of 375.
                indicatorView.setTranslationX((position + positionOffset) * getMeasuredWidth() / tabViews.size());
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Marks the first tab and sends its show event at once, whatever page the pager is on.
        selectTab(0);
    }
    private void selectTab(int position) {
        int id = 0;
        for (View v : tabViews) {
            boolean isCurrentTab = (tabViews.indexOf(v) == (position));
            v.setSelected(isCurrentTab);
            if (isCurrentTab) {
                id = v.getId();
            }
        }
        // id stays 0 when position matches no tab, so no event is sent.
        if (id == 0){
            return;
        }
        switch (id){
            case R.id.ll_clean:
                EventBuilder.of("show_clean").send();
                break;
            case R.id.ll_phone:
                EventBuilder.of("show_deep_clean_detail").send();
                break;
            case R.id.ll_feeds:
                EventBuilder.of("show_news").send();
                break;
            case R.id.ll_video:
                EventBuilder.of("show_video").send();
                break;
            default:
                break;
        }
    }
}
