/*
 * Drives the withdraw page under Robolectric against the test reward server. The first test takes
 * a coin tier through to a paid order shown on the done page and in the records. The second checks
 * the gates that send a signed-out or short user to login or a dialog, and the third checks the
 * reward-coins debug field at a coin rate of 100. The helpers open the page through
 * WithdrawManager, earn coins through the reward call, tap a tier and then the withdraw button,
 * and find a shown dialog fragment. Each test starts its own server through WithdrawSession.start.
 */
package ui.withdraw.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.to.tosdk.R;
import com.to.withdraw.dialog.CheckInNotEnoughDialog;
import com.to.withdraw.dialog.GameNotEnoughDialog;
import com.to.withdraw.dialog.RewardCoinsDialog;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.lottery.ui.WithdrawApplyDoneActivity;
import app.lottery.ui.WithdrawRecordActivity;
import app.lottery.ui.WxLoginActivity;
import app.user.info.UserInfoManager;
import app.withdraw.WithdrawSession;
import app.withdraw.data.BaseWithdrawPresenter;
import app.withdraw.data.TextAmountCallback;
import app.withdraw.data.WithdrawManager;
import rewardserver.RewardServer;
import rewardserver.TestServer;

/** The caller opens the withdraw page, picks a coin tier and withdraws; the order is polled to paid and listed in the records. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawMainActivityTest {
    /**
     * The class rule starts the reward server before this class's first test and stops it after
     * the last.
     */
    @ClassRule
    public static final TestServer SERVER = new TestServer();
    private RewardServer server;
    /**
     * Holds the last amount passed to the presenter's onAmountChanged. It starts at -1, so a wait
     * on cash[0] > 0 ends only once the page has reported a withdrawn amount. It is an array so
     * the anonymous presenter can write to it.
     */
    private final float[] cash = {-1};

    /**
     * Asks WithdrawManager to show the page from a bare host activity. It then builds the intent
     * the host started as a real WithdrawMainActivity, since Robolectric only records starts. It
     * returns once the coin list shows its three tiers, so callers can click by index.
     */
    private WithdrawMainActivity openPage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WithdrawManager.getInstance().showWithdrawPage(host, -1, new BaseWithdrawPresenter() {
            @Override
            public void onAmountChanged(float amount, int nextGoal) {
                cash[0] = amount;
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onLoad() {
            }
        });
        Intent page = shadowOf(host).getNextStartedActivity();
        WithdrawMainActivity activity = Robolectric.buildActivity(WithdrawMainActivity.class, page).setup().get();
        RecyclerView coins = activity.findViewById(R.id.rv_coins);
        // Until the three tiers are laid out, getChildAt would find no child at the clicked index.
        WithdrawSession.settle(() -> coins.getChildCount() == 3);
        return activity;
    }

    /**
     * Calls the SDK's coin reward and waits until onAmount fires, so the balance has been updated
     * before the caller reads it.
     */
    private void earn(float coins) throws Exception {
        boolean[] done = {false};
        WithdrawManager.getInstance().getCoinsReward(coins, new TextAmountCallback() {
            @Override
            public void onAmount(float amount) {
                done[0] = true;
            }

            @Override
            public void onSuccess(String msg) {
            }
        });
        WithdrawSession.settle(() -> done[0]);
    }

    /**
     * Clicks the row at position tier of the given list to select it, then taps the withdraw
     * button through WithdrawSession.tap.
     */
    private void pickAndWithdraw(Activity activity, int listId, int tier) throws InterruptedException {
        RecyclerView list = activity.findViewById(listId);
        list.getChildAt(tier).performClick();
        WithdrawSession.tap(activity.findViewById(R.id.btn_wd_now));
    }

    @Test
    public void coinTierBecomesAPaidOrder() throws Exception {
        server = WithdrawSession.start();
        WithdrawSession.login(server);
        earn(12000);
        WithdrawMainActivity activity = openPage();
        TextView balance = activity.findViewById(R.id.tv_mine_coins_count);
        assertEquals("12000", balance.getText().toString());

        // Index 1 is the 10000-coin tier. Withdrawing it leaves 12000 - 10000 = 2000 coins, and
        // the page reports 1 of cash to the presenter.
        pickAndWithdraw(activity, R.id.rv_coins, 1);
        // The presenter's amount stays at -1 until the order has been made.
        WithdrawSession.settle(() -> cash[0] > 0);
        assertEquals(1f, cash[0], 0f);
        assertEquals(2000, UserInfoManager.getInstance().getPoints());
        assertEquals("2000", balance.getText().toString());

        // The withdraw started the done page, built here. Its paid time fills only after the page
        // has polled the order, which the server records as a getPayWithdrawDetails request.
        Intent done = shadowOf(activity).getNextStartedActivity();
        WithdrawApplyDoneActivity doneActivity = Robolectric.buildActivity(WithdrawApplyDoneActivity.class, done).setup().get();
        TextView paidAt = doneActivity.findViewById(R.id.tv_wx_success_time);
        WithdrawSession.settle(() -> paidAt.getText().length() > 0);
        assertTrue(server.requests().contains("getPayWithdrawDetails"));

        // Back on the page, the menu's details item opens the records, which list the order.
        activity.findViewById(R.id.iv_more).performClick();
        // The menu is a popup window, so its details item is found through the application's
        // latest popup rather than the activity's views.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_detail).performClick();
        Intent recordsPage = shadowOf(activity).getNextStartedActivity();
        WithdrawRecordActivity records = Robolectric.buildActivity(WithdrawRecordActivity.class, recordsPage).setup().get();
        RecyclerView list = records.findViewById(R.id.recycler_view);
        // Exactly one row: the order just paid.
        WithdrawSession.settle(() -> list.getChildCount() == 1);
        TextView amount = list.getChildAt(0).findViewById(R.id.tv_cash_amount);
        // The 1 of cash is listed as "+1元", and the empty-records text is hidden while a row
        // exists.
        assertEquals("+1元", amount.getText().toString());
        assertEquals(View.GONE, records.findViewById(R.id.tv_no_records).getVisibility());
    }

    @Test
    public void gatesAnswerAsTheCodeSays() throws Exception {
        server = WithdrawSession.start();
        // No login is done here, yet the page still opens and loads its tiers.
        WithdrawMainActivity activity = openPage();
        // Not logged in: the user is sent to WeChat login.
        UserInfoManager.getInstance().setPoints(3000);
        pickAndWithdraw(activity, R.id.rv_coins, 0);
        assertEquals(WxLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        WithdrawSession.login(server);
        // Too few coins for the 10000 tier.
        pickAndWithdraw(activity, R.id.rv_coins, 1);
        // The dialog closes on a tap outside its content.
        shown(activity, GameNotEnoughDialog.class).getView().performClick();

        // Coins enough for the 3-day check-in tier, but no check-in yet.
        earn(6000);
        RecyclerView checkIn = activity.findViewById(R.id.rv_check_in);
        // The check-in list loads apart from the coin list, so the test waits for both of its
        // tiers before clicking index 0.
        WithdrawSession.settle(() -> checkIn.getChildCount() == 2);
        pickAndWithdraw(activity, R.id.rv_check_in, 0);
        // shown idles the main looper first, so a dialog committed after the tap is found, and it
        // throws if none is shown.
        shown(activity, CheckInNotEnoughDialog.class);
    }

    /** A host app whose coin rate is not 10000: the debug menu's reward-coins field takes decimal numbers. */
    @Test
    public void rewardCoinsFieldTakesDecimalsAtOtherRates() throws Exception {
        // The flag is set on the shared ApplicationInfo so that the debug menu offers the
        // reward-coins item.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        server = WithdrawSession.start();
        // A rate of 100 instead of 10000. The finally block restores 10000 so that later tests in
        // the same process see the usual rate.
        WithdrawManager.getInstance().init(null, -1, 100f);
        try {
            WithdrawMainActivity activity = openPage();
            WithdrawSession.tap(activity.findViewById(R.id.iv_more));
            WithdrawSession.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_reward_coins));
            EditText coins = shown(activity, RewardCoinsDialog.class).getView().findViewById(R.id.et_reward_coins);
            assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, coins.getInputType());
        } finally {
            WithdrawManager.getInstance().init(null, -1, 10000f);
        }
    }

    /**
     * Idles the main looper so that pending fragment transactions run, then returns the first
     * added fragment of the given class. A dismissed dialog is no longer added, so it fails the
     * check.
     */
    private static Fragment shown(WithdrawMainActivity activity, Class<?> dialog) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (dialog.isInstance(f) && f.isAdded()) {
                return f;
            }
        }
        throw new AssertionError(dialog.getSimpleName() + " not shown");
    }
}
