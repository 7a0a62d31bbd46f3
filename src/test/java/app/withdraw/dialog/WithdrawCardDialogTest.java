/*
 * Opens the card reward dialog from a bare host activity after a fresh start and sign-in. The
 * server's red packet config has its reward-video flag set on or off first. The test taps the open
 * button and checks the award reported through onUpdate and the result text. openCard sets the
 * catalog before WithdrawSession.start and waits for the withdraw config. In the video case the
 * test waits for onBindView before tapping, then checks that the server saw a doCostAward request.
 */
package app.withdraw.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.to.tosdk.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ads.reward.callback.RewardVideoAd;
import app.ad.AdTraceInfo;
import app.withdraw.WithdrawCallbackAdapter;
import app.withdraw.WithdrawManager;
import app.withdraw.WithdrawSession;
import rewardserver.RewardServer;
import rewardserver.TestServer;

/** The card reward opens a phone card worth the server's award, with and without the reward video. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawCardDialogTest {
    @ClassRule
    public static final TestServer SERVER = new TestServer();
    private RewardServer server;

    /**
     * -1 means onUpdate has not run; assertOpened waits until the amount is at least 0.
     */
    private final float[] update = {-1, -1};
    /**
     * Set by onBindView once the reward video is bound; the video test waits for it before
     * tapping.
     */
    private final boolean[] videoReady = {false};

    /** Opens the card dialog with the first packet's reward-video flag as given. */
    private Dialog openCard(int videoFlag) throws Exception {
        server = TestServer.start();
        // Written to the catalog before the app starts, so the withdraw config the app fetches
        // carries the flag; 1 is the video case and 0 is not.
        server.catalog.redPacketConfig.put("once", videoFlag).put("gap", 0);
        WithdrawSession.start(server);
        WithdrawSession.login(server);
        // WithdrawSession.start clears the static withdraw config, so waiting for it again ensures
        // showCardReward runs with this server's config.
        WithdrawSession.settle(() -> withdraw.manager.WithdrawManager.withdrawConfig != null);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WithdrawManager.getInstance().showCardReward(host, new WithdrawCallbackAdapter() {
            @Override
            public void onUpdate(float amount, float balance) {
                update[0] = amount;
                update[1] = balance;
            }

            @Override
            public void onBindView(RewardVideoAd video, AdTraceInfo info, boolean changed) {
                videoReady[0] = true;
            }

            @Override
            public void onFailed(String msg) {
            }
        });
        Dialog card = ShadowDialog.getLatestDialog();
        // showCardReward must have shown a dialog, and the latest shown one must be the card
        // dialog.
        assertTrue(card instanceof WithdrawCardDialog);
        return card;
    }

    private void assertOpened(Dialog card) throws Exception {
        WithdrawSession.settle(() -> update[0] >= 0);
        // Amount and balance are both 1, compared with a 1e-6 tolerance because they are floats.
        assertEquals(1f, update[0], 1e-6);
        assertEquals(1f, update[1], 1e-6);
        TextView result = card.findViewById(R.id.tv_card_result);
        assertEquals(View.VISIBLE, result.getVisibility());
        assertEquals("获得1元话费", result.getText().toString());
    }

    @Test
    public void cardRewardWithoutTheVideo() throws Exception {
        Dialog card = openCard(0);
        card.findViewById(R.id.iv_open).performClick();
        assertOpened(card);
    }

    @Test
    public void cardRewardAfterTheVideo() throws Exception {
        Dialog card = openCard(1);
        // The video loads while the dialog shows; the tap plays it and its reward opens the card.
        WithdrawSession.settle(() -> videoReady[0]);
        card.findViewById(R.id.iv_open).performClick();
        assertOpened(card);
        // Only the video path is checked for a doCostAward request recorded by the server.
        assertTrue(server.requests().contains("doCostAward"));
    }
}
