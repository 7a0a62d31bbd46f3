package app.lottery.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.to.base.network2.Callback2;
import com.to.base.network2.ServerApi;
import com.to.tosdk.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.user.info.UserInfoManager;
import app.withdraw.WithdrawSession;
import rewardserver.RewardServer;
import rewardserver.TestServer;

/** J44: the records page lists the user's withdraw orders, and says so when there are none (100015). */
@RunWith(RobolectricTestRunner.class)
public class WithdrawRecordActivityTest {
    @ClassRule
    public static final TestServer SERVER = new TestServer();
    private RewardServer server;

    @Test
    public void recordsListOrdersOrSayThereAreNone() throws Exception {
        server = WithdrawSession.start();
        WithdrawSession.login(server);
        WithdrawRecordActivity empty = Robolectric.buildActivity(WithdrawRecordActivity.class).setup().get();
        View none = empty.findViewById(R.id.tv_no_records);
        WithdrawSession.settle(() -> none.getVisibility() == View.VISIBLE);

        server.setGold(UserInfoManager.getInstance().getUserInfo().getAppUserId(), 3000);
        boolean[] applied = {false};
        ServerApi.doWithdrawApply(UserInfoManager.getInstance().getUserId(), "3000", "101", "0.3",
                UserInfoManager.getInstance().getUserInfo().getSysUserId(),
                UserInfoManager.getInstance().getUserInfo().getWechatOpenId(), -1, new Callback2<String>() {
                    @Override
                    public void onSuccess2(int code, String data) {
                        applied[0] = true;
                    }

                    @Override
                    public void onFailure3(int code, String reason) {
                    }
                });
        WithdrawSession.settle(() -> applied[0]);

        WithdrawRecordActivity records = Robolectric.buildActivity(WithdrawRecordActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.recycler_view);
        WithdrawSession.settle(() -> list.getChildCount() == 1);
        TextView amount = list.getChildAt(0).findViewById(R.id.tv_cash_amount);
        assertEquals("+0.3元", amount.getText().toString());
        assertEquals(View.GONE, records.findViewById(R.id.tv_no_records).getVisibility());
    }
}
