package app.lottery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.lanlevio.cleaner.Screens;
import com.to.tosdk.R;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.user.info.UserInfoManager;
import app.withdraw.WithdrawSession;
import app.withdraw.data.WithdrawManager;
import rewardserver.RewardServer;
import rewardserver.TestServer;

/** The lottery wheel and the lottery daily check-in, opened through the caller API. */
@RunWith(RobolectricTestRunner.class)
public class LotteryActivityTest {
    @ClassRule
    public static final TestServer SERVER = new TestServer();
    private RewardServer server;
    private LotteryActivity lottery;

    @Before
    public void setUp() throws Exception {
        server = WithdrawSession.start();
        WithdrawSession.login(server);
        // No chance can be added by video unless a test raises this limit, as
        // rewardVideoAddsAChance does to 2.
        server.catalog.lotteryActivity.put("addCountLimit", 0);
        // With this seed the server's first draw is the 500-coin prize.
        server.setRandomSeed(1);
    }

    /**
     * Null until the page shows its prize dialog, and again once the dialog is dismissed and the
     * main looper has run.
     */
    private Fragment prizeDialog() {
        return lottery.getSupportFragmentManager().findFragmentByTag("LotteryPrizeDialog");
    }

    /**
     * Read from the server's copy of the user, so it reflects what the server credited, not what
     * the page shows.
     */
    private String leftGold() throws Exception {
        String appUserId = UserInfoManager.getInstance().getUserInfo().getAppUserId();
        return server.user(appUserId).getJSONObject("payUserRedpacketInfoBo").getString("leftGold");
    }

    /** Whether the page holds a loaded reward video, which its tap then plays. */
    private boolean videoLoaded() {
        try {
            // rewardTask is private, so it is read by reflection; a renamed field fails the test
            // with an AssertionError rather than returning false.
            Field video = LotteryActivity.class.getDeclaredField("rewardTask");
            video.setAccessible(true);
            return video.get(lottery) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private void open(int freeDraws) throws Exception {
        // Set before opening so the page's first request sees this count.
        server.catalog.dailyFreeDraws = freeDraws;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WithdrawManager.getInstance().openLotteryActivity(host);
        // The page is started after an asynchronous step, so the host is polled until an intent is
        // pending.
        WithdrawSession.settle(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        lottery = Robolectric.buildActivity(LotteryActivity.class, intent).setup().get();
    }

    private TextView sectorName(int i) {
        // The six sectors in wheel order, so sectorName(i) pairs with the catalog's prize at index
        // i.
        int[] ids = {R.id.ll_sector_1, R.id.ll_sector_2, R.id.ll_sector_3, R.id.ll_sector_4, R.id.ll_sector_5, R.id.ll_sector_6};
        return ((ViewGroup) lottery.findViewById(ids[i])).findViewById(R.id.tv_name);
    }

    @Test
    public void wheelShowsTheServersPrizesAndDrawsOne() throws Exception {
        open(2);
        // The last sector getting text marks the prize list as rendered.
        WithdrawSession.settle(() -> sectorName(5).getText().length() > 0);
        for (int i = 0; i < 6; i++) {
            assertEquals(server.catalog.lotteryPrizes.getJSONObject(i).getString("name"), sectorName(i).getText().toString());
        }
        TextView start = lottery.findViewById(R.id.tv_start);
        TextView left = lottery.findViewById(R.id.tv_left_times);
        WithdrawSession.settle(() -> "今日剩余2次抽奖机会".equals(left.getText().toString()));
        assertEquals(lottery.getString(R.string.to_wd_lottery_start_1), start.getText().toString());

        // Gold is read before the tap so the credit can be checked as a difference: with the
        // seeded prize, before plus 500.
        String goldBefore = leftGold();
        WithdrawSession.tap(lottery.findViewById(R.id.btn_start));
        WithdrawSession.settle(() -> prizeDialog() != null && prizeDialog().getView() != null);
        // The dialog shows the prize the server drew and credited.
        TextView prize = prizeDialog().getView().findViewById(R.id.tv_prize_content);
        assertEquals("恭喜获得500金币 x500.0", prize.getText().toString());
        assertEquals(Integer.parseInt(goldBefore) + 500, Integer.parseInt(leftGold()));
        // One chance left: by the code's rule an odd count is drawn through a reward video.
        WithdrawSession.settle(() -> "今日剩余1次抽奖机会".equals(left.getText().toString()));
        assertEquals(lottery.getString(R.string.to_wd_lottery_start_2), start.getText().toString());

        // The page opened next shows the server's winner messages, this draw's on top.
        open(1);
        View carousel = lottery.findViewById(R.id.carousel_view);
        WithdrawSession.settle(() -> Screens.withText(carousel, "tester抽中了500金币") != null);
    }

    @Test
    public void rewardVideoAddsAChance() throws Exception {
        // Raising the limit lets a video add a chance even with no free draws, which shows the
        // third start label.
        server.catalog.lotteryActivity.put("addCountLimit", 2);
        open(0);
        TextView start = lottery.findViewById(R.id.tv_start);
        WithdrawSession.settle(() -> start.getText().toString().equals(lottery.getString(R.string.to_wd_lottery_start_3)));
        // The ad is loaded ahead; the tap plays it, and its close adds the chance.
        WithdrawSession.settle(this::videoLoaded);
        WithdrawSession.tap(lottery.findViewById(R.id.btn_start));
        TextView left = lottery.findViewById(R.id.tv_left_times);
        WithdrawSession.settle(() -> "今日剩余1次抽奖机会".equals(left.getText().toString()));
        assertEquals(lottery.getString(R.string.to_wd_lottery_start_1), start.getText().toString());
    }

    @Test
    public void drawPastTheDailyLimitIsRefused() throws Exception {
        open(0);
        TextView start = lottery.findViewById(R.id.tv_start);
        // With no free draws and no video chance the start label is hidden, yet the button still
        // takes taps.
        WithdrawSession.settle(() -> start.getVisibility() == View.INVISIBLE);
        WithdrawSession.tap(lottery.findViewById(R.id.btn_start));
        // The server's refusal reaches the user as this toast.
        WithdrawSession.settle(() -> "抽奖次数不足".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void checkInMarksTodayOnce() throws Exception {
        open(1);
        View button = lottery.findViewById(R.id.btn_check_in);
        TextView day1 = lottery.findViewById(R.id.tv_day_1);
        // Day one's label being loaded shows the check-in data has arrived before the tap.
        WithdrawSession.settle(() -> "碎片*1.0".equals(day1.getText().toString()));
        button.performClick();
        WithdrawSession.settle(() -> prizeDialog() != null);
        // After the check-in the button is disabled and the progress counts one of 100.
        WithdrawSession.settle(() -> !button.isEnabled());
        TextView progress = lottery.findViewById(R.id.tv_prize_progress);
        WithdrawSession.settle(() -> progress.getText().toString().contains("1.0/100"));

        // A second check-in today (a tap that gets past the disabled button) is refused by the server:
        // no prize, no progress.
        ((DialogFragment) prizeDialog()).dismiss();
        // Runs the dismissal so prizeDialog() returns null unless a new dialog is shown.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        WithdrawSession.tap(button);
        // Two doCheckIn requests and two dots with this event id show the second tap reached the
        // server; the asserts after them show nothing on the page changed.
        WithdrawSession.settle(() -> server.requests().stream().filter(r -> r.endsWith("doCheckIn")).count() == 2);
        WithdrawSession.settle(() -> server.dots().stream().filter(d -> "9000000069".equals(d.optString("eventId"))).count() == 2);
        assertNull(prizeDialog());
        assertTrue(progress.getText().toString().contains("1.0/100"));
        assertFalse(button.isEnabled());
    }
}
