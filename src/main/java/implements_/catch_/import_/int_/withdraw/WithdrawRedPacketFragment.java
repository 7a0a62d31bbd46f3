/*
 * Red-packet variant of the header. It works like the phone-card one but reads the balance from
 * UserInfoManager.getAmountYuan, requests type 6 configurations, and uses its own banner and
 * texts. The first returned configuration becomes selectedConfig, and its income is shown in both
 * amount fields, or 100 when the list is empty.
 */
package implements_.catch_.import_.int_.withdraw;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.user.info.UserInfoManager;

import com.to.base.common.DeviceInfo;
import com.to.base.common.ToastUtils;
import com.to.base.network2.Callback2;
import com.to.base.network2.ServerApi;
import com.to.base.network2.WithdrawConfigList;
import com.to.tosdk.R;

public class WithdrawRedPacketFragment extends WithdrawHeadFragment {


    @Override
    public void onClick(View view) {
        // Nothing happens until a configuration has been loaded.
        if (selectedConfig == null) return;
        // The balance in yuan is compared with the parsed income. For example, a balance of 0.8
        // against "1" gives 0.8 < 1, which shows the shortage toast.
        if (UserInfoManager.getInstance().getAmountYuan() < DeviceInfo.parseDoubleSafe(selectedConfig.getIncome())) {
            ToastUtils.show("红包余额不足");
            return;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bannerImage.setImageResource(R.drawable.to_img_wd2_money_banner_hongbao);
        // The integer is the argument for the string's format placeholder.
        fakeSuccessText.setText(getString(R.string.to_wd2_fake_success, 123));
        titleText.setText(R.string.to_wd2_red_packet_title);
        typeText.setText(R.string.to_wd2_red_packet);
        withdrawButton.setText(R.string.to_wd2_exchange_now);
    }

    @Override
    protected void initViews() {
        double amount = UserInfoManager.getInstance().getAmountYuan();
        balanceText.setText(getString(R.string.to_wd_x_rmb, String.valueOf(amount)));
        // For example, a balance of 12 yuan gives 12 / 100 = 0.12 as the progress value.
        progressView.setCurrentPercent((float) (amount / 100));
    }

    @Override
    protected void loadData() {
        String token = UserInfoManager.getInstance().getToken();
        ServerApi.getWithdrawConfigListByType(UserInfoManager.getInstance().getUserId(), token, 6, new Callback2<String>() {
            @Override
            public void onSuccess2(int errorCode, String data) {
                // Guards the getString calls below against a reply that arrives after the fragment
                // is detached.
                if (getActivity() == null) return;
                WithdrawConfigList configList = WithdrawConfigList.fromJson(data);
                if (configList != null && configList.withdrawConfigs != null && !configList.withdrawConfigs.isEmpty()) {
                    selectedConfig = configList.withdrawConfigs.get(0);
                    String amount = getString(R.string.to_wd_x_rmb, selectedConfig.getIncome());
                    amountText.setText(amount);
                    amountText2.setText(amount);
                } else {
                    String amount = getString(R.string.to_wd_x_rmb, "100");
                    amountText.setText(amount);
                    amountText2.setText(amount);
                }
            }

            @Override
            public void onFailure3(int errorCode, String msg) {

            }
        });
    }
}
