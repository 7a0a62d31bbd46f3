/*
 * Runs the withdrawal screen: a list of coin tiers and a list of check-in tiers whose selection is
 * kept as an index into each list, a panel showing what the selected tier still needs, and a
 * withdraw button. onViewCreated binds the views and starts an asynchronous fetch of the
 * active-day record into withdrawStatus, which the condition panel reads later. A tier click sets
 * one selection index, clears the other, then calls refreshConditionDesc. The withdraw button runs
 * onWithdrawClick, an ordered chain of checks that ends in submitWithdraw. The protected hooks can
 * be overridden; here they return constants or do nothing.
 */
package ui.withdraw.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.activity.ActivityStackManager;
import app.activity.config.AdConfig;
import app.activity.config.RewardConfig;
import app.user.info.UserInfoManager;
import app.webview.WebViewActivity;
import app.withdraw.data.BaseWithdrawPresenter;
import app.withdraw.data.WithdrawManager;
import app.lottery.ui.AutoTrackFragment;
import app.lottery.ui.WxLoginActivity;
import withdraw.manager.WidgetManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.DeviceInfo;
import com.to.base.common.MachineUtils;
import com.to.base.common.TextFormat;
import com.to.base.common.ToastUtils;
import com.to.base.network2.ActiveDayRecord;
import com.to.base.network2.Callback2;
import com.to.base.network2.EventParams;
import com.to.base.network2.ServerApi;
import com.to.base.network2.WithdrawConfigBean;
import com.to.base.ui.widget.adapter.BaseRecyclerAdapter;
import com.to.base.ui.widget.adapter.ItemClickListener;
import com.to.tosdk.R;
import com.to.withdraw.dialog.CheckInNotEnoughDialog;
import com.to.withdraw.dialog.GameNotEnoughDialog;
import com.to.withdraw.dialog.NotEnoughDialog;
import com.to.withdraw.dialog.WithdrawErrorDialog;
import com.to.withdraw.dialog.WithdrawNotEnoughDialog;
import com.to.withdraw.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

public class WithdrawFragment extends AutoTrackFragment implements View.OnClickListener {
    protected RelativeLayout rlContent;
    protected TextView coinsText;
    protected RecyclerView rvCoins;
    protected RecyclerView rvCheckIn;
    protected TextView checkInDaysText;
    protected ImageView btnCheckIn;
    protected TextView checkInStatusText;
    protected TextView checkInGoalText;
    protected LinearLayout checkInDescLayout;
    protected TextView descTitleText;
    protected TextView descDetailText;
    protected ImageView arrowIcon;
    protected RelativeLayout rlConditionDesc;
    protected TextView targetConditionText;
    protected TextView currentConditionText;
    protected TextView btnGoPlayGame;
    protected ProgressView progressView;
    protected ImageView btnWithdrawNow;

    /**
     * Backing data for the coin tiers. Both index fields use -1 for "nothing selected", and any
     * other value must be a valid index into its list, because getSelectedBean calls get() on it
     * directly.
     */
    protected List<WithdrawConfigBean> coinList = new ArrayList<>();
    protected int selectedCoinIndex = -1;
    protected BaseRecyclerAdapter<WithdrawConfigBean> coinsAdapter;
    protected ItemClickListener<WithdrawConfigBean> coinClickListener = new CoinClickListener();

    protected List<WithdrawConfigBean> checkInList = new ArrayList<>();
    protected int selectedCheckInIndex = -1;
    protected BaseRecyclerAdapter<WithdrawConfigBean> checkInAdapter;
    protected ItemClickListener<WithdrawConfigBean> checkInClickListener = new CheckInClickListener();

    // 仅对该档位展示等级条件
    protected WithdrawConfigBean conditionBean;
    // 仅对该档位展示活跃天数条件
    protected WithdrawConfigBean activeBean;
    /**
     * Filled asynchronously by loadWithdrawStatus and null until that succeeds; while null,
     * refreshConditionDesc hides the active-day condition.
     */
    protected ActiveDayRecord withdrawStatus;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.to_fragment_withdraw_content, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rlContent = view.findViewById(R.id.rl_content);
        // Assumes rl_content has a LayoutTransition, because ViewGroup.getLayoutTransition returns
        // null when none is set and this call would then throw.
        rlContent.getLayoutTransition().setDuration(250L);

        coinsText = view.findViewById(R.id.tv_wd_coins);
        // Resolves the to_wd_coins format string with the current coin text from WithdrawManager.
        // It is filled once, when the view is created.
        coinsText.setText(getString(R.string.to_wd_coins, WithdrawManager.getCoinText()));

        rvCoins = view.findViewById(R.id.rv_coins);
        rvCheckIn = view.findViewById(R.id.rv_check_in);
        checkInDaysText = view.findViewById(R.id.tv_check_in_days);
        btnCheckIn = view.findViewById(R.id.btn_check_in);
        btnCheckIn.setOnClickListener(this);
        checkInStatusText = view.findViewById(R.id.tv_check_in_status);
        checkInGoalText = view.findViewById(R.id.tv_check_in_goal);
        checkInDescLayout = view.findViewById(R.id.ll_check_in_desc);
        descTitleText = view.findViewById(R.id.tv_desc_title);
        descDetailText = view.findViewById(R.id.tv_desc_detail);
        arrowIcon = view.findViewById(R.id.iv_arrow);
        rlConditionDesc = view.findViewById(R.id.rl_condition_desc);
        targetConditionText = view.findViewById(R.id.tv_target_condition);
        currentConditionText = view.findViewById(R.id.tv_current_condition);
        btnGoPlayGame = view.findViewById(R.id.btn_go_play_game);
        btnGoPlayGame.setOnClickListener(this);
        progressView = view.findViewById(R.id.progress_view);
        btnWithdrawNow = view.findViewById(R.id.btn_wd_now);
        btnWithdrawNow.setOnClickListener(this);

        View tvRules = view.findViewById(R.id.tv_rules);
        tvRules.setOnClickListener(this);

        // Runs last, after every view is bound. The callback only assigns a field and does not
        // touch the views.
        loadWithdrawStatus();
    }

    private void showRulesDialog() {
        RewardConfig withdrawConfig = AdConfig.getWithdrawConfig();
        // Opens nothing when there is no withdraw config or its rules URL is null or empty, so the
        // tap has no visible effect.
        if (withdrawConfig != null && !TextUtils.isEmpty(withdrawConfig.withdrawRulesUrl)) {
            WebViewActivity.start(getActivity(), withdrawConfig.withdrawRulesUrl,
                    getString(R.string.to_wd_rules));
        }
    }

    private void loadWithdrawStatus() {
        String token = UserInfoManager.getInstance().getToken();
        ServerApi.getUserActiveValue(token, new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String data) {
                // The response can arrive after the fragment is detached, so the record is dropped
                // then. On failure withdrawStatus keeps its old value, which may be null.
                if (isDetached()) {
                    return;
                }
                withdrawStatus = ActiveDayRecord.fromJson(data);
            }

            @Override
            public void onFailure3(int code, String msg) {

            }
        });
    }

    private void hideCheckInDesc() {
        arrowIcon.setVisibility(View.GONE);
        checkInDescLayout.setVisibility(View.GONE);
    }

    protected void refreshCheckIn() {

    }

    /**
     * 提现成功
     */
    protected void onWithdrawSuccess() {

    }

    /**
     * 提现
     */
    private void submitWithdraw() {
        WithdrawConfigBean selectedBean = getSelectedBean();
        if (3 == selectedBean.getTypeValue()) {
            onWithdrawSuccess();
        } else {
            ServerApi.getCpaConfig(String.valueOf(selectedBean.getIncome()),
                    UserInfoManager.getInstance().getToken(),
                    selectedBean.getId(),
                    new Callback2<String>() {
                        @Override
                        public void onSuccess2(int code, String data) {
                            onWithdrawSuccess();
                        }

                        @Override
                        public void onFailure3(int code, String msg) {
                            // Passes the server code and message, plus the tier, so the dialog can
                            // word the error for this tier.
                            WithdrawErrorDialog.showErrorDialog(getFragmentManager(), code, msg, selectedBean);
                        }
                    });
        }
    }

    /**
     * 提现的前置逻辑(桌面组件)
     *
     * @return true 表示前置逻辑已经处理 不继续
     */
    private boolean checkWithdrawPrecondition() {

        // Gives true only in one case: scene 3 is enabled and the widget is not yet on the home
        // screen. In that case it also asks the launcher to pin the widget, passing the scene id
        // "3".
        if (!WidgetManager.getInstance().isScene3Enabled()) {
            return false;
        }

        if (WidgetManager.getInstance().isWidgetAdded()) {
            return false;
        }

        WidgetManager.getInstance().requestPinWidget(requireContext(), "3");

        return true;
    }

    /**
     * 提现点击
     */
    public void onWithdrawClick() {


        // tracker
        EventParams eventParams = new EventParams.Builder()
                .setEventId("1000000005")
                .build();
        // Sends the click event before any check, so every tap is counted, including those that
        // are later stopped.
        ServerApi.doDotAction(UserInfoManager.getInstance().getToken(), eventParams, null);

        // 桌面组件前置逻辑
        if (WidgetManager.getInstance().isPinSupported(requireContext())) {
            if (checkWithdrawPrecondition()) {
                ToastUtils.showToast("请先点击\"添加\"，再进行提现！");
                return;
            }
        }

        if (!MachineUtils.isNetworkAvailable(ActivityStackManager.getApplication())) {
            ToastUtils.showToast(R.string.to_wd_network_error);
            return;
        }

        // The checks after this one run in a fixed order and stop at the first one that fails,
        // each showing its own dialog. With the base hooks, isBindRequired returns false, so the
        // chain stops at GameNotEnoughDialog. Only overriding the hooks lets it reach the later
        // checks.
        WithdrawConfigBean bean = getSelectedBean();
        if (bean == null) {
            ToastUtils.showToast("请选择要提现的金额");
            return;
        }

        if (!isBindRequired()) {
            GameNotEnoughDialog.show(getFragmentManager(), 0);
            return;
        }

        if (!isWithdrawDayValid()) {
            CheckInNotEnoughDialog.show(getFragmentManager(), bean.getWithdrawDay(), bean.getIncome());
            return;
        }

        if (!isAccountReady()) {
            NotEnoughDialog.showDialog(getFragmentManager());
            return;
        }

        if (!isRealNameVerified()) {
            WithdrawNotEnoughDialog.showDialog(getFragmentManager());
            return;
        }

        // Even after every condition passes, missing login credentials send the user to WeChat
        // login instead of submitting.
        if (UserInfoManager.getInstance().hasValidCredentials()) {
            submitWithdraw();
        } else {
            ToastUtils.showToast(R.string.to_wd_toast_login);
            WxLoginActivity.launch(getActivity());
        }
    }

    protected boolean isBindRequired() {
        return false;
    }

    protected boolean isWithdrawDayValid() {
        return true;
    }

    protected boolean isRealNameVerified() {
        return true;
    }

    protected boolean isAccountReady() {
        return true;
    }

    /**
     * 刷新条件满足的描述
     */
    protected void refreshConditionDesc() {
        // Each early return hides the panel, so it is visible only when a tier is selected,
        // binding is required, and the tier's condition type (1 for level, 2 for active days) has
        // something left to show.
        WithdrawConfigBean bean = getSelectedBean();
        if (bean == null) {
            rlConditionDesc.setVisibility(View.GONE);
            return;
        }

        if (!isBindRequired()) {
            rlConditionDesc.setVisibility(View.GONE);
            return;
        }

        int conditionType = bean.getConditionType();

        if (1 == conditionType) {
            // 等级条件
            int pageType = WithdrawManager.pageType;

            // A negative pageType, or an account that is already ready, hides the level panel.
            // When conditionBean is set, only that exact tier instance shows it. The check
            // compares references.
            if (pageType < 0 || isAccountReady()) {
                rlConditionDesc.setVisibility(View.GONE);
                return;
            }

            if (conditionBean != null && bean != conditionBean) {
                rlConditionDesc.setVisibility(View.GONE);
                return;
            }

            int curDesc = bean.getUserLevel();
            String currentDesc;
            String currentPlayDesc;
            String targetDesc;
            if (AdConfig.getWithdrawConfig() == null
                    || TextUtils.isEmpty(AdConfig.getWithdrawConfig().currentLevelText)) {
                // With no config, or a blank template, the built-in string is used. A custom
                // template gets the same two arguments in the same order: pageType first, then the
                // required level.
                currentDesc = getString(R.string.to_wd_current_level, pageType, curDesc);
            } else {
                currentDesc = String.format(AdConfig.getWithdrawConfig().currentLevelText, pageType, curDesc);
            }

            if (AdConfig.getWithdrawConfig() == null
                    || TextUtils.isEmpty(AdConfig.getWithdrawConfig().goPlayGameText)) {
                currentPlayDesc = getString(R.string.to_wd_go_play_game);
            } else {
                currentPlayDesc = AdConfig.getWithdrawConfig().goPlayGameText;
            }

            if (AdConfig.getWithdrawConfig() == null
                    || TextUtils.isEmpty(AdConfig.getWithdrawConfig().targetLevelText)) {
                targetDesc = getString(R.string.to_wd_level_target, curDesc);
            } else {
                targetDesc = String.format(AdConfig.getWithdrawConfig().targetLevelText, curDesc);
            }

            targetConditionText.setText(targetDesc);
            currentConditionText.setText(currentDesc);
            btnGoPlayGame.setText(currentPlayDesc);
            // The progress value is current over required. For example, pageType 3 against a
            // required level of 10 gives 0.3. The division is in float, so a required level of 0
            // gives Infinity, or NaN when both are 0, and does not throw.
            progressView.setCurrentPercent((float) pageType / (float) curDesc);
            rlConditionDesc.setVisibility(View.VISIBLE);

            // tracker
            EventParams eventParams = new EventParams.Builder()
                    .setEventId("1000000040")
                    .build();
            // This event is sent each time the panel becomes visible, so switching tiers back and
            // forth sends it again.
            ServerApi.doDotAction(UserInfoManager.getInstance().getToken(), eventParams, null);
        } else if (2 == conditionType) {
            // 活跃天数条件
            if (withdrawStatus == null || isRealNameVerified()) {
                rlConditionDesc.setVisibility(View.GONE);
                return;
            }

            if (activeBean != null && bean != activeBean) {
                rlConditionDesc.setVisibility(View.GONE);
                return;
            }

            String currentPlayDesc;
            String currentDesc;
            String targetDesc;

            int activeDayCount = withdrawStatus.getActiveDayCount();
            int ctActiveDay = bean.getCtActiveDay();

            if (AdConfig.getWithdrawConfig() == null
                    || TextUtils.isEmpty(AdConfig.getWithdrawConfig().currentActiveText)) {
                // The built-in string gets the active-day count and the tier's required days. A
                // custom template instead gets the count and withdrawStatus.getValue() as its
                // second argument.
                currentDesc = getString(R.string.to_wd_current_active, activeDayCount, ctActiveDay);
            } else {
                currentDesc = String.format(AdConfig.getWithdrawConfig().currentActiveText, activeDayCount, withdrawStatus.getValue());
            }

            if (AdConfig.getWithdrawConfig() == null
                    || TextUtils.isEmpty(AdConfig.getWithdrawConfig().goPlayGameText)) {
                currentPlayDesc = getString(R.string.to_wd_go_play_game);
            } else {
                currentPlayDesc = AdConfig.getWithdrawConfig().goPlayGameText;
            }

            if (AdConfig.getWithdrawConfig() == null
                    || TextUtils.isEmpty(AdConfig.getWithdrawConfig().targetActiveText)) {
                targetDesc = getString(R.string.to_wd_active_target, ctActiveDay);
            } else {
                targetDesc = String.format(AdConfig.getWithdrawConfig().targetActiveText, ctActiveDay);
            }

            targetConditionText.setText(targetDesc);
            currentConditionText.setText(currentDesc);
            btnGoPlayGame.setText(currentPlayDesc);
            // For example, 2 active days against 5 required gives 0.4. The same float division
            // rules apply here as for the level progress.
            progressView.setCurrentPercent((float) activeDayCount / (float) ctActiveDay);
            rlConditionDesc.setVisibility(View.VISIBLE);

            // tracker
            EventParams eventParams = new EventParams.Builder()
                    .setEventId("1000000040")
                    .build();
            ServerApi.doDotAction(UserInfoManager.getInstance().getToken(), eventParams, null);
        } else {
            rlConditionDesc.setVisibility(View.GONE);
        }
    }

    protected WithdrawConfigBean getSelectedBean() {
        // The coin index is checked first, so if both indices were set, the coin tier would win.
        if (coinList != null && selectedCoinIndex != -1) {
            return coinList.get(selectedCoinIndex);
        }

        if (checkInList != null && selectedCheckInIndex != -1) {
            return checkInList.get(selectedCheckInIndex);
        }

        return null;
    }

    /**
     * 显示签到描述
     *
     * @param position 签到档位的位置
     */
    private void showCheckInDesc(int position) {
        String title = "";
        String detail = "";
        // The check-in tiers are laid out three per row. The arrow is moved one third of the list
        // width toward the column of the selected tier.
        int orientation = 0; // 0为中间，正为右侧，负为左侧
        if (checkInList == null || checkInList.get(position) == null || rvCheckIn == null) {
            return;
        }

        WithdrawConfigBean bean = checkInList.get(position);
        int width = rvCheckIn.getWidth() / 3;
        int spanWidth = width;
        // The column comes from (selectedCheckInIndex + 1) % 3. For example, index 2 gives 0, the
        // right column, shifted +width. Index 3 gives 1, the left column, shifted -width. Index 4
        // gives 2, the middle column, not shifted. It reads selectedCheckInIndex rather than
        // position, and the two match because the only caller passes that field.
        if (0 == (selectedCheckInIndex + 1) % 3) {
            orientation = 1;
        } else if (1 == (selectedCheckInIndex + 1) % 3) {
            orientation = -1;
        }
        arrowIcon.setTranslationX(spanWidth * orientation);
        arrowIcon.setVisibility(View.VISIBLE);

        title = getString(R.string.to_wd_check_in_title, bean.getIncome());
        detail = getString(R.string.to_wd_check_in_detail, bean.getWithdrawDay(), bean.getIncome());

        descTitleText.setText(title);
        // The detail string is parsed as HTML, so markup in to_wd_check_in_detail is rendered as
        // styled text.
        descDetailText.setText(TextFormat.fromHtml(detail));
        checkInDescLayout.setVisibility(View.VISIBLE);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Taps that come too fast are ignored but still reported to Sensors analytics. Every path
        // through this method ends with trackViewOnClick.
        if (DeviceInfo.isRapidCall()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        int id = view.getId();
        if (id == R.id.tv_rules) {
            showRulesDialog();
        } else if (id == R.id.btn_wd_now) {
            onWithdrawClick();
        } else if (id == R.id.btn_check_in) {
            // 签到
            LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(new Intent("action_wd_exit"));
            BaseWithdrawPresenter withdrawCallback = WithdrawManager.withdrawCallback;
            if (withdrawCallback != null) {
                withdrawCallback.onLoad();
            }

            // trace
            EventParams eventParams = new EventParams.Builder()
                    .setEventId("1000000036")
                    .build();
            ServerApi.doDotAction(UserInfoManager.getInstance().getToken(), eventParams, null);
        } else if (id == R.id.btn_go_play_game) {

            LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(new Intent("action_wd_exit"));

            // tracker
            EventParams eventParams = new EventParams.Builder()
                    .setEventId("1000000039")
                    .build();
            ServerApi.doDotAction(UserInfoManager.getInstance().getToken(), eventParams, null);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Handles a tap on a coin tier: updates the coin selection, clears any check-in selection and
     * hides the check-in description, then rebuilds the condition panel.
     */
    class CoinClickListener implements ItemClickListener<WithdrawConfigBean> {

        @Override
        public void onItemClick(int position, WithdrawConfigBean dataBean) {
            // Tapping the tier that is already selected redraws nothing. While checkInAdapter is
            // null the index is not updated.
            if (selectedCoinIndex != position) {
                if (null != checkInAdapter) {
                    if (-1 != selectedCoinIndex) {
                        checkInAdapter.notifyItemChanged(selectedCoinIndex);
                    }

                    selectedCoinIndex = position;
                    checkInAdapter.notifyItemChanged(position);
                }
            }

            // The check-in selection is cleared only when coinsAdapter exists, so the hidden
            // description and the reset index stay in step. The condition panel is rebuilt after
            // either branch.
            if (null != coinsAdapter && -1 != selectedCheckInIndex) {
                int oldIndex = selectedCheckInIndex;
                selectedCheckInIndex = -1;
                coinsAdapter.notifyItemChanged(oldIndex);
                hideCheckInDesc();
            }
            refreshConditionDesc();
        }
    }

    /**
     * Handles a tap on a check-in tier in the same way: it updates the check-in selection, shows
     * that tier's description, and sends event 1000000034 with the tier income. A repeated tap on
     * the same tier skips these steps but still clears the coin selection and refreshes the panel.
     */
    class CheckInClickListener implements ItemClickListener<WithdrawConfigBean> {

        @Override
        public void onItemClick(int position, WithdrawConfigBean dataBean) {
            if (selectedCheckInIndex != position) {
                if (null != coinsAdapter) {
                    if (-1 != selectedCheckInIndex) {
                        coinsAdapter.notifyItemChanged(selectedCheckInIndex);
                    }

                    selectedCheckInIndex = position;
                    coinsAdapter.notifyItemChanged(position);
                    // Must run after selectedCheckInIndex is updated, because showCheckInDesc
                    // places the arrow from that field.
                    showCheckInDesc(selectedCheckInIndex);

                    // tracker
                    if (dataBean != null) {
                        EventParams eventParams = new EventParams.Builder()
                                .setEventId("1000000034")
                                .setParam1(dataBean.getIncome())
                                .build();
                        ServerApi.doDotAction(UserInfoManager.getInstance().getToken(), eventParams, null);
                    }
                }
            }
            // Clears the coin selection so that getSelectedBean, which checks coins first, returns
            // the check-in tier just chosen.
            if (null != checkInAdapter && -1 != selectedCoinIndex) {
                int oldIndex = selectedCoinIndex;
                selectedCoinIndex = -1;
                checkInAdapter.notifyItemChanged(oldIndex);
            }
            refreshConditionDesc();
        }
    }

}
