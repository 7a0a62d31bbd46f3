/*
 * Renders the withdrawal screen's two option grids and check-in progress panel, and overrides the
 * base fragment's eligibility checks and submission step. onViewCreated wires two adapters to the
 * shared lists coinList and checkInList, then starts two server loads whose callbacks refill those
 * lists in place and redraw. The check-in panel reads the cached user info in UserInfoManager
 * together with the first two entries of checkInList, which loadSortedWithdrawList sorts by
 * withdraw day. A local broadcast receiver reloads coin options after a WeChat login.
 * onWithdrawSuccess submits the selected option and on success updates cached points, broadcasts
 * the result and refreshes state.
 */
package app.sdk.withdraw.ui.main.fragment;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;

import com.to.base.common.DeviceInfo;
import com.to.base.common.ImageLoader;
import com.to.base.common.ToastUtils;
import com.to.base.network2.ActiveDayRecord;
import com.to.base.network2.Callback2;
import com.to.base.network2.EventParams;
import com.to.base.network2.ServerApi;
import com.to.base.network2.UserInfo;
import com.to.base.network2.WechatUserInfo;
import com.to.base.network2.WithdrawApplyResult;
import com.to.base.network2.WithdrawConfigBean;
import com.to.base.network2.WithdrawConfigList;
import com.to.base.ui.widget.adapter.BaseRecyclerAdapter;
import com.to.base.ui.widget.adapter.InterceptClickAdapter;
import com.to.base.ui.widget.adapter.ItemViewHolder;
import com.to.tosdk.R;
import com.to.withdraw.dialog.WithdrawErrorDialog;

import app.activity.ActivityStackManager;
import app.user.info.UserInfoManager;
import app.withdraw.data.BaseWithdrawPresenter;
import app.withdraw.data.WithdrawManager;
import app.lottery.ui.WithdrawApplyDoneActivity;
import withdraw.manager.WidgetManager;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WithdrawFragment extends ui.withdraw.main.WithdrawFragment {

    /**
     * Reloads coin options when the local "action_wx_login" broadcast arrives; registered in
     * onViewCreated and released in onDestroy.
     */
    private BroadcastReceiver wxLoginReceiver;

    private void unregisterWxLoginReceiver() {
        // With no context the receiver cannot be looked up, so unregistering is skipped.
        if (wxLoginReceiver != null && getContext() != null) {
            LocalBroadcastManager.getInstance(getContext())
                    .unregisterReceiver(wxLoginReceiver);
        }
    }

    private boolean meetsActiveDayCondition(WithdrawConfigBean bean) {
        // With no active-day record the condition counts as met, so such beans are never picked as
        // the blocking active-day bean.
        ActiveDayRecord record = this.withdrawStatus;
        return record == null || record.getActiveDayCount() >= bean.getCtActiveDay();
    }

    private boolean meetsUserLevel(WithdrawConfigBean bean) {
        // A negative pageType counts as met for every level; otherwise, for example, pageType 2
        // against userLevel 3 is not met.
        int wd = WithdrawManager.pageType;
        return wd < 0 || wd >= bean.getUserLevel();
    }

    /**
     * Records the first user-level bean (type 1) and the first active-day bean (type 2) whose
     * condition the user does not yet meet; the null checks keep an earlier pick, so a later
     * reload never replaces it.
     */
    private void pickCandidateBeans() {
        for (WithdrawConfigBean bean : coinList) {
            if (bean.getConditionType() == 1) {
                if (!meetsUserLevel(bean) && conditionBean == null) {
                    this.conditionBean = bean;
                }
            } else if (bean.getConditionType() == 2) {
                if (!meetsActiveDayCondition(bean) && activeBean == null) {
                    this.activeBean = bean;
                }
            }
        }
    }

    private void refreshCheckInView() {
        WechatUserInfo wechatUserInfo = UserInfoManager.getInstance().getUserInfo();
        // Without cached redpacket info there is nothing to show, so the panel keeps its previous
        // content.
        if (wechatUserInfo == null || wechatUserInfo.getPayUserRedpacketInfo() == null) {
            return;
        }
        UserInfo userInfo = wechatUserInfo.getPayUserRedpacketInfo();
        boolean checkedInToday = userInfo.getTodayCheckedIn() == 1;
        int checkedInDays = userInfo.getContinuousCheckinDays();
        this.checkInDaysText.setText(String.valueOf(checkedInDays));
        String text = checkedInToday
                ? getString(R.string.to_wd_already_check_in_days, checkedInDays)
                : getString(R.string.to_wd_today_not_check_in);
        this.checkInStatusText.setText(text);
        // Already checked-in today uses the muted text colour and the "already" button background;
        // not yet uses the highlight colour and the "check now" background.
        this.checkInStatusText.setTextColor(checkedInToday ? 0xFF333333 : 0xFFFF7819);
        this.btnCheckIn.setBackgroundResource(checkedInToday
                ? R.drawable.to_btn_wd_check_already
                : R.drawable.to_btn_wd_check_now);
        // Clearing the listener once checked in makes the button inert; otherwise clicks go to
        // this fragment.
        this.btnCheckIn.setOnClickListener(checkedInToday ? null : this);
        // The view tag marks that the event was already reported, so the not-checked-in event is
        // sent at most once per button view even though this method runs after every reload.
        if (!checkedInToday && btnCheckIn.getTag() == null) {
            btnCheckIn.setTag(1);
            EventParams.Builder builder = new EventParams.Builder();
            EventParams eventParams = builder.setEventId("1000000035").build();
            ServerApi.doDotAction(UserInfoManager.getInstance().getToken(), eventParams, null);
        }
        // The goal text needs two tiers; checkInList is sorted by withdraw day, so index 0 is the
        // nearest tier and index 1 the next.
        if (checkInList == null || checkInList.size() < 2) {
            return;
        }
        WithdrawConfigBean checkInDay1 = checkInList.get(0);
        WithdrawConfigBean checkInDay2 = checkInList.get(1);
        if (checkInDay1 == null || checkInDay2 == null) {
            return;
        }
        String text2 = null;
        int pointCount = UserInfoManager.getInstance().getPoints();
        String coinText = WithdrawManager.getCoinText();
        // 计算更多信息
        if (checkedInDays < checkInDay1.getWithdrawDay()) {
            text2 = getString(R.string.to_wd_check_in_goal_1,
                    checkInDay1.getWithdrawDay() - checkedInDays,
                    checkInDay1.getIncome(),
                    checkInDay2.getWithdrawDay() - checkedInDays,
                    checkInDay2.getIncome()
            );
        } else if (checkedInDays >= checkInDay1.getWithdrawDay()
                && checkedInDays < checkInDay2.getWithdrawDay()) {
            // Between the two tiers the text depends on points: with tier-one gold "1000" and 800
            // points, goal_3 reports 200 more points needed.
            if (pointCount >= DeviceInfo.parseIntSafe(checkInDay1.getGold())) {
                // 已经可以提现
                text2 = getString(R.string.to_wd_check_in_goal_2,
                        checkInDay1.getIncome(),
                        checkInDay2.getWithdrawDay() - checkedInDays,
                        checkInDay2.getIncome()

                );
            } else {
                text2 = getString(R.string.to_wd_check_in_goal_3,
                        DeviceInfo.parseIntSafe(checkInDay1.getGold()) - pointCount,
                        checkInDay1.getIncome(),
                        checkInDay2.getWithdrawDay() - checkedInDays,
                        checkInDay2.getIncome(),
                        coinText
                );
            }
        } else {
            // 登陆天数达到要求，看看金币是否达到要求
            if (pointCount < DeviceInfo.parseIntSafe(checkInDay1.getGold())) {
                // Past both day thresholds only points remain; fewer than tier-one gold gives
                // goal_5 with the shortfall.
                text2 = getString(R.string.to_wd_check_in_goal_5,
                        DeviceInfo.parseIntSafe(checkInDay1.getGold()) - pointCount,
                        checkInDay1.getIncome(),
                        coinText
                );
            } else if (pointCount >= DeviceInfo.parseIntSafe(checkInDay1.getGold())
                    && pointCount < DeviceInfo.parseIntSafe(checkInDay2.getGold())) {
                // Points reach tier one but not tier two, so the tier-one income is shown; at or
                // above tier-two gold the tier-two income is shown instead.
                text2 = getString(R.string.to_wd_check_in_goal_4, checkInDay1.getIncome());
            } else {
                text2 = getString(R.string.to_wd_check_in_goal_4, checkInDay2.getIncome());

            }
        }
        this.checkInGoalText.setText(text2);
    }

    private void checkLoginState() {
        // Asks the widget manager to pin a widget with the argument "2" only when that scene is
        // enabled; nothing here checks login.
        if (WidgetManager.getInstance().isScene2Enabled()) {
            WidgetManager.getInstance().requestPinWidget(
                    requireContext(),
                    "2"
            );
        }
    }


    /**
     * Left empty so the base check-in refresh does nothing here; loadWithdrawConfigs still calls
     * it and the panel is drawn by refreshCheckInView.
     */
    @Override
    protected void refreshCheckIn() { }

    private void hideCheckInViews() {
        View view = getView();
        // Returns when the fragment's view is already gone, as can happen when a network callback
        // arrives late.
        if (view == null) {
            return;
        }
        // The layout transition is removed while views are hidden and restored afterwards, so the
        // collapse happens without animating.
        LayoutTransition lt = rlContent.getLayoutTransition();
        rlContent.setLayoutTransition(null);
        view.findViewById(R.id.tv_wd_check_in).setVisibility(View.GONE);
        view.findViewById(R.id.iv_calendar_bg).setVisibility(View.GONE);
        checkInDaysText.setVisibility(View.GONE);
        btnCheckIn.setVisibility(View.GONE);
        checkInStatusText.setVisibility(View.GONE);
        checkInGoalText.setVisibility(View.GONE);
        rvCheckIn.setVisibility(View.GONE);
        // With the check-in block gone, the condition description is re-anchored below the coin
        // grid so it moves up into the freed space.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlConditionDesc.getLayoutParams();
        lp.addRule(RelativeLayout.BELOW, R.id.rv_coins);
        rlConditionDesc.setLayoutParams(lp);
        rlContent.setLayoutTransition(lt);
    }

    private void registerWxLoginReceiver() {
        // Dropping any earlier receiver first keeps repeated calls from leaving duplicate
        // registrations that would each trigger a reload.
        unregisterWxLoginReceiver();
        wxLoginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 重新获取
                loadWithdrawConfigs();
            }
        };
        LocalBroadcastManager.getInstance(getContext())
                .registerReceiver(wxLoginReceiver, new IntentFilter("action_wx_login"));
    }

    @Override
    public void onDestroy() {
        // Unregistering in onDestroy rather than onDestroyView means a login broadcast after the
        // view is destroyed can still start a reload; the load callback then stops on the null
        // context check.
        super.onDestroy();
        unregisterWxLoginReceiver();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Adapters are built before the loads start so the load callbacks find them non-null and
        // can notify them.
        super.onViewCreated(view, savedInstanceState);
        // 初始化
        checkInAdapter = new WithdrawOptionAdapter(getContext(),
                R.layout.to_recycler_item_withdraw_coins, coinList);
        checkInAdapter.setOnItemClickListener(coinClickListener);
        rvCoins.setNestedScrollingEnabled(false);
        rvCoins.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
        rvCoins.setAdapter(checkInAdapter);

        coinsAdapter = new CoinOptionAdapter(getContext(),
                R.layout.to_recycler_item_withdraw_coins, checkInList);
        coinsAdapter.setOnItemClickListener(checkInClickListener);
        rvCheckIn.setNestedScrollingEnabled(false);
        rvCheckIn.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
        rvCheckIn.setAdapter(coinsAdapter);

        // Draws the panel from cached user info right away; loadSortedWithdrawList redraws it once
        // the tiers arrive.
        refreshCheckInView();

        loadWithdrawConfigs();
        loadSortedWithdrawList();

        registerWxLoginReceiver();

        checkLoginState();

    }

    public void loadCheckInInfo() {
        // Fetches system user info, caches it when the JSON parses, calls the onStateChanged hook,
        // and redraws the panel only while attached; failures are ignored.
        ServerApi.getSysUserInfo(new Callback2<String>() {
            @Override
            public void onSuccess2(int i, String s) {
                WechatUserInfo userInfo = WechatUserInfo.fromJson(s);
                if (userInfo != null) {
                    UserInfoManager.getInstance().setUserInfo(userInfo);
                }
                onStateChanged();
                if (getContext() != null) {
                    refreshCheckInView();
                }
            }

            @Override
            public void onFailure3(int i, String s) {
            }
        });
    }

    /**
     * Empty hook called after points or user info change; subclasses may override it.
     */
    public void onStateChanged() {

    }


    /**
     * Returns true when cached points cover the selected option's gold, for example 1500 points
     * against "1000".
     */
    @Override
    protected boolean isBindRequired() {
        WithdrawConfigBean selectedBean = getSelectedBean();
        int costPoints = DeviceInfo.parseIntSafe(selectedBean.getGold());
        return UserInfoManager.getInstance().getPoints() >= costPoints;
    }


    public void loadWithdrawConfigs() {
        // Falls back to an empty system user id when no user info is cached yet.
        String sysUserId = UserInfoManager.getInstance().getUserInfo() != null
                ? UserInfoManager.getInstance().getUserInfo().getSysUserId()
                : "";
        ServerApi.getDefaultWithdrawConfigList(
                UserInfoManager.getInstance().getUserId(),
                sysUserId,
                new Callback2<String>() {
                    @Override
                    public void onSuccess2(int i, String s) {
                        WithdrawConfigList configList = WithdrawConfigList.fromJson(s);
                        // An unparsable response or missing list leaves coinList untouched.
                        if (configList == null || configList.withdrawConfigs == null) {
                            return;
                        }
                        // A detached fragment or missing adapter stops here before the shared list
                        // is modified.
                        if (WithdrawFragment.this.checkInAdapter == null
                                || getContext() == null) {
                            return;
                        }
                        // The list is refilled in place instead of replaced, then the adapter is
                        // notified.
                        coinList.clear();
                        coinList.addAll(configList.withdrawConfigs);
                        checkInAdapter.notifyDataSetChanged();
                        refreshCheckIn();
                        // Runs after the refill because the picks depend on the new coin options.
                        pickCandidateBeans();
                    }

                    @Override
                    public void onFailure3(int i, String s) {

                    }
                });
    }

    /**
     * Despite the name, checks active days for active-day options (type 2) only; other types pass.
     * Example: 4 active days against ctActiveDay 5 fails.
     */
    @Override
    protected boolean isRealNameVerified() {
        WithdrawConfigBean selectedBean = getSelectedBean();
        int conditionType = selectedBean.getConditionType();
        if (2 != conditionType) {
            return true;
        }
        if (withdrawStatus != null) {
            return withdrawStatus.getActiveDayCount() >= selectedBean.getCtActiveDay();
        } else {
            return super.isRealNameVerified();
        }
    }

    /**
     * Checks user level for level options (type 1) only; other types pass.
     */
    @Override
    protected boolean isAccountReady() {
        WithdrawConfigBean selectedBean = getSelectedBean();
        int conditionType = selectedBean.getConditionType();
        if (1 != conditionType) {
            return true;
        }
        int pageType = WithdrawManager.pageType;
        // pageType值小于0时走默认逻辑
        if (pageType >= 0) {
            return pageType >= selectedBean.getUserLevel();
        } else {
            return super.isAccountReady();
        }
    }


    @Override
    protected boolean isWithdrawDayValid() {
        WithdrawConfigBean selectedBean = getSelectedBean();
        // Options with typeValue 3 also require the user's day count from getStatus to reach the
        // option's withdraw day, before the base check runs.
        if (3 == selectedBean.getTypeValue()
                && UserInfoManager.getInstance().getStatus() < selectedBean.getWithdrawDay()) {
            return false;
        }
        return super.isWithdrawDayValid();
    }


    @Override
    protected void onWithdrawSuccess() {
        WithdrawConfigBean selectedConfig = getSelectedBean();
        // The cost is captured before the request so the success callback deducts what was
        // actually submitted.
        final int costPoints = DeviceInfo.parseIntSafe(selectedConfig.getGold());
        final int buyType = WithdrawManager.pageType;
        ServerApi.doWithdrawApply(
                UserInfoManager.getInstance().getUserId(),
                selectedConfig.getGold(),
                selectedConfig.getId(),
                selectedConfig.getIncome(),
                UserInfoManager.getInstance().getUserInfo().getSysUserId(),
                UserInfoManager.getInstance().getUserInfo().getWechatOpenId(),
                buyType,
                new Callback2<String>() {
                    @Override
                    public void onSuccess2(int i, String s) {
                        // 刷新金币
                        UserInfoManager.getInstance().setPoints(UserInfoManager.getInstance().getPoints() - costPoints);
                        onStateChanged();

                        // 刷新签到信息
                        loadCheckInInfo();

                        // 通知已经提现成功
                        Intent intent = new Intent("action_wd_apply_success");
                        // Sent through the application context so the broadcast still goes out
                        // when the fragment has already detached.
                        LocalBroadcastManager.getInstance(ActivityStackManager.getApplication())
                                .sendBroadcast(intent);
                        // 删除新用户、免费红包提示
                        if (selectedConfig.getIsNewUser() == 1) {
                            coinList.remove(selectedConfig);
                            checkInAdapter.notifyDataSetChanged();
                            selectedCoinIndex = -1;
                        }
                        BaseWithdrawPresenter withdrawPresenter = WithdrawManager.withdrawCallback;
                        if (withdrawPresenter != null) {
                            withdrawPresenter.onAmountChanged(
                                    DeviceInfo.parseFloatSafe(selectedConfig.getIncome()), costPoints);
                        }
                        WithdrawApplyResult withdrawApplyResult = WithdrawApplyResult.fromJson(s);
                        // The result screen opens only while an activity is attached and the
                        // response parses.
                        if (getActivity() != null && withdrawApplyResult != null) {
                            WithdrawApplyDoneActivity.start(getActivity(), withdrawApplyResult);
                        }

                        WidgetManager.getInstance().refreshWithdrawInfo();

                    }


                    @Override
                    public void onFailure3(int errorCode, String errorMsg) {
                        // The presenter is told of every failure first; the error code then
                        // chooses between the exit path and the error dialog.
                        if (WithdrawManager.withdrawCallback != null) {
                            WithdrawManager.withdrawCallback.onError(errorMsg);
                        }
                        // This code broadcasts "action_wd_exit", asks the presenter to reload,
                        // shows the server message and reports an event; every other code opens
                        // WithdrawErrorDialog for the selected option.
                        if (10010033 == errorCode) {
                            if (getActivity() != null) {
                                Intent intent = new Intent("action_wd_exit");
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                            }
                            if (WithdrawManager.withdrawCallback != null) {
                                WithdrawManager.withdrawCallback.onLoad();
                            }
                            ToastUtils.showToast(errorMsg);
                            EventParams.Builder builder = new EventParams.Builder();
                            EventParams eventParams = builder.setEventId("1000000045").build();
                            ServerApi.doDotAction(UserInfoManager.getInstance().getToken(), eventParams, null);
                        } else {
                            WithdrawErrorDialog.showErrorDialog(getFragmentManager(), errorCode, errorMsg, selectedConfig);
                        }

                    }
                });
    }


    /**
     * Grid of regular coin options; taps are filtered through canClick before reaching the click
     * listener.
     */
    class WithdrawOptionAdapter extends InterceptClickAdapter<WithdrawConfigBean> {
        public WithdrawOptionAdapter(Context context, int layoutId, List<WithdrawConfigBean> data) {
            super(context, layoutId, data);
        }

        @Override
        public boolean canClick(int i, WithdrawConfigBean item) {
            // Options with a per-user apply limit refuse taps once no applies remain, showing a
            // toast instead.
            if (item.isUserApplyTypeLimit() && item.getUserApplyRestCount() <= 0) {
                ToastUtils.showToast(getString(R.string.to_withdraw_rest_count_today_use_up_tips));
                return false;
            }
            return true;
        }

        @Override
        public void bindItem(ItemViewHolder holder, WithdrawConfigBean bean, int i) {

            boolean isNewUserFreeRed = bean.getIsNewUser() == 1;
            int leftCount = bean.getLeftCount();
            boolean selected = selectedCoinIndex == i;
            int pointCount = UserInfoManager.getInstance().getPoints();
            boolean logged = UserInfoManager.getInstance().hasValidCredentials();
            boolean enable = true;
            // 不同判断条件则禁用
            if (!isNewUserFreeRed || leftCount < 0 || !logged) {
                enable = false;
            }
            // 金币不足则禁用
            if (pointCount < DeviceInfo.parseIntSafe(bean.getGold())) {
                enable = false;
            }
            TextView tvCount = holder.getView(R.id.tv_rest_count);
            int transparent = 0x99858585;

            boolean isConsume = false;
            // Limited options show their remaining count, with userApplyType 2 using the overall
            // text and 1 the today text; at zero or below the whole cell turns grey through
            // isConsume.
            if (bean.isUserApplyTypeLimit()) {
                int userApplyRestCount = bean.getUserApplyRestCount();
                tvCount.setVisibility(View.VISIBLE);
                int userApplyType = bean.getUserApplyType();
                if (userApplyType == 2) {
                    tvCount.setText(getString(R.string.to_withdraw_rest_count, userApplyRestCount));

                } else if (userApplyType == 1) {//今日
                    tvCount.setText(getString(R.string.to_withdraw_rest_count_today, userApplyRestCount));
                }
                if (userApplyRestCount <= 0) {
                    tvCount.setBackgroundResource(R.drawable.to_bg_withdraw_apply_rest_gray);
                    isConsume = true;
                } else {
                    tvCount.setBackgroundResource(R.drawable.to_bg_withdraw_apply_rest);

                }
            } else {
                tvCount.setVisibility(View.GONE);

            }

            TextView tvLimit = holder.getView(R.id.tv_limits);
            tvLimit.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
            // Negative left counts are shown as 0.
            String text = getString(R.string.to_wd_limit, Math.max(leftCount, 0));
            tvLimit.setText(text);

            TextView tvCash = holder.getView(R.id.tv_cash_amount);
            tvCash.setText(WithdrawFragment.this.getContext().getString(R.string.to_wd_x_rmb, bean.getIncome()));
            TextView tvCoin = holder.getView(R.id.tv_coins_amount);
            String coinText = WithdrawManager.getCoinText();
            // The gold value is scaled by 10000 / coinRate and truncated to two decimals. Example:
            // coinRate 2500 and gold "10" give divisor 4 and "2.50"; when coinRate is exactly
            // 10000 the divisor is 1 and the amount prints with no decimals.
            float coins = DeviceInfo.parseIntSafe(bean.getGold()) /
                    (10000.0F / WithdrawManager.coinRate);
            tvCoin.setText(WithdrawFragment.this.getContext()
                    .getString(R.string.to_wd_x_coins, String.format(10000.0F - WithdrawManager.coinRate == 0.0F ? "%.0f" : "%.2f",
                            BigDecimal.valueOf(coins).setScale(2, BigDecimal.ROUND_DOWN).floatValue()), coinText));
            // A used-up option keeps the grey colour for every text and the grey background
            // whatever the selection.
            if (isConsume) {
                tvCash.setTextColor(transparent);
                tvCoin.setTextColor(transparent);
                tvLimit.setTextColor(transparent);
                holder.getView(R.id.iv_bg).setBackgroundResource(R.drawable.to_bg_withdraw_coins_gray);

            } else {
                tvCash.setTextColor(selected ? 0xffffffff : 0xffff7819);
                holder.getView(R.id.iv_bg).
                        setBackgroundResource(selected ? R.drawable.to_bg_withdraw_coins_chosen : R.drawable.to_bg_withdraw_coins_un_chosen);
                tvCoin.setTextColor(selected ? 0xffffffff : 0x99333333);
                tvLimit.setTextColor(selected ? 0xffffffff : 0x99333333);

            }

            ImageView ivTag = holder.getView(R.id.iv_new_user_tag);
            // The corner tag shows only when the option has an image URL; otherwise it stays
            // INVISIBLE and keeps its space.
            if (TextUtils.isEmpty(bean.getCornerUrl())) {
                ivTag.setVisibility(View.INVISIBLE);
            } else {
                ivTag.setVisibility(View.VISIBLE);
                ImageLoader loader = new ImageLoader();
                loader.displayImage(ivTag, bean.getCornerUrl());
            }
        }
    }

    /**
     * Loads the check-in tier options; any failure, unparsable reply or missing adapter hides the
     * whole check-in section.
     */
    public void loadSortedWithdrawList() {
        String token = UserInfoManager.getInstance().getToken();
        ServerApi.listPayWithdrawConfigList(UserInfoManager.getInstance().getUserId(), token,
                new Callback2<String>() {
                    @Override
                    public void onSuccess2(int i, String s) {
                        // A detached fragment ignores the reply entirely, without hiding anything.
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        WithdrawConfigList configList = WithdrawConfigList.fromJson(s);
                        if (configList == null || configList.withdrawConfigs == null) {
                            hideCheckInViews();
                            return;
                        }
                        if (WithdrawFragment.this.coinsAdapter == null) {
                            hideCheckInViews();
                            return;
                        }
                        checkInList.clear();
                        checkInList.addAll(configList.withdrawConfigs);
                        // Ascending withdraw day order puts the two nearest tiers at indexes 0 and
                        // 1, which refreshCheckInView reads as tier one and tier two.
                        Collections.sort(checkInList, new Comparator<WithdrawConfigBean>() {
                            @Override
                            public int compare(WithdrawConfigBean o1, WithdrawConfigBean o2) {
                                return o1.getWithdrawDay() - o2.getWithdrawDay();
                            }
                        });
                        coinsAdapter.notifyDataSetChanged();
                        refreshCheckInView();
                    }

                    @Override
                    public void onFailure3(int i, String s) {
                        hideCheckInViews();
                    }
                });
    }

    /**
     * Grid of check-in tier options; it has no tap filter, unlike the coin grid.
     */
    class CoinOptionAdapter extends BaseRecyclerAdapter<WithdrawConfigBean> {
        public CoinOptionAdapter(Context context, int layoutId, List<WithdrawConfigBean> data) {
            super(context, layoutId, data);
        }

        @Override
        public void bindItem(ItemViewHolder holder, WithdrawConfigBean bean, int i) {
            int leftCount = bean.getLeftCount();
            boolean selected = selectedCheckInIndex == i;
            int pointCount = UserInfoManager.getInstance().getPoints();
            boolean logged = UserInfoManager.getInstance().hasValidCredentials();
            int userDays = UserInfoManager.getInstance().getStatus();
            boolean enable = true;
            // 不同判断条件则禁用
            if (!logged || leftCount < 0) {
                enable = false;
            }
            // 金币不足则禁用
            if (pointCount < DeviceInfo.parseIntSafe(bean.getGold())) {
                enable = false;
            }
            // 登陆天数未达到要求
            if (userDays < bean.getWithdrawDay()) {
                enable = false;
            }
            TextView tvLimit = holder.getView(R.id.tv_limits);
            tvLimit.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
            String text = getString(R.string.to_wd_limit, Math.max(leftCount, 0));
            tvLimit.setText(text);
            tvLimit.setTextColor(selected ? 0xffffffff : 0x99333333);
            TextView tvCash = holder.getView(R.id.tv_cash_amount);
            tvCash.setText(WithdrawFragment.this.getContext().getString(R.string.to_wd_x_rmb, bean.getIncome()));
            tvCash.setTextColor(selected ? 0xffffffff : 0xffff7819);
            TextView tvCoin = holder.getView(R.id.tv_coins_amount);
            String coinText = WithdrawManager.getCoinText();
            // Same scaling and truncation as the coin grid, for example coinRate 2500 and gold
            // "10" give "2.50".
            float coins = DeviceInfo.parseIntSafe(bean.getGold()) /
                    (10000.0F / WithdrawManager.coinRate);
            tvCoin.setText(WithdrawFragment.this.getContext()
                    .getString(R.string.to_wd_x_coins, String.format(10000.0F - WithdrawManager.coinRate == 0.0F ? "%.0f" : "%.2f",
                            BigDecimal.valueOf(coins).setScale(2, BigDecimal.ROUND_DOWN).floatValue()), coinText));
            tvCoin.setTextColor(selected ? 0xffffffff : 0x99333333);
            // The coin amount is removed from the layout until the user's day count reaches this
            // tier's withdraw day.
            tvCoin.setVisibility(userDays >= bean.getWithdrawDay() ? View.VISIBLE : View.GONE);
            holder.getView(R.id.iv_bg).
                    setBackgroundResource(selected ? R.drawable.to_bg_withdraw_coins_chosen
                            : R.drawable.to_bg_withdraw_coins_un_chosen);

            ImageView ivTag = holder.getView(R.id.iv_new_user_tag);
            if (TextUtils.isEmpty(bean.getCornerUrl())) {
                ivTag.setVisibility(View.INVISIBLE);
            } else {
                ivTag.setVisibility(View.VISIBLE);
                ImageLoader loader = new ImageLoader();
                loader.displayImage(ivTag, bean.getCornerUrl());
            }
        }
    }
}
