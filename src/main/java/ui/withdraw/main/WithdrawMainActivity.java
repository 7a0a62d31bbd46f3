/*
 * Hosts the two withdraw pages in a ViewPager under a TabLayout. It opens on the page index given
 * to launch or carried by a later intent. Opening the screen and tapping a tab each send an
 * analytics event to the server. A local broadcast with action "action_wd_exit" closes the screen.
 * Every finish, including back presses, asks the presenter held in
 * WithdrawManager.withdrawCallback to refresh, and onDestroy clears that static reference and
 * unregisters the receiver.
 */
package ui.withdraw.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.to.base.common.StatusBarUtil;
import com.to.base.network2.EventParams;
import com.to.base.network2.ServerApi;
import com.to.tosdk.R;
import com.to.withdraw.widget.TabLayout;

import app.user.info.UserInfoManager;
import app.withdraw.data.BaseWithdrawPresenter;
import app.withdraw.data.WithdrawManager;
import app.lottery.ui.BaseWithdrawActivity;
import app.sdk.withdraw.ui.main.fragment.WithdrawFragment;
import withdraw.WithdrawCashFragment;

import java.util.ArrayList;
import java.util.List;

public class WithdrawMainActivity extends BaseWithdrawActivity  {
    private static final String EXTRA_PAGE_INDEX = "extra_page_index";

    private TabLayout         tabLayout;
    private ViewPager         viewPager;
    private BroadcastReceiver exitReceiver;

    /**
     * Called once from onCreate; any broadcast on action_wd_exit finishes the activity, whatever
     * its extras.
     */
    private void registerExitReceiver() {
        exitReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(exitReceiver, new IntentFilter("action_wd_exit"));
    }

    private void unregisterExitReceiver() {
        // The field is null when registration never ran, so unregistering is skipped.
        if (exitReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(exitReceiver);
        }
    }

    /**
     * pageIndex selects the tab: 0 opens the first page and 1 the second; showPageFromIntent reads
     * it.
     */
    public static void launch(Activity context, int pageIndex) {
        Intent intent = new Intent(context, WithdrawMainActivity.class);
        intent.putExtra(EXTRA_PAGE_INDEX, pageIndex);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // The refresh runs on every finish path (back press, exit broadcast or any direct call),
        // so the screen behind is refreshed however this one closes.
        BaseWithdrawPresenter presenter = WithdrawManager.withdrawCallback;
        if (presenter != null) {
            presenter.onRefresh();
        }
    }

    @Override
    public void onBackPressed() {
        // Sent through finish so that the presenter refresh also runs on back.
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_withdraw_main);
        StatusBarUtil.applyTranslucentMargin(this,0,null);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        tabLayout.setupViewPager(viewPager);
        tabLayout.setOnTabClickListener(new TabLayout.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                //Tab点击次数统计
                EventParams eventParams = new EventParams.Builder().setEventId(position == 0? "1000000002" : "1000000003").build();
                ServerApi.doDotAction(UserInfoManager.getInstance().getToken(), eventParams, null);
            }
        });

        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        // This call must follow setAdapter, because ViewPager ignores setCurrentItem while it has
        // no adapter or no pages.
        showPageFromIntent(getIntent());

        registerExitReceiver();
        //首页统计
        EventParams eventParams = new EventParams.Builder().setEventId("1000000001").build();
        ServerApi.doDotAction(UserInfoManager.getInstance().getToken(), eventParams, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the static field no longer holds the presenter once this screen is gone;
        // finish has already used it by this point.
        if (WithdrawManager.withdrawCallback != null) {
            WithdrawManager.withdrawCallback = null;
        }
        unregisterExitReceiver();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs when an existing instance receives a new launch intent, so a new page index
        // switches tabs without recreating the screen.
        showPageFromIntent(intent);
    }

    private void showPageFromIntent(Intent intent) {
        // A missing extra defaults to 0, the first tab; ViewPager clamps out-of-range values, so
        // an index of 5 with two pages selects page 1.
        int index =  intent.getIntExtra(EXTRA_PAGE_INDEX,0);
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            // The pages are built once, one per tab (coins, cash), and the same instances are returned
            // for the adapter's lifetime.
            fragments.add(new WithdrawFragment());
            fragments.add(new WithdrawCashFragment());
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the fragment manager has no fragment
            // for that position, so after the activity is recreated the restored fragments are
            // shown and these new instances may go unused.
            return fragments.get(position);
        }
    }
}
