/*
 * Hosts the withdrawal screen: a header with two balances and a content area that switches between
 * the red-packet fragment and the card fragment. onCreate shows cached balances at once, then
 * fetches fresh user info from the server, sets up the fragments and listens for local broadcasts
 * that trigger another fetch; onDestroy removes that listener. Tapping a balance switches the
 * content to the matching fragment with show and hide, so both fragments keep their state. Leaving
 * the screen by any path through finish hands control to the listener stored in WithdrawManager.
 */
package implements_.catch_.import_.int_.withdraw;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.network2.Callback2;
import com.to.base.network2.ServerApi;
import com.to.base.network2.WechatUserInfo;
import com.to.tosdk.R;

import app.user.info.UserInfoManager;
import app.withdraw.WithdrawListener;
import app.withdraw.WithdrawManager;

public class WithdrawActivity extends AppCompatActivity implements View.OnClickListener {
    private RedPacketFragment redPacketFragment;
    private WithdrawCardFragment cardFragment;
    private Fragment currentFragment;
    private TextView cardBalanceView;
    private TextView redPacketBalanceView;
    /**
     * Kept as a field so onDestroy can unregister the same receiver instance that
     * registerReceiver3 registered.
     */
    private BroadcastReceiver balanceReceiver;

    private void registerReceiver3() {
        balanceReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                fetchBalance();
            }
        };
        IntentFilter filter = new IntentFilter();
        // SignInCardFragment sends the first action after a claim. Both actions lead to
        // fetchBalance.
        filter.addAction("action_refresh_user_ino");
        filter.addAction("action_wd_apply_success");
        LocalBroadcastManager.getInstance(this).registerReceiver(balanceReceiver, filter);
    }

    private void initFragments() {
        // After recreation the fragment manager has restored both fragments, so they are reused.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof RedPacketFragment) {
                redPacketFragment = (RedPacketFragment) f;
            } else if (f instanceof WithdrawCardFragment) {
                cardFragment = (WithdrawCardFragment) f;
            }
        }
        if (redPacketFragment != null && cardFragment != null) {
            // A hidden card fragment means the red-packet fragment was the visible one.
            currentFragment = cardFragment.isHidden() ? redPacketFragment : cardFragment;
            return;
        }
        // On a fresh start both fragments are added in one transaction with the card one hidden,
        // so later switches only need hide and show.
        currentFragment = redPacketFragment = new RedPacketFragment();
        cardFragment = new WithdrawCardFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_content, currentFragment)
                .add(R.id.fl_content, cardFragment)
                .hide(cardFragment)
                .commitAllowingStateLoss();
    }

    private void fetchBalance() {
        ServerApi.getSysUserInfo(new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String data) {
                // A reply that fails to parse keeps the cached info, but the labels are still
                // redrawn from it.
                WechatUserInfo entity = WechatUserInfo.fromJson(data);
                if (entity != null) {
                    UserInfoManager.getInstance().setUserInfo(entity);
                }
                updateBalanceText();
            }

            @Override
            public void onFailure3(int code, String msg) {
            }
        });
    }

    private void updateBalanceText() {
        // Reads only from UserInfoManager, so it can run before any reply arrives, as onCreate
        // does.
        cardBalanceView.setText(getString(R.string.to_wd_x_rmb, String.valueOf(UserInfoManager.getInstance().getAmount())));
        redPacketBalanceView.setText(getString(R.string.to_wd_x_rmb, String.valueOf(UserInfoManager.getInstance().getAmountYuan())));
    }

    @Override
    public void finish() {
        super.finish();
        WithdrawListener listener = WithdrawManager.withdrawListener;
        if (listener != null) {
            // The listener is cleared after one call, so it fires only once even if finish runs
            // again.
            listener.onStart();
            WithdrawManager.withdrawListener = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through finish rather than the default handling, so the WithdrawManager
        // listener is notified.
        finish();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_card_balance) {
            switchTo(cardFragment);
        } else if (id == R.id.tv_red_packet_balance) {
            switchTo(redPacketFragment);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView adds content, and this order
        // keeps that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.to_activity_withdraw2_main);

        ImageView backBtn = findViewById(R.id.iv_back);
        backBtn.setOnClickListener(this);

        cardBalanceView = findViewById(R.id.tv_card_balance);
        cardBalanceView.setOnClickListener(this);
        redPacketBalanceView = findViewById(R.id.tv_red_packet_balance);
        redPacketBalanceView.setOnClickListener(this);

        updateBalanceText();
        fetchBalance();
        initFragments();
        registerReceiver3();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(balanceReceiver);
    }

    public static void start(Activity from) {
        // start needs only a calling activity; the intent carries no extras.
        Intent intent = new Intent(from, WithdrawActivity.class);
        from.startActivity(intent);
    }

    private void switchTo(Fragment fragment) {
        // Tapping the balance of the fragment already shown does nothing.
        if (currentFragment == fragment) return;

        // The add branch covers a fragment not yet attached. The four animation ids cover enter,
        // exit, pop-enter and pop-exit.
        if (!fragment.isAdded()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.to_dialog_custom_center_in, R.anim.to_dialog_custom_center_out,
                            R.anim.to_dialog_custom_center_in, R.anim.to_dialog_custom_center_out)
                    .hide(currentFragment)
                    .add(R.id.fl_content, fragment)
                    .commitAllowingStateLoss();
        } else {
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.to_dialog_custom_center_in, R.anim.to_dialog_custom_center_out,
                            R.anim.to_dialog_custom_center_in, R.anim.to_dialog_custom_center_out)
                    .hide(currentFragment)
                    .show(fragment)
                    .commitAllowingStateLoss();
        }
        // currentFragment is updated after the commit so that the next switch hides this fragment.
        currentFragment = fragment;
    }
}
