/*
 * Shows a seven-day check-in bar and lets the user claim the next unclaimed day. onViewCreated
 * binds the seven icon and text views in order, takes the activity config from a hosting
 * LotteryActivity, and calls loadCheckInData. loadCheckInData fetches the check-in list, caches it
 * and redraws the icons, prize labels and button. A click picks the first unchecked day from that
 * cache and posts the check-in. On success the click shows the prize dialog, reloads the bar and
 * asks the host to reload its progress. Loading needs config, so no request is made when the host
 * is not a LotteryActivity.
 */
package app.lottery.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.to.base.common.ImageLoader;
import com.to.base.network2.Callback2;
import com.to.base.network2.CheckInInfo;
import com.to.base.network2.EventParams;
import com.to.base.network2.LotteryActivityConfig;
import com.to.base.network2.LotteryCheckInDay;
import com.to.base.network2.LotteryPrizeConfigBean;
import com.to.base.network2.ServerApi;
import com.to.tosdk.R;
import com.to.withdraw.dialog.LotteryPrizeDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 签到栏页面
 */
public class CheckInFragment extends Fragment implements View.OnClickListener  {

    /** 签到圈叉 */
    private List<ImageView> dayIcons = new ArrayList<>();
    /** 签到天数文字 */
    private List<TextView> dayTexts = new ArrayList<>();
    /** 签到按钮 */
    private ImageView checkInButton;

    /**
     * Latest parsed check-in response, written by loadCheckInData and read by onClick to choose
     * the day to claim; it stays null until a load succeeds.
     */
    private CheckInInfo checkInData;

    /**
     * Config from the hosting LotteryActivity; its id keys both the check-in list request and the
     * check-in request.
     */
    private LotteryActivityConfig config;

    @Override
    public void onClick(View v) {
        // Without loaded data the click does nothing, not even the tracking event.
        if (checkInData != null && checkInData.checkInConfigs != null) {
            LotteryCheckInDay checkInDay = null;
            // Days are scanned in list order, so with days 1 to 3 checked the click claims day 4;
            // if every day is checked, checkInDay stays null and no request is sent.
            for (LotteryCheckInDay item : checkInData.checkInConfigs) {
                if (!item.isChecked()) {
                    // 给第一个未签到的项目进行签到
                    checkInDay = item;
                    break;
                }
            }
            if (checkInDay != null) {
                // The prize is captured before the request, so the dialog shows the reward of the
                // day just claimed rather than anything from the reload.
                final LotteryPrizeConfigBean prizeConfig = checkInDay.getDrawPrizeConfig();
                // 发起签到请求
                ServerApi.doCheckIn(config.getId(), checkInDay.getId(), new Callback2<String>() {
                    // The reload replaces checkInData, so the next click starts from the updated
                    // list.
                    @Override
                    public void onSuccess2(int code, String msg) {
                        // 显示签到获奖界面
                        LotteryPrizeDialog.show(getFragmentManager(), prizeConfig);
                        // 刷新签到栏数据
                        loadCheckInData();
                        // 通知LotteryActivity刷新进度
                        if (getContext() instanceof LotteryActivity) {
                            ((LotteryActivity) getContext()).loadProgress();
                        }
                    }

                    // A failed check-in leaves the bar and the cached data as they were.
                    @Override
                    public void onFailure3(int code, String errorMsg) {

                    }
                });
            }
            // The tracking event is sent on every click once data is loaded, whether or not a day
            // was found to claim.
            EventParams params = new EventParams.Builder()
                    .setEventId("9000000069")
                    .build();
            ServerApi.doDotAction("", params, null);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.to_layout_lottery_check_in, container, false);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The lists belong to the fragment instance and can outlive its view, so clearing them
        // first keeps them at seven entries when the view is recreated.
        dayIcons.clear();
        dayTexts.clear();
        // Insertion order defines the day index: slot i is paired with entry i of checkInConfigs
        // in loadCheckInData.
        dayIcons.add((ImageView) view.findViewById(R.id.iv_day_1));
        dayIcons.add((ImageView) view.findViewById(R.id.iv_day_2));
        dayIcons.add((ImageView) view.findViewById(R.id.iv_day_3));
        dayIcons.add((ImageView) view.findViewById(R.id.iv_day_4));
        dayIcons.add((ImageView) view.findViewById(R.id.iv_day_5));
        dayIcons.add((ImageView) view.findViewById(R.id.iv_day_6));
        dayIcons.add((ImageView) view.findViewById(R.id.iv_day_7));

        dayTexts.add((TextView) view.findViewById(R.id.tv_day_1));
        dayTexts.add((TextView) view.findViewById(R.id.tv_day_2));
        dayTexts.add((TextView) view.findViewById(R.id.tv_day_3));
        dayTexts.add((TextView) view.findViewById(R.id.tv_day_4));
        dayTexts.add((TextView) view.findViewById(R.id.tv_day_5));
        dayTexts.add((TextView) view.findViewById(R.id.tv_day_6));
        dayTexts.add((TextView) view.findViewById(R.id.tv_day_7));

        checkInButton = (ImageView) view.findViewById(R.id.btn_check_in);
        checkInButton.setOnClickListener(this);

        // config is set only when the host is a LotteryActivity; otherwise loadCheckInData below
        // returns without a request.
        if (getContext() instanceof LotteryActivity) {
            config = ((LotteryActivity) getContext()).getConfig();
        }
        loadCheckInData();
    }

    /**
     * 加载签到数据
     */
    private void loadCheckInData() {
        if (config != null) {
            ServerApi.getCheckInConfig(config.getId(), new Callback2<String>() {
                @Override
                public void onSuccess2(int code, String msg) {
                    // A null parse result returns early and leaves every view as last drawn.
                    checkInData = CheckInInfo.fromJson(msg);
                    if (checkInData == null) {
                        return;
                    }
                    // checkedAll starts true, and any unchecked day clears it.
                    boolean checkedAll = true;
                    for (int i = 0; i < dayIcons.size(); i++) {
                        ImageView iconView = dayIcons.get(i);
                        TextView textView = dayTexts.get(i);
                        // Server entry i drives slot i, so the list is read at indices 0 through
                        // 6.
                        LotteryCheckInDay day = checkInData.checkInConfigs.get(i);
                        boolean isChecked = day.isChecked();
                        LotteryPrizeConfigBean prizeBean = day.getDrawPrizeConfig();
                        if (isChecked) {
                            iconView.setImageResource(R.drawable.to_lt_img_checkin_done);
                        } else {
                            // 有奖品图片再加载
                            if (prizeBean == null || TextUtils.isEmpty(prizeBean.getPicUrl())) {
                                // An unchecked day without a prize picture falls back to the
                                // empty-slot drawable.
                                iconView.setImageResource(R.drawable.to_lt_img_checkin_none);
                            } else {
                                ImageLoader imageLoader = new ImageLoader();
                                imageLoader.displayImage(iconView, prizeBean.getPicUrl());
                            }
                            checkedAll = false;
                        }
                        // Without a prize bean, the label keeps its previous text.
                        if (prizeBean != null) {
                            textView.setText("碎片*" + prizeBean.getValue());  // 目前签到都是碎片
                        }
                    }
                    // When every day is done, the button shows the completed image and is
                    // disabled. Otherwise it shows the tomorrow image and is disabled if today is
                    // already claimed, or shows the active image and is enabled. For example, days
                    // 1 to 3 checked with todayCheckedIn true gives the tomorrow state.
                    if (checkedAll) {
                        // 说明该活动的签到栏已全部完成
                        checkInButton.setImageResource(R.drawable.to_lt_btn_cheatin_all);
                        checkInButton.setEnabled(false);
                    } else {
                        checkInButton.setImageResource(checkInData.todayCheckedIn ? R.drawable.to_lt_btn_check_in_tomorrow : R.drawable.to_lt_btn_cheatin);
                        checkInButton.setEnabled(!checkInData.todayCheckedIn);
                    }
                }

                // A failed load leaves the bar and checkInData unchanged.
                @Override
                public void onFailure3(int code, String errorMsg) {

                }
            });
        }
    }

}
