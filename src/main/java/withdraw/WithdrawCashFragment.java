/*
 * Shows cash withdrawal options from the server in a three-column grid and submits a withdrawal
 * for the selected one. onViewCreated builds the adapter over the inherited coinList and registers
 * a local broadcast receiver. It then starts both network loads: refreshAccount stores fresh user
 * info and tells sibling fragments to redraw, while loadWithdrawConfigs appends options to the
 * grid. The inherited selectedCoinIndex links rendering, isBindRequired and onWithdrawSuccess to
 * the same list entry. The receiver lives from view creation until onDestroy.
 */
package withdraw;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;

import com.to.base.common.DeviceInfo;
import com.to.base.common.ToastUtils;
import com.to.base.network2.WithdrawApplyResult;
import com.to.base.network2.WithdrawConfigBean;
import com.to.base.network2.WithdrawConfigList;
import com.to.base.network2.UserInfo;
import com.to.base.network2.Callback2;
import com.to.base.network2.ServerApi;
import com.to.base.ui.widget.adapter.BaseRecyclerAdapter;
import com.to.base.ui.widget.adapter.ItemViewHolder;
import com.to.tosdk.R;

import app.user.info.UserInfoManager;
import app.withdraw.data.WithdrawManager;
import app.lottery.ui.WithdrawApplyDoneActivity;
import ui.withdraw.main.WithdrawFragment;
import app.withdraw.ui.WithdrawHeadFragment;
import withdraw.manager.WidgetManager;

import java.util.List;

public class WithdrawCashFragment extends WithdrawFragment {
    /**
     * Created in onViewCreated and removed in onDestroy. It is kept in a field so that a later
     * view creation can unregister the earlier instance.
     */
    private BroadcastReceiver loginReceiver;

    private void loadWithdrawConfigs() {
        // Stays empty when no user info is loaded yet, so the request still goes out without the
        // system user id.
        String adUid = "";
        if(UserInfoManager.getInstance().getUserInfo() != null){
            adUid = UserInfoManager.getInstance().getUserInfo().getSysUserId();
        }
        ServerApi.getRedPacketConfigList(UserInfoManager.getInstance().getUserId(), adUid, new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String msg) {
                WithdrawConfigList bean = WithdrawConfigList.fromJson(msg);
                if (bean != null && bean.withdrawConfigs != null) {
                    // Entries are appended rather than replacing the existing ones, and the grid
                    // is notified so the new rows render.
                    coinList.addAll(bean.withdrawConfigs);
                    checkInAdapter.notifyDataSetChanged();
                }
                // Runs even when parsing yields nothing, but refreshCheckIn is empty in this
                // class.
                refreshCheckIn();
            }

            // Failures are ignored and the grid stays as it was.
            @Override
            public void onFailure3(int code, String msg) {
            }
        });
    }

    private void refreshAccount() {
        ServerApi.getUserRedPacketInfo(new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String msg) {
                UserInfo userInfo = UserInfo.fromJson(msg);
                if (userInfo != null) {
                    // Stored in the shared manager first so that the fragments refreshed below
                    // read the new values.
                    UserInfoManager.getInstance().updateUserInfo(userInfo);
                    // The reply can arrive after the fragment has detached, and then only the
                    // stored info is updated.
                    if (getActivity() != null) {
                        // 刷新UI
                        List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
                        for (Fragment fragment : fragments) {
                            // 提现页的顶部更新
                            if(fragment instanceof WithdrawHeadFragment){
                                ((WithdrawHeadFragment) fragment).refreshCoins();
                            }
                            // Fully qualified because it is a different class from the imported
                            // WithdrawFragment that this class extends.
                            if (fragment instanceof app.sdk.withdraw.ui.main.fragment.WithdrawFragment) {
                                ((app.sdk.withdraw.ui.main.fragment.WithdrawFragment) fragment).onStateChanged();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure3(int code, String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With no activity attached, the receiver stays registered.
        if(getActivity() != null){
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginReceiver);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        checkInAdapter = new BaseRecyclerAdapter<WithdrawConfigBean>(getContext(), R.layout.to_recycler_item_withdraw_cash, coinList) {
            @Override
            public void bindItem(ItemViewHolder itemViewHolder, WithdrawConfigBean checkInBean, int position) {
                TextView tvCashAmount = (TextView) itemViewHolder.getView(R.id.tv_cash_amount);
                tvCashAmount.setText(WithdrawCashFragment.this.getContext().getString(R.string.to_wd_x_rmb, checkInBean.getIncome()));
                // The item at selectedCoinIndex gets the chosen text color and background, and
                // every other item gets the unchosen ones. Rebinding after the index changes is
                // what moves the highlight.
                tvCashAmount.setTextColor(selectedCoinIndex == position ? 0xFFFFFFFF : 0xFFFF7819);
                itemViewHolder.getView(R.id.iv_bg).setBackgroundResource(selectedCoinIndex == position ?
                        R.drawable.to_bg_withdraw_coins_chosen : R.drawable.to_bg_withdraw_coins_un_chosen);
            }
        };
        checkInAdapter.setOnItemClickListener(coinClickListener);
        // Disabled so the grid scrolls with its parent instead of on its own.
        rvCoins.setNestedScrollingEnabled(false);
        rvCoins.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
        rvCoins.setAdapter(checkInAdapter);

        // Unregistering first keeps a single receiver per fragment when the view is created again.
        if (loginReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginReceiver);
        }
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshAccount();
            }
        };
        // Any local broadcast with this action refetches the account info.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginReceiver, new IntentFilter("action_wx_login"));
        refreshAccount();
        loadWithdrawConfigs();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected boolean isBindRequired() {
        // Returns false when the list is empty or the selected entry is null. Otherwise the income
        // is parsed to a float and compared with the rate. With a rate of 5, an income of "3"
        // gives true and an income of "10" gives false.
        if (coinList != null && !coinList.isEmpty() && coinList.get(selectedCoinIndex) != null) {
            float amount = DeviceInfo.parseFloatSafe(coinList.get(selectedCoinIndex).getIncome());
            return UserInfoManager.getInstance().getRate() >= amount;
        }
        return false;
    }

    @Override
    protected void refreshCheckIn() {
    }

    @Override
    protected void onWithdrawSuccess() {
        // Does nothing when no option is available at the selection.
        if (coinList != null && !coinList.isEmpty() && coinList.get(selectedCoinIndex) != null) {
            WithdrawConfigBean configBean = coinList.get(selectedCoinIndex);
            // Read from a static field at the moment the request is made.
            int pageType = WithdrawManager.pageType;
            ServerApi.doWithdrawApply(UserInfoManager.getInstance().getUserId(), configBean.getGold(), configBean.getId(), configBean.getIncome(), UserInfoManager.getInstance().getUserInfo().getSysUserId(), UserInfoManager.getInstance().getUserInfo().getWechatOpenId(), pageType,new Callback2<String>() {
                @Override
                public void onSuccess2(int code, String msg) {
                    WithdrawApplyResult result = WithdrawApplyResult.fromJson(msg);
                    if(getActivity() != null  && result != null){
                        WithdrawApplyDoneActivity.start(getActivity(), result);
                    }
                    // Runs on every successful reply, even when the result could not be parsed or
                    // the fragment is gone.
                    WidgetManager.getInstance().refreshWithdrawInfo();
                }

                @Override
                public void onFailure3(int code, String msg) {
                    // Shows a fixed message instead of the server's message.
                    ToastUtils.show("提现失败！");
                }
            });
        }
    }

}
