/*
 * Phone-card variant of the header. It draws the balance from UserInfoManager.getAmount, fetches
 * the type 5 configurations and selects the first one as the withdraw amount, and checks the
 * balance against that amount when the button is pressed. When the reply is empty or unparsable,
 * the amount texts show 100 instead.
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

public class WithdrawPhoneCardFragment extends WithdrawHeadFragment {

    @Override
    public void onClick(View view) {
        // Pressing the button before the config reply arrives does nothing.
        if (selectedConfig == null) return;
        // For example, a balance of 30 against an income of "50" gives 30 < 50, so the
        // balance-shortage toast is shown and the method returns.
        if (UserInfoManager.getInstance().getAmount() < DeviceInfo.parseDoubleSafe(selectedConfig.getIncome())) {
            ToastUtils.show("话费余额不足");
            return;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The superclass call already ran initViews and started loadData. The fixed texts below
        // are set afterward, and the async reply fills the amount texts later.
        super.onViewCreated(view, savedInstanceState);
        bannerImage.setImageResource(R.drawable.to_img_wd2_money_banner_phonecard);
        // The integer fills the string's format argument.
        fakeSuccessText.setText(getString(R.string.to_wd2_fake_success, 535));
        titleText.setText(R.string.to_wd2_card_title);
        typeText.setText(R.string.to_wd2_card);
        withdrawButton.setText(R.string.to_wd2_get_card);
    }

    @Override
    public void initViews() {
        double amount = UserInfoManager.getInstance().getAmount();
        balanceText.setText(getString(R.string.to_wd_x_rmb, String.valueOf(amount)));
        // The balance is divided by 100 to get the fraction passed to the progress view. For
        // example, a balance of 35.5 gives 0.355.
        progressView.setCurrentPercent((float) (amount / 100));
    }

    @Override
    protected void loadData() {
        String token = UserInfoManager.getInstance().getToken();
        ServerApi.getWithdrawConfigListByType(UserInfoManager.getInstance().getUserId(), token, 5, new Callback2<String>() {
            @Override
            public void onSuccess2(int errorCode, String data) {
                // A reply that arrives after detach is dropped, because getString needs an
                // attached fragment.
                if (getActivity() == null) return;
                WithdrawConfigList configList = WithdrawConfigList.fromJson(data);
                if (configList != null && configList.withdrawConfigs != null && !configList.withdrawConfigs.isEmpty()) {
                    // Only the first configuration is used; any others in the list are ignored.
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
