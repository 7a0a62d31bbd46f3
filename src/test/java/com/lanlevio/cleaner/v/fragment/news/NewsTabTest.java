/*
 * Checks two tabs of the main screen's four-page pager. Page 2 must host a video fragment that
 * puts content into its container. Page 3 must show one channel tab for each entry in
 * NewsPagerFragment.CHANNELS. Its first channel's feed list must fill with more than three items.
 * Each check waits on the fragment managers, because pages and child fragments build their views
 * after the page changes.
 */
package com.lanlevio.cleaner.v.fragment.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.Screens;
import com.lanlevio.cleaner.v.a.MainActivity;
import com.lanlevio.cleaner.v.fragment.main.KsWrapFragment;
import com.lanlevio.cleaner.v.widget.baidu.BaiduFeedsView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {

    @ClassRule
    public static final ExternalResource SERVER = Screens.rewardServer();

    /** The shown page of the main screen of that type (its view made), waiting for it. */
    private static <T extends Fragment> T find(MainActivity main, Class<T> type) throws Exception {
        Screens.await(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(fragment -> type.isInstance(fragment) && fragment.getView() != null));
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The video tab hosts the content page, the news tab lists a channel's feed items in its channel tabs. */
    @Test
    public void videoAndNewsTabsShowTheirContent() throws Exception {
        MainActivity main = Screens.openMain();
        ViewPager pager = main.findViewById(R.id.view_pager);
        // The pager holds four pages: index 2 is the video tab and index 3 the news tab.
        assertEquals(4, pager.getAdapter().getCount());

        pager.setCurrentItem(2);
        KsWrapFragment video = find(main, KsWrapFragment.class);
        // The video page is ready once something has been added to its video container.
        Screens.await(() -> ((FrameLayout) video.getView().findViewById(R.id.fragment_video)).getChildCount() > 0);

        pager.setCurrentItem(3);
        NewsPagerFragment news = find(main, NewsPagerFragment.class);
        ViewPager channels = news.getView().findViewById(R.id.view_pager);
        // The news page makes one channel tab for each entry in CHANNELS.
        assertEquals(NewsPagerFragment.CHANNELS.length, channels.getAdapter().getCount());
        // Its first child fragment is the first channel's feed, used once its view exists.
        Screens.await(() -> !news.getChildFragmentManager().getFragments().isEmpty()
                && news.getChildFragmentManager().getFragments().get(0).getView() != null);
        NewsFeedFragment feed = (NewsFeedFragment) news.getChildFragmentManager().getFragments().get(0);
        RecyclerView list = ((BaiduFeedsView) feed.getView().findViewById(R.id.feeds)).getRecyclerView();
        // The feed is loaded asynchronously, so the test waits for more than three items before
        // asserting the same.
        Screens.await(() -> list.getAdapter().getItemCount() > 3);
        assertTrue(list.getAdapter().getItemCount() > 3);
    }
}
