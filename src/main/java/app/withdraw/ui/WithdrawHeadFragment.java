/*
 * Builds the header of the withdraw screen: a back button, a title, the user's coin balance with
 * its money value and exchange ratio, and a lazily built drop-down menu for records, feedback,
 * agreement pages and extra actions. onViewCreated binds the views, fills the balance through
 * refreshCoins and registers a local broadcast receiver that calls refreshCoins again after each
 * successful withdraw application. All clicks on the header and menu go to onClick, which
 * dispatches on the view id and closes the menu after each menu action. When
 * MachineUtils.isMachineAllowed returns true, extra menu entries appear, and tapping the title
 * quickly opens DebugActivity.
 */
package app.withdraw.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.MachineUtils;
import com.to.base.common.ScreenUtils;
import com.to.base.common.StatusBarUtil;
import com.to.base.common.ToastUtils;
import com.to.base.network2.EventParams;
import com.to.base.network2.ServerApi;
import com.to.base.network2.Callback2;
import com.to.tosdk.R;
import com.to.tosdk.statement.AppStatementHelper;
import com.to.withdraw.dialog.RewardCoinsDialog;

import app.activity.config.AdConfig;
import app.user.info.UserInfoManager;
import app.webview.WebViewActivity;
import app.withdraw.data.WithdrawManager;
import app.debug.DebugActivity;
import app.lottery.ui.AutoTrackFragment;
import app.lottery.ui.WithdrawFeedbackActivity;
import app.lottery.ui.WithdrawRecordActivity;
import app.lottery.ui.WxLoginActivity;
import app.sdk.withdraw.ui.main.fragment.WithdrawFragment;
import app.withdraw.data.format.RatioUtils;

import java.math.BigDecimal;

/**
 * 提现主页面的头部
 */
public class WithdrawHeadFragment extends AutoTrackFragment implements View.OnClickListener {

    /**
     * Built on the first showMoreMenu call and reused afterwards, so which entries are visible is
     * decided only once per fragment instance.
     */
    private PopupWindow moreMenu;
    private ImageView moreButton;
    private TextView mineCoinsCountView;
    private TextView mineCoinsAboutView;
    /**
     * Held so the same instance can be unregistered in onDestroy or replaced on the next
     * onViewCreated.
     */
    private BroadcastReceiver applySuccessReceiver;

    private TextView titleView;

    /**
     * Finishes the whole host activity rather than popping this fragment; it does nothing if the
     * fragment is detached.
     */
    private void closeSelf() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    //更新签到
    private void updateCheckIn() {
        // Reloading happens only on success. Only fragments registered directly with the
        // activity's support fragment manager are scanned, so a WithdrawFragment nested as a child
        // fragment would not be reloaded.
        ServerApi.doUpdateCheckIn(new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String result) {
                ToastUtils.showToast("更新签到成功!");
                //重新加载签到
                if (getActivity() != null) {
                    for (Fragment fragment : getActivity().getSupportFragmentManager().getFragments()) {
                        if (fragment instanceof WithdrawFragment) {
                            ((WithdrawFragment) fragment).loadCheckInInfo();
                        }
                    }
                }
            }

            @Override
            public void onFailure3(int code, String msg) {
                ToastUtils.showToast("更新签到失败 ：" + msg);
            }
        });
    }

    private void showMoreMenu() {
        if (moreMenu == null) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.to_layout_more, null);
            contentView.findViewById(R.id.tv_detail).setOnClickListener(this);
            contentView.findViewById(R.id.tv_feedback).setOnClickListener(this);
            // The agreement and privacy entries are made visible and clickable only when the
            // withdraw config exists and the matching URL is non-empty.
            if (AdConfig.getWithdrawConfig() != null) {
                if (!TextUtils.isEmpty(AppStatementHelper.getUserAgreementUrl())) {
                    TextView tvAgreement = contentView.findViewById(R.id.tv_user_agreement);
                    tvAgreement.setVisibility(View.VISIBLE);
                    tvAgreement.setOnClickListener(this);
                }
                if (!TextUtils.isEmpty(AppStatementHelper.getPrivacyPolicyUrl())) {
                    TextView tvPolicy = contentView.findViewById(R.id.tv_privacy_policy);
                    tvPolicy.setVisibility(View.VISIBLE);
                    tvPolicy.setOnClickListener(this);
                }
            }

            // The unbind, check-in update and reward-coins entries are enabled only for machines
            // that MachineUtils allows.
            if (MachineUtils.isMachineAllowed(getContext())) {
                /**
                 * 解绑用户
                 */
                TextView tvUnBind = contentView.findViewById(R.id.tv_unbind_user);
                tvUnBind.setVisibility(View.VISIBLE);
                tvUnBind.setOnClickListener(this);
                /**
                 * 签到更新
                 */
                TextView tvUpdateCheckIn = contentView.findViewById(R.id.tv_update_check_in);
                tvUpdateCheckIn.setVisibility(View.VISIBLE);
                tvUpdateCheckIn.setOnClickListener(this);
                TextView tvRewardCoins = contentView.findViewById(R.id.tv_reward_coins);
                tvRewardCoins.setVisibility(View.VISIBLE);
                tvRewardCoins.setOnClickListener(this);
            }
            moreMenu = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Lets a touch outside the popup dismiss it, so the menu does not need an explicit
            // close action.
            moreMenu.setOutsideTouchable(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                moreMenu.setElevation(18.0F);
            }
        }
        // The x offset puts the popup's left edge 100dp left of the button's right edge, and the y
        // offset of minus the button height lifts the popup up so it covers the button instead of
        // opening below it.
        moreMenu.showAsDropDown(moreButton, -ScreenUtils.dpToPxRounded(100) + moreButton.getWidth(), -moreButton.getHeight());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.to_fragment_withdraw_head, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(applySuccessReceiver);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.iv_back).setOnClickListener(this);

        //添加 Title 高度
        View titleBar = view.findViewById(R.id.fl_title);
        StatusBarUtil.addStatusBarMargin(view.getContext(), titleBar);
        titleView = view.findViewById(R.id.tv_title);

        moreButton = view.findViewById(R.id.iv_more);
        moreButton.setOnClickListener(this);

        TextView mineCoinsView = view.findViewById(R.id.tv_mine_coins);
        String coinText = WithdrawManager.getCoinText();
        mineCoinsView.setText(getString(R.string.to_wd_mine_coins, coinText));

        mineCoinsCountView = view.findViewById(R.id.tv_mine_coins_count);
        Drawable coinIcon = WithdrawManager.getCoinIcon();
        if (coinIcon != null) {
            // setCompoundDrawables draws using the drawable's own bounds, so without this 20dp
            // square the icon would show at zero size.
            coinIcon.setBounds(0, 0, ScreenUtils.dpToPxRounded(20), ScreenUtils.dpToPxRounded(20));
            mineCoinsCountView.setCompoundDrawables(coinIcon, null, null, null);
        }

        TextView exchangeRatioView = view.findViewById(R.id.tv_exchange);
        // The rate is printed with no decimals, so a coinRate of 100.0 shows as "100".
        exchangeRatioView.setText(getString(R.string.to_wd_coins_to_rmb_tips, String.format("%.0f", WithdrawManager.coinRate), coinText));

        mineCoinsAboutView = view.findViewById(R.id.tv_mine_coins_about);
        // Fills the balance as soon as both balance views are bound, because refreshCoins returns
        // early while either one is still null.
        refreshCoins();

        // Without this, each view recreation would leave an extra receiver registered, and
        // refreshCoins would run once per leftover receiver on every broadcast.
        if (applySuccessReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(applySuccessReceiver);
        }
        applySuccessReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 提现申请成功，在这里刷新 UI
                refreshCoins();
            }
        };
        // Registered here, on each view creation in place of the last one, and unregistered in
        // onDestroy. The receiver re-reads coins whenever a withdraw application succeeds.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(applySuccessReceiver, new IntentFilter("action_wd_apply_success"));

        setupTitleClickListener();
    }

    /***
     * 解绑用户
     */
    private void unbindUser() {
        ServerApi.doDelBindUser(new Callback2<String>() {

            @Override
            public void onSuccess2(int code, String result) {
                ToastUtils.showToast("解绑用户成功!");
            }

            @Override
            public void onFailure3(int code, String msg) {
                ToastUtils.showToast("解绑用户失败 ：" + msg);
            }
        });
    }

    private void dismissMoreMenu() {
        if (moreMenu != null) {
            moreMenu.dismiss();
        }
    }

    /**
     * 用户连续点击 6 次标题栏后，进入调试界面
     */
    private int clickCount;
    /**
     * On the first tap lastClickTime is 0, so the gap is far above 500ms and the count starts at
     * 1.
     */
    private long lastClickTime;

    private void setupTitleClickListener() {
        if (!MachineUtils.isMachineAllowed(getContext())) {
            return;
        }
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Taps under 500ms apart count up, and any longer gap resets the count to 1. For
                // taps at 0, 300, 600, 900, 1200 and 1500ms the counts are 1 to 6, and the debug
                // screen opens on the last tap. A seventh quick tap makes 7, so it does not open
                // again until a pause resets the count.
                long nowTime = System.currentTimeMillis();
                if (nowTime - lastClickTime < 500) {
                    // 连续点击
                    clickCount++;
                } else {
                    // 其它情况，重置
                    clickCount = 1;
                }
                lastClickTime = nowTime;
                if (clickCount == 6) {
                    // 连续点击了 6 次
                    DebugActivity.start(requireActivity());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            closeSelf();
        } else if (id == R.id.tv_detail) {
            // Without valid credentials the record screen is skipped, and the user is sent to log
            // in with a toast instead.
            if (UserInfoManager.getInstance().hasValidCredentials()) {
                WithdrawRecordActivity.start(getActivity());
            } else {
                ToastUtils.showToastRes(R.string.to_wd_toast_login);
                WxLoginActivity.launch(getActivity());
            }
            dismissMoreMenu();

            /**
             * 打点按钮：点击明细按钮
             */
            EventParams params = new EventParams.Builder()
                    .setEventId("1000000004")
                    .build();
            // Reports the detail-button click with the user's token. The callback is null, so the
            // outcome of the report is ignored.
            ServerApi.doDotAction(UserInfoManager.getInstance().getToken(), params, null);
        } else if (id == R.id.iv_more) {
            showMoreMenu();
        } else if (id == R.id.tv_feedback) {
            WithdrawFeedbackActivity.start(getActivity());
            dismissMoreMenu();
        } else if (id == R.id.tv_user_agreement) {
            openWebPage(AppStatementHelper.getUserAgreementUrl(), getString(R.string.to_wd_user_agreement));
            dismissMoreMenu();
        } else if (id == R.id.tv_privacy_policy) {
            openWebPage(AppStatementHelper.getPrivacyPolicyUrl(), getString(R.string.to_wd_privacy_policy));
            dismissMoreMenu();
        } else if (id == R.id.tv_unbind_user) { //解绑用户
            unbindUser();
            dismissMoreMenu();
        } else if (id == R.id.tv_update_check_in) { //更新签到
            updateCheckIn();
            dismissMoreMenu();
        } else if (id == R.id.tv_reward_coins) {
            // Shown on the fragment's own FragmentManager, not on the activity's support manager
            // that updateCheckIn scans.
            RewardCoinsDialog.showDialog(getFragmentManager());
            dismissMoreMenu();
        }
        // Runs for every click, including ids that match no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void openWebPage(String url, String title) {
        // Passes true to startWithZoom, so the agreement and policy pages open through its zoom
        // variant.
        WebViewActivity.startWithZoom(getActivity(), url, title, true);
    }

    /**
     * Public so other code can refresh the balance, and also called by the broadcast receiver. The
     * guard covers calls that arrive while the fragment is detached or before its views are bound.
     */
    public void refreshCoins() {
        if (!isAdded() || mineCoinsCountView == null || mineCoinsAboutView == null) {
            return;
        }
        float coins = UserInfoManager.getInstance().getPoints();
        float rate = WithdrawManager.coinRate;
        // Whole numbers are shown only when the rate is exactly 10000, where coins divided by
        // 10000/rate equals the coin count itself. Any other rate gives two decimals.
        String format = (10000f - rate == 0) ? "%.0f" : "%.2f";
        // The points are divided by 10000/rate and cut to two decimals with ROUND_DOWN, never
        // rounded up. With rate 100 and 2500 points this is 2500/100 = 25, shown as "25.00". With
        // rate 10000 and 1500 points it shows "1500". A rate of 0 makes the divisor infinite, so
        // the result is 0 and shows as "0.00".
        mineCoinsCountView.setText(String.format(format, BigDecimal.valueOf(coins / (10000f / rate)).setScale(2, BigDecimal.ROUND_DOWN).floatValue()));
        // The approximate-money line uses the raw point count and a fixed 10000, not coinRate, so
        // it can disagree with the count above when the rate is not 10000.
        mineCoinsAboutView.setText(getString(R.string.to_wd_about_rmb, RatioUtils.formatRatio(UserInfoManager.getInstance().getPoints(), 10000)));
    }
}
