/*
 * Shows a seven-day sign-in reward grid and claims today's reward. loadData fetches the reward
 * list. updateDisplay then either swaps this fragment out for AfterWeekFragment when no day is
 * still claimable, or copies the items into signInList, which the adapter built in initViews
 * renders. Tapping the check-in button runs sendSignIn, which claims the first claimable day,
 * marks it claimed in place and broadcasts a refresh that WithdrawActivity answers by reloading
 * the balance. signInList is the one list shared by the adapter, the click path and the loaded
 * data, so it is changed in place rather than replaced.
 */
package implements_.catch_.import_.int_.withdraw;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.DeviceInfo;
import com.to.base.common.ScreenUtils;
import com.to.base.common.ToastUtils;
import com.to.base.network2.Callback2;
import com.to.base.network2.DailyRewardItem;
import com.to.base.network2.ItemList;
import com.to.base.network2.ServerApi;
import com.to.base.ui.widget.adapter.BaseRecyclerAdapter;
import com.to.base.ui.widget.adapter.ItemViewHolder;
import com.to.tosdk.R;

import app.activity.ActivityStackManager;
import app.user.info.UserInfoManager;

import java.util.ArrayList;
import java.util.List;

public class SignInCardFragment extends WithdrawContentFragment implements View.OnClickListener {

    private SignInAdapter adapter;
    /**
     * Starts empty, so sendSignIn does nothing until loadData has filled it.
     */
    private List<DailyRewardItem> signInList = new ArrayList<>();

    private void sendSignIn() {
        if (signInList == null || signInList.isEmpty()) {
            return;
        }
        DailyRewardItem todayItem = null;
        // The first item with status 1 is the day to claim. If no item has it, nothing is sent.
        for (DailyRewardItem item : signInList) {
            if (item.getStatus() == 1) {
                todayItem = item;
                break;
            }
        }
        if (todayItem == null) {
            return;
        }
        String sysUserId = UserInfoManager.getInstance().getUserInfo() != null
                ? UserInfoManager.getInstance().getUserInfo().getSysUserId() : "";
        DailyRewardItem finalTodayItem = todayItem;
        // The request carries the user ids, the item's income as a string and its id. On success
        // the item is set to status 0 in place and only its row is redrawn, so the card shows its
        // claimed marker without reloading the list.
        ServerApi.sendAward(UserInfoManager.getInstance().getUserId(), sysUserId, String.valueOf(todayItem.getIncome()),
                todayItem.getId(), 2, new Callback2<String>() {
                    @Override
                    public void onSuccess2(int code, String data) {
                        ToastUtils.show("成功签到");

                        finalTodayItem.setStatus(0);
                        int pos = signInList.indexOf(finalTodayItem);
                        adapter.notifyItemChanged(pos);

                        // This action is one of the two that WithdrawActivity listens for to
                        // refetch the balance.
                        LocalBroadcastManager.getInstance(ActivityStackManager.getApplication()).sendBroadcast(new Intent("action_refresh_user_ino"));
                    }

                    @Override
                    public void onFailure3(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                });
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // When DeviceInfo.isRapidCall reports a repeated tap, the claim is skipped but the click
        // is still tracked.
        if (DeviceInfo.isRapidCall()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        sendSignIn();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    class SignInAdapter extends BaseRecyclerAdapter<DailyRewardItem> {

        public SignInAdapter(Context context, int layout, List<DailyRewardItem> list) {
            super(context, layout, list);
        }

        @Override
        public void bindItem(ItemViewHolder holder, DailyRewardItem item, int pos) {
            holder.setText3(R.id.tv_amount, getString(R.string.to_wd_x_rmb, String.valueOf(item.getIncome())));
            // dayLabels[pos] stays in range only because loadData accepts exactly seven items. The
            // last day gets the wider background to match its two-column cell.
            holder.setText3(R.id.tv_sign_in_day, dayLabels[pos]);
            ImageView imgBg = (ImageView) holder.getView(R.id.iv_bg);
            imgBg.setScaleType(ImageView.ScaleType.FIT_XY);
            if (pos == dayLabels.length - 1) {
                imgBg.setImageResource(R.drawable.to_img_wd2_money_signin_card_bg_b);
            } else {
                imgBg.setImageResource(R.drawable.to_img_wd2_money_signin_card_bg);
            }
            // Status 1 hides the marker image; any other status shows it.
            holder.getView(R.id.iv_status).setVisibility(item.getStatus() == 1 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    private static final String[] dayLabels = new String[]{"第一天", "第二天", "第三天", "第四天", "第五天", "第六天", "第七天"};

    @Override
    public void initViews() {
        title.setText(R.string.to_wd2_card_title2);
        title.setBackgroundResource(R.drawable.to_img_wd2_money_title_phonecard);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        lp.topMargin = ScreenUtils.dpToPxRounded(9.0F);
        lp.rightMargin = lp.leftMargin = ScreenUtils.dpToPxRounded(4.0F);
        recyclerView.setLayoutParams(lp);

        adapter = new SignInAdapter(getContext(), R.layout.to_recycler_item_withdraw2_card, signInList);
        // Four columns, with the seventh card spanning two, give rows of 1+1+1+1 and 1+1+2, so
        // both rows fill all four columns.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == dayLabels.length - 1 ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        checkInButton.setVisibility(View.VISIBLE);
        checkInButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        ServerApi.getListPayCostConfig(new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String data) {
                ItemList entity = ItemList.fromJson(data);
                // A list of any other length is ignored, leaving the previous cards on screen.
                if (entity != null && entity.items != null && entity.items.size() == dayLabels.length) {
                    updateDisplay(entity.items);
                }
            }

            @Override
            public void onFailure3(int code, String msg) {

            }
        });
    }

    private void bindEvents() {
    }

    private void refreshCards() {

    }

    private void updateDisplay(List<DailyRewardItem> items) {
        // 检查今天是否已领取
        boolean isTodayReceived = true;
        for (DailyRewardItem item : items) {
            if (item.getStatus() == 1) { // 1 表示未领取
                isTodayReceived = false;
                break;
            }
        }

        FragmentManager manager = getFragmentManager();
        if (manager == null) {
            return;
        }
        AfterWeekFragment afterWeekFragment = (AfterWeekFragment) manager.findFragmentById(R.id.fragment_after_week);
        // commitAllowingStateLoss lets these transactions run even if the network reply arrives
        // after the activity has saved its state, where a plain commit would throw.
        if (isTodayReceived) {
            manager.beginTransaction().hide(this).show(afterWeekFragment).commitAllowingStateLoss();
        } else {
            manager.beginTransaction().hide(afterWeekFragment).commitAllowingStateLoss();
            signInList.clear();
            signInList.addAll(items);
            adapter.setData(signInList);
        }
    }
}
