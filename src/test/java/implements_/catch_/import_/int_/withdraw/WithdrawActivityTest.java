/*
 * Opens the withdraw page through WithdrawManager for a logged-in session, and builds the started
 * activity from its intent. The card balance must first read 0.0. On the red-packet tab, tapping
 * the first of two tiers opens a withdraw dialog that refuses for lack of balance. On the card
 * tab, the sign-in button must pay 0.1 into the card balance and toast a successful sign-in.
 */
package implements_.catch_.import_.int_.withdraw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.to.tosdk.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.withdraw.WithdrawListener;
import app.withdraw.WithdrawManager;
import app.withdraw.WithdrawSession;
import rewardserver.RewardServer;
import rewardserver.TestServer;

/** The withdraw2 page shows the server's balances; the 7-day sign-in pays into the card balance. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {
    @ClassRule
    public static final TestServer SERVER = new TestServer();
    private RewardServer server;

    @Test
    public void signInPaysTheCardBalanceAndWithdrawChecksTheRedPacketBalance() throws Exception {
        server = WithdrawSession.start();
        WithdrawSession.login(server);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Page type 3 opens the withdraw page; the listener's callbacks are left empty because the
        // test reads the screen instead.
        WithdrawManager.getInstance().showWithdrawPage(host, 3, new WithdrawListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(float amount, float amountLeft) {
            }

            @Override
            public void onFailure(String error) {
            }
        });
        // The page is only recorded as started, so it is built from its intent.
        Intent page = shadowOf(host).getNextStartedActivity();
        WithdrawActivity activity = Robolectric.buildActivity(WithdrawActivity.class, page).setup().get();
        TextView cardBalance = activity.findViewById(R.id.tv_card_balance);
        // Balances load from the server, so the test waits for the card balance to read 0.0.
        WithdrawSession.settle(() -> "0.0元".equals(cardBalance.getText().toString()));

        // Red-packet tiers: the balance is not enough for the first one.
        Fragment redPacket = activity.getSupportFragmentManager().getFragments().get(0);
        // The tier list and the withdraw dialog both live in the red-packet tab's child fragment
        // manager.
        FragmentManager redPacketChildren = redPacket.getChildFragmentManager();
        RecyclerView tiers = redPacketChildren.findFragmentById(R.id.fragment_red_packet_list).getView().findViewById(R.id.recycler_view);
        // The server offers two red-packet tiers; the first costs more than the balance.
        WithdrawSession.settle(() -> tiers.getChildCount() == 2);
        tiers.getChildAt(0).performClick();
        WithdrawSession.settle(() -> redPacketChildren.findFragmentByTag("RedPacketWithdrawDialog") != null);
        redPacketChildren.findFragmentByTag("RedPacketWithdrawDialog").getView().findViewById(R.id.btn_wd_now).performClick();
        // The dialog's withdraw button refuses with the not-enough-balance toast.
        assertEquals("红包余额不足", ShadowToast.getTextOfLatestToast());

        // Tapping the card balance brings up the card tab, the page's second fragment, which holds
        // the sign-in fragment.
        cardBalance.performClick();
        Fragment card = activity.getSupportFragmentManager().getFragments().get(1);
        View signIn = card.getChildFragmentManager().findFragmentById(R.id.fragment_sign_in).getView().findViewById(R.id.btn_check_in);
        WithdrawSession.settle(() -> signIn.getVisibility() == View.VISIBLE);
        WithdrawSession.tap(signIn);
        // A sign-in pays 0.1 into the card balance, which rises from 0.0.
        WithdrawSession.settle(() -> "0.1元".equals(cardBalance.getText().toString()));
        assertEquals("成功签到", ShadowToast.getTextOfLatestToast());
    }
}
