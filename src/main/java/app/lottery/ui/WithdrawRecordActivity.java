/*
 * Lists the user's withdrawal orders. onCreate sets up a RecyclerView whose adapter reads the
 * shared records list, then loadRecords fetches page 1. Each successful page is appended and the
 * next page is requested at once, so paging goes on until a reply has no orders or a request
 * fails. The empty-state text appears only when the first request fails with code 100015.
 */
package app.lottery.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ScreenUtils;
import com.to.base.common.StatusBarUtil;
import com.to.base.network2.Callback2;
import com.to.base.network2.ServerApi;
import com.to.base.network2.WithdrawOrder;
import com.to.base.network2.WithdrawOrderList;
import com.to.base.ui.widget.adapter.BaseRecyclerAdapter;
import com.to.base.ui.widget.adapter.ItemViewHolder;
import com.to.tosdk.R;
import app.user.info.UserInfoManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WithdrawRecordActivity extends BaseWithdrawActivity implements View.OnClickListener {

  private RecyclerView recyclerView;
  private TextView emptyView;
  private RecyclerView.Adapter adapter;
  /**
   * The adapter holds this same list; loadRecords appends to it and then notifies the adapter.
   */
  private List<WithdrawOrder> records = new ArrayList<>();
  /**
   * One-based number of the next page to request; it only grows.
   */
  private int pageIndex = 1;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.to_activity_withdraw_record_list);

    StatusBarUtil.applyTranslucentMargin(this, 0, findViewById(R.id.fl_title));
    findViewById(R.id.iv_back).setOnClickListener(this);

    emptyView = findViewById(R.id.tv_no_records);
    recyclerView = findViewById(R.id.recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));

    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    adapter = new BaseRecyclerAdapter<WithdrawOrder>(this,
        R.layout.to_recycler_item_withdraw_record, records) {
      @Override
      public void bindItem(ItemViewHolder holder, WithdrawOrder withdrawOrder, int position) {
        // The first row gets 28 dp of top padding and later rows get 12 dp; the other paddings are
        // kept.
        int topPadding = ScreenUtils.dpToPxRounded(position == 0 ? 28.0F : 12.0F);
        View itemView = holder.itemView;
        itemView.setPadding(itemView.getPaddingLeft(), topPadding, itemView.getPaddingRight(),
            itemView.getPaddingBottom());

        holder.setText3(R.id.tv_timestamp, sdf.format(new Date(withdrawOrder.getApplyTime())));
        holder.setText3(R.id.tv_serial_num,
            getString(R.string.to_wd_apply_serial_num, withdrawOrder.getOrderId()));
        holder.setText3(R.id.tv_cash_amount,
            getString(R.string.to_wd_plus_x_rmb, withdrawOrder.getIncome()));
        holder.setText3(R.id.tv_status, withdrawOrder.getOrderStatusName());
      }
    };
    recyclerView.setAdapter(adapter);
    loadRecords();
  }

  /**
   * Loads one page and, on success, requests the next one. A reply that cannot be parsed or has no
   * orders list ends the chain without showing the empty view.
   */
  private void loadRecords() {
    ServerApi.getWithdrawList(UserInfoManager.getInstance().getUserId(),
        UserInfoManager.getInstance().getUserInfo().getSysUserId(), pageIndex, new Callback2<String>() {
          @Override
          public void onSuccess2(int code, String msg) {
            WithdrawOrderList list = WithdrawOrderList.fromJson(msg);
            if (list != null && list.orders != null) {
              if (adapter != null) {
                records.addAll(list.orders);
                adapter.notifyDataSetChanged();

                // Incremented only after a page is stored, so the failure callback sees 1 only if
                // no page succeeded.
                pageIndex++;
                loadRecords();
              }
            }
          }

          // Failures on later pages, and first-page failures with any other code, leave the screen
          // unchanged.
          @Override
          public void onFailure3(int code, String errMsg) {
            //当前没有提现记录，显示没有提现记录
            if (pageIndex == 1 && 100015 == code) {
              emptyView.setVisibility(View.VISIBLE);
            }
          }
        });
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.iv_back) {
      finish();
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  public static void start(Activity context) {
    Intent intent = new Intent(context, WithdrawRecordActivity.class);
    context.startActivity(intent);
  }
}
