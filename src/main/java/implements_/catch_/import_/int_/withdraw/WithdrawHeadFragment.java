/*
 * Base for the header fragments that show a balance, a progress bar, a withdraw amount and a
 * button. onViewCreated binds every view, calls initViews to draw the balance, calls loadData to
 * fetch the amount, and then listens for local broadcasts. Each user-info or apply-success
 * broadcast reloads the user info from the server, stores it in UserInfoManager and calls
 * initViews again. selectedConfig is written by a subclass's loadData callback and read by its
 * onClick, so it stays null until that reply arrives. The default hooks do nothing.
 */
package implements_.catch_.import_.int_.withdraw;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.activity.ActivityStackManager;
import app.user.info.UserInfoManager;

import com.to.base.network2.Callback2;
import com.to.base.network2.ServerApi;
import com.to.base.network2.WechatUserInfo;
import com.to.base.network2.WithdrawConfigBean;
import com.to.tosdk.R;
import com.to.withdraw.widget.ProgressView;

public class WithdrawHeadFragment extends Fragment implements View.OnClickListener {
    protected ImageView bannerImage;
    protected TextView fakeSuccessText;
    protected TextView titleText;
    protected TextView balanceText;

    protected TextView typeText;
    protected ProgressView progressView;
    protected TextView withdrawButton;
    protected TextView amountText;
    protected TextView amountText2;
    /**
     * Null until a subclass's loadData succeeds with a non-empty list.
     */
    protected WithdrawConfigBean selectedConfig;
    private BroadcastReceiver receiver;

    /**
     * Any earlier receiver is unregistered first, so calling this again after the view is
     * recreated still leaves exactly one registration.
     */
    private void registerRefreshReceiver() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(ActivityStackManager.getApplication()).unregisterReceiver(receiver);
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshUserInfo();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        // Both actions lead to the same handling, a full user-info refresh.
        intentFilter.addAction("action_refresh_user_ino");
        intentFilter.addAction("action_wd_apply_success");
        LocalBroadcastManager.getInstance(ActivityStackManager.getApplication()).registerReceiver(receiver, intentFilter);
    }

    private void refreshUserInfo() {
        ServerApi.getSysUserInfo(new Callback2<String>() {
            @Override
            public void onSuccess2(int errorCode, String data) {
                WechatUserInfo userInfo = WechatUserInfo.fromJson(data);
                if (userInfo != null) {
                    UserInfoManager.getInstance().setUserInfo(userInfo);
                }
                // Runs even when parsing fails, redrawing from whatever UserInfoManager already
                // holds. A reply after detach is not drawn, since getString() needs an attached
                // fragment.
                if (getActivity() == null) return;
                initViews();
            }

            @Override
            public void onFailure3(int errorCode, String msg) {

            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.to_fragment_withdraw2_head, container, false);
    }

    /**
     * The receiver stays registered until the fragment itself is destroyed, not just its view, so
     * refreshes can arrive while no view is attached.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(ActivityStackManager.getApplication()).unregisterReceiver(receiver);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bannerImage = view.findViewById(R.id.iv_banner);
        fakeSuccessText = view.findViewById(R.id.tv_fake_success);
        titleText = view.findViewById(R.id.tv_title);
        balanceText = view.findViewById(R.id.tv_balance);
        typeText = view.findViewById(R.id.tv_type);
        progressView = view.findViewById(R.id.progress_view);
        withdrawButton = view.findViewById(R.id.btn_wd_now);
        withdrawButton.setOnClickListener(this);
        amountText = view.findViewById(R.id.tv_amount);
        amountText2 = view.findViewById(R.id.tv_amount2);
        initViews();
        loadData();
        // Registered last, so a broadcast cannot redraw the views before they are bound.
        registerRefreshReceiver();
    }

    protected void loadData() {

    }

    protected void initViews() {

    }
}
