/*
 * Opens the withdraw records page for a freshly signed-in user who has no orders, and waits for
 * the empty-state text to become visible.
 */
package app.lottery.ui;

import android.view.View;

import com.to.tosdk.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.withdraw.WithdrawSession;
import rewardserver.RewardServer;
import rewardserver.TestServer;

/** The records page says so when the user has no withdraw orders (100015); a listed order: WithdrawMainActivityTest. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawRecordActivityTest {
    @ClassRule
    public static final TestServer SERVER = new TestServer();
    private RewardServer server;

    @Test
    public void recordsSayThereAreNone() throws Exception {
        server = WithdrawSession.start();
        WithdrawSession.login(server);
        // The page is built directly rather than reached from the withdraw page; its records
        // arrive asynchronously, so settle runs the main looper until the empty view shows,
        // failing after 30 s.
        WithdrawRecordActivity empty = Robolectric.buildActivity(WithdrawRecordActivity.class).setup().get();
        View none = empty.findViewById(R.id.tv_no_records);
        WithdrawSession.settle(() -> none.getVisibility() == View.VISIBLE);
    }
}
