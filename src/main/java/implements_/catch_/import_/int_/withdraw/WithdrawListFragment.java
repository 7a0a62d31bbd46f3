/*
 * Shows the withdraw configurations of type 4 as a three-column grid of amounts, each with a
 * status image. loadData fetches the list and refills records in place. It then registers one
 * receiver for apply-success broadcasts, and each of those broadcasts calls loadData again.
 * Tapping an item whose order status is 0 opens the red-packet withdraw dialog; taps on other
 * items do nothing.
 */
package implements_.catch_.import_.int_.withdraw;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.activity.ActivityStackManager;
import app.user.info.UserInfoManager;
import app.withdraw.dialog.RedPacketWithdrawDialog;

import com.to.base.common.ScreenUtils;
import com.to.base.network2.Callback2;
import com.to.base.network2.ServerApi;
import com.to.base.network2.WithdrawConfigBean;
import com.to.base.network2.WithdrawConfigList;
import com.to.base.ui.widget.adapter.BaseRecyclerAdapter;
import com.to.base.ui.widget.adapter.ItemClickListener;
import com.to.base.ui.widget.adapter.ItemViewHolder;
import com.to.tosdk.R;

import java.util.ArrayList;
import java.util.List;

public class WithdrawListFragment extends WithdrawContentFragment implements ItemClickListener<WithdrawConfigBean> {
    private WithdrawAdapter adapter;
    /**
     * Handed to the adapter once at construction. Later loads clear and refill it rather than
     * replace it.
     */
    private List<WithdrawConfigBean> records = new ArrayList<>();
    private BroadcastReceiver applyReceiver;

    private void registerApplyReceiver() {
        // loadData() runs again on every broadcast, so register only once
        if (applyReceiver != null) {
            // The broadcast calls loadData, which calls this method again, so without this early
            // return every broadcast would add another receiver.
            return;
        }
        applyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadData();
            }
        };
        IntentFilter intentFilter = new IntentFilter("action_wd_apply_success");
        LocalBroadcastManager.getInstance(ActivityStackManager.getApplication()).registerReceiver(applyReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only one receiver can exist, so this single call removes all of this fragment's
        // registrations.
        if (applyReceiver != null) {
            LocalBroadcastManager.getInstance(ActivityStackManager.getApplication()).unregisterReceiver(applyReceiver);
        }
    }

    @Override
    public void initViews() {
        title.setText(R.string.to_wd2_red_packet_title2);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        params.topMargin = ScreenUtils.dpToPxRounded(9);
        params.leftMargin = params.rightMargin = ScreenUtils.dpToPxRounded(14);
        recyclerView.setLayoutParams(params);

        // records is still empty here and fills when the first reply arrives.
        adapter = new WithdrawAdapter(getContext(), R.layout.to_recycler_item_withdraw2_red_packet, records);

        adapter.setOnItemClickListener(this);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        checkInButton.setVisibility(View.GONE);
    }

    @Override
    public void loadData() {
        String token = UserInfoManager.getInstance().getToken();
        ServerApi.getWithdrawConfigListByType(UserInfoManager.getInstance().getUserId(), token, 4, new Callback2<String>() {
            @Override
            public void onSuccess2(int errorCode, String data) {
                WithdrawConfigList configList = WithdrawConfigList.fromJson(data);
                // A reply that fails to parse or has no list leaves the grid unchanged. The
                // adapter check covers the case where no adapter exists yet.
                if (configList != null && configList.withdrawConfigs != null && adapter != null) {
                    records.clear();
                    records.addAll(configList.withdrawConfigs);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure3(int errorCode, String msg) {

            }
        });
        registerApplyReceiver();
    }

    @Override
    public void onItemClick(int pos, WithdrawConfigBean bean) {
        // Status 0 is the only state whose item shows no status image, and it is the only one that
        // opens the dialog.
        if (bean.getOrderStatus() == 0) {
            RedPacketWithdrawDialog.show(getFragmentManager(), bean);
        }
    }

    class WithdrawAdapter extends BaseRecyclerAdapter<WithdrawConfigBean> {

        public WithdrawAdapter(Context context, int itemLayoutId, List<WithdrawConfigBean> lists) {
            super(context, itemLayoutId, lists);
        }

        @Override
        public void bindItem(ItemViewHolder holder, WithdrawConfigBean item, int position) {
            // getString comes from the enclosing fragment, so binding requires the fragment to be
            // attached.
            holder.setText3(R.id.tv_amount, getString(R.string.to_wd_x_rmb, item.getIncome()));
            // Status 2 gives the done image, 0 clears the image, and any other value, such as 1 or
            // 3, gives the checking image.
            int imgId;
            if (item.getOrderStatus() == 2) {
                imgId = R.drawable.to_img_wd2_money_withdraw_done;
            } else if (item.getOrderStatus() == 0) {
                // A resource id of -1 is used here only as a marker meaning "no image".
                imgId = -1;
            } else {
                imgId = R.drawable.to_img_wd2_money_withdraw_checking;
            }
            ImageView ivStatus = (ImageView) holder.getView(R.id.iv_status);
            if (imgId == -1) {
                ivStatus.setImageDrawable(null);
            } else {
                ivStatus.setImageResource(imgId);
            }
        }
    }
}
