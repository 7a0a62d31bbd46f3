/*
 * Exercises the reward dialogs through WithdrawManager, with a fresh reward server session before
 * each test. A shared WithdrawAdapter stores the last progress rate and amount, which the tests
 * poll to see a claim finish. The cases are: claiming the new-user packet after a login, claiming
 * a given amount, and a balance dialog that refuses withdrawing below the 100 threshold.
 */
package com.to.withdraw.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.to.tosdk.R;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.sdk.internal.SdkInitState;
import app.user.info.UserInfoManager;
import app.withdraw.WithdrawSession;
import app.withdraw.data.WithdrawAdapter;
import app.withdraw.data.WithdrawManager;
import rewardserver.RewardServer;
import rewardserver.TestServer;

/** The new-user red packet and the cash balance dialog through the caller API. */
@RunWith(RobolectricTestRunner.class)
public class CashRewardTest {
    @ClassRule
    public static final TestServer SERVER = new TestServer();
    private RewardServer server;
    private Activity host;
    /**
     * The rate and amount start at -1, so a wait on progress[1] > 0 only passes after a real
     * update.
     */
    private final float[] progress = {-1, -1};

    /**
     * One callback is shared by all calls in a test; errors are ignored and each claim shows up
     * only through onProgressUpdate.
     */
    private final WithdrawAdapter callback = new WithdrawAdapter() {
        @Override
        public void onProgressUpdate(float rate, float amount) {
            progress[0] = rate;
            progress[1] = amount;
        }

        @Override
        public void onError(String tag) {
        }
    };

    @Before
    public void setUp() throws Exception {
        server = WithdrawSession.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void newUserRedPacketIsClaimedAfterWeChatLogin() throws Exception {
        // With no user logged in, the cash reward call must show the new-user dialog.
        WithdrawManager.getInstance().showCashReward(host, callback);
        Dialog fresher = ShadowDialog.getLatestDialog();
        assertTrue(fresher instanceof FresherRewardDialog);
        // The test waits until the SDK has taken the server catalog's app id, so the login tap
        // uses the configured id.
        WithdrawSession.settle(() -> server.catalog.wxAppId.equals(SdkInitState.appId));
        fresher.findViewById(R.id.btn_wx_login).performClick();
        // No chat app is installed under Robolectric, so the tap only shows the not-installed
        // toast. The auth is then delivered by hand.
        assertEquals(host.getString(R.string.to_wd_wx_not_install), ShadowToast.getTextOfLatestToast());

        WithdrawSession.deliverWeChatAuth(server, "tester");
        WithdrawSession.settle(() -> progress[1] > 0);
        // The new-user packet is 0.3, reported both as the rate and as the amount.
        assertEquals(0.3f, progress[0], 1e-6);
        assertEquals(0.3f, progress[1], 1e-6);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RewardResultDialog);
        TextView increase = ShadowDialog.getLatestDialog().findViewById(R.id.tv_increase_cash);
        assertEquals("+0.30元", increase.getText().toString());
    }

    @Test
    public void givenAmountIsClaimed() throws Exception {
        WithdrawSession.login(server);
        // After a login, the by-amount call pays exactly the 0.5 it is given.
        WithdrawManager.getInstance().showCashRewardByAmount(host, 0.5f, callback);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_wx_login).performClick();
        WithdrawSession.settle(() -> progress[1] > 0);
        assertEquals(0.5f, progress[1], 1e-6);
    }

    @Test
    public void cashBalanceDialogShowsTheServersBalance() throws Exception {
        WithdrawSession.login(server);
        // Logged in without a packet yet: the dialog claims it on a tap.
        WithdrawManager.getInstance().showCashReward(host, callback);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_wx_login).performClick();
        // The wait also covers the user's rate, so the balance dialog reads an updated account.
        WithdrawSession.settle(() -> progress[1] > 0 && UserInfoManager.getInstance().getRate() > 0);

        // Passing -1 for both figures and no callback shows the balance as the server reports it.
        WithdrawManager.getInstance().showCashBalance(host, -1, -1, null);
        Dialog balance = ShadowDialog.getLatestDialog();
        assertTrue(balance instanceof WithdrawCashBalanceDialog);
        assertEquals("余额：0.30元", ((TextView) balance.findViewById(R.id.tv_balance)).getText().toString());
        // The remaining amount is the 100 threshold less the balance: 100 - 0.30 = 99.70.
        assertEquals("再赚99.70元即可提现", ((TextView) balance.findViewById(R.id.tv_earn_more_available)).getText().toString());
        balance.findViewById(R.id.btn_wd_now).performClick();
        // A balance below 100 cannot be withdrawn, so the button only shows the threshold toast.
        assertEquals(host.getString(R.string.to_wd_cash_reach_100), ShadowToast.getTextOfLatestToast());
    }
}
